/*
 * Holds one widget's settings as a mutable, serializable record: an int id, a size from
 * WidgetFactory, an optional theme and up to two location ids. The three constructors fill
 * progressively more fields. Any location id not passed is stored as -1, and a theme not passed
 * stays null, so readers must handle both. Setters change any field afterwards with no checks.
 */
package com.dorneno.weatherlove.struct.widget;

import com.dorneno.weatherlove.factory.WidgetFactory;

import java.io.Serializable;

/**
 * File Description: A struct representation of Widget
 * 
 */
public class StructWidget implements Serializable {

	/**
	 * Fixed at 1, so changing it makes widgets serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1l;

	private int widgetId;
	private WidgetFactory.WidgetSize widgetSize;
	private StructWidgetTheme widgetTheme;
	private long locationOneId;
	private long locationTwoId;

	/**
	 * Create a simple Widget Instance without theme and locations
	 */
	public StructWidget(int widgetId, WidgetFactory.WidgetSize widgetSize) {
		this.widgetId = widgetId;
		this.widgetSize = widgetSize;
		// Both location ids read back as -1 here, and getWidgetTheme returns null for a widget
		// built this way.
		this.locationOneId = -1;
		this.locationTwoId = -1;
	}

	public StructWidget(int widgetId, WidgetFactory.WidgetSize widgetSize,
			StructWidgetTheme widgetTheme, long locationOneId) {
		this.widgetId = widgetId;
		this.widgetSize = widgetSize;
		this.widgetTheme = widgetTheme;
		this.locationOneId = locationOneId;
		// Only the first location is taken; the second gets -1, as in the simple constructor.
		this.locationTwoId = -1;
	}

	public StructWidget(int widgetId, WidgetFactory.WidgetSize widgetSize,
			StructWidgetTheme widgetTheme, long locationOneId,
			long locationTwoId) {
		this.widgetId = widgetId;
		this.widgetSize = widgetSize;
		this.widgetTheme = widgetTheme;
		this.locationOneId = locationOneId;
		this.locationTwoId = locationTwoId;
	}

	public int getWidgetId() {
		return widgetId;
	}

	public WidgetFactory.WidgetSize getWidgetSize() {
		return widgetSize;
	}

	public StructWidgetTheme getWidgetTheme() {
		return widgetTheme;
	}

	public long getLocationOneId() {
		return locationOneId;
	}

	public long getLocationTwoId() {
		return locationTwoId;
	}

	public void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

	public void setWidgetSize(WidgetFactory.WidgetSize widgetSize) {
		this.widgetSize = widgetSize;
	}

	public void setWidgetTheme(StructWidgetTheme widgetTheme) {
		this.widgetTheme = widgetTheme;
	}

	public void setLocationOneId(long locationOneId) {
		this.locationOneId = locationOneId;
	}

	public void setLocationTwoId(long locationTwoId) {
		this.locationTwoId = locationTwoId;
	}

}
