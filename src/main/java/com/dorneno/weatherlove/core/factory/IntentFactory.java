/*
 * Builds the intents that start the weather and marine update services, either at once through
 * startService or later through an AlarmManager alarm. Each service intent carries an action made
 * from the service class name plus "IntentAction". Options travel as boolean and Uri extras under
 * "com.dorneno.weatherlove.data:" keys. startNextDataUpdate reads the update interval from
 * SystemData and, unless it equals the "off" value, schedules the silent weather or marine service
 * that far ahead. Scheduling cancels any matching alarm first, so each service has at most one
 * alarm pending.
 */
package com.dorneno.weatherlove.core.factory;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorneno.weatherlove.core.R;
import com.dorneno.weatherlove.core.service.marine.UpdateServiceMarine;
import com.dorneno.weatherlove.core.service.marine.UpdateServiceMarineSilent;
import com.dorneno.weatherlove.core.service.marine.UpdateSingleServiceMarine;
import com.dorneno.weatherlove.core.service.weather.UpdateServiceWeather;
import com.dorneno.weatherlove.core.service.weather.UpdateServiceWeatherForced;
import com.dorneno.weatherlove.core.service.weather.UpdateServiceWeatherSilent;
import com.dorneno.weatherlove.core.service.weather.UpdateSingleServiceWeather;
import com.dorneno.weatherlove.core.struct.SystemData;

import java.text.DateFormat;
import java.util.Date;

public class IntentFactory {

	
	/**
	 * Appended to the service class name to form each intent's action.
	 */
	private static final String ACTION				= "IntentAction";

	private static final String TAG					= "IntentFactory";


	/**
	 * Schedules the next silent data update unless updating is switched off.
	 */
	public static final void startNextDataUpdate( Context context, boolean isWeatherLocation ) {
		
		// Interval in milliseconds, held as an int.
		int updateInterval 	= (new SystemData( context )).getUpdateIntervalInMillis();

		// The "off" setting is a numeric string resource; if it cannot be parsed as an int,
		// Integer.parseInt throws NumberFormatException.
		if ( updateInterval != Integer.parseInt( context.getString( R.string.prefs_value_update_interval_off ) )) {

			// Weather locations get the silent weather service; all others get the silent marine
			// service.
			PendingIntent pi		= isWeatherLocation ? IntentFactory.getPendingIntentUpdateServiceWeatherSilent( context ) 
															: IntentFactory.getPendingIntentUpdateServiceMarineSilent( context );
			// Read once so the alarm time and both log lines show the same moment; with an
			// interval of 3600000, the alarm fires one hour after this instant.
			final long currentTime	= System.currentTimeMillis();
			
			IntentFactory.startAlarmService( context, pi, ( currentTime + updateInterval ));				

			LogFactory.toLog( IntentFactory.TAG, LogFactory.TagType.NEXT_DATA_REFRESH, 
					DateFormat.getDateTimeInstance().format((new Date( currentTime + updateInterval ))) );
			// Also appends the next update time to log.txt through UpdateServiceWeather.
			UpdateServiceWeather.appendLog( context, "log.txt", "next data update = " + 
					DateFormat.getDateTimeInstance().format((new Date( currentTime + updateInterval ))) );
		}
	}

	public static final void startAlarmService( Context context, PendingIntent pi, long startTime ) {

	    AlarmManager am	= (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
		
		// Cancelling first removes any alarm whose PendingIntent matches this one, so repeated
		// scheduling moves the alarm instead of adding another.
		am.cancel( pi );
		// RTC takes wall-clock milliseconds, like System.currentTimeMillis(), and does not wake a
		// sleeping device; the alarm fires once and does not repeat.
		am.set( AlarmManager.RTC, startTime, pi );
	}

	public static final PendingIntent getPendingIntentUpdateServiceForced( Context context ) {
		 return IntentFactory.getPendingIntentService( context, 
				 IntentFactory.getIntentService( context, UpdateServiceWeatherForced.class ));
	}
	
	public static final PendingIntent getPendingIntentUpdateServiceWeatherSilent( Context context ) {
		 return IntentFactory.getPendingIntentService( context, 
				 IntentFactory.getIntentService( context, UpdateServiceWeatherSilent.class ));
	}
	
	public static final PendingIntent getPendingIntentUpdateServiceMarineSilent( Context context ) {
		 return IntentFactory.getPendingIntentService( context, 
				 IntentFactory.getIntentService( context, UpdateServiceMarineSilent.class ));
	}
	
	/**
	 * Starts the full weather update service, marked as forced and as not started from a widget.
	 */
	public static final void startUpdateServiceWeather( Context context ) {
		  Bundle b = new Bundle();
			  b.putBoolean( "com.dorneno.weatherlove.data:is_update_forced", true );
			  b.putBoolean( "com.dorneno.weatherlove.data:is_update_from_widget", false );
			  
		  context.startService( IntentFactory.getIntentService( context, UpdateServiceWeather.class, b ));
	}
	
	/**
	 * The marine counterpart, with the same two flags.
	 */
	public static final void startUpdateServiceMarine( Context context ) {
		  Bundle b = new Bundle();
			  b.putBoolean( "com.dorneno.weatherlove.data:is_update_forced", true );
			  b.putBoolean( "com.dorneno.weatherlove.data:is_update_from_widget", false );
			  
		  context.startService( IntentFactory.getIntentService( context, UpdateServiceMarine.class, b ));
	}
	
	/**
	 * Starts the single-location weather update for the row at uri, passing the caller's three
	 * flags as extras.
	 */
	public static final void startUpdateSingleServiceWeather( Context context, Uri uri, boolean isFirstUpdate, 
			boolean isUpdateForced, boolean isFromWidget ) {
		  Bundle b = new Bundle();
		  	  b.putParcelable( "com.dorneno.weatherlove.data:uri", uri );
		  	  b.putBoolean( "com.dorneno.weatherlove.data:is_first_update", isFirstUpdate );
		  	  b.putBoolean( "com.dorneno.weatherlove.data:is_update_forced", isUpdateForced );
		      b.putBoolean( "com.dorneno.weatherlove.data:is_update_from_widget", isFromWidget );
		 
		  context.startService( IntentFactory.getIntentService( context, UpdateSingleServiceWeather.class, b ));
	}

	/**
	 * The marine counterpart, using the same extra keys.
	 */
	public static final void startUpdateSingleServiceMarine( Context context, Uri uri, boolean isFirstUpdate, 
			boolean isUpdateForced, boolean isFromWidget ) {
		  Bundle b = new Bundle();
		  	  b.putParcelable( "com.dorneno.weatherlove.data:uri", uri );
		  	  b.putBoolean( "com.dorneno.weatherlove.data:is_first_update", isFirstUpdate );
		  	  b.putBoolean( "com.dorneno.weatherlove.data:is_update_forced", isUpdateForced );
		      b.putBoolean( "com.dorneno.weatherlove.data:is_update_from_widget", isFromWidget );
		 
		  context.startService( IntentFactory.getIntentService( context, UpdateSingleServiceMarine.class, b ));
	}

	private static final PendingIntent getPendingIntentService( Context context, Intent intent ) {
		// Uses request code 0 with FLAG_UPDATE_CURRENT. Intents that are equal by action and
		// component share one PendingIntent, and a later call replaces its extras rather than
		// creating a new one.
		return PendingIntent.getService( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	}
	
	private static final PendingIntent getPendingIntentActivity( Context context, Intent intent ) {
		return PendingIntent.getActivity( context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	}

	private static final Intent getIntentService( Context context, Class<?> intentServiceClass ) {
		Intent intent = new Intent(context, intentServiceClass);
		   // Together with the component, the action forms the intent's identity when a
		   // PendingIntent is matched or cancelled.
		   intent.setAction( intentServiceClass.getName() + ACTION );
		
		return intent;
	}

	public static final Intent getIntentService( Context context, Class<?> intentServiceClass, Bundle b ) {
		// replaceExtras drops any extras the intent already had and installs those in the bundle.
		return ( getIntentService( context, intentServiceClass ).replaceExtras( b ));
	}

}
