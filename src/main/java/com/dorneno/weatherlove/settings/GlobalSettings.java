package com.dorneno.weatherlove.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceActivity;

import com.dorneno.weatherlove.ApplicationWeather;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.services.WeatherService;
import com.dorneno.weatherlove.widget.four_four.UpdateWidgetService4x4;
import com.dorneno.weatherlove.widget.four_one.UpdateWidgetService4x1;
import com.dorneno.weatherlove.widget.four_two_clock_v1.UpdateWidgetService4x2v1;
import com.dorneno.weatherlove.widget.two_one.UpdateWidgetService2x1;

/**
 * Preference screen for app-wide settings. Its SettingsChangeListener receives preference changes
 * only while the activity is in the foreground.
 */
public class GlobalSettings extends PreferenceActivity {

  /** Progress dialog closed by dismissProgress() */
  static ProgressDialog progressDialog;

  /** Instance of the application wide data cache */
  ApplicationWeather app;
  /** Preference listener that reacts to preference changes */
  SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
  /** Pending intent used to schedule the weather service */
  private PendingIntent alarmIntent = null;
  boolean locationForced = false;
  boolean locationEnabled = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Load the preferences from an XML resource
    addPreferencesFromResource(R.xml.globalsettings);

    // Get a reference to the application wide data cache
    app = (ApplicationWeather) getApplication();

    // Create new Preference listener that reacts to changes
    preferenceListener = new SettingsChangeListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    // Register our preference listener
    getPreferenceScreen().getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(preferenceListener);
    super.onResume();
  }

  /**
   * Unregistering here pairs with the registration in onResume, so each resume adds the listener
   * once and it never reacts while the activity is paused.
   */
  @Override
  public void onPause() {
    // Remove preference listener
    getPreferenceScreen().getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    super.onPause();
  }

  /**
   * Dismiss the progress dialog associated with this activity, if there is one.
   * 
   * @return void
   **/
  public static void dismissProgress() {
    // progressDialog is static and never assigned in this class, so it may still be null here; the
    // check turns the call into a no-op then.
    if (progressDialog != null) progressDialog.dismiss();
  }

  /**
   * Schedule updates on regular intervals or stop them. If there is already an instance running,
   * then cancel.
   * 
   * @param aStopAll
   *          Whether to cancel or not.
   * @return void
   **/
  final void scheduleUpdates(boolean aStopAll) {
    AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    // The interval is milliseconds held as text and read with Integer.valueOf, so a non-numeric
    // value throws NumberFormatException.
    String updateDuration = app.getUpdateInterval();

    Intent i = new Intent(app, WeatherService.class);
    // Pass in the name of the activity
    i.putExtra("activity", "GlobalSettings");
    // Pass in whether location should be forced
    i.putExtra("forceLocation", false);

    // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, so the extras set above take
    // effect; am.cancel then clears alarms scheduled with it.
    alarmIntent = PendingIntent.getService(app, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

    // Remove any old instances
    am.cancel(alarmIntent);

    // When stopAll is set, we just cancel anything and start nothing
    if (!aStopAll) {
      // Start a weather check right away
      app.startService(i);

      // Schedule a weather check update to occur only after specific intervals
      if (!updateDuration.equalsIgnoreCase("0")) {
        alarmIntent = PendingIntent.getService(app, 0, new Intent(app, WeatherService.class),
            PendingIntent.FLAG_CANCEL_CURRENT);
        // This second schedule first fires one interval from now, e.g. "3600000" runs in one hour
        // and then hourly.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
            + Integer.valueOf(updateDuration), Integer.valueOf(updateDuration), alarmIntent);
      }
    }
  }

  /**
   * Starts all widgets that have been enabled. The details for this are stored as preferences.
   * 
   * @param aContext
   *          Application context
   * @return void
   **/
  public final void startWidgetServices(Context aContext) {

    // Each flag is written by the matching widget provider when it is enabled or disabled. Flags
    // are independent, so several services may start, and each one started is logged.
    if (app.getBooleanPref("4x2v1")) {
      aContext.startService(new Intent(aContext, UpdateWidgetService4x2v1.class));
      app.logEvent("Preferences", "Widget", "4x2v1");
    }

    if (app.getBooleanPref("4x1")) {
      aContext.startService(new Intent(aContext, UpdateWidgetService4x1.class));
      app.logEvent("Preferences", "Widget", "4x1");
    }
    if (app.getBooleanPref("2x1")) {
      aContext.startService(new Intent(aContext, UpdateWidgetService2x1.class));
      app.logEvent("Preferences", "Widget", "2x1");
    }
    if (app.getBooleanPref("4x4")) {
      aContext.startService(new Intent(aContext, UpdateWidgetService4x4.class));
      app.logEvent("Preferences", "Widget", "4x4");
    }
  }

}
