/*
 * Supplies fixed styling for the Red widget background: white shadowed CONDENSED text over a
 * "#555555" fill, with a "#cc0000" LINE_BOTTOM border of MEDIUM height and no rounded corners.
 */
package com.dorneno.weatherlove.struct.widget.tfs.red;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeRedBackground implements WidgetThemeBackground {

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
        // Color.parseColor builds an opaque color int from the hex string on each call, and the
        // separate 180 opacity applies the transparency.
        return Color.parseColor("#555555");
    }

    @Override
    public int getBackgroundOpacity() {
        return 180;
    }

    @Override
    public int getBorderColor() {
        // This border color is the only value that differs from the Orange background. Every other
        // getter returns the same result.
        return Color.parseColor("#cc0000");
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
