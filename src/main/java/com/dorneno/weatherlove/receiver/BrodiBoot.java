/*
 * Re-arms the periodic WeatherService alarm from the saved update interval whenever this receiver
 * fires. It reads the same preferences file and key as ApplicationWeather.getUpdateInterval.
 */
package com.dorneno.weatherlove.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dorneno.weatherlove.services.WeatherService;

public class BrodiBoot extends BroadcastReceiver{
	
	/********************** VARIABLES ************************************/
	private PendingIntent alarmIntent = null;
       
    /********************** CLASS FUNCTION *********************************/

    @Override
    public void onReceive(Context context, Intent intent) {
    	 // Retrieve saved user parameters
    	 SharedPreferences settingsPrefs = context.getSharedPreferences("com.dorneno.weatherlove_preferences", android.content.Context.MODE_PRIVATE);
         String interval = settingsPrefs.getString("UPDATEINTERVAL", "3600000");

    	// Set a recurring alarm to update weather from loaded location
    	AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	Intent alarmIn = new Intent(context, WeatherService.class);		
		alarmIn.putExtra("activity", "none");
		alarmIn.putExtra("forceLocation", false);
		// Request code 0 with the WeatherService component matches the repeating alarm set by
		// WeatherActivity and ForceWeatherService, so this replaces that schedule instead of
		// adding a second one.
		alarmIntent = PendingIntent.getService(context, 0, alarmIn, PendingIntent.FLAG_CANCEL_CURRENT);
		alarm.cancel(alarmIntent);
    	// The first run fires at once. Its "activity" extra is "none", only four characters, so
    	// WeatherService updates without a toast or vibration.
    	alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), Integer.valueOf(interval), alarmIntent);
    }
}
