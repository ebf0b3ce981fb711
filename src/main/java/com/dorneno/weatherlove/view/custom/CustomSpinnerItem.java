/*
 * A TextView that sets the CONDENSED font from FontCustom in every constructor, so spinner items
 * built in code or inflated from XML share the same typeface.
 */
package com.dorneno.weatherlove.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class CustomSpinnerItem extends TextView {
	public CustomSpinnerItem(Context context) {
		super(context);
		init();
	}

	public CustomSpinnerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomSpinnerItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		// Runs after the super constructor, so this typeface replaces any set by XML attributes.
		setTypeface(FontCustom.getFont(getContext(), SystemData.FontType.CONDENSED));
	}
}
