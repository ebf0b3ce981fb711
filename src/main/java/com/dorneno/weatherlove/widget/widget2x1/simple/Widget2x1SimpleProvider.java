package com.dorneno.weatherlove.widget.widget2x1.simple;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

/**
 * Class Type     :   Special
 *
 * Description    :   Handles the updates of the app widget (of its specific size)
 * 
 * Functions      :   onUpdate (1 method) (l) (i) (e) 
 * 
 */
public class Widget2x1SimpleProvider extends AppWidgetProvider {
	private final static WidgetFactory.WidgetSize WIDGET_TYPE = WidgetFactory.WidgetSize.WIDGET_2X1_SIMPLE;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// appWidgetIds is ignored. The service looks up every placed instance of this provider
		// itself, so one update redraws them all.
		IntentFactory.startWidgetService(context, WIDGET_TYPE);
	}
}
