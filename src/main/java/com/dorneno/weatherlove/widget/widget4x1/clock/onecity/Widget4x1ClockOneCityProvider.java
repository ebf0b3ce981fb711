package com.dorneno.weatherlove.widget.widget4x1.clock.onecity;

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
public class Widget4x1ClockOneCityProvider extends AppWidgetProvider {
	private final static WidgetFactory.WidgetSize WIDGET_TYPE = WidgetFactory.WidgetSize.WIDGET_4X1_CLOCK_ONE_CITY;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// appWidgetIds is ignored. The service looks up every placed instance of this provider and
		// redraws them all from their own settings.
		IntentFactory.startWidgetService(context, WIDGET_TYPE);
	}
}
