/*
 * Bundles the Google Now theme: a fixed display name, the TFS_THEME type shared with the Flat and
 * Green themes, and Google Now part objects for basic settings, widget background and clock
 * background.
 */
package com.dorneno.weatherlove.struct.widget.tfs.googlenow;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeGoogleNow implements WidgetTheme {

    @Override
    public String getThemeName() {
        return "Google Now";
    }

    @Override
    public SystemData.WidgetThemeType getThemeType() {
        return SystemData.WidgetThemeType.TFS_THEME;
    }

    @Override
    public WidgetThemeBasic getWidgetBasic() {
        return new StructWidgetThemeGoogleNowBasic();
    }

    @Override
    public WidgetThemeBackground getWidgetBackground() {
        return new StructWidgetThemeGoogleNowBackground();
    }

    /**
     * Each getter builds a new instance per call; the part classes have no fields, so callers may
     * keep or discard them freely.
     */
    @Override
    public WidgetThemeBackground getClockBackground() {
        return new StructWidgetThemeGoogleNowClockBackground();
    }
}
