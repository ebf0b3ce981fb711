/*
 * Gathers app-wide constants and a few small time helpers. The constants cover fragment and loader
 * ids, intent-extra and preference keys, message codes, millisecond spans and location limits. The
 * helpers check how recent a timestamp is, build a forecast selection clause, test day or night,
 * and find the start of today. Everything is static and fixed at class load, and there is no
 * shared mutable state.
 */
package com.dorneno.weatherlove.factory;

import android.net.Uri;

import com.dorneno.weatherlove.R;

import java.util.Calendar;

public class Utilities {

	/** FRAGMENT SPECIFIC */
	public static final int WIDGET_FRAGMENT_ID = R.id.fragment_widget_configure;
	public static final int DEFAULT_SETTINGS_PAGER_POSITION = 0;
	/** PROVIDER SPECIFIC */
	public static final String SP_KEY_LAST_LOCATION_BROADCAST_TIME = "LFT_SP_KEY_LAST_LOCATION_SUBMIT_TIME";
	/**
	 * Each SP_KEY string is the lookup key for one part of the last location update: accuracy,
	 * latitude, longitude, provider or time. Renaming one changes the key the value is read and
	 * written under.
	 */
	public static final String SP_KEY_LAST_LOCATION_UPDATE_ACCURACY = "LFT_SP_KEY_LAST_LOCATION_UPDATE_ACCURACY";
	public static final String SP_KEY_LAST_LOCATION_UPDATE_LAT = "LFT_SP_KEY_LAST_LOCATION_UPDATE_LAT";
	public static final String SP_KEY_LAST_LOCATION_UPDATE_LNG = "LFT_SP_KEY_LAST_LOCATION_UPDATE_LNG";
	public static final String SP_KEY_LAST_LOCATION_UPDATE_PROVIDER = "LFT_SP_KEY_LAST_LOCATION_UPDATE_PROVIDER";
	public static final String SP_KEY_LAST_LOCATION_UPDATE_TIME = "LFT_SP_KEY_LAST_LOCATION_UPDATE_TIME";
	/**
	 * other
	 */
	private static final int SECOND = 1000;
	/**
	 * SECOND is 1000, so these spans are in milliseconds: MINUTE is 60000 and HOUR is 3600000.
	 */
	private static final int MINUTE = 60 * SECOND;
	private static final int HOUR = 60 * MINUTE;

	/**
	 * TWO_MINUTES is 120000 ms.
	 */
	public static final int TWO_MINUTES = 2 * MINUTE;

	public static final int FIVE_SECOND = 5 * SECOND;
	/**
	 * 24 * HOUR is computed in int arithmetic, giving 86,400,000, which fits in an int, and is
	 * then widened to long.
	 */
	public static final long TWENTY_FOUR_HOUR = 24 * HOUR;
	
	// logging
	public static final String LOG_FILE = "log.txt";
	public static final String LOG_BROADCAST_FILE = "log_broadcast.txt";

	public static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";
	public static final Uri URI_GOOGLE_PLUS_MARET = Uri.parse("market://details?id=" + GOOGLE_PLUS_PACKAGE);
	public static final String EXTRA_URI = "com.dorneno.weatherlove.data:uri";

	public static final String EXTRA_SEARCH_TYPE = "com.dorneno.weatherlove.data:searchType";
	public static final String EXTRA_SEARCH_LISTENER = "com.dorneno.weatherlove.data:searchListener";
	public static final String EXTRA_TUTORIAL_LISTENER = "com.dorneno.weatherlove.data:tutorialListener";

	public static final String EXTRA_IS_FIRST_VISIT = "com.dorneno.weatherlove.data:first_visit";
	public static final String EXTRA_IS_CALLING_LOCATION_SETTINGHS = "com.dorneno.weatherlove.data:isCallingLocationSettings";
	public static final String EXTRA_LOCATIONS_COUNT = "com.dorneno.weatherlove.data:locationsCount";
	public static final String EXTRA_IS_VIEW_VISIBLE = "com.dorneno.weatherlove.data:isViewVisible";

	public static final String EXTRA_ARGS = "com.dorneno.weatherlove.data:args";
	public static final String EXTRA_LIST_SELECTED_ID = "com.dorneno.weatherlove.data:list_selected_id";
	public static final String EXTRA_WIDGET_DATA = "com.dorneno.weatherlove.data:widget_data";
	public static final String EXTRA_FORECAST_CHOICE_TITLE = "com.dorneno.weatherlove.data:forecast_choice_title";
	public static final String EXTRA_FORECAST_CHOICE_KEY = "com.dorneno.weatherlove.data:forecast_choice_key";
	public static final String EXTRA_SELECTED_ITEM_ID = "com.dorneno.weatherlove.data:selected position"; 
	 
 	public static final String EXTRA_FRAGMENT_TYPE = "com.dorneno.weatherlove.data:fragment_type";
	public static final String EXTRA_WIDGET_ID = "com.dorneno.weatherlove.data:widget_id"; 
 	/**
 	 * PREFS_NAME names the preference file; PREFS_IS_FIRST_VISIT is a key within it.
 	 */
 	public static final String PREFS_NAME = "sys.prefs.tfs";
	public static final String PREFS_IS_FIRST_VISIT = "first_visit";

	/**
	 * Message codes 1 to 4 must stay distinct so a receiver can tell them apart by value.
	 */
	public static final int MSG_POP_BACK_STACK = 1;
	public static final int MSG_EMPTY_DATA = 2;
	public static final int MSG_SHOW_TUTORIAL = 3;

	public static final int MSG_SWITCH_THEME = 4;

	/**
	 * Request code for the location-settings screen; a result is matched to its request by this
	 * value.
	 */
	public static final int REQUEST_LOCATION_SETTINGS = 12345;

	public static final String EXTRA_IS_UPDATE_FORCED = "com.dorneno.weatherlove.data:is_update_forced";

	public static final String EXTRA_IS_UPDATE_FROM_WIDGET = "com.dorneno.weatherlove.data:is_update_from_widget";

	public static final String EXTRA_IS_FIRST_UPDATE = "com.dorneno.weatherlove.data:is_first_update";

	public static final String TEST_DEVICE_JAGER_HTC_SENSATION = "8D7A846A42E1532529B2E65B30BB2FB8";
	public static final String TEST_DEVICE_ROBI_SAMSUNG_GALAXY_S3 = "2521067A4D1A63049726FD970BEFE35C";
	public static final String TEST_DEVICE_GRICAR_SONY_XPERIA_Z = "7F93AD222087699732CD8350C4A7EA3A";
	public static final String TEST_DEVICE_TADEJ_SAMSUNG_GALAXY_NOTE_2 = "FB7A3C4C8AB1506FCE5332170AB0917B";
	public static final String TEST_DEVICE_TFS_SAMSUNG_GALAXY_NOTE = "74F629785371A32C36C22E26D933EC7A";

	// ----------------------------------------
	// DATABASE SETTINGS:

	public static final int LOADER_PROGRESSBAR = 1;
	/**
	 * Loader ids run from 1 to 22 without gaps. A new loader needs an unused number, because
	 * reusing one would make two loaders share an id.
	 */
	public static final int LOADER_TOAST_DATA = 2;
	public static final int LOADER_LOCATION_LIST = 3;
	public static final int LOADER_SLIDING_MENU_LIST = 4;
	public static final int LOADER_CHECK_EMPTY_DATA = 5;
	public static final int LOADER_DAY_NAVIGATION = 6;

	public static final int LOADER_DAY_DATA = 7;
	public static final int LOADER_HOUR_DATA = 8;

	public static final int LOADER_HOUR_FORECAST = 9;
	public static final int LOADER_DAY_FORECAST = 10;
	public static final int LOADER_CURRENT_DATA = 11;
	public static final int LOADER_CURRENT_FORECAST = 12;
	public static final int LOADER_SEARCH = 13;
	public static final int LOADER_LOCATION_COUNT = 14;
	public static final int LOADER_CONFIGURATION_LOCATION_ONE = 15;
	public static final int LOADER_CONFIGURATION_LOCATION_TWO = 16;
	public static final int LOADER_CONFIGURATION_WIDGET_THEMES = 17;
	public static final int LOADER_CONFIGURATION_WIDGET_THEME_LAST_USED = 18;
	public static final int LOADER_CONFIGURATION_WIDGET_THEME_BY_ID = 19;
	public static final int LOADER_UPDATE_WIDGET_THEME_TFS = 20;
	public static final int LOADER_CHANCES_CIRCLES = 21;
	public static final int LOADER_DASHEXTENSION_LOCATIONS = 22;

	/**
	 * Location limits: two for the free tier and ten for premium.
	 */
	public static final int MAX_FREE_LOCATIONS = 2;
	public static final int MAX_PREMIUM_LOCATIONS = 10;
	public static final int NOTIFICATION_ID = 123456890;

	/**
	 * Equals the prefix that every EXTRA_ key above spells out literally.
	 */
	private static final String PATH_EXTRA_DATA = "com.dorneno.weatherlove.data:";

	/**
	 * Fragment types
	 */
	public enum FragmentType {
		/**
		 * Constant order fixes each ordinal(), so reorder only where ordinals are not relied on.
		 */
		FRAGMENT_MARKET,
		FRAGMENT_RELOAD,
		FRAGMENT_TUTORIAL_REMOVE,
		FRAGMENT_WIDGET_CONFIGURATION_AFTER_TUTORIAL,
		FRAGMENT_WIDGET_CONFIGURATION,
		FRAGMENT_TUTORIAL,
		FRAGMENT_MAIN,
		FRAGMENT_WEATHER_DATA,
		FRAGMENT_WEATHER_DAY_DATA,
		FRAGMENT_LOCATION_LIST,
		FRAGMENT_SEARCH_RESULT,
		FRAGMENT_LOCATION_RERSULT,
		FRAGMENT_PREFERENCE,
		FRAGMENT_PREFERENCE_MAIN,
		FRAGMENT_PREFERENCE_UI,
		FRAGMENT_PREFERENCE_NOTIFICATION,
		FRAGMENT_PREFERENCE_ABOUT;
	}

	/**
	 * Search types
	 */
	public enum SearchType {
		/**
		 * Two search kinds, passed under EXTRA_SEARCH_TYPE.
		 */
		WEATHER_DATA, MARINE_DATA
	}

	/**
	 * True when time is at most five seconds before now, or at any later time. For example, with
	 * now at 10000, a time of 5000 gives 10000 >= 10000, which is true; 4999 is false.
	 */
	public static final boolean isNotOlderThanFiveSeconds(final long time) {
		long currentTime = System.currentTimeMillis();
		return time + FIVE_SECOND >= currentTime;
	}

	/**
	 * Get simple where clause for forecast in selection time
	 */
	public static final String getSelectionFromForecast(final long selectedTime) {
		// Matches rows observed at or before selectedTime and still valid after it. For 1000 the
		// clause is "co_observationTime <= 1000 AND co_validUntil > 1000". The long is appended as
		// a number, so it needs no quoting.
		return new StringBuilder()
				.append("co_observationTime")
				.append(" <= ")
				.append(selectedTime)
				.append(" AND ")
				.append("co_validUntil")
				.append(" > ").append(selectedTime)
				.toString();
	}

	public static final boolean isDayTime(final long aSelectedTime, final long sunrise, final long sunset) {
		// Half-open interval: sunrise itself counts as day, and sunset itself counts as night.
		return aSelectedTime >= sunrise && aSelectedTime < sunset;
	}

	/**
	 * Returns start of today
	 */
	public static final long getToday() {
		// getInstance starts from the current moment in the default time zone and locale.
		Calendar lCalendar = Calendar.getInstance();
		// HOUR, AM_PM and HOUR_OF_DAY are all cleared. Clearing only HOUR_OF_DAY would leave HOUR
		// and AM_PM set, and the Calendar could rebuild a non-zero hour from them.
		lCalendar.clear(Calendar.HOUR_OF_DAY);
		lCalendar.clear(Calendar.HOUR);
		lCalendar.clear(Calendar.AM_PM);
		lCalendar.clear(Calendar.MINUTE);
		lCalendar.clear(Calendar.SECOND);
		lCalendar.clear(Calendar.MILLISECOND);
		// Unset fields resolve to zero, so the result is local midnight of the current day in
		// epoch milliseconds.
		return lCalendar.getTimeInMillis();
	}

}
