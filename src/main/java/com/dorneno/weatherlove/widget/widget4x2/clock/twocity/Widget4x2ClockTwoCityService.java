/*
 * Redraws every placed two-city clock widget on a background thread. For each widget id it loads
 * the settings row, then the conditions rows of location one and location two. It draws the first
 * with the one-city factory and the second with the two-city factory onto one shared inflated
 * layout. A null cursor or an empty settings row gives the initial layout, and an empty conditions
 * row gives an old-data layout that forces an update when tapped; each result is pushed with
 * updateAppWidget.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.twocity;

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
import com.dorneno.weatherlove.struct.widget.StructWidget;
import com.dorneno.weatherlove.struct.widget.StructWidgetTheme;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityFactory;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityService;

public class Widget4x2ClockTwoCityService extends IntentService {

    private static final String TAG = "Widget4x2ClockTwoCityService";


    /**
     * The class name passed to super names the IntentService worker thread.
     */
    public Widget4x2ClockTwoCityService() {
        super(Widget4x2ClockTwoCityService.class.getName());
    }

    @Override
    public void onCreate() {
        LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        // Only instances bound to Widget4x2ClockTwoCityProvider are redrawn; with none placed, the
        // loop does nothing.
        int[] widgetIds = widgetManager.getAppWidgetIds(new ComponentName(this, Widget4x2ClockTwoCityProvider.class));



        for (int widgetId : widgetIds) {

            RemoteViews views;

            // SETTINGS
            Uri uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, widgetId);
            // Settings are looked up by widget id with a null projection, so every column comes
            // back for DatabaseFactory.getWidgetData.
            Cursor cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, null, null, null, null);

            if (cursor == null) {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);
                views = new RemoteViews(getPackageName(), R.layout.widget_initial);

            } else if (cursor.moveToFirst()) {

                // START CLOCK REFRESH
                ClockFactory.startNextClockRefesh(this);
                // Together with the clock refresh above, this is scheduled once for each widget
                // whose settings row exists, before any conditions are read, so it happens even
                // when the conditions turn out empty.
                ClockFactory.startNextWidgetRefesh(this);

                // DATA SETTINGS
                StructWidget widgetData = DatabaseFactory.getWidgetData(cursor);
                StructWidgetTheme theme = widgetData.getWidgetTheme();
                // The settings cursor is closed once the theme and location ids are copied out,
                // because the variable is reused for the conditions queries.
                cursor.close();


                // CONDITIONS - CITY 1
                uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, widgetData.getLocationOneId());
                // Both conditions queries reuse the one-city service's projection, which must
                // supply every column that both factories read.
                cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, Widget4x2ClockOneCityService.PROJECTION, null, null, null);

                if (cursor == null) {
                    LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);
                    views = new RemoteViews(getPackageName(), R.layout.widget_initial);

                } else if (cursor.moveToFirst()) {

                    views = new RemoteViews(getPackageName(), R.layout.widget_4x2_clock_twocity);
                    // The layout is also inflated into a plain View so the factories can look up
                    // child views by id; both cities draw onto this one root and the same views.
                    View root = LayoutInflater.from(this).inflate(views.getLayoutId(), null);
                    // The first city is drawn by the one-city factory into the two-city layout,
                    // and its cursor is closed before the second query.
                    Widget4x2ClockOneCityFactory.drawView(views, root, cursor, theme);
                    cursor.close();

                    // CONDITIONS - CITY 2
                    uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, widgetData.getLocationTwoId());
                    cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, Widget4x2ClockOneCityService.PROJECTION, null, null, null);

                    if (cursor == null) {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);
                        // If the second query returns null, the partly drawn two-city views are
                        // replaced by the initial layout.
                        views = new RemoteViews(getPackageName(), R.layout.widget_initial);

                    } else if (cursor.moveToFirst()) {

                        // The second city's cursor is left open here and closed by the shared
                        // check after the branches.
                        Widget4x2ClockTwoCityFactory.drawView(views, root, cursor, theme);
                    } else {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);
                        // An empty conditions row for either city shows the old-data layout, which
                        // forces an update when tapped.
                        views = new RemoteViews(getPackageName(), R.layout.widget_old_data);
                        views.setOnClickPendingIntent(R.id.widget_old_data_root, IntentFactory.getPendingIntentUpdateServiceForced(this));
                    }


                } else {
                    LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);
                    views = new RemoteViews(getPackageName(), R.layout.widget_old_data);
                    views.setOnClickPendingIntent(R.id.widget_old_data_root, IntentFactory.getPendingIntentUpdateServiceForced(this));
                }


            } else {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);

                // With no settings row, the widget shows the initial layout and no refreshes are
                // scheduled.
                views = new RemoteViews(getPackageName(), R.layout.widget_initial);

            }



            // Closes whichever cursor the branches left open, such as an empty settings or
            // conditions cursor or the second city's cursor; cursors closed earlier were already
            // replaced by a newer query, and a null one is skipped.
            if (cursor != null) {
                cursor.close();
            }

            // Each widget id gets exactly one update, whichever layout the branches picked.
            widgetManager.updateAppWidget(widgetId, views);
        }


    }

    @Override
    public void onDestroy() {
        LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
        super.onDestroy();
    }
}
