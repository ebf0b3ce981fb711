/*
 * Runs the notification settings screen: it loads the notification preferences from XML and, on
 * Jelly Bean or newer, adds one more checkbox in code. Preference changes go to a
 * PreferenceMainListener that is registered in onResume and unregistered in onPause. The home
 * action pops the fragment back stack, and onActivityCreated sets up the host's action bar.
 */
package com.dorneno.weatherlove.fragment.preference;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.view.MenuItem;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.preference.PreferenceMainListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FragmentPreferenceNotification extends PreferenceFragment {
	private static final String TAG = FragmentPreferenceNotification.class.getCanonicalName();
	
	private MainActivity activity;
	private PreferenceMainListener listener;
	
	@Override
	public void onAttach(Activity activity) {
		// The host must be a MainActivity; any other activity fails this cast.
		this.activity = (MainActivity) activity;
		
		super.onAttach(activity);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE);
		
		addPreferencesFromResource(R.xml.preference_notification);
		
		// On older releases the day/hour checkbox is never added, so its key does not appear on
		// this screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			addNotificationDayHourPreference();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.setActionBarTitle(R.string.notifications);
		activity.setActionBarSubtitle(null);
		activity.hideProgressBar();
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Created once and reused, so onPause unregisters the same instance that was registered
		// here.
		if (listener == null)
			listener = new PreferenceMainListener(getActivity());
		
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
		
		super.onResume();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case android.R.id.home:
				getFragmentManager().popBackStack();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
		super.onPause();
	}
	
	@Override
	public void onDetach() {
		activity = null;
		
		super.onDetach();
	}
	
	/**
	 * Builds the day/hour checkbox in code and appends it to the notifications category.
	 */
	private void addNotificationDayHourPreference() {
		PreferenceCategory notificationCategory = (PreferenceCategory)findPreference(this.getString(R.string.prefs_key_category_notifications));
		CheckBoxPreference checkBoxPreference = new CheckBoxPreference(this.getActivity());
		
		checkBoxPreference.setKey(this.getString(R.string.prefs_key_notifications_dayhour));
		checkBoxPreference.setTitle(R.string.notifications_type);
		// The default is parsed from a string resource, and only a case-insensitive "true" gives
		// true.
		checkBoxPreference.setDefaultValue(Boolean.parseBoolean(this.getString(R.string.prefs_value_notifications_dayhour_default)));
		checkBoxPreference.setSummaryOn(R.string.prefs_value_notifications_dayhour_on);
		checkBoxPreference.setSummaryOff(R.string.prefs_value_notifications_dayhour_off);
		
		notificationCategory.addPreference(checkBoxPreference);
		
		// The dependency is set after the checkbox joins the hierarchy, because the key it depends
		// on is looked up there. From then on the checkbox is enabled or disabled according to the
		// notifications preference.
		checkBoxPreference.setDependency(this.getString(R.string.prefs_key_notifications));
	}
}
