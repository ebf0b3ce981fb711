/*
 * Turns one row of a joined widget and theme query into widget structs, and stores a new widget
 * together with its theme through a ContentResolver. The two projections list the aliased column
 * names that getWidgetData and getWidgetTheme look up by name, so each list and its reader must
 * change together. getWidgetData reads the widget columns and then has getWidgetTheme read the
 * theme from the same cursor row. saveWidget inserts the widget row first, then the theme row
 * keyed by that row id. If the theme insert fails, it deletes the widget row again. Callers must
 * move the cursor onto a row before calling either reader.
 */
package com.dorneno.weatherlove.db;

import android.content.ContentResolver;
import android.database.Cursor;

import com.dorneno.weatherlove.db.tables.widget.TableWidgets;
import com.dorneno.weatherlove.db.tables.widget.theme.TableWidgetTheme;
import com.dorneno.weatherlove.factory.WidgetFactory;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.StructWidget;
import com.dorneno.weatherlove.struct.widget.StructWidgetTheme;
import com.dorneno.weatherlove.struct.widget.StructWidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.StructWidgetThemeBasic;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

/**
 * Adds only static helpers to the core factory it extends and holds no state of its own.
 */
public class DatabaseFactory extends com.dorneno.weatherlove.core.db.DatabaseFactory {

	/**
	 * Widgets database relationship
	 */

	public static final String[] WIDGET_SETTINGS_PROJECTION = new String[] {
			// widget theme
			"twt_._id AS twt__id",
			// widget
			"tw_widgetId", "tw_widgetSize",
			"tw_fkLocationOne",
			"tw_fkLocationTwo",
			// widget theme
			"twt_themeName",
			"twt_themeType",
			// widget theme background
			"twtbg_.textColor AS twtbg_textColor",
			"twtbg_.textFont AS twtbg_textFont",
			"twtbg_.showTextShadow AS twtbg_showTextShadow",
			"twtbg_.backgroundColor AS twtbg_backgroundColor",
			"twtbg_.backgroundOpacity AS twtbg_backgroundOpacity",
			"twtbg_.borderColor AS twtbg_borderColor",
			"twtbg_.borderOpacity AS twtbg_borderOpacity",
			"twtbg_.borderType AS twtbg_borderType",
			"twtbg_.borderHeight AS twtbg_borderHeight",
			"twtbg_.showRoundedBorder AS twtbg_showRoundedBorder",
			"twtbg_.isClockBackground AS twtbg_isClockBackground",
			"twtbg_.fkWidgetTheme AS twtbg_fkWidgetTheme",
			// widget theme basic
			"twtb_iconSet",
			"twtb_showImperialUnits",
			"twtb_showLocalTime",
			"twtb_show12HourFormat",
			"twtb_dateFormat",
			"twtb_showHourWithoutZero",
			"twtb_showAlarmClock",
			"twtb_clockApearance",
			"twtb_showSemicolon",
			"twtb_clickIntent",
			// widget theme clock background
			"twtbgc_.textColor AS twtbgc_textColor",
			"twtbgc_.textFont AS twtbgc_textFont",
			"twtbgc_.showTextShadow AS twtbgc_showTextShadow",
			"twtbgc_.backgroundColor AS twtbgc_backgroundColor",
			"twtbgc_.backgroundOpacity AS twtbgc_backgroundOpacity",
			"twtbgc_.borderColor AS twtbgc_borderColor",
			"twtbgc_.borderOpacity AS twtbgc_borderOpacity",
			"twtbgc_.borderType AS twtbgc_borderType",
			"twtbgc_.borderHeight AS twtbgc_borderHeight",
			"twtbgc_.showRoundedBorder AS twtbgc_showRoundedBorder",
			"twtbgc_.isClockBackground AS twtbgc_isClockBackground",
			"twtbgc_.fkWidgetTheme AS twtbgc_fkWidgetTheme" };

	/**
	 * Holds the same theme columns as WIDGET_SETTINGS_PROJECTION without the tw_ widget columns,
	 * which is enough for getWidgetTheme but not for getWidgetData. The main and clock backgrounds
	 * share column names such as textColor, so each is aliased with its own twtbg_ or twtbgc_
	 * prefix to keep getColumnIndex lookups distinct.
	 */
	public static final String[] WIDGET_THEME_PROJECTION = new String[] {
			// widget theme
			"twt_._id AS twt__id",
			"twt_themeName",
			"twt_themeType",
			// widget theme background
			"twtbg_.textColor AS twtbg_textColor",
			"twtbg_.textFont AS twtbg_textFont",
			"twtbg_.showTextShadow AS twtbg_showTextShadow",
			"twtbg_.backgroundColor AS twtbg_backgroundColor",
			"twtbg_.backgroundOpacity AS twtbg_backgroundOpacity",
			"twtbg_.borderColor AS twtbg_borderColor",
			"twtbg_.borderOpacity AS twtbg_borderOpacity",
			"twtbg_.borderType AS twtbg_borderType",
			"twtbg_.borderHeight AS twtbg_borderHeight",
			"twtbg_.showRoundedBorder AS twtbg_showRoundedBorder",
			"twtbg_.isClockBackground AS twtbg_isClockBackground",
			"twtbg_.fkWidgetTheme AS twtbg_fkWidgetTheme",
			// widget theme basic
			"twtb_iconSet",
			"twtb_showImperialUnits",
			"twtb_showLocalTime",
			"twtb_show12HourFormat",
			"twtb_dateFormat",
			"twtb_showHourWithoutZero",
			"twtb_showAlarmClock",
			"twtb_clockApearance",
			"twtb_showSemicolon",
			"twtb_clickIntent",
			// widget theme clock background
			"twtbgc_.textColor AS twtbgc_textColor",
			"twtbgc_.textFont AS twtbgc_textFont",
			"twtbgc_.showTextShadow AS twtbgc_showTextShadow",
			"twtbgc_.backgroundColor AS twtbgc_backgroundColor",
			"twtbgc_.backgroundOpacity AS twtbgc_backgroundOpacity",
			"twtbgc_.borderColor AS twtbgc_borderColor",
			"twtbgc_.borderOpacity AS twtbgc_borderOpacity",
			"twtbgc_.borderType AS twtbgc_borderType",
			"twtbgc_.borderHeight AS twtbgc_borderHeight",
			"twtbgc_.showRoundedBorder AS twtbgc_showRoundedBorder",
			"twtbgc_.isClockBackground AS twtbgc_isClockBackground",
			"twtbgc_.fkWidgetTheme AS twtbgc_fkWidgetTheme" };

	/**
	 * Reads the tw_ widget columns and delegates the theme to getWidgetTheme, so the cursor must
	 * come from a query using WIDGET_SETTINGS_PROJECTION. If a column is missing, getColumnIndex
	 * returns -1 and the read fails.
	 */
	public static final StructWidget getWidgetData(Cursor cursor) {
		int widgetId = cursor.getInt(cursor
				.getColumnIndex("tw_widgetId"));
		// Enum.valueOf needs the stored text to match a constant name exactly, including case. Any
		// other text throws IllegalArgumentException, and a null value throws
		// NullPointerException.
		WidgetFactory.WidgetSize widgetSize = Enum.valueOf(WidgetFactory.WidgetSize.class, cursor
						.getString(cursor.getColumnIndex("tw_widgetSize")));
		long locationOne = cursor.getLong(cursor.getColumnIndex("tw_fkLocationOne"));
		long locationTwo = cursor.getLong(cursor.getColumnIndex("tw_fkLocationTwo"));

		// The theme is read from the same cursor row, so the cursor must not move between these
		// reads.
		StructWidget widgetData = new StructWidget(widgetId, widgetSize,
				getWidgetTheme(cursor), locationOne, locationTwo);
		return widgetData;
	}

	/**
	 * Builds the main background, an optional clock background, the basic settings and the theme
	 * identity in that order, all from the current row. Boolean settings are stored as integers,
	 * and only the exact value 1 counts as true. For example, a stored 2 reads as false.
	 */
	public static final StructWidgetTheme getWidgetTheme(Cursor cursor) {
		int textColor = cursor
				.getInt(cursor
						.getColumnIndex("twtbg_textColor"));
		SystemData.FontType textFont = Enum
				.valueOf(SystemData.FontType.class, cursor
						.getString(cursor
								.getColumnIndex("twtbg_textFont")));
		boolean showTextShadow = false;
		if (cursor
				.getInt(cursor
						.getColumnIndex("twtbg_showTextShadow")) == 1) {
			showTextShadow = true;
		}
		int backgroundColor = cursor
				.getInt(cursor
						.getColumnIndex("twtbg_backgroundColor"));
		int backgroundOpacity = cursor
				.getInt(cursor
						.getColumnIndex("twtbg_backgroundOpacity"));
		int borderColor = cursor
				.getInt(cursor
						.getColumnIndex("twtbg_borderColor"));
		int borderOpacity = cursor
				.getInt(cursor
						.getColumnIndex("twtbg_borderOpacity"));
		WidgetThemeBackground.BorderType borderType = Enum
				.valueOf(WidgetThemeBackground.BorderType.class, cursor
						.getString(cursor
								.getColumnIndex("twtbg_borderType")));
		WidgetThemeBackground.BorderHeight borderHeight = Enum
				.valueOf(WidgetThemeBackground.BorderHeight.class, cursor
						.getString(cursor
								.getColumnIndex("twtbg_borderHeight")));
		boolean showRoundedBorder = false;
		if (cursor
				.getInt(cursor
						.getColumnIndex("twtbg_showRoundedBorder")) == 1) {
			showRoundedBorder = true;
		}

		// The main background is built here, before the locals above are reused for the clock
		// background, so its values are fixed before they get overwritten.
		StructWidgetThemeBackground bg = new StructWidgetThemeBackground(
				textColor, textFont, showTextShadow, backgroundColor,
				backgroundOpacity, borderColor, borderOpacity, borderType,
				borderHeight, showRoundedBorder);

		// the clock background is only read when the theme has one
		StructWidgetThemeBackground bgClock = null;
		boolean isClockBackground = false;
		// The twtbgc_ flag decides whether a clock background exists. When it is not 1, bgClock
		// stays null and the twtbgc_ enum columns are never parsed, so their contents cannot cause
		// a valueOf failure.
		if (cursor
				.getInt(cursor
						.getColumnIndex("twtbgc_isClockBackground")) == 1) {
			isClockBackground = true;
		}
		if(isClockBackground){
			// Each of the ten main background locals is reassigned in this block, so no main
			// background value leaks into the clock background.
			textColor = cursor
					.getInt(cursor
							.getColumnIndex("twtbgc_textColor"));
			textFont = Enum
					.valueOf(SystemData.FontType.class, cursor
							.getString(cursor
									.getColumnIndex("twtbgc_textFont")));
			// Resetting to false is needed because the local may still be true from the main
			// background. Without it, a clock row storing 0 would come out with a shadow.
			showTextShadow = false;
			if (cursor
					.getInt(cursor
							.getColumnIndex("twtbgc_showTextShadow")) == 1) {
				showTextShadow = true;
			}
			backgroundColor = cursor
					.getInt(cursor
							.getColumnIndex("twtbgc_backgroundColor"));
			backgroundOpacity = cursor
					.getInt(cursor
							.getColumnIndex("twtbgc_backgroundOpacity"));
			borderColor = cursor
					.getInt(cursor
							.getColumnIndex("twtbgc_borderColor"));
			borderOpacity = cursor
					.getInt(cursor
							.getColumnIndex("twtbgc_borderOpacity"));
			borderType = Enum
					.valueOf(WidgetThemeBackground.BorderType.class, cursor
							.getString(cursor
									.getColumnIndex("twtbgc_borderType")));
			borderHeight = Enum
					.valueOf(WidgetThemeBackground.BorderHeight.class, cursor
							.getString(cursor
									.getColumnIndex("twtbgc_borderHeight")));
			// Reset for the same reason as showTextShadow, so a main background with rounded
			// borders does not force them on the clock.
			showRoundedBorder = false;
			if (cursor
					.getInt(cursor
							.getColumnIndex("twtbgc_showRoundedBorder")) == 1) {
				showRoundedBorder = true;
			}

			bgClock = new StructWidgetThemeBackground(
					textColor, textFont, showTextShadow, backgroundColor,
					backgroundOpacity, borderColor, borderOpacity, borderType,
					borderHeight, showRoundedBorder);
		}

		// The basic settings come from the twtb_ columns and are read whether or not a clock
		// background exists.
		SystemData.IconType iconSet = Enum.valueOf(SystemData.IconType.class, cursor
				.getString(cursor
						.getColumnIndex("twtb_iconSet")));
		boolean showImperialUnits = false;
		if (cursor
				.getInt(cursor
						.getColumnIndex("twtb_showImperialUnits")) == 1) {
			showImperialUnits = true;
		}
		boolean showLocalTime = false;
		if (cursor
				.getInt(cursor
						.getColumnIndex("twtb_showLocalTime")) == 1) {
			showLocalTime = true;
		}
		boolean show12HourFormat = false;
		if (cursor
				.getInt(cursor
						.getColumnIndex("twtb_show12HourFormat")) == 1) {
			show12HourFormat = true;
		}
		// Passed through unparsed, so a null column reaches StructWidgetThemeBasic as null.
		String dateFormat = cursor.getString(cursor
				.getColumnIndex("twtb_dateFormat"));
		boolean showHourWithoutZero = false;
		if (cursor
				.getInt(cursor
						.getColumnIndex("twtb_showHourWithoutZero")) == 1) {
			showHourWithoutZero = true;
		}
		boolean showAlarmClock = false;
		if (cursor
				.getInt(cursor
						.getColumnIndex("twtb_showAlarmClock")) == 1) {
			showAlarmClock = true;
		}
		SystemData.ClockApearance clockApearance = Enum
				.valueOf(SystemData.ClockApearance.class, cursor
						.getString(cursor
								.getColumnIndex("twtb_clockApearance")));
		// Applies the same rule that only 1 is true, written as a single expression.
		boolean showSemicolon = cursor
				.getInt(cursor
						.getColumnIndex("twtb_showSemicolon")) == 1;
		// Kept as raw text. Nothing here checks or resolves it.
		String clickIntent = cursor.getString(cursor
				.getColumnIndex("twtb_clickIntent"));

		StructWidgetThemeBasic widgetThemeBasic = new StructWidgetThemeBasic(
				iconSet, showImperialUnits, showLocalTime, show12HourFormat,
				dateFormat, showHourWithoutZero, showAlarmClock,
				clockApearance, showSemicolon, clickIntent);

		String widgetTheme = cursor.getString(cursor
				.getColumnIndex("twt_themeName"));
		SystemData.WidgetThemeType themeType = Enum
				.valueOf(SystemData.WidgetThemeType.class, cursor
						.getString(cursor
								.getColumnIndex("twt_themeType")));
		
		// Read through the twt__id alias, because the query's plain _id columns would clash
		// between the joined tables.
		long widgetThemeId = cursor.getLong(cursor
				.getColumnIndex("twt__id"));
		
		// bgClock is null whenever the clock flag was not 1, so users of the struct must handle a
		// missing clock background.
		StructWidgetTheme struct = new StructWidgetTheme(widgetThemeId,
				widgetTheme, themeType, widgetThemeBasic, bg, bgClock);

		return struct;
	}

	/**
	 * INSERT
	 */

	public static final boolean saveWidget(ContentResolver contentResolver,
			StructWidget widgetData) {
		// Stays false unless both the widget insert and the theme insert succeed.
		boolean result = false;
		
		// The widget row must exist first because its row id becomes the theme's link. A return of
		// -1 marks a failed insert, and then no theme insert is tried.
		long widgetRowId = TableWidgets.insert(contentResolver, widgetData);
		if (widgetRowId != -1) {
			// On success both rows stay stored. On failure the widget row is removed so no widget
			// is left without a theme.
			if (saveWidgetTheme(contentResolver, widgetRowId, widgetData.getWidgetTheme())) {
				result = true;
			} else {
				// roll back the widget row when its theme could not be stored
				TableWidgets.delete(contentResolver, widgetRowId);
			}
		}

		return result;
	}

	/**
	 * Inserts the theme row linked to the given widget row id. Returns false only when the insert
	 * reports -1.
	 */
	private static final boolean saveWidgetTheme(ContentResolver contentResolver,
			long widgetRowId, StructWidgetTheme widgetTheme) {
		boolean result = false;

		long themeRowId = TableWidgetTheme.insert(contentResolver, widgetRowId,
				widgetTheme);

		if (themeRowId != -1) {
			result = true;
		}

		return result;
	}
}
