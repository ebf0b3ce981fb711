/*
 * Reacts to shared preference changes by mapping the changed key to a PreferenceType and running
 * the matching side effect. That effect is one of: switching the theme, restarting the
 * notification, widget or weather update service, notifying content observers so screens reload,
 * or starting and stopping passive location updates. The key lookup, the content resolver and
 * every service start all go through the Activity passed in. A separate static helper turns the
 * date-format option values into readable labels.
 */
package com.dorneno.weatherlove.preference;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.WeatherloveCoreApplication;
import com.dorneno.weatherlove.core.db.DatabaseFactory;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LocationFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.ThemeFactory;

import java.util.Calendar;

public class PreferenceMainListener implements SharedPreferences.OnSharedPreferenceChangeListener {    
	
	private static final String TAG = "PreferenceMainListener";
	
	/**
	 * Used as the Context for every resource lookup, content resolver call and service start, and
	 * held for as long as the listener lives.
	 */
	private Activity activity;

	public PreferenceMainListener(Activity activity) {		
		this.activity = activity;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
		LogFactory.toLog(TAG, LogFactory.TagType.PREFERENCES_ON_CHANGED, key);
		
		// A null result means the key is not one this listener handles; such changes are only
		// logged above and otherwise ignored.
		final PreferenceType preferenceType = getPreference(key);
		
		if (preferenceType != null) {
		
			switch (preferenceType) {
			
				case THEME:
					
					ThemeFactory.switchTheme(activity);
							
					break;
					
				// Both the on/off switch and the chosen hour restart the notification service,
				// which then posts or cancels the notification from the current settings.
				case NOTIFICATIONS:
				case NOTIFICATIONS_DAYHOUR:
					
					IntentFactory.startNotificationService(activity);
					
					break;
					
				// Every setting that changes how values are formatted or drawn notifies all six
				// screen URIs so their data is reloaded, then restarts the widget service so
				// home-screen widgets redraw with the new setting.
				case DATE_FORMAT:
				case HOUR_FORMAT:
				case HOUR_WITHOUT_ZERO:
				case UNITS_TYPE:
				case LOCAL_TIME:
				case ICON_SET:
				case FONT:
					
					ContentResolver contentResolver = activity.getContentResolver();
					
					contentResolver.notifyChange(DataProvider.URI_SLIDING_MENU_LIST, null);
			    	contentResolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_DAILY, null);
			    	contentResolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_HOURLY, null);	        
			    	contentResolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN, null);
			    	contentResolver.notifyChange(DataProvider.URI_CHANCES_CIRCLES, null);
			    	contentResolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN_FORECAST, null);
			    	
			    	IntentFactory.startWidgetService(activity);

					break;
		
				// A chance circle choice only affects the main weather screen and its circles, so
				// just those two URIs are notified.
				case CHANCES_CIRCLE_ONE:
				case CHANCES_CIRCLE_TWO:
				case CHANCES_CIRCLE_THREE:
					
					ContentResolver contentResolver1 = activity.getContentResolver();
	
			    	contentResolver1.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN, null);
			    	contentResolver1.notifyChange(DataProvider.URI_CHANCES_CIRCLES, null);
			    	
					break;			
			
				case UPDATE_INTERVAL:
					
					IntentFactory.startUpdateServiceWeather(activity);
					
					break;					
					
				case WEATHER_GEOLOCATION:
					
					// The default of true only applies when the key is absent, which is then
					// treated as enabled.
					if (sharedPreferences.getBoolean(
							key, true)) {
						
						WeatherloveCoreApplication.startPassiveLocationUpdates(activity);
						
						// Passive updates start in any case. A forced update runs only when
						// location access is on and the device is online. Otherwise an alert toast
						// names the first failed check, and location access is checked before
						// connectivity.
						if (LocationFactory.isLocationAccessEnabled(activity) == false) {
							showToast(activity.getContentResolver(), R.string.location_provider_disabled,
									DatabaseFactory.ToastType.TOAST_ALERT);
						} else if (LocationFactory.isOnline(activity) == false) {
							showToast(activity.getContentResolver(), R.string.no_internet,
									DatabaseFactory.ToastType.TOAST_ALERT);
						} else {
							WeatherloveCoreApplication.forceLocationUpdate(activity, false);
						}
					} else {						
						
						WeatherloveCoreApplication.stopPassiveLocationUpdates(activity);
					}
					
					break;			
							
				default:
					
					break;					
			}
		}
	}

	private enum PreferenceType {
		
		CHANCES_CIRCLE_ONE,
		CHANCES_CIRCLE_TWO,
		CHANCES_CIRCLE_THREE,
		
		WEATHER_GEOLOCATION,
		MARINE_GEOLOCATION,
		
		THEME,
		THEME_CHANGED,
	
		HOUR_FORMAT,
		LOCAL_TIME,
		NOTIFICATIONS,
		NOTIFICATIONS_DAYHOUR,
		HOUR_WITHOUT_ZERO,
		DATE_FORMAT,
		
		UNITS_TYPE,
		UPDATE_INTERVAL,
		ICON_SET,
		FONT
	}

	/**
	 * Compares the key with each preference key string in turn and returns the first match. The
	 * keys are read from resources on every call, so no cached copy can drift from the resource
	 * values.
	 */
	private PreferenceType getPreference(String key) {
		
		if 			(key.equals(activity.getString(R.string.prefs_key_theme)))
			return PreferenceType.THEME;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_hour_format)))
			return PreferenceType.HOUR_FORMAT;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_hour_without_zero)))
			return PreferenceType.HOUR_WITHOUT_ZERO;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_date_format)))
			return PreferenceType.DATE_FORMAT;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_local_time)))
			return PreferenceType.LOCAL_TIME;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_notifications)))
			return PreferenceType.NOTIFICATIONS;

		else if 	(key.equals(activity.getString(R.string.prefs_key_notifications_dayhour)))
			return PreferenceType.NOTIFICATIONS_DAYHOUR;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_icon_set)))
			return PreferenceType.ICON_SET;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_units_type)))
			return PreferenceType.UNITS_TYPE;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_update_interval)))
			return PreferenceType.UPDATE_INTERVAL;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_font)))
			return PreferenceType.FONT;	
				
		else if 	(key.equals(activity.getString(R.string.prefs_key_chance_circle_one)))
			return PreferenceType.CHANCES_CIRCLE_ONE;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_chance_circle_two)))
			return PreferenceType.CHANCES_CIRCLE_TWO;
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_chance_circle_three)))
			return PreferenceType.CHANCES_CIRCLE_THREE;	
		
		else if 	(key.equals(activity.getString(R.string.prefs_key_weather_geolocation)))
			return PreferenceType.WEATHER_GEOLOCATION;
		
		else {
			
			return null;
		}		
	}
	
	/**
	 * Builds labels in the same order as prefs_date_format_values, so label i matches value i. The
	 * value equal to prefs_value_date_format_default, ignoring case, shows today's date in the
	 * device locale format plus the localized default label in parentheses. Every other value is
	 * used as a pattern and shows today's date written in it. All labels share one Calendar, so
	 * they show the same moment.
	 */
	public static final CharSequence[] alterDateFormatPreference(Context context) {
		
		String[] dateFormatStrings = context.getResources().getStringArray(R.array.prefs_date_format_values);
		
		CharSequence[] modifiedDateFormatStrings = new String[dateFormatStrings.length];
		
		Calendar calendar = Calendar.getInstance();
		
		for (int i = 0; i < dateFormatStrings.length; ++i) {
			
			String string = context.getString(R.string.prefs_value_date_format_default);
			
			if (dateFormatStrings[i].equalsIgnoreCase(string)) {
				
				String dateFormat = DateFormat.getDateFormat(context).format(calendar.getTime());
				
				dateFormat += " (" + context.getString(R.string._default) + ")";
				
				modifiedDateFormatStrings[i] = dateFormat;
			} else {
						
				modifiedDateFormatStrings[i] = DateFormat.format(dateFormatStrings[i], calendar);
			}			
		}
		
		return modifiedDateFormatStrings;
	}
    
    /**
     * Resolves the string resource through the activity and passes the text on to the String
     * overload.
     */
    private void showToast(ContentResolver contentResolver, int toast, DatabaseFactory.ToastType toastType) {
		
		showToast(contentResolver, activity.getString(toast), toastType);
	}
	
	private void showToast(ContentResolver contentResolver, String toast, DatabaseFactory.ToastType toastType) {

		LogFactory.toLog(TAG, LogFactory.TagType.TOAST, toast);
		
    	// Written with its full name because the imported core.db DatabaseFactory, which supplies
    	// ToastType, has the same simple name.
    	com.dorneno.weatherlove.db.DatabaseFactory.requestToast(contentResolver, toast, toastType);
	}    
}
