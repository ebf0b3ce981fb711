/*
 * Renders the lockscreen-style 4x2 clock widget into a RemoteViews. drawView first copies display
 * strings and ids from the current cursor row into a Data holder through fillData. It then draws
 * each text, each number and the condition icon through BitmapFactory onto image views, sizing
 * text from dimension resources and styling it from the theme background. Next it draws the clock
 * with ClockFactory, using the same time-zone offset as the date, and attaches click intents. The
 * cursor must already sit on a row that carries every column fillData reads by name.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.lockscreen;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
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

public class Widget4x2ClockLockscreenFactory {
	// ------------------------------------------------------------------------
	// PUBLIC STATIC METHODS
	// ------------------------------------------------------------------------
	public static void drawView(RemoteViews remoteViews, View view, Cursor cursor, WidgetTheme widgetTheme) {
		// view is an inflated copy of the layout behind remoteViews; it supplies the context and
		// the child views to measure, while all visible output goes through remoteViews.
		Context context = view.getContext();

		WidgetThemeBackground widgetThemeBackground = widgetTheme.getWidgetBackground();
		WidgetThemeBasic widgetThemeBasic = widgetTheme.getWidgetBasic();

		// All cursor reads happen here, before anything is drawn.
		Data data = fillData(context, cursor, widgetThemeBasic);

		ImageView imageViewConditionRes = (ImageView) view.findViewById(R.id.widget_4x2_clock_lockscreen_condition_res);
		ImageView imageViewCondition = (ImageView) view.findViewById(R.id.widget_4x2_clock_lockscreen_condition);
		ImageView imageViewCity = (ImageView) view.findViewById(R.id.widget_4x2_clock_lockscreen_city);
		ImageView imageViewDate = (ImageView) view.findViewById(R.id.widget_4x2_clock_lockscreen_date);
		ImageView imageViewAlarm = (ImageView) view.findViewById(R.id.widget_4x2_clock_lockscreen_alarm);
		ImageView imageViewAlarmIcon = (ImageView) view.findViewById(R.id.widget_4x2_clock_lockscreen_alarm_icon);
		ImageView imageViewTemp = (ImageView) view.findViewById(R.id.widget_4x2_clock_lockscreen_temp);
		ImageView imageViewTempHighLow = (ImageView) view.findViewById(R.id.widget_4x2_clock_lockscreen_temp_high_low);

		// ****************************************************************
		// GET WIDGET BACKGROUND PROPERTIES
		// ****************************************************************
		Typeface typeface = FontCustom.getFont(context, widgetThemeBackground.getTextFont());
		// Font, color and shadow come from the background part of the theme and are shared by
		// every text drawn below.
		int textColor = widgetThemeBackground.getTextColor();
		boolean isShowTextShadow = widgetThemeBackground.isShowTextShadow();

		Resources resources = context.getResources();
		// Each kind of text gets its own pixel size from dimension resources, so sizes are changed
		// in resources rather than here.
		int textSizeCity		= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_text_size_city);
		int textSizeCondition	= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_text_size_condition);
		int textSizeTemp		= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_text_size_temp);
		int textSizeTempHighLow	= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_text_size_temp_highlow);
		int textSizeDate		= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_text_size_date);

		// ****************************************************************
		// DRAW DATA
		// ****************************************************************

		// --------------------------------------------------------
		// Set widget background and logo
		// --------------------------------------------------------
		BitmapFactory.drawWidgetBackground(remoteViews, view, widgetThemeBackground);

		// --------------------------------------------------------
		// Draw widget main condition icon
		// --------------------------------------------------------
		BitmapFactory.drawResource(remoteViews, imageViewConditionRes, data.conditionResId);

		// --------------------------------------------------------
		// Draw texts
		// --------------------------------------------------------
		BitmapFactory.drawText(remoteViews, imageViewCity,		data.city,		typeface, textColor, textSizeCity,		isShowTextShadow);
		BitmapFactory.drawText(remoteViews, imageViewCondition, data.condition, typeface, textColor, textSizeCondition, isShowTextShadow);
		BitmapFactory.drawText(remoteViews, imageViewDate,		data.date,		typeface, textColor, textSizeDate,		isShowTextShadow);

		// Temperatures go through drawNumber rather than drawText; the high/low line puts the low
		// value first, as low/high.
		BitmapFactory.drawNumber(remoteViews, imageViewTemp, data.temp, typeface, textColor, textSizeTemp, isShowTextShadow);
		BitmapFactory.drawNumber(remoteViews, imageViewTempHighLow, data.tempLow + "/" + data.tempHigh, typeface, textColor, textSizeTempHighLow, isShowTextShadow);

		// The alarm row shows only when the theme enables it and the next-alarm string is
		// non-empty (TextUtils.isEmpty also treats null as empty); otherwise both the text and the
		// icon are set GONE.
		if (widgetThemeBasic.isShowAlarmClock() == true && !TextUtils.isEmpty(data.alarm)) {
			BitmapFactory.drawText(remoteViews, imageViewAlarm, data.alarm, typeface, textColor, textSizeTempHighLow, isShowTextShadow);
			BitmapFactory.setVisibility(remoteViews, imageViewAlarm, View.VISIBLE);
			BitmapFactory.setVisibility(remoteViews, imageViewAlarmIcon, View.VISIBLE);
		} else {
			BitmapFactory.setVisibility(remoteViews, imageViewAlarm, View.GONE);
			BitmapFactory.setVisibility(remoteViews, imageViewAlarmIcon, View.GONE);
		}

		// --------------------------------------------------------
		// Draw clock
		// --------------------------------------------------------
		int clockSizePixels = resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_clock_size);
		// Sizes are read as whole pixels and widened to float for drawClock; clockSizePixels stays
		// an int.
		float clockWidth	= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_clock_width);
		float clockHeight	= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_clock_height);
		float widthMax		= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_clock_root_width);
		float heightMax		= resources.getDimensionPixelSize(R.dimen.widget_4x2_lockscreen_clock_root_height);

		View viewClockRoot  = view.findViewById(R.id.clock_root);

		// Passing data.timeZoneOffset keeps the clock on the same time as the date text; the
		// offset is 0 when local time is off.
		ClockFactory.drawClock(resources, remoteViews, viewClockRoot, clockWidth, clockHeight, widthMax, heightMax, clockSizePixels, widgetTheme, data.timeZoneOffset);

		// --------------------------------------------------------
		// Add on click listeners
		// --------------------------------------------------------
		if (remoteViews != null) {
			// *** Widget root: forced update
			remoteViews.setOnClickPendingIntent(R.id.widget_4x2_clock_lockscreen_root,
				IntentFactory.getPendingIntentUpdateServiceForced(context));

			// *** Weather icon
			remoteViews.setOnClickPendingIntent(R.id.widget_4x2_clock_lockscreen_condition_res,
				IntentFactory.getWeatherActivityPendingIntent(context));

			// *** Clock
			remoteViews.setOnClickPendingIntent(R.id.clock_root, IntentFactory.getPendingClickIntent(context, widgetThemeBasic.getClickIntent()));
		}
	}
	// ------------------------------------------------------------------------
	// PRIVATE STATIC METHODS
	// ------------------------------------------------------------------------
	private static Data fillData(Context context, Cursor cursor, WidgetThemeBasic widgetThemeBasic) {
		// Reads one cursor row into Data by column name. The cursor is never moved here, so the
		// caller must position it first.
		Data data = new Data();

		data.city	= cursor.getString(cursor.getColumnIndex("lo_name"));

		long dateTime = System.currentTimeMillis();

		// With local time on, the location's stored offset is added unchanged to the current
		// epoch-millisecond value before formatting; an offset of 3600000 moves the date one hour
		// ahead. With local time off, the offset is 0 and device time is used.
		if (widgetThemeBasic.isShowLocalTime()) {
			data.timeZoneOffset = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
			dateTime += data.timeZoneOffset;
		} else {
			data.timeZoneOffset = 0;
		}

		data.date = SystemData.getDate(context, widgetThemeBasic.getDateFormat(), dateTime);

		int conditionCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
		// The condition code maps to a string resource id, which is resolved to text for the
		// current locale.
		data.condition = context.getString(ConditionTextFactory.getWWOCondition(conditionCode));

		long sunriseTime = cursor.getLong(cursor.getColumnIndex("as_sunrise"));
		long sunsetTime = cursor.getLong(cursor.getColumnIndex("as_sunset"));

		// Day or night is judged from the real current time, not the offset-shifted dateTime,
		// against the stored sunrise and sunset; the result picks the day or night icon from the
		// theme's icon set.
		boolean isDayTime = Utilities.isDayTime(System.currentTimeMillis(), sunriseTime, sunsetTime);

		data.conditionResId = IconFactory.getWeatherIcon(conditionCode, widgetThemeBasic.getIconSet(), isDayTime);

		boolean isFahrenheit = widgetThemeBasic.isShowImperialUnits();
		// Stored temperatures are read as ints and formatted with the unit the theme selects; the
		// same flag applies to all three values.
		data.temp		= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("co_temp")), isFahrenheit);
		data.tempHigh	= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), isFahrenheit);
		data.tempLow		= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), isFahrenheit);

		// This may be null or empty, and drawView hides the alarm row in that case.
		data.alarm = ClockFactory.getNextAlarm(context);

		return data;
	}
	// ------------------------------------------------------------------------
	// PRIVATE CLASS
	// ------------------------------------------------------------------------
	private static class Data {
		/**
		 * Holder for one render pass; its fields are private but are read directly by the
		 * enclosing class.
		 */
		private String alarm;
		private String city;
		private String condition;
		private String date;
		private String temp;
		private String tempHigh;
		private String tempLow;

		/**
		 * conditionResId is the drawable id given to drawResource, and timeZoneOffset is shared by
		 * the date text and the clock.
		 */
		private int conditionResId;
		private int timeZoneOffset;
	}
}
