/*
 * For every widget instance bound to Widget1x1BatteryProvider, replaces its views with a fresh,
 * unmodified copy of the battery layout. The work runs on the IntentService worker thread.
 */
package com.dorneno.weatherlove.widget.widget1x1.battery;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;

public class Widget1x1BatteryService extends IntentService {
	
	private static final String SERVICE_ID = "Weatherlove.Widget1x1BatteryService";

	public Widget1x1BatteryService() {
		super(SERVICE_ID);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		
		ComponentName provider = new ComponentName(this, Widget1x1BatteryProvider.class);
		
		// If no battery widgets are placed, this array is empty and the loop does nothing.
		int[] ids = manager.getAppWidgetIds(provider);
		
		for (int id : ids) {
					
				// Nothing is set on these RemoteViews, so each widget shows the layout exactly as
				// declared.
				RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_1x1_battery);

				manager.updateAppWidget(id, remoteViews);		
		}
	}


	
}
