/*
 * Groups a widget theme's id, name, type and three parts (basic settings, widget background and
 * clock background) into one mutable, serializable object. The WidgetTheme getters return the
 * parts as interface types. The getStruct* methods return the very same field values typed as the
 * struct classes, so callers can reach their setters without casting. Both families read the same
 * fields, so a change made through one is seen through the other.
 */
package com.dorneno.weatherlove.struct.widget;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

import java.io.Serializable;

/**
 * File Description: A struct representation of Widget Theme
 * 
 */
public class StructWidgetTheme implements WidgetTheme, Serializable {

	private static final long serialVersionUID = 1l;

	/**
	 * The id is exposed only on this class, not through the WidgetTheme interface.
	 */
	private long id;
	private String themeName;
	private SystemData.WidgetThemeType themeType;
	private StructWidgetThemeBasic widgetBasic;
	private StructWidgetThemeBackground widgetBackground;
	private StructWidgetThemeBackground clockBackground;

	/**
	 * All arguments are stored by reference as given; nulls are accepted and handed back unchanged
	 * by the getters.
	 */
	public StructWidgetTheme(long id, String themeName,
			SystemData.WidgetThemeType themeType, StructWidgetThemeBasic widgetBasic,
			StructWidgetThemeBackground widgetBackground,
			StructWidgetThemeBackground clockBackground) {

		this.id = id;
		this.themeName = themeName;
		this.themeType = themeType;
		this.widgetBasic = widgetBasic;
		this.widgetBackground = widgetBackground;
		this.clockBackground = clockBackground;
	}

	public long getId() {
		return id;
	}

	@Override
	public String getThemeName() {
		return themeName;
	}

	@Override
	public SystemData.WidgetThemeType getThemeType() {
		return themeType;
	}

	@Override
	public WidgetThemeBasic getWidgetBasic() {
		return widgetBasic;
	}

	@Override
	public WidgetThemeBackground getWidgetBackground() {
		return widgetBackground;
	}

	@Override
	public WidgetThemeBackground getClockBackground() {
		return clockBackground;
	}

	// structs ---

	public StructWidgetThemeBasic getStructWidgetBasic() {
		return widgetBasic;
	}

	public StructWidgetThemeBackground getStructWidgetBackground() {
		return widgetBackground;
	}

	public StructWidgetThemeBackground getStructClockBackground() {
		return clockBackground;
	}

	// setter
	public void setId(long id) {
		this.id = id;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public void setThemeType(SystemData.WidgetThemeType themeType) {
		this.themeType = themeType;
	}

	/**
	 * The setters take the struct types, which keeps the getStruct* return types valid without
	 * casts.
	 */
	public void setWidgetBasic(StructWidgetThemeBasic widgetBasic) {
		this.widgetBasic = widgetBasic;
	}

	public void setWidgetBackground(
			StructWidgetThemeBackground widgetBackground) {
		this.widgetBackground = widgetBackground;
	}

	public void setClockBackground(StructWidgetThemeBackground clockBackground) {
		this.clockBackground = clockBackground;
	}

}
