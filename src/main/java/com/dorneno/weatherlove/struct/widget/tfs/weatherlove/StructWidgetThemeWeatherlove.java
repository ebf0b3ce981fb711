/*
 * Describes one widget theme whose name and type switch on a single flag fixed at construction.
 * Its basic settings, widget background and clock background always come from the three companion
 * classes in this package. With the flag set, the same settings are reported under the name "Last
 * used" and the TFS_LAST_USED type instead of "Weatherlove" and TFS_THEME.
 */
package com.dorneno.weatherlove.struct.widget.tfs.weatherlove;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeWeatherlove implements WidgetTheme {
	
	/**
	 * Set once in the constructor and read by both getThemeName and getThemeType, so the name and
	 * type always agree.
	 */
	private boolean isLastUsed;
	
	//#########################################################################
	//# CONSTRUCTOR
	//#########################################################################
	public StructWidgetThemeWeatherlove(boolean isLastUsed) {
		this.isLastUsed = isLastUsed;
	}
	
	//#########################################################################
	//# METHODS
	//#########################################################################
	@Override
	public String getThemeName() {
		return isLastUsed ? "Last used" : "Weatherlove";
	}
	
	@Override
	public SystemData.WidgetThemeType getThemeType() {
		return isLastUsed ? SystemData.WidgetThemeType.TFS_LAST_USED : SystemData.WidgetThemeType.TFS_THEME;
	}
	
	@Override
	public WidgetThemeBasic getWidgetBasic() {
		// Each call builds a new settings object, so callers share no instance.
		return new StructWidgetThemeWeatherloveBasic();
	}

	@Override
	public WidgetThemeBackground getWidgetBackground() {
		return new StructWidgetThemeWeatherloveBackground();
	}
	
	@Override
	public WidgetThemeBackground getClockBackground() {
		return new StructWidgetThemeWeatherloveClockBackground();
	}
}
