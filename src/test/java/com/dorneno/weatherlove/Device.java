package com.dorneno.weatherlove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The system's part of a run under Robolectric, for the tests and the start: lets the main looper
 * and the loaders' threads settle, runs the services that the app starts (those that its manifest
 * declares, each intent in turn as an IntentService does), fires the alarms that it sets and gives
 * the device's network location.
 */
public final class Device {

    private Device() {
    }

    /**
     * Loaders query on a background thread and answer on the main looper: runs the main looper
     * until it has had nothing to do for a few turns.
     */
    public static void settle() throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 4 && i < 500; i++) {
            quiet = ShadowLooper.getShadowMainLooper().isIdle() ? quiet + 1 : 0;
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Starts the app's main screen as the launcher does, and lets it settle. */
    public static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The user's refresh, a tap on the drawer's last-update row, and the update that it starts. */
    public static void refresh(MainActivity activity) throws Exception {
        activity.findViewById(R.id.fragment_main_drawer_item_tv_last_update).performClick();
        runServices();
    }

    /** The list that the screen shows, laid out as on a 480 x 800 display. */
    public static ListView shownList(Activity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Runs every started service, and the ones they start, until none is left. */
    public static void runServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        settle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; settle()) {
            if (app.getPackageManager().resolveService(intent, 0) == null) {
                continue;
            }
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent));
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            service.onDestroy();
        }
    }

    /** Fires the next alarm that the app has set, then runs what it starts. */
    public static void fireNextAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager shadow = shadowOf(alarms);
        shadow.fireAlarm(shadow.peekNextScheduledAlarm());
        runServices();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Switches the network location provider on, as a user does in the system settings. */
    public static void enableNetworkLocation() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** A new network fix at the given place, delivered to whoever asked for one; then runs what it starts. */
    public static void moveTo(double latitude, double longitude) throws Exception {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(50);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        runServices();
    }
}
