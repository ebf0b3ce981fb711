/*
 * Renders the simple 1x1 weather widget from the current row of a conditions cursor. fillData
 * first reads the city, condition code, sun times and temperature into a Data holder. drawView
 * then paints the background, the condition icon, and the city and temperature text as bitmaps
 * into the RemoteViews, using the theme's font, colour and shadow. Finally it wires the tap
 * actions. The caller must already have moved the cursor onto a row.
 */
package com.dorneno.weatherlove.widget.widget1x1.simple;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.BitmapFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class Widget1x1SimpleFactory {

	/**
	 * `view` is a locally inflated copy of the layout that supplies the Context, the resources and
	 * the image view references. `remoteViews` receives every drawing.
	 */
	public static void drawView(RemoteViews remoteViews, View view, Cursor cursor, WidgetTheme widgetTheme) {
		
		Context ctx = view.getContext();
		Resources res = ctx.getResources();
		
		WidgetThemeBackground widgetBackground = widgetTheme.getWidgetBackground();
		
		Data data = fillData(cursor, widgetTheme.getWidgetBasic());
		
		ImageView iv_conditionRes_ref  = (ImageView) view.findViewById(R.id.widget_1x1_simple_condition_res);
		ImageView iv_city_ref          = (ImageView) view.findViewById(R.id.widget_1x1_simple_city);
		ImageView iv_temp_ref          = (ImageView) view.findViewById(R.id.widget_1x1_simple_temp);
		
		Typeface typeface = FontCustom.getFont(ctx, widgetBackground.getTextFont());
		int textColor = widgetBackground.getTextColor();
		boolean showShadow = widgetBackground.isShowTextShadow();
			
		// City
		int textSizePx = res.getDimensionPixelSize(R.dimen.widget_1x1_text_size_city);
		// The background is drawn first, before the icon and text layers that sit over it.
		BitmapFactory.drawWidgetBackground(remoteViews, view, widgetBackground);
		BitmapFactory.drawResource(remoteViews, iv_conditionRes_ref, data.conditionResId);
		
		BitmapFactory.drawText(remoteViews, iv_city_ref, data.city, typeface, textColor, textSizePx, showShadow);
		
		// Temperature
		textSizePx = res.getDimensionPixelSize(R.dimen.widget_1x1_text_size_temp);
		// Reuses textSizePx, now loaded from the temperature dimension rather than the city one.
		BitmapFactory.drawNumber(remoteViews, iv_temp_ref, data.temp, typeface, textColor, textSizePx, showShadow);
		
		// Tapping anywhere on the root forces a weather update. Tapping the condition icon instead
		// opens the weather activity.
		if (remoteViews != null ) {
			remoteViews.setOnClickPendingIntent(R.id.widget_1x1_simple_root, IntentFactory.getPendingIntentUpdateServiceForced(ctx));
			remoteViews.setOnClickPendingIntent(R.id.widget_1x1_simple_condition_res, IntentFactory.getWeatherActivityPendingIntent(ctx));    		
		}
	}
	
	/**
	 * Columns are looked up by name, not by position, so only the names in the service's
	 * projection matter, not their order.
	 */
	private static Data fillData(Cursor cursor, WidgetThemeBasic basic) {
		Data data = new Data();
		
		data.city 	= cursor.getString(cursor.getColumnIndex("lo_name"));
		
		// Condition Icon		
		int conditionCode 			= cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
		long sunDayStart 			= cursor.getLong(cursor.getColumnIndex("as_sunrise"));
		long sunDayEnd 				= cursor.getLong(cursor.getColumnIndex("as_sunset"));
		
		// Compares the current time with the row's sunrise and sunset timestamps so that the icon
		// set supplies a day or a night variant of the same condition.
		boolean isDayTime = Utilities.isDayTime(System.currentTimeMillis(), sunDayStart, sunDayEnd);		
		 
		data.conditionResId = IconFactory.getWeatherIcon( conditionCode, basic.getIconSet(), isDayTime);
			
		// temperature
		boolean useImperialUnits = basic.isShowImperialUnits();
		int temp = cursor.getInt(cursor.getColumnIndex("co_temp"));
		
		// Stores the temperature as text with a unit chosen by the theme's imperial setting.
		// drawView renders this string through drawNumber.
		data.temp  = UnitsFactory.addTempUnit(temp, useImperialUnits);
		
		return data;
	}
	
	/**
	 * Holder passed from fillData to drawView. Before filling, it defaults to resource id 0 and
	 * empty strings. The private fields stay reachable from the enclosing class because this class
	 * is nested.
	 */
	protected static class Data {
		private int conditionResId = 0;
		private String city 	   = new String();
		private String temp        = new String();
	}
	
}
