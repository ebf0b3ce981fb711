package com.dorneno.weatherlove.core.struct;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorneno.weatherlove.core.R;

import java.io.Serializable;

/**
 * Wraps the app's default SharedPreferences; the keys and default values come from string
 * resources.
 */
public class SystemData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Context context;

	private SharedPreferences prefs;

	public SystemData(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Sets whether Weather data should use current location position
	 */
	public void setWeatherGeolocation(boolean usesGeolocation) {
		// commit() writes synchronously, so a read right after this call sees the new value.
		prefs.edit().putBoolean(getString(R.string.prefs_key_weather_geolocation), usesGeolocation).commit();
	}

	/**
	 * Sets whether Marine/Forecast data should use current location position
	 */
	public void setMarineGeolocation(boolean usesGeolocation) {
		prefs.edit().putBoolean(getString(R.string.prefs_key_marine_geolocation), usesGeolocation).commit();
	}

	/**
	 * Gets whether Weather data source should use current location position
	 */
	public boolean isWeatherGelolocationUsed() {
		// Defaults to true when the user has never set it, while the marine setting defaults to
		// false.
		return getPrefs(getString(R.string.prefs_key_weather_geolocation), true);
	}

	/**
	 * Gets whether Marine/Forecast data source should use current location position
	 */
	public boolean isMarineGelolocationUsed() {
		return getPrefs(getString(R.string.prefs_key_marine_geolocation), false);
	}

	/**
	 * Gets the update interval of data source in milliseconds
	 * @return Interval in milliseconds
	 */
	public int getUpdateIntervalInMillis() {
		// Default value
		String defaultDelayTime = getString(R.string.prefs_value_update_interval_3_hours);
		// User-defined value or Default value
		String updateDelayTime = getPrefs(getString(R.string.prefs_key_update_interval), defaultDelayTime);

		// The interval is stored as a string, so a value that is not a whole number makes this
		// throw NumberFormatException.
		return Integer.parseInt(updateDelayTime);
	}

	private String getString(int resId) {
		return context.getString(resId);
	}

	private int getPrefs(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	private String getPrefs(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	private boolean getPrefs(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
}
