/*
 * Fixed general settings for the Google Now theme; they match the Green basic settings value for
 * value, including ICON_TFS, and differ from Flat only in the icon set.
 */
package com.dorneno.weatherlove.struct.widget.tfs.googlenow;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeGoogleNowBasic implements WidgetThemeBasic {
    @Override
    public SystemData.IconType getIconSet() {
        return SystemData.IconType.ICON_TFS;
    }

    @Override
    public boolean isShowImperialUnits() {
        return false;
    }

    @Override
    public boolean isShowLocalTime() {
        return true;
    }

    @Override
    public boolean isShow12HourFormat() {
        return false;
    }

    @Override
    public String getDateFormat() {
        // Same date pattern string as the other two themes: a two-digit month, an unpadded day and
        // a four-digit year when read with SimpleDateFormat letters.
        return "MM/d/yyyy";
    }

    @Override
    public boolean isShowHourWithoutZero() {
        return false;
    }

    @Override
    public boolean isShowAlarmClock() {
        return true;
    }

    @Override
    public SystemData.ClockApearance getClockApearance() {
        return SystemData.ClockApearance.CONDENSED;
    }

    @Override
    public boolean isShowSemicolon() {
        return true;
    }

    @Override
    public String getClickIntent() {
        // Returns null, not an empty string, when no click intent is set.
        return null;
    }
}
