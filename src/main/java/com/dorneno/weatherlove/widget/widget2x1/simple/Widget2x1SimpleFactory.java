package com.dorneno.weatherlove.widget.widget2x1.simple;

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

/**
 * Class Type     :   Factory
 *
 * Description    :   Handles the visual elements for Widget 2x1 Simple
 *                    - Draws the image of the widget on a bitmap.
 *                    - Supplies the image to the particular widget.
 * 
 * Functions      :   drawView (1 method) (c) (i) (e) 
 *                    fillData (1 method) (c) (i) (e) Data (1 constructor)
 * 
 */
public class Widget2x1SimpleFactory {

	// Draw the widget elements and attach the click intents
	/********************************************************************************************************************/
	public static void drawView(RemoteViews views, View v, Cursor cursor, WidgetTheme theme){
	// Setting up variables
		// Setup environment
		Context context = v.getContext();
		// The cursor must already sit on a row that holds every column fillData reads, because
		// fillData never moves it.
		Resources resources = context.getResources();
		WidgetThemeBackground widgetThemeBackground = theme.getWidgetBackground();
		Data data = fillData(context, cursor, theme.getWidgetBasic());
		
		// Setup views
		ImageView infoCondition_icon = (ImageView)v.findViewById(R.id.widget_2x1_simple_condition_res);
		ImageView infoCondition_condition = (ImageView)v.findViewById(R.id.widget_2x1_simple_condition);
		ImageView infoCity = (ImageView)v.findViewById(R.id.widget_2x1_simple_city);
		ImageView infoTemp = (ImageView)v.findViewById(R.id.widget_2x1_simple_temp);
		
		// Setup text paint properties
		Typeface font = FontCustom.getFont(context, widgetThemeBackground.getTextFont());
		int color = widgetThemeBackground.getTextColor();
		// textSize starts as the city size and is reassigned before the condition and temperature
		// draws, so each draw depends on that order.
		int textSize = resources.getDimensionPixelSize(R.dimen.widget_2x1_text_size_city);
		boolean shadow = widgetThemeBackground.isShowTextShadow();


	// Drawing bitmaps
		// Draw background
		BitmapFactory.drawWidgetBackground(views, v, widgetThemeBackground);
		
		// Show condition icon 
		BitmapFactory.drawResource(views, infoCondition_icon, data.conditionResId);
		
		// Show city text
		BitmapFactory.drawText(views, infoCity, data.city, font, color, textSize, shadow);

		// Show condition text
		textSize = resources.getDimensionPixelSize(R.dimen.widget_2x1_text_size_condition);
		// This uses the condition size set just above. Moving it before that reassignment would
		// draw it at the city size.
		BitmapFactory.drawText(views, infoCondition_condition, data.condition, font, color, textSize, shadow);
		
		// Show current temperature
		textSize = resources.getDimensionPixelSize(R.dimen.widget_2x1_text_size_temp);
		// data.temp already carries its unit suffix from fillData, yet it is drawn with
		// drawNumber.
		BitmapFactory.drawNumber(views, infoTemp, data.temp, font, color, textSize, shadow);
		
	// Add click pending intents
		// Check if views is null
		if(views != null){
			// Update whole view
			views.setOnClickPendingIntent(R.id.widget_2x1_simple_root, 
					IntentFactory.getPendingIntentUpdateServiceForced(context));
			
			// Launch Weather Activity
			views.setOnClickPendingIntent(R.id.widget_2x1_simple_condition_res, 
					IntentFactory.getWeatherActivityPendingIntent(context));
		}
	}

	
	// Get the Data from the cursor en prepare them for drawing
	/********************************************************************************************************************/
	private static Data fillData(Context context, Cursor cursor, WidgetThemeBasic theme){		
	// Create memory for data
		Data data = new Data();
		
	// Populate data
		// City name
		data.city = cursor.getString(cursor.getColumnIndex("lo_name"));

		// Condition Text
		int weatherCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
		// The value from getWWOCondition is used as a string resource id, so it must map every
		// stored code to an existing string.
		data.condition = context.getString(ConditionTextFactory.getWWOCondition(weatherCode));

		// Condition Icon
		long sunrise = cursor.getLong(cursor.getColumnIndex("as_sunrise"));
		long sunset = cursor.getLong(cursor.getColumnIndex("as_sunset"));
		// This compares the device's current time, taken at draw time, against the stored sunrise
		// and sunset. Those values must share the time base of System.currentTimeMillis.
		boolean dayTime = Utilities.isDayTime(System.currentTimeMillis(), sunrise, sunset);
		data.conditionResId = IconFactory.getWeatherIcon(weatherCode, theme.getIconSet(), dayTime);

		// Current Temp
		int temp = cursor.getInt(cursor.getColumnIndex("co_temp"));
		// The unit flag comes from the basic theme, so switching units changes only the text, not
		// the stored value.
		data.temp = UnitsFactory.addTempUnit(temp, theme.isShowImperialUnits());

	// Return data
		return data;
	}
	
	
	// Local data structure for all the drawable elements
	/********************************************************************************************************************/
	protected static class Data{
		// Icons
		private int conditionResId = 0;
		
		// Text
		private String city = new String();
		/**
		 * fillData overwrites all of these fields. The defaults are only seen if a fill step is
		 * removed.
		 */
		private String temp = new String();
		private String condition = new String();
	}
}
