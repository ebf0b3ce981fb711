/*
 * Records location fixes from the passive provider without requesting new ones. The incoming fix
 * is saved through the application class only when isBetterLocation ranks it above the last fix
 * kept in default shared preferences. Unlike the active receiver, it neither stops updates nor
 * starts a weather service, and an intent without the location extra is only logged.
 */
package com.dorneno.weatherlove.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.dorneno.weatherlove.core.WeatherloveCoreApplication;
import com.dorneno.weatherlove.core.factory.LocationFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;

/**
 * The  Passive LocationChanged Receiver.
 */
public class PassiveLocationChangedReceiver extends BroadcastReceiver {
	/** The PassiveLocationChangedReceiver TAG. */
	protected static String TAG = "PassiveLocationChangedReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.PROVIDER_ON_RECEIVE);
		if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			
			final Location location = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
			final Location lastKnownLocation = WeatherloveCoreApplication.getLastLocation(prefs);
			// The stored location is read again from preferences on each broadcast, so the
			// comparison uses the latest saved fix.
			if (LocationFactory.isBetterLocation(location, lastKnownLocation)) {
				WeatherloveCoreApplication.setLastLocation(prefs.edit(), location);
			} // if (LocationFactory.isBetterLocation(location, lastKnownLocation))
		} else {
			LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_NO_EXTRAS);
		} // if (intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED))
	} // onReceive
	
} // class PassiveLocationChangedReceiver
