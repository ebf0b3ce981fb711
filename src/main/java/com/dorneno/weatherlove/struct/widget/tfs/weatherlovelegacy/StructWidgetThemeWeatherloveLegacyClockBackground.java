/*
 * Fixed visual settings for the legacy clock area, repeating the legacy widget background value
 * for value except for the font, which is CLOCK_ICS. The colors come from six-digit hex strings,
 * so each parses with full alpha, and only the two opacity getters carry transparency.
 */
package com.dorneno.weatherlove.struct.widget.tfs.weatherlovelegacy;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeWeatherloveLegacyClockBackground implements WidgetThemeBackground {
	
	@Override
	public int getTextColor() {
		return Color.parseColor("#ffffff");
	}
	
	@Override
	public SystemData.FontType getTextFont() {
		return SystemData.FontType.CLOCK_ICS;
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
		// Same 128 as the legacy widget background, unlike the Weatherlove clock's 40.
		return 128;
	}
	
	@Override
	public int getBorderColor() {
		return Color.parseColor("#0099CC");
	}
	
	@Override
	public int getBorderOpacity() {
		return 60;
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
