/*
 * Reacts to the boot broadcast by restarting passive location updates, asking widgets to refresh,
 * and, unless the update interval preference holds the off value, arming an alarm that fires the
 * silent weather update. The alarm time is the last stored update plus the interval, pulled
 * forward to two minutes from now when that moment has already passed.
 */
package com.dorneno.weatherlove.core.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorneno.weatherlove.core.R;
import com.dorneno.weatherlove.core.WeatherloveCoreApplication;
import com.dorneno.weatherlove.core.factory.IntentFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.service.weather.UpdateServiceWeather;
import com.dorneno.weatherlove.core.struct.SystemData;

/**
 * The boot Completed receiver.
 */
public class BootCompleted extends BroadcastReceiver {
	/** The BootCompleted TAG. */
	private static final String TAG = "BootCompleted";
	/** Constant TWO_MINUTES. */
	private static final int TWO_MINUTES = 2 * 60 * 1000;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.PROVIDER_ON_RECEIVE);
		
		WeatherloveCoreApplication.startPassiveLocationUpdates(context);
		
		// send a broadcast to update widget
		context.sendBroadcast(new Intent("com.dorneno.weatherlove.ACTION_REFRESH_WIDGET"));
		
		// start the service which updates the weather and refresh the AlarmManager
		final int updateInterval = new SystemData(context).getUpdateIntervalInMillis();
		// The off setting is stored as a numeric string resource, so it is parsed before being
		// compared with the interval in milliseconds.
		final int updateOff = Integer.parseInt(context.getString(R.string.prefs_value_update_interval_off));
		if (updateInterval != updateOff) {
			final PendingIntent pendingIntent = IntentFactory.getPendingIntentUpdateServiceWeatherSilent(context);
			final long lastUpdate = UpdateServiceWeather.getLastUpdate(context.getContentResolver());
			long nextUpdate = lastUpdate + updateInterval;
			final long currentTime = System.currentTimeMillis();
			// Example: last update at 10:00 with a one hour interval and a boot at 12:00 gives
			// 11:00, which is already past, so the alarm is set for 12:02 instead.
			if (nextUpdate < currentTime) {
				nextUpdate = currentTime + TWO_MINUTES;
			} // if
			IntentFactory.startAlarmService(context, pendingIntent, nextUpdate);
		} // if
	} // onReceive
	
} // class BootCompleted
