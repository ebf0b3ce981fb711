/*
 * Fixed styling for the Flat clock area: CLOCK_JELLY_BEAN font, background and border opacities of
 * 0, and border type NONE.
 */
package com.dorneno.weatherlove.struct.widget.tfs.flat;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeFlatClockBackground implements WidgetThemeBackground {
    @Override
    public int getTextColor() {
        // Same text colour string as the Flat widget background, parsed anew on each call.
        return Color.parseColor("#2c3e50");
    }

    @Override
    public SystemData.FontType getTextFont() {
        return SystemData.FontType.CLOCK_JELLY_BEAN;
    }

    @Override
    public boolean isShowTextShadow() {
        return false;
    }

    @Override
    public int getBackgroundColor() {
        return Color.parseColor("#333333");
    }

    @Override
    public int getBackgroundOpacity() {
        // Opacity is 0 here and in getBorderOpacity, matching the Green and Google Now clock
        // backgrounds, which also use #333333 as their background colour.
        return 0;
    }

    @Override
    public int getBorderColor() {
        return Color.parseColor("#0099CC");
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
        // Returns true together with border type NONE and height SMALL, the same three values as
        // the Green and Google Now clock backgrounds.
        return true;
    }
}
