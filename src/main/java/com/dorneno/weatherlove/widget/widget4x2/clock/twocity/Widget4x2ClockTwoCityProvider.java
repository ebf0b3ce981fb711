/*
 * Registers the two-city 4x2 clock widget; on every update broadcast it ignores the given ids and
 * has IntentFactory start the widget service for this widget type, so no drawing happens here.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.twocity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class Widget4x2ClockTwoCityProvider extends AppWidgetProvider {

    private static final WidgetFactory.WidgetSize WIDGET_TYPE = WidgetFactory.WidgetSize.WIDGET_4X2_CLOCK_TWO_CITY;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        IntentFactory.startWidgetService(context, WIDGET_TYPE);
    }

}
