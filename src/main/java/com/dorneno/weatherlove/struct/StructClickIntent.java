package com.dorneno.weatherlove.struct;

import android.graphics.drawable.Drawable;

/**
 * An app that a widget tap can open: its label, its package (null for the default entry) and its
 * icon.
 */
public class StructClickIntent {

	private String label;
	private String packageName;
	private Drawable icon;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
