/*
 * Holds app-wide constants: the debug switch read by LogFactory, broadcast action names, Intent
 * extra keys, SharedPreferences keys, log file names and durations in milliseconds. It also has
 * one helper that returns the start of the current day as epoch milliseconds.
 */
package com.dorneno.weatherlove.core.factory;

import java.util.Calendar;

public class Utilities {
    /**
     * LogFactory copies this flag once, at its class initialization; with it false, every
     * LogFactory.toLog call returns at once.
     */
    public static final boolean DEBUG_MODE = true;

    /**
     * ACTION
     */
    public static final String ACTION_REFRESH_WIDGET = "com.dorneno.weatherlove.ACTION_REFRESH_WIDGET";
    public static final String ACTION_REFRESH_PROGRESS_BAR = "com.dorneno.weatherlove.ACTION_REFRESH_PROGRESS_BAR";

    /**
     * Durations are in milliseconds: 120000 = 2 × 60 × 1000, 5000 = 5 × 1000, and 86400000 = 24 ×
     * 3600000. The 24-hour value is declared long.
     */
    public static final int TWO_MINUTES = 120000;
    public static final int FIVE_SECOND = 5000;
    public static final long TWENTY_FOUR_HOUR = 86400000;
    private static final int HOUR = 3600000;
    private static final int MINUTE = 60000;
    private static final int SECOND = 1000;

    /**
     * EXTRA
     */
    private static final String PATH_EXTRA_DATA = "com.dorneno.weatherlove.data:";
    /**
     * Each extra key is the shared prefix plus a suffix; this one is
     * "com.dorneno.weatherlove.data:is_update_forced".
     */
    public static final String EXTRA_IS_UPDATE_FORCED = PATH_EXTRA_DATA + "is_update_forced";
    public static final String EXTRA_URI = PATH_EXTRA_DATA + "uri";
    public static final String EXTRA_IS_UPDATE_FROM_WIDGET = PATH_EXTRA_DATA + "is_update_from_widget";
    public static final String EXTRA_IS_FIRST_UPDATE = PATH_EXTRA_DATA + "is_first_update";

    /**
     * Shared preference key
     */
    public static final String SP_KEY_LAST_LOCATION_BROADCAST_TIME = "LFT_SP_KEY_LAST_LOCATION_SUBMIT_TIME";
    public static final String SP_KEY_LAST_LOCATION_UPDATE_PROVIDER = "LFT_SP_KEY_LAST_LOCATION_UPDATE_PROVIDER";
    public static final String SP_KEY_LAST_LOCATION_UPDATE_LAT = "LFT_SP_KEY_LAST_LOCATION_UPDATE_LAT";
    public static final String SP_KEY_LAST_LOCATION_UPDATE_LNG = "LFT_SP_KEY_LAST_LOCATION_UPDATE_LNG";
    public static final String SP_KEY_LAST_LOCATION_UPDATE_TIME = "LFT_SP_KEY_LAST_LOCATION_UPDATE_TIME";
    public static final String SP_KEY_LAST_LOCATION_UPDATE_ACCURACY = "LFT_SP_KEY_LAST_LOCATION_UPDATE_ACCURACY";

    /**
     * FILE
     */
    public static final String LOG_FILE = "log.txt";
    public static final String LOG_BROADCAST_FILE = "log_broadcast.txt";

    /**
     * @return today's start in milliseconds, with the time-of-day fields cleared
     */
    public static final long getToday() {
        // Calendar.getInstance uses the default time zone and locale, so the result is the local
        // start of today.
        Calendar cal = Calendar.getInstance();

        // All three of HOUR_OF_DAY, HOUR and AM_PM are cleared because Calendar can resolve the
        // hour from either HOUR_OF_DAY or HOUR with AM_PM, and leaving one of them set could keep
        // the current hour. The cleared fields take zero when getTimeInMillis recomputes.
        cal.clear(Calendar.HOUR_OF_DAY);
        cal.clear(Calendar.HOUR);
        cal.clear(Calendar.AM_PM);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);

        return cal.getTimeInMillis();
    }
}
