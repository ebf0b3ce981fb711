/*
 * Renders the 4x4 simple widget from one row of a joined location/condition/astronomy cursor and a
 * widget theme. fillData reads that row into a Data holder. drawView then has BitmapFactory draw
 * the background, icon, condition text, city and temperature into RemoteViews with the theme's
 * font, colour and shadow. Last, it attaches click intents to the root and icon views. The caller
 * must position the cursor on a row first and still owns it afterwards.
 */
package com.dorneno.weatherlove.widget.widget4x4.simple;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.BitmapFactory;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class Widget4x4SimpleFactory {

	/**
	 * rootView must be the layout inflated from remoteViews' layout id, so the ids looked up below
	 * exist in both.
	 */
	public static final void drawView(RemoteViews remoteViews, View rootView, Cursor conditionCursor, WidgetTheme widgetTheme) {
		Context context = rootView.getContext();
		Resources res = context.getResources();

		WidgetThemeBackground widgetBackground = widgetTheme.getWidgetBackground();
		
		// Only the basic part of the theme reaches fillData: it supplies the icon set and the
		// imperial-units flag. The background part drives the drawing below.
		Data data = fillData(context, conditionCursor, widgetTheme.getWidgetBasic());
		
		ImageView conditionRes = (ImageView) rootView.findViewById(R.id.widget_4x4_simple_condition_res);
		ImageView condition = (ImageView) rootView.findViewById(R.id.widget_4x4_simple_condition);
		ImageView city = (ImageView) rootView.findViewById(R.id.widget_4x4_simple_city);
		ImageView temp = (ImageView) rootView.findViewById(R.id.widget_4x4_simple_temp);
				
		// Data
		Typeface typeface = FontCustom.getFont(context, widgetBackground.getTextFont());
		int textColor = widgetBackground.getTextColor();
		int textSizeCondition = res.getDimensionPixelSize(R.dimen.widget_4x4_text_size_condition);
		int textSizeCity = res.getDimensionPixelSize(R.dimen.widget_4x4_text_size_city);
		int textSizeTemp = res.getDimensionPixelSize(R.dimen.widget_4x4_text_size_temp);
		boolean isTextShadow = widgetBackground.isShowTextShadow();
		
		
		// Every draw call receives remoteViews before its null check, so any null handling for the
		// drawing is left to BitmapFactory.
		BitmapFactory.drawWidgetBackground(remoteViews, rootView, widgetBackground);
		BitmapFactory.drawResource(remoteViews, conditionRes, data.conditionResId);
		BitmapFactory.drawText(remoteViews, condition, data.condition, typeface, textColor, textSizeCondition, isTextShadow);
		BitmapFactory.drawText(remoteViews, city, data.city, typeface, textColor, textSizeCity, isTextShadow);
		BitmapFactory.drawNumber(remoteViews, temp, data.temp, typeface, textColor, textSizeTemp, isTextShadow);
		
		// Actions
		if (remoteViews != null) {
			// Two targets: the whole widget root gets the intent from
			// getPendingIntentUpdateServiceForced, and the icon view gets the one from
			// getWeatherActivityPendingIntent, so a tap on the icon and a tap elsewhere start
			// different intents.
			remoteViews.setOnClickPendingIntent(R.id.widget_4x4_simple_root, IntentFactory.getPendingIntentUpdateServiceForced(context));
			remoteViews.setOnClickPendingIntent(R.id.widget_4x4_simple_condition_res, IntentFactory.getWeatherActivityPendingIntent(context));
		}
	}
	
	/**
	 * Reads the cursor's current row by column name, so the query's projection must include
	 * lo_name, co_conditionCode, as_sunrise, as_sunset and co_temp.
	 */
	private static Data fillData(Context context, Cursor oneCity, WidgetThemeBasic widgetTheme) {
		Data data = new Data();
		data.city = oneCity.getString(oneCity.getColumnIndex("lo_name"));
		int conditionCode = oneCity.getInt(oneCity.getColumnIndex("co_conditionCode"));
		// The condition code is used twice: once mapped to a string resource for the text, and
		// again below to pick the icon.
		data.condition = context.getString(ConditionTextFactory.getWWOCondition(conditionCode));
		long sunrise = oneCity.getLong(oneCity.getColumnIndex("as_sunrise"));
		long sunset = oneCity.getLong(oneCity.getColumnIndex("as_sunset"));
		// The day flag compares the current time with the row's sunrise and sunset values, so the
		// same row can give a day icon at noon and a night icon after sunset.
		boolean isDayTime = Utilities.isDayTime(System.currentTimeMillis(), sunrise, sunset);
		data.conditionResId = IconFactory.getWeatherIcon(conditionCode, widgetTheme.getIconSet(), isDayTime);
		boolean isImperial = widgetTheme.isShowImperialUnits();
		// co_temp is read as an integer and turned into a string with its unit attached according
		// to the imperial flag.
		data.temp = UnitsFactory.addTempUnit(oneCity.getInt(oneCity.getColumnIndex("co_temp")), isImperial);
		return data;
	}

	/**
	 * Holds the four values passed from fillData to drawView.
	 */
	protected static class Data {
		private int conditionResId;
		private String condition;
		private String city;
		private String temp;
	}
}
