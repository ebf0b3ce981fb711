/*
 * Assembles the "Blue" theme, of type TFS_THEME, from three parts: basic settings, a style for the
 * widget body and a style for the clock. The parts are resolved only when asked for.
 */
package com.dorneno.weatherlove.struct.widget.tfs.blue;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

public class StructWidgetThemeBlue implements WidgetTheme {

	@Override
	public String getThemeName() {
		return "Blue";
	}

	@Override
	public SystemData.WidgetThemeType getThemeType() {
		return SystemData.WidgetThemeType.TFS_THEME;
	}

	@Override
	public WidgetThemeBasic getWidgetBasic() {
		// Each getter here builds a new object on every call and caches nothing, so two calls
		// return distinct but equal-valued parts.
		return new StructWidgetThemeBlueBasic();
	}

	@Override
	public WidgetThemeBackground getWidgetBackground() {
		return new StructWidgetThemeBlueBackground();
	}

	@Override
	public WidgetThemeBackground getClockBackground() {
		// The clock gets its own background object, separate from the widget body returned above.
		return new StructWidgetThemeBlueClockBackground();
	}

}
