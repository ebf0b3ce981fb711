/*
 * Assembles the Silver theme: the name "Silver", the TFS_THEME type, and getters that supply the
 * basic settings, the widget background and a separate clock background from the sibling classes
 * in this package.
 */
package com.dorneno.weatherlove.struct.widget.tfs.silver;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeSilver implements WidgetTheme {

    @Override
    public String getThemeName() {
        return "Silver";
    }

    @Override
    public SystemData.WidgetThemeType getThemeType() {
        return SystemData.WidgetThemeType.TFS_THEME;
    }

    /**
     * Each part getter creates a new instance on every call and the class keeps no fields, so
     * repeated calls never share an object.
     */
    @Override
    public WidgetThemeBasic getWidgetBasic() {
        return new StructWidgetThemeSilverBasic();
    }

    @Override
    public WidgetThemeBackground getWidgetBackground() {
        return new StructWidgetThemeSilverBackground();
    }

    @Override
    public WidgetThemeBackground getClockBackground() {
        return new StructWidgetThemeSilverClockBackground();
    }

}
