/*
 * Renders the widget clock into bitmaps for RemoteViews and schedules the clock and widget
 * refreshes. drawClock asks getClockData for the current time shifted by a zone offset, split into
 * hour, minute and optional AM/PM strings. It then draws each string on its own Canvas bitmap and
 * hands that bitmap to a target ImageView through BitmapFactory, passing null to the targets the
 * chosen layout leaves empty. The two refresh methods compute the next trigger time, register a
 * PendingIntent from IntentFactory through its alarm helper and log that time. getNextAlarm reads
 * the system's formatted next-alarm text, and CLOCK_IMPLANTS maps labels to clock-app components.
 */
package com.dorneno.weatherlove.factory;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class ClockFactory {

	private static final String TAG = "ClockFactory";

	private static final String ALARM_STANDARD_API7 = "Stock Clock, Android 2.1";
	private static final String ALARM_STANDARD_API7_PACKAGENAME = "com.android.alarmclock";
	private static final String ALARM_STANDARD_API7_CLASSNAME = "com.android.alarmclock.AlarmClock";

	private static final String ALARM_STANDARD_API9 = "Stock Clock, Android 2.3 (2.3.1)";
	private static final String ALARM_STANDARD_API9_PACKAGENAME = "com.android.deskclock";
	private static final String ALARM_STANDARD_API9_CLASSNAME = "com.android.deskclock.AlarmClock";

	private static final String ALARM_STADARD_NEXUS = "Standar Alarm Clock";
	private static final String ALARM_STADARD_NEXUS_PACKAGENAME = "com.google.android.deskclock";
	private static final String ALARM_STADARD_NEXUS_CLASSNAME = "com.android.deskclock.AlarmClock";

	private static final String ALARM_FROYO_NEXUS = "Froyo Nexus Alarm Clock";
	private static final String ALARM_FROYO_NEXUS_PACKAGENAME = "com.google.android.deskclock";
	private static final String ALARM_FROYO_NEXUS_CLASSNAME = "com.android.deskclock.DeskClock";

	private static final String ALARM_HTC = "HTC Alarm Clock";
	private static final String ALARM_HTC_PACKAGENAME = "com.htc.android.worldclock";
	private static final String ALARM_HTC_CLASSNAME = "com.htc.android.worldclock.WorldClockTabControl";

	private static final String ALARM_LG = "LG Alarm Clock";
	private static final String ALARM_LG_PACKAGENAME = "com.lge.alarm";
	private static final String ALARM_LG_CLASSNAME = "com.lge.alarm.alarmclocknew";
	public static final String ALARM_LG_OPTIMUS_PACKAGENAME = "com.lge.clock";

	private static final String ALARM_SONY_OLD = "Sony Ericsson XPERIA X10 Mini Pro, Android 2.1";
	private static final String ALARM_SONY_OLD_PACKAGENAME = "com.sonyericsson.alarm";
	private static final String ALARM_SONY_OLD_CLASSNAME = "com.sonyericsson.alarm.Alarm";
	public static final String ALARM_SONY_XPERIA_PACKAGENAME = "com.sonyericsson.organizer";
	
	private static final String ALARM_SAMSUNG = "Samsung Galaxy S Vibrant, Android 2.2";
	private static final String ALARM_SAMSUNG_PACKAGENAME = "com.sec.android.app.clockpackage";
	private static final String ALARM_SAMSUNG_CLASSNAME = "com.sec.android.app.clockpackage.ClockPackage";

	private static final String ALARM_MOTOROLA = "Moto Blur Alarm Clock";
	private static final String ALARM_MOTOROLA_PACKAGENAME = "com.motorola.blur.alarmclock";
	private static final String ALARM_MOTOROLA_CLASSNAME = "com.motorola.blur.alarmclock.AlarmClock";

	/**
	 * Maps a readable label to the package and activity class of a known clock app, nine entries
	 * built once in an instance initializer of an anonymous HashMap subclass, which is why it
	 * declares a serialVersionUID; two labels share a package but differ in class, so lookups must
	 * go by label.
	 */
	public static final HashMap<String, ComponentName> CLOCK_IMPLANTS = new HashMap<String, ComponentName>() {

		private static final long serialVersionUID = 1L;

		{
			// Standard
			put(ALARM_STANDARD_API7, new ComponentName(ALARM_STANDARD_API7_PACKAGENAME, ALARM_STANDARD_API7_CLASSNAME));
			put(ALARM_STANDARD_API9, new ComponentName(ALARM_STANDARD_API9_PACKAGENAME, ALARM_STANDARD_API9_CLASSNAME));
			put(ALARM_STADARD_NEXUS, new ComponentName(ALARM_STADARD_NEXUS_PACKAGENAME, ALARM_STADARD_NEXUS_CLASSNAME));
			put(ALARM_FROYO_NEXUS, new ComponentName(ALARM_FROYO_NEXUS_PACKAGENAME, ALARM_FROYO_NEXUS_CLASSNAME));

			put(ALARM_HTC, new ComponentName(ALARM_HTC_PACKAGENAME, ALARM_HTC_CLASSNAME));
			put(ALARM_MOTOROLA, new ComponentName(ALARM_MOTOROLA_PACKAGENAME, ALARM_MOTOROLA_CLASSNAME));
			put(ALARM_SAMSUNG, new ComponentName(ALARM_SAMSUNG_PACKAGENAME, ALARM_SAMSUNG_CLASSNAME));
			put(ALARM_SONY_OLD, new ComponentName(ALARM_SONY_OLD_PACKAGENAME, ALARM_SONY_OLD_CLASSNAME));
			put(ALARM_LG, new ComponentName(ALARM_LG_PACKAGENAME, ALARM_LG_CLASSNAME));

		}
	};

	/**
	 * Returns the system's formatted next-alarm text upper-cased with the default locale, or null
	 * when the setting is missing or empty, so callers must handle null rather than an empty
	 * string.
	 */
	public static final String getNextAlarm(Context context) {

		String nextAlarm = Settings.System.getString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED);
		if (TextUtils.isEmpty(nextAlarm)) {
			return null;
		} else {
			return nextAlarm.toUpperCase(Locale.getDefault());
		}

	}

	/**
	 * Schedules the clock service for the start of the next minute: adding one minute and zeroing
	 * seconds and milliseconds turns 10:15:42.300 into 10:16:00.000, so the shown minute changes
	 * on the boundary; zeroing without the added minute would give a time already past.
	 */
	public static final void startNextClockRefesh(Context context) {

		Calendar zeroCalendar = Calendar.getInstance();

		zeroCalendar.add(Calendar.MINUTE, 1);
		zeroCalendar.set(Calendar.SECOND, 0);
		zeroCalendar.set(Calendar.MILLISECOND, 0);

		PendingIntent pendingIntent = IntentFactory.getPendingIntentWidgetClockService(context);
		IntentFactory.startAlarmService(context, pendingIntent, zeroCalendar.getTimeInMillis());

		LogFactory.toLog(TAG, LogFactory.TagType.NEXT_CLOCK_REFRESH, DateFormat.getDateTimeInstance().format(zeroCalendar.getTime()));

	}
	
	/**
	 * Drops seconds and milliseconds but does not align to the hour, so a call at 10:15:42
	 * schedules the widget service for 11:15:00.
	 */
	public static final void startNextWidgetRefesh(Context context) {

		Calendar zeroCalendar = Calendar.getInstance();

		// next hour
		zeroCalendar.add(Calendar.MINUTE, 60);
		zeroCalendar.set(Calendar.SECOND, 0);
		zeroCalendar.set(Calendar.MILLISECOND, 0);

		PendingIntent pendingIntent = IntentFactory.getPendingIntentWidgetService(context);
		IntentFactory.startAlarmService(context, pendingIntent, zeroCalendar.getTimeInMillis());

		LogFactory.toLog(TAG, LogFactory.TagType.NEXT_WIDGET_REFRESH, DateFormat.getDateTimeInstance().format(zeroCalendar.getTime()));

	}

	/**
	 * Fills the hour, minute, separator and AM/PM ImageViews of buildedWidget through remoteViews,
	 * following the theme's clock appearance; clockWidth and clockHeight size the per-part
	 * bitmaps, while finalClockWidth and finalClockHeight size the bitmap that holds a separator
	 * or a whole time string in the condensed layout. A fresh bitmap is created for each part
	 * because canvasBitmap is reassigned after every hand-off.
	 */
	public static final void drawClock(Resources resources, RemoteViews remoteViews, View buildedWidget, float clockWidth, float clockHeight, float finalClockWidth,
			float finalClockHeight, int clockTextSize, WidgetTheme theme, int timeZoneOffset) {

		WidgetThemeBasic widget = theme.getWidgetBasic();
		WidgetThemeBackground background = theme.getClockBackground();
		int clockTextColor = background.getTextColor();
		boolean isShadow = background.isShowTextShadow();
		Context context = buildedWidget.getContext();

		Typeface clockTypefaceHH;
		Typeface clockTypefaceMM;

		// The jelly-bean style pairs a bold hour with a thin minute; any other font serves both
		// parts, and the separator and AM/PM text always use the minute typeface.
		if (background.getTextFont() == SystemData.FontType.CLOCK_JELLY_BEAN_STYLE) {
			clockTypefaceHH = FontCustom.getFont(context, SystemData.FontType.BOLD);
			clockTypefaceMM = FontCustom.getFont(context, SystemData.FontType.THIN);
		} else {
			clockTypefaceHH = FontCustom.getFont(context, background.getTextFont());
			clockTypefaceMM = clockTypefaceHH;
		}

		WidgetFactory.BgResource bgResource = WidgetFactory.getWidgetBackgroundRes(background);

		ClockData clockData = getClockData(theme.getWidgetBasic(), timeZoneOffset);

		// Pixel size from the dimension resource, rounded later when the AM/PM text is drawn.
		float amPmTextSize = resources.getDimensionPixelSize(R.dimen.widget_clock_ampm_size);

		// card size, general
		ImageView cardHour = (ImageView) buildedWidget.findViewById(R.id.clock_hour);
		ImageView carMinute = (ImageView) buildedWidget.findViewById(R.id.clock_minute);

		ImageView imgAmPm = (ImageView) buildedWidget.findViewById(R.id.clock_am_pm);
		ImageView cardSemicolon = (ImageView) buildedWidget.findViewById(R.id.clock_semicolon);

		Bitmap canvasBitmap;

		// The appearance also picks the background set: CONDENSED draws the theme background on
		// the single type-2 frame and passes null to both type-1 frames, and every other value
		// does the reverse.
		switch (widget.getClockApearance()) {
			case CONDENSED: {

				// type 2 background
				ImageView imgClockType2Background = (ImageView) buildedWidget.findViewById(R.id.clock_type2_background);
				ImageView imgClockType2Border = (ImageView) buildedWidget.findViewById(R.id.clock_type2_border);
				BitmapFactory.drawClockBackground(remoteViews, imgClockType2Background, imgClockType2Border, background, bgResource);

				// type 1 background
				ImageView imgClockType1HourBackground = (ImageView) buildedWidget.findViewById(R.id.clock_type1_hour_background);
				ImageView imgClockType1HourBorder = (ImageView) buildedWidget.findViewById(R.id.clock_type1_hour_border);
				BitmapFactory.drawClockBackground(remoteViews, imgClockType1HourBackground, imgClockType1HourBorder, null, null);
				ImageView imgClockType1MinuteBackground = (ImageView) buildedWidget.findViewById(R.id.clock_type1_minute_background);
				ImageView imgClockType1MinuteBorder = (ImageView) buildedWidget.findViewById(R.id.clock_type1_minute_border);
				BitmapFactory.drawClockBackground(remoteViews, imgClockType1MinuteBackground, imgClockType1MinuteBorder, null, null);

				if (widget.isShowSemicolon()) {

					// Split fonts need separate bitmaps: the hour text is right-aligned and the
					// minute text left-aligned in their bitmaps, and the separator gets its own
					// bitmap at the final clock size.
					if (background.getTextFont() == SystemData.FontType.CLOCK_JELLY_BEAN_STYLE) {

						canvasBitmap = BitmapFactory.createBitmap(clockWidth, clockHeight);
						Canvas clockHHCanvas = new Canvas(canvasBitmap);
						BitmapFactory.drawClockOnCanvas(resources, clockHHCanvas, clockData.getHour(), clockTypefaceHH, Paint.Align.RIGHT, false, clockTextColor, clockTextSize,
								isShadow);
						BitmapFactory.drawBitmap(remoteViews, cardHour, canvasBitmap);

						canvasBitmap = BitmapFactory.createBitmap(clockWidth, clockHeight);
						Canvas clockMMCanvas = new Canvas(canvasBitmap);
						BitmapFactory.drawClockOnCanvas(resources, clockMMCanvas, clockData.getMinute(), clockTypefaceMM, Paint.Align.LEFT, false, clockTextColor, clockTextSize,
								isShadow);
						BitmapFactory.drawBitmap(remoteViews, carMinute, canvasBitmap);

						canvasBitmap = BitmapFactory.createBitmap(finalClockWidth, finalClockHeight);
						Canvas semicolonCanvas = new Canvas(canvasBitmap);
						BitmapFactory.drawClockOnCanvas(resources, semicolonCanvas, null, clockTypefaceMM, Paint.Align.CENTER, true, clockTextColor, clockTextSize, isShadow);
						BitmapFactory.drawBitmap(remoteViews, cardSemicolon, canvasBitmap);

					} else {

						// With one font, the whole time is drawn as a single centred string in the
						// separator view, joined by File.pathSeparator, which is ':' on Android,
						// giving for example "09:30"; the hour and minute views receive null.
						canvasBitmap = BitmapFactory.createBitmap(finalClockWidth, finalClockHeight);
						Canvas clockTimeCanvas = new Canvas(canvasBitmap);
						BitmapFactory.drawClockOnCanvas(resources, clockTimeCanvas, clockData.getHour() + File.pathSeparator + clockData.getMinute(), clockTypefaceMM,
								Paint.Align.CENTER, false, clockTextColor, clockTextSize, isShadow);
						BitmapFactory.drawBitmap(remoteViews, cardSemicolon, canvasBitmap);

						// clear placer
						BitmapFactory.drawBitmap(remoteViews, carMinute, null);
						BitmapFactory.drawBitmap(remoteViews, cardHour, null);

					}

				} else {

					// Without a separator, the split-font parts are drawn as in the branch above,
					// but the separator view receives null.
					if (background.getTextFont() == SystemData.FontType.CLOCK_JELLY_BEAN_STYLE) {

						canvasBitmap = BitmapFactory.createBitmap(clockWidth, clockHeight);
						Canvas clockHHCanvas = new Canvas(canvasBitmap);
						BitmapFactory.drawClockOnCanvas(resources, clockHHCanvas, clockData.getHour(), clockTypefaceHH, Paint.Align.RIGHT, false, clockTextColor, clockTextSize,
								isShadow);
						BitmapFactory.drawBitmap(remoteViews, cardHour, canvasBitmap);

						canvasBitmap = BitmapFactory.createBitmap(clockWidth, clockHeight);
						Canvas clockMMCanvas = new Canvas(canvasBitmap);
						BitmapFactory.drawClockOnCanvas(resources, clockMMCanvas, clockData.getMinute(), clockTypefaceMM, Paint.Align.LEFT, false, clockTextColor, clockTextSize,
								isShadow);

						BitmapFactory.drawBitmap(remoteViews, cardSemicolon, null);
						BitmapFactory.drawBitmap(remoteViews, carMinute, canvasBitmap);
					} else {

						// With one font and no separator, the parts are simply concatenated, so
						// "09" and "30" give "0930".
						canvasBitmap = BitmapFactory.createBitmap(finalClockWidth, finalClockHeight);
						Canvas clockTimeCanvas = new Canvas(canvasBitmap);
						BitmapFactory.drawClockOnCanvas(resources, clockTimeCanvas, clockData.getHour() + clockData.getMinute(), clockTypefaceMM, Paint.Align.CENTER, false,
								clockTextColor, clockTextSize, isShadow);
						BitmapFactory.drawBitmap(remoteViews, cardSemicolon, canvasBitmap);

						// clear placer
						BitmapFactory.drawBitmap(remoteViews, carMinute, null);
						BitmapFactory.drawBitmap(remoteViews, cardHour, null);

					}

				}

				break;
			}

			// Every appearance other than CONDENSED: hour and minute are each centred in their own
			// clockWidth by clockHeight bitmap, and the separator, when shown, uses that same size
			// rather than the final size.
			default: {

				// hour
				canvasBitmap = BitmapFactory.createBitmap(clockWidth, clockHeight);
				Canvas clockHHCanvas = new Canvas(canvasBitmap);
				BitmapFactory.drawClockOnCanvas(resources, clockHHCanvas, clockData.getHour(), clockTypefaceHH, Paint.Align.CENTER, false, clockTextColor, clockTextSize,
						isShadow);

				BitmapFactory.drawBitmap(remoteViews, cardHour, canvasBitmap);

				// minute
				canvasBitmap = BitmapFactory.createBitmap(clockWidth, clockHeight);
				Canvas clockMMCanvas = new Canvas(canvasBitmap);
				BitmapFactory.drawClockOnCanvas(resources, clockMMCanvas, clockData.getMinute(), clockTypefaceMM, Paint.Align.CENTER, false, clockTextColor, clockTextSize,
						isShadow);

				BitmapFactory.drawBitmap(remoteViews, carMinute, canvasBitmap);

				if (widget.isShowSemicolon()) {

					// semicolon
					canvasBitmap = BitmapFactory.createBitmap(clockWidth, clockHeight);
					Canvas semicolonCanvas = new Canvas(canvasBitmap);
					BitmapFactory.drawClockOnCanvas(resources, semicolonCanvas, null, clockTypefaceMM, Paint.Align.CENTER, true, clockTextColor, clockTextSize, isShadow);

					BitmapFactory.drawBitmap(remoteViews, cardSemicolon, canvasBitmap);

				} else {

					// clear placer
					BitmapFactory.drawBitmap(remoteViews, cardSemicolon, null);

				}

				// type 2 background
				ImageView imgClockType2Background = (ImageView) buildedWidget.findViewById(R.id.clock_type2_background);
				ImageView imgClockType2Border = (ImageView) buildedWidget.findViewById(R.id.clock_type2_border);
				BitmapFactory.drawClockBackground(remoteViews, imgClockType2Background, imgClockType2Border, null, null);

				// type 1 background
				ImageView imgClockType1HourBackground = (ImageView) buildedWidget.findViewById(R.id.clock_type1_hour_background);
				ImageView imgClockType1HourBorder = (ImageView) buildedWidget.findViewById(R.id.clock_type1_hour_border);
				BitmapFactory.drawClockBackground(remoteViews, imgClockType1HourBackground, imgClockType1HourBorder, background, bgResource);
				ImageView imgClockType1MinuteBackground = (ImageView) buildedWidget.findViewById(R.id.clock_type1_minute_background);
				ImageView imgClockType1MinuteBorder = (ImageView) buildedWidget.findViewById(R.id.clock_type1_minute_border);
				BitmapFactory.drawClockBackground(remoteViews, imgClockType1MinuteBackground, imgClockType1MinuteBorder, background, bgResource);

				break;
			}
		}

		// am|pm
		if (clockData.getAm().length() > 0) {
			canvasBitmap = BitmapFactory.createBitmap(50, 30);
			Canvas clockAmCanvas = new Canvas(canvasBitmap);

			BitmapFactory.drawClockOnCanvas(resources, clockAmCanvas, clockData.getAm(), clockTypefaceMM, Paint.Align.CENTER, false, clockTextColor, Math.round(amPmTextSize),
					isShadow);

			BitmapFactory.drawBitmap(remoteViews, imgAmPm, canvasBitmap);
		} else {

			// clear placer
			BitmapFactory.drawBitmap(remoteViews, imgAmPm, null);

		}

	}

	///////////////////////////////////////////////////////////
	// PRIVATE
	///////////////////////////////////////////////////////////
	private static final ClockData getClockData(WidgetThemeBasic widgetTheme, int timeZoneOffset) {

		// Works from the current instant plus timeZoneOffset milliseconds, read in the device's
		// default zone. For example, in 12-hour format 21:05 gives hour "9", minute "05" and am
		// "PM"; in 24-hour format 9:05 gives hour "09", or "9" when the theme asks for no leading
		// zero.
		ClockData clockData = new ClockData();

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MILLISECOND, timeZoneOffset);

		// 00:00...use zero for parms without zero
		int minute = calendar.get(Calendar.MINUTE);
		// Minutes below ten get a leading zero, so 5 becomes "05".
		if (minute < 10) {
			clockData.minute.append(0);
		}
		clockData.minute.append(minute);

		int hour;
		if (widgetTheme.isShow12HourFormat()) {
			// Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are shown as 12;
			// this format adds no leading zero.
			hour = calendar.get(Calendar.HOUR);
			if (hour == 0) {
				hour = 12;
			}

			// Calendar.AM_PM is 0 for AM and 1 for PM.
			int am = calendar.get(Calendar.AM_PM);
			if (am == 0) {
				clockData.am.append("AM");
			} else {
				clockData.am.append("PM");
			}
		} else {
			// HOUR_OF_DAY runs from 0 to 23; hours below ten get a leading zero unless the theme
			// asks to show the hour without one.
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (hour < 10 && !widgetTheme.isShowHourWithoutZero()) {
				clockData.hour.append(0);
			}
		}

		clockData.hour.append(hour);

		return clockData;

	}

	/**
	 * Holds the formatted parts. The int argument of each StringBuilder is an initial capacity, so
	 * all three start empty, and am stays empty unless the 12-hour branch fills it.
	 */
	private static class ClockData {

		private StringBuilder hour = new StringBuilder(0);
		private StringBuilder minute = new StringBuilder(0);
		private StringBuilder am = new StringBuilder(0);

		public ClockData() {

		}

		public String getHour() {
			return hour.toString();
		}

		public String getMinute() {
			return minute.toString();
		}

		public String getAm() {
			return am.toString();
		}

	}

}
