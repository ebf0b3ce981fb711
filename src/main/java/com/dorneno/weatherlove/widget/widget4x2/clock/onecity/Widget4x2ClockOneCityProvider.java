/*
 * Entry point the system calls to update this widget type; it ignores the given ids and only
 * starts the widget service for WIDGET_TYPE.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.onecity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class Widget4x2ClockOneCityProvider extends AppWidgetProvider {

    private static final WidgetFactory.WidgetSize WIDGET_TYPE = WidgetFactory.WidgetSize.WIDGET_4X2_CLOCK_ONE_CITY;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        IntentFactory.startWidgetService(context, WIDGET_TYPE);
    }
}
