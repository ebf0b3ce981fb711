/*
 * Runs a location's weather update three ways and checks the result in the database, on the main
 * screen and in toasts. Each test starts from an empty database, a Replacement that answers for
 * Vienna with 12° and condition code 113, the first visit marked over and Vienna stored as a
 * weather location, so MainActivity opens on the main screen. The tests then trigger an update,
 * either by a drawer refresh or by a boot broadcast followed by an alarm. They read lo_lastUpdate
 * back through the content provider and compare it with the text views.
 */
package com.dorneno.weatherlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.dorneno.weatherlove.core.FreshDatabase;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.struct.SystemData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A location's weather comes from the server replacement into the database and onto the main
 * screen: refreshed by hand from the drawer's last-update row, or by the scheduled silent update.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Replacement replacement;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        // Kept in a field so that tests can change its weather text or stop it, and so that
        // tearDown can stop it after every test.
        replacement = new Replacement("Vienna,Austria,48.2082,16.3738,Europe/Vienna\n",
                Replacement.weatherAround("Vienna", "Europe/Vienna", 12, 113, "Sunny"));
        // Both this and the stored location are needed: StartTest shows that a first visit, or no
        // weather location, brings back the tutorial instead of the main screen.
        new SystemData(app).setFirstVisit(false);
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
    }

    @After
    public void tearDown() {
        replacement.stop();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the first row only, which is Vienna's because setUp stores just that one location.
     */
    private long lastUpdate() {
        Cursor cursor = app.getContentResolver().query(DataProvider.URI_TABLE_LOCATIONS,
                new String[] { "lo_lastUpdate" }, null, null, null);
        cursor.moveToFirst();
        long lastUpdate = cursor.getLong(0);
        cursor.close();
        return lastUpdate;
    }

    @Test
    public void refreshFromTheDrawerStoresTheReplyAndShowsIt() throws Exception {
        MainActivity activity = Device.launch();

        Device.refresh(activity);

        // A positive stamp shows that the reply was written to the row; addWeatherLocation sets no
        // lo_lastUpdate of its own.
        assertTrue(lastUpdate() > 0);
        // Units stay metric here, so 12 is shown as is; with imperial units the same reply reads
        // 54°, as 12 × 9/5 + 32 = 53.6 rounds up.
        assertEquals("12°", text(activity, R.id.fragment_weather_main_tv_temp));
        // The expected text comes from the same factory for code 113, so the check holds in any
        // locale's strings.
        assertEquals(ConditionTextFactory.getWWOCondition(app, 113), text(activity, R.id.fragment_weather_main_tv_condition));
        assertEquals(app.getString(R.string.fetching_fresh_data), ShadowToast.getTextOfLatestToast());
    }

    /** An unknown place gets the API's error reply; a server that is down refuses the connection. */
    @Test
    public void aFailedRefreshKeepsTheStoredWeatherAndSaysSo() throws Exception {
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        // The first, successful refresh gives the stamp that both failures must leave unchanged.
        long stored = lastUpdate();
        String failed = app.getString(R.string.could_not_refresh_successfuly) + " Vienna";

        replacement.setWeather("");
        Device.refresh(activity);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals(stored, lastUpdate());
        assertEquals("12°", text(activity, R.id.fragment_weather_main_tv_temp));

        // Clearing the toasts means the next assertion can only pass on a toast from this second
        // failed refresh.
        ShadowToast.reset();
        replacement.stop();
        Device.refresh(activity);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertEquals(stored, lastUpdate());
        assertEquals("12°", text(activity, R.id.fragment_weather_main_tv_temp));
    }

    @Test
    public void theScheduledUpdateFetchesTheWeatherSilently() throws Exception {
        MainActivity activity = Device.launch();
        // The boot broadcast, once its services have run, is what leaves an alarm for
        // fireNextAlarm to fire.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.runServices();

        Device.fireNextAlarm();

        assertTrue(lastUpdate() > 0);
        assertEquals("12°", text(activity, R.id.fragment_weather_main_tv_temp));
        // No toast at all since setUp: the scheduled path shows neither the fetching toast nor a
        // failure toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
