/*
 * A settings row with a title and a seek bar; the row is the bar's own change listener and passes
 * user drags on to an optional onOnSeekBarChangedListener. setValue moves the bar without a
 * report, because onProgressChanged forwards only changes flagged as coming from the user.
 */
package com.dorneno.weatherlove.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class SettingsSeekBarView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

	private String titleText;
	private TextView tvTitle;
	private SeekBar seekBar;
	private onOnSeekBarChangedListener listener;

	public SettingsSeekBarView(Context context) {
		super(context);
		init(null, 0);
	}

	public SettingsSeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SettingsSeekBarView(Context context, AttributeSet attrs, int defStyle) {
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
	
	private void init(AttributeSet attrs, int defStyle) {
		
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.widgetConfiguration, defStyle, 0);
		titleText = a.getString(R.styleable.widgetConfiguration_title);
		a.recycle();
		
		LayoutInflater.from(getContext()).inflate(R.layout.wconfiguration_layout_seekbar, this);

		tvTitle = (TextView)findViewById(R.id.configuration_text_title);
		seekBar = (SeekBar)findViewById(R.id.configuration_text_seekbar);
		// Registered in the constructor, so every later progress change, including one from
		// setValue, passes through onProgressChanged.
		seekBar.setOnSeekBarChangeListener(this);
		
		tvTitle.setText(titleText);
		tvTitle.setTypeface(FontCustom.getFont(getContext(), SystemData.FontType.REGULAR));
	}
	
	public void setValue(int value){
		seekBar.setProgress(value);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Filters out changes made by setValue; user changes with no listener set are ignored.
		if(fromUser && listener!=null){
			listener.onSeekBarChanged(this, progress);
		}
	}

	/**
	 * Only progress changes are reported; the start and end of a drag need no action.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void setOnSeekBarChangedListener(onOnSeekBarChangedListener listener){
		this.listener = listener;
	}
	
	public interface onOnSeekBarChangedListener{
		void onSeekBarChanged(View view, int progress);
	}
}
