/*
 * Checks how IntentFactory.startNextDataUpdate schedules the next silent update, reading the alarm
 * back from Robolectric's shadow AlarmManager. With default settings the alarm fires three hours
 * later and starts UpdateServiceWeatherSilent. With the update-interval preference set to the off
 * value, no alarm is set.
 */
package com.dorneno.weatherlove.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.dorneno.weatherlove.core.factory.IntentFactory;
import com.dorneno.weatherlove.core.service.weather.UpdateServiceWeatherSilent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** Core reads its settings through core/R.java's numbers, which the app's resources must match. */
@RunWith(RobolectricTestRunner.class)
public class NextUpdateAlarmTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow records every alarm set in the test environment, so a test can inspect it without
     * any real alarm going off.
     */
    private final ShadowAlarmManager alarms =
            Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void silentUpdateIsScheduledAfterTheDefaultInterval() {
        // before is taken ahead of the call, so the trigger time must fall between before and the
        // current time, each plus 3 * 3600 * 1000 = 10,800,000 ms.
        long before = System.currentTimeMillis();
        IntentFactory.startNextDataUpdate(context, true);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 3 * 3600 * 1000L);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3 * 3600 * 1000L);
        // alarm.operation is the PendingIntent; its saved intent names the component the alarm
        // starts.
        assertEquals(UpdateServiceWeatherSilent.class.getName(),
                Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noAlarmWhenUpdatesAreOff() {
        // The key and the off value come from the same string resources the code under test reads.
        // commit writes synchronously, so the setting is in place before the call below.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.prefs_key_update_interval),
                        context.getString(R.string.prefs_value_update_interval_off)).commit();

        IntentFactory.startNextDataUpdate(context, true);

        // null means no alarm was scheduled at all.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
