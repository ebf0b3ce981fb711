/*
 * Fixed styling for the Dark clock area: white CONDENSED text without shadow on a black fill at
 * opacity 150, border type NONE of SMALL height with rounded corners. Of the clock styles shown,
 * only this one has a nonzero background opacity.
 */
package com.dorneno.weatherlove.struct.widget.tfs.dark;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeDarkClockBackground implements WidgetThemeBackground {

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
		// False here, while every other style shown returns true.
		return false;
	}

	@Override
	public int getBackgroundColor() {
		return Color.parseColor("#000000");
	}

	@Override
	public int getBackgroundOpacity() {
		// This matches the Dark body's fill, black at 150, rather than the 0 used by the other
		// clock styles.
		return 150;
	}

	@Override
	public int getBorderColor() {
		return Color.parseColor("#fafafa");
	}

	@Override
	public int getBorderOpacity() {
		// Border opacity is 0 and the type is NONE, so the #fafafa colour above goes with neither
		// a visible weight nor a border kind.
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
		return true;
	}

}
