/*
 * Drives the settings screens through the main activity's drawer and checks what each change does
 * to stored settings, the posted notification, the main screen, the DashClock card, the theme and
 * the scheduled silent update. Every test starts from a reset database with Vienna stored and a
 * fresh Replacement that knows Vienna (12°, code 113) and Split (20°, code 302). The private
 * helpers find preferences and list choices by their displayed title, click them, and run the
 * pending services so their effects are visible before the assertions.
 */
package com.dorneno.weatherlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.AlarmManager;
import android.preference.Preference;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.weatherlove.core.FreshDatabase;
import com.dorneno.weatherlove.core.service.weather.UpdateServiceWeatherSilent;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.fragment.preference.FragmentPreferenceUI;
import com.dorneno.weatherlove.struct.SystemData;
import com.google.android.apps.dashclock.api.ExtensionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The settings as the drawer opens them and what their readers make of them, the status-bar
 * weather notification, and the DashClock card that DashClockHost receives from the extension.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Id the app posts its weather notification under; the shadow manager looks it up by this id.
     */
    private static final int NOTIFICATION = 123456890;

    private final Application app = RuntimeEnvironment.getApplication();
    private Replacement replacement;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        // Split is known to the server here but is stored as a location only in the tests that add
        // it.
        replacement = new Replacement("Vienna,Austria,48.2082,16.3738,Europe/Vienna\n"
                + "Split,Croatia,43.5081,16.4402,Europe/Zagreb\n",
                Replacement.weatherAround("Vienna", "Europe/Vienna", 12, 113, "Sunny")
                        + Replacement.weatherAround("Split", "Europe/Zagreb", 20, 302, "Rain"));
        // Marks the first visit as done, so a launch does not start with it.
        new SystemData(app).setFirstVisit(false);
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
    }

    @After
    public void tearDown() {
        // Only the server stops; the URL properties it set remain for the next test's Replacement
        // to overwrite.
        replacement.stop();
    }

    /** A tap on the entry of the shown settings screen that has this title. */
    private static void tap(MainActivity activity, int title) throws Exception {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Matches by displayed text, not key; String.valueOf turns a null title into the text
            // "null" instead of throwing. The first match wins.
            if (item instanceof Preference && activity.getString(title).equals(String.valueOf(((Preference) item).getTitle()))) {
                // Clicks by adapter position, then runs services so the change has been handled
                // before the caller asserts.
                shadowOf(list).performItemClick(i);
                Device.runServices();
                return;
            }
        }
        throw new AssertionError(activity.getString(title) + " is not shown");
    }

    /** From the main screen through the drawer's settings to one of its screens. */
    private static void openSettings(MainActivity activity, int header) throws Exception {
        activity.findViewById(R.id.fragment_main_drawer_item_tv_settings).performClick();
        Device.settle();
        tap(activity, header);
    }

    private static void back(MainActivity activity, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // Each press is followed by runServices. Two presses lead from a settings screen back
            // to the main screen in the tests below.
            activity.onBackPressed();
            Device.runServices();
        }
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing is posted under NOTIFICATION, which is how the tests check that the
        // notification is gone.
        return shadowOf(manager).getNotification(NOTIFICATION);
    }

    private static String title(Notification notification) {
        // Throws a NullPointerException if the notification has no title.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void theNotificationShowsTheStoredWeatherWhileItIsSwitchedOn() throws Exception {
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        // The refresh stores weather, but nothing is posted until the setting is switched on.
        assertNull(notification());

        openSettings(activity, R.string.notifications);
        tap(activity, R.string.show_notifications);

        Notification shown = notification();
        // Title is the stored Vienna temperature, then the condition text the factory gives for
        // code 113.
        assertEquals("12° - " + ConditionTextFactory.getWWOCondition(app, 113), title(shown));
        assertEquals("Vienna", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.notif_temp_12, shown.getSmallIcon().getResId());

        // The same entry toggles back off, and the notification is removed again.
        tap(activity, R.string.show_notifications);
        assertNull(notification());
    }

    /** Between -19° and -10° the status-bar icon shows the temperature too, not 0°. */
    @Test
    public void theNotificationIconShowsAFrostOfFifteenDegrees() throws Exception {
        // Replaces every row, so Split has no weather here; only Vienna's -15° is stored after the
        // refresh.
        replacement.setWeather(Replacement.weatherAround("Vienna", "Europe/Vienna", -15, 113, "Sunny"));
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        openSettings(activity, R.string.notifications);
        tap(activity, R.string.show_notifications);

        assertEquals(R.drawable.notif_temp_n15, notification().getSmallIcon().getResId());
    }

    /** With the two places that the free version keeps, the weather for my location can still be switched off. */
    @Test
    public void myLocationSwitchesOffAtTheLocationLimit() throws Exception {
        // With Split added, two locations are stored, and the network location makes geolocation
        // count as used from the start.
        FreshDatabase.addWeatherLocation(app, "Split", 43.5081, 16.4402);
        Device.enableNetworkLocation();
        MainActivity activity = Device.launch();
        openSettings(activity, R.string.general);
        assertTrue(new SystemData(app).isWeatherGelolocationUsed());

        tap(activity, R.string.weather_geolocation);

        // A fresh SystemData reads the stored value again, so this sees what the tap saved.
        assertFalse(new SystemData(app).isWeatherGelolocationUsed());
    }

    @Test
    public void imperialUnitsChangeTheTemperatureOfTheMainScreenAndTheNotification() throws Exception {
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        openSettings(activity, R.string.notifications);
        tap(activity, R.string.show_notifications);
        back(activity, 2);

        openSettings(activity, R.string.general);
        tap(activity, R.string.imperial_units);
        back(activity, 2);

        // 12°C is 12 × 9/5 + 32 = 53.6°F, shown as 54°, so the value is rounded rather than
        // truncated. The notification switched on above is updated to match.
        assertEquals("54°", ((TextView) activity.findViewById(R.id.fragment_weather_main_tv_temp)).getText().toString());
        assertEquals("54° - " + ConditionTextFactory.getWWOCondition(app, 113), title(notification()));
    }

    /** Its settings offer the stored locations; the card shows the one picked there. */
    @Test
    public void theDashClockCardShowsTheWeatherOfTheCityPickedInItsSettings() throws Exception {
        FreshDatabase.addWeatherLocation(app, "Split", 43.5081, 16.4402);
        Device.refresh(Device.launch());
        // Before a city is picked in its settings, the card's status asks for one.
        assertEquals(app.getString(R.string.select_your_city), DashClockHost.update().status());

        AlertDialog cities = DashClockHost.openCities(DashClockHost.openSettings());
        List<String> names = DashClockHost.cityNames(cities);
        // Sorted before comparing, because only the set of names is checked, not their order.
        assertEquals(List.of("Split", "Vienna"), names.stream().sorted().toList());
        DashClockHost.pick(cities, names.indexOf("Split"));

        ExtensionData card = DashClockHost.update();
        // Split's 20° and its code-302 condition text, not Vienna's weather.
        assertEquals("20°", card.status());
        assertEquals("20° - " + ConditionTextFactory.getWWOCondition(app, 302), card.expandedTitle());
    }

    /** A tap on one of the choices of the shown list setting with this title. */
    private static void choose(MainActivity activity, int title, int choice) throws Exception {
        tap(activity, title);
        // The list's window is attached at its first frame, and it closes after the tap.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < list.getListView().getCount(); i++) {
            // Compares the item's text with the string resource, so the choice must be offered
            // under exactly that label.
            if (activity.getString(choice).equals(list.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(list).clickOnItem(i);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Device.runServices();
                return;
            }
        }
        throw new AssertionError(activity.getString(choice) + " is not offered");
    }

    /** The activity starts again in the light theme, on the settings screen it showed. */
    @Test
    public void theLightThemeRecreatesTheScreenInIt() throws Exception {
        // The controller is kept because, after the theme change, get() returns the recreated
        // activity, not the one held in activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        MainActivity activity = controller.get();
        openSettings(activity, R.string.ui);

        choose(activity, R.string.theme, R.string.light);

        MainActivity recreated = controller.get();
        // A different instance proves the activity was recreated, not just restyled.
        assertNotSame(activity, recreated);
        TypedValue bar = new TypedValue();
        recreated.getTheme().resolveAttribute(R.attr.actionBarBackground, bar, true);
        assertEquals(R.drawable.actionbar_background_light, bar.resourceId);
        // The UI preference fragment, found under its class-name tag, shows the screen was
        // restored to the settings it showed.
        assertNotNull(recreated.getSupportFragmentManager().findFragmentByTag(FragmentPreferenceUI.class.getName()));
    }

    /** The next silent update comes after the interval picked. */
    @Test
    public void theUpdateIntervalSchedulesTheNextSilentUpdate() throws Exception {
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        openSettings(activity, R.string.general);

        // Taken before the choice, so together with the time read after it, the check brackets the
        // moment the alarm was set.
        long before = System.currentTimeMillis();
        choose(activity, R.string.updates_interval, R.string._1_hour);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // With the 1-hour choice, 3600 × 1000 = 3,600,000 ms must be added to a time between
        // before and now.
        assertTrue(alarm.getTriggerAtMs() >= before + 3600 * 1000L);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 3600 * 1000L);
        // The alarm's pending intent targets the silent update service, not some other alarm the
        // app sets.
        assertEquals(UpdateServiceWeatherSilent.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
