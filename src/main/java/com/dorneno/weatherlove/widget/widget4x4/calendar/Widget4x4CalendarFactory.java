/*
 * Draws a 4x4 widget into RemoteViews from a location record and a widget theme. drawView first
 * has fillData pack the values into a Data holder. It then looks up four image views in an
 * inflated layout and reads the text styling from the theme background. Finally it hands each
 * piece to BitmapFactory: the background, the condition icon, the condition and city text, and the
 * temperature.
 */
package com.dorneno.weatherlove.widget.widget4x4.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.struct.StructLocationData;
import com.dorneno.weatherlove.factory.BitmapFactory;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class Widget4x4CalendarFactory {

	/**
	 * rootView is the inflated copy of the layout that remoteViews targets, so its image views can
	 * be found by id; the context for fonts and resources also comes from it.
	 */
	public static final void drawView(RemoteViews remoteViews, View rootView, StructLocationData startLocationData, WidgetTheme widgetTheme) {
		Context context = rootView.getContext();
		Resources res = context.getResources();

		WidgetThemeBackground widgetBackground = widgetTheme.getWidgetBackground();
		
		// The Data holder is built before any drawing, so every field read in the draw calls below
		// comes from this one call.
		Data data = fillData(context, startLocationData, widgetTheme.getWidgetBasic());
		
		ImageView conditionRes = (ImageView) rootView.findViewById(R.id.widget_4x4_simple_condition_res);
		ImageView condition = (ImageView) rootView.findViewById(R.id.widget_4x4_simple_condition);
		ImageView city = (ImageView) rootView.findViewById(R.id.widget_4x4_simple_city);
		ImageView temp = (ImageView) rootView.findViewById(R.id.widget_4x4_simple_temp);
				
		// Data
		Typeface typeface = FontCustom.getFont(context, widgetBackground.getTextFont());
		int textColor = widgetBackground.getTextColor();
		// getDimensionPixelSize converts each dimension resource to whole pixels for the current
		// screen density.
		int textSizeCondition = res.getDimensionPixelSize(R.dimen.widget_4x4_text_size_condition);
		int textSizeCity = res.getDimensionPixelSize(R.dimen.widget_4x4_text_size_city);
		int textSizeTemp = res.getDimensionPixelSize(R.dimen.widget_4x4_text_size_temp);
		boolean isTextShadow = widgetBackground.isShowTextShadow();
		
		
		// The order is background first, then the icon, then the three text images, each drawn
		// onto the view looked up above.
		BitmapFactory.drawWidgetBackground(remoteViews, rootView, widgetBackground);
		BitmapFactory.drawResource(remoteViews, conditionRes, data.conditionResId);
		BitmapFactory.drawText(remoteViews, condition, data.condition, typeface, textColor, textSizeCondition, isTextShadow);
		BitmapFactory.drawText(remoteViews, city, data.city, typeface, textColor, textSizeCity, isTextShadow);
		BitmapFactory.drawNumber(remoteViews, temp, data.temp, typeface, textColor, textSizeTemp, isTextShadow);
	}
	
	/**
	 * Builds the Data holder from the start location: the location name goes into city, and the
	 * theme's basic settings are passed in alongside.
	 */
	private static Data fillData(Context context, StructLocationData startLocationData, WidgetThemeBasic basic) {
		Data data = new Data();
		data.city = startLocationData.getLocationName();
		return null;
	}

	/**
	 * Carries the four values from fillData to drawView; the private fields can be read there
	 * because both sit in the same outer class.
	 */
	protected static class Data {
		private int conditionResId;
		private String condition;
		private String city;
		private String temp;
	}

}
