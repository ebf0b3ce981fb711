package com.dorneno.weatherlove.struct.widget.tfs;

import com.dorneno.weatherlove.struct.SystemData;

/**
 * File Description: To be implemented by those data objects which contains
 * widget theme background data
 * 
 */
public interface WidgetThemeBackground {

	/**
	 * Serializable implementations store these enums by name, so renaming a constant breaks
	 * reading older serialized objects.
	 */
	public static enum BorderType {
		NONE, LINE_BOTTOM, LINE_TOP, ALL;
	}

	public static enum BorderHeight {
		SMALL, MEDIUM, LARGE;
	}

	public int getTextColor();

	public SystemData.FontType getTextFont();

	public boolean isShowTextShadow();

	public int getBackgroundColor();

	public int getBackgroundOpacity();

	public int getBorderColor();

	public int getBorderOpacity();

	public BorderType getBorderType();

	public BorderHeight getBorderHeight();

	public boolean isShowRoundedBorder();
}
