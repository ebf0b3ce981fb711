/*
 * Fixed general settings for the Green theme, value for value the same as the Google Now basic
 * settings.
 */
package com.dorneno.weatherlove.struct.widget.tfs.green;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeGreenBasic implements WidgetThemeBasic {

    @Override
    public SystemData.IconType getIconSet() {
        // ICON_TFS is shared with Google Now; Flat is the theme that returns ICONFLAT_TFS instead.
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
        return "MM/d/yyyy";
    }

    @Override
    public boolean isShowHourWithoutZero() {
        return false;
    }

    @Override
    public boolean isShowAlarmClock() {
        // Alarm clock display is on, and getClockApearance picks CONDENSED, as in the other two
        // themes.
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
        // Null click intent, as in the other two basic settings classes.
        return null;
    }
}
