/*
 * Rebuilds every placed 4x4 simple widget on the IntentService worker thread. For each widget id
 * it runs up to three queries in a chain: widget settings by id, then the current conditions for
 * the chosen location, then that location's forecast. Each query reached can change the layout. A
 * null cursor gives widget_initial, and a missing settings row does too. An empty conditions or
 * forecast cursor gives widget_old_data with a forced-update click. Otherwise the drawn
 * widget_4x4_simple views are used. Each result is pushed with updateAppWidget before moving to
 * the next id.
 */
package com.dorneno.weatherlove.widget.widget4x4.simple;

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
import com.dorneno.weatherlove.widget.widget4x1.simple.Widget4x1SimpleFactory;
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityService;

public class Widget4x4SimpleService extends IntentService {
	private static final String TAG = Widget4x4SimpleService.class.getSimpleName();
	
	public Widget4x4SimpleService() {
		super(Widget4x4SimpleService.class.getName());
	}

	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
		super.onCreate();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT);
		
		final AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
		// Only ids registered under Widget4x4SimpleProvider are fetched, so other widget types are
		// left alone.
		final int[] allWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(this, Widget4x4SimpleProvider.class));
		
		Uri uri;
		Cursor cursor;
		RemoteViews remoteViews;
		StructWidgetTheme structWidgetTheme;
		StructWidget widgetSettings;
		
		for (int widgetId : allWidgetIds) {
			// Widget Settings
			uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, widgetId);
			// The single settings cursor variable is reused for all three queries; each one is
			// closed before it is replaced.
			cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, null, null, null, null);
			if (cursor == null) {
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);
				remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
			} else if (cursor.moveToFirst()) {
				// The next refresh is scheduled for each widget id whose settings row exists,
				// before its location data is read.
				ClockFactory.startNextWidgetRefesh(this);
				widgetSettings = DatabaseFactory.getWidgetData(cursor);
				structWidgetTheme = widgetSettings.getWidgetTheme();
				cursor.close();
				
				// Location
				uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, widgetSettings.getLocationOneId());
				// The conditions query uses Widget4x2ClockOneCityService's projection, which must
				// supply the columns that Widget4x4SimpleFactory.fillData reads.
				cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, Widget4x2ClockOneCityService.PROJECTION, null, null, null);
				if (cursor == null) {
					LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);
					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
				} else if (cursor.moveToFirst()) {
					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_4x4_simple);
					// The layout is inflated into a real View with no parent so the factories can
					// find child views by id. The same rootView and remoteViews are later reused
					// for the forecast.
					View rootView = LayoutInflater.from(this).inflate(remoteViews.getLayoutId(), null);
					
					Widget4x4SimpleFactory.drawView(remoteViews, rootView, cursor, structWidgetTheme);
					
					cursor.close();
					
					// Forecasts
					uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_FORECAST_BY_LOCATION, widgetSettings.getLocationOneId());
					// The forecast query uses this class's PROJECTION. For example, if it returns
					// zero rows, the drawn views are discarded and replaced by the old-data
					// layout.
					cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, PROJECTION, null, null, null);
					if (cursor == null) {
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);
						remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
					} else if (cursor.getCount() == 0) {
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);
						remoteViews = new RemoteViews(getPackageName(), R.layout.widget_old_data);
						remoteViews.setOnClickPendingIntent(R.id.widget_old_data_root, IntentFactory.getPendingIntentUpdateServiceForced(this));
					} else {
						// The forecast cursor is drawn by Widget4x1SimpleFactory onto the same
						// remoteViews and rootView that already hold the conditions.
						Widget4x1SimpleFactory.drawView(remoteViews, rootView, cursor, structWidgetTheme);
					}
				} else {
					// Settings were found but the location has no conditions row, so the old-data
					// layout with a tap-to-refresh intent is shown.
					LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);
					remoteViews = new RemoteViews(getPackageName(), R.layout.widget_old_data);
					remoteViews.setOnClickPendingIntent(R.id.widget_old_data_root, IntentFactory.getPendingIntentUpdateServiceForced(this));
				}
			} else {
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);
				remoteViews = new RemoteViews(getPackageName(), R.layout.widget_initial);
			}
			
			// Closes whichever cursor the branches above left as the last one opened; it may be
			// null when a query failed.
			if (cursor != null) {
				cursor.close();
			}

			// Runs once per widget id with whatever layout the branches chose, so no widget is
			// left without an update in this pass.
			widgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}

	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	}

	/**
	 * Column expressions for the forecast query, using the lo_, co_, as_ and fd_ prefixes that the
	 * cursor readers look up by name; it is public so other classes can pass it too.
	 */
	public static final String[] PROJECTION = {
		"lo_._id AS lo__id",
		"lo_timeZoneOffset",
		"lo_._id AS lo__id",
		"lo_name",
		"co_conditionCode",
		"co_validUntil",
		"co_observationTime",
		"co_temp",
		"as_sunrise",
		"as_sunset",
		"fd_maxTemp",
		"fd_minTemp"
	};
}
