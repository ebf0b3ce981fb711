/*
 * Describes how one themed area is drawn: text colour, font and shadow, background colour and
 * opacity, and border colour, opacity, type, height and rounding. It implements
 * WidgetThemeBackground as a mutable, serializable value. StructWidgetTheme holds two of them, one
 * for the widget and one for the clock. Every value is stored and returned exactly as given, with
 * no range or null checks.
 */
package com.dorneno.weatherlove.struct.widget;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

import java.io.Serializable;

/**
 * File Description: A struct representation of Widget Theme Background data
 * object
 * 
 */
public class StructWidgetThemeBackground implements WidgetThemeBackground,
		Serializable {

	private static final long serialVersionUID = 1l;

	/**
	 * Colours are plain ints here, unlike the hex-string colour constants defined in WidgetTheme.
	 */
	private int textColor;
	private SystemData.FontType textFont;
	private boolean showTextShadow;
	private int backgroundColor;
	/**
	 * No range is enforced on either opacity value; whatever int is set is returned unchanged.
	 */
	private int backgroundOpacity;
	private int borderColor;
	private int borderOpacity;
	/**
	 * BorderType and BorderHeight are the enums nested in WidgetThemeBackground, usable
	 * unqualified because this class implements that interface.
	 */
	private BorderType borderType;
	private BorderHeight borderHeight;
	private boolean showRoundedBorder;

	/**
	 * Parameters follow field order, and backgroundColor, backgroundOpacity, borderColor and
	 * borderOpacity are four adjacent ints, so swapping two of them still compiles.
	 */
	public StructWidgetThemeBackground(int textColor, SystemData.FontType textFont,
			boolean showTextShadow, int backgroundColor, int backgroundOpacity,
			int borderColor, int borderOpacity, BorderType borderType,
			BorderHeight borderHeight, boolean showRoundedBorder) {
		this.textColor = textColor;
		this.textFont = textFont;
		this.showTextShadow = showTextShadow;
		this.backgroundColor = backgroundColor;
		this.backgroundOpacity = backgroundOpacity;
		this.borderColor = borderColor;
		this.borderOpacity = borderOpacity;
		this.borderType = borderType;
		this.borderHeight = borderHeight;
		this.showRoundedBorder = showRoundedBorder;
	}

	@Override
	public int getTextColor() {
		return textColor;
	}

	@Override
	public SystemData.FontType getTextFont() {
		return textFont;
	}

	@Override
	public boolean isShowTextShadow() {
		return showTextShadow;
	}

	@Override
	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public int getBackgroundOpacity() {
		return backgroundOpacity;
	}

	@Override
	public int getBorderColor() {
		return borderColor;
	}

	@Override
	public int getBorderOpacity() {
		return borderOpacity;
	}

	@Override
	public BorderType getBorderType() {
		return borderType;
	}

	@Override
	public BorderHeight getBorderHeight() {
		return borderHeight;
	}

	@Override
	public boolean isShowRoundedBorder() {
		return showRoundedBorder;
	}

	// setter
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextFont(SystemData.FontType textFont) {
		this.textFont = textFont;
	}

	public void setShowTextShadow(boolean showTextShadow) {
		this.showTextShadow = showTextShadow;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundOpacity(int backgroundOpacity) {
		this.backgroundOpacity = backgroundOpacity;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setBorderOpacity(int borderOpacity) {
		this.borderOpacity = borderOpacity;
	}

	/**
	 * Null is accepted here and by setBorderHeight, and is returned as is by the getters.
	 */
	public void setBorderType(BorderType borderType) {
		this.borderType = borderType;
	}

	public void setBorderHeight(BorderHeight borderHeight) {
		this.borderHeight = borderHeight;
	}

	public void setShowRoundedBorder(boolean showRoundedBorder) {
		this.showRoundedBorder = showRoundedBorder;
	}

}
