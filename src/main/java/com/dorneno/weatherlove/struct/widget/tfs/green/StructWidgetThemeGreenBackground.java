/*
 * Fixed styling for the Green widget background: white condensed text with a shadow, a #555555
 * background and #669900 border that both report opacity 180, and a MEDIUM LINE_BOTTOM border
 * without rounding.
 */
package com.dorneno.weatherlove.struct.widget.tfs.green;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeGreenBackground implements WidgetThemeBackground {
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
        return Color.parseColor("#555555");
    }

    @Override
    public int getBackgroundOpacity() {
        // Same opacity value as getBorderOpacity; Flat uses 255 for both, and Google Now splits
        // them at 230 and 100.
        return 180;
    }

    @Override
    public int getBorderColor() {
        return Color.parseColor("#669900");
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
