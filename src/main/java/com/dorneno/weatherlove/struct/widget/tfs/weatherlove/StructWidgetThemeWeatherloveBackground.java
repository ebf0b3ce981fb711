/*
 * Fixed visual settings for the main widget body: white CONDENSED text with a shadow over a black
 * fill, framed on every side by a small rounded border in a blue tone. Each getter returns a
 * constant, so instances hold no state.
 */
package com.dorneno.weatherlove.struct.widget.tfs.weatherlove;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeWeatherloveBackground implements WidgetThemeBackground {

	@Override
	public int getTextColor() {
		// The hex literal has alpha FF, so the white text is fully opaque.
		return 0xFFFFFFFF;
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
		// Opacity is reported apart from getBackgroundColor, whose parsed value already carries
		// full alpha.
		return 50;
	}
	
	@Override
	public int getBorderColor() {
		return Color.parseColor("#0099CC");
	}
	
	@Override
	public int getBorderOpacity() {
		return 20;
	}
	
	@Override
	public BorderType getBorderType() {
		return BorderType.ALL;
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
