/*
 * Fixed styling for the Google Now widget background: white text in the light font with a shadow,
 * over a background and border that share one colour string but report different opacities, 230
 * and 100.
 */
package com.dorneno.weatherlove.struct.widget.tfs.googlenow;

import android.graphics.Color;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

public class StructWidgetThemeGoogleNowBackground implements WidgetThemeBackground {

    @Override
    public int getTextColor() {
        // Color.WHITE is an int constant, so unlike the parsed colours below it involves no string
        // parsing.
        return Color.WHITE;
    }

    @Override
    public SystemData.FontType getTextFont() {
        return SystemData.FontType.LIGHT;
    }

    @Override
    public boolean isShowTextShadow() {
        return true;
    }

    @Override
    public int getBackgroundColor() {
        return Color.parseColor("#fafafa");
    }

    @Override
    public int getBackgroundOpacity() {
        return 230;
    }

    @Override
    public int getBorderColor() {
        return Color.parseColor("#fafafa");
    }

    @Override
    public int getBorderOpacity() {
        return 100;
    }

    @Override
    public BorderType getBorderType() {
        // Border type ALL with MEDIUM height and rounded corners, unlike the Flat and Green widget
        // backgrounds, which use LINE_BOTTOM without rounding.
        return BorderType.ALL;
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
