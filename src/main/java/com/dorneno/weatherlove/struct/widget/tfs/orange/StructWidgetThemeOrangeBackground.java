/*
 * Supplies fixed styling for the Orange widget background: white shadowed text in the CONDENSED
 * font over a "#555555" fill, with an "#ff8800" LINE_BOTTOM border of MEDIUM height and rounded
 * corners turned off.
 */
package com.dorneno.weatherlove.struct.widget.tfs.orange;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeOrangeBackground implements WidgetThemeBackground {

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
        // Color.parseColor converts the six-digit hex string into an opaque color int on each
        // call, so any transparency has to come from getBackgroundOpacity, which returns 180 here.
        return Color.parseColor("#555555");
    }

    @Override
    public int getBackgroundOpacity() {
        return 180;
    }

    @Override
    public int getBorderColor() {
        return Color.parseColor("#ff8800");
    }

    @Override
    public int getBorderOpacity() {
        // Border opacity is set to the same 180 as the background opacity.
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
