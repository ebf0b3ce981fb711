/*
 * Bundles the Flat theme from a fixed display name, the TFS_THEME type and three Flat part
 * objects: general settings, the widget background and the clock background.
 */
package com.dorneno.weatherlove.struct.widget.tfs.flat;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeFlat implements WidgetTheme {

    @Override
    public String getThemeName() {
        return "Flat";
    }

    @Override
    public SystemData.WidgetThemeType getThemeType() {
        return SystemData.WidgetThemeType.TFS_THEME;
    }

    /**
     * A new object is built on each call, so nothing is cached or shared between callers, and the
     * returned parts hold no fields.
     */
    @Override
    public WidgetThemeBasic getWidgetBasic() {
        return new StructWidgetThemeFlatBasic();
    }

    @Override
    public WidgetThemeBackground getWidgetBackground() {
        return new StructWidgetThemeFlatBackground();
    }

    @Override
    public WidgetThemeBackground getClockBackground() {
        return new StructWidgetThemeFlatClockBackground();
    }
}
