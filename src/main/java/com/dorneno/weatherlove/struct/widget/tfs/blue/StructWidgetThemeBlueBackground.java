/*
 * Fixed styling for the Blue widget body: white CONDENSED text with shadow on a #555555 fill, and
 * a #0099CC border of type LINE_BOTTOM, MEDIUM height, without rounded corners. No fields are
 * kept; every method returns a constant.
 */
package com.dorneno.weatherlove.struct.widget.tfs.blue;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeBlueBackground implements WidgetThemeBackground {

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
		// Color.parseColor turns six hex digits into a fully opaque colour int and parses the
		// string again on each call.
		return Color.parseColor("#555555");
	}

	@Override
	public int getBackgroundOpacity() {
		// The background and the border both report 180 here.
		return 180;
	}

	@Override
	public int getBorderColor() {
		return Color.parseColor("#0099CC");
	}

	@Override
	public int getBorderOpacity() {
		return 180;
	}

	@Override
	public BorderType getBorderType() {
		return BorderType.LINE_BOTTOM;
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
