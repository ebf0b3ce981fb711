/*
 * Turns a fixed set of debugging events into Android log lines. A caller passes its own tag, a
 * TagType constant naming the event and, if it wants, an object with extra detail. toLog then
 * picks the matching message constant and log priority. The whole path is gated by DEBUG_MODE, so
 * with it false no message is built or written. A detail object is used only when its runtime type
 * matches what that event's case checks for (String, Location, Intent, Uri or Integer); anything
 * else, including null, falls back to the bare message. The class holds no mutable state, so calls
 * need no particular order.
 */
package com.dorneno.weatherlove.core.factory;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

public class LogFactory {
    /**
     * Copied from Utilities.DEBUG_MODE when the class initializes. Every toLog call checks it
     * first, so this single flag silences all logging done through this class.
     */
    private static final boolean DEBUG_MODE = Utilities.DEBUG_MODE;

    /**
     * Log for showing to developer.
     */
    private static final String MSG_LOCATION_SERVICE_ON_CONNECTED = "locationService - onConnected";
    private static final String MSG_LOCATION_SERVICE_ON_DISCONNECTED = "locationService - onDisconnected";
    private static final String MSG_LOCATION_SERVICE_ON_CONNECTION_FAILED = "locationService - onConnectionFailed";
    private static final String MSG_LOCATION_SERVICE_ON_LOCATION_CHANGED = "locationService - onLocationChanged";
    /**
     * Each START message is printed with the request URL when the caller passes one as a String.
     * The matching END message is printed with a location or time string, as the cases in toLog
     * show.
     */
    private static final String MSG_URL_GEOCODE_FROM_GEOLOCATION_START = "api GEOCODE from geolocoation START";
    private static final String MSG_URL_GEOCODE_FROM_ADDRESS_START = "api GEOCODE from address START";
    private static final String MSG_URL_MARINE_START = "api MARINE START";
    private static final String MSG_URL_WEATHER_START = "api WEATHER START";
    private static final String MSG_URL_TIMEZONE_START = "api TIMEZONE START";
    private static final String MSG_URL_GEOCODE_END = "api GEOCODE END";
    private static final String MSG_URL_MARINE_END = "api MARINE END";
    private static final String MSG_URL_WEATHER_END = "api WEATHER END";
    private static final String MSG_URL_TIMEZONE_END = "api TIMEZONE END";
    /**
     * These three refresh messages are printed at error priority, unlike the informational ones
     * around them, so they still show when a log filter hides info and verbose lines.
     */
    private static final String MSG_NEXT_DATA_REFRESH = "next data refresh";
    private static final String MSG_NEXT_CLOCK_REFRESH = "next clock refresh";
    private static final String MSG_NEXT_WIDGET_REFRESH = "next widget refresh";
    private static final String MSG_TOAST = "toast";
    private static final String MSG_PROVIDER_ON_RECEIVE = "provider - onReceive";
    private static final String MSG_WIDGET_PROVIDER_ON_UPDATE = "appWidgetProvider - onUpdate";
    private static final String MSG_SERVICE_ON_CREATE = "service - onCreate";
    private static final String MSG_SERVICE_ON_DESTROY = "service - onDestroy";
    private static final String MSG_SERVICE_ON_HANDLE_INTENT = "service - onHandleIntent";
    private static final String MSG_SERVICE_ON_START_COMMAND = "service - onStartCommand";
    private static final String MSG_SERVICE_NO_EXTRAS = "service - no extras";
    private static final String MSG_LOCATION_CHANGED = "location changed";
    private static final String MSG_LOCATION_STATUS_CHANGED = "location status changed";
    private static final String MSG_LOCATION_PROVIDER_ENABLED = "location provider enabled";
    private static final String MSG_LOCATION_PROVIDER_DISABLED = "location provider disabled";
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
    private static final String MSG_DATABASE_QUERY_START = "database query START";
    private static final String MSG_DATABASE_QUERY_END = "database query END";
    private static final String MSG_DATABASE_INSERT_START = "database insert START";
    private static final String MSG_DATABASE_INSERT_END = "database insert END";
    private static final String MSG_DATABASE_UPDATE_START = "database update START";
    private static final String MSG_DATABASE_UPDATE_END = "database update END";
    private static final String MSG_DATABASE_DELETE_START = "database delete START";
    private static final String MSG_DATABASE_DELETE_END = "database delete END";
    private static final String MSG_DATABASE_CURSOR_NULL = "cursor null";
    private static final String MSG_DATABSE_CURSOR_EMPTY = "cursor empty";

    /**
     * Types to be enum as the input of the toLog static method
     */
    public static enum TagType {LOCATION_SERVICE_ON_CONNECTED, LOCATION_SERVICE_ON_DISCONNECTED,
        /**
         * Every constant here has its own case in toLog. A new constant added without a case would
         * log nothing, because the switch has no default branch.
         */
        LOCATION_SERVICE_ON_CONNECTION_FAILED, LOCATION_SERVICE_ON_LOCATION_CHANGED,
        URL_GEOCODE_FROM_GEOLOCATION_START, URL_GEOCODE_FROM_ADDRESS_START, URL_MARINE_START, URL_WEATHER_START, URL_TIMEZONE_START, URL_GEOCODE_END, URL_MARINE_END, URL_WEATHER_END, URL_TIMEZONE_END,
        NEXT_DATA_REFRESH, NEXT_CLOCK_REFRESH, NEXT_WIDGET_REFRESH, TOAST, PROVIDER_ON_RECEIVE, WIDGET_PROVIDER_ON_UPDATE, SERVICE_ON_CREATE,
        SERVICE_ON_DESTROY, SERVICE_ON_HANDLE_INTENT, SERVICE_ON_START_COMMAND, SERVICE_NO_EXTRAS, LOCATION_CHANGED, LOCATION_STATUS_CHANGED,
        LOCATION_PROVIDER_ENABLED, LOCATION_PROVIDER_DISABLED, TIMEZONE_UPDATE_START, TIMEZONE_UPDATE_END, WEATHER_UPDATE_START,
        WEATHER_UPDATE_END, MARINE_UPDATE_START, MARINE_UPDATE_END, DATABASE_TIMEZONE_UPDATE_START, DATABASE_TIMEZONE_UPDATE_END,
        DATABASE_WEATHER_UPDATE_START, DATABASE_WEATHER_UPDATE_END, DATABASE_MARINE_UPDATE_START, DATABASE_MARINE_UPDATE_END,
        DATABASE_QUERY_START, DATABASE_INSERT_START, DATABASE_UPDATE_START, DATABASE_DELETE_START
        , DATABASE_QUERY_END, DATABASE_INSERT_END, DATABASE_UPDATE_END, DATABASE_DELETE_END,
        DATABSE_CURSOR_NULL, DATABSE_CURSOR_EMPTY}

    /**
     * Passes null as the detail, so every instanceof test in the three-argument overload fails and
     * each event prints only its bare message.
     */
    public static final void toLog(String tag, TagType tagType) {
        toLog(tag, tagType, null);
    }

    /**
     * Builds one log line for the given event. tag is passed straight to android.util.Log, and the
     * message is the event's constant, sometimes followed by detail taken from data. Priorities
     * differ by event: verbose for component lifecycle calls, error for refresh schedules, missing
     * extras and cursor problems, and info for the rest. Detail of the wrong type is ignored
     * rather than rejected, so a mismatched argument never throws here.
     */
    public static final void toLog(String tag, TagType tagType, Object data) {
        // Returns before the switch, so with debugging off even a null tagType is accepted
        // silently.
        if (!DEBUG_MODE) {
            return;
        }
        // With debugging on, a null tagType makes this enum switch throw NullPointerException.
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
                // Only an android.location.Location adds detail, through its toString; any other
                // object is dropped and the bare message is logged.
                if (data instanceof Location) {
                    String location = ((Location) data).toString();
                    Log.i(tag, MSG_LOCATION_SERVICE_ON_LOCATION_CHANGED + "; location =  " + location);
                } else {
                    Log.i(tag, MSG_LOCATION_SERVICE_ON_LOCATION_CHANGED);
                }
                break;

            case URL_GEOCODE_FROM_GEOLOCATION_START:
                if (data instanceof String) {
                    String url = (String) data;
                    Log.i(tag, MSG_URL_GEOCODE_FROM_GEOLOCATION_START + ": url = " + url);
                } else {
                    Log.i(tag, MSG_URL_GEOCODE_FROM_GEOLOCATION_START);
                }
                break;
            case URL_GEOCODE_FROM_ADDRESS_START:
                if (data instanceof String) {
                    String url = (String) data;
                    Log.i(tag, MSG_URL_GEOCODE_FROM_ADDRESS_START + ": url = " + url);
                } else {
                    Log.i(tag, MSG_URL_GEOCODE_FROM_ADDRESS_START);
                }
                break;

            case URL_MARINE_START:
                if (data instanceof String) {
                    String url = (String) data;
                    Log.i(tag, MSG_URL_MARINE_START + ": url = " + url);
                } else {
                    Log.i(tag, MSG_URL_MARINE_START);
                }
                break;

            case URL_WEATHER_START:
                if (data instanceof String) {
                    String url = (String) data;
                    Log.i(tag, MSG_URL_WEATHER_START + ": url = " + url);
                } else {
                    Log.i(tag, MSG_URL_WEATHER_START);
                }
                break;

            case URL_TIMEZONE_START:
                if (data instanceof String) {
                    String url = (String) data;
                    Log.i(tag, MSG_URL_TIMEZONE_START + ": url = " + url);
                } else {
                    Log.i(tag, MSG_URL_TIMEZONE_START);
                }
                break;

            // For the geocode END event the string is labelled as a location, while the marine,
            // weather and timezone END events below label their string as a time.
            case URL_GEOCODE_END:
                if (data instanceof String) {
                    String location = (String) data;
                    Log.i(tag, MSG_URL_GEOCODE_END + ": location = " + location);
                } else {
                    Log.i(tag, MSG_URL_GEOCODE_END);
                }
                break;

            case URL_MARINE_END:
                if (data instanceof String) {
                    String time = (String) data;

                    Log.i(tag, MSG_URL_MARINE_END + ": time = " + time);
                } else {
                    Log.i(tag, MSG_URL_MARINE_END);
                }
                break;
            case URL_WEATHER_END:
                if (data instanceof String) {
                    String time = (String) data;

                    Log.i(tag, MSG_URL_WEATHER_END + ": time = " + time);
                } else {
                    Log.i(tag, MSG_URL_WEATHER_END);
                }
                break;

            case URL_TIMEZONE_END:
                if (data instanceof String) {
                    String time = (String) data;

                    Log.i(tag, MSG_URL_TIMEZONE_END + ": time = " + time);
                } else {
                    Log.i(tag, MSG_URL_TIMEZONE_END);
                }
                break;

            // No detail is accepted here; any data argument is ignored.
            case PROVIDER_ON_RECEIVE:
                Log.v(tag, MSG_PROVIDER_ON_RECEIVE);
                break;

            // Example: data "14:30" gives "next data refresh: 14:30" at error priority. The time
            // must already be formatted as a String; a long timestamp or a Date is dropped.
            case NEXT_DATA_REFRESH:
                if (data instanceof String) {
                    String time = (String) data;

                    Log.e(tag, MSG_NEXT_DATA_REFRESH + ": " + time);
                } else {
                    Log.e(tag, MSG_NEXT_DATA_REFRESH);
                }
                break;

            case NEXT_CLOCK_REFRESH:
                if (data instanceof String) {
                    String time = (String) data;

                    Log.e(tag, MSG_NEXT_CLOCK_REFRESH + ": " + time);
                } else {
                    Log.e(tag, MSG_NEXT_CLOCK_REFRESH);
                }
                break;

            case NEXT_WIDGET_REFRESH:
                if (data instanceof String) {
                    String time = (String) data;

                    Log.e(tag, MSG_NEXT_WIDGET_REFRESH + ": " + time);
                } else {
                    Log.e(tag, MSG_NEXT_WIDGET_REFRESH);
                }
                break;

            // Logs the text the caller is about to show; a CharSequence that is not a String is
            // dropped.
            case TOAST:
                if (data instanceof String) {
                    String message = (String) data;
                    Log.i(tag, MSG_TOAST + ": " + message);
                } else {
                    Log.i(tag, MSG_TOAST);
                }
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

            case SERVICE_ON_HANDLE_INTENT:
                // The cast only selects the type; the string concatenation uses Intent.toString to
                // print the intent.
                if (data instanceof Intent) {
                    Log.v(tag, MSG_SERVICE_ON_HANDLE_INTENT + "; intent = " + (Intent) data);
                } else {
                    Log.v(tag, MSG_SERVICE_ON_HANDLE_INTENT);
                }
                break;

            case SERVICE_ON_START_COMMAND:
                if (data instanceof Intent) {
                    Log.v(tag, MSG_SERVICE_ON_START_COMMAND + "; intent = " + (Intent) data);
                } else {
                    Log.v(tag, MSG_SERVICE_ON_START_COMMAND);
                }
                break;

            // Takes no detail and always logs at error priority.
            case SERVICE_NO_EXTRAS:
                Log.e(tag, MSG_SERVICE_NO_EXTRAS);
                break;

            case LOCATION_CHANGED:
                if (data instanceof Location) {
                    String location = ((Location) data).toString();

                    Log.i(tag, MSG_LOCATION_CHANGED + "; location = " + location);
                } else {
                    Log.i(tag, MSG_LOCATION_CHANGED);
                }
                break;

            case LOCATION_STATUS_CHANGED:
                // Expects the provider name as a String. The status code and extras are not logged
                // even when the caller has them.
                if (data instanceof String) {
                    String provider = (String) data;

                    Log.i(tag, MSG_LOCATION_STATUS_CHANGED + "; provider = " + provider);
                } else {
                    Log.i(tag, MSG_LOCATION_STATUS_CHANGED);
                }
                break;

            case LOCATION_PROVIDER_ENABLED:
                if (data instanceof String) {
                    String provider = (String) data;

                    Log.i(tag, MSG_LOCATION_PROVIDER_ENABLED + "; provider = " + provider);
                } else {
                    Log.i(tag, MSG_LOCATION_PROVIDER_ENABLED);
                }
                break;

            case LOCATION_PROVIDER_DISABLED:
                if (data instanceof String) {
                    String provider = (String) data;

                    Log.i(tag, MSG_LOCATION_PROVIDER_DISABLED + "; provider = " + provider);
                } else {
                    Log.i(tag, MSG_LOCATION_PROVIDER_DISABLED);
                }
                break;

            // START events take no detail, while the matching END events below append any String
            // after "; " without a label.
            case TIMEZONE_UPDATE_START:
                Log.i(tag, MSG_TIMEZONE_UPDATE_START);
                break;

            case TIMEZONE_UPDATE_END:
                // Example: data "3 rows" gives "TIMEZONE JSON update END; 3 rows".
                if (data instanceof String) {
                    String log = (String) data;
                    Log.i(tag, MSG_TIMEZONE_UPDATE_END + "; " + log);
                } else {
                    Log.i(tag, MSG_TIMEZONE_UPDATE_END);
                }
                break;

            case WEATHER_UPDATE_START:
                Log.i(tag, MSG_WEATHER_UPDATE_START);
                break;

            case WEATHER_UPDATE_END:
                if (data instanceof String) {
                    String log = (String) data;
                    Log.i(tag, MSG_WEATHER_UPDATE_END + "; " + log);
                } else {
                    Log.i(tag, MSG_WEATHER_UPDATE_END);
                }
                break;

            case MARINE_UPDATE_START:
                Log.i(tag, MSG_MARINE_UPDATE_START);
                break;

            case MARINE_UPDATE_END:
                if (data instanceof String) {
                    String log = (String) data;
                    Log.i(tag, MSG_MARINE_UPDATE_END + "; " + log);
                } else {
                    Log.i(tag, MSG_MARINE_UPDATE_END);
                }
                break;

            // The database update events follow the same rule as the JSON ones: no detail on START
            // and an optional free-form String on END.
            case DATABASE_TIMEZONE_UPDATE_START:
                Log.i(tag, MSG_DATABASE_TIMEZONE_UPDATE_START);
                break;

            case DATABASE_TIMEZONE_UPDATE_END:
                if (data instanceof String) {
                    String log = (String) data;
                    Log.i(tag, MSG_DATABASE_TIMEZONE_UPDATE_END + "; " + log);
                } else {
                    Log.i(tag, MSG_DATABASE_TIMEZONE_UPDATE_END);
                }
                break;

            case DATABASE_WEATHER_UPDATE_START:
                Log.i(tag, MSG_DATABASE_WEATHER_UPDATE_START);
                break;

            case DATABASE_WEATHER_UPDATE_END:
                if (data instanceof String) {
                    String log = (String) data;
                    Log.i(tag, MSG_DATABASE_WEATHER_UPDATE_END + "; " + log);
                } else {
                    Log.i(tag, MSG_DATABASE_WEATHER_UPDATE_END);
                }
                break;

            case DATABASE_MARINE_UPDATE_START:
                Log.i(tag, MSG_DATABASE_MARINE_UPDATE_START);
                break;

            case DATABASE_MARINE_UPDATE_END:
                if (data instanceof String) {
                    String log = (String) data;
                    Log.i(tag, MSG_DATABASE_MARINE_UPDATE_END + "; " + log);
                } else {
                    Log.i(tag, MSG_DATABASE_MARINE_UPDATE_END);
                }
                break;

            case DATABASE_QUERY_START:
                if (data instanceof Uri) {
                    Uri uri = (Uri) data;

                    Log.i(tag, MSG_DATABASE_QUERY_START + "; uri = " + uri.getPath());
                } else {
                    Log.i(tag, MSG_DATABASE_QUERY_START);
                }
                break;

            // The insert, update and delete START events log a Uri exactly as the query START
            // event does.
            case DATABASE_INSERT_START:
                if (data instanceof Uri) {
                    Uri uri = (Uri) data;
                    Log.i(tag, MSG_DATABASE_INSERT_START + "; uri = " + uri.getPath());
                } else {
                    Log.i(tag, MSG_DATABASE_INSERT_START);
                }
                break;

            case DATABASE_UPDATE_START:
                if (data instanceof Uri) {
                    Uri uri = (Uri) data;
                    Log.i(tag, MSG_DATABASE_UPDATE_START + "; uri = " + uri.getPath());
                } else {
                    Log.i(tag, MSG_DATABASE_UPDATE_START);
                }
                break;

            case DATABASE_DELETE_START:
                if (data instanceof Uri) {
                    Uri uri = (Uri) data;
                    Log.i(tag, MSG_DATABASE_DELETE_START + "; uri = " + uri.getPath());
                } else {
                    Log.i(tag, MSG_DATABASE_DELETE_START);
                }
                break;

            // Query END takes no detail, so a row count or cursor passed here is ignored.
            case DATABASE_QUERY_END:
                Log.i(tag, MSG_DATABASE_QUERY_END);
                break;

            case DATABASE_INSERT_END:
                // Expects the inserted row's URI already turned into a String; passing the Uri
                // object itself fails the instanceof test and only the bare message is logged.
                if (data instanceof String) {
                    String insertUri = (String) data;
                    Log.i(tag, MSG_DATABASE_INSERT_END + "; insertUri = " + insertUri);
                } else {
                    Log.i(tag, MSG_DATABASE_INSERT_END);
                }
                break;

            case DATABASE_UPDATE_END:
                // Only a boxed Integer is accepted; it is unboxed to print the row count, and a
                // Long or another Number falls to the bare message. Example: data 4 gives
                // "database update END; numOfUpdatedRows = 4".
                if (data instanceof Integer) {
                    int numOfUpdatedRows = (int) data;
                    Log.i(tag, MSG_DATABASE_UPDATE_END + "; numOfUpdatedRows = " + numOfUpdatedRows);
                } else {
                    Log.i(tag, MSG_DATABASE_UPDATE_END);
                }
                break;

            case DATABASE_DELETE_END:
                // The same rule as the update END event: only an Integer count is printed.
                if (data instanceof Integer) {
                    int numOfDeletedRows = (int) data;
                    Log.i(tag, MSG_DATABASE_DELETE_END + "; numOfDeletedRows = " + numOfDeletedRows);
                } else {
                    Log.i(tag, MSG_DATABASE_DELETE_END);
                }
                break;

            // The two cursor events take no detail and are logged at error priority.
            case DATABSE_CURSOR_NULL:
                Log.e(tag, MSG_DATABASE_CURSOR_NULL);
                break;

            case DATABSE_CURSOR_EMPTY:
                Log.e(tag, MSG_DATABSE_CURSOR_EMPTY);
                break;

        }
    }
}
