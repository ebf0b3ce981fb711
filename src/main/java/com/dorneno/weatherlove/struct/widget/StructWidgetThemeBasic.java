/*
 * Carries a theme's non-visual settings: icon set, unit and time display flags, date format, alarm
 * and clock appearance options, and a click-intent string. It implements WidgetThemeBasic and is
 * the part StructWidgetTheme stores as its basic settings. The fields are mutable and
 * serializable, and every getter returns the stored value unchanged.
 */
package com.dorneno.weatherlove.struct.widget;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

import java.io.Serializable;

/**
 * File Description: A struct representation of Widget Theme Basic data object
 * 
 */
public class StructWidgetThemeBasic implements WidgetThemeBasic, Serializable {

	/**
	 * Kept at 1 so serialized instances stay readable; it is not updated automatically when fields
	 * change.
	 */
	private static final long serialVersionUID = 1l;

	private SystemData.IconType iconSet;
	private boolean showImperialUnits;
	private boolean showLocalTime;
	private boolean show12HourFormat;
	/**
	 * Kept as a raw string; nothing here checks that it is a valid pattern.
	 */
	private String dateFormat;
	private boolean showHourWithoutZero;
	private boolean showAlarmClock;
	private SystemData.ClockApearance clockApearance;
	private boolean showSemicolon;
	/**
	 * Stored only as a string; this class neither resolves nor launches it.
	 */
	private String clickIntent;

	/**
	 * Ten positional parameters, six of them booleans spread through the list, so a misordered
	 * argument still compiles; callers must follow the exact field order.
	 */
	public StructWidgetThemeBasic(SystemData.IconType iconSet, boolean showImperialUnits,
			boolean showLocalTime, boolean show12HourFormat,
			String dateFormat, boolean showHourWithoutZero,
			boolean showAlarmClock, SystemData.ClockApearance clockApearance,
			boolean showSemicolon, String clickIntent) {

		this.iconSet = iconSet;
		this.showImperialUnits = showImperialUnits;
		this.showLocalTime = showLocalTime;
		this.show12HourFormat = show12HourFormat;
		this.dateFormat = dateFormat;
		this.showHourWithoutZero = showHourWithoutZero;
		this.showAlarmClock = showAlarmClock;
		this.clockApearance = clockApearance;
		this.showSemicolon = showSemicolon;
		this.clickIntent = clickIntent;
	}

	@Override
	public SystemData.IconType getIconSet() {
		return iconSet;
	}

	@Override
	public boolean isShowImperialUnits() {
		return showImperialUnits;
	}

	@Override
	public boolean isShowLocalTime() {
		return showLocalTime;
	}

	@Override
	public boolean isShow12HourFormat() {
		return show12HourFormat;
	}

	@Override
	public String getDateFormat() {
		return dateFormat;
	}

	@Override
	public boolean isShowHourWithoutZero() {
		return showHourWithoutZero;
	}

	@Override
	public boolean isShowAlarmClock() {
		return showAlarmClock;
	}

	@Override
	public SystemData.ClockApearance getClockApearance() {
		return clockApearance;
	}

	@Override
	public boolean isShowSemicolon() {
		return showSemicolon;
	}

	@Override
	public String getClickIntent() {
		return clickIntent;
	}

	// setter
	public void setIconSet(SystemData.IconType iconSet) {
		this.iconSet = iconSet;
	}

	public void setShowImperialUnits(boolean showImperialUnits) {
		this.showImperialUnits = showImperialUnits;
	}

	public void setShowLocalTime(boolean showLocalTime) {
		this.showLocalTime = showLocalTime;
	}

	public void setShow12HourFormat(boolean show12HourFormat) {
		this.show12HourFormat = show12HourFormat;
	}

	/**
	 * Accepts any string, null included, without parsing it.
	 */
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public void setShowHourWithoutZero(boolean showHourWithoutZero) {
		this.showHourWithoutZero = showHourWithoutZero;
	}

	public void setShowAlarmClock(boolean showAlarmClock) {
		this.showAlarmClock = showAlarmClock;
	}

	public void setClockApearance(SystemData.ClockApearance clockApearance) {
		this.clockApearance = clockApearance;
	}

	public void setShowSemicolon(boolean showSemicolon) {
		this.showSemicolon = showSemicolon;
	}

	/**
	 * Any string, null included, is stored; its meaning is left to whoever reads getClickIntent.
	 */
	public void setClickIntent(String clickIntent) {
		this.clickIntent = clickIntent;
	}
}
