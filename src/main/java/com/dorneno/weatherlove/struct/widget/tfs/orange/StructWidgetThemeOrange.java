/*
 * Assembles the Orange theme: a display name, the TFS_THEME type, and getters that supply the
 * basic settings, the widget background and a separate clock background from the sibling classes
 * in this package.
 */
package com.dorneno.weatherlove.struct.widget.tfs.orange;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeOrange implements WidgetTheme {

    @Override
    public String getThemeName() {
        return "Orange";
    }

    @Override
    public SystemData.WidgetThemeType getThemeType() {
        return SystemData.WidgetThemeType.TFS_THEME;
    }

    /**
     * Each of the three part getters creates a new instance on every call and the class keeps no
     * fields, so two calls never return the same object.
     */
    @Override
    public WidgetThemeBasic getWidgetBasic() {
        return new StructWidgetThemeOrangeBasic();
    }

    @Override
    public WidgetThemeBackground getWidgetBackground() {
        return new StructWidgetThemeOrangeBackground();
    }

    @Override
    public WidgetThemeBackground getClockBackground() {
        return new StructWidgetThemeOrangeClockBackground();
    }

}
