/*
 * Supplies fixed styling for the Silver widget background: white shadowed text in the SLAB font
 * over a "#777777" fill at opacity 180, with rounded corners on and border type NONE.
 */
package com.dorneno.weatherlove.struct.widget.tfs.silver;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeSilverBackground implements WidgetThemeBackground {

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public SystemData.FontType getTextFont() {
        return SystemData.FontType.SLAB;
    }

    @Override
    public boolean isShowTextShadow() {
        return true;
    }

    @Override
    public int getBackgroundColor() {
        // Color.parseColor yields an opaque int from the hex string on each call. Transparency
        // comes only from getBackgroundOpacity.
        return Color.parseColor("#777777");
    }

    @Override
    public int getBackgroundOpacity() {
        return 180;
    }

    @Override
    public int getBorderColor() {
        // Reuses the Red theme's border color. Because getBorderType returns NONE, this color, the
        // opacity and the MEDIUM height are set but go with no border line.
        return Color.parseColor("#cc0000");
    }

    @Override
    public int getBorderOpacity() {
        return 180;
    }

    @Override
    public BorderType getBorderType() {
        return BorderType.NONE;
    }

    @Override
    public BorderHeight getBorderHeight() {
        return BorderHeight.MEDIUM;
    }

    @Override
    public boolean isShowRoundedBorder() {
        return true;
    }

}
