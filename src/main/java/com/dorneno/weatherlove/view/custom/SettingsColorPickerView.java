/*
 * A settings row showing a title, a description and a colour swatch; a tap opens
 * ColorPickerListDialog on the current colour, with this view as its callback. When the dialog
 * reports a colour through onColorChanged, the stored colour and swatch are updated and the
 * listener is told, but only if a listener is set. setDefaultColor fills the swatch and sets the
 * colour the next dialog opens with.
 */
package com.dorneno.weatherlove.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.colorpicker.ColorPickerDialog;
import com.dorneno.weatherlove.fragment.colordialog.ColorPickerListDialog;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class SettingsColorPickerView extends RelativeLayout implements View.OnClickListener, ColorPickerDialog.OnColorPickerListener,ColorPickerListDialog.onColorPickerListener {

	private String textTitle;
	private String textDescription;
	private TextView tvTitle;
	private TextView tvDescription;
	private View colorView;
	private int color;
	private onColorSelectedListener listener;

	public SettingsColorPickerView(Context context) {
		super(context);
		init(null, 0);
	}

	public SettingsColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SettingsColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	/**
	 * Returns true in every case, so any code that checks isInEditMode on this view takes its
	 * edit-mode path.
	 */
	public boolean isInEditMode(){ 
		return true; 
	}
	
	/**
	 * colorView is set by the constructor, so this may be called any time after construction.
	 */
	public void setDefaultColor(int color){
		this.color = color;
		colorView.setBackgroundColor(color);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.widgetConfiguration, defStyle, 0);
		textTitle = a.getString(R.styleable.widgetConfiguration_title);
		textDescription = a.getString(R.styleable.widgetConfiguration_description);
		a.recycle();
		
		setOnClickListener(this);
		// Inflated with this as the root, so the swatch and texts become children of this row.
		LayoutInflater.from(getContext()).inflate(R.layout.wconfiguration_layout_colorview, this);
		
		tvTitle = (TextView)findViewById(R.id.configuration_text_title);
		tvDescription = (TextView)findViewById(R.id.configuration_text_description);
		colorView = findViewById(R.id.configuration_text_colorview);
		
		tvTitle.setText(textTitle);
		tvDescription.setText(textDescription);

		tvTitle.setTypeface(FontCustom.getFont(getContext(), SystemData.FontType.REGULAR));
		tvDescription.setTypeface(FontCustom.getFont(getContext(), SystemData.FontType.REGULAR));
		
	}


	@Override
	public void onClick(View v) {
		// A new dialog is created for each tap and opens on the stored colour.
		new ColorPickerListDialog(getContext(), color, this).show();
	}

	/**
	 * Cancelling leaves the stored colour and swatch unchanged.
	 */
	@Override
	public void onCancel(ColorPickerDialog dialog) {
	}

	@Override
	public void onOk(ColorPickerDialog dialog, int color) {
		// Forwards the colour without updating the swatch or stored colour and without a null
		// check, so a listener must be set before this callback runs.
		listener.onColorSelected(this, color);
	}

	@Override
	public void onColorChanged(int color) {
		// Without a listener, the chosen colour is dropped and the swatch keeps its old colour.
		if(listener!=null){
			setDefaultColor(color);
			listener.onColorSelected(this, color);
		}
	}
	
	public void setOnColorSelectedListener(onColorSelectedListener listener){
		this.listener = listener;
	}
	
	public interface onColorSelectedListener{
		void onColorSelected(View view, int color);
	}
}
