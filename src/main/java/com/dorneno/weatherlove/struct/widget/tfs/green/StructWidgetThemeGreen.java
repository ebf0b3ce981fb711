/*
 * Bundles the Green theme: the fixed name "Green", the TFS_THEME type, and a fresh Green basic,
 * widget background and clock background object on each call.
 */
package com.dorneno.weatherlove.struct.widget.tfs.green;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeGreen implements WidgetTheme {
    @Override
    public String getThemeName() {
        return "Green";
    }

    @Override
    public SystemData.WidgetThemeType getThemeType() {
        return SystemData.WidgetThemeType.TFS_THEME;
    }

    @Override
    public WidgetThemeBasic getWidgetBasic() {
        return new StructWidgetThemeGreenBasic();
    }

    @Override
    public WidgetThemeBackground getWidgetBackground() {
        return new StructWidgetThemeGreenBackground();
    }

    /**
     * The clock area gets its own WidgetThemeBackground apart from the widget one, so each can be
     * styled separately; here they differ in font, border colour and border type.
     */
    @Override
    public WidgetThemeBackground getClockBackground() {
        return new StructWidgetThemeGreenClockBackground();
    }
}
