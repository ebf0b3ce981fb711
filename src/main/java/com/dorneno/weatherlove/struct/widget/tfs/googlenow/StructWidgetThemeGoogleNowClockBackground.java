/*
 * Fixed styling for the Google Now clock area; it shares the CLOCK_JELLY_BEAN font, #333333
 * background, zero opacities, NONE border and rounded flag with the Flat and Green clock
 * backgrounds, and sets black text with no shadow.
 */
package com.dorneno.weatherlove.struct.widget.tfs.googlenow;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeGoogleNowClockBackground implements WidgetThemeBackground {
    @Override
    public int getTextColor() {
        return Color.BLACK;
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
        // The parsed colour carries full alpha; the separate opacity getter below returns 0 for
        // it.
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
