/*
 * Fixed general settings for the Blue theme: TFS icons, non-imperial units, 24-hour local time
 * with leading zeros, an alarm clock and the CONDENSED clock layout. Every method returns a
 * constant.
 */
package com.dorneno.weatherlove.struct.widget.tfs.blue;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeBlueBasic implements WidgetThemeBasic {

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
		// In date-pattern letters MM pads the month to two digits and a single d does not, so
		// month 3, day 5 begins "03/5/".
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
		// True here, while the Clean and Dark basics return false.
		return true;  
	}

	@Override
	public String getClickIntent() {
		// Null is returned instead of an intent string, so any reader of this value must accept
		// null.
		return null;  
	}

}
