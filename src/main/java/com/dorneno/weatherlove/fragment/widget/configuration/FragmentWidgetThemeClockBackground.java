/*
 * Lets the user edit the clock background theme that the hosting WidgetConfigureActivity holds.
 * Once the view exists, the ten controls are filled from the activity's clock background, and only
 * after that does the fragment register itself as their listener. Each control callback writes its
 * new value into that shared object and then tells the activity through
 * onWidgetThemeClockBackgroundChanged. Paired helper methods convert spinner positions to enum
 * values and back, so the spinner string arrays must list their entries in the order those helpers
 * encode.
 */
package com.dorneno.weatherlove.fragment.widget.configuration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.struct.SystemData.FontType;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground.BorderHeight;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground.BorderType;
import com.dorneno.weatherlove.view.custom.SettingsCheckBoxView;
import com.dorneno.weatherlove.view.custom.SettingsColorPickerView;
import com.dorneno.weatherlove.view.custom.SettingsSeekBarView;
import com.dorneno.weatherlove.view.custom.SettingsSpinnerView;
import com.dorneno.weatherlove.widget.WidgetConfigureActivity;

public class FragmentWidgetThemeClockBackground extends Fragment implements SettingsColorPickerView.onColorSelectedListener, SettingsCheckBoxView.onCheckBoxChangedListener,
		SettingsSpinnerView.onSpinnerItemSelectedListener, SettingsSeekBarView.onOnSeekBarChangedListener {

	private static final String TAG = "FragmentWidgetThemeClockBackground";

	/**
	 * The host activity implements this and is called after every value this fragment writes into
	 * the clock background.
	 */
	public interface onWidgetThemeClockBackgroundListener {
		public void onWidgetThemeClockBackgroundChanged();
	}

	/**
	 * Set in onAttach and never cleared, so the isAdded guards can still use it to send events
	 * after detach.
	 */
	private WidgetConfigureActivity activity = null;
	/**
	 * The same object as activity, cast to the callback interface; onDetach clears it, so later
	 * callbacks write nothing.
	 */
	private onWidgetThemeClockBackgroundListener listener = null;

	private SettingsColorPickerView colorPickerTextColor = null;
	private SettingsSpinnerView spinnerTextFont = null;
	private SettingsCheckBoxView checkBoxShowTextShadow = null;
	private SettingsColorPickerView colorPickerBackgroundColor = null;
	private SettingsSeekBarView seekBarBackgroundOpacity = null;
	private SettingsColorPickerView colorPickerBorderColor = null;
	private SettingsSeekBarView seekBarBorderOpacity = null;
	private SettingsSpinnerView spinnerBorderType = null;
	private SettingsSpinnerView spinnerBorderHeight = null;
	private SettingsCheckBoxView checkBoxShowRoundedBorder = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both casts throw ClassCastException unless the host is a WidgetConfigureActivity that
		// also implements onWidgetThemeClockBackgroundListener.
		this.activity = (WidgetConfigureActivity) activity;
		this.listener = (onWidgetThemeClockBackgroundListener) this.activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_widget_theme_background, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);

		colorPickerTextColor = (SettingsColorPickerView) view.findViewById(R.id.widget_background_cp_text_color);
		spinnerTextFont = (SettingsSpinnerView) view.findViewById(R.id.widget_background_sp_text_font);
		checkBoxShowTextShadow = (SettingsCheckBoxView) view.findViewById(R.id.widget_background_cb_show_text_shadow);
		colorPickerBackgroundColor = (SettingsColorPickerView) view.findViewById(R.id.widget_background_cp_background_color);
		seekBarBackgroundOpacity = (SettingsSeekBarView) view.findViewById(R.id.widget_background_sb_background_opacity);
		colorPickerBorderColor = (SettingsColorPickerView) view.findViewById(R.id.widget_background_cp_border_color);
		seekBarBorderOpacity = (SettingsSeekBarView) view.findViewById(R.id.widget_background_sb_border_opacity);
		spinnerBorderType = (SettingsSpinnerView) view.findViewById(R.id.widget_background_sp_border_type);
		spinnerBorderHeight = (SettingsSpinnerView) view.findViewById(R.id.widget_background_sp_border_height);
		checkBoxShowRoundedBorder = (SettingsCheckBoxView) view.findViewById(R.id.widget_background_cb_show_rounded_border);

		// Entries are loaded before notifyDataSetChanged calls setPosition, so the stored
		// positions index into populated lists.
		spinnerBorderType.setEtries(R.array.prefs_border_types);
		spinnerBorderHeight.setEtries(R.array.prefs_border_heights);
		spinnerTextFont.setEtries(R.array.prefs_fonts_clock);

		// Values are pushed into the controls before initListeners runs, so any callback a control
		// raises while being set up does not reach this fragment.
		notifyDataSetChanged();
		initListeners();
	}

	@Override
	public void onColorSelected(View parent, int color) {
		// When the fragment is not added, an analytics event records the call and nothing is
		// written.
		if (!isAdded()) {
			activity.getWeaterApplication()
					.sendEvent("Fragment.notAdded", "onColorSelected", "FragmentWidgetThemeClockBackground", -1);
			return;
		}

		if (listener != null) {
			// This switch has no default branch, so a view with another id still sends the change
			// notification even though nothing was written.
			switch (parent.getId()) {
			case R.id.widget_background_cp_text_color:
				activity.getClockBackground().setTextColor(color);
				break;
			case R.id.widget_background_cp_background_color:
				activity.getClockBackground().setBackgroundColor(color);
				break;
			case R.id.widget_background_cp_border_color:
				activity.getClockBackground().setBorderColor(color);
				break;
			}
			listener.onWidgetThemeClockBackgroundChanged();
		}
	}

	@Override
	public void onSeekBarChanged(View parent, int value) {
		if (!isAdded()) {
			activity.getWeaterApplication()
					.sendEvent("Fragment.notAdded", "onSeekBarChanged", "FragmentWidgetThemeClockBackground", -1);
			return;
		}

		if (listener != null) {
			switch (parent.getId()) {
			case R.id.widget_background_sb_background_opacity:
				activity.getClockBackground().setBackgroundOpacity(value);
				break;
			case R.id.widget_background_sb_border_opacity:
				activity.getClockBackground().setBorderOpacity(value);
				break;
			// An unknown id returns early, so the listener is not notified.
			default:
				return;
			}
			listener.onWidgetThemeClockBackgroundChanged();
		}
	}

	@Override
	public void onCheckBoxChanged(View parent, boolean isChecked) {
		if (!isAdded()) {
			activity.getWeaterApplication()
					.sendEvent("Fragment.notAdded", "onCheckBoxChanged", "FragmentWidgetThemeClockBackground", -1);
			return;
		}

		if (listener != null) {
			switch (parent.getId()) {
			case R.id.widget_background_cb_show_rounded_border:
				activity.getClockBackground().setShowRoundedBorder(isChecked);
				break;
			case R.id.widget_background_cb_show_text_shadow:
				activity.getClockBackground().setShowTextShadow(isChecked);
				break;
			default:
				return;
			}
			listener.onWidgetThemeClockBackgroundChanged();
		}
	}

	@Override
	public void onSpinnerItemSelected(View parent, int position, long id) {
		if (!isAdded()) {
			activity.getWeaterApplication()
					.sendEvent("Fragment.notAdded", "onSpinnerItemSelected", "FragmentWidgetThemeClockBackground", -1);
			return;
		}

		if (listener != null) {
			switch (parent.getId()) {
			case R.id.widget_background_sp_border_height:
				// The position is turned into an enum before it is stored, for example position 2
				// becomes BorderHeight.LARGE.
				activity.getClockBackground().setBorderHeight(getBorderHeightFromPosition(position));
				break;
			case R.id.widget_background_sp_border_type:
				activity.getClockBackground().setBorderType(getBorderTypeFromPosition(position));
				break;
			case R.id.widget_background_sp_text_font:
				activity.getClockBackground().setTextFont(getTextFontFromPosition(position));
				break;
			default:
				return;
			}
			listener.onWidgetThemeClockBackgroundChanged();
		}
	}

	@Override
	public void onDetach() {
		// The listener is cleared before super.onDetach, so callbacks that arrive later fail the
		// listener null check and change nothing.
		this.listener = null;
		super.onDetach();
	}

	private void initListeners() {
		colorPickerTextColor.setOnColorSelectedListener(this);
		spinnerTextFont.setOnSpinnerItemSelectedListener(this);
		checkBoxShowTextShadow.setOnCheckBoxChangedListener(this);
		colorPickerBackgroundColor.setOnColorSelectedListener(this);
		seekBarBackgroundOpacity.setOnSeekBarChangedListener(this);
		colorPickerBorderColor.setOnColorSelectedListener(this);
		seekBarBorderOpacity.setOnSeekBarChangedListener(this);
		spinnerBorderType.setOnSpinnerItemSelectedListener(this);
		spinnerBorderHeight.setOnSpinnerItemSelectedListener(this);
		checkBoxShowRoundedBorder.setOnCheckBoxChangedListener(this);
	}

	/**
	 * Copies every field of the activity's clock background into the controls; it is public so the
	 * host can refresh the screen. The view fields are only assigned in onViewCreated, so calling
	 * this earlier dereferences null views. If the activity has no clock background, the controls
	 * keep their current state.
	 */
	public void notifyDataSetChanged() {
		if (activity.getClockBackground() != null) {
			colorPickerTextColor.setDefaultColor(activity.getClockBackground().getTextColor());
			checkBoxShowTextShadow.setChecked(activity.getClockBackground().isShowTextShadow());
			colorPickerBackgroundColor.setDefaultColor(activity.getClockBackground().getBackgroundColor());
			seekBarBackgroundOpacity.setValue(activity.getClockBackground().getBackgroundOpacity());
			colorPickerBorderColor.setDefaultColor(activity.getClockBackground().getBorderColor());
			seekBarBorderOpacity.setValue(activity.getClockBackground().getBorderOpacity());
			checkBoxShowRoundedBorder.setChecked(activity.getClockBackground().isShowRoundedBorder());
			spinnerBorderType.setPosition(getBorderTypeSelection(activity.getClockBackground().getBorderType()));
			spinnerBorderHeight.setPosition(getBorderHeightSelection(activity.getClockBackground().getBorderHeight()));
			spinnerTextFont.setPosition(getTextFontSelection(activity.getClockBackground().getTextFont()));
		}
	}

	/**
	 * Position 0 maps to NONE and 1 to ALL; every other position, including 2 and any out-of-range
	 * value, maps to LINE_BOTTOM. Round trip example: position 2 gives LINE_BOTTOM, and
	 * getBorderTypeSelection(LINE_BOTTOM) returns 2.
	 */
	private BorderType getBorderTypeFromPosition(int position) {
		BorderType val = BorderType.LINE_BOTTOM;
		switch (position) {
		case 0:
			val = BorderType.NONE;
			break;
		case 1:
			val = BorderType.ALL;
			break;
		}
		return val;
	}

	/**
	 * Position 0 maps to SMALL and 2 to LARGE; every other position falls back to MEDIUM. Example:
	 * 1 gives MEDIUM, and getBorderHeightSelection(MEDIUM) gives 1 back.
	 */
	private BorderHeight getBorderHeightFromPosition(int position) {
		BorderHeight val = BorderHeight.MEDIUM;
		switch (position) {
		case 0:
			val = BorderHeight.SMALL;
			break;
		case 2:
			val = BorderHeight.LARGE;
			break;
		}
		return val;
	}

	/**
	 * Positions 1 to 8 map to individual fonts; 0 and every out-of-range position give
	 * CLOCK_JELLY_BEAN_STYLE. Example: 5 gives LIGHT, and getTextFontSelection(LIGHT) returns 5,
	 * so the two methods are exact inverses over 0 to 8.
	 */
	private FontType getTextFontFromPosition(int position) {
		FontType val = FontType.CLOCK_JELLY_BEAN_STYLE;

		switch (position) {
		case 1:
			val = FontType.CLOCK_JELLY_BEAN;
			break;
		case 2:
			val = FontType.CLOCK_ICS;
			break;
		case 3:
			val = FontType.REGULAR;
			break;
		case 4:
			val = FontType.BOLD;
			break;
		case 5:
			val = FontType.LIGHT;
			break;
		case 6:
			val = FontType.THIN;
			break;
		case 7:
			val = FontType.CONDENSED;
			break;
		case 8:
			val = FontType.SLAB;
			break;
		default:
			val = FontType.CLOCK_JELLY_BEAN_STYLE;
			break;
		}
		return val;
	}

	private int getBorderTypeSelection(BorderType type) {
		int result = 2;
		// A null type makes this enum switch throw NullPointerException; any enum value not listed
		// falls to default, which returns position 2, the same as LINE_BOTTOM.
		switch (type) {
		case NONE:
			result = 0;
			break;
		case ALL:
			result = 1;
			break;
		case LINE_BOTTOM:
		default:
			result = 2;
			break;

		}
		return result;
	}

	/**
	 * This is the inverse of getBorderHeightFromPosition; an unlisted value selects 1, the MEDIUM
	 * position, which matches that method's fallback.
	 */
	private int getBorderHeightSelection(BorderHeight height) {
		int result = 1;
		switch (height) {
		case SMALL:
			result = 0;
			break;
		case MEDIUM:
			result = 1;
			break;
		case LARGE:
			result = 2;
			break;
		default:
			result = 1;
		}
		return result;
	}

	/**
	 * This is the inverse of getTextFontFromPosition; CLOCK_JELLY_BEAN_STYLE and any unlisted font
	 * both select position 0.
	 */
	private int getTextFontSelection(FontType font) {
		int result = 0;

		switch (font) {
		case CLOCK_JELLY_BEAN:
			result = 1;
			break;
		case CLOCK_ICS:
			result = 2;
			break;
		case REGULAR:
			result = 3;
			break;
		case BOLD:
			result = 4;
			break;
		case LIGHT:
			result = 5;
			break;
		case THIN:
			result = 6;
			break;
		case CONDENSED:
			result = 7;
			break;
		case SLAB:
			result = 8;
			break;
		default:
			result = 0;
			break;
		}

		return result;
	}
}
