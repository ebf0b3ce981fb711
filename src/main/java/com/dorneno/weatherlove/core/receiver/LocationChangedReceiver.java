/*
 * Handles an active location fix delivered as a broadcast extra. When the fix beats the one kept
 * in default shared preferences, it overwrites the stored time, coordinates, accuracy and
 * provider. It then stops the active location updates and starts the weather location service as a
 * forced update. The service is started for every fix the intent carries, whether or not that fix
 * was stored, and an intent without the extra is only logged.
 */
package com.dorneno.weatherlove.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorneno.weatherlove.core.WeatherloveCoreApplication;
import com.dorneno.weatherlove.core.factory.LocationFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.service.weather.LocationServiceWeather;

import java.sql.Timestamp;

/**
 * The Location Changed Receiver.
 */
public class LocationChangedReceiver extends BroadcastReceiver {
	
	/** The LocationChangedReceiver TAG. */
	protected static String TAG = "LocationChangedReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.PROVIDER_ON_RECEIVE);
		if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			final SharedPreferences.Editor prefsEditor = prefs.edit();
			
			final Location location = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
			
			Location lastKnownLocation = WeatherloveCoreApplication.getLastLocation(prefs);
			if (LocationFactory.isBetterLocation(location, lastKnownLocation)) {
				// Scaling by 1E6 and casting to int truncates toward zero at six decimals before
				// the value is stored as a float. For example, 48.12345678 becomes 48123456 and
				// then about 48.123456, and -13.4567891 becomes about -13.456789.
				final float thisLat = ((int) (location.getLatitude() * 1E6)) / 1E6f;
				final float thisLong = ((int) (location.getLongitude() * 1E6)) / 1E6f;

				prefsEditor.putLong("LFT_SP_KEY_LAST_LOCATION_UPDATE_TIME", location.getTime());
				prefsEditor.putFloat("LFT_SP_KEY_LAST_LOCATION_UPDATE_LAT", thisLat);
				prefsEditor.putFloat("LFT_SP_KEY_LAST_LOCATION_UPDATE_LNG", thisLong);
				// The accuracy in metres is truncated, so 24.9 is stored as 24.
				prefsEditor.putInt("LFT_SP_KEY_LAST_LOCATION_UPDATE_ACCURACY", (int)location.getAccuracy());
				prefsEditor.putString("LFT_SP_KEY_LAST_LOCATION_UPDATE_PROVIDER", location.getProvider());
				// commit writes synchronously, so the values are saved before onReceive goes on to
				// stop updates and start the service.
				prefsEditor.commit();
				
				Log.d(TAG, "Storing location update, lat=" + location.getLatitude() 
						+ " long=" + location.getLongitude() 
						+ " accuracy=" + location.getAccuracy()
						+ " time=" + new Timestamp(location.getTime()));
			} // if (LocationFactory.isBetterLocation(location, lastKnownLocation))
			
			WeatherloveCoreApplication.stopLocationUpdates(context);
			
			// get actual weather
			final Intent newIntent = new Intent(context, LocationServiceWeather.class);
			newIntent.putExtra("com.dorneno.weatherlove.data:is_first_update", false);
			newIntent.putExtra("com.dorneno.weatherlove.data:is_update_forced", true);
			// The widget flag comes from a static field on the application class rather than from
			// the incoming intent.
			newIntent.putExtra("com.dorneno.weatherlove.data:is_update_from_widget", WeatherloveCoreApplication.isFromWidget);
			context.startService(newIntent);
		} else {
			LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_NO_EXTRAS);
		} // if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED))
	} // onReceive
	
} // class LocationChangedReceiver
