package com.dorneno.weatherlove.struct.widget.tfs;

import com.dorneno.weatherlove.struct.SystemData;

/**
 * File Description: To be implemented by those data objects which contains
 * widget theme data
 * 
 */
public interface WidgetThemeBasic {

	/**
	 * Only getters are declared; StructWidgetThemeBasic adds the setters. No syntax is fixed here
	 * for getDateFormat.
	 */
	public SystemData.IconType getIconSet();

	public boolean isShowImperialUnits();

	public boolean isShowLocalTime();

	public boolean isShow12HourFormat();

	public String getDateFormat();

	public boolean isShowHourWithoutZero();

	public boolean isShowAlarmClock();

	public SystemData.ClockApearance getClockApearance();

	public boolean isShowSemicolon();

	public String getClickIntent();

}
