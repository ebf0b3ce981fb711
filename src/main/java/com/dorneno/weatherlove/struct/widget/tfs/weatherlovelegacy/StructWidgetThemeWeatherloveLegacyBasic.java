/*
 * Fixed non-visual settings for the legacy theme. Every value matches
 * StructWidgetThemeWeatherloveBasic except isShowAlarmClock, which is false here.
 */
package com.dorneno.weatherlove.struct.widget.tfs.weatherlovelegacy;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeWeatherloveLegacyBasic implements WidgetThemeBasic {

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
		return "MM/d/yyyy";
	}
	
	@Override
	public boolean isShowHourWithoutZero() {
		return false;
	}
	
	@Override
	public boolean isShowAlarmClock() {
		// This is the one setting that differs from the Weatherlove basic settings.
		return false;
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
		// No click intent is supplied, so callers receive null.
		return null;
	}
}
