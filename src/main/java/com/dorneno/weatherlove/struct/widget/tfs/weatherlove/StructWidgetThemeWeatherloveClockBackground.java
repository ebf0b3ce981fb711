/*
 * Fixed visual settings for the clock area. They match the main Weatherlove background except for
 * the CLOCK_JELLY_BEAN font and a dark grey fill at opacity 40 instead of black at 50. Every
 * getter returns a constant.
 */
package com.dorneno.weatherlove.struct.widget.tfs.weatherlove;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeWeatherloveClockBackground implements WidgetThemeBackground {
	
	@Override
	public int getTextColor() {
		return 0xFFFFFFFF;
	}
	
	@Override
	public SystemData.FontType getTextFont() {
		return SystemData.FontType.CLOCK_JELLY_BEAN;
	}
	
	@Override
	public boolean isShowTextShadow() {
		return true;
	}
	
	@Override
	public int getBackgroundColor() {
		// A six-digit hex string parses with full alpha, so transparency comes only from
		// getBackgroundOpacity.
		return Color.parseColor("#333333");
	}
	
	@Override
	public int getBackgroundOpacity() {
		return 40;
	}
	
	@Override
	public int getBorderColor() {
		// Same border color and opacity as the main widget background, so the two panels are
		// framed alike.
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
