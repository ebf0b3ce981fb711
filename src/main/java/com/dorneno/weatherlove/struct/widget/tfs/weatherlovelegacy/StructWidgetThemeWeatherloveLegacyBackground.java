/*
 * Fixed visual settings for the legacy widget body: white REGULAR text with a shadow on black, and
 * a small rounded border on every side. Its opacity values, 128 and 60, differ from the
 * Weatherlove background's 50 and 20. Each getter returns a constant.
 */
package com.dorneno.weatherlove.struct.widget.tfs.weatherlovelegacy;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeWeatherloveLegacyBackground implements WidgetThemeBackground {
		
	@Override
	public int getTextColor() {
		// Parses to the same opaque white as the 0xFFFFFFFF literal used by the Weatherlove
		// backgrounds.
		return Color.parseColor("#ffffff");
	}
	
	@Override
	public SystemData.FontType getTextFont() {
		return SystemData.FontType.REGULAR;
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
