/*
 * Fixed general settings for the Flat theme; apart from the ICONFLAT_TFS icon set, every value
 * matches the Green and Google Now basic settings.
 */
package com.dorneno.weatherlove.struct.widget.tfs.flat;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeFlatBasic implements WidgetThemeBasic {
    @Override
    public SystemData.IconType getIconSet() {
        return SystemData.IconType.ICONFLAT_TFS;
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
        // Read with SimpleDateFormat-style letters, this pattern gives a two-digit month, an
        // unpadded day and a four-digit year.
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
        // No click intent string is supplied; callers get null rather than an empty string.
        return null;
    }
}
