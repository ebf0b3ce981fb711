/*
 * Assembles the "Clean" theme, of type TFS_THEME, from basic settings, a widget-body style and a
 * clock style. Its structure matches the Blue and Dark themes and only the returned classes
 * differ.
 */
package com.dorneno.weatherlove.struct.widget.tfs.clean;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeClean implements WidgetTheme {

	@Override
	public String getThemeName() {
		return "Clean";
	}

	@Override
	public SystemData.WidgetThemeType getThemeType() {
		return SystemData.WidgetThemeType.TFS_THEME;
	}

	@Override
	public WidgetThemeBasic getWidgetBasic() {
		// A new part object is created on every call and nothing is cached between calls.
		return new StructWidgetThemeCleanBasic();
	}

	@Override
	public WidgetThemeBackground getWidgetBackground() {
		return new StructWidgetThemeCleanBackground();
	}

	@Override
	public WidgetThemeBackground getClockBackground() {
		// The clock style is a separate object from the widget background returned above.
		return new StructWidgetThemeCleanClockBackground();
	}

}
