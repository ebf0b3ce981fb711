/*
 * Draws a four-day forecast strip into a widget's RemoteViews. drawView first has fillData read up
 * to four cursor rows into a Data holder. It then renders each day's icon, day name, high and low
 * temperatures and delimiter as bitmaps through BitmapFactory, using the theme's font, colour,
 * text sizes and shadow, and finally attaches the click intents. fillData closes the cursor, so
 * callers cannot reuse the cursor after drawView. Days with no row keep Data's defaults.
 */
package com.dorneno.weatherlove.widget.widget4x1.simple;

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
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class Widget4x1SimpleFactory {

	/**
	 * The view supplies the context and the ImageViews whose ids receive the drawn bitmaps, and
	 * remoteViews collects the results. The cursor must expose the co_conditionCode,
	 * lo_timeZoneOffset, co_observationTime, fd_maxTemp and fd_minTemp columns. Returns false only
	 * when fillData yields null, and true otherwise.
	 */
	public static final boolean drawView(RemoteViews remoteViews, View view, Cursor cursor, WidgetTheme theme)
	{
		//Declaration
		Context context = view.getContext();
		Resources res = context.getResources();
		WidgetThemeBackground bg = theme.getWidgetBackground();
		// After this call the cursor is closed.
		Data data = fillData(context, cursor, theme.getWidgetBasic());
		if(data == null){return false;}

		//Style
		Typeface typeface = FontCustom.getFont(context,bg.getTextFont());
		int textColor = bg.getTextColor();
		// These are pixel sizes taken from dimension resources: one for the day label and one
		// shared by the temperatures and the delimiter.
		int dayS = res.getDimensionPixelSize(R.dimen.widget_forecast_text_size_day);
		int tempS = res.getDimensionPixelSize(R.dimen.widget_forecast_text_size_temp_highlow);
		boolean textShadow = bg.isShowTextShadow();


		//Day 1
		BitmapFactory.drawWidgetBackground(remoteViews, view, bg);
		ImageView ivDay1Icon = (ImageView) view.findViewById(R.id.widget_forecast_day1_condition_res);
		ImageView ivDay1Short = (ImageView) view.findViewById(R.id.widget_forecast_day1_day);
		ImageView ivDay1TempHigh = (ImageView) view.findViewById(R.id.widget_forecast_day1_temp_high);
		ImageView ivDay1TempLow = (ImageView) view.findViewById(R.id.widget_forecast_day1_temp_low);
		ImageView ivDay1Delimiter = (ImageView) view.findViewById(R.id.widget_forecast_day1_delimiter);
		
		// If the cursor had no row for this day, this draws the default earth icon.
		BitmapFactory.drawResource(remoteViews, ivDay1Icon, data.conditonResId1);
		BitmapFactory.drawText(remoteViews, ivDay1Short, data.day1, typeface, textColor, dayS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay1TempHigh, data.tempHigh1, typeface, textColor, tempS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay1TempLow, data.tempLow1, typeface, textColor, tempS, textShadow);
		// The delimiter goes through the number routine at temperature size. It is "/" when the
		// day has a row and "N/A" otherwise, while the day name and temperatures stay empty.
		BitmapFactory.drawNumber(remoteViews, ivDay1Delimiter, data.delimiter1, typeface, textColor, tempS, textShadow);

		//Day 2
		ImageView ivDay2Icon = (ImageView) view.findViewById(R.id.widget_forecast_day2_condition_res);
		ImageView ivDay2Short = (ImageView) view.findViewById(R.id.widget_forecast_day2_day);
		ImageView ivDay2TempHigh = (ImageView) view.findViewById(R.id.widget_forecast_day2_temp_high);
		ImageView ivDay2TempLow = (ImageView) view.findViewById(R.id.widget_forecast_day2_temp_low);
		ImageView ivDay2Delimiter = (ImageView) view.findViewById(R.id.widget_forecast_day2_delimiter);
		
		BitmapFactory.drawResource(remoteViews, ivDay2Icon, data.conditonResId2);
		BitmapFactory.drawText(remoteViews, ivDay2Short, data.day2, typeface, textColor, dayS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay2TempHigh, data.tempHigh2, typeface, textColor, tempS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay2TempLow, data.tempLow2, typeface, textColor, tempS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay2Delimiter, data.delimiter2, typeface, textColor, tempS, textShadow);

		//Day 3
		ImageView ivDay3Icon = (ImageView) view.findViewById(R.id.widget_forecast_day3_condition_res);
		ImageView ivDay3Short = (ImageView) view.findViewById(R.id.widget_forecast_day3_day);
		ImageView ivDay3TempHigh = (ImageView) view.findViewById(R.id.widget_forecast_day3_temp_high);
		ImageView ivDay3TempLow = (ImageView) view.findViewById(R.id.widget_forecast_day3_temp_low);
		ImageView ivDay3Delimiter = (ImageView) view.findViewById(R.id.widget_forecast_day3_delimiter);
		
		BitmapFactory.drawResource(remoteViews, ivDay3Icon, data.conditonResId3);
		BitmapFactory.drawText(remoteViews, ivDay3Short, data.day3, typeface, textColor, dayS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay3TempHigh, data.tempHigh3, typeface, textColor, tempS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay3TempLow, data.tempLow3, typeface, textColor, tempS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay3Delimiter, data.delimiter3, typeface, textColor, tempS, textShadow);

		//Day 4
		ImageView ivDay4Icon = (ImageView) view.findViewById(R.id.widget_forecast_day4_condition_res);
		ImageView ivDay4Short = (ImageView) view.findViewById(R.id.widget_forecast_day4_day);
		ImageView ivDay4TempHigh = (ImageView) view.findViewById(R.id.widget_forecast_day4_temp_high);
		ImageView ivDay4TempLow = (ImageView) view.findViewById(R.id.widget_forecast_day4_temp_low);
		ImageView ivDay4Delimiter = (ImageView) view.findViewById(R.id.widget_forecast_day4_delimiter);
		
		BitmapFactory.drawResource(remoteViews, ivDay4Icon, data.conditonResId4);
		BitmapFactory.drawText(remoteViews, ivDay4Short, data.day4, typeface, textColor, dayS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay4TempHigh, data.tempHigh4, typeface, textColor, tempS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay4TempLow, data.tempLow4, typeface, textColor, tempS, textShadow);
		BitmapFactory.drawNumber(remoteViews, ivDay4Delimiter, data.delimiter4, typeface, textColor, tempS, textShadow);

		
		// This null check guards only the click wiring; the draw calls above have already received
		// remoteViews without a check.
		if(remoteViews!=null) {
			// Tapping the widget body forces an update through the service, while tapping any
			// day's condition icon opens the weather activity.
			remoteViews.setOnClickPendingIntent(R.id.widget_forecast_root, 		IntentFactory.getPendingIntentUpdateServiceForced(context));
			remoteViews.setOnClickPendingIntent(R.id.widget_forecast_day1_condition_res, 			IntentFactory.getWeatherActivityPendingIntent(context));
			remoteViews.setOnClickPendingIntent(R.id.widget_forecast_day2_condition_res, 			IntentFactory.getWeatherActivityPendingIntent(context));
			remoteViews.setOnClickPendingIntent(R.id.widget_forecast_day3_condition_res, 			IntentFactory.getWeatherActivityPendingIntent(context));
			remoteViews.setOnClickPendingIntent(R.id.widget_forecast_day4_condition_res, 			IntentFactory.getWeatherActivityPendingIntent(context));
		}
		
		return true;
	}
	
	//Fills forecast data for up to four days from the cursor
	private static Data fillData(Context context,Cursor cursor,WidgetThemeBasic theme)
	{
		// Starts from Data's defaults, so each day not filled below still renders as a
		// placeholder.
		Data data = new Data();
		// This value carries over between rows and stays 0 unless the theme shows local time. For
		// example, an observation time of 1000 with an offset of 3600 passes 4600 to getSystemDay.
		int localTime = 0;
		boolean imp = theme.isShowImperialUnits();
		// On an empty cursor this returns false, and so do the later moveToNext calls, so every
		// day keeps its defaults.
		if(cursor.moveToFirst()){
			data.delimiter1 = new String("/");
			int icon = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
			// The drawable is chosen from the row's condition code and the theme's icon set.
			data.conditonResId1 = IconFactory.getWeatherIcon(icon,	theme.getIconSet(), true);
			//Get local time
			if(theme.isShowLocalTime()){
				localTime = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
			}
			long observationTime = cursor.getLong(cursor.getColumnIndex("co_observationTime"));
			data.day1 = SystemData.getSystemDay(context, observationTime+localTime);
			// addTempUnit turns the integer temperature into display text, and the theme's
			// imperial flag picks the unit.
			data.tempHigh1 	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), imp);
			data.tempLow1 	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), imp);
		}
		// Each moveToNext advances one row, so the rows fill days one to four in cursor order, and
		// any rows after the fourth are ignored.
		if(cursor.moveToNext()){
			data.delimiter2 = new String("/");
			int icon = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
			data.conditonResId2 = IconFactory.getWeatherIcon(icon,	theme.getIconSet(), true);
			//Get local time
			if(theme.isShowLocalTime()){
				localTime = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
			}
			long observationTime = cursor.getLong(cursor.getColumnIndex("co_observationTime"));
			data.day2 = SystemData.getSystemDay(context, observationTime+localTime);
			data.tempHigh2 	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), imp);
			data.tempLow2 	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), imp);
		}
		if(cursor.moveToNext()){
			data.delimiter3 = new String("/");
			int icon = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
			data.conditonResId3 = IconFactory.getWeatherIcon(icon,	theme.getIconSet(), true);
			//Get local time
			if(theme.isShowLocalTime()){
				localTime = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
			}
			long observationTime = cursor.getLong(cursor.getColumnIndex("co_observationTime"));
			data.day3 = SystemData.getSystemDay(context, observationTime+localTime);
			data.tempHigh3 	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), imp);
			data.tempLow3 	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), imp);
		}
		if(cursor.moveToNext()){
			data.delimiter4 = new String("/");
			int icon = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
			data.conditonResId4 = IconFactory.getWeatherIcon(icon,	theme.getIconSet(), true);
			//Get local time
			if(theme.isShowLocalTime()){
				localTime = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
			}
			long observationTime = cursor.getLong(cursor.getColumnIndex("co_observationTime"));
			data.day4 = SystemData.getSystemDay(context, observationTime+localTime);
			data.tempHigh4 	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), imp);
			data.tempLow4 	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), imp);
		}

		// This method closes the cursor itself, so callers must not close it again or read from it
		// afterwards.
		cursor.close();
		return data;
	}
	
	//Helper class
	protected static class Data {
		/**
		 * This fallback icon is drawn for any day that has no cursor row.
		 */
		private int conditonResId1 = R.drawable.weather_earth;
		private int conditonResId2 = R.drawable.weather_earth;
		private int conditonResId3 = R.drawable.weather_earth;
		private int conditonResId4 = R.drawable.weather_earth;
		/**
		 * "N/A" takes the delimiter's place when a day has no row; fillData replaces it with "/"
		 * for each row it reads.
		 */
		private String delimiter1 	= new String("N/A");
		private String delimiter2 	= new String("N/A");
		private String delimiter3 	= new String("N/A");
		private String delimiter4 	= new String("N/A");
		private String day1 			= new String();
		private String day2 			= new String();
		private String day3 			= new String();
		private String day4 			= new String();
		private String tempHigh1 		= new String();
		private String tempHigh2 		= new String();
		private String tempHigh3 		= new String();
		private String tempHigh4 		= new String();
		private String tempLow1 		= new String();
		private String tempLow2 		= new String();
		private String tempLow3 		= new String();
		private String tempLow4 		= new String();

		public Data() {}
	}
}
