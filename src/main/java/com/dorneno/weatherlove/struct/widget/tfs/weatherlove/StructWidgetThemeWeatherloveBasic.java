/*
 * Fixed non-visual settings for the widget: the TFS icon set, metric units, local time with
 * 12-hour format and hour-without-zero both off, the alarm clock shown, a WIDE clock layout with
 * isShowSemicolon off, and no click intent. Every method returns a constant.
 */
package com.dorneno.weatherlove.struct.widget.tfs.weatherlove;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeWeatherloveBasic implements WidgetThemeBasic {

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
	public String getDateFormat(){
		// MM pads the month to two digits, while d leaves the day unpadded.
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
		return SystemData.ClockApearance.WIDE;
	}

	@Override
	public boolean isShowSemicolon() {
		return false;
	}

	@Override
	public String getClickIntent() {
		// Null means this theme supplies no click intent string.
		return null;
	}
}
