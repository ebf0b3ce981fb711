/*
 * Fixed styling for the Clean widget body: white CONDENSED text with shadow on a black fill at
 * opacity 30, and a #cc0000 border at 180 whose type is NONE. Every method returns a constant.
 */
package com.dorneno.weatherlove.struct.widget.tfs.clean;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeCleanBackground implements WidgetThemeBackground {
	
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
		// 30 is the lowest nonzero background opacity across these themes. Dark uses 150 and Blue
		// uses 180.
		return 30;
	}

	@Override
	public int getBorderColor() {
		// A border colour and an opacity of 180 are given although getBorderType returns NONE.
		return Color.parseColor("#cc0000");
	}

	@Override
	public int getBorderOpacity() {
		return 180;
	}

	@Override
	public BorderType getBorderType() {
		return BorderType.NONE;
	}

	@Override
	public BorderHeight getBorderHeight() {
		return BorderHeight.MEDIUM;
	}

	@Override
	public boolean isShowRoundedBorder() {
		return false;
	}

}
