/*
 * Refreshes every placed simple 1x1 widget in two database steps. It loads the widget's settings
 * row by widget id, then the weather row for that widget's first location. It pushes either the
 * rendered widget or a fallback layout. The initial layout is used when a query returns null or no
 * settings row exists. The old-data layout, which forces an update when tapped, is used when no
 * weather row exists. Whenever a settings row is found, the next scheduled refresh is also set.
 */
package com.dorneno.weatherlove.widget.widget1x1.simple;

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

public class Widget1x1SimpleService extends IntentService {

		private static final String TAG = "Widget1x1SimpleService";
	
	    public Widget1x1SimpleService() {
	        super(Widget1x1SimpleService.class.getName());
	    }
	    
	    /**
	     * The trailing numbers record each column's position, but the factory reads the columns by
	     * name. The alias gives the location id column its own plain name in the result.
	     */
	    public static final String[] PROJECTION = new String[] {
	        "lo_._id AS lo__id",                         // 0
	        "lo_name",                                   // 1
	        "co_validUntil",                             // 2
	        "co_conditionCode",                          // 3
	        "co_observationTime",                        // 4
	        "co_temp",                                   // 5
	        "as_sunrise",                                // 6
	        "as_sunset",                                 // 7
	    };

		@Override
		public void onCreate() {
			LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
	        super.onCreate();
		}
	    
	    @Override
	    protected void onHandleIntent(Intent intent) {
			LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT);
				
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget1x1SimpleProvider.class));			
			
			for (int id : appWidgetIds){
				Uri uri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_SETTINGS_BY_WIDGET_ID, id);
				// A null projection fetches every column of the widget's settings.
				Cursor cursor = DatabaseHelper.query(TAG, this.getContentResolver(), uri, null, null, null, null);
				RemoteViews views;
				if (cursor == null) {
					LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, uri);
					views = new RemoteViews(this.getPackageName(), R.layout.widget_initial);
				} else if(cursor.moveToFirst()){	

					// Set next widget refresh
					ClockFactory.startNextWidgetRefesh(this);
					
					// Widget data is copied out before the settings cursor is closed. The same
					// variable is then reused for the weather query.
					StructWidget mWidget = DatabaseFactory.getWidgetData(cursor);
					StructWidgetTheme mWidgetTheme = mWidget.getWidgetTheme();
					cursor.close();			
									
					Uri weatherUri = ContentUris.withAppendedId(DataProvider.URI_WIDGET_CONDITIONS_BY_LOCATION, mWidget.getLocationOneId());
					cursor = DatabaseHelper.query(TAG, this.getContentResolver(), weatherUri, PROJECTION, null, null, null);
					if (cursor == null) {
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL, weatherUri);
						views = new RemoteViews(this.getPackageName(), R.layout.widget_initial);
					// Fill data
					} else if(cursor.moveToFirst()){
						views = new RemoteViews(this.getPackageName(), R.layout.widget_1x1_simple);
						// The inflated view is never shown. It only gives the factory a Context
						// and the image views to measure and draw into.
						View view = LayoutInflater.from(this).inflate(views.getLayoutId(), null);
						Widget1x1SimpleFactory.drawView(views, view, cursor, mWidgetTheme);
					} else {
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, weatherUri);
						views = new RemoteViews(this.getPackageName(), R.layout.widget_old_data);
						// Tapping the stale-data layout forces an update so the missing weather
						// can be fetched.
						views.setOnClickPendingIntent(R.id.widget_old_data_root, IntentFactory.getPendingIntentUpdateServiceForced(this));
					}	
				} else {
					LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY, uri);
					views = new RemoteViews(this.getPackageName(), R.layout.widget_initial);
				}
				// Closes whichever cursor is still open: the weather cursor after the second
				// query, or the empty settings cursor. It is skipped when the last query returned
				// null.
				if (cursor != null) {
					cursor.close();
				}				
				// Each widget id receives exactly one layout per pass, whichever branch above
				// chose it.
				appWidgetManager.updateAppWidget(id, views);
			}
	    }
	    
	    @Override
	    public void onDestroy() {
	    	LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
	    	super.onDestroy();
	    }       
	    
}
