/*
 * Routes content-provider requests for the app's SQLite data by URI. A static UriMatcher maps each
 * path registered under AUTHORITY to an int code, and query, insert, delete and update switch on
 * that code; any code not handled here goes to the superclass with the original arguments. Most
 * query branches build INNER JOIN expressions over conditions, forecastHour, forecastDay,
 * locations, astronomy and chanceOf, or over the widget and theme tables. They filter these with
 * WHERE terms built from the current time, the location flags or a numeric id taken from the URI's
 * last segment. Some branches merge two join shapes through getUnionQuery and run the SQL with
 * rawQuery. Every database access here goes through the overridden getWritableDatabase, which uses
 * DatabaseHelper.
 */
package com.dorneno.weatherlove.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;

/**
 * The superclass is named in full because, inside this class, the simple name DataProvider means
 * this class itself. So DataProvider.BASE_URI below reaches the BASE_URI field this class
 * inherits.
 */
public class DataProvider extends com.dorneno.weatherlove.core.db.DataProvider {

    /**
     * Authority against which every path in the static block is registered. UriMatcher compares
     * the authority as well as the path. A URI built from the constants below is dispatched by
     * these switches only if BASE_URI carries this same authority; otherwise it yields NO_MATCH
     * and goes to the superclass.
     */
    private static final String AUTHORITY = "com.dorneno.weatherlove.core.contentprovider";

    /**
     * Each path segment feeds both a public Uri constant and, for most paths, a sURIMatcher
     * registration, so editing one string changes the client URI and the matched path together.
     * The astronomy, chance-of, conditions, forecast-day, forecast-hour and toast paths are never
     * registered here, so requests on their URIs reach the default branches and the superclass.
     */
    private static final String BASE_PATH_TABLE_ASTRONOMY = "table_astronomy";
    private static final String BASE_PATH_TABLE_CHANCE_OF = "table_chance_of";
    private static final String BASE_PATH_TABLE_CONDITIONS = "table_conditions";
    private static final String BASE_PATH_TABLE_FORECAST_DAY = "table_forecast_day";
    private static final String BASE_PATH_TABLE_FORECAST_HOUR = "table_forecast_hour";
    private static final String BASE_PATH_TABLE_TOAST = "table_toast";
    private static final String BASE_PATH_TABLE_WIDGETS = "table_widgets";
    private static final String BASE_PATH_TABLE_WIDGET_THEME = "table_widget_theme";
    private static final String BASE_PATH_TABLE_WIDGET_THEME_BASIC = "table_widget_theme_basic";
    private static final String BASE_PATH_TABLE_WIDGET_THEME_BACKGROUND = "table_widget_theme_background";
    private static final String BASE_PATH_LOCATION_LIST = "location_list";
    private static final String BASE_PATH_LOCATION_LIST_CONFIGURE = "location_list_configure";
    private static final String BASE_PATH_SLIDING_MENU_LIST = "sliding_menu_list";
    private static final String BASE_PATH_NAVIGATION_LIST_WEATHER = "navigation_list_weather";
    private static final String BASE_PATH_NAVIGATION_LIST_MARINE = "navigation_list_marine";
    /**
     * The daily and hourly fragment paths are registered twice, bare and with a trailing numeric
     * id, giving a list code and a single-row code for the same path.
     */
    private static final String BASE_PATH_FRAGMENT_WEATHER_DAILY = "weather_daily_data";
    private static final String BASE_PATH_FRAGMENT_WEATHER_HOURLY = "weather_hourly_data";
    private static final String BASE_PATH_FRAGMENT_WEATHER_MAIN = "weather_main_data";
    private static final String BASE_PATH_FRAGMENT_WEATHER_MAIN_FORECAST = "weather_main_data_forecast";
    private static final String BASE_PATH_FRAGMENT_MARINE_DAILY = "marine_daily_data";
    private static final String BASE_PATH_FRAGMENT_MARINE_HOURLY = "marine_hourly_data";
    private static final String BASE_PATH_FRAGMENT_MARINE_MAIN = "marine_main_data";
    private static final String BASE_PATH_FRAGMENT_MARINE_MAIN_FORECAST = "marine_main_data_forecast";
    /**
     * The bare weather and marine notification paths share a query branch with the main fragment
     * views. Their daily and hourly paths have branches of their own with a three-row limit.
     */
    private static final String BASE_PATH_NOTIFICATION_WEATHER = "weather_notification";
    private static final String BASE_PATH_NOTIFICATION_WEATHER_DAILY = "weather_notification_daily";
    private static final String BASE_PATH_NOTIFICATION_WEATHER_HOURLY = "weather_notification_hourly";
    private static final String BASE_PATH_NOTIFICATION_MARINE = "marine_notification";
    private static final String BASE_PATH_NOTIFICATION_MARINE_DAILY = "marine_notification_daily";
    private static final String BASE_PATH_NOTIFICATION_MARINE_HOURLY = "marine_notification_hourly";
    private static final String BASE_PATH_PROGRESSBAR = "progressbar";
    private static final String BASE_PATH_WIDGET_THEME_LAST_USED = "widget_theme_last_used";
    /**
     * This path, and the settings, locations, conditions-by-location and forecast-by-location
     * paths that follow, are matched only with a trailing numeric segment; the bare path returns
     * NO_MATCH.
     */
    private static final String BASE_PATH_WIDGET_THEME_BY_ID = "widget_theme_by_id";
    private static final String BASE_PATH_WIDGET_THEMES = "widget_themes";
    private static final String BASE_PATH_WIDGET_SETTINGS_BY_WIDGET_ID = "widget_settings_by_widget_id";
    private static final String BASE_PATH_TABLE_LOCATIONS = "table_locations";
    private static final String BASE_PATH_WIDGET_CONDITIONS_BY_LOCATION = "widget_conditions_by_location";
    private static final String BASE_PATH_WIDGET_FORECAST_BY_LOCATION = "widget_forecast_by_location";
    private static final String BASE_PATH_CHANCES_CIRCLES = "chances_circles";

    /**
     * Uri.withAppendedPath adds the base path as one encoded segment after BASE_URI. The constants
     * are built when the class initialises, so BASE_URI must already hold its value by then.
     */
    public static final Uri URI_TABLE_ASTRONOMY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_ASTRONOMY);
    public static final Uri URI_TABLE_CHANCE_OF = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_CHANCE_OF);
    public static final Uri URI_TABLE_CONDITIONS = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_CONDITIONS);
    public static final Uri URI_TABLE_FORECAST_DAY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_FORECAST_DAY);
    public static final Uri URI_TABLE_FORECAST_HOUR = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_FORECAST_HOUR);
    /**
     * Only table_locations with a numeric id is registered here, so this bare URI is left to the
     * superclass in every operation.
     */
    public static final Uri URI_TABLE_LOCATIONS = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_LOCATIONS);

    /**
     * Table widgets.
     */
    public static final Uri URI_TABLE_WIDGETS = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_WIDGETS);
    public static final Uri URI_TABLE_WIDGET_THEME = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_WIDGET_THEME);
    public static final Uri URI_TABLE_WIDGET_THEME_BASIC = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_WIDGET_THEME_BASIC);
    public static final Uri URI_TABLE_WIDGET_THEME_BACKGROUND = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_WIDGET_THEME_BACKGROUND);
    public static final Uri URI_TABLE_TOAST = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_TABLE_TOAST);

    /**
     * DataProvider URIs.
     */
    public static final Uri URI_SLIDING_MENU_LIST = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_SLIDING_MENU_LIST);
    public static final Uri URI_LOCATION_LIST = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_LOCATION_LIST);
    public static final Uri URI_LOCATION_LIST_CONFIGURE = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_LOCATION_LIST_CONFIGURE);
    public static final Uri URI_NAVIGATION_LIST_WEATHER = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_NAVIGATION_LIST_WEATHER);
    public static final Uri URI_NAVIGATION_LIST_MARINE = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_NAVIGATION_LIST_MARINE);
    /**
     * Fragment URIs whose bare forms return lists; appending a numeric id reaches the single-row
     * branches instead.
     */
    public static final Uri URI_FRAGMENT_WEATHER_DAILY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_FRAGMENT_WEATHER_DAILY);
    public static final Uri URI_FRAGMENT_WEATHER_HOURLY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_FRAGMENT_WEATHER_HOURLY);
    public static final Uri URI_FRAGMENT_WEATHER_MAIN = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_FRAGMENT_WEATHER_MAIN);
    public static final Uri URI_FRAGMENT_WEATHER_MAIN_FORECAST = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_FRAGMENT_WEATHER_MAIN_FORECAST);
    public static final Uri URI_FRAGMENT_MARINE_DAILY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_FRAGMENT_MARINE_DAILY);
    public static final Uri URI_FRAGMENT_MARINE_HOURLY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_FRAGMENT_MARINE_HOURLY);
    public static final Uri URI_FRAGMENT_MARINE_MAIN = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_FRAGMENT_MARINE_MAIN);
    public static final Uri URI_FRAGMENT_MARINE_MAIN_FORECAST = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_FRAGMENT_MARINE_MAIN_FORECAST);
    /**
     * Notification URIs for the weather and marine data, mirrored one to one by the NOTIFICATION_*
     * match codes below.
     */
    public static final Uri URI_NOTIFCATION_WEATHER = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_NOTIFICATION_WEATHER);
    public static final Uri URI_NOTIFCATION_WEATHER_DAILY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_NOTIFICATION_WEATHER_DAILY);
    public static final Uri URI_NOTIFCATION_WEATHER_HOURLY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_NOTIFICATION_WEATHER_HOURLY);
    public static final Uri URI_NOTIFCATION_MARINE = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_NOTIFICATION_MARINE);
    public static final Uri URI_NOTIFCATION_MARINE_DAILY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_NOTIFICATION_MARINE_DAILY);
    public static final Uri URI_NOTIFCATION_MARINE_HOURLY = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_NOTIFICATION_MARINE_HOURLY);
    public static final Uri URI_PROGRESSBAR = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_PROGRESSBAR);
    public static final Uri URI_WIDGET_THEME_LAST_USED = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_WIDGET_THEME_LAST_USED);
    /**
     * The by-id, settings and by-location URIs need a numeric segment before they match. For
     * example, ContentUris.withAppendedId(URI_WIDGET_THEME_BY_ID, 5) yields widget_theme_by_id/5,
     * which matches WIDGET_THEME_BY_ID and filters on twt_._id = 5.
     */
    public static final Uri URI_WIDGET_THEME_BY_ID = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_WIDGET_THEME_BY_ID);
    public static final Uri URI_WIDGET_THEMES = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_WIDGET_THEMES);
    public static final Uri URI_WIDGET_SETTINGS_BY_WIDGET_ID = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_WIDGET_SETTINGS_BY_WIDGET_ID);
    public static final Uri URI_WIDGET_CONDITIONS_BY_LOCATION = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_WIDGET_CONDITIONS_BY_LOCATION);
    public static final Uri URI_WIDGET_FORECAST_BY_LOCATION = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_WIDGET_FORECAST_BY_LOCATION);
    public static final Uri URI_CHANCES_CIRCLES = Uri.withAppendedPath(DataProvider.BASE_URI, BASE_PATH_CHANCES_CIRCLES);

    /**
     * Codes for UriMatcher.
     */
    private static final int TABLE_WIDGETS = 7;
    /**
     * Each value must differ from every other code registered in sURIMatcher, since equal values
     * would send two paths into one switch branch. The numbers need not be consecutive.
     */
    private static final int TABLE_WIDGET_THEME = 8;
    private static final int TABLE_WIDGET_THEME_BASIC = 9;
    private static final int TABLE_WIDGET_THEME_BACKGROUND = 10;
    private static final int LOCATION_LIST = 15;
    private static final int LOCATION_LIST_CONFIGURE = 44;
    private static final int SLIDING_MENU_LIST = 45;
    private static final int NAVIGATION_LIST_WEATHER = 16;
    private static final int NAVIGATION_LIST_MARINE = 17;
    private static final int FRAGMENT_WEATHER_DAILY = 18;
    /**
     * Each _ID code pairs with the bare code of the same path and picks one forecastDay or
     * forecastHour row by its _id.
     */
    private static final int FRAGMENT_WEATHER_DAILY_ID = 19;
    private static final int FRAGMENT_WEATHER_HOURLY = 20;
    private static final int FRAGMENT_WEATHER_HOURLY_ID = 21;
    private static final int FRAGMENT_WEATHER_MAIN = 22;
    private static final int FRAGMENT_WEATHER_MAIN_FORECAST = 23;
    private static final int FRAGMENT_MARINE_DAILY = 24;
    private static final int FRAGMENT_MARINE_DAILY_ID = 25;
    private static final int FRAGMENT_MARINE_HOURLY = 26;
    private static final int FRAGMENT_MARINE_HOURLY_ID = 27;
    private static final int FRAGMENT_MARINE_MAIN = 28;
    private static final int FRAGMENT_MARINE_MAIN_FORECAST = 29;
    private static final int NOTIFICATION_WEATHER = 30;
    private static final int NOTIFICATION_WEATHER_DAILY = 31;
    private static final int NOTIFICATION_WEATHER_HOURLY = 32;
    private static final int NOTIFICATION_MARINE = 33;
    private static final int NOTIFICATION_MARINE_DAILY = 34;
    private static final int NOTIFICATION_MARINE_HOURLY = 35;
    /**
     * PROGRESSBAR shares the NAVIGATION_LIST_WEATHER branch in query, so it returns the same rows
     * as the weather navigation list.
     */
    private static final int PROGRESSBAR = 36;
    /**
     * TABLE_LOCATIONS_ID is the only code that the update switch handles beyond the four widget
     * tables.
     */
    private static final int TABLE_LOCATIONS_ID = 37;
    private static final int WIDGET_SETTINGS_BY_WIDGET_ID = 38;
    private static final int WIDGET_THEME_LAST_USED = 39;
    private static final int WIDGET_THEME_BY_ID = 40;
    private static final int WIDGET_THEMES = 41;
    private static final int WIDGET_CONDITIONS_BY_LOCATION = 42;
    private static final int WIDGET_FORECAST_BY_LOCATION = 43;
    private static final int CHANCES_CIRCLES = 46;

    /**
     * Filled once in the static block and only read by match afterwards. UriMatcher.NO_MATCH,
     * which is -1, is returned for the root and for any URI whose authority and path were not
     * registered, and it falls to the default branches.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Each registration ties AUTHORITY plus one path pattern to one code; a URI must match the
        // whole pattern, with no extra segments, to get that code.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_WIDGETS, TABLE_WIDGETS);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_WIDGET_THEME, TABLE_WIDGET_THEME);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_WIDGET_THEME_BASIC, TABLE_WIDGET_THEME_BASIC);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_WIDGET_THEME_BACKGROUND, TABLE_WIDGET_THEME_BACKGROUND);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_LOCATION_LIST, LOCATION_LIST);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_LOCATION_LIST_CONFIGURE, LOCATION_LIST_CONFIGURE);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_SLIDING_MENU_LIST, SLIDING_MENU_LIST);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_NAVIGATION_LIST_WEATHER, NAVIGATION_LIST_WEATHER);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_NAVIGATION_LIST_MARINE, NAVIGATION_LIST_MARINE);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_WEATHER_DAILY, FRAGMENT_WEATHER_DAILY);
        // '#' matches exactly one extra segment made only of digits. So weather_daily_data/12
        // gives FRAGMENT_WEATHER_DAILY_ID, while weather_daily_data/abc gives NO_MATCH. That digit
        // check keeps every getLastPathSegment value concatenated into SQL below a plain number.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_WEATHER_DAILY + "/#", FRAGMENT_WEATHER_DAILY_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_WEATHER_HOURLY, FRAGMENT_WEATHER_HOURLY);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_WEATHER_HOURLY + "/#", FRAGMENT_WEATHER_HOURLY_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_WEATHER_MAIN, FRAGMENT_WEATHER_MAIN);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_WEATHER_MAIN_FORECAST, FRAGMENT_WEATHER_MAIN_FORECAST);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_MARINE_DAILY, FRAGMENT_MARINE_DAILY);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_MARINE_DAILY + "/#", FRAGMENT_MARINE_DAILY_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_MARINE_HOURLY, FRAGMENT_MARINE_HOURLY);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_MARINE_HOURLY + "/#", FRAGMENT_MARINE_HOURLY_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_MARINE_MAIN, FRAGMENT_MARINE_MAIN);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_FRAGMENT_MARINE_MAIN_FORECAST, FRAGMENT_MARINE_MAIN_FORECAST);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_NOTIFICATION_WEATHER, NOTIFICATION_WEATHER);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_NOTIFICATION_WEATHER_DAILY, NOTIFICATION_WEATHER_DAILY);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_NOTIFICATION_WEATHER_HOURLY, NOTIFICATION_WEATHER_HOURLY);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_NOTIFICATION_MARINE, NOTIFICATION_MARINE);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_NOTIFICATION_MARINE_DAILY, NOTIFICATION_MARINE_DAILY);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_NOTIFICATION_MARINE_HOURLY, NOTIFICATION_MARINE_HOURLY);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_PROGRESSBAR, PROGRESSBAR);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_WIDGET_THEME_LAST_USED, WIDGET_THEME_LAST_USED);
        // The by-id theme path has no bare registration, so widget_theme_by_id alone does not
        // reach the theme branches; widget_themes is the path that lists them all.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_WIDGET_THEME_BY_ID + "/#", WIDGET_THEME_BY_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_WIDGET_THEMES, WIDGET_THEMES);
        // The locations table is reachable here only by id; query and update both use this code,
        // while insert and delete send it to the superclass.
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_TABLE_LOCATIONS + "/#", TABLE_LOCATIONS_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_WIDGET_SETTINGS_BY_WIDGET_ID + "/#", WIDGET_SETTINGS_BY_WIDGET_ID);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_WIDGET_CONDITIONS_BY_LOCATION + "/#", WIDGET_CONDITIONS_BY_LOCATION);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_WIDGET_FORECAST_BY_LOCATION + "/#", WIDGET_FORECAST_BY_LOCATION);
        sURIMatcher.addURI(AUTHORITY, BASE_PATH_CHANCES_CIRCLES, CHANCES_CIRCLES);
    }

    /**
     * Obtains the DatabaseHelper for the provider's context before super.onCreate runs, then
     * returns whatever the superclass reports as the result of creation.
     */
    @Override
    public boolean onCreate() {
        DatabaseHelper.getInstance(getContext());
        return super.onCreate();
    }

    /**
     * Overrides the superclass hook so that the database comes from DatabaseHelper. query, insert,
     * delete and update in this class all fetch it through this method on each call.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        return DatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    /**
     * Matches the URI once, then each branch either queries one table directly, runs a
     * SQLiteQueryBuilder query over a join, or runs raw union SQL from getUnionQuery. Caller
     * arguments pass through except where a branch replaces them. The daily fragment branches
     * ignore sortOrder, the theme and settings branches ignore projection, and the union branches
     * bind no selectionArgs. Each result cursor is left open for the caller.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        // A new builder is made for each call because appendWhere accumulates text; a shared
        // builder would carry one request's filter into the next.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        SQLiteDatabase db = getWritableDatabase();
        ContentResolver contentResolver = getContext().getContentResolver();
        Cursor cursor;
        // Taken once so every time comparison in one query uses the same instant t. A row passes
        // co_observationTime <= t AND co_validUntil > t when its window contains t. With t = 1000,
        // a row observed at 900 and valid until 1100 is kept, one observed at 1050 is not yet
        // current, and one valid until exactly 1000 is dropped because the upper bound is strict.
        long observationTime = System.currentTimeMillis();
        int uriType = sURIMatcher.match(uri);

        switch (uriType) {
            case LOCATION_LIST:
            case SLIDING_MENU_LIST:
                // The builder carries this WHERE into getUnionQuery. The first join shape takes
                // the location's day-index-1 forecastDay, its daily forecastHour rows and the
                // conditions linked straight to the location. The second takes non-daily
                // forecastHour rows with the conditions linked to each hour. Both require a
                // chanceOf row for the hour, so an hour without one drops out.
                queryBuilder.appendWhere("co_observationTime <= " + observationTime
                        + " AND co_validUntil > " + observationTime);
                // Daily rows and hourly rows are combined into one result
                String[] tables = new String[]{
                        "locations AS lo_"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fd_fk_location = lo_._id"
                                + " AND fd_dayIndex = 1"
                                + " INNER JOIN forecastHour AS fh_"
                                + " ON fh_fk_forecastDay = fd_._id"
                                + " AND fh_isDailyForecast = 1"
                                + " INNER JOIN conditions AS co_"
                                + " ON co_fk_location = lo_._id"
                                + " INNER JOIN chanceOf AS cho_"
                                + " ON cho_fk_forecastHour = fh_._id",
                        "locations AS lo_"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fd_fk_location = lo_._id"
                                + " INNER JOIN forecastHour AS fh_"
                                + " ON fh_fk_forecastDay = fd_._id"
                                + " AND fh_isDailyForecast = 0"
                                + " INNER JOIN conditions AS co_"
                                + " ON co_fk_forecastHour = fh_._id"
                                + " INNER JOIN chanceOf AS cho_"
                                + " ON cho_fk_forecastHour = fh_._id",
                };
                // tables and sql are declared in this first case. A switch body is one scope, so
                // the later union branches assign them without declaring them again; wrapping this
                // case in braces or deleting it would stop those branches from compiling. rawQuery
                // receives no bind arguments, so selectionArgs are not used here and selection
                // must carry its values inline.
                String sql = getUnionQuery(queryBuilder, tables, projection, selection, sortOrder);
                cursor = db.rawQuery(sql, null);
                // Registers the cursor to watch this URI, so a ContentResolver.notifyChange on it
                // reaches the cursor's observers. Branches that skip this call return cursors that
                // watch no URI.
                cursor.setNotificationUri(contentResolver, uri);
                break;

            case LOCATION_LIST_CONFIGURE:
                // Plain read of the locations table with no built-in filter; rows, columns and
                // order come entirely from the caller.
                cursor = db.query("locations", projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Direct reads of the widget tables pass the caller's arguments through unchanged and
            // register no notification URI. The basic and background theme tables have no query
            // branch here, so reads on them go to the superclass.
            case TABLE_WIDGETS:
                cursor = db.query("widgets", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case TABLE_WIDGET_THEME:
                cursor = db.query("widgetTheme", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            // SQLiteQueryBuilder joins the appended lo_isWeatherData = 1 term to any caller
            // selection with AND, so the caller can only narrow the weather locations, never widen
            // them.
            case NAVIGATION_LIST_WEATHER:
            case PROGRESSBAR:
                queryBuilder.appendWhere("lo_isWeatherData = 1");
                queryBuilder.setTables("locations");
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Same query as the weather list with the flag reversed, returning the location rows
            // with lo_isWeatherData = 0.
            case NAVIGATION_LIST_MARINE:
                queryBuilder.appendWhere("lo_isWeatherData = 0");
                queryBuilder.setTables("locations");
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // The last ON term, fh_isDailyForecast = 1, belongs to an INNER JOIN, so it filters
            // just as a WHERE term would. Only daily forecastHour rows that also have conditions,
            // astronomy and chanceOf rows reach the result.
            case FRAGMENT_WEATHER_DAILY:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 1");
                // Only the end of the validity window is checked, so later days that are still
                // valid stay in the result alongside the current one.
                queryBuilder.appendWhere("lo_isWeatherData = 1"
                        + " AND lo_isSelected = 1"
                        + " AND co_validUntil > " + observationTime);
                // The caller's sortOrder is replaced by co_observationTime with no direction,
                // which SQLite sorts ascending, so the earliest day comes first.
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime");
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Same join as the daily list, selected only by the forecastDay id in the path. There
            // is no location, flag or time filter and no notification URI.
            case FRAGMENT_WEATHER_DAILY_ID:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 1");
                // For weather_daily_data/7 the added WHERE term reads fd_._id = 7, and any caller
                // selection is ANDed after it.
                queryBuilder.appendWhere("fd_._id = " + uri.getLastPathSegment());
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            // Hourly rows, fh_isDailyForecast = 0, for the selected weather location; the rest of
            // the join matches the daily branch.
            case FRAGMENT_WEATHER_HOURLY:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 0");
                // The cutoff is Utilities.getToday() rather than observationTime, so which hourly
                // rows survive depends on that value instead of the current instant.
                queryBuilder.appendWhere("lo_isWeatherData = 1"
                        + " AND lo_isSelected = 1"
                        + " AND co_validUntil > " + Utilities.getToday());
                // Returns at most 30 rows, earliest first; SQLiteQueryBuilder.query takes the
                // limit as a string.
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime", "30");
                cursor.setNotificationUri(contentResolver, uri);
                break;

            case FRAGMENT_WEATHER_HOURLY_ID:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 0");
                // Single hourly row by forecastHour id, so weather_hourly_data/42 yields fh_._id =
                // 42.
                queryBuilder.appendWhere("fh_._id = " + uri.getLastPathSegment());
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            // The main weather fragment and the bare weather notification share this branch. It
            // returns the conditions of the selected weather location whose validity window
            // contains observationTime.
            case FRAGMENT_WEATHER_MAIN:
            case NOTIFICATION_WEATHER:
                queryBuilder.appendWhere("lo_isWeatherData = 1"
                        + " AND lo_isSelected = 1"
                        + " AND co_observationTime <= " + observationTime
                        + " AND co_validUntil > " + observationTime);
                // The first shape joins conditions to the location through co_fk_location, with
                // its day-index-1 forecastDay and that day's astronomy, and has no forecastHour or
                // chanceOf. The second joins conditions to a non-daily hour, then that hour's day,
                // location, astronomy and chanceOf.
                tables = new String[]{
                        "conditions AS co_"
                                + " INNER JOIN locations AS lo_"
                                + " ON co_fk_location = lo_._id"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fd_fk_location = lo_._id"
                                + " AND fd_dayIndex = 1"
                                + " INNER JOIN astronomy AS as_"
                                + " ON as_fk_forecastDay = fd_._id",
                        "conditions AS co_"
                                + " INNER JOIN forecastHour AS fh_"
                                + " ON co_fk_forecastHour = fh_._id"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fh_fk_forecastDay = fd_._id"
                                + " INNER JOIN locations AS lo_"
                                + " ON fd_fk_location = lo_._id"
                                + " INNER JOIN astronomy AS as_"
                                + " ON as_fk_forecastDay = fd_._id"
                                + " INNER JOIN chanceOf AS cho_"
                                + " ON cho_fk_forecastHour = fh_._id "
                                + "AND fh_isDailyForecast = 0",
                };
                // The union SQL runs without bind arguments, as in the list branch, so
                // selectionArgs are not applied.
                sql = getUnionQuery(queryBuilder, tables, projection, selection, sortOrder);
                cursor = db.rawQuery(sql, null);
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Up to four daily rows of the selected weather location in observation order. There
            // is no time filter, so past days stay in the result.
            case FRAGMENT_WEATHER_MAIN_FORECAST:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 1");
                queryBuilder.appendWhere("lo_isWeatherData = 1"
                        + " AND lo_isSelected = 1");
                // The string limit "4" caps the daily rows; the caller's sortOrder is replaced by
                // co_observationTime.
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime", "4");
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Counterpart of the weather daily branch for locations with lo_isWeatherData = 0,
            // with the same join, validity cutoff and fixed sort.
            case FRAGMENT_MARINE_DAILY:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 1");
                queryBuilder.appendWhere("lo_isWeatherData = 0"
                        + " AND lo_isSelected = 1"
                        + " AND co_validUntil > " + observationTime);
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime");
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Single daily row by forecastDay id; it differs from the weather single-day branch
            // only in the URI that reaches it.
            case FRAGMENT_MARINE_DAILY_ID:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 1");
                queryBuilder.appendWhere("fd_._id = " + uri.getLastPathSegment());
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            // Hourly rows for the selected location with lo_isWeatherData = 0, with the
            // Utilities.getToday() cutoff and a 30-row limit, as in the weather hourly branch.
            case FRAGMENT_MARINE_HOURLY:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 0");
                queryBuilder.appendWhere("lo_isWeatherData = 0"
                        + " AND lo_isSelected = 1"
                        + " AND co_validUntil > " + Utilities.getToday());
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime", "30");
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Single hourly row by forecastHour id, for example marine_hourly_data/9 gives fh_._id
            // = 9.
            case FRAGMENT_MARINE_HOURLY_ID:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 0");
                queryBuilder.appendWhere("fh_._id = " + uri.getLastPathSegment());
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            // The main marine fragment and the bare marine notification share this branch. It uses
            // the same two union shapes and validity window as the weather main branch, but with
            // lo_isWeatherData = 0.
            case FRAGMENT_MARINE_MAIN:
            case NOTIFICATION_MARINE:
                queryBuilder.appendWhere("lo_isWeatherData = 0"
                        + " AND lo_isSelected = 1"
                        + " AND co_observationTime <= " + observationTime
                        + " AND co_validUntil > " + observationTime);
                tables = new String[]{
                        "conditions AS co_"
                                + " INNER JOIN locations AS lo_"
                                + " ON co_fk_location = lo_._id"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fd_fk_location = lo_._id"
                                + " AND fd_dayIndex = 1"
                                + " INNER JOIN astronomy AS as_"
                                + " ON as_fk_forecastDay = fd_._id",
                        "conditions AS co_"
                                + " INNER JOIN forecastHour AS fh_"
                                + " ON co_fk_forecastHour = fh_._id"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fh_fk_forecastDay = fd_._id"
                                + " INNER JOIN locations AS lo_"
                                + " ON fd_fk_location = lo_._id"
                                + " INNER JOIN astronomy AS as_"
                                + " ON as_fk_forecastDay = fd_._id"
                                + " INNER JOIN chanceOf AS cho_"
                                + " ON cho_fk_forecastHour = fh_._id "
                                + "AND fh_isDailyForecast = 0",
                };
                sql = getUnionQuery(queryBuilder, tables, projection, selection, sortOrder);
                cursor = db.rawQuery(sql, null);
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Up to four daily rows of the selected location with lo_isWeatherData = 0, again with
            // no time filter.
            case FRAGMENT_MARINE_MAIN_FORECAST:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 1");
                queryBuilder.appendWhere("lo_isWeatherData = 0"
                        + " AND lo_isSelected = 1");
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime", "4");
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Same daily join as the weather fragment, limited to three rows and returned without
            // a notification URI.
            case NOTIFICATION_WEATHER_DAILY:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 1");
                queryBuilder.appendWhere("lo_isWeatherData = 1"
                        + " AND lo_isSelected = 1"
                        + " AND co_validUntil > " + observationTime);
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime", "3");
                break;

            // The cutoff here is observationTime, while the hourly fragment branch uses
            // Utilities.getToday(). The two can therefore return different hours for the same
            // location.
            case NOTIFICATION_WEATHER_HOURLY:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 0");
                queryBuilder.appendWhere("lo_isWeatherData = 1"
                        + " AND lo_isSelected = 1"
                        + " AND co_validUntil > " + observationTime);
                // Three rows at most in observation order; the caller's sortOrder is replaced.
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime", "3");
                break;

            // widgetThemeBackground is joined twice under separate aliases: twtbg_ takes the row
            // with isClockBackground = 0 and twtbgc_ the row with 1, so one result row carries
            // both backgrounds. Every join is INNER, so a theme without its widgetThemeBasic row
            // or either background row yields no row.
            case WIDGET_THEME_LAST_USED:
                queryBuilder.setTables("widgetTheme AS twt_"
                        + " INNER JOIN widgetThemeBasic AS twtb_"
                        + " ON twtb_fkWidgetTheme = twt_._id"
                        + " INNER JOIN widgetThemeBackground AS twtbg_"
                        + " ON twtbg_fkWidgetTheme = twt_._id"
                        + " AND twtbg_isClockBackground = 0 "
                        + " INNER JOIN widgetThemeBackground AS twtbgc_"
                        + " ON twtbgc_fkWidgetTheme = twt_._id"
                        + " AND twtbgc_isClockBackground = 1");
                // themeType is compared as a quoted string literal built from the string form of
                // SystemData.WidgetThemeType.TFS_LAST_USED, so the stored value must equal that
                // text exactly.
                queryBuilder.appendWhere("twt_themeType= '" + SystemData.WidgetThemeType.TFS_LAST_USED + "'");
                // The caller's projection is ignored; DatabaseFactory.WIDGET_THEME_PROJECTION
                // decides the columns for every theme branch.
                cursor = queryBuilder.query(db, DatabaseFactory.WIDGET_THEME_PROJECTION, selection, selectionArgs, null, null, sortOrder);
                break;

            case WIDGET_THEME_BY_ID:
                queryBuilder.setTables("widgetTheme AS twt_"
                        + " INNER JOIN widgetThemeBasic AS twtb_"
                        + " ON twtb_fkWidgetTheme = twt_._id"
                        + " INNER JOIN widgetThemeBackground AS twtbg_"
                        + " ON twtbg_fkWidgetTheme = twt_._id"
                        + " AND twtbg_isClockBackground = 0 "
                        + " INNER JOIN widgetThemeBackground AS twtbgc_"
                        + " ON twtbgc_fkWidgetTheme = twt_._id"
                        + " AND twtbgc_isClockBackground = 1");
                // Selects one theme by widgetTheme _id from the path, for example
                // widget_theme_by_id/5 gives twt_._id = 5.
                queryBuilder.appendWhere("twt_._id = " + uri.getLastPathSegment());
                cursor = queryBuilder.query(db, DatabaseFactory.WIDGET_THEME_PROJECTION, selection, selectionArgs, null, null, sortOrder);
                break;

            // All themes that have a basic row and both backgrounds, with no built-in filter, so
            // only the caller's selection narrows them.
            case WIDGET_THEMES:
                queryBuilder.setTables("widgetTheme AS twt_"
                        + " INNER JOIN widgetThemeBasic AS twtb_"
                        + " ON twtb_fkWidgetTheme = twt_._id"
                        + " INNER JOIN widgetThemeBackground AS twtbg_"
                        + " ON twtbg_fkWidgetTheme = twt_._id"
                        + " AND twtbg_isClockBackground = 0 "
                        + " INNER JOIN widgetThemeBackground AS twtbgc_"
                        + " ON twtbgc_fkWidgetTheme = twt_._id"
                        + " AND twtbgc_isClockBackground = 1");
                cursor = queryBuilder.query(db, DatabaseFactory.WIDGET_THEME_PROJECTION, selection, selectionArgs, null, null, sortOrder);
                break;

            // Single location by _id from the path, for example table_locations/3 gives _id = 3,
            // ANDed with any caller selection.
            case TABLE_LOCATIONS_ID:
                queryBuilder.setTables("locations");
                queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            // Widget settings join the widgets row to its theme through twt_fkWidgets, then to the
            // theme's basic row and both backgrounds.
            case WIDGET_SETTINGS_BY_WIDGET_ID:
                queryBuilder.setTables("widgets AS tw_"
                        + " INNER JOIN widgetTheme AS twt_"
                        + " ON twt_fkWidgets = tw_._id"
                        + " INNER JOIN widgetThemeBasic AS twtb_"
                        + " ON twtb_fkWidgetTheme = twt_._id"
                        + " INNER JOIN widgetThemeBackground AS twtbg_"
                        + " ON twtbg_fkWidgetTheme = twt_._id"
                        + " AND twtbg_isClockBackground = 0 "
                        + " INNER JOIN widgetThemeBackground AS twtbgc_"
                        + " ON twtbgc_fkWidgetTheme = twt_._id"
                        + " AND twtbgc_isClockBackground = 1");
                // The path number is compared with tw_widgetId, not with the widgets row _id, so
                // widget_settings_by_widget_id/15 finds the row whose widgetId is 15.
                queryBuilder.appendWhere("tw_widgetId=" + uri.getLastPathSegment());
                // Columns come from DatabaseFactory.WIDGET_SETTINGS_PROJECTION regardless of the
                // projection passed in.
                cursor = queryBuilder.query(db, DatabaseFactory.WIDGET_SETTINGS_PROJECTION, selection, selectionArgs, null, null, sortOrder);
                break;

            // Current conditions for the location whose lo__id equals the path number, without the
            // lo_isSelected or lo_isWeatherData checks. It uses the two union shapes of the main
            // fragment branch.
            case WIDGET_CONDITIONS_BY_LOCATION:
                queryBuilder.appendWhere("lo__id = " + uri.getLastPathSegment()
                        + " AND co_observationTime <= " + observationTime
                        + " AND co_validUntil > " + observationTime);
                tables = new String[]{
                        "conditions AS co_"
                                + " INNER JOIN locations AS lo_"
                                + " ON co_fk_location = lo_._id"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fd_fk_location = lo_._id"
                                + " AND fd_dayIndex = 1"
                                + " INNER JOIN astronomy AS as_"
                                + " ON as_fk_forecastDay = fd_._id",
                        "conditions AS co_"
                                + " INNER JOIN forecastHour AS fh_"
                                + " ON co_fk_forecastHour = fh_._id"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fh_fk_forecastDay = fd_._id"
                                + " INNER JOIN locations AS lo_"
                                + " ON fd_fk_location = lo_._id"
                                + " INNER JOIN astronomy AS as_"
                                + " ON as_fk_forecastDay = fd_._id"
                                + " INNER JOIN chanceOf AS cho_"
                                + " ON cho_fk_forecastHour = fh_._id "
                                + "AND fh_isDailyForecast = 0",
                };
                sql = getUnionQuery(queryBuilder, tables, projection, selection, sortOrder);
                cursor = db.rawQuery(sql, null);
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Daily rows for the location in the path that are still valid at observationTime,
            // capped at four in observation order. The cursor is returned without a notification
            // URI.
            case WIDGET_FORECAST_BY_LOCATION:
                queryBuilder.setTables("conditions AS co_"
                        + " INNER JOIN forecastHour AS fh_"
                        + " ON co_fk_forecastHour = fh_._id"
                        + " INNER JOIN forecastDay AS fd_"
                        + " ON fh_fk_forecastDay = fd_._id"
                        + " INNER JOIN locations AS lo_"
                        + " ON fd_fk_location = lo_._id"
                        + " INNER JOIN astronomy AS as_"
                        + " ON as_fk_forecastDay = fd_._id"
                        + " INNER JOIN chanceOf AS cho_"
                        + " ON cho_fk_forecastHour = fh_._id "
                        + "AND fh_isDailyForecast = 1");
                queryBuilder.appendWhere("lo__id = " + uri.getLastPathSegment()
                        + " AND co_validUntil > " + observationTime);
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, "co_observationTime", "4");
                break;

            // Uses the same two union shapes as the location list, with the rows narrowed to the
            // selected location with lo_isWeatherData = 1.
            case CHANCES_CIRCLES:
                queryBuilder.appendWhere("lo_isWeatherData = 1"
                        + " AND lo_isSelected = 1"
                        + " AND co_observationTime <= " + observationTime
                        + " AND co_validUntil > " + observationTime);
                tables = new String[]{
                        "locations AS lo_"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fd_fk_location = lo_._id"
                                + " AND fd_dayIndex = 1"
                                + " INNER JOIN forecastHour AS fh_"
                                + " ON fh_fk_forecastDay = fd_._id"
                                + " AND fh_isDailyForecast = 1"
                                + " INNER JOIN conditions AS co_"
                                + " ON co_fk_location = lo_._id"
                                + " INNER JOIN chanceOf AS cho_"
                                + " ON cho_fk_forecastHour = fh_._id",
                        "locations AS lo_"
                                + " INNER JOIN forecastDay AS fd_"
                                + " ON fd_fk_location = lo_._id"
                                + " INNER JOIN forecastHour AS fh_"
                                + " ON fh_fk_forecastDay = fd_._id"
                                + " AND fh_isDailyForecast = 0"
                                + " INNER JOIN conditions AS co_"
                                + " ON co_fk_forecastHour = fh_._id"
                                + " INNER JOIN chanceOf AS cho_"
                                + " ON cho_fk_forecastHour = fh_._id",
                };
                sql = getUnionQuery(queryBuilder, tables, projection, selection, sortOrder);
                cursor = db.rawQuery(sql, null);
                cursor.setNotificationUri(contentResolver, uri);
                break;

            // Any other code, including NO_MATCH, is passed to the superclass with the original,
            // unmodified arguments.
            default:
                cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return cursor;
    }

    /**
     * This class adds no MIME type of its own; every URI, including those registered here, is
     * resolved by the superclass.
     */
    @Override
    public String getType(Uri uri) {
        return super.getType(uri);
    }

    /**
     * Inserts into one of the four widget tables and returns the request URI with the new row id
     * appended. For example, row id 12 on .../table_widgets gives .../table_widgets/12.
     * SQLiteDatabase.insert returns -1 when the insert fails, and that -1 is then appended. Other
     * codes return the superclass URI directly, with no id appended here.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = getWritableDatabase();
        long id;
        switch (uriType){
            case TABLE_WIDGETS:
                id = sqlDB.insert("widgets", null, values);
                break;
            case TABLE_WIDGET_THEME:
                id = sqlDB.insert("widgetTheme", null, values);
                break;
            case TABLE_WIDGET_THEME_BASIC:
                id = sqlDB.insert("widgetThemeBasic", null, values);
                break;
            case TABLE_WIDGET_THEME_BACKGROUND:
                id = sqlDB.insert("widgetThemeBackground", null, values);
                break;
            default:   return super.insert(uri, values);
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Deletes from the four widget tables through the inherited delete(SQLiteDatabase, table,
     * selection, args) overload, passing the caller's selection unchanged. table_locations/# and
     * every other code go to the superclass.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = getWritableDatabase();
        int rowsDeleted;
        switch (uriType) {
            case TABLE_WIDGETS:
                rowsDeleted = delete(sqlDB, "widgets", selection, selectionArgs);
                break;
            case TABLE_WIDGET_THEME:
                rowsDeleted = delete(sqlDB, "widgetTheme", selection, selectionArgs);
                break;
            case TABLE_WIDGET_THEME_BASIC:
                rowsDeleted = delete(sqlDB, "widgetThemeBasic", selection, selectionArgs);
                break;
            case TABLE_WIDGET_THEME_BACKGROUND:
                rowsDeleted = delete(sqlDB, "widgetThemeBackground", selection, selectionArgs);
                break;
            default:
                rowsDeleted = super.delete(uri, selection, selectionArgs);
        }
        return rowsDeleted;
    }

    /**
     * Uses the same table routing as delete, plus TABLE_LOCATIONS_ID, which updates the single
     * location named by the path.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase sqlDB = getWritableDatabase();
        int rowsUpdated;
        switch (uriType) {
            case TABLE_WIDGETS:
                // The four widget-table updates use the inherited update(SQLiteDatabase, table,
                // values, selection, args) overload with the caller's selection as given.
                rowsUpdated = update(sqlDB, "widgets", values, selection, selectionArgs);
                break;
            case TABLE_WIDGET_THEME:
                rowsUpdated = update(sqlDB, "widgetTheme", values, selection, selectionArgs);
                break;
            case TABLE_WIDGET_THEME_BASIC:
                rowsUpdated = update(sqlDB, "widgetThemeBasic", values, selection, selectionArgs);
                break;
            case TABLE_WIDGET_THEME_BACKGROUND:
                rowsUpdated = update(sqlDB, "widgetThemeBackground", values, selection, selectionArgs);
                break;
            case TABLE_LOCATIONS_ID:
                String id = uri.getLastPathSegment();
                // TextUtils.isEmpty treats null and "" alike; with no selection, only the id
                // clause is used and selectionArgs are dropped. Otherwise the caller's selection
                // is appended after AND without added parentheses. For example, table_locations/3
                // with selection lo_isSelected = ? becomes _id=3 AND lo_isSelected = ?, bound with
                // the caller's arguments.
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = sqlDB.update("locations", values, "_id=" + id, null);
                } else {
                    rowsUpdated = sqlDB.update("locations", values, "_id=" + id + " AND " + selection, selectionArgs);
                }
                break;
            default:
                rowsUpdated = super.update(uri, values, selection, selectionArgs);
        }
        return rowsUpdated;
    }
}
