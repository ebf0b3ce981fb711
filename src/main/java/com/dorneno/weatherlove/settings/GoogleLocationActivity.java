package com.dorneno.weatherlove.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dorneno.weatherlove.ApplicationWeather;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.location.CityProvider;
import com.dorneno.weatherlove.services.WeatherService;

/**
 * Lets the user either type a location or turn on geolocation. OK stores the choice and starts a
 * weather fetch whose results come back through messageHandler.
 */
public class GoogleLocationActivity extends Activity {

  /** Progress dialog shown while fresh data is fetched */
  static ProgressDialog progressDialog;
  /** Instance of the application wide data cache */
  ApplicationWeather app;
  /** Instance of the geolocation lookup provider */
  CityProvider cityProvider;
  /** Handler of asynchronous messages */
  private Handler messageHandler = new LocationHandler(this);
  /** Pending intent to schedule the weather service */
  private PendingIntent alarmIntent = null;
  /** Container that holds location set by the user */
  EditText locationInput;
  /** Container that holds whether geolocation is enabled */
  CheckBox geolocationCheckBox;

  /**
   * Show a dialog in which the user picks one of the found cities.
   * 
   * @param activity
   *          the activity that shows the dialog
   * @return void
   **/
  static void showCityDialog(GoogleLocationActivity activity) {
    ArrayAdapter adapter = new ArrayAdapter<>(activity,
        android.R.layout.simple_spinner_dropdown_item, activity.cityProvider.getCityNames());
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setIcon(android.R.drawable.ic_menu_search);
    builder.setTitle(R.string.select_your_city);
    // Index -1 leaves every city unchecked, so the listener runs only on an explicit pick. The
    // list comes from cityProvider.getCityNames(), which must already hold search results.
    builder.setSingleChoiceItems(adapter, -1, new CitySelectionListener(activity));
    builder.show();
  }

  /**
   * Called when the activity is created
   * 
   * @param Bundle
   *          of the saved state
   * @return void
   **/
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.google_location_activity);

    // Get a reference to the application wide data cache
    app = (ApplicationWeather) getApplication();

    // Text box where the user can enter a location
    locationInput = ((EditText) findViewById(R.id.et_googleLocationActivity_location));
    locationInput.requestFocus();
    // The hint shows the current location, so leaving the box empty on OK keeps that location.
    locationInput.setHint(app.getLocationLongName());

    // Get location and check or uncheck the geolocation checkbox
    geolocationCheckBox = (CheckBox) findViewById(R.id.cb_googleLocationActivity_geolocation);
    boolean geoLocated = app.isGeolocationEnabled();
    geolocationCheckBox.setChecked(geoLocated);

    // The text box is only editable when geolocation is off
    if (geoLocated) {
      locationInput.setEnabled(false);
    } else {
      locationInput.setEnabled(true);
    }
    
    // Handle checking and unchecking of the geolocation checkbox
    geolocationCheckBox.setOnCheckedChangeListener(new GeolocationToggleListener(this));
  }

  /**
   * Called when the activity resumes
   * 
   * @param None
   * @return void
   **/
  @Override
  protected void onResume() {
    // Runs on every resume, so returning to this screen counts as another page view.
    app.trackPageView("/GoogleLocationActivity");
    super.onResume();
  }

  /**
   * Called with the OK button was pressed
   * 
   * @param View
   *          reference to the view
   * @return void
   **/
  public void LocationActivityOK(View view) {

    // If there is Internet connectivity available
    if (app.isNetworkAvailable()) {

      // If geolocation wasn't enabled ...
      if (!geolocationCheckBox.isChecked()) {
        // turn geolocation off
        updateWeather(false);
        // No location entered: keep the current one
        if (locationInput.getText().toString().equalsIgnoreCase("")) {
          // Geolocation has already been turned off above even though no new location was typed.
          // The toast joins R.string.location, the hint and R.string.set with spaces.
          Toast
              .makeText(
                  this,
                  getString(R.string.location) + " " + locationInput.getHint().toString() + " "
                      + getString(R.string.set), Toast.LENGTH_SHORT).show();
          finish();
        } else {
          // Search for location data
          new LocationFetchTask(this).execute();
        }
      } else {
        // Turn geolocation on
        updateWeather(true);
        // Show the progress dialog
        progressDialog = ProgressDialog.show(this, getString(R.string.processing),
            getString(R.string.fetching_fresh_data), true, false);
        // Fetch weather data
        scheduleWeatherService();
      }
    } else {
      // We were unable to connect to the Internet
      Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Set whether our location should be discovered every time.
   * 
   * @param aStatus
   * @return void
   **/
  private void updateWeather(boolean aStatus) {
    // Only stores the geolocation flag. The fetch itself is started separately, by
    // scheduleWeatherService or LocationFetchTask.
    app.setGeolocationEnabled(aStatus);
  }

  /**
   * Turn off the activity.
   * 
   * @param view
   * @return void
   **/
  public void LocationActivityCancel(View view) {
    // Leaves without changing any setting.
    finish();
  }

  /**
   * Schedule updates, passing along whether geolocation is on
   * 
   * @param None
   * @return void
   **/
  final void scheduleWeatherService() {
    AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    // Milliseconds as text; Integer.valueOf throws NumberFormatException on a non-numeric value.
    String updateDuration = app.getUpdateInterval();

    Intent i = new Intent(app, WeatherService.class);
    // Pass in the name of the activity
    i.putExtra("activity", "GoogleLocationActivity");
    // Pass in whether location should be forced
    i.putExtra("forceLocation", app.isGeolocationEnabled());

    // messageHandler was created with this activity, on its main thread, so replies the service
    // sends through this Messenger are handled there.
    Messenger messenger = new Messenger(messageHandler);
    i.putExtra("com.dorneno.weatherlove.services.EXTRA_MESSAGE", messenger);

    // FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent, so the current geolocation
    // flag and Messenger are the ones delivered.
    alarmIntent = PendingIntent.getService(app, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

    // Remove any old instances
    am.cancel(alarmIntent);

    // Start a weather check right away
    app.startService(i);

    // Schedule a weather check update to occur only after specific intervals
    if (!updateDuration.equalsIgnoreCase("0")) {
      alarmIntent = PendingIntent.getService(app, 0, new Intent(app, WeatherService.class),
          PendingIntent.FLAG_CANCEL_CURRENT);
      // First run is one interval from now, e.g. "1800000" fires in 30 minutes and every 30
      // minutes after.
      am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
          + Integer.valueOf(updateDuration), Integer.valueOf(updateDuration), alarmIntent);
    }
  }
}
