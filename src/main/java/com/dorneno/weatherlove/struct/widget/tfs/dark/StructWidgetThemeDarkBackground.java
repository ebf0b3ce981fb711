/*
 * Fixed styling for the Dark widget body: white CONDENSED text with shadow on a black fill at
 * opacity 150, and a #cc0000 border at 180 of type LINE_TOP, SMALL height, with rounded corners.
 * Every method returns a constant.
 */
package com.dorneno.weatherlove.struct.widget.tfs.dark;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeDarkBackground implements WidgetThemeBackground {
	
	@Override
	public int getTextColor() {
		return Color.WHITE;
	}

	@Override
	public SystemData.FontType getTextFont() {
		return SystemData.FontType.CONDENSED;
	}

	@Override
	public boolean isShowTextShadow() {
		return true;
	}

	@Override
	public int getBackgroundColor() {
		return Color.parseColor("#000000");
	}

	@Override
	public int getBackgroundOpacity() {
		// 150 sits between Clean's 30 and Blue's 180 among the body backgrounds.
		return 150;
	}

	@Override
	public int getBorderColor() {
		return Color.parseColor("#cc0000");
	}

	@Override
	public int getBorderOpacity() {
		return 180;
	}

	@Override
	public BorderType getBorderType() {
		// LINE_TOP appears only here. Blue uses LINE_BOTTOM and Clean uses NONE.
		return BorderType.LINE_TOP;
	}

	@Override
	public BorderHeight getBorderHeight() {
		return BorderHeight.SMALL;
	}

	@Override
	public boolean isShowRoundedBorder() {
		// The only widget-body style that reports rounded corners.
		return true;
	}

}
