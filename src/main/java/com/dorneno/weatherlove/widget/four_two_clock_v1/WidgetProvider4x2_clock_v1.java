/*
 * Handles the clock widget's lifecycle with two repeating alarms: one restarts
 * UpdateWidgetService4x2v1 every minute to redraw the clock, and the other starts WeatherService
 * on the user's update interval. Placement is recorded under the "4x2v1" flag, one of four widget
 * flags shared with the other providers in one preferences file. onEnabled cancels and reschedules
 * both alarms before setting the flag, onDisabled clears the flag before cancelling, and onUpdate
 * only starts the redraw service.
 */
package com.dorneno.weatherlove.widget.four_two_clock_v1;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dorneno.weatherlove.services.WeatherService;

import java.util.Calendar;

public class WidgetProvider4x2_clock_v1 extends AppWidgetProvider {

	/**
	 * Both PendingIntents are built on first use and reused for scheduling and cancelling within
	 * this provider object.
	 */
	private PendingIntent updateIntent = null;
	private PendingIntent weatherIntent = null;
	boolean scheduled = false;

	/**
	 * With cancelExisting false it schedules the per-minute redraw, and with true it cancels it;
	 * unlike the weather alarm, it ignores the widget flags.
	 */
	private void setClockAlarm(Context context, boolean cancelExisting) {

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// The base time is the start of the current hour, so 14:37:22 becomes 14:00:00.000. A
		// trigger time in the past fires at once, and the 60,000 ms period from that base keeps
		// later ticks on whole minutes.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		Intent intent = new Intent(context, UpdateWidgetService4x2v1.class);
		if (updateIntent == null) {
			updateIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		if (cancelExisting == false) {
			// RTC follows wall-clock time and does not wake a sleeping device.
			alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(), (60 * 1000), updateIntent);
		} else {
			alarmManager.cancel(updateIntent);
		}

	}

	/**
	 * Schedules or cancels the weather fetch only while all four widget flags are false, and
	 * passes forceLocation true to WeatherService.
	 */
	private void setWeatherAlarm(Context context, boolean cancelExisting) {
		SharedPreferences prefs = null;
		prefs = context.getSharedPreferences("com.dorneno.weatherlove_preferences", Context.MODE_PRIVATE);

		boolean widget3_state = prefs.getBoolean("4x2v1", false);
		boolean widget2_state = prefs.getBoolean("4x1", false);
		boolean widget1_state = prefs.getBoolean("2x1", false);

		boolean widget4_state = prefs.getBoolean("4x4", false);

		if (!widget3_state && !widget2_state && !widget1_state && !widget4_state) {
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, WeatherService.class);
			intent.putExtra("activity", "none");
			intent.putExtra("forceLocation", true);

			if (weatherIntent == null) {
				weatherIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			}

			if (cancelExisting == false) {
				// The interval is in milliseconds, kept as text: the default 3600000 is one hour,
				// "0" leaves the alarm off, and a non-numeric value throws NumberFormatException.
				String updateInterval = prefs.getString("UPDATEINTERVAL", "3600000");
				if (!updateInterval.equalsIgnoreCase("0")) {
					alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
							Integer.valueOf(updateInterval), weatherIntent);
				}
			} else {
				alarmManager.cancel(weatherIntent);
			}
		}
	}

	private static void saveEnabled(Context context, boolean isEnabled) {
		SharedPreferences.Editor editor = context.getSharedPreferences("com.dorneno.weatherlove_preferences",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("4x2v1", isEnabled);
		editor.commit();
	}

	@Override
	public void onDisabled(Context context) {
		// The flag is cleared first so the weather alarm can be cancelled when no other flagged
		// widget remains.
		saveEnabled(context, false);

		setWeatherAlarm(context, true);
		setClockAlarm(context, true);
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		// Each alarm is cancelled and then rescheduled. The flag is saved only afterwards, so its
		// still-false value lets setWeatherAlarm proceed.
		setClockAlarm(context, true);
		setClockAlarm(context, false);

		setWeatherAlarm(context, true);
		setWeatherAlarm(context, false);

		saveEnabled(context, true);
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// appWidgetIds are not passed on; the service redraws every instance.
		context.startService(new Intent(context, UpdateWidgetService4x2v1.class));

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
