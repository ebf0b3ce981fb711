/*
 * Places home-screen widgets as a launcher would and checks what they draw, how they are stored,
 * and what their alarms and taps start. Each test resets the database, starts a Replacement that
 * knows Vienna at 12° and Graz at 5°, stores Vienna and runs one update, so every widget has
 * weather to draw. place, then configure, then done have to run in that order: place binds an id
 * that configure reads the configure activity for, and done saves the settings and runs the
 * drawing services. Only after that can shown and stored be read. Drawn temperatures are checked
 * pixel by pixel against a bitmap made from the widget's own stored theme.
 */
package com.dorneno.weatherlove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dorneno.weatherlove.core.FreshDatabase;
import com.dorneno.weatherlove.core.service.weather.UpdateServiceWeatherForced;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseFactory;
import com.dorneno.weatherlove.factory.BitmapFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.service.weather.WidgetClockServiceWeather;
import com.dorneno.weatherlove.service.weather.WidgetServiceWeather;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.StructWidget;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.view.fonts.FontCustom;
import com.dorneno.weatherlove.widget.WidgetConfigureActivity;
import com.dorneno.weatherlove.widget.widget1x1.simple.Widget1x1SimpleProvider;
import com.dorneno.weatherlove.widget.widget4x1.control.Widget4x1ControlProvider;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityProvider;
import com.dorneno.weatherlove.widget.widget4x2.clock.twocity.Widget4x2ClockTwoCityProvider;
import com.dorneno.weatherlove.widget.widget4x4.simple.Widget4x4SimpleProvider;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Home-screen widgets as a launcher places them: the provider that the manifest declares with its
 * appwidget-provider xml, the configure activity that the xml names, the stored weather that the
 * widget services draw, the alarms and broadcasts that redraw them, and their taps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    /**
     * Namespace for reading android: attributes off the appwidget-provider xml root.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    private Replacement replacement;
    /**
     * Ids given to bindAppWidgetId, counting up from 1 on each place call, so two widgets in one
     * test never share an id; JUnit builds a new instance per test, so each test starts again at
     * 1.
     */
    private int nextId = 1;

    /** Vienna's weather at 12°, fetched from the server replacement, which also knows Graz at 5°. */
    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        replacement = new Replacement("Vienna,Austria,48.2082,16.3738,Europe/Vienna\nGraz,Austria,47.0707,15.4395,Europe/Vienna\n",
                Replacement.weatherAround("Vienna", "Europe/Vienna", 12, 113, "Sunny")
                        + Replacement.weatherAround("Graz", "Europe/Vienna", 5, 113, "Sunny"));
        new SystemData(app).setFirstVisit(false);
        FreshDatabase.addWeatherLocation(app, "Vienna", 48.2082, 16.3738);
        // Runs before any widget is placed, so Vienna's row already holds weather when the first
        // drawing happens.
        refresh();
    }

    @After
    public void tearDown() {
        replacement.stop();
    }

    private static void refresh() throws Exception {
        IntentFactory.startUpdateServiceWeather(RuntimeEnvironment.getApplication());
        // Running the started services here lets the update finish before the caller goes on to
        // its assertions.
        Device.runServices();
    }

    /**
     * What a launcher does when the user drops a widget: reads the provider's appwidget-provider
     * xml through the manifest's meta-data and binds a new id to the provider; a widget without a
     * configure activity gets its first update from the system.
     */
    private int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        ComponentName component = new ComponentName(app, provider);
        // Without GET_META_DATA the returned metaData would be null and the xml resource id could
        // not be read.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(component, PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips the document start and any other events until the first start tag, the root
        // element whose attributes are read below.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = component;
        info.initialLayout = xml.getAttributeResourceValue(ANDROID, "initialLayout", 0);
        String configure = xml.getAttributeValue(ANDROID, "configure");
        // The xml gives the activity as a class name, so the ComponentName takes the app's own
        // package.
        if (configure != null) {
            info.configure = new ComponentName(app, configure);
        }
        ShadowAppWidgetManager shadow = shadowOf(widgets);
        // Registering the info is what lets getAppWidgetInfo(id) in configure find the configure
        // component again.
        shadow.addInstalledProvider(info);
        int id = nextId++;
        shadow.bindAppWidgetId(id, component);
        // Widgets that name a configure activity get their first drawing only after done. This
        // branch is what makes shown(id) usable right after place, as the control widget test
        // relies on.
        if (info.configure == null) {
            app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
            Device.settle();
        }
        return id;
    }

    /** The launcher starts the configure activity that the widget's xml names. */
    private WidgetConfigureActivity configure(int id) throws Exception {
        // Precondition: the id was placed from a provider whose xml names a configure activity, or
        // this is null.
        ComponentName configure = widgets.getAppWidgetInfo(id).configure;
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityInfo target = app.getPackageManager().getActivityInfo(configure, 0);
        // asSubclass throws if the named activity is not a WidgetConfigureActivity; setup() takes
        // the activity through create, start and resume, so its views exist.
        WidgetConfigureActivity activity = Robolectric.buildActivity(
                Class.forName(target.name).asSubclass(WidgetConfigureActivity.class), intent).setup().get();
        Device.settle();
        return activity;
    }

    private static void done(WidgetConfigureActivity activity) throws Exception {
        // The done button sits in the action bar's custom view, not in the activity's layout, so
        // it is looked up there.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done).performClick();
        Device.runServices();
    }

    private int placeAndConfigure(Class<? extends AppWidgetProvider> provider) throws Exception {
        int id = place(provider);
        done(configure(id));
        return id;
    }

    private View shown(int widgetId) {
        return shadowOf(widgets).getViewFor(widgetId);
    }

    private static Bitmap image(View widget, int viewId) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) widget.findViewById(viewId)).getDrawable();
        // Null when the ImageView has no drawable; a drawable that is not a BitmapDrawable makes
        // the cast throw.
        return drawable == null ? null : drawable.getBitmap();
    }

    private StructWidget stored(int widgetId) {
        Cursor cursor = app.getContentResolver().query(
                ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, widgetId), null, null, null, null);
        // Fails here with an assertion when nothing was saved for the widget id, rather than later
        // in the parsing.
        assertTrue(cursor.moveToFirst());
        StructWidget widget = DatabaseFactory.getWidgetData(cursor);
        cursor.close();
        return widget;
    }

    private long locationId(String name) {
        Cursor cursor = app.getContentResolver().query(DataProvider.URI_TABLE_LOCATIONS, new String[] { "_id" },
                "lo_name = ?", new String[] { name }, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    /** A temperature as the widget's stored theme draws it, in the size of the given dimension. */
    private Bitmap temperature(int widgetId, String text, int sizeDimen) {
        // Uses whatever configuration saved, so after the text color is set to red the expected
        // bitmap is red too.
        WidgetThemeBackground background = stored(widgetId).getWidgetTheme().getWidgetBackground();
        ImageView expected = new ImageView(app);
        BitmapFactory.drawNumber(null, expected, text, FontCustom.getFont(app, background.getTextFont()),
                background.getTextColor(), app.getResources().getDimensionPixelSize(sizeDimen), background.isShowTextShadow());
        return ((BitmapDrawable) expected.getDrawable()).getBitmap();
    }

    private void assertTemperature(int widgetId, int viewId, String text, int sizeDimen) {
        // sameAs compares pixels, which only carry real text under the NATIVE graphics mode; the
        // text is the failure message.
        assertTrue(text, temperature(widgetId, text, sizeDimen).sameAs(image(shown(widgetId), viewId)));
    }

    @Test
    public void configuringAWidgetSavesItsLocationAndThemeAndDrawsIt() throws Exception {
        int id = place(Widget1x1SimpleProvider.class);
        WidgetConfigureActivity activity = configure(id);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        Device.settle();
        activity.findViewById(R.id.widget_background_cp_text_color).performClick();
        Device.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Device.settle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPicker) picker.findViewById(R.id.picker)).setColor(0xffff0000);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();

        done(activity);

        // RESULT_OK with the activity finishing marks a saved configuration, unlike the two-city
        // case below.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        StructWidget widget = stored(id);
        assertEquals(locationId("Vienna"), widget.getLocationOneId());
        assertEquals(0xffff0000, widget.getWidgetTheme().getWidgetBackground().getTextColor());
        assertTemperature(id, R.id.widget_1x1_simple_temp, "12°", R.dimen.widget_1x1_text_size_temp);
    }

    /** The list of icon sets, from the configuration's second page. */
    private static AlertDialog openIconSets(WidgetConfigureActivity activity) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        Device.settle();
        // Tapping the row opens the list dialog that the helper returns.
        activity.findViewById(R.id.widget_basic_settings_sp_icon_set).performClick();
        Device.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opened again, the configuration's list of icon sets marks the set that was saved. */
    @Test
    public void theIconSetListMarksTheSavedSet() throws Exception {
        int id = place(Widget1x1SimpleProvider.class);
        WidgetConfigureActivity activity = configure(id);
        // Picks the third icon set; the check below expects the same position.
        shadowOf(openIconSets(activity)).clickOnItem(2);
        Device.settle();
        done(activity);

        // A new configure activity for the same id, so the checked position comes from the saved
        // row, not from the first activity.
        assertEquals(2, openIconSets(configure(id)).getListView().getCheckedItemPosition());
    }

    @Test
    public void placedWidgetsOfEachLayoutFamilyDrawTheStoredWeather() throws Exception {
        int simple = placeAndConfigure(Widget4x4SimpleProvider.class);
        int clock = placeAndConfigure(Widget4x2ClockOneCityProvider.class);

        assertTemperature(simple, R.id.widget_4x4_simple_temp, "12°", R.dimen.widget_4x4_text_size_temp);
        // Only shows that the day-4 forecast was drawn, not which value.
        assertNotNull(image(shown(simple), R.id.widget_forecast_day4_temp_high));
        assertTemperature(clock, R.id.widget_4x2_clock_onecity_temp, "12°", R.dimen.widget_4x2_clock_onecity_text_size_temp);
        assertNotNull(image(shown(clock), R.id.clock_hour));
    }

    /** The shop never sells the two-city widget, so configuring it ends at "not yet". */
    @Test
    public void theTwoCityWidgetIsLockedButDrawsBothCitiesOnceSaved() throws Exception {
        // Graz is added and refreshed before placing, so its 5° is stored when the widget first
        // draws.
        FreshDatabase.addWeatherLocation(app, "Graz", 47.0707, 15.4395);
        refresh();
        int id = place(Widget4x2ClockTwoCityProvider.class);
        WidgetConfigureActivity activity = configure(id);

        done(activity);

        // Not finishing, RESULT_CANCELED and an empty widgets table together show that done saved
        // nothing.
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(app.getString(R.string.not_yet), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        Cursor saved = app.getContentResolver().query(DataProvider.URI_TABLE_WIDGETS, null, null, null, null);
        assertEquals(0, saved.getCount());
        saved.close();

        // The rows that a purchase would let the activity save.
        DatabaseFactory.saveWidget(app.getContentResolver(), activity.getWidgetData());
        // Redraws the widgets of the activity's size from the rows just saved, without going back
        // through done.
        IntentFactory.startWidgetService(app, activity.getWidgetSize());
        Device.runServices();
        assertTemperature(id, R.id.widget_4x2_clock_onecity_temp, "12°", R.dimen.widget_4x2_clock_onecity_text_size_temp);
        // The second place, Graz, is drawn at its own 5° next to Vienna's 12°.
        assertTemperature(id, R.id.widget_4x2_clock_twocity_temp, "5°", R.dimen.widget_4x2_clock_twocity_text_size_temp);
    }

    @Test
    public void aRefreshRedrawsThePlacedWidgetsWithTheNewWeather() throws Exception {
        int id = placeAndConfigure(Widget1x1SimpleProvider.class);

        // A new reply of 20°; the refresh then has to redraw the already placed widget with no
        // further configuration.
        replacement.setWeather(Replacement.weatherAround("Vienna", "Europe/Vienna", 20, 113, "Sunny"));
        refresh();

        assertTemperature(id, R.id.widget_1x1_simple_temp, "20°", R.dimen.widget_1x1_text_size_temp);
    }

    /** A widget for a place whose weather has not come yet shows the old-data layout; a tap updates. */
    @Test
    public void aWidgetWithoutWeatherShowsOldDataAndATapUpdates() throws Exception {
        // The Replacement's list has no Linz, and setUp's update ran before Linz existed, so its
        // row never gets weather.
        FreshDatabase.addWeatherLocation(app, "Linz", 48.3069, 14.2858);
        int id = place(Widget1x1SimpleProvider.class);
        WidgetConfigureActivity activity = configure(id);
        activity.findViewById(R.id.widget_basic_sp_location_one).performClick();
        Device.settle();
        // Position 1 is the second stored place, Linz, which was added after Vienna.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);

        done(activity);

        View oldData = shown(id);
        // The whole widget is the old-data layout, identified by the id of its root.
        assertEquals(R.id.widget_old_data_root, oldData.getId());
        oldData.performClick();
        assertEquals(UpdateServiceWeatherForced.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theClockIsRedrawnEveryMinuteAndTheWeatherEveryHour() throws Exception {
        int id = placeAndConfigure(Widget4x2ClockOneCityProvider.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The earliest alarm is the minute alarm for the clock service.
        ShadowAlarmManager.ScheduledAlarm minute = alarms.peekNextScheduledAlarm();
        assertEquals(WidgetClockServiceWeather.class.getName(), shadowOf(minute.operation).getSavedIntent().getComponent().getClassName());
        // Triggers on a whole minute: at 10:00:23.5 the next trigger is 10:01:00.000, so the
        // remainder mod 60000 is 0 and the gap is at most 60000 ms.
        assertEquals(0, minute.getTriggerAtMs() % 60000);
        assertTrue(minute.getTriggerAtMs() - System.currentTimeMillis() <= 60000);
        boolean hourly = false;
        // Looks through all alarms for the weather service's one more than 59 minutes away, which
        // tells it apart from the minute alarm.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            hourly |= WidgetServiceWeather.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())
                    && alarm.getTriggerAtMs() - System.currentTimeMillis() > 59 * 60000;
        }
        assertTrue(hourly);

        ((ImageView) shown(id).findViewById(R.id.clock_minute)).setImageDrawable(null);
        Device.fireNextAlarm();

        assertNotNull(image(shown(id), R.id.clock_minute));
    }

    @Test
    public void theWidgetTapsUpdateOpenTheAppAndOpenTheChosenClockApp() throws Exception {
        // A launchable app with an icon, installed so that the configuration can offer it as the
        // clock's tap target.
        ComponentName clockApp = new ComponentName("com.example.clock", "com.example.clock.Clock");
        PackageInfo clockPackage = new PackageInfo();
        clockPackage.packageName = clockApp.getPackageName();
        clockPackage.applicationInfo = new ApplicationInfo();
        clockPackage.applicationInfo.packageName = clockApp.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(clockPackage);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(clockApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(clockApp, launcher);
        shadowOf(app.getPackageManager()).setApplicationIcon(clockApp.getPackageName(), new ColorDrawable(Color.BLUE));
        int id = place(Widget4x2ClockOneCityProvider.class);
        WidgetConfigureActivity activity = configure(id);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        Device.settle();
        activity.findViewById(R.id.widget_basic_settings_sp_click_intent).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView())
                .performItemClick(activity.getListApplicationObjectsPosition("com.example.clock"));
        done(activity);
        View widget = shown(id);

        // Each getNextStarted call consumes one entry, so each tap is checked against its own
        // start.
        widget.findViewById(R.id.clock_root).performClick();
        assertEquals(clockApp, shadowOf(app).getNextStartedActivity().getComponent());
        widget.findViewById(R.id.widget_4x2_clock_onecity_condition_res).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A tap on the widget root, outside the clock and the condition icon, starts the forced
        // weather update.
        widget.performClick();
        assertEquals(UpdateServiceWeatherForced.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** No clock app chosen and none of the known ones installed: the clock opens the weather. */
    @Test
    public void withoutAClockAppTheClockTapOpensTheWeather() throws Exception {
        int id = placeAndConfigure(Widget4x2ClockOneCityProvider.class);

        shown(id).findViewById(R.id.clock_root).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theControlWidgetTogglesWifiAndBluetoothAndOpensTheLocationSettings() throws Exception {
        // The control widget is used right after place, without configure, as its first drawing
        // comes from the update broadcast.
        int id = place(Widget4x1ControlProvider.class);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The states before the taps are read first, so the checks test toggling whatever the
        // starting values are.
        boolean wifiWas = wifi.isWifiEnabled();
        boolean bluetoothWas = BluetoothAdapter.getDefaultAdapter().isEnabled();

        shown(id).findViewById(R.id.widget_4x1_control_wifi).performClick();
        Device.settle();
        assertEquals(!wifiWas, wifi.isWifiEnabled());

        shown(id).findViewById(R.id.widget_4x1_control_bluetooth).performClick();
        Device.settle();
        assertEquals(!bluetoothWas, BluetoothAdapter.getDefaultAdapter().isEnabled());

        shown(id).findViewById(R.id.widget_4x1_control_gps).performClick();
        Device.settle();
        // The GPS button opens the location settings instead of toggling anything.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
