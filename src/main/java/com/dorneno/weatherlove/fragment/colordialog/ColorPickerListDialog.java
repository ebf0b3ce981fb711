/*
 * Shows a list dialog of preset colours, drawing each row with its swatch and localized name, plus
 * a custom-colour button. Tapping a row resolves that row's colour resource to a colour int and
 * hands it to the onColorPickerListener. The neutral button instead opens a ColorPickerDialog
 * seeded with the starting colour, and its onOk result goes to the same listener. The dialog is
 * built once in the constructor and is only displayed later, through show() or getDialog().
 */
package com.dorneno.weatherlove.fragment.colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.colorpicker.ColorPickerDialog;

public class ColorPickerListDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, ColorPickerDialog.OnColorPickerListener {
	
	/**
	 * Colour resource ids in display order. colorNameList must have the same length and order,
	 * because a row position indexes both arrays and a click position indexes this one.
	 */
	private static final int[] colorList = new int[] { R.color.ics_blue, R.color.ics_blue_light, 
		R.color.ics_green, R.color.ics_green_light, R.color.ics_red, R.color.ics_red_light, R.color.ics_orange, R.color.ics_orange_light, R.color.ics_purple, R.color.ics_purple_light, 
		R.color.white, R.color.black, R.color.ics_gray_strong, R.color.ics_gray_light,
		R.color.flat_emerald, R.color.flat_nephritis, R.color.flat_peterriver, R.color.flat_belizehole, R.color.flat_amethyst, R.color.flat_wisteria, R.color.flat_wetasphalt, R.color.flat_midnightblue };
	
	private static final int[] colorNameList = new int[] { R.string.color_ics_blue, R.string.color_ics_blue_light,
			R.string.color_ics_green, R.string.color_ics_green_light, R.string.color_ics_red, R.string.color_ics_red_light, R.string.color_ics_orange, R.string.color_ics_orange_light, R.string.color_ics_purple, R.string.color_ics_purple_light, 
			R.string.color_white, R.string.color_ics_black, R.string.color_ics_gray, R.string.color_ics_gray_light,
			R.string.color_flat_emerald, R.string.color_flat_nephritis, R.string.color_flat_peterriver, R.string.color_flat_belizehole, R.string.color_flat_amethyst, R.string.color_flat_wisteria, R.string.color_flat_wetasphalt, R.string.color_flat_midnightblue };

	private final onColorPickerListener listener;
	private final Context context;
	private final AlertDialog dialog;
	
	/**
	 * Starting colour for the custom picker; only the constructor sets it.
	 */
	private int color;
	
	
	public ColorPickerListDialog(Context context, int color, onColorPickerListener listener) {
		this.listener = listener;
		this.context = context;
		this.color = color;
		
		// The dialog is created eagerly, so its adapter and buttons stay fixed for its lifetime;
		// this object receives both row clicks and button clicks in onClick.
		dialog = new AlertDialog.Builder(context)
	    .setAdapter(new ForecastAccuAdapter(), this)
	    .setNeutralButton(R.string.custom_color, this)
	    .setNegativeButton(android.R.string.cancel, this)
	    .setOnCancelListener(this)
	    .create();
	}
	
	public void show() {
		dialog.show();
	}
	
	public AlertDialog getDialog() {
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// AlertDialog reports button presses with negative constants and row taps with the row
		// position, so the default branch only sees positions 0 to colorList.length - 1.
		switch (which)
		{
			case DialogInterface.BUTTON_NEUTRAL:
				// With no listener the custom picker is not opened, since its result would have
				// nowhere to go.
				if (listener != null)
					new ColorPickerDialog(context, color, this).show();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			default:
				if (listener != null)
					listener.onColorChanged(context.getResources().getColor(colorList[which]));
				break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	@Override
	public void onCancel(ColorPickerDialog dialog) {
		
	}

	@Override
	public void onOk(ColorPickerDialog dialog, int color) {
		if (listener != null)
			listener.onColorChanged(color);
	}

	/**
	 * Serves one row per entry of colorList and binds each row to the matching name string and
	 * background colour.
	 */
	private class ForecastAccuAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return colorList.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the resource id, not a resolved colour int.
			return colorList[position];
		}
		
		public int getBackgroundItem(int position) {
			return colorList[position];
		}
		
		public String getColorName(int position) {
			return context.getString(colorNameList[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Handler handler;
			// Rows are recycled. A view is inflated only when none is supplied, and its child
			// views are cached in the tag so later binds skip findViewById.
			if (convertView == null) {
				handler = new Handler();
				convertView = LayoutInflater.from(context).inflate(R.layout.colordialog_item, parent, false);
				
				handler.colorName = (TextView) convertView.findViewById(R.id.tv_colordialog_colorname);
				handler.backgroundColor = (View) convertView.findViewById(R.id.rl_colordialog_background_color);
				
				convertView.setTag(handler);
			} else {
				handler = (Handler) convertView.getTag();
			}
			
			handler.colorName.setText(getColorName(position));
			// The colour resource id is applied as a background resource, so the swatch is filled
			// with that colour.
			handler.backgroundColor.setBackgroundResource(getBackgroundItem(position));
			
			return convertView;
		}
		
		/**
		 * Holder for one row's child views, stored as that row's tag.
		 */
		private class Handler {
			TextView colorName;
			View backgroundColor;
		}
	}
	
	
	/**
	 * Interface called handling the interaction between the ColorPickerDialog and this list.
	 *
	 */
	public interface onColorPickerListener {
		void onColorChanged(int color);
	}
}
