/*
 * Supplies fixed styling for the Red clock area: white shadowed CLOCK_JELLY_BEAN text, border type
 * NONE, and background and border opacity both 0. Every value is identical to the Orange clock
 * background.
 */
package com.dorneno.weatherlove.struct.widget.tfs.red;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeRedClockBackground implements WidgetThemeBackground {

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
        return 0;
    }

    @Override
    public int getBorderColor() {
        // A color and a SMALL height are returned even though the border type is NONE and the
        // opacity is 0, because the interface requires every getter to return a value.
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
