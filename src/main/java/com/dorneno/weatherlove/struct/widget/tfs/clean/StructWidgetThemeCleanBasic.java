/*
 * Fixed general settings for the Clean theme. They match Blue's except for the ICON_CLIMA_LIGHT
 * icon set and a false isShowSemicolon: 24-hour local time, alarm clock, CONDENSED clock layout.
 */
package com.dorneno.weatherlove.struct.widget.tfs.clean;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeCleanBasic implements WidgetThemeBasic {

	@Override
	public SystemData.IconType getIconSet() {
		return SystemData.IconType.ICON_CLIMA_LIGHT;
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
		// MM pads the month to two digits and d leaves the day unpadded, giving for example
		// "03/5/" for month 3, day 5.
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
		// False here, as in Dark. Blue returns true.
		return false;  
	}

	@Override
	public String getClickIntent() {
		// Returns null, so callers must handle a missing click intent.
		return null;
	}

}
