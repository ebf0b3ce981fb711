/*
 * Runs the general settings screen and keeps its geolocation checkbox consistent with device
 * location access and the allowed number of saved locations. Ticking the box goes through
 * onPreferenceChange, which may send the user to the system location settings. A flag records that
 * trip, survives recreation through the saved state, and is checked in onResume so the box can be
 * ticked on return if location was switched on and a slot is free. updateGeoLocation counts rows
 * in the locations table to enforce the slot limit, and other preference changes go to a
 * PreferenceMainListener registered between onResume and onPause.
 */
package com.dorneno.weatherlove.fragment.preference;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.provider.Settings;
import android.view.MenuItem;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.LocationFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.preference.PreferenceMainListener;

public class FragmentPreferenceMain extends PreferenceFragment implements OnPreferenceChangeListener {
	private static final String TAG = FragmentPreferenceMain.class.getCanonicalName();
	/**
	 * Bundle key under which isCallingLocationSettings is saved and restored.
	 */
	private static final String IS_CALLING_LOCATION_SETTINGS = "com.dorneno.weatherlove.data:isCallingLocationSettings";
	
	private MainActivity activity;
	/**
	 * True from the moment the user is sent to the system location settings until onResume handles
	 * their return.
	 */
	private boolean isCallingLocationSettings = false;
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
		
		// Restores the trip flag, so a screen recreated while the user was in the system settings
		// still reacts on return.
		if (savedInstanceState != null && savedInstanceState.containsKey(IS_CALLING_LOCATION_SETTINGS))
			isCallingLocationSettings = savedInstanceState.getBoolean(IS_CALLING_LOCATION_SETTINGS);
		else
			isCallingLocationSettings = false;
		
		addPreferencesFromResource(R.xml.preference_main);
		
		ListPreference dateFormatPreference = (ListPreference) findPreference(getString(R.string.prefs_key_date_format));
		dateFormatPreference.setEntries(PreferenceMainListener.alterDateFormatPreference(getActivity()));
		
		CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(getString(R.string.prefs_key_weather_geolocation));
		checkBoxPreference.setOnPreferenceChangeListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.setActionBarTitle(R.string.general);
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
		
		CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(getString(R.string.prefs_key_weather_geolocation));
		// Reconciles the checkbox on every resume. A ticked box is cleared if location access has
		// since been turned off. After a trip to the settings, an unticked box is ticked only if
		// access is now on and updateGeoLocation allows another location.
		if (checkBoxPreference.isChecked() && !LocationFactory.isLocationAccessEnabled(activity))
			checkBoxPreference.setChecked(false);
		else if (isCallingLocationSettings && !checkBoxPreference.isChecked() && LocationFactory.isLocationAccessEnabled(activity)) {
			// The flag is cleared before the slot check, so a refused slot is not retried on the
			// next resume.
			isCallingLocationSettings = false;
			if (updateGeoLocation())
				checkBoxPreference.setChecked(true);
		}
		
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
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(IS_CALLING_LOCATION_SETTINGS, isCallingLocationSettings);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() {
		// Unregisters the instance registered in onResume, so changes are not handled while the
		// screen is paused.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
		super.onPause();
	}
	
	@Override
	public void onDetach() {
		activity = null;
		
		super.onDetach();
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		System.out.println("onPreferenceChange");
		// This returns false for any other key, which rejects the change. For geolocation, unticking
		// is always kept; ticking is kept only when location is available and a location slot is free.
		if (preference.getKey().equals(getString(R.string.prefs_key_weather_geolocation)))
			return Boolean.FALSE.equals(newValue) || (LocationFactory.isGeoLocationEnabled(activity, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Handles the dialog that LocationFactory.isGeoLocationEnabled may show.
					// Confirming opens the system location settings and marks the trip for
					// onResume; declining unticks the box.
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							isCallingLocationSettings = true;
							startActivityForResult(myIntent, Utilities.REQUEST_LOCATION_SETTINGS);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(getString(R.string.prefs_key_weather_geolocation));
							checkBoxPreference.setChecked(false);
							break;
					}
				}
			}) ? updateGeoLocation() : false);
		return false;
	}
	
	private boolean updateGeoLocation() {
		// Only the id column is requested because only the row count is used.
		final String[] projection = new String[] { "_id" };
		final Cursor cursor = activity.getContentResolver().query(DataProvider.URI_TABLE_LOCATIONS, projection, null, null, null);
		
		if (cursor != null) {
			final int count = cursor.getCount();
			cursor.close();
			
			// Premium status comes from the activity's market map entry for a fixed product key; a
			// missing map or a missing entry counts as not purchased.
			boolean isPurchased = (activity.listMarket != null && activity.listMarket.get("31b451b7cb049e011ca7ecfa8a7a9b7a7a7271d3168b440858bd78c41fc5a976") != null 
								&& activity.listMarket.get("31b451b7cb049e011ca7ecfa8a7a9b7a7a7271d3168b440858bd78c41fc5a976").isPurchased()) ? true : false;
			if (isPurchased) {
				// Premium allows up to 10 locations and free allows up to 2. Example: a free user
				// with 2 saved rows gets count 2, which fails count < 2, so the limit dialog is
				// shown and false is returned.
				if (count < 10)
					return true;
				else {
					ContainerActivity.onDialog(activity, getString(R.string.max_locations_premium));
				}
			} else {
				if (count < 2)
					return true;
				else {
					ContainerActivity.onDialog(activity, getString(R.string.max_locations_free));
				}
			}
		}
		
		// A null cursor and a reached limit both end here and return false, leaving geolocation
		// off.
		return false;
	}
}
