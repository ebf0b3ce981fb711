/*
 * Drives the user's locations through the UI against a Replacement that knows three places, each
 * with weather at its own temperature: 12° in Vienna, 7° in Graz and 3° in Salzburg. Tests seed
 * locations through FreshDatabase or by inserting a geolocation row directly. They then launch
 * MainActivity and drive searches, taps, location fixes and alarms through Device. Results are
 * read back from the locations table, the action bar title and the temperature view. Billing is a
 * static InAppBillingService instance: one test swaps in a paid one, and tearDown puts the unpaid
 * one back.
 */
package com.dorneno.weatherlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.vending.billing.InAppBillingService;
import com.dorneno.weatherlove.core.FreshDatabase;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.fragment.FragmentMain;
import com.dorneno.weatherlove.fragment.FragmentTutorial;
import com.dorneno.weatherlove.struct.SystemData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The user's locations against the server replacement: searched from the action bar and added
 * (within the unpaid limit), switched in the drawer, deleted from the location list, and the
 * geolocation row following the device's fixes.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when JUnit builds the test instance, which happens before each test method and so
     * before any test replaces the field.
     */
    private final InAppBillingService unpaid = ReflectionHelpers.getStaticField(InAppBillingService.class, "instance");
    private Replacement replacement;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        // The temperatures 12, 7 and 3 are what the tests read back as "7°" and "3°" after a
        // location is picked.
        replacement = new Replacement("Vienna,Austria,48.2082,16.3738,Europe/Vienna\n"
                + "Graz,Austria,47.0707,15.4395,Europe/Vienna\n"
                + "Salzburg,Austria,47.8095,13.0550,Europe/Vienna\n",
                Replacement.weatherAround("Vienna", "Europe/Vienna", 12, 113, "Sunny")
                        + Replacement.weatherAround("Graz", "Europe/Vienna", 7, 296, "Light rain")
                        + Replacement.weatherAround("Salzburg", "Europe/Vienna", 3, 326, "Light snow"));
        new SystemData(app).setFirstVisit(false);
    }

    @After
    public void tearDown() {
        replacement.stop();
        // Restores the unpaid billing instance, so that the paid one from the purchase test does
        // not reach the tests that run after it.
        ReflectionHelpers.setStaticField(InAppBillingService.class, "instance", unpaid);
    }

    /** Taps the search item of the action bar; the search view opens if one more location may be added. */
    private static void tapSearch(MainActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_item_search_menu);
        Device.settle();
    }

    /**
     * What the system does with a query submitted in the search view: it sends ACTION_SEARCH to
     * the app's searchable activity (the manifest's filter and meta-data), which is singleTop and
     * running, so it gets the query through onNewIntent.
     */
    private void submit(MainActivity activity, String query) throws Exception {
        // Resolving with GET_META_DATA gives the activity that matches ACTION_SEARCH in this
        // package, together with its meta-data for the asserts below.
        Intent search = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName());
        ActivityInfo searchable = app.getPackageManager().resolveActivity(search, PackageManager.GET_META_DATA).activityInfo;
        assertEquals(R.xml.searchable, searchable.metaData.getInt("android.app.searchable"));
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, searchable.launchMode);
        search.setClassName(app, searchable.name).putExtra(SearchManager.QUERY, query);
        // Hands the intent straight to the running activity, as the single-top launch mode that
        // was asserted above implies.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, search);
        // Runs whatever the search started, so that its results are in place before the caller
        // reads the list.
        Device.runServices();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
    }

    private static void tapRow(ListView list, int position) throws Exception {
        // getChildAt counts visible children, so position matches the adapter position only while
        // the list is scrolled to its top, as it is after a fresh layout.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        Device.settle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private List<String> storedNames() {
        // Sorting by _id gives insertion order, so the expected lists read in the order the rows
        // were added.
        Cursor cursor = app.getContentResolver().query(DataProvider.URI_TABLE_LOCATIONS, new String[] { "lo_name" },
                null, null, "_id");
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    /** The screen's frames while the drawer slides: each one draws the window, as the display does. */
    private static void frames(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        // One bitmap, sized to the decor view's laid-out bounds, is reused for all 30 frames.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            // Thirty frames of 16 ms each move the looper clock by 480 ms.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(bitmap));
        }
    }

    /** Taps an item of the action bar (or of its action mode) as it shows on the screen. */
    private static boolean tapAction(View view, int itemId) {
        // The search is depth first and clicks only the first matching item; it returns false when
        // no item has that id.
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapAction(((ViewGroup) view).getChildAt(i), itemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aSearchListsTheMatchingPlacesAndThePickedOneIsStoredWithItsWeather() throws Exception {
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
        MainActivity activity = Device.launch();

        // Vienna is the only stored location, so the search is still allowed to open.
        tapSearch(activity);
        submit(activity, "Austria");
        ListView results = Device.shownList(activity);
        // All three places match the query, and Graz is the second row.
        assertEquals(3, results.getAdapter().getCount());
        assertEquals("Graz", ((TextView) results.getChildAt(1).findViewById(R.id.search_item_city)).getText().toString());
        assertEquals("Graz, Austria", ((TextView) results.getChildAt(1).findViewById(R.id.search_item_address)).getText().toString());
        tapRow(results, 1);
        // The tap may start services, such as fetching the new place's weather, so these run
        // before the asserts.
        Device.runServices();

        assertTrue(shown(activity) instanceof FragmentMain);
        // Graz is stored after Vienna and is shown at once with its 7°.
        assertEquals(List.of("Vienna", "Graz"), storedNames());
        assertEquals("Graz", title(activity));
        assertEquals("7°", text(activity, R.id.fragment_weather_main_tv_temp));
    }

    /** No match, or no answer from the geocoding host, adds nothing and says so. */
    @Test
    public void aSearchWithoutAnswerAddsNothingAndSaysSo() throws Exception {
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
        MainActivity activity = Device.launch();

        tapSearch(activity);
        submit(activity, "Atlantis");
        assertEquals(app.getString(R.string.no_locations), ShadowToast.getTextOfLatestToast());

        // With the Replacement stopped, the next search gets no answer and must fail with a toast.
        replacement.stop();
        tapSearch(activity);
        submit(activity, "Graz");
        assertEquals(app.getString(R.string.could_not_refresh_successfuly), ShadowToast.getTextOfLatestToast());

        assertTrue(shown(activity) instanceof FragmentMain);
        assertEquals(List.of("Vienna"), storedNames());
    }

    /** A single match is added at once; with two locations the search no longer opens while unpaid. */
    @Test
    public void aThirdLocationIsRefusedWhileUnpaid() throws Exception {
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
        MainActivity activity = Device.launch();
        tapSearch(activity);
        // With only one match, Salzburg is stored without a result list to pick from.
        submit(activity, "Salzburg");
        assertEquals(List.of("Vienna", "Salzburg"), storedNames());
        assertEquals("3°", text(activity, R.id.fragment_weather_main_tv_temp));

        // Two locations are now stored, so this tap is refused while unpaid.
        tapSearch(activity);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.max_locations_free), shadowOf(dialog).getMessage().toString());
        // The refusal leaves the search view collapsed.
        assertFalse(MenuItemCompat.isActionViewExpanded(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_search_menu)));
    }

    @Test
    public void withTheLocationsBoughtAThirdLocationMayBeSearched() throws Exception {
        ShopTest.PaidBilling paid = new ShopTest.PaidBilling();
        // Owning the locations purchase is what lifts the limit on stored locations.
        paid.owned.add(ContainerActivity.PURCHASE_LOCATIONS_ID);
        ReflectionHelpers.setStaticField(InAppBillingService.class, "instance", paid);
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
        FreshDatabase.addWeatherLocation(app, "Graz", 47.0707, 15.4395);
        MainActivity activity = Device.launch();

        tapSearch(activity);

        // No dialog has been shown at all, so the search item expands with two stored locations.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(MenuItemCompat.isActionViewExpanded(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_search_menu)));
    }

    @Test
    public void pickingTheOtherLocationInTheDrawerShowsItsWeather() throws Exception {
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
        FreshDatabase.addWeatherLocation(app, "Graz", 47.0707, 15.4395);
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        assertEquals("Vienna", title(activity));

        // The home item opens the drawer, and the frames then let its slide run to the end.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames(activity);
        ListView drawer = (ListView) activity.findViewById(R.id.fragment_main_drawer_item_lv_list);
        assertEquals("Graz", ((TextView) drawer.getChildAt(1).findViewById(R.id.fragment_main_drawer_item_tv_location)).getText().toString());
        // Row 1 is Graz, as asserted above.
        tapRow(drawer, 1);
        frames(activity);
        // The settle after the frames lets the weather of the newly picked location load.
        Device.settle();

        assertFalse(((FragmentMain) shown(activity)).isDrawerOpen());
        assertEquals("Graz", title(activity));
        assertEquals("7°", text(activity, R.id.fragment_weather_main_tv_temp));
    }

    /**
     * From the settings' locations: a location that no widget shows goes at once, one that a
     * widget shows after the warning; with none left the tutorial comes back.
     */
    @Test
    public void deletingLocationsRemovesThemAndDeletingTheLastBringsTheTutorial() throws Exception {
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
        FreshDatabase.addWeatherLocation(app, "Graz", 47.0707, 15.4395);
        ContentValues widget = new ContentValues();
        // Widget 7, of size SIZE_4x1, points at location _id 2. The test expects that to be Graz,
        // the second row added: Vienna goes without a warning, and Graz only after one.
        widget.put("tw_widgetId", 7);
        widget.put("tw_widgetSize", "SIZE_4x1");
        widget.put("tw_fkLocationOne", 2);
        app.getContentResolver().insert(DataProvider.URI_TABLE_WIDGETS, widget);
        MainActivity activity = Device.launch();
        Device.refresh(activity);
        activity.findViewById(R.id.fragment_main_drawer_item_tv_settings).performClick();
        Device.settle();
        ListView settings = Device.shownList(activity);
        // Finds the locations header by its preference key and taps it, opening the list of stored
        // locations.
        for (int i = 0; i < settings.getAdapter().getCount(); i++) {
            if (app.getString(R.string.prefs_headers_key_locations).equals(((Preference) settings.getAdapter().getItem(i)).getKey())) {
                tapRow(settings, i);
            }
        }

        // Row 0 is Vienna. The tap selects it, and the delete item is then tapped in the action
        // bar or its action mode.
        tapRow(Device.shownList(activity), 0);
        assertTrue(tapAction(activity.getWindow().getDecorView(), R.id.menu_item_delete));
        Device.settle();
        assertEquals(List.of("Graz"), storedNames());
        // No widget shows Vienna, so it is deleted without a dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // Graz is now row 0, and the widget shows it, so the delete must wait for the warning.
        tapRow(Device.shownList(activity), 0);
        tapAction(activity.getWindow().getDecorView(), R.id.menu_item_delete);
        Device.settle();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_delete_locations_text), shadowOf(warning).getMessage().toString());
        // Nothing has been deleted yet while the warning is open.
        assertEquals(List.of("Graz"), storedNames());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();

        assertEquals(List.of(), storedNames());
        assertTrue(shown(activity) instanceof FragmentTutorial);
        // Deleting the last location shows the tutorial and resets the first visit to true.
        assertTrue(new SystemData(app).isFirstVisit());
    }

    private void addGeolocationRow(String name, double latitude, double longitude) {
        // The geolocation setting is switched on before the row is inserted.
        new SystemData(app).setWeatherGeolocation(true);
        ContentValues row = new ContentValues();
        row.put("lo_name", name);
        row.put("lo_latitude", latitude);
        row.put("lo_longitude", longitude);
        // The row is flagged as the geolocation row and goes straight into the locations table
        // through the content provider.
        row.put("lo_isGeoLocation", 1);
        app.getContentResolver().insert(DataProvider.URI_TABLE_LOCATIONS, row);
    }

    /** A refresh asks for a network fix; the fix renames the geolocation row to the nearest place. */
    @Test
    public void aNewFixGivesTheGeolocationRowTheNearestPlaceAndItsWeather() throws Exception {
        addGeolocationRow("Vienna", 48.2082, 16.3738);
        Device.enableNetworkLocation();
        MainActivity activity = Device.launch();

        Device.refresh(activity);
        // The point 47.08, 15.44 lies closest to Graz's 47.0707, 15.4395. The row is renamed, not
        // added, so only one name remains.
        Device.moveTo(47.08, 15.44);

        assertEquals(List.of("Graz"), storedNames());
        assertEquals("Graz", title(activity));
        assertEquals("7°", text(activity, R.id.fragment_weather_main_tv_temp));
    }

    /** A fix that arrives unasked (passive) is kept, and the scheduled update takes its place. */
    @Test
    public void theScheduledUpdateUsesTheFixTheDeviceGotMeanwhile() throws Exception {
        addGeolocationRow("Vienna", 48.2082, 16.3738);
        Device.enableNetworkLocation();
        MainActivity activity = Device.launch();
        // A boot broadcast, as after a restart, and the services it starts; fireNextAlarm below
        // fires the next alarm that has been set by then.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.runServices();

        // This fix lies near Salzburg's 47.8095, 13.0550, but on its own it leaves the stored name
        // unchanged.
        Device.moveTo(47.80, 13.06);
        assertEquals(List.of("Vienna"), storedNames());
        Device.fireNextAlarm();

        // Only the alarm's update uses the kept fix: the geolocation row becomes Salzburg, and its
        // 3° is shown.
        assertEquals(List.of("Salzburg"), storedNames());
        assertEquals("3°", text(activity, R.id.fragment_weather_main_tv_temp));
    }
}
