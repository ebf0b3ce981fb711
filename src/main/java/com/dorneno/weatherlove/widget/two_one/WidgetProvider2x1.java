/*
 * Keeps the 2x1 widget up to date and shares the periodic WeatherService alarm with the other
 * widget sizes. Each size records whether it is placed as a boolean in one preferences file, and
 * the alarm is only scheduled or cancelled while every one of those flags is false. When the
 * provider is enabled, it resets the alarm before setting its own flag, and when it is disabled,
 * it clears the flag before cancelling. Each update request starts UpdateWidgetService2x1 to
 * redraw the widget.
 */
package com.dorneno.weatherlove.widget.two_one;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dorneno.weatherlove.services.WeatherService;

public class WidgetProvider2x1 extends AppWidgetProvider {

	/**
	 * This is cached per provider object and rebuilt whenever it is null. AlarmManager.cancel
	 * matches on the intent, so a rebuilt PendingIntent still cancels an alarm set from an earlier
	 * one.
	 */
	private PendingIntent pendingIntent = null;

	boolean alarmScheduled = false;

	// Schedules (flag false) or cancels (flag true) the periodic weather update,
	// but only while none of the widgets is marked as enabled
	private void setUpdateAlarm(Context context,boolean flag)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.dorneno.weatherlove_preferences",android.content.Context.MODE_PRIVATE);
		
		if (prefs.getBoolean("4x2v1",false)!=true && prefs.getBoolean("4x1",false)!=true && prefs.getBoolean("2x1",false)!=true && prefs.getBoolean("4x4",false)!=true)
		{
		AlarmManager scheduler = (AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, WeatherService.class);
		intent.putExtra("activity", "none");
		intent.putExtra("forceLocation",false);
	
		if (pendingIntent == null) {
			pendingIntent = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
		}
		
		if (flag==false)
		{
			// The interval is in milliseconds and stored as a string; the default of 3600000 is
			// one hour. A non-numeric value makes Integer.valueOf throw.
			String updateInterval=prefs.getString("UPDATEINTERVAL", "3600000");
			
			if (updateInterval.equalsIgnoreCase("0")== false)
			{
			// The first run fires immediately, and ELAPSED_REALTIME does not wake a sleeping
			// device.
			scheduler.setRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime(), Integer.valueOf(updateInterval).intValue(), pendingIntent);
			}
		} else {
			scheduler.cancel(pendingIntent);
		}
		}
	}
	

	private static void setWidgetEnabledPref(Context context, boolean enabled) {
	     SharedPreferences prefs = context.getSharedPreferences("com.dorneno.weatherlove_preferences", 0);
	     SharedPreferences.Editor editor = prefs.edit();
	     editor.putBoolean("2x1", enabled);
	     // commit writes synchronously, so a setUpdateAlarm call made right after it reads the new
	     // flag.
	     editor.commit();
	}
	
	@Override
	public void onDisabled(Context context) {
		// The "2x1" flag is cleared first, so this widget's own flag doesn't block the cancel.
		setWidgetEnabledPref(context, false);
		setUpdateAlarm(context,true);
		super.onDisabled(context);

	}

	@Override
	public void onEnabled(Context context) {
		// The alarm is cancelled and then rescheduled with the current interval before the "2x1"
		// flag is set, because a set flag would block both calls. If another size's flag is
		// already true, both calls do nothing and the existing alarm is kept.
		setUpdateAlarm(context,true);	
		setUpdateAlarm(context,false);
		setWidgetEnabledPref(context, true);	
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The service redraws through the component name, so every 2x1 instance gets the same
		// views and appWidgetIds is not used.
		context.startService(new Intent(context, UpdateWidgetService2x1.class));
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	
}
