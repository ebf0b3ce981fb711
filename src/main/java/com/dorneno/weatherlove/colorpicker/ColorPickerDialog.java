/*
 * Wraps a color wheel with an SVBar in an OK/Cancel alert dialog seeded with a starting color.
 * Button clicks and cancellation are passed to an optional listener: OK reports the picker's
 * current color, while Cancel and dismissing the dialog both report onCancel.
 */
package com.dorneno.weatherlove.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.dorneno.weatherlove.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class ColorPickerDialog  implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	final ColorPicker colorPicker;
	final AlertDialog dialog;
	final OnColorPickerListener listener;
	
	/**
	 * listener may be null; every callback checks it before use.
	 */
	public ColorPickerDialog(Context context, int color, OnColorPickerListener listener) {
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.colorpicker_dialog, null);
		colorPicker = (ColorPicker)view.findViewById(R.id.picker);
		SVBar svBar = (SVBar)view.findViewById(R.id.svbar);
		colorPicker.addSVBar(svBar);
		// The passed color seeds the picker's old center color and current color. The chosen color
		// is read only when OK is clicked.
		colorPicker.setOldCenterColor(color);
		colorPicker.setColor(color);
		dialog = new AlertDialog.Builder(context)
			.setPositiveButton(android.R.string.ok, this)
			.setNegativeButton(android.R.string.cancel, this)
			.setOnCancelListener(this)
			.create();
		// The view is set with zero spacing on all sides so the picker layout fills the dialog
		// body.
		dialog.setView(view, 0, 0, 0, 0);
	}
	public void show() {
		dialog.show();
	}
	public AlertDialog getDialog() {
		return dialog;
	}
	/**
	 * Any other which value falls through with no callback.
	 */
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			if (listener != null) {
				listener.onCancel(this);
			}
			break;
		case DialogInterface.BUTTON_POSITIVE:
			if (listener != null) {
				listener.onOk(this, colorPicker.getColor());
			}
			break;
		}
	}
	public void onCancel(DialogInterface paramDialogInterface) {
		if (listener != null) {
			listener.onCancel(this);
		}
	}
	public interface OnColorPickerListener {
		void onOk(ColorPickerDialog dialog, int color);
		void onCancel(ColorPickerDialog dialog);
	}

}
