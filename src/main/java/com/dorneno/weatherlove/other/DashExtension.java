/*
 * Publishes the selected city's weather to DashClock, reading current conditions and a two-day
 * forecast through the app's content provider. The city id comes from the preference file that
 * DashExtensionSettings writes. DashClock's update callbacks and a local broadcast sent by
 * updateDashClock both lead to publishData. publishData asks getMeSomeData to fill the shared
 * instance fields, then reads them to build the card. When no data is found, the card instead
 * opens the settings screen so a city can be chosen.
 */
package com.dorneno.weatherlove.other;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseHelper;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityService;
import com.dorneno.weatherlove.widget.widget4x4.simple.Widget4x4SimpleService;

public class DashExtension extends DashClockExtension {
    private static final String TAG = "DashExtension";
    /**
     * Holds the chosen location's row id as a decimal string in the PREF_NAME file, and
     * getMeSomeData parses it back with Long.parseLong.
     */
    public static final String PREF_CITY_KEY = "pref_dashclock_city";
    public static final String PREF_CITY_NAME= "pref_dashclock_city_name";
    public static final String PREF_NAME = "pref_dashclock";
    private SRChangeReceiver srChangeReceiver;
    /**
     * Action of the in-process broadcast that makes a live extension republish; the sender and the
     * receiver filter must use the same string.
     */
    public static final String DASHCLOCK_CHANGED_INTENT = "com.dorneno.weatherlove.other";

    /**
     * Registered in onInitialize, so each DASHCLOCK_CHANGED_INTENT broadcast causes one fresh
     * publish.
     */
    private class SRChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            publishData();
        }
    }

    /**
     * Callable from any component of the app to refresh DashClock. LocalBroadcastManager delivers
     * only inside this process, and only to a receiver registered in onInitialize.
     */
    public static void updateDashClock(Context context) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent broadcast = new Intent (DASHCLOCK_CHANGED_INTENT);
        manager.sendBroadcast(broadcast);
    }

    @Override
    protected void onInitialize(boolean isReconnect) {
        super.onInitialize(isReconnect);

        // onInitialize can run again on a reconnect, so the earlier receiver is dropped first;
        // otherwise two receivers would publish twice per broadcast. Failures here are printed and
        // do not stop the new registration.
        if (srChangeReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(srChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        IntentFilter intentFilter = new IntentFilter (DASHCLOCK_CHANGED_INTENT);
        srChangeReceiver = new SRChangeReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(srChangeReceiver, intentFilter);
    }

    @Override
    protected void onUpdateData(int reason) {
        publishData();
    }

    /**
     * Scratch state that getMeSomeData fills and publishData reads straight after it; the values
     * carry over between calls.
     */
    Cursor cursor;
    String location;
    long sunrise;
    long sunset;
    boolean isDayTime;
    int conditionResId;
    String conditionCurrent;
    Boolean isImperial;
    String tempCurrent;
    String conditionToday;
    String conditionTomorrow;
    String tempHighToday;
    String tempLowToday;
    String tempHighTomorrow;
    String tempLowTomorrow;
    int conditionCode;

    /**
     * With data, the expanded body has three lines: "<today>: <condition>, <low>/<high>", the same
     * for tomorrow, then the location name. Tapping opens MainActivity.
     */
    private void publishData() {
        if (getMeSomeData()) {
            publishUpdate(new ExtensionData()
                    .visible(true)
                    .icon(conditionResId)
                    .status(tempCurrent)
                    .expandedTitle(tempCurrent + " - " + conditionCurrent)
                    .expandedBody(
                            getString(R.string.today) + ": " + conditionToday + ", " + tempLowToday + "/" + tempHighToday + "\n" +
                            getString(R.string.tomorrow) + ": " + conditionTomorrow + ", " + tempLowTomorrow + "/" + tempHighTomorrow + "\n" +
                            location
                            )
                    .clickIntent(new Intent(this, MainActivity.class)));
        } else {
            // Shown when there is no data for the stored id, including the default id 0; tapping
            // opens DashExtensionSettings.
            publishUpdate(new ExtensionData()
                    .visible(true)
                    .status(getString(R.string.select_your_city))
                    .icon(R.drawable.ic_launcher)
                    .expandedBody("Click here to select your city")
                    .clickIntent(new Intent(this, DashExtensionSettings.class)));
        }
    }

    /**
     * Returns true only when the conditions query and the forecast query both give at least one
     * row for the stored city.
     */
    private boolean getMeSomeData() {
        SharedPreferences sharedPreferencesSettings = this.getSharedPreferences(
                "com.dorneno.weatherlove_preferences", Context.MODE_PRIVATE);
        // Unit choice is read from the app's general preference file; a missing key counts as not
        // imperial.
        isImperial = sharedPreferencesSettings.getBoolean("units_type", false);

        SharedPreferences sharedpreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // With no city saved, the default "0" gives id 0, which becomes the URI below.
        Long city_key = Long.parseLong(sharedpreferences.getString(PREF_CITY_KEY, "0"));

        // withAppendedId adds the id as the last path segment, e.g. id 7 gives the conditions URI
        // followed by "/7".
        Uri uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, city_key);

        cursor = DatabaseHelper.query(TAG, this.getContentResolver(), uri, Widget4x2ClockOneCityService.PROJECTION, null, null, null);
        System.out.println("cursor " + cursor);
        if (cursor != null && cursor.moveToFirst()) {
            location = cursor.getString(cursor.getColumnIndex("lo_name"));

            sunrise = cursor.getLong(cursor.getColumnIndex("as_sunrise"));
            sunset = cursor.getLong(cursor.getColumnIndex("as_sunset"));
            conditionCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));

            // Compares the current time with that row's sunrise and sunset, and the result picks
            // the day or night icon variant.
            isDayTime = Utilities.isDayTime(System.currentTimeMillis(), sunrise, sunset);
            conditionResId = IconFactory.getWeatherIcon(conditionCode, SystemData.IconType.ICON_CLIMA_LIGHT, isDayTime);
            conditionCurrent = getString(ConditionTextFactory.getWWOCondition(conditionCode));
            tempCurrent = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("co_temp")), isImperial, true);

            // The conditions cursor is closed here because the same field is about to hold the
            // forecast cursor.
            if (cursor != null) cursor.close();

            uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_FORECAST_BY_LOCATION, city_key);

            cursor = DatabaseHelper.query(TAG, this.getContentResolver(), uri, Widget4x4SimpleService.PROJECTION, null, null, null);
            // The first forecast row is taken as today and the second as tomorrow, so this depends
            // on the provider's row order.
            if (cursor != null && cursor.moveToFirst()) {

                conditionToday = getString(ConditionTextFactory.getWWOCondition(cursor.getInt(cursor.getColumnIndex("co_conditionCode"))));
                tempHighToday = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), isImperial);
                tempLowToday = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), isImperial);

                // With only one forecast row, the tomorrow fields keep whatever an earlier call
                // left in them.
                if (cursor.moveToNext()) {
                    conditionTomorrow = getString(ConditionTextFactory.getWWOCondition(cursor.getInt(cursor.getColumnIndex("co_conditionCode"))));
                    tempHighTomorrow = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), isImperial);
                    tempLowTomorrow = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), isImperial);
                }
                if (cursor != null) cursor.close();
                return true;
            }
        }
        // Reached when either query is null or empty; it closes whichever cursor the field holds
        // at that point.
        if (cursor != null) cursor.close();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInitialize so that the destroyed service no longer
        // receives broadcasts.
        if (srChangeReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(srChangeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
