/*
 * Assembles the Red theme: the name "Red", the TFS_THEME type, and getters that supply the basic
 * settings, the widget background and a separate clock background from the sibling classes in this
 * package.
 */
package com.dorneno.weatherlove.struct.widget.tfs.red;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeRed implements WidgetTheme {

    @Override
    public String getThemeName() {
        return "Red";
    }

    @Override
    public SystemData.WidgetThemeType getThemeType() {
        return SystemData.WidgetThemeType.TFS_THEME;
    }

    /**
     * Each part getter creates a new instance on every call and the class keeps no fields, so
     * callers never share an object between calls.
     */
    @Override
    public WidgetThemeBasic getWidgetBasic() {
        return new StructWidgetThemeRedBasic();
    }

    @Override
    public WidgetThemeBackground getWidgetBackground() {
        return new StructWidgetThemeRedBackground();
    }

    @Override
    public WidgetThemeBackground getClockBackground() {
        return new StructWidgetThemeRedClockBackground();
    }

}
