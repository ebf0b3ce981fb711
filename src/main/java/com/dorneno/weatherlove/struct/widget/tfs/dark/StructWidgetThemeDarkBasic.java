/*
 * Fixed general settings for the Dark theme: TFS icons, non-imperial units, 24-hour local time
 * with leading zeros, an alarm clock and no semicolon. It differs from Clean in its icon set and
 * its clock layout.
 */
package com.dorneno.weatherlove.struct.widget.tfs.dark;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeDarkBasic implements WidgetThemeBasic {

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
		// MM pads the month and d does not, so month 3, day 5 is written "03/5/" before the year.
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
		// WIDE is used only here. The Blue and Clean basics return CONDENSED.
		return SystemData.ClockApearance.WIDE;
	}

	@Override
	public boolean isShowSemicolon() {
		return false;  
	}

	@Override
	public String getClickIntent() {
		// No click intent is supplied, so the value read here is null.
		return null;
	}

}
