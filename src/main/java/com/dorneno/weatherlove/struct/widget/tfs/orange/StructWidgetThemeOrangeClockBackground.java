/*
 * Supplies fixed styling for the Orange clock area: white shadowed text in the CLOCK_JELLY_BEAN
 * font, border type NONE, and background and border opacity both 0, with rounded corners flagged
 * on.
 */
package com.dorneno.weatherlove.struct.widget.tfs.orange;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeOrangeClockBackground implements WidgetThemeBackground {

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
        // A border color and a SMALL height are still returned even though the type is NONE and
        // the opacity is 0, because the interface requires every getter to return a value.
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
