/*
 * Fixed styling for the Green clock area; unlike the Flat and Google Now clock backgrounds it
 * returns white text with the shadow on, while sharing their font, #333333 background, zero
 * opacities and NONE border.
 */
package com.dorneno.weatherlove.struct.widget.tfs.green;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeGreenClockBackground implements WidgetThemeBackground {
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
        return Color.parseColor("#333333");
    }

    @Override
    public int getBackgroundOpacity() {
        // Zero here and in getBorderOpacity, yet the #fafafa border colour string is still parsed
        // on each call to getBorderColor.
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
        // True, paired with NONE and SMALL, the same as the other two clock backgrounds.
        return true;
    }
}
