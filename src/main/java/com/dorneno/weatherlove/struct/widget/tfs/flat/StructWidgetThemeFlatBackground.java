/*
 * Fixed styling values for the Flat widget background; each getter returns a constant, with text
 * and border using the same colour string and both opacities at 255.
 */
package com.dorneno.weatherlove.struct.widget.tfs.flat;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeFlatBackground implements WidgetThemeBackground {
    @Override
    public int getTextColor() {
        // Color.parseColor turns the six-digit hex string into a packed ARGB int with full alpha
        // on every call and would throw IllegalArgumentException on a malformed string; opacity is
        // reported separately by the getters below.
        return Color.parseColor("#2c3e50");
    }

    @Override
    public SystemData.FontType getTextFont() {
        return SystemData.FontType.CONDENSED;
    }

    @Override
    public boolean isShowTextShadow() {
        return false;
    }

    @Override
    public int getBackgroundColor() {
        return Color.parseColor("#e8edf1");
    }

    @Override
    public int getBackgroundOpacity() {
        return 255;
    }

    @Override
    public int getBorderColor() {
        return Color.parseColor("#2c3e50");
    }

    @Override
    public int getBorderOpacity() {
        return 255;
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
