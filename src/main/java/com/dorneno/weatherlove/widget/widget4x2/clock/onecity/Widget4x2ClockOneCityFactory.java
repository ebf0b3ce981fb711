/*
 * Renders the one-city clock widget's content into a RemoteViews from one row of joined location,
 * condition, forecast and astronomy data. fillData reads the cursor's current row into a private
 * Data holder, turning the condition code into text and an icon resource and adding units to the
 * temperatures. drawView then looks views up in an inflated copy of the layout, paints each value
 * as a bitmap into rv through BitmapFactory, shows or hides the alarm row, draws the clock with
 * the same time zone offset used for the date, and wires the click intents. The caller must
 * position the cursor on a row first and close it afterwards.
 */
package com.dorneno.weatherlove.widget.widget4x2.clock.onecity;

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

public class Widget4x2ClockOneCityFactory {

	/**
	 * Values derived from a single cursor row, gathered before drawing so the drawing steps never
	 * touch the cursor.
	 */
	private static class Data {
		private String city;
		private String date;
		/**
		 * Applied to both the date text and the clock; it stays 0 when the theme does not ask for
		 * local time.
		 */
		private int timeZoneOffset;
		private String condition;
		/**
		 * Drawable resource id chosen by IconFactory from the condition code, icon set and day or
		 * night.
		 */
		private int conditionResId;
		private String temp;
		private String tempHigh;
		private String tempLow;
		private String alarm;
	}

	/**
	 * v is a view tree inflated from rv's layout and is used only to find views and read their
	 * context; every visible change goes into rv.
	 */
	public static void drawView(RemoteViews rv, View v, Cursor cursor, WidgetTheme wt) {

		Context context = v.getContext();
		WidgetThemeBackground wtb = wt.getWidgetBackground();
		WidgetThemeBasic wtbs = wt.getWidgetBasic();
		Data data = fillData(context, cursor, wtbs);

		// views
		ImageView ivConditionRes = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_condition_res);
		ImageView ivCondition = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_condition);
		ImageView ivCity = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_city);
		ImageView ivDate = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_date);
		ImageView ivTemp = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_temp);
		ImageView ivTempHigh = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_temp_high);
		ImageView ivTempLow = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_temp_low);
		// ivAlarm is null-checked below, so a layout without the alarm view is tolerated.
		ImageView ivAlarm = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_alarm);
		ImageView ivAlarmIcon = (ImageView) v.findViewById(R.id.widget_4x2_clock_onecity_alarm_icon);

		// font vars
		Typeface font = FontCustom.getFont(context, wtb.getTextFont());
		// One font, colour and shadow setting from the background theme is shared by all text on
		// the widget.
		int color = wtb.getTextColor();
		boolean showShadow = wtb.isShowTextShadow();
		Resources res = context.getResources();
		// Text sizes come from dimension resources already converted to pixels.
		int ttsCity = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_text_size_city);
		int ttsCondition = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_text_size_condition);
		int ttsTemp = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_text_size_temp);
		int ttsTempHighLow = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_text_size_temp_highlow);
		int ttsDate = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_text_size_date);

		// background
		BitmapFactory.drawWidgetBackground(rv, v, wtb);

		BitmapFactory.drawResource(rv, ivConditionRes, data.conditionResId);
		BitmapFactory.drawText(rv, ivCity, data.city, font, color, ttsCity, showShadow);
		BitmapFactory.drawText(rv, ivCondition, data.condition, font, color, ttsCondition, showShadow);
		BitmapFactory.drawText(rv, ivDate, data.date, font, color, ttsDate, showShadow);

		BitmapFactory.drawNumber(rv, ivTemp, data.temp, font, color, ttsTemp, showShadow);
		BitmapFactory.drawNumber(rv, ivTempHigh, data.tempHigh, font, color, ttsTempHighLow, showShadow);
		BitmapFactory.drawNumber(rv, ivTempLow, data.tempLow, font, color, ttsTempHighLow, showShadow);

		// alarmclock
		if (ivAlarm != null) {
			if (wtbs.isShowAlarmClock() && !TextUtils.isEmpty(data.alarm)) {
				// The alarm text reuses the high/low temperature size.
				BitmapFactory.drawText(rv, ivAlarm, data.alarm, font, color, ttsTempHighLow, showShadow);
				BitmapFactory.setVisibility(rv, ivAlarm, View.VISIBLE);
				BitmapFactory.setVisibility(rv, ivAlarmIcon, View.VISIBLE);
			}
			else {
				// INVISIBLE rather than GONE keeps the alarm's space in the layout, so the other
				// views do not shift when no alarm is set.
				BitmapFactory.setVisibility(rv, ivAlarm, View.INVISIBLE);
				BitmapFactory.setVisibility(rv, ivAlarmIcon, View.INVISIBLE);
			}
		}

		// clock
		int clockSize = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_size);
		// The clock dimensions are read as whole pixels and widened to float for ClockFactory.
		float width = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_width);
		float height = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_height);
		float rootWidth = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_root_width);
		float rootHeight = res.getDimensionPixelSize(R.dimen.widget_4x2_clock_onecity_clock_root_height);
		View clockRoot = v.findViewById(R.id.clock_root);
		// Passing the same offset as the date keeps the clock hands and the date on one time zone.
		ClockFactory.drawClock(res, rv, clockRoot, width, height, rootWidth, rootHeight, clockSize, wt, data.timeZoneOffset);

		// click intents
		if (rv != null) {
			// Tapping the root forces an update, the condition icon opens the weather activity,
			// and the clock runs the click action chosen in the theme.
			rv.setOnClickPendingIntent(R.id.widget_4x2_clock_onecity_root, IntentFactory.getPendingIntentUpdateServiceForced(context));
			rv.setOnClickPendingIntent(R.id.widget_4x2_clock_onecity_condition_res, IntentFactory.getWeatherActivityPendingIntent(context));
			rv.setOnClickPendingIntent(R.id.clock_root, IntentFactory.getPendingClickIntent(context, wtbs.getClickIntent()));
		}
	}

	/**
	 * Columns are looked up by name, so each one must be in the query's projection; getColumnIndex
	 * returns -1 for a missing column, which the getters cannot read.
	 */
	private static Data fillData(Context context, Cursor cursor, WidgetThemeBasic wtbs) {

		Data d = new Data();
		d.city = cursor.getString(cursor.getColumnIndex("lo_name"));

		long dateValue = System.currentTimeMillis();
		if (wtbs.isShowLocalTime()) {
			d.timeZoneOffset = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
			// The offset is added straight to a millisecond timestamp, so an offset of 3600000
			// formats the date for one hour after now.
			dateValue = dateValue + (long) d.timeZoneOffset;
		}
		else { // ! wtbs.isShowLocalTime()
			d.timeZoneOffset = 0;
		}
		d.date = SystemData.getDate(context, wtbs.getDateFormat(), dateValue);

		int conditionCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
		// The condition code maps to a string resource id, which is then resolved to localized
		// text.
		d.condition = context.getString(ConditionTextFactory.getWWOCondition(conditionCode));

		// Day or night is judged from the unshifted current time against the stored sunrise and
		// sunset, independent of the local time setting.
		long currentTimeMillis = System.currentTimeMillis();
		long sunrise = cursor.getLong(cursor.getColumnIndex("as_sunrise"));
		long sunset = cursor.getLong(cursor.getColumnIndex("as_sunset"));
		boolean isDay = Utilities.isDayTime(currentTimeMillis, sunrise, sunset);
		d.conditionResId = IconFactory.getWeatherIcon(conditionCode, wtbs.getIconSet(), isDay);

		boolean showImperialUnit = wtbs.isShowImperialUnits();
		// Current, maximum and minimum temperatures are read as ints and formatted with the unit
		// chosen by the imperial flag.
		d.temp = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("co_temp")), showImperialUnit);
		d.tempHigh = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_maxTemp")), showImperialUnit);
		d.tempLow = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("fd_minTemp")), showImperialUnit);

		// This may be empty; drawView hides the alarm row in that case.
		d.alarm = ClockFactory.getNextAlarm(context);
		return d;
	}
}
