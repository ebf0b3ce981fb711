/*
 * Turns an event kind plus an optional detail object into one Android log line. Callers pass their
 * own tag, a TagType constant and, when they have one, a Location, String, Integer, Uri or Intent.
 * The three-argument toLog switches on the constant to pick a fixed message text and a log
 * priority. It appends the detail only when its runtime type is the one that case expects. No
 * state is kept between calls, so calls may come in any order and from any thread.
 */
package com.dorneno.weatherlove.factory;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

/**
 * Static-only helper holding a private message table, the TagType keys that select from it, and
 * two toLog entry points, one of which forwards to the other.
 */
public class LogFactory {
    /**
     * Each constant is the fixed text for one TagType case; the switch below reads them, so
     * renaming a constant only requires updating the case that uses it, while changing its value
     * changes what appears in every log line of that kind.
     */
    private static final String MSG_LOCATION_SERVICE_ON_CONNECTED = "locationService - onConnected";
    private static final String MSG_LOCATION_SERVICE_ON_DISCONNECTED = "locationService - onDisconnected";
    private static final String MSG_LOCATION_SERVICE_ON_CONNECTION_FAILED = "locationService - onConnectionFailed";
    private static final String MSG_LOCATION_SERVICE_ON_LOCATION_CHANGED = "locationService - onLocationChanged";
    /**
     * URL start messages are logged with the request URL appended after a colon when a String is
     * supplied.
     */
    private static final String MSG_URL_GEOCODE_FROM_GEOLOCATION_START = "api GEOCODE from geolocoation START";
    private static final String MSG_URL_GEOCODE_FROM_ADDRESS_START = "api GEOCODE from address START";
    private static final String MSG_URL_MARINE_START = "api MARINE START";
    private static final String MSG_URL_WEATHER_START = "api WEATHER START";
    private static final String MSG_URL_TIMEZONE_START = "api TIMEZONE START";
    /**
     * URL end messages take a String detail too, but label it as a location for geocoding and as a
     * time for the other three services.
     */
    private static final String MSG_URL_GEOCODE_END = "api GEOCODE END";
    private static final String MSG_URL_TIMEZONE_END = "api TIMEZONE END";
    private static final String MSG_URL_WEATHER_END = "api WEATHER END";
    private static final String MSG_URL_MARINE_END = "api MARINE END";
    /**
     * These three refresh messages are written at error priority by their cases, unlike the other
     * informational messages, so they remain visible when lower priorities are filtered out.
     */
    private static final String MSG_NEXT_DATA_REFRESH = "next data refresh";
    private static final String MSG_NEXT_CLOCK_REFRESH = "next clock refresh";
    private static final String MSG_NEXT_WIDGET_REFRESH = "next widget refresh";
    private static final String MSG_TOAST = "toast";
    private static final String MSG_WIDGET_PROVIDER_ON_UPDATE = "appWidgetProvider - onUpdate";
    private static final String MSG_ACTIVITY_ON_CREATE = "activity - onCreate";
    private static final String MSG_PROVIDER_ON_RECEIVE = "provider - onReceive";
    private static final String MSG_SERVICE_ON_CREATE = "service - onCreate";
    private static final String MSG_SERVICE_ON_DESTROY = "service - onDestroy";
    private static final String MSG_SERVICE_ON_HANDLE_INTENT = "service - onHandleIntent";
    private static final String MSG_SERVICE_ON_START_COMMAND = "service - onStartCommand";
    private static final String MSG_SERVICE_NO_EXTRAS = "service - no extras";
    private static final String MSG_FRAGMENT_ON_CREATE = "fragment - onCreate";
    private static final String MSG_FRAGMENT_ON_CREATE_VIEW = "fragment - onCreateView";
    private static final String MSG_FRAGMENT_ON_VIEW_CREATED = "fragment - onViewCreated";
    private static final String MSG_FRAGMENT_ON_ACTIVITY_CREATED = "fragment - onActivityCreated";
    /**
     * Logged at error priority with no detail; the message text itself covers both the empty and
     * the null case.
     */
    private static final String MSG_FRAGMENT_INVALID_EXTRA = "fragment - empty or null extra";
    private static final String MSG_LOCATION_CHANGED = "location changed";
    private static final String MSG_LOCATION_STATUS_CHANGED = "location status changed";
    private static final String MSG_LOCATION_PROVIDER_ENABLED = "location provider enabled";
    private static final String MSG_LOCATION_PROVIDER_DISABLED = "location provider disabled";
    private static final String MSG_PREFERENCES_ON_CHANGE = "preferences - onChanged";
    private static final String MSG_LOADER_ON_CREATE = "loader - onCreate";
    private static final String MSG_LOADER_ON_FINISH = "loader - onFinish";
    private static final String MSG_LOADER_ON_RESET = "loader - onReset";
    private static final String MSG_TIMEZONE_UPDATE_START = "TIMEZONE JSON update START";
    private static final String MSG_TIMEZONE_UPDATE_END = "TIMEZONE JSON update END";
    private static final String MSG_WEATHER_UPDATE_START = "WEATHER JSON update START";
    private static final String MSG_WEATHER_UPDATE_END = "WEATHER JSON update END";
    private static final String MSG_MARINE_UPDATE_START = "MARINE JSON update START";
    private static final String MSG_MARINE_UPDATE_END = "MARINE JSON update END";
    private static final String MSG_DATABASE_TIMEZONE_UPDATE_START = "database TIMEZONE update START";
    private static final String MSG_DATABASE_TIMEZONE_UPDATE_END = "database TIMEZONE update END";
    private static final String MSG_DATABASE_WEATHER_UPDATE_START = "database WEATHER update START";
    private static final String MSG_DATABASE_WEATHER_UPDATE_END = "database WEATHER update END";
    private static final String MSG_DATABASE_MARINE_UPDATE_START = "database MARINE update START";
    private static final String MSG_DATABASE_MARINE_UPDATE_END = "database MARINE update END";
    /**
     * Database start and end messages bracket content operations; start cases expect a Uri, while
     * end cases expect a String or an Integer depending on the operation.
     */
    private static final String MSG_DATABASE_QUERY_START = "database query START";
    private static final String MSG_DATABASE_INSERT_START = "database insert START";
    private static final String MSG_DATABASE_UPDATE_START = "database update START";
    private static final String MSG_DATABASE_DELETE_START = "database delete START";
    private static final String MSG_DATABASE_QUERY_END = "database query END";
    private static final String MSG_DATABASE_INSERT_END = "database insert END";
    private static final String MSG_DATABASE_UPDATE_END = "database update END";
    private static final String MSG_DATABASE_DELETE_END = "database delete END";
    /**
     * Both cursor messages are logged at error priority and never carry a detail object.
     */
    private static final String MSG_DATABASE_CURSOR_NULL = "cursor null";
    private static final String MSG_DATABSE_CURSOR_EMPTY = "cursor empty";

    /**
     * Keys for toLog's switch, with one constant per message. Every constant currently has a
     * matching case. Because the switch has no default branch, a constant added here without a new
     * case compiles but logs nothing at all.
     */
    public enum TagType {
        LOCATION_SERVICE_ON_CONNECTED, LOCATION_SERVICE_ON_DISCONNECTED, LOCATION_SERVICE_ON_CONNECTION_FAILED,
        LOCATION_SERVICE_ON_LOCATION_CHANGED, URL_GEOCODE_FROM_GEOLOCATION_START, URL_GEOCODE_FROM_ADDRESS_START,
        URL_MARINE_START, URL_WEATHER_START, URL_TIMEZONE_START, URL_GEOCODE_END, URL_MARINE_END, URL_WEATHER_END,
        URL_TIMEZONE_END, NEXT_DATA_REFRESH, NEXT_CLOCK_REFRESH, NEXT_WIDGET_REFRESH, TOAST, PROVIDER_ON_RECEIVE,
        WIDGET_PROVIDER_ON_UPDATE, SERVICE_ON_CREATE, SERVICE_ON_DESTROY, SERVICE_ON_HANDLE_INTENT,
        SERVICE_ON_START_COMMAND, SERVICE_NO_EXTRAS, LOCATION_CHANGED, LOCATION_STATUS_CHANGED,
        LOCATION_PROVIDER_ENABLED, LOCATION_PROVIDER_DISABLED, TIMEZONE_UPDATE_START, TIMEZONE_UPDATE_END,
        WEATHER_UPDATE_START, WEATHER_UPDATE_END, MARINE_UPDATE_START, MARINE_UPDATE_END,
        DATABASE_TIMEZONE_UPDATE_START, DATABASE_TIMEZONE_UPDATE_END, DATABASE_WEATHER_UPDATE_START,
        DATABASE_WEATHER_UPDATE_END, DATABASE_MARINE_UPDATE_START, DATABASE_MARINE_UPDATE_END, DATABASE_QUERY_START,
        DATABASE_INSERT_START, DATABASE_UPDATE_START, DATABASE_DELETE_START, DATABASE_QUERY_END, DATABASE_INSERT_END,
        DATABASE_UPDATE_END, DATABASE_DELETE_END, DATABSE_CURSOR_NULL, DATABSE_CURSOR_EMPTY, ACTIVITY_ON_CREATE,
        FRAGMENT_ON_CREATE, FRAGMENT_ON_CREATE_VIEW, FRAGMENT_ON_VIEW_CREATED, FRAGMENT_ON_ACTIVITY_CREATED,
        FRAGMENT_INVALID_EXTRA, PREFERENCES_ON_CHANGED, LOADER_ON_CREATE, LOADER_ON_FINISH, LOADER_ON_RESET
    }

    /**
     * Convenience form for events with no detail. It passes null as the data, and null fails every
     * instanceof test below, so each case falls through to its bare message. For example,
     * toLog(tag, TagType.URL_WEATHER_START) writes just "api WEATHER START".
     */
    public static final void toLog(String tag, TagType tagType) {
        toLog(tag, tagType, null);
    }

    /**
     * Writes exactly one line for each recognised tagType, or none if the constant has no case.
     * The data argument is optional and loosely typed: each case checks it against one expected
     * class. A value of any other type is ignored silently rather than cast, so a wrong type never
     * throws. A null tagType, by contrast, makes the enum switch throw NullPointerException before
     * anything is logged.
     */
    public static final void toLog(String tag, TagType tagType, Object data) {
        // Priority per group: lifecycle, loader, provider and service callbacks use verbose;
        // refresh schedules, invalid extras, missing extras and cursor problems use error;
        // everything else uses info.
        switch (tagType) {
            case LOCATION_SERVICE_ON_CONNECTED:
                Log.i(tag, MSG_LOCATION_SERVICE_ON_CONNECTED);
                break;
            case LOCATION_SERVICE_ON_DISCONNECTED:
                Log.i(tag, MSG_LOCATION_SERVICE_ON_DISCONNECTED);
                break;
            case LOCATION_SERVICE_ON_CONNECTION_FAILED:
                Log.i(tag, MSG_LOCATION_SERVICE_ON_CONNECTION_FAILED);
                break;
            case LOCATION_SERVICE_ON_LOCATION_CHANGED:
                // The Location is turned into text by its own toString inside the string
                // concatenation; the cast only documents the expected type.
                if (data instanceof Location)
                    Log.i(tag, MSG_LOCATION_SERVICE_ON_LOCATION_CHANGED + ";" + " location =  " + (Location) data);
                else
                    Log.i(tag, MSG_LOCATION_SERVICE_ON_LOCATION_CHANGED);
                break;
            case URL_GEOCODE_FROM_GEOLOCATION_START:
                if (data instanceof String)
                    Log.i(tag, MSG_URL_GEOCODE_FROM_GEOLOCATION_START + ":" + " url = " + (String) data);
                else
                    Log.i(tag, MSG_URL_GEOCODE_FROM_GEOLOCATION_START);
                break;
            case URL_GEOCODE_FROM_ADDRESS_START:
                if (data instanceof String)
                    Log.i(tag, MSG_URL_GEOCODE_FROM_ADDRESS_START + ":" + " url = " + (String) data);
                else
                    Log.i(tag, MSG_URL_GEOCODE_FROM_ADDRESS_START);
                break;
            case URL_WEATHER_START:
                if (data instanceof String)
                    Log.i(tag, MSG_URL_WEATHER_START + ":" + " url = " + (String) data);
                else
                    Log.i(tag, MSG_URL_WEATHER_START);
                break;
            case URL_TIMEZONE_START:
                if (data instanceof String)
                    Log.i(tag, MSG_URL_TIMEZONE_START + ":" + " url = " + (String) data);
                else
                    Log.i(tag, MSG_URL_TIMEZONE_START);
                break;
            case URL_MARINE_START:
                if (data instanceof String)
                    Log.i(tag, MSG_URL_MARINE_START + ":" + " url = " + (String) data);
                else
                    Log.i(tag, MSG_URL_MARINE_START);
                break;
            // The end cases append the String after a label, so the caller decides what the text
            // contains, for example a resolved place name here or a timestamp below.
            case URL_GEOCODE_END:
                if (data instanceof String)
                    Log.i(tag, MSG_URL_GEOCODE_END + ":" + " location = " + (String) data);
                else
                    Log.i(tag, MSG_URL_GEOCODE_END);
                break;
            case URL_TIMEZONE_END:
                // The detail is labelled "time" for the timezone, weather and marine end messages,
                // matching the String callers pass when a request finishes.
                if (data instanceof String)
                    Log.i(tag, MSG_URL_TIMEZONE_END + ":" + " time = " + (String) data);
                else
                    Log.i(tag, MSG_URL_TIMEZONE_END);
                break;
            case URL_WEATHER_END:
                if (data instanceof String)
                    Log.i(tag, MSG_URL_WEATHER_END + ":" + " time = " + (String) data);
                else
                    Log.i(tag, MSG_URL_WEATHER_END);
                break;
            case URL_MARINE_END:
                if (data instanceof String)
                    Log.i(tag, MSG_URL_MARINE_END + ":" + " time = " + (String) data);
                else
                    Log.i(tag, MSG_URL_MARINE_END);
                break;
            // With data "12:30", this logs "next data refresh: 12:30" at error priority. Any
            // non-String value, including a Long timestamp, drops the detail.
            case NEXT_DATA_REFRESH:
                if (data instanceof String)
                    Log.e(tag, MSG_NEXT_DATA_REFRESH + ": " + (String) data);
                else
                    Log.e(tag, MSG_NEXT_DATA_REFRESH);
                break;
            case NEXT_CLOCK_REFRESH:
                if (data instanceof String)
                    Log.e(tag, MSG_NEXT_CLOCK_REFRESH + ": " + (String) data);
                else
                    Log.e(tag, MSG_NEXT_CLOCK_REFRESH);
                break;
            case NEXT_WIDGET_REFRESH:
                if (data instanceof String)
                    Log.e(tag, MSG_NEXT_WIDGET_REFRESH + ": " + (String) data);
                else
                    Log.e(tag, MSG_NEXT_WIDGET_REFRESH);
                break;
            // Activity and fragment lifecycle cases ignore data completely, so they log the same
            // fixed verbose line whatever is passed.
            case ACTIVITY_ON_CREATE:
                Log.v(tag, MSG_ACTIVITY_ON_CREATE);
                break;
            case FRAGMENT_ON_CREATE:
                Log.v(tag, MSG_FRAGMENT_ON_CREATE);
                break;
            case FRAGMENT_ON_CREATE_VIEW:
                Log.v(tag, MSG_FRAGMENT_ON_CREATE_VIEW);
                break;
            case FRAGMENT_ON_VIEW_CREATED:
                Log.v(tag, MSG_FRAGMENT_ON_VIEW_CREATED);
                break;
            case FRAGMENT_ON_ACTIVITY_CREATED:
                Log.v(tag, MSG_FRAGMENT_ON_ACTIVITY_CREATED);
                break;
            // Error priority marks a fragment receiving an empty or null extra. No detail is
            // appended, so the caller's tag is the only clue to its source.
            case FRAGMENT_INVALID_EXTRA:
                Log.e(tag, MSG_FRAGMENT_INVALID_EXTRA);
                break;
            // Loader cases expect the loader id boxed as an Integer. Passing an int works through
            // autoboxing, but passing a long boxes to Long, fails the test and loses the id.
            case LOADER_ON_CREATE:
                if (data instanceof Integer)
                    Log.v(tag, MSG_LOADER_ON_CREATE + ";" + " id = " + (Integer) data);
                else
                    Log.v(tag, MSG_LOADER_ON_CREATE);
                break;
            case LOADER_ON_FINISH:
                if (data instanceof Integer)
                    Log.v(tag, MSG_LOADER_ON_FINISH + ";" + " id = " + (Integer) data);
                else
                    Log.v(tag, MSG_LOADER_ON_FINISH);
                break;
            case LOADER_ON_RESET:
                if (data instanceof Integer)
                    Log.v(tag, MSG_LOADER_ON_RESET + ";" + " id = " + (Integer) data);
                else
                    Log.v(tag, MSG_LOADER_ON_RESET);
                break;
            // The changed preference key is expected as a String and is logged after "key = ".
            case PREFERENCES_ON_CHANGED:
                if (data instanceof String)
                    Log.i(tag, MSG_PREFERENCES_ON_CHANGE + ";" + " key = " + (String) data);
                else
                    Log.i(tag, MSG_PREFERENCES_ON_CHANGE);
                break;
            // Mirrors toast text into the log. Passing the message String produces "toast:
            // <text>".
            case TOAST:
                if (data instanceof String)
                    Log.i(tag, MSG_TOAST + ": " + (String) data);
                else
                    Log.i(tag, MSG_TOAST);
                break;
            // Provider and widget-provider callbacks, like the service create and destroy cases,
            // carry no detail.
            case PROVIDER_ON_RECEIVE:
                Log.v(tag, MSG_PROVIDER_ON_RECEIVE);
                break;
            case WIDGET_PROVIDER_ON_UPDATE:
                Log.v(tag, MSG_WIDGET_PROVIDER_ON_UPDATE);
                break;
            case SERVICE_ON_CREATE:
                Log.v(tag, MSG_SERVICE_ON_CREATE);
                break;
            case SERVICE_ON_DESTROY:
                Log.v(tag, MSG_SERVICE_ON_DESTROY);
                break;
            // The Intent is rendered by its toString in the concatenation, which gives its action,
            // component and similar fields rather than the contents of its extras.
            case SERVICE_ON_HANDLE_INTENT:
                if (data instanceof Intent)
                    Log.v(tag, MSG_SERVICE_ON_HANDLE_INTENT + ";" + " intent = " + (Intent) data);
                else
                    Log.v(tag, MSG_SERVICE_ON_HANDLE_INTENT);
                break;
            case SERVICE_ON_START_COMMAND:
                if (data instanceof Intent)
                    Log.v(tag, MSG_SERVICE_ON_START_COMMAND + ";" + " intent = " + (Intent) data);
                else
                    Log.v(tag, MSG_SERVICE_ON_START_COMMAND);
                break;
            // Error priority signals that a service was started without the extras it reads; no
            // detail is attached.
            case SERVICE_NO_EXTRAS:
                Log.e(tag, MSG_SERVICE_NO_EXTRAS);
                break;
            // Same shape as the location-service case above but with its own message, so the two
            // sources of location updates can be told apart in the log.
            case LOCATION_CHANGED:
                if (data instanceof Location)
                    Log.i(tag, MSG_LOCATION_CHANGED + ";" + " location = " + (Location) data);
                else
                    Log.i(tag, MSG_LOCATION_CHANGED);
                break;
            case LOCATION_STATUS_CHANGED:
                // Status, enabled and disabled cases expect the provider name as a String and
                // label it "provider".
                if (data instanceof String)
                    Log.i(tag, MSG_LOCATION_STATUS_CHANGED + ";" + " provider = " + (String) data);
                else
                    Log.i(tag, MSG_LOCATION_STATUS_CHANGED);
                break;
            case LOCATION_PROVIDER_ENABLED:
                if (data instanceof String)
                    Log.i(tag, MSG_LOCATION_PROVIDER_ENABLED + ";" + " provider = " + (String) data);
                else
                    Log.i(tag, MSG_LOCATION_PROVIDER_ENABLED);
                break;
            case LOCATION_PROVIDER_DISABLED:
                if (data instanceof String)
                    Log.i(tag, MSG_LOCATION_PROVIDER_DISABLED + ";" + " provider = " + (String) data);
                else
                    Log.i(tag, MSG_LOCATION_PROVIDER_DISABLED);
                break;
            // Start markers for JSON updates take no detail; only their end counterparts append
            // one.
            case TIMEZONE_UPDATE_START:
                Log.i(tag, MSG_TIMEZONE_UPDATE_START);
                break;
            case TIMEZONE_UPDATE_END:
                // The end detail is appended after "; " with no label, so the caller's String must
                // describe itself, for example a count or a duration.
                if (data instanceof String)
                    Log.i(tag, MSG_TIMEZONE_UPDATE_END + ";" + " " + (String) data);
                else
                    Log.i(tag, MSG_TIMEZONE_UPDATE_END);
                break;
            case WEATHER_UPDATE_START:
                Log.i(tag, MSG_WEATHER_UPDATE_START);
                break;
            case WEATHER_UPDATE_END:
                if (data instanceof String)
                    Log.i(tag, MSG_WEATHER_UPDATE_END + ";" + " " + (String) data);
                else
                    Log.i(tag, MSG_WEATHER_UPDATE_END);
                break;
            case MARINE_UPDATE_START:
                Log.i(tag, MSG_MARINE_UPDATE_START);
                break;
            case MARINE_UPDATE_END:
                if (data instanceof String)
                    Log.i(tag, MSG_MARINE_UPDATE_END + ";" + " " + (String) data);
                else
                    Log.i(tag, MSG_MARINE_UPDATE_END);
                break;
            // Database update markers follow the same start and end pattern as the JSON markers: a
            // bare start line, then an end line with optional free text.
            case DATABASE_TIMEZONE_UPDATE_START:
                Log.i(tag, MSG_DATABASE_TIMEZONE_UPDATE_START);
                break;
            case DATABASE_TIMEZONE_UPDATE_END:
                if (data instanceof String)
                    Log.i(tag, MSG_DATABASE_TIMEZONE_UPDATE_END + ";" + " " + (String) data);
                else
                    Log.i(tag, MSG_DATABASE_TIMEZONE_UPDATE_END);
                break;
            case DATABASE_WEATHER_UPDATE_START:
                Log.i(tag, MSG_DATABASE_WEATHER_UPDATE_START);
                break;
            case DATABASE_WEATHER_UPDATE_END:
                if (data instanceof String)
                    Log.i(tag, MSG_DATABASE_WEATHER_UPDATE_END + ";" + " " + (String) data);
                else
                    Log.i(tag, MSG_DATABASE_WEATHER_UPDATE_END);
                break;
            case DATABASE_MARINE_UPDATE_START:
                Log.i(tag, MSG_DATABASE_MARINE_UPDATE_START);
                break;
            case DATABASE_MARINE_UPDATE_END:
                if (data instanceof String)
                    Log.i(tag, MSG_DATABASE_MARINE_UPDATE_END + ";" + " " + (String) data);
                else
                    Log.i(tag, MSG_DATABASE_MARINE_UPDATE_END);
                break;
            case DATABASE_QUERY_START:
                if (data instanceof Uri)
                    Log.i(tag, MSG_DATABASE_QUERY_START + ";" + " uri = " + ((Uri) data).getPath());
                else
                    Log.i(tag, MSG_DATABASE_QUERY_START);
                break;
            // The query end case ignores data entirely, so a cursor or a row count passed here is
            // never shown.
            case DATABASE_QUERY_END:
                Log.i(tag, MSG_DATABASE_QUERY_END);
                break;
            // Insert, update and delete start cases reuse the query start format, logging the path
            // of the target Uri.
            case DATABASE_INSERT_START:
                if (data instanceof Uri)
                    Log.i(tag, MSG_DATABASE_INSERT_START + ";" + " uri = " + ((Uri) data).getPath());
                else
                    Log.i(tag, MSG_DATABASE_INSERT_START);
                break;
            case DATABASE_INSERT_END:
                // Insert end expects the resulting Uri already converted to a String; passing the
                // Uri object itself fails the instanceof test and logs only the bare message.
                if (data instanceof String)
                    Log.i(tag, MSG_DATABASE_INSERT_END + ";" + " insertUri = " + ((String) data));
                else
                    Log.i(tag, MSG_DATABASE_INSERT_END);
                break;
            case DATABASE_UPDATE_START:
                if (data instanceof Uri)
                    Log.i(tag, MSG_DATABASE_UPDATE_START + ";" + " uri = " + ((Uri) data).getPath());
                else
                    Log.i(tag, MSG_DATABASE_UPDATE_START);
                break;
            case DATABASE_UPDATE_END:
                // Update end expects the number of changed rows as an Integer. For 3 rows the line
                // ends with "numOfUpdatedRows = 3".
                if (data instanceof Integer)
                    Log.i(tag, MSG_DATABASE_UPDATE_END + ";" + " numOfUpdatedRows = " + ((Integer) data));
                else
                    Log.i(tag, MSG_DATABASE_UPDATE_END);
                break;
            case DATABASE_DELETE_START:
                if (data instanceof Uri)
                    Log.i(tag, MSG_DATABASE_DELETE_START + ";" + " uri = " + ((Uri) data).getPath());
                else
                    Log.i(tag, MSG_DATABASE_DELETE_START);
                break;
            case DATABASE_DELETE_END:
                // Delete end mirrors the update end case, logging the count of removed rows when
                // it is boxed as an Integer.
                if (data instanceof Integer)
                    Log.i(tag, MSG_DATABASE_DELETE_END + ";" + " numOfDeletedRows = " + ((Integer) data));
                else
                    Log.i(tag, MSG_DATABASE_DELETE_END);
                break;
            // Cursor checks log at error priority with fixed text. Callers distinguish a null
            // cursor from an empty one by choosing the constant, not by passing data.
            case DATABSE_CURSOR_NULL:
                Log.e(tag, MSG_DATABASE_CURSOR_NULL);
                break;
            case DATABSE_CURSOR_EMPTY:
                Log.e(tag, MSG_DATABSE_CURSOR_EMPTY);
                break;
        }
    }
}
