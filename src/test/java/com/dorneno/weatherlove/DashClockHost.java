package com.dorneno.weatherlove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.preference.PreferenceActivity;
import android.view.View;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * DashClock's part (DashClock is a host program that no registry serves), for the tests and as an
 * example run (not a test of the suite): finds the extension that the app's manifest declares for
 * DashClock's action, binds it as DashClock does, initializes it with a host of its own through the
 * dashclock-api's IExtension binder, asks for an update and receives the ExtensionData that the
 * extension publishes. Run with the README's command; with weatherlove.device.location=LAT,LNG and
 * the server replacement, the app first stores the weather of that place as the start does, and the
 * city is picked in the extension's settings activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DashClockHost {

    /** The extension's service as the manifest declares it for DashClock. */
    static ServiceInfo extension() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(DashClockExtension.ACTION_EXTENSION).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA);
        ServiceInfo info = found.get(0).serviceInfo;
        if (!DashClockExtension.PERMISSION_READ_EXTENSION_DATA.equals(info.permission)
                || info.metaData.getInt("protocolVersion") < 1) {
            throw new IllegalStateException(info.name + " is no DashClock extension");
        }
        return info;
    }

    /** Opens the settings activity that the extension's meta-data names, as DashClock does. */
    static PreferenceActivity openSettings() throws Exception {
        String name = extension().metaData.getString("settingsActivity");
        PreferenceActivity settings = Robolectric.buildActivity(Class.forName(name).asSubclass(PreferenceActivity.class))
                .setup().get();
        Device.settle();
        return settings;
    }

    /** The settings' city list, as a tap on its only entry opens it. */
    static AlertDialog openCities(PreferenceActivity settings) {
        shadowOf(settings.getListView()).performItemClick(0);
        // The dialog's window is attached at its first frame.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static List<String> cityNames(AlertDialog cities) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getListView().getCount(); i++) {
            names.add(cities.getListView().getAdapter().getItem(i).toString());
        }
        return names;
    }

    /** A tap on a city: the list closes after the tap, and the choice is stored then. */
    static void pick(AlertDialog cities, int position) {
        shadowOf(cities).clickOnItem(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Binds the extension, initializes it, asks for an update and returns what it publishes. */
    static ExtensionData update() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo info = extension();
        ComponentName component = new ComponentName(info.packageName, info.name);
        Intent bind = new Intent(DashClockExtension.ACTION_EXTENSION).setComponent(component);
        Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(bind));

        final BlockingQueue<IBinder> bound = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound.add(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        app.bindService(bind, connection, Context.BIND_AUTO_CREATE);
        Device.settle();

        final BlockingQueue<ExtensionData> published = new LinkedBlockingQueue<>();
        IExtension extension = IExtension.Stub.asInterface(bound.take());
        extension.onInitialize(new IExtensionHost.Stub() {
            @Override
            public void publishUpdate(ExtensionData data) {
                published.add(data);
            }

            @Override
            public void addWatchContentUris(String[] uris) {
            }

            @Override
            public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) {
            }

            @Override
            public void removeAllWatchContentUris() {
            }
        }, false);
        extension.onUpdate(DashClockExtension.UPDATE_REASON_INITIAL);
        // The extension answers on its own thread.
        ExtensionData data = published.poll(10, TimeUnit.SECONDS);
        app.unbindService(connection);
        service.onDestroy();
        return data;
    }

    @Test
    public void show() throws Exception {
        String fix = System.getProperty("weatherlove.device.location");
        if (fix != null) {
            // The app's weather, stored as at the start: a new user with the device's location on.
            Device.enableNetworkLocation();
            Activity activity = Device.launch();
            for (View next; (next = activity.findViewById(R.id.BtnColorPickerOk)) != null && next.isShown(); ) {
                next.performClick();
                Device.settle();
            }
            String[] latLng = fix.split(",");
            Device.moveTo(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));

            // The user picks the first city in the extension's settings.
            AlertDialog cities = openCities(openSettings());
            System.out.println("Cities offered: " + cityNames(cities));
            pick(cities, 0);
        }

        ExtensionData data = update();
        System.out.println("DashClock card of " + extension().name + ":");
        System.out.println("  status:        " + data.status());
        System.out.println("  expandedTitle: " + data.expandedTitle());
        System.out.println("  expandedBody:  " + String.valueOf(data.expandedBody()).replace("\n", "\n                 "));
        System.out.println("  icon:          " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(data.icon()));
        System.out.println("  click opens:   " + data.clickIntent().getComponent().getClassName());
    }
}
