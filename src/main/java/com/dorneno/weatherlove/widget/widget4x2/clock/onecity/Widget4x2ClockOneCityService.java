/*
 * Background worker that rebuilds every placed instance of this widget. For each id it reads the
 * widget's settings row, then the weather row for the settings' first location, and picks a
 * layout: the initial layout when settings are missing, the old-data layout with a forced-refresh
 * tap when the weather row is empty, or the full layout drawn by Widget4x2ClockOneCityFactory.
 * Each pass ends by pushing its RemoteViews with updateAppWidget. As an IntentService it handles
 * one intent at a time on a worker thread.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.onecity;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseFactory;
import com.dorneno.weatherlove.db.DatabaseHelper;
import com.dorneno.weatherlove.factory.ClockFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.LogFactory.TagType;
import com.dorneno.weatherlove.struct.widget.StructWidget;
import com.dorneno.weatherlove.struct.widget.StructWidgetTheme;

public class Widget4x2ClockOneCityService extends IntentService {

    private static final String TAG = "Widget4x2ClockOneCityService";

    public Widget4x2ClockOneCityService() {

        // IntentService uses this name for its worker thread.
        super(Widget4x2ClockOneCityService.class.getName());
    }

    @Override
    public void onCreate() {

        LogFactory.toLog(TAG, TagType.SERVICE_ON_CREATE);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        LogFactory.toLog(TAG, TagType.SERVICE_ON_HANDLE_INTENT);

        // getting appwidgetmanager
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName thisWidget = new ComponentName(this, Widget4x2ClockOneCityProvider.class);

        // getting widgets
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        // Every instance of the provider is refreshed, not just the ids from the triggering
        // update.
        for (int widgetId : allWidgetIds) {

            // Each branch below assigns rv before updateAppWidget, so no widget is ever sent a
            // null view.
            RemoteViews rv = null;
            Cursor cursor = null;

            // get widget data
            Uri uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, widgetId);
            // The query can return null; that case and an empty result both fall back to the
            // initial layout.
            cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, null, null, null, null);
            if (cursor == null) {
                LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL, uri);
                rv = new RemoteViews(getPackageName(), R.layout.widget_initial);
            }
            else if (cursor.moveToFirst()) {

                // set clock alarm
                ClockFactory.startNextClockRefesh(this);
                ClockFactory.startNextWidgetRefesh(this);

                // get widget settings
                StructWidget sw = DatabaseFactory.getWidgetData(cursor);
                StructWidgetTheme swt = sw.getWidgetTheme();

                // close widget data cursor
                cursor.close();

                // get weather data
                uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, sw.getLocationOneId());
                System.out.println("location one id " + sw.getLocationOneId());
                // The settings cursor was closed just above, before this reassignment, so the
                // final close only has to handle whichever cursor is current.
                cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, PROJECTION, null, null, null);

                if (cursor == null) {

                    // show initial widget
                    LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL, uri);
                    rv = new RemoteViews(getPackageName(), R.layout.widget_initial);
                }
                else if (cursor.moveToFirst()) {

                    // show widget data
                    rv = new RemoteViews(getPackageName(), R.layout.widget_4x2_clock_onecity);
                    // Inflated with no parent so the factory can find views in the same layout
                    // that rv describes.
                    View v = LayoutInflater.from(this).inflate(rv.getLayoutId(), null);
                    // The cursor is still on its first row, as drawView requires.
                    Widget4x2ClockOneCityFactory.drawView(rv, v, cursor, swt);
                }
                else { // ! cursor.moveToFirst()

                    // show old widget data
                    LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY, uri);
                    // A settings row exists but no weather row does, so the widget offers a tap
                    // that forces an update.
                    rv = new RemoteViews(getPackageName(), R.layout.widget_old_data);
                    rv.setOnClickPendingIntent(R.id.widget_old_data_root, IntentFactory.getPendingIntentUpdateServiceForced(this));
                }
            }
            else { // ! cursor.moveToFirst()

                // no widget data
                LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY, uri);
                // No settings row is stored for this widget id.
                rv = new RemoteViews(getPackageName(), R.layout.widget_initial);
            }

            // close cursor if open
            if (cursor != null)
                cursor.close();

            // update widget
            appWidgetManager.updateAppWidget(widgetId, rv);
        }
    }

    @Override
    public void onDestroy() {

        LogFactory.toLog(TAG, TagType.SERVICE_ON_DESTROY);
        super.onDestroy();
    }

    /**
     * Must include every column the factory reads by name; the alias renames the location's _id to
     * lo__id.
     */
    public static final String[] PROJECTION = { "lo_._id AS lo__id", "lo_timeZoneOffset", "lo_name",
            "co_observationTime", "co_validUntil", "co_conditionCode", "co_temp",
            "fd_maxTemp", "fd_minTemp", "as_sunrise", "as_sunset" };
}
