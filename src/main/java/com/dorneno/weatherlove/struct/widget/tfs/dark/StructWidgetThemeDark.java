/*
 * Assembles the "Dark" theme, of type TFS_THEME, from basic settings, a widget-body style and a
 * clock style, each created when requested.
 */
package com.dorneno.weatherlove.struct.widget.tfs.dark;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeDark implements WidgetTheme {

	@Override
	public String getThemeName() {
		return "Dark";
	}

	@Override
	public SystemData.WidgetThemeType getThemeType() {
		return SystemData.WidgetThemeType.TFS_THEME;
	}

	@Override
	public WidgetThemeBasic getWidgetBasic() {
		// Every call returns a fresh instance, so no part object is shared between callers.
		return new StructWidgetThemeDarkBasic();
	}

	@Override
	public WidgetThemeBackground getWidgetBackground() {
		return new StructWidgetThemeDarkBackground();
	}

	@Override
	public WidgetThemeBackground getClockBackground() {
		// Unlike Blue and Clean, the clock part here uses the same CONDENSED font as the body.
		return new StructWidgetThemeDarkClockBackground();
	}

}
