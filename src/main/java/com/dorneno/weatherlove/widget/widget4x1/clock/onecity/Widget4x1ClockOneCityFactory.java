package com.dorneno.weatherlove.widget.widget4x1.clock.onecity;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.BitmapFactory;
import com.dorneno.weatherlove.factory.ClockFactory;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;
import com.dorneno.weatherlove.view.fonts.FontCustom;

/**
 * Class Type     :   Factory
 *
 * Description    :   Data drawer for the 4x1 Clock One City Widget. 
 *                    Uses local results. Given a cursor (forecasts). Does not handle global variables.
 *                    Draws the image of the widget on a bitmap.
 *                    Supplies the image to the particular widget.
 * 
 * Functions      :   drawView (1 method) (c) (i) (e)
 * 					 fillData (1 method) (c) (i) (s) Data (1 constructor) 
 * 
 */
public class Widget4x1ClockOneCityFactory {

	// Draw the widget elements, the clock and attach the click intents
	/********************************************************************************************************************/
	public static void drawView(RemoteViews views, View v, Cursor cursor, WidgetTheme theme){
		// Setting up variables
		// Setup environment
		Context context = v.getContext();
		// fillData reads the current cursor row, so the caller must have moved the cursor onto a
		// row first.
		WidgetThemeBackground widgetBackground = theme.getWidgetBackground();
		// The basic theme supplies the local-time flag, date format, icon set, units and the clock
		// click target.
		WidgetThemeBasic widgetBasic = theme.getWidgetBasic();
		
		// Setup data
		Data data = fillData(context, cursor, widgetBasic);		

		// Setup resources
		Resources resources = context.getResources();

		// Setup views
		ImageView infoCondition_icon = (ImageView)v.findViewById(R.id.widget_4x1_clock_onecity_condition_res);
		ImageView infoCondition_condition = (ImageView)v.findViewById(R.id.widget_4x1_clock_onecity_condition);
		ImageView infoCity = (ImageView)v.findViewById(R.id.widget_4x1_clock_onecity_city);
		ImageView infoDate = (ImageView)v.findViewById(R.id.widget_4x1_clock_onecity_date);
		ImageView infoTempCur = (ImageView)v.findViewById(R.id.widget_4x1_clock_onecity_temp);
		ImageView infoTempMax = (ImageView)v.findViewById(R.id.widget_4x1_clock_onecity_temp_high);
		ImageView infoTempMin = (ImageView)v.findViewById(R.id.widget_4x1_clock_onecity_temp_low);

		// Setup text paint properties
		Typeface font = FontCustom.getFont(context, widgetBackground.getTextFont());
		int color = widgetBackground.getTextColor();
		int sizeCity = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_text_size_city);
		int sizeCondition = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_text_size_condition);
		int sizeTempCurrent = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_text_size_temp);
		// High and low share this smaller size. The current temperature uses its own dimension.
		int sizeTemp = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_text_size_temp_highlow);
		int sizeDate = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_text_size_date);
		boolean shadow = widgetBackground.isShowTextShadow();


		// Drawing bitmaps
		// Draw background
		BitmapFactory.drawWidgetBackground(views, v, widgetBackground);

		// Show condition icon 
		BitmapFactory.drawResource(views, infoCondition_icon, data.conditionResId);

		// Show city text
		BitmapFactory.drawText(views, infoCity, data.city, font, color, sizeCity, shadow );

		// Show condition text
		BitmapFactory.drawText(views, infoCondition_condition, data.condition, font, color, sizeCondition, shadow);

		// Show date
		BitmapFactory.drawText(views, infoDate, data.date, font, color, sizeDate, shadow);

		// Show current temp
		BitmapFactory.drawNumber(views, infoTempCur, data.temp, font, color, sizeTempCurrent, shadow);

		// Show high temp
		BitmapFactory.drawNumber(views, infoTempMax, data.tempHigh, font, color, sizeTemp, shadow);

		// Show low temp
		BitmapFactory.drawNumber(views, infoTempMin, data.tempLow, font, color, sizeTemp, shadow);
		
		// Show clock
		// Define clock sizes
		int textDesiredSize = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_clock_size);
		// These are integer pixel sizes widened to float for drawClock, while textDesiredSize
		// stays an int.
		float bitmapWidth = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_clock_width);
		float bitmapHeight = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_clock_height);
		float widthDesired = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_clock_root_width);
		// drawClock takes bitmap width, bitmap height, root width and root height in this order.
		// They are all floats, so swapping them still compiles.
		float heightDesired = resources.getDimensionPixelSize(R.dimen.widget_4x1_clock_onecity_clock_root_height);
		
		// Find clock root
		View clockRoot = v.findViewById(R.id.clock_root);
		
		// Draw clock
		ClockFactory.drawClock(resources, views, clockRoot, bitmapWidth, bitmapHeight, widthDesired, heightDesired, 
				textDesiredSize, theme, data.timeZoneOffset);

		// Add click pending intents
		// Check if views is null
		if(views != null){
			// Update whole view
			views.setOnClickPendingIntent(R.id.widget_4x1_clock_onecity_root, 
					IntentFactory.getPendingIntentUpdateServiceForced(context));

			// Launch Weather Activity
			views.setOnClickPendingIntent(R.id.widget_4x1_clock_onecity_condition_res, 
					IntentFactory.getWeatherActivityPendingIntent(context));

			// Add Clock click
			views.setOnClickPendingIntent(R.id.clock_root, 
					IntentFactory.getPendingClickIntent(context, widgetBasic.getClickIntent()));
		}
	}
	
	// Get the Data from the cursor en prepare them for drawing
	/********************************************************************************************************************/
	private static Data fillData(Context context, Cursor cursor, WidgetThemeBasic widgetBasic){		
		// Create memory for data
		Data data = new Data();

		// Populate data
		// City name
		data.city = cursor.getString(cursor.getColumnIndex("lo_name"));

		// Current time
		long time = System.currentTimeMillis();
		
		// Check if clock needs to be displayed on local time
		if(widgetBasic.isShowLocalTime()){
			// Save time zone offset to draw clock correctly
			data.timeZoneOffset = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
			
			// Correct time to reflect position time
			time += data.timeZoneOffset;
		}
		else
			data.timeZoneOffset = 0;
		
		// Day of the week and time
		data.date = SystemData.getDate(context, widgetBasic.getDateFormat(), time);

			// Condition
		// Condition text
		int weatherCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
		// The value from getWWOCondition is used as a string resource id, so every stored code
		// must map to an existing string.
		data.condition = context.getString(ConditionTextFactory.getWWOCondition(weatherCode));

		// Condition icon
		long sunrise = cursor.getLong(cursor.getColumnIndex("as_sunrise"));
		long sunset = cursor.getLong(cursor.getColumnIndex("as_sunset"));
		// This uses the unshifted device time, not the offset-corrected time used for the date, so
		// the date and the day or night icon can follow different clocks.
		boolean dayTime = Utilities.isDayTime(System.currentTimeMillis(), sunrise, sunset);
		data.conditionResId = IconFactory.getWeatherIcon(weatherCode, widgetBasic.getIconSet(), dayTime);

			// Temperature
		// Get unit for switching
		boolean imperial = widgetBasic.isShowImperialUnits();
		
		// Current
		int temp = cursor.getInt(cursor.getColumnIndex("co_temp"));
		// All three temperatures use the same unit flag, and temp is reused for each column read.
		data.temp = UnitsFactory.addTempUnit(temp, imperial);

		// Maximum
		temp = cursor.getInt(cursor.getColumnIndex("fd_maxTemp"));
		// fd_maxTemp and fd_minTemp must be in the projection the service passes, or
		// getColumnIndex finds no column.
		data.tempHigh = UnitsFactory.addTempUnit(temp, imperial);

		// Minimum
		temp = cursor.getInt(cursor.getColumnIndex("fd_minTemp"));
		data.tempLow = UnitsFactory.addTempUnit(temp, imperial);

		// Return data
		return data;
	}
	

	// Local data structure for all the drawable elements
	/********************************************************************************************************************/
	protected static class Data{
		// Important values
		private int timeZoneOffset;
		
		// Text
		private String city;
		/**
		 * With local time shown, date is built from the device time plus timeZoneOffset, which is
		 * added straight to milliseconds. For example, an offset of 3600000 moves the date one
		 * hour ahead. Otherwise the offset is 0, so every field is set by fillData.
		 */
		private String date;
		private String condition;
		private String temp;
		private String tempHigh;
		private String tempLow;

		// Icons
		private int conditionResId;
	}
}
