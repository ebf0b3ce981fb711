/*
 * Returns fixed, non-visual widget options for the Red theme. These values are identical to the
 * Orange and Silver basic classes, so switching among the three themes leaves these options
 * unchanged.
 */
package com.dorneno.weatherlove.struct.widget.tfs.red;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeRedBasic implements WidgetThemeBasic {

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

    /**
     * Because isShow12HourFormat is false and isShowLocalTime is true, the clock is configured for
     * 24-hour display of local time.
     */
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
        // Returns null, so any code that reads the click setting must handle the case where this
        // theme sets none.
        return null;
    }

}
