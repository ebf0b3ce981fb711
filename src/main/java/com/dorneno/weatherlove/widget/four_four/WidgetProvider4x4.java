package com.dorneno.weatherlove.widget.four_four;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.dorneno.weatherlove.services.WeatherService;

/**
 * Keeps the "4x4" flag in shared preferences and schedules WeatherService while widgets exist.
 */
public class WidgetProvider4x4 extends AppWidgetProvider {

  /** Pending intent to schedule the weather service */
  private PendingIntent alarmIntent = null;
  boolean updating = false;

  /**
   * Schedule updates. Set it to repeat at the user specified interval.
   * 
   * @param aContext
   *          application context
   * @param aStopAll
   *          should we cancel everything or not
   * @return void
   **/
  private void scheduleAlarm(Context aContext, boolean aStopAll) {
    // Uses the package name plus "_preferences", the file Android uses for default shared
    // preferences, so the widget flags sit beside the app's settings.
    SharedPreferences settings = aContext.getSharedPreferences(
        "com.dorneno.weatherlove_preferences", Context.MODE_PRIVATE);

    // Alarms change only when no widget flag is set. onEnabled runs this before saving "4x4" as
    // true, and onDisabled after saving false, so another enabled widget keeps its alarm
    // untouched.
    if (!settings.getBoolean("4x2v1", false) && !settings.getBoolean("4x1", false)
        && !settings.getBoolean("2x1", false) && !settings.getBoolean("4x4", false)) {
      AlarmManager alarmManager = (AlarmManager) aContext.getSystemService(Context.ALARM_SERVICE);

      Intent mainIntent = new Intent(aContext, WeatherService.class);
      mainIntent.putExtra("activity", "none");
      mainIntent.putExtra("forceLocation", false);

      // Built once per provider instance, so the cancel and schedule calls in onEnabled share one
      // PendingIntent.
      if (alarmIntent == null) alarmIntent = PendingIntent.getService(aContext, 0, mainIntent,
          PendingIntent.FLAG_CANCEL_CURRENT);

      // When stopAll is set, we just cancel anything and start nothing
      if (!aStopAll) {

        // Defaults to 3600000 ms (one hour) when no interval is stored. The first run is
        // immediate.
        String interval = settings.getString("UPDATEINTERVAL", "3600000");

        // Don't schedule updates when interval is set to manual (0)
        if (!interval.equalsIgnoreCase("0")) {
          alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
              Integer.valueOf(interval), alarmIntent);
        }
      } else {
        alarmManager.cancel(alarmIntent);
      }
    }
  }

  /**
   * Update the preferences file with widget status.
   * 
   * @param aContext
   *          application context
   * @param aState
   *          whether the widget is enabled
   * @return void
   **/
  private static void saveEnabledState(Context aContext, boolean aState) {
    SharedPreferences.Editor editor = aContext.getSharedPreferences(
        "com.dorneno.weatherlove_preferences", Context.MODE_PRIVATE).edit();

    editor.putBoolean("4x4", aState);
    // commit writes synchronously, so the flag is stored before scheduleAlarm reads it in
    // onDisabled.
    editor.commit();
  }

  @Override
  public void onDisabled(Context aContext) {
    // Update state
    saveEnabledState(aContext, false);
    // Cancel all
    scheduleAlarm(aContext, true);
    // Finish off
    super.onDisabled(aContext);
  }

  @Override
  public void onEnabled(Context aContext) {
    // Remove all other pending services if any
    scheduleAlarm(aContext, true);
    // Set scheduler to create new intent
    scheduleAlarm(aContext, false);
    // Update state
    saveEnabledState(aContext, true);
    // Finish off
    super.onEnabled(aContext);
  }

  @Override
  public void onUpdate(Context aContext, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    // Refresh the widget
    aContext.startService(new Intent(aContext, UpdateWidgetService4x4.class));
    // Finish off
    super.onUpdate(aContext, appWidgetManager, appWidgetIds);
  }

}
