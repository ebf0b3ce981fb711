/*
 * App widget receiver for the 4x4 calendar widget; its onUpdate override has an empty body, so
 * update broadcasts start nothing.
 */
package com.dorneno.weatherlove.widget.widget4x4.calendar;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public class Widget4x4CalendarProvider extends AppWidgetProvider{

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		
	}

}
