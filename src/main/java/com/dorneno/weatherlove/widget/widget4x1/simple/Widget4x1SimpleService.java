/*
 * Redraws every 4x1 simple widget instance from stored settings and forecast data. onHandleIntent
 * runs on the IntentService worker thread and asks AppWidgetManager for all ids bound to
 * Widget4x1SimpleProvider. For each id it reads that widget's settings row, then the forecast rows
 * for the widget's first location. Each id then gets a RemoteViews built from widget_initial,
 * widget_old_data or widget_4x1_simple, and Widget4x1SimpleFactory fills the full layout. The
 * incoming intent's contents are never read, so every request redraws all instances.
 */
package com.dorneno.weatherlove.widget.widget4x1.simple;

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

public class Widget4x1SimpleService extends IntentService {
	// ------------------------------------------------------------------------
	// PUBLIC STATIC PROPERTIES
	// ------------------------------------------------------------------------
	public static final String[] PROJECTION = {
		"lo_._id AS lo__id",
		"lo_timeZoneOffset",

		"co_observationTime",
		"co_conditionCode",

		"fd_maxTemp",
		"fd_minTemp",
	};

	// ------------------------------------------------------------------------
	// PRIVATE PROPERTIES
	// ------------------------------------------------------------------------
	private final static String TAG = "Widget4x1SimpleService";

	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------
	public Widget4x1SimpleService() {
		// IntentService uses this name for its worker thread.
		super(Widget4x1SimpleService.class.getName());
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

		final ComponentName componentName = new ComponentName(Widget4x1SimpleService.this, Widget4x1SimpleProvider.class);
		final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

		// With zero ids no instance is placed, and the loop does nothing.
		for (int appWidgetId : appWidgetIds) {
			Cursor cursor = null;

			Uri uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, appWidgetId);
			cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, null, null, null, null);

			RemoteViews remoteViews = null;

			// A null cursor and a missing settings row for this id both fall back to
			// widget_initial.
			if (cursor == null) {
				LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL, uri);

				remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
			} else if (cursor.moveToFirst()) {
				// The next refresh is scheduled as soon as settings exist and before the forecast
				// query, so it stays scheduled even when that query fails or returns nothing.
				ClockFactory.startNextWidgetRefesh(this);

				StructWidget structWidget = DatabaseFactory.getWidgetData(cursor);
				StructWidgetTheme structWidgetTheme = structWidget.getWidgetTheme();
				// The settings cursor is closed here because the variable is reused for the
				// forecast cursor; the close after the branches only reaches whichever cursor is
				// current.
				cursor.close();

				uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_FORECAST_BY_LOCATION, structWidget.getLocationOneId());
				cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, PROJECTION, null, null, null);

				if (cursor == null) {
					LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL, uri);

					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
				} else if (cursor.getCount() == 0) {
					LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY, uri);

					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_old_data);
					remoteViews.setOnClickPendingIntent(R.id.widget_old_data_root, IntentFactory.getPendingIntentUpdateServiceForced(this));
				} else {
					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_4x1_simple);

					LayoutInflater layoutInflater = LayoutInflater.from(this);
					// The view is inflated from the same layout as remoteViews so the factory can
					// find child views and a context to draw with; only remoteViews reaches the
					// widget host.
					View view = layoutInflater.inflate(remoteViews.getLayoutId(), null);

					Widget4x1SimpleFactory.drawView(remoteViews, view, cursor, structWidgetTheme);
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
