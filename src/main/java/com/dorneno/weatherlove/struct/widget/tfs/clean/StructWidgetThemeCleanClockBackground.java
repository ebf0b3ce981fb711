/*
 * Fixed styling for the Clean clock area: white text in the CLOCK_JELLY_BEAN_STYLE font with
 * shadow, border type NONE of SMALL height, and background and border opacity both 0. Every other
 * value matches the Blue clock style.
 */
package com.dorneno.weatherlove.struct.widget.tfs.clean;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeCleanClockBackground implements WidgetThemeBackground {

	@Override
	public int getTextColor() {
		return Color.WHITE;
	}

	@Override
	public SystemData.FontType getTextFont() {
		// This is the only place these themes use CLOCK_JELLY_BEAN_STYLE. Blue's clock uses
		// CLOCK_JELLY_BEAN.
		return SystemData.FontType.CLOCK_JELLY_BEAN_STYLE;
	}

	@Override
	public boolean isShowTextShadow() {
		return true;
	}

	@Override
	public int getBackgroundColor() {
		return Color.parseColor("#333333");
	}

	@Override
	public int getBackgroundOpacity() {
		// Both opacities are 0, yet the #333333 fill and #fafafa border colours are still
		// supplied.
		return 0;
	}

	@Override
	public int getBorderColor() {
		return Color.parseColor("#fafafa");
	}

	@Override
	public int getBorderOpacity() {
		return 0;
	}

	@Override
	public BorderType getBorderType() {
		return BorderType.NONE;
	}

	@Override
	public BorderHeight getBorderHeight() {
		return BorderHeight.SMALL;
	}

	@Override
	public boolean isShowRoundedBorder() {
		// Rounded corners are reported alongside border type NONE.
		return true;
	}

}
