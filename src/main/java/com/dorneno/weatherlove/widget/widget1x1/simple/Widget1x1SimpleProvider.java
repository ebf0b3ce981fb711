/*
 * On every update broadcast, hands the refresh to the widget service for the WIDGET_1X1_SIMPLE
 * size. The appWidgetIds passed in are not forwarded, so the started work is identified by widget
 * size alone.
 */
package com.dorneno.weatherlove.widget.widget1x1.simple;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class Widget1x1SimpleProvider extends AppWidgetProvider {
	
			private static final WidgetFactory.WidgetSize WIDGET_TYPE = WidgetFactory.WidgetSize.WIDGET_1X1_SIMPLE;
	
			@Override
			public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
				
				IntentFactory.startWidgetService(context, Widget1x1SimpleProvider.WIDGET_TYPE);
				
			}

}
