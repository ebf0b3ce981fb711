package com.dorneno.weatherlove.widget.widget2x1.simple;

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

/**
 * Class Type     :   Special
 *
 * Description    :  Intent service to manage a widget of this specific type
 * 
 * Functions      :  onCreate (1 method) (l) (i) (e) 
 * 					 onHandleIntent (1 method) (l) (i) (e) 
 * 					 onDestroy (1 method) (l) (i) (e) 
 * 
 * Global vars    :  PROJECTION (1 var) (g) (s) (i) (e) 
 * 
 */
public class Widget2x1SimpleService extends IntentService {
	private static final String TAG = "Widget2x1SimpleService";

	// Data projection
	/********************************************************************************************************************/
	public static final String[] PROJECTION = {
	// Specify the parent column (of the table) to avoid having the same column conflict in the cursor.
		"lo_._id AS lo__id", 

	// Existing data
		"lo_name",
		"co_conditionCode",
		"co_validUntil",
		"co_observationTime",
		"co_temp",
		"as_sunrise",
		"as_sunset"
	};

	
	// START OF REGISTERED INTERACTIONS (android broadcasts)
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Init Service
	/********************************************************************************************************************/
	public Widget2x1SimpleService() {
		// IntentService runs onHandleIntent on its own worker thread, one intent at a time, so the
		// database queries here stay off the main thread.
		super(Widget2x1SimpleService.class.getName());
	}

	// On create service
	/********************************************************************************************************************/
	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
		super.onCreate();
	}

	// Start the handling of the service
	/********************************************************************************************************************/
	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT);

	// Handle widget stuff
		// Get widget manager to update the widgets
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		
		// Receive all the ids of the widget 
		int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget2x1SimpleProvider.class));

		// Each widget id has its own settings row. Every path below assigns views, so each
		// instance is always updated, if only with a placeholder layout.
		for (int widgetId : widgetIds) {
			// Remote Views
			RemoteViews views;
			
			// Create Uri for the widget
			Uri uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, widgetId);

			// Get cursor for the widget
			Cursor cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, null, null, null, null);
			
			// Check if the cursor is null
			if(cursor == null){
				// No refresh alarm is scheduled on this path. The alarm is only set once a
				// settings row is found.
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);
				
				// No data at all
				views = new RemoteViews(getPackageName(), R.layout.widget_initial);
			}
			
			// Check if the cursor is empty
			else if(!cursor.moveToFirst()){
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);
				
				// No data at all
				views = new RemoteViews(getPackageName(), R.layout.widget_initial);
			}

			// Start widget update
			else{
			// Set new refresh alarm
				ClockFactory.startNextWidgetRefesh(this);
				
			// Build structs
				StructWidget widgetData = DatabaseFactory.getWidgetData(cursor);
				// getWidgetData and getWidgetTheme must take everything they need now, because the
				// settings cursor is closed next and then replaced.
				StructWidgetTheme theme = widgetData.getWidgetTheme();

			// Close cursor as at this point, no data is required from here
				cursor.close();
				
			// Get location conditions data cursor
				uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, 
						widgetData.getLocationOneId());
				// PROJECTION aliases lo_._id to lo__id so the joined tables' _id columns do not
				// collide. It must list every column fillData reads.
				cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, PROJECTION, null, null, null);

				// Check if cursor is null
				if(cursor == null){
					LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);

					// No data at all
					views = new RemoteViews(getPackageName(), R.layout.widget_initial);
				}

				// Check if the cursor is empty
				else if(!cursor.moveToFirst()){
					// Settings exist but no conditions row does, so the stale-data layout is shown
					// with a tap that forces a new update.
					LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);

					// No data at all
					views = new RemoteViews(getPackageName(), R.layout.widget_old_data);
					
					// Add refresh click to the widget
					views.setOnClickPendingIntent(R.id.widget_old_data_root, 
							IntentFactory.getPendingIntentUpdateServiceForced(this));
				}
				
				// All data ok and ready to use
				else{
				// Build view
					// Create remote view
					views = new RemoteViews(getPackageName(), R.layout.widget_2x1_simple);
					
				// Create perform drawing functions
					// Inflate layout
					View v = LayoutInflater.from(this).inflate(views.getLayoutId(), null);			
					
					// Draw view
					Widget2x1SimpleFactory.drawView(views, v, cursor, theme);
				}
			}
			
			// Close cursor
			if(cursor != null){
				// At this point cursor is either the first cursor, still open when it was empty,
				// or the second query's cursor. The settings cursor from the data branch was
				// closed before being replaced, so one close here covers every path.
				cursor.close();
			}
			
		// Update widget
			// Update entire app widget
			appWidgetManager.updateAppWidget(widgetId, views);
		}
	}
	
	// Destroy the service
	/********************************************************************************************************************/
	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	}
}
