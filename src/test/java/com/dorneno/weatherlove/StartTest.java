package com.dorneno.weatherlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorneno.weatherlove.core.FreshDatabase;
import com.dorneno.weatherlove.db.DatabaseHelper;
import com.dorneno.weatherlove.db.tables.widget.theme.TableWidgetThemeBasic;
import com.dorneno.weatherlove.fragment.FragmentMain;
import com.dorneno.weatherlove.fragment.FragmentTutorial;
import com.dorneno.weatherlove.struct.SystemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start as MainActivity runs it: the tutorial on a first visit, the main screen once a
 * location holds weather data.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
    }


    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    @Test
    public void firstStartShowsTheTutorial() throws Exception {
        MainActivity activity = Device.launch();

        assertTrue(shown(activity) instanceof FragmentTutorial);
        TextView welcome = (TextView) activity.findViewById(R.id.tv_fragment_tutorial_1_title);
        assertEquals(app.getString(R.string.welcome_to_weatherlove), welcome.getText().toString());
    }

    @Test
    public void startWithAWeatherLocationShowsTheMainScreen() throws Exception {
        new SystemData(app).setFirstVisit(false);
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.21, 16.37);

        assertTrue(shown(Device.launch()) instanceof FragmentMain);
    }

    /** Without any weather location the first visit being over still brings the tutorial back. */
    @Test
    public void startWithoutWeatherLocationsShowsTheTutorial() throws Exception {
        new SystemData(app).setFirstVisit(false);

        assertTrue(shown(Device.launch()) instanceof FragmentTutorial);
    }

    /**
     * Going through the pages with the device's location switched on ends the tutorial: the
     * choices go into the built-in widget themes, the main screen follows, and the device's first
     * fix brings the nearest place's weather from the server replacement.
     */
    @Test
    public void finishingTheTutorialSavesTheChoicesAndShowsTheWeatherOfTheDevicesPlace() throws Exception {
        Replacement replacement = new Replacement("Vienna,Austria,48.2082,16.3738,Europe/Vienna\n",
                Replacement.weatherAround("Vienna", "Europe/Vienna", 12, 113, "Sunny"));
        Device.enableNetworkLocation();
        new SystemData(app).setImperialUnits(true);
        MainActivity activity = Device.launch();

        for (int page = 0; page < 4; page++) {
            activity.findViewById(R.id.BtnColorPickerOk).performClick();
            Device.settle();
        }
        Device.moveTo(48.21, 16.37);
        replacement.stop();

        assertTrue(shown(activity) instanceof FragmentMain);
        assertEquals("Vienna", activity.getSupportActionBar().getTitle().toString());
        assertEquals("54°", ((TextView) activity.findViewById(R.id.fragment_weather_main_tv_temp)).getText().toString());
        Cursor themes = DatabaseHelper.getInstance(app).getReadableDatabase().query(TableWidgetThemeBasic.TABLE_NAME,
                new String[] { "twtb_showImperialUnits" }, null, null, null, null, null);
        assertEquals(12, themes.getCount());
        while (themes.moveToNext()) {
            assertEquals(1, themes.getInt(0));
        }
        themes.close();
    }
}
