/*
 * Declares an app widget provider with no overrides, so it keeps AppWidgetProvider's default
 * behaviour.
 */
package com.dorneno.weatherlove.widget.widget4x1.control;

import android.appwidget.AppWidgetProvider;

public class neki extends AppWidgetProvider {
}
