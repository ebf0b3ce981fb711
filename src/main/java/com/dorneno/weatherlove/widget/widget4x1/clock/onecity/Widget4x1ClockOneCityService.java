package com.dorneno.weatherlove.widget.widget4x1.clock.onecity;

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
import com.dorneno.weatherlove.widget.widget4x2.clock.onecity.Widget4x2ClockOneCityService;

/**
 * Class Type     :   Special
 *
 * Description    :  Intent service to manage a widget of this specific type
 * 
 * Functions      :  onCreate (1 method) (l) (i) (e) 
 * 					 onHandleIntent (1 method) (l) (i) (e) 
 * 					 onDestroy (1 method) (l) (i) (e) 
 * 
 */
public class Widget4x1ClockOneCityService extends IntentService {
	private static final String TAG = "Widget4x1ClockOneCityService";

	// START OF REGISTERED INTERACTIONS (android broadcasts)
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Init Service
	/********************************************************************************************************************/
	public Widget4x1ClockOneCityService() {
		// IntentService handles each intent on its own worker thread, one at a time, so the
		// queries below do not block the main thread.
		super(Widget4x1ClockOneCityService.class.getName());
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
		int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget4x1ClockOneCityProvider.class));

		// Each widget id is looked up separately, and every branch assigns views, so each instance
		// always gets an update.
		for (int widgetId : widgetIds) {
			// Remote Views
			RemoteViews views;

			// Create Uri for the widget
			Uri uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, widgetId);

			// Get cursor for the widget
			Cursor cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, null, null, null, null);

			// Check if the cursor is null
			if(cursor == null){
				// Neither the clock alarm nor the refresh alarm is scheduled here. Both are set
				// only after a settings row is found.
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
				// Set new refresh alarm for clock
				ClockFactory.startNextClockRefesh(this);
				
				// Set new refresh alarm
				ClockFactory.startNextWidgetRefesh(this);
				
				// Build structs
				StructWidget widgetData = DatabaseFactory.getWidgetData(cursor);
				// The widget data and theme must be fully read now, because the settings cursor is
				// closed next and the variable is reused.
				StructWidgetTheme theme = widgetData.getWidgetTheme();

				// Close cursor as at this point, no data is required from here
				cursor.close();

				// Get location conditions data cursor
				uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, 
						widgetData.getLocationOneId());
				// This projection belongs to the 4x2 service. It must keep every column fillData
				// here reads, including lo_timeZoneOffset, fd_maxTemp and fd_minTemp.
				cursor = DatabaseHelper.query(TAG, getContentResolver(), uri, Widget4x2ClockOneCityService.PROJECTION, 
						null, null, null);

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
					views = new RemoteViews(getPackageName(), R.layout.widget_4x1_clock_onecity);

					// Create perform drawing functions
					// Inflate layout
					View v = LayoutInflater.from(this).inflate(views.getLayoutId(), null);			

					// Draw view
					Widget4x1ClockOneCityFactory.drawView(views, v, cursor, theme);
				}
			}

			// Close cursor
			if(cursor != null){
				// Here cursor is either the empty settings cursor or the conditions cursor. The
				// settings cursor on the data path was already closed, so this single close covers
				// every path.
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
