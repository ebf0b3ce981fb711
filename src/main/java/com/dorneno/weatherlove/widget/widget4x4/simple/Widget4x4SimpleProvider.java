/*
 * Widget receiver for the 4x4 simple widget that hands all drawing to its service.
 */
package com.dorneno.weatherlove.widget.widget4x4.simple;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class Widget4x4SimpleProvider extends AppWidgetProvider {
	private static final WidgetFactory.WidgetSize WIDGET_TYPE = WidgetFactory.WidgetSize.WIDGET_4X4_SIMPLE;
	
	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// The ids passed in are not used: the service is started for the whole widget type and
		// looks up every placed widget itself.
		IntentFactory.startWidgetService(context, WIDGET_TYPE);
	}
}
