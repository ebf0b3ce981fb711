/*
 * Supplies fixed styling for the Silver clock area: white shadowed text, border type NONE, and
 * background and border opacity both 0, with rounded corners flagged on.
 */
package com.dorneno.weatherlove.struct.widget.tfs.silver;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeSilverClockBackground implements WidgetThemeBackground {

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public SystemData.FontType getTextFont() {
        // SLAB is the only difference from the Orange and Red clock backgrounds, which use
        // CLOCK_JELLY_BEAN. This matches the font of the Silver widget background.
        return SystemData.FontType.SLAB;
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
        return 0;
    }

    @Override
    public int getBorderColor() {
        // A color and a SMALL height are still returned despite the NONE border type and 0
        // opacity, because the interface requires every getter to return a value.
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
