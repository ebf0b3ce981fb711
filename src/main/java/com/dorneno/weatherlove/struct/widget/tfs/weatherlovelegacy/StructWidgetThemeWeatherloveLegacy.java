/*
 * Theme entry for the legacy look, with a fixed name and the TFS_THEME type. Its three settings
 * groups come from the companion classes in the weatherlovelegacy package. Unlike the flag-driven
 * Weatherlove theme, it has no last-used variant.
 */
package com.dorneno.weatherlove.struct.widget.tfs.weatherlovelegacy;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeWeatherloveLegacy implements WidgetTheme {

	@Override
	public String getThemeName() {
		return "Weatherlove Legacy";
	}
	
	@Override
	public SystemData.WidgetThemeType getThemeType() {
		return SystemData.WidgetThemeType.TFS_THEME;
	}
	
	@Override
	public WidgetThemeBasic getWidgetBasic() {
		// Returns a new object on each call, as the other two getters do.
		return new StructWidgetThemeWeatherloveLegacyBasic();
	}
	
	@Override
	public WidgetThemeBackground getWidgetBackground() {
		return new StructWidgetThemeWeatherloveLegacyBackground();
	}

	@Override
	public WidgetThemeBackground getClockBackground() {
		return new StructWidgetThemeWeatherloveLegacyClockBackground();
	}

}
