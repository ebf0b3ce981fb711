/*
 * Manages device location for the app. At startup it registers passive location updates and, when
 * no location is stored in the default shared preferences, seeds one from the providers' last
 * known fixes. forceLocationUpdate starts a network request broadcast to LocationChangedReceiver
 * and arms a 10-second timeout. If the static isLocationRequested flag is still set when the
 * timeout fires, updates are stopped and LocationServiceWeather is started with a forced update.
 * The last location is stored under five preference keys and read back into a new Location.
 */
package com.dorneno.weatherlove.core;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorneno.weatherlove.core.factory.LocationFactory;
import com.dorneno.weatherlove.core.receiver.LocationChangedReceiver;
import com.dorneno.weatherlove.core.receiver.PassiveLocationChangedReceiver;
import com.dorneno.weatherlove.core.service.weather.LocationServiceWeather;

public class WeatherloveCoreApplication extends Application {

    /**
     * Set by each forceLocationUpdate call and sent to LocationServiceWeather as the
     * is_update_from_widget extra when the timeout fires.
     */
    public static boolean isFromWidget;

    /**
     * Set by forceLocationUpdate and cleared by stopLocationUpdates; the timeout starts the
     * weather service only while it is still true.
     */
    public static boolean isLocationRequested;

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            handler = new Handler();
            // Cleared at start: no network request counts as pending until forceLocationUpdate
            // sets it.
            isLocationRequested = false;

            startPassiveLocationUpdates(this);
            // Seeding happens only when a stored location key is missing, so an existing saved
            // location is not overwritten here.
            if (getlastKnownLocation(this) == null) {
                Location bestLocation = null;

                LocationManager locationManager = (LocationManager) this
                        .getSystemService(Context.LOCATION_SERVICE);

                Location lastKnownLocationByNetwork = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                Location lastKnownLocationByGPS = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location lastKnownLocationByPassive = locationManager
                        .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                // The network fix is the starting point when present and is then compared with the
                // GPS and passive fixes through LocationFactory.getBetterLocation. Without it, GPS
                // is the start. The passive fix alone is used only when both others are null.
                if (lastKnownLocationByNetwork != null) {
                    bestLocation = lastKnownLocationByNetwork;
                    bestLocation = LocationFactory.getBetterLocation(
                            bestLocation, lastKnownLocationByGPS);
                    bestLocation = LocationFactory.getBetterLocation(
                            bestLocation, lastKnownLocationByPassive);
                } else if (lastKnownLocationByGPS != null) {
                    bestLocation = lastKnownLocationByGPS;
                    bestLocation = LocationFactory.getBetterLocation(
                            bestLocation, lastKnownLocationByPassive);
                } else if (lastKnownLocationByPassive != null) {
                    bestLocation = lastKnownLocationByPassive;
                }

                if (bestLocation != null) {
                    setLastLocation(this, bestLocation);
                }
            }
        } catch (UnsupportedOperationException e) {
            // Raised by the location calls when the device has no location providers; it is
            // logged, and the setup steps after the failing call are skipped.
            Log.d("TestApplication",
                    "UnsupportedOperationException thrown - the device doesn't have any location providers");
        }
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            System.out.println("runnable - isLocationRequested: "
                    + isLocationRequested);
            if (isLocationRequested) {
                stopLocationUpdates(WeatherloveCoreApplication.this);
                Intent i = new Intent(WeatherloveCoreApplication.this,
                        LocationServiceWeather.class);
                i.putExtra("com.dorneno.weatherlove.data:is_first_update", false);
                i.putExtra("com.dorneno.weatherlove.data:is_update_forced", true);
                i.putExtra("com.dorneno.weatherlove.data:is_update_from_widget", isFromWidget);
                startService(i);
            }
        }
    };

    /**
     * Registers a broadcast to PassiveLocationChangedReceiver with zero minimum time and distance;
     * request code 0 with FLAG_UPDATE_CURRENT gives a matching PendingIntent each time, which
     * stopPassiveLocationUpdates needs to remove this registration.
     */
    public static final void startPassiveLocationUpdates(Context context) {
        Intent i = new Intent(context, PassiveLocationChangedReceiver.class);
        PendingIntent passiveOperation = PendingIntent.getBroadcast(context, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT);

        requestLocationUpdates(context, LocationManager.PASSIVE_PROVIDER,
                passiveOperation);
    }

    /**
     * Requests network fixes broadcast to LocationChangedReceiver, then posts a 10*1000 ms timeout
     * on a new Handler, which must be created on a thread with a Looper, such as the main thread.
     */
    public static void startLocationUpdates(Context context) {
        Intent i = new Intent(context, LocationChangedReceiver.class);
        PendingIntent networkOperation = PendingIntent.getBroadcast(context, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT);

        requestLocationUpdates(context, LocationManager.NETWORK_PROVIDER,
                networkOperation);

        // If no location arrived within 10 seconds, stop listening and force a weather update
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                System.out.println("runnable - isLocationRequested: "
                        + isLocationRequested);
                // The timeout acts only if nothing cleared the flag within the 10 seconds; it then
                // removes the network request and asks LocationServiceWeather for a forced update
                // that is not a first update.
                if (isLocationRequested) {
                    stopLocationUpdates(context);
                    Intent i = new Intent(context, LocationServiceWeather.class);
                    i.putExtra("com.dorneno.weatherlove.data:is_first_update", false);
                    i.putExtra("com.dorneno.weatherlove.data:is_update_forced", true);
                    i.putExtra("com.dorneno.weatherlove.data:is_update_from_widget",
                            isFromWidget);
                    context.startService(i);
                }
            }
        }, 10*1000);
    }

    public static final void stopPassiveLocationUpdates(Context context) {
        Intent i = new Intent(context, PassiveLocationChangedReceiver.class);
        PendingIntent passiveOperation = PendingIntent.getBroadcast(context, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT);
        removeUpdates(context, passiveOperation);
    }

    /**
     * Builds the same PendingIntent as startLocationUpdates so removeUpdates matches that
     * registration, and clears isLocationRequested so a pending timeout does nothing.
     */
    public static final void stopLocationUpdates(Context context) {
        Intent i = new Intent(context, LocationChangedReceiver.class);
        PendingIntent networkOperation = PendingIntent.getBroadcast(context, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT);
        removeUpdates(context, networkOperation);

        isLocationRequested = false;
    }

    private static final void removeUpdates(Context context,
            PendingIntent pendingIntent) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(pendingIntent);
    }

    private static final void requestLocationUpdates(Context context,
            String provider, PendingIntent pendingIntent) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(provider, 0, 0, pendingIntent);
    }

    /**
     * The flags are set before startLocationUpdates so the timeout sees the request as pending;
     * the refresh broadcast is sent before updates are requested.
     */
    public static void forceLocationUpdate(Context context,
            boolean isFromWidget) {
        WeatherloveCoreApplication.isFromWidget = isFromWidget;
        isLocationRequested = true;
        context.sendBroadcast(new Intent(
                "com.dorneno.weatherlove.ACTION_REFRESH_PROGRESS_BAR"));
        startLocationUpdates(context);
    }

    public static final Location getlastKnownLocation(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());

        return getLastLocation(prefs);

    }

    /**
     * Returns null unless all five keys are present; when they are, the stored values are read, so
     * the defaults passed to the getters are not used.
     */
    public static final Location getLastLocation(SharedPreferences prefs) {
        Location location = null;

        if (prefs.contains("LFT_SP_KEY_LAST_LOCATION_UPDATE_LAT")
                && prefs.contains("LFT_SP_KEY_LAST_LOCATION_UPDATE_LNG")
                && prefs.contains("LFT_SP_KEY_LAST_LOCATION_UPDATE_ACCURACY")
                && prefs.contains("LFT_SP_KEY_LAST_LOCATION_UPDATE_PROVIDER")
                && prefs.contains("LFT_SP_KEY_LAST_LOCATION_UPDATE_TIME")) {
            // Truncates again to six decimals: for 48.8566131, times 1e6 is about 48856613.1, the
            // int cast drops the fraction to 48856613, and dividing gives about 48.856613 as a
            // float.
            float lastLat = ((int) (prefs.getFloat(
                    "LFT_SP_KEY_LAST_LOCATION_UPDATE_LAT",
                    -2.1474836E09F) * 1e6f)) / 1e6f;
            float lastLng = ((int) (prefs.getFloat(
                    "LFT_SP_KEY_LAST_LOCATION_UPDATE_LNG",
                    -2.1474836E09F) * 1e6f)) / 1e6f;
            int lastAccuarcy = prefs.getInt(
                    "LFT_SP_KEY_LAST_LOCATION_UPDATE_ACCURACY",
                    Integer.MAX_VALUE);
            String lastProvivder = prefs.getString(
                    "LFT_SP_KEY_LAST_LOCATION_UPDATE_PROVIDER",
                    LocationManager.PASSIVE_PROVIDER);
            long lastTime = prefs.getLong(
                    "LFT_SP_KEY_LAST_LOCATION_UPDATE_TIME",
                    2147483647L);

            // Construct a new Location Object.
            location = new Location(lastProvivder);
            // Accuracy comes back as whole meters because it was stored with an int cast.
            location.setLatitude(lastLat);
            location.setLongitude(lastLng);
            location.setAccuracy(lastAccuarcy);
            location.setTime(lastTime);
        }

        return location;
    }

    public static final void setLastLocation(Context context, Location location) {
        // Get the prefs, and get an instance of the editor.
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor prefsEditor = prefs.edit();
        setLastLocation(prefsEditor, location);
    }

    /**
     * A null location leaves the preferences unchanged and commits nothing.
     */
    public static final void setLastLocation(
            SharedPreferences.Editor prefsEditor, Location location) {
        // Store details if there's actually a Location passed in.
        if (location != null) {
            // Truncate the Location to 6 decimal places.
            float thisLat = ((int) (location.getLatitude() * 1e6)) / 1e6f;
            // Multiplying by 1e6 stays inside int range because latitude and longitude lie within
            // ±180, at most 180000000; the cast truncates toward zero, so -33.8688197 becomes
            // -33.868819 rather than being rounded.
            float thisLng = ((int) (location.getLongitude() * 1e6)) / 1e6f;

            // Update preferences with the latest location details.
            prefsEditor.putLong("LFT_SP_KEY_LAST_LOCATION_UPDATE_TIME",
                    location.getTime());
            prefsEditor.putFloat("LFT_SP_KEY_LAST_LOCATION_UPDATE_LAT",
                    thisLat);
            prefsEditor.putFloat("LFT_SP_KEY_LAST_LOCATION_UPDATE_LNG",
                    thisLng);
            // The fractional part of the accuracy is dropped, so 12.7 is stored as 12.
            prefsEditor.putInt("LFT_SP_KEY_LAST_LOCATION_UPDATE_ACCURACY",
                    (int) location.getAccuracy());
            prefsEditor.putString(
                    "LFT_SP_KEY_LAST_LOCATION_UPDATE_PROVIDER",
                    location.getProvider());
            // commit writes synchronously, so a later getLastLocation sees the new values.
            prefsEditor.commit();
        }
    }

}
