/*
 * Starts the shared widget update service for the lockscreen 4x2 clock type whenever the system
 * requests an update for these widgets.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.lockscreen;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class Widget4x2ClockLockscreenProvider extends AppWidgetProvider {
	// ------------------------------------------------------------------------
	// PRIVATE STATIC PROPERTIES
	// ------------------------------------------------------------------------
	private final static WidgetFactory.WidgetSize WIDGET_TYPE = WidgetFactory.WidgetSize.WIDGET_4X2_CLOCK_LOCKSCREEN;

	// ------------------------------------------------------------------------
	// PUBLIC METHODS
	// ------------------------------------------------------------------------
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The given ids and manager go unused; the started service enumerates every placed
		// instance itself.
		IntentFactory.startWidgetService(context, WIDGET_TYPE);
	}
}
