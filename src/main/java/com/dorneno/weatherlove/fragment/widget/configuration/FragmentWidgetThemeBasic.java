/*
 * Shows the basic widget settings as checkboxes and spinners, and keeps them in sync with the
 * settings object held by the hosting WidgetConfigureActivity. onAttach stores the host twice:
 * once as the activity and once as the change listener. onViewCreated finds the controls, hides
 * the clock and click sections for the simple widget sizes, fills the spinners, copies the stored
 * values in through notifyDataSetChanged, and only then registers listeners. Each control callback
 * writes one value into activity.getWidgetBasic() and then calls onWidgetThemeBasicChanged().
 * Private helpers convert between spinner positions and IconType, ClockApearance, date format
 * strings and package names.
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
import com.dorneno.weatherlove.preference.PreferenceMainListener;
import com.dorneno.weatherlove.struct.StructClickIntent;
import com.dorneno.weatherlove.struct.SystemData.ClockApearance;
import com.dorneno.weatherlove.struct.SystemData.IconType;
import com.dorneno.weatherlove.view.custom.SettingsCheckBoxView;
import com.dorneno.weatherlove.view.custom.SettingsSpinnerView;
import com.dorneno.weatherlove.widget.WidgetConfigureActivity;

public class FragmentWidgetThemeBasic extends Fragment implements SettingsCheckBoxView.onCheckBoxChangedListener, 
																  SettingsSpinnerView.onSpinnerItemSelectedListener{
	private static final String TAG = "FragmentWidgetThemeBasic";
	
	/**
	 * Null until onAttach and cleared again in onDetach; both callbacks check it, so a change made
	 * while detached is not applied or reported.
	 */
	private onWidgetThemeBasicListener listener = null;
	/**
	 * Not cleared in onDetach, so the not-added branches below can still reach
	 * getWeaterApplication() after detach.
	 */
	private WidgetConfigureActivity activity;
	
	private SettingsSpinnerView spinnerIconSet = null;
	private SettingsCheckBoxView checkBoxShowImperialUnits = null;
		
	private SettingsCheckBoxView checkBoxShowLocalTime = null;
	private SettingsCheckBoxView checkBoxShow12HourFormat = null;
	private SettingsSpinnerView spinnerDateFormat = null;
	private SettingsCheckBoxView checkBoxShowHourWithoutZero = null;
	private SettingsCheckBoxView checkBoxShowAlarmClock = null;
	private SettingsSpinnerView spinnerClockApearance = null;
	private SettingsCheckBoxView checkBoxShowSemicolon = null;
	
	private SettingsSpinnerView spinnerClickIntent = null;
	
	public interface onWidgetThemeBasicListener{
		public void onWidgetThemeBasicChanged();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException if the host is any other activity.
		this.activity = (WidgetConfigureActivity) activity;
		// The plain assignment compiles only because WidgetConfigureActivity implements
		// onWidgetThemeBasicListener, so both fields refer to the same object.
		this.listener = (WidgetConfigureActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_widget_theme_basic_settings, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);
		
		//Basic settings
        spinnerIconSet = (SettingsSpinnerView) view.findViewById(R.id.widget_basic_settings_sp_icon_set);
        checkBoxShowImperialUnits = (SettingsCheckBoxView) view.findViewById(R.id.widget_basic_settings_cb_show_imperial_units);
        
        //Clock settings
        checkBoxShowLocalTime = (SettingsCheckBoxView) view.findViewById(R.id.widget_basic_settings_cb_show_local_time);
        checkBoxShow12HourFormat = (SettingsCheckBoxView) view.findViewById(R.id.widget_basic_settings_cb_show_12Hour_Format);
        spinnerDateFormat = (SettingsSpinnerView) view.findViewById(R.id.widget_basic_settings_sp_date_format);
        checkBoxShowHourWithoutZero = (SettingsCheckBoxView) view.findViewById(R.id.widget_basic_settings_cb_show_hour_without_zero);
        checkBoxShowAlarmClock = (SettingsCheckBoxView) view.findViewById(R.id.widget_basic_settings_cb_show_alarm_clock);
        spinnerClockApearance = (SettingsSpinnerView) view.findViewById(R.id.widget_basic_settings_sp_clock_apearance);
        checkBoxShowSemicolon = (SettingsCheckBoxView) view.findViewById(R.id.widget_basic_settings_cb_show_semicolon);
        
        //Button settings
        spinnerClickIntent = (SettingsSpinnerView) view.findViewById(R.id.widget_basic_settings_sp_click_intent);
		
		// The same four simple sizes are listed in initListeners and notifyDataSetChanged. Clock
		// and click controls are hidden here and are never filled, bound or given a listener, so
		// the three lists must stay identical.
		switch (activity.getWidgetSize()) {
		case WIDGET_1X1_SIMPLE:
		case WIDGET_2X1_SIMPLE:
		case WIDGET_4X1_SIMPLE:
		case WIDGET_4X4_SIMPLE:
			//Hide clock settings
			view.findViewById(R.id.widget_basic_settings_clock_holder).setVisibility(View.GONE);
			//And child elements
			checkBoxShowLocalTime.setVisibility(View.GONE);
			checkBoxShow12HourFormat.setVisibility(View.GONE);
			spinnerDateFormat.setVisibility(View.GONE);
			checkBoxShowHourWithoutZero.setVisibility(View.GONE);
			checkBoxShowAlarmClock.setVisibility(View.GONE);
			spinnerClockApearance.setVisibility(View.GONE);
			checkBoxShowSemicolon.setVisibility(View.GONE);
			//Hide button settings
			spinnerClickIntent.setVisibility(View.GONE);
			break;

		default:
			// Only the non-simple sizes get date-format and clock-style entries; the simple branch
			// leaves those spinners empty.
			spinnerDateFormat.setEtries(PreferenceMainListener.alterDateFormatPreference(activity));
			spinnerClockApearance.setEtries(R.array.prefs_clock_styles);
			break;
		}
		spinnerIconSet.setEtries(R.array.prefs_icons);
		
		// Values are restored before any listener is registered, so setting the initial state
		// cannot reach the callbacks and write the same values back or fire
		// onWidgetThemeBasicChanged.
		notifyDataSetChanged();
		initListeners();
	}

	@Override
	public void onCheckBoxChanged(View parent, boolean isChecked) {
		// A callback arriving after the fragment left its activity is only logged as an event with
		// value -1. The change is dropped.
		if(!isAdded()){
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onCheckBoxChanged", TAG, -1);
		}else{
			if (listener != null) {
				// Dispatches on the view id; an unknown id returns early, so the listener is told
				// only when a settings field was actually set.
				switch (parent.getId()) {
				case R.id.widget_basic_settings_cb_show_local_time:
					activity.getWidgetBasic().setShowLocalTime(isChecked);
					break;
				case R.id.widget_basic_settings_cb_show_imperial_units:
					activity.getWidgetBasic().setShowImperialUnits(isChecked);
					break;
				case R.id.widget_basic_settings_cb_show_12Hour_Format:
					activity.getWidgetBasic().setShow12HourFormat(isChecked);
					break;
				case R.id.widget_basic_settings_cb_show_hour_without_zero:
					activity.getWidgetBasic().setShowHourWithoutZero(isChecked);
					break;
				case R.id.widget_basic_settings_cb_show_alarm_clock:
					activity.getWidgetBasic().setShowAlarmClock(isChecked);
					break;
				case R.id.widget_basic_settings_cb_show_semicolon:
					activity.getWidgetBasic().setShowSemicolon(isChecked);
					break;
				default:
					return;
				}
				
				listener.onWidgetThemeBasicChanged();
			}
		}
	}

	@Override
	public void onSpinnerItemSelected(View parent, int position, long id) {
		// Mirrors onCheckBoxChanged: log and drop when not added, otherwise set one field by view
		// id and notify.
		if(!isAdded()){
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onSpinnerItemSelected", TAG, -1);
		}else{
			if (listener != null) {
				switch (parent.getId()) {
				case R.id.widget_basic_settings_sp_icon_set:
					activity.getWidgetBasic().setIconSet(getIconSetFromPosition(position));
					break;
				case R.id.widget_basic_settings_sp_date_format:
					activity.getWidgetBasic().setDateFormat(getDateFormatFromPosition(position));
					break;
				case R.id.widget_basic_settings_sp_clock_apearance:
					activity.getWidgetBasic().setClockApearance(getClockApearanceFromPosition(position));
					break;
				case R.id.widget_basic_settings_sp_click_intent:
					activity.getWidgetBasic().setClickIntent(getClickIntentFromPosition(position));
					break;
				default:
					return;
				}
				
				listener.onWidgetThemeBasicChanged();
			}
		}
	}
	
	@Override
	public void onDetach() {
		// The listener is cleared before super.onDetach(), so callbacks that arrive during or
		// after detach skip the notification.
		this.listener = null;
		super.onDetach();
	}
	
	private void initListeners(){	
		spinnerIconSet.setOnSpinnerItemSelectedListener(this);
		checkBoxShowImperialUnits.setOnCheckBoxChangedListener(this);
		
		switch (activity.getWidgetSize()) {
		case WIDGET_1X1_SIMPLE:
		case WIDGET_2X1_SIMPLE:
		case WIDGET_4X1_SIMPLE:
		case WIDGET_4X4_SIMPLE:
			break;
			
		default:
			checkBoxShowLocalTime.setOnCheckBoxChangedListener(this);
			checkBoxShow12HourFormat.setOnCheckBoxChangedListener(this);
			spinnerDateFormat.setOnSpinnerItemSelectedListener(this);
			checkBoxShowHourWithoutZero.setOnCheckBoxChangedListener(this);
			checkBoxShowAlarmClock.setOnCheckBoxChangedListener(this);
			spinnerClockApearance.setOnSpinnerItemSelectedListener(this);
			checkBoxShowSemicolon.setOnCheckBoxChangedListener(this);
			
			spinnerClickIntent.setOnSpinnerItemSelectedListener(this);
			break;
		}
	}
	
	/**
	 * Pushes the current settings into the visible controls; does nothing while getWidgetBasic()
	 * returns null.
	 */
	public void notifyDataSetChanged(){
		if(activity.getWidgetBasic() != null){
			spinnerIconSet.setPosition(getIconSetPosition(activity.getWidgetBasic().getIconSet()));
			checkBoxShowImperialUnits.setChecked(activity.getWidgetBasic().isShowImperialUnits());

			switch (activity.getWidgetSize()) {
			case WIDGET_1X1_SIMPLE:
			case WIDGET_2X1_SIMPLE:
			case WIDGET_4X1_SIMPLE:
			case WIDGET_4X4_SIMPLE:
				break;
				
			default:
				checkBoxShowLocalTime.setChecked(activity.getWidgetBasic().isShowLocalTime());
				checkBoxShow12HourFormat.setChecked(activity.getWidgetBasic().isShow12HourFormat());
				checkBoxShowHourWithoutZero.setChecked(activity.getWidgetBasic().isShowHourWithoutZero());
				checkBoxShowAlarmClock.setChecked(activity.getWidgetBasic().isShowAlarmClock());
				checkBoxShowSemicolon.setChecked(activity.getWidgetBasic().isShowSemicolon());
				spinnerDateFormat.setPosition(getDateFormatPosition(activity.getWidgetBasic().getDateFormat()));
				spinnerClockApearance.setPosition(getClockApearancePosition(activity.getWidgetBasic().getClockApearance()));
				
				// The adapter is set again on each refresh, before the position, so the position
				// from getClickIntentPosition indexes the adapter's current list.
				spinnerClickIntent.setAdapter(activity.getClickIntentAdapter());
				spinnerClickIntent.setPosition(getClickIntentPosition(activity.getWidgetBasic().getClickIntent()));
				break;
			}
		}
	}
	
	/**
	 * Positions 0 to 3 map to fixed icon sets; any other position, including 4, gives ICON_TICK.
	 * That matches getIconSetPosition, which maps ICON_TICK to 4, so every set round-trips.
	 */
	private IconType getIconSetFromPosition(int position){
		IconType iconType = IconType.ICON_TICK;
		switch (position) {
			case 0:
				iconType = IconType.ICON_TFS;
				break;
			case 1:
				iconType = IconType.ICONFLAT_TFS;
				break;
			case 2:
				iconType = IconType.ICON_CLIMA_DARK;
				break;
			case 3:
				iconType = IconType.ICON_CLIMA_LIGHT;
				break;
			default:
				iconType = IconType.ICON_TICK;
				break;
		}
		
		return iconType;
	}
	
	private ClockApearance getClockApearanceFromPosition(int position){
		// The initial value is always overwritten by the switch.
		ClockApearance clockApearance = ClockApearance.CONDENSED;
		switch (position) {
			// Only position 1 means WIDE; position 0 and any other value give CONDENSED, the
			// inverse of getClockApearancePosition.
			case 1:
				clockApearance = ClockApearance.WIDE;
				break;
	
			default:
				clockApearance = ClockApearance.CONDENSED;
				break;
		}
		
		return clockApearance;
	}
	
	/**
	 * Indexes the resource array directly, so a position at or beyond its length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getDateFormatFromPosition(int position){
		String[] prefs = getResources().getStringArray(R.array.prefs_date_format_values);
		return prefs[position];
	}
	
	private int getClickIntentPosition(String packageName){
		return activity.getListApplicationObjectsPosition(packageName);
	}
	
	private String getClickIntentFromPosition(int position){
		// When the activity returns null for the position, the click target falls back to this
		// app's own package name.
		StructClickIntent structClickIntent = activity.getListApplicationObjects(position); 
		return (structClickIntent == null) ? activity.getPackageName() : structClickIntent.getPackageName();
	}
	
	/**
	 * Maps an icon set to its spinner index, for example ICON_CLIMA_LIGHT gives 3. A null argument
	 * makes the enum switch throw NullPointerException.
	 */
	private int getIconSetPosition(IconType iconType){
        int position = 0;
        switch (iconType) {
			case ICON_TFS:
				position = 0;
				break;
			case ICONFLAT_TFS:
				position = 1;
				break;
			case ICON_CLIMA_DARK:
				position = 2;
				break;
			case ICON_CLIMA_LIGHT:
				position = 3;
				break;
			case ICON_TICK:
				position = 4;
				break;
	
			default:
				position = 0;
				break;
		}
        
        return position;
    }
	
	/**
	 * CONDENSED is 0 and WIDE is 1; any other constant falls back to 0.
	 */
	private int getClockApearancePosition(ClockApearance clockApearance){
        int position = 0;
        switch (clockApearance) {
			case CONDENSED:
				position = 0;
				break;
			case WIDE:
				position = 1;
				break;
	
			default:
				position = 0;
				break;
		}
        
        return position;
    }
	
	
	/**
	 * Linear search over the stored format values. For a list ["a", "b"], "b" returns 1, while an
	 * unmatched or null format returns 0 because equals(null) is false.
	 */
	private int getDateFormatPosition(String dateFormat){
        String[] prefs = getResources().getStringArray(R.array.prefs_date_format_values);
        for (int i = 0; i < prefs.length; i++) {
        	if(prefs[i].equals(dateFormat)){
        		return i;
        	}
        }
        
        return 0;
    }
}
