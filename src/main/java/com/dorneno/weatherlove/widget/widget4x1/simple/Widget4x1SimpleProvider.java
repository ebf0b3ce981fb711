/*
 * Provider for the simple 4x1 forecast widget that draws nothing itself. On each update it asks
 * IntentFactory to start the widget service for the WIDGET_4X1_SIMPLE size and does not use the
 * ids it is given.
 */
package com.dorneno.weatherlove.widget.widget4x1.simple;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class Widget4x1SimpleProvider extends AppWidgetProvider
{
	private static final WidgetFactory.WidgetSize WIDGET_TYPE = WidgetFactory.WidgetSize.WIDGET_4X1_SIMPLE;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		IntentFactory.startWidgetService(context, WIDGET_TYPE);
	}
	
}
