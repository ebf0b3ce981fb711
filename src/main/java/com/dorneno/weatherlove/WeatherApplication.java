package com.dorneno.weatherlove;

import android.util.Log;

import com.dorneno.weatherlove.core.WeatherloveCoreApplication;

/**
 * The application: core's location start-up, plus the analytics calls the screens make. There is
 * no analytics server, so events and exceptions go to the log.
 */
public class WeatherApplication extends WeatherloveCoreApplication {

    private static final String TAG = "WeatherApplication";

    public void sendEvent(String category, String action, String label, long value) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
    }

    public void sendException(String description, Exception e, boolean fatal) {
        Log.e(TAG, "exception " + description + (fatal ? " (fatal)" : ""), e);
    }
}
