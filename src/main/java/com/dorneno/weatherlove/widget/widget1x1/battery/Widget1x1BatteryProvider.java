package com.dorneno.weatherlove.widget.widget1x1.battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Provider of the 1x1 battery widget; its service redraws every instance of this provider.
 */
public class Widget1x1BatteryProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, Widget1x1BatteryService.class));
	}

}
