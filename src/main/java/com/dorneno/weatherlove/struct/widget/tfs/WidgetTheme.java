/*
 * Declares read access to a theme's name, type and three parts, implemented by StructWidgetTheme.
 * It also holds shared colour constants and a key string.
 */
package com.dorneno.weatherlove.struct.widget.tfs;

import com.dorneno.weatherlove.struct.SystemData;

/**
 * File Description: To be implemented by those data objects which contains
 * widget theme data
 * 
 */
public interface WidgetTheme {

	/**
	 * Each is a # followed by six hex digits in RRGGBB form; they are strings, whereas the
	 * background struct stores colours as ints.
	 */
	public static final String COLOR_WHITE = "#ffffff";
	public static final String COLOR_BLACK = "#000000";
	public static final String COLOR_WHITE_ALMOST = "#fafafa";
	public static final String COLOR_TFS_GRAY = "#333333";

	public static final String COLOR_ICS_GRAY_SOFT = "#555555";
	public static final String COLOR_ICS_SILVER = "#777777";
	public static final String COLOR_ICS_BLUE = "#0099CC";
	public static final String COLOR_ICS_RED = "#cc0000";
	public static final String COLOR_ICS_GREEN = "#669900";
	public static final String COLOR_ICS_ORANGE = "#ff8800";

	public static final String COLOR_FLAT_BLUE = "#2980b9";
	public static final String COLOR_FLAT_MIDNIGHT_BLUE = "#2c3e50";
	public static final String COLOR_FLAT_GRAY = "#e8edf1";

	/** Widget theme currently operating upon */
	public static final String WIDGET_THEME = "WIDGET_THEME";

	public String getThemeName();

	public SystemData.WidgetThemeType getThemeType();

	public WidgetThemeBasic getWidgetBasic();

	public WidgetThemeBackground getWidgetBackground();

	public WidgetThemeBackground getClockBackground();
}
