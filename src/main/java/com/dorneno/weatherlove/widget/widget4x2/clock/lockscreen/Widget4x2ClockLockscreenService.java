/*
 * Redraws every lockscreen 4x2 clock widget instance. Running on the IntentService worker thread,
 * onHandleIntent collects all ids bound to Widget4x2ClockLockscreenProvider and reads each id's
 * settings row. It then reads the current-conditions row for that widget's first location and
 * hands that row, with the theme, to Widget4x2ClockLockscreenFactory. Missing settings give
 * widget_initial, and a settings row with no conditions gives widget_old_data. The incoming intent
 * is not read.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.lockscreen;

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
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityService;

public class Widget4x2ClockLockscreenService extends IntentService {
	// ------------------------------------------------------------------------
	// PRIVATE PROPERTIES
	// ------------------------------------------------------------------------
	private final static String TAG = "Widget4x2ClockLockscreenService";

	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------
	public Widget4x2ClockLockscreenService() {
		super(Widget4x2ClockLockscreenService.class.getName());
	}
	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_CREATE);
		super.onCreate();
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_HANDLE_INTENT);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

		final ComponentName componentName = new ComponentName(Widget4x2ClockLockscreenService.this, Widget4x2ClockLockscreenProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

		// Each placed instance is rebuilt independently; with no ids the loop does nothing.
		for (int appWidgetId : appWidgetIds) {
			Cursor cursor = null;

			Uri uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, appWidgetId);
			cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, null, null, null, null);

			RemoteViews remoteViews = null;

			if (cursor == null) {
				LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL, uri);

				remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
			} else if (cursor.moveToFirst()) {
				// Both the clock tick and the data refresh are scheduled once settings exist and
				// before the conditions query, so both stay scheduled even when drawing falls
				// back.
				ClockFactory.startNextClockRefesh(this);
				ClockFactory.startNextWidgetRefesh(this);

				StructWidget structWidget = DatabaseFactory.getWidgetData(cursor);
				StructWidgetTheme structWidgetTheme = structWidget.getWidgetTheme();
				// The settings cursor is closed before the variable is reused; the close after the
				// branches covers only the conditions cursor.
				cursor.close();

				uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, structWidget.getLocationOneId());
				// This uses the one-city clock service's projection. The factory reads lo_name,
				// lo_timeZoneOffset, co_conditionCode, as_sunrise, as_sunset, co_temp, fd_maxTemp
				// and fd_minTemp by name, so that projection must include them.
				cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, Widget4x2ClockOneCityService.PROJECTION, null, null, null);

				if (cursor == null) {
					LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL, uri);

					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
				} else if (cursor.moveToFirst()) {
					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_4x2_clock_lockscreen);

					LayoutInflater layoutInflater = LayoutInflater.from(this);
					View view = layoutInflater.inflate(remoteViews.getLayoutId(), null);

					Widget4x2ClockLockscreenFactory.drawView(remoteViews, view, cursor, structWidgetTheme);
				} else {
					LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY, uri);

					// A tap on the old-data layout asks for a forced update.
					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_old_data);
					remoteViews.setOnClickPendingIntent(R.id.widget_old_data_root, IntentFactory.getPendingIntentUpdateServiceForced(this));
				}
			} else {
				LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY, uri);

				remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
			}

			if (cursor != null) {
				cursor.close();
			}

			// Every id gets an update, fallback layouts included.
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}
	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	}
}
