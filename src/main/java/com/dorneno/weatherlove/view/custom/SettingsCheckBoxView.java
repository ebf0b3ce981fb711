/*
 * A settings row that inflates a title, a description and a check box into itself, and toggles the
 * box when any part of the row is tapped. The title and description come from the
 * widgetConfiguration attributes and are shown in the app's regular font. A tap changes the box
 * and reports its new state only once setOnCheckBoxChangedListener has been called, while
 * setChecked changes the box without any report.
 */
package com.dorneno.weatherlove.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class SettingsCheckBoxView extends RelativeLayout implements View.OnClickListener {

	private String textTitle;
	private String textDescription;
	private TextView tvTitle;
	private TextView tvDescription;
	private CheckBox checkBox;
	private onCheckBoxChangedListener listener;

	public SettingsCheckBoxView(Context context) {
		super(context);
		init(null, 0);
	}

	public SettingsCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SettingsCheckBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		
		// Shares the widgetConfiguration attributes with the other settings rows; getString gives
		// null for an absent attribute.
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.widgetConfiguration, defStyle, 0);
		textTitle = a.getString(R.styleable.widgetConfiguration_title);
		textDescription = a.getString(R.styleable.widgetConfiguration_description);
		a.recycle();
		
		// The row itself is the click target, so a tap anywhere on it reaches onClick.
		setOnClickListener(this);
		// Inflating with this as the root adds the children to this layout, which lets the
		// findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.wconfiguration_layout_checkbox, this);
		
		tvTitle = (TextView)findViewById(R.id.configuration_text_title);
		tvDescription = (TextView)findViewById(R.id.configuration_text_description);
		checkBox = (CheckBox)findViewById(R.id.configuration_text_checkbox);
		
		tvTitle.setText(textTitle);
		tvDescription.setText(textDescription);

		tvTitle.setTypeface(FontCustom.getFont(getContext(), SystemData.FontType.REGULAR));
		tvDescription.setTypeface(FontCustom.getFont(getContext(), SystemData.FontType.REGULAR));
		
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a tap changes nothing, not even the box.
		if(listener!=null){
			checkBox.setChecked(!checkBox.isChecked());
			listener.onCheckBoxChanged(this, checkBox.isChecked());
		}
	}
	
	/**
	 * Does not call the listener, so a saved state can be restored without a report.
	 */
	public void setChecked(boolean checked){
		checkBox.setChecked(checked);
	}
	
	public boolean isChecked(){
		return checkBox.isChecked();
	}
	
	public void setOnCheckBoxChangedListener(onCheckBoxChangedListener listener){
		this.listener = listener;
	}

	public interface onCheckBoxChangedListener{
		void onCheckBoxChanged(View view, boolean checked);
	}
}
