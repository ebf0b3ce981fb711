/*
 * Handles the 4x1 widget's lifecycle broadcasts: it records under the "4x1" preference whether the
 * widget is placed, schedules or cancels a repeating WeatherService start, and hands each redraw
 * to UpdateWidgetService4x1. The alarm code reads four widget flags kept in one shared preferences
 * file and acts only when all four are false, so the order of the saveEnabled and setAlarm calls
 * decides whether the alarm is touched.
 */
package com.dorneno.weatherlove.widget.four_one;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dorneno.weatherlove.services.WeatherService;

public class WidgetProvider4x1 extends AppWidgetProvider {

    /**
     * Created on the first setAlarm pass that gets past the flag check, then reused for both
     * scheduling and cancelling in this provider object.
     */
    private PendingIntent alarmIntent = null;
    boolean scheduled = false;

    /**
     * With cancelExisting false it schedules the fetch alarm, and with true it cancels it; either
     * way it does nothing while any of the four widget flags is set.
     */
    private void setAlarm(Context context, boolean cancelExisting) {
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
            intent.putExtra("forceLocation", false);

            if (alarmIntent == null) {
                // Request code 0 with FLAG_CANCEL_CURRENT replaces any existing PendingIntent for
                // the same intent, so the alarm carries these extras.
                alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            if (cancelExisting == false) {
                // The interval is in milliseconds, stored as text: the default 3600000 is one hour
                // and "0" leaves the alarm off. A non-numeric value makes Integer.valueOf throw
                // NumberFormatException.
                String updateInterval = prefs.getString("UPDATEINTERVAL", "3600000");
                if (!updateInterval.equalsIgnoreCase("0")) {
                    // ELAPSED_REALTIME with the current elapsed time as the first trigger starts a
                    // fetch at once and does not wake a sleeping device.
                    alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                            Integer.valueOf(updateInterval), alarmIntent);
                }
            } else {
                alarmManager.cancel(alarmIntent);
            }
        }
    }

    private static void saveEnabled(Context context, boolean isEnabled) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.dorneno.weatherlove_preferences",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("4x1", isEnabled);
        editor.commit();
    }

    @Override
    public void onDisabled(Context context) {
        // Clearing the flag first lets setAlarm see all flags false when this was the last flagged
        // widget, so the alarm gets cancelled.
        saveEnabled(context, false);

        setAlarm(context, true);
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        // Cancel then schedule replaces any earlier alarm. The flag is saved only afterwards, so
        // this widget's still-false value does not block setAlarm.
        setAlarm(context, true);
        setAlarm(context, false);

        saveEnabled(context, true);
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // appWidgetIds are not forwarded; the service redraws all instances of the component.
        context.startService(new Intent(context, UpdateWidgetService4x1.class));
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
