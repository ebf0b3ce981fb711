/*
 * Fixed styling for the Blue clock area: white CLOCK_JELLY_BEAN text with shadow, border type NONE
 * of SMALL height, and both opacities at 0. Only the font sets it apart from the Clean clock
 * style.
 */
package com.dorneno.weatherlove.struct.widget.tfs.blue;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeBlueClockBackground implements WidgetThemeBackground {

	@Override
	public int getTextColor() {
		return Color.WHITE;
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
		// The #333333 fill is reported even though the background opacity below is 0.
		return Color.parseColor("#333333");
	}

	@Override
	public int getBackgroundOpacity() {
		return 0;
	}

	@Override
	public int getBorderColor() {
		return Color.parseColor("#fafafa");
	}

	@Override
	public int getBorderOpacity() {
		// 0 here, as for the background. The #fafafa border colour above is still returned.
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
		// Reports rounded corners even though the border type is NONE.
		return true;
	}

}
