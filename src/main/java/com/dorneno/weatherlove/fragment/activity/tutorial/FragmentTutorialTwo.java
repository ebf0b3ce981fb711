/*
 * Runs the second tutorial step, where the user picks automatic geolocation or manual location
 * entry for weather from a two-row single-choice list. The host ContainerActivity is cached in
 * onAttach and supplies the shared SystemData, the action bar and the search view. Picking
 * geolocation collapses the search views and starts passive location updates. Picking manual
 * expands the search view for weather data and, unless the activity is already in manual mode,
 * turns geolocation off and stops updates. onViewCreated, onActivityCreated and onResume each
 * re-sync the checked row with whether location access is enabled, and the settings-screen flag
 * survives recreation through the saved state bundle.
 */
package com.dorneno.weatherlove.fragment.activity.tutorial;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.WeatherloveCoreApplication;
import com.dorneno.weatherlove.factory.LocationFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.TypefaceFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.factory.Utilities.SearchType;
import com.dorneno.weatherlove.fragment.FragmentTutorial;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.SystemData.FontType;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.util.ArrayList;
import java.util.List;

public class FragmentTutorialTwo extends Fragment {
	private static final String TAG = "FragmentTutorialTwo";

	/**
	 * Built only in onActivityCreated, so the row-0 click handler and onResume depend on that
	 * callback having run first to show the app name as the action bar title.
	 */
	SpannableString actionTitle;
	SpannableString subtitle;
	private List<SpannableString> mChoices;
	private ContainerActivity activity;
	ListView listView;
	private SystemData systemData;

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a ContainerActivity, otherwise attaching throws
		// ClassCastException; the field is set before super so later callbacks can use it.
		this.activity = (ContainerActivity) activity;
		super.onAttach(activity);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		return inflater.inflate(R.layout.fragment_tutorial_2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);

		// Cached here because onResume and the click handlers read and write geolocation state
		// through this shared object.
		systemData = activity.getSystemData();

		SpannableString radio1 = new SpannableString(
				getString(R.string.geolocation_auto_));
		// The typeface span covers the whole text (0 to length), so the light font survives being
		// rendered inside the stock single-choice row layout.
		radio1.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0,
				radio1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio2 = new SpannableString(getString(R.string.manual));
		radio2.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0,
				radio2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The order is significant: index 0 is automatic geolocation and index 1 is manual,
		// matching the switch in onItemClick and every setItemChecked call in this class.
		mChoices = new ArrayList<SpannableString>();
		mChoices.add(radio1);
		mChoices.add(radio2);

		listView = (ListView) view.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<SpannableString>(getActivity(),
				android.R.layout.simple_list_item_single_choice,
				android.R.id.text1, mChoices));
		// Single choice mode makes each setItemChecked(n, true) replace the previous check, so
		// exactly one option shows as selected.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		TextView title = (TextView) view
				.findViewById(R.id.tv_fragment_tutorial_2_title);
		title.setTypeface(FontCustom
				.getFont(getActivity(), FontType.REGULAR));
		TextView sub = (TextView) view
				.findViewById(R.id.tv_fragment_tutorial_2_title_below);
		sub.setTypeface(FontCustom.getFont(getActivity(), FontType.LIGHT));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 enables geolocation and starts updates before asking LocationFactory
				// about geolocation; the listener passed in handles the resulting dialog buttons.
				switch (position) {
				case 0:
					activity.collapseSearchView();
					systemData.setWeatherGeolocation(true);
					((FragmentTutorial) getParentFragment())
							.collapseSearchView();
					activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
					activity.setActionBarTitle(actionTitle);
					activity.getSupportActionBar()
							.setDisplayHomeAsUpEnabled(false);
					activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
					activity.getSupportActionBar().setHomeButtonEnabled(false);
					WeatherloveCoreApplication
							.startPassiveLocationUpdates(activity);
					LocationFactory.isGeoLocationEnabled(activity,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										Intent myIntent = new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// Set before leaving for the system settings screen, so
										// that onResume can tell a return from settings apart from
										// an ordinary resume.
										isCallingLocationSettings = true;
										// The request code tags this launch with
										// Utilities.REQUEST_LOCATION_SETTINGS; the result is
										// handled on return in onResume rather than in
										// onActivityResult.
										startActivityForResult(myIntent, Utilities.REQUEST_LOCATION_SETTINGS);
										break;
									case DialogInterface.BUTTON_NEGATIVE:

										// Declining falls back to manual mode exactly as a click
										// on position 1 would, including re-checking row 1 in the
										// list.
										listView.setItemChecked(1, true);
										if (!activity.isInManualMode()) {
											systemData.setWeatherGeolocation(false);
											WeatherloveCoreApplication
													.stopPassiveLocationUpdates(activity);
										}
										activity.expandSearchView(SearchType.WEATHER_DATA);
										break;
									}

								}
							});
					break;
				case 1:
					if (!activity.isInManualMode()) {
						systemData.setWeatherGeolocation(false);
						WeatherloveCoreApplication
								.stopPassiveLocationUpdates(activity);
					}
					activity.expandSearchView(SearchType.WEATHER_DATA);
					break;

				}

			}

		});

		// Initial selection follows whether location access is enabled: if it is, row 0 is checked
		// and both search views collapse; if not, row 1 is checked and the weather search opens.
		if (LocationFactory.isLocationAccessEnabled(activity)) {
			((FragmentTutorial) getParentFragment()).collapseSearchView();
			activity.collapseSearchView();
			listView.setItemChecked(0, true);
		} else {
			listView.setItemChecked(1, true);
			if (!activity.isInManualMode()) {
				systemData.setWeatherGeolocation(false);
				WeatherloveCoreApplication
						.stopPassiveLocationUpdates(activity);
			}
			activity.expandSearchView(SearchType.WEATHER_DATA);

		}

	}

	/**
	 * Bundle key under which isCallingLocationSettings is saved and restored across recreation.
	 */
	private static final String IS_CALLING_LOCATION_SETTINGS = "com.dorneno.weatherlove.data:isCallingLocationSettings";

	// Set while the system location settings screen is open, so onResume can react to the return
	private boolean isCallingLocationSettings = false;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a saved value the flag starts false, so a fresh start is never treated as a
		// return from the settings screen.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(IS_CALLING_LOCATION_SETTINGS)) {
			isCallingLocationSettings = savedInstanceState
					.getBoolean(IS_CALLING_LOCATION_SETTINGS);
		}else{
			isCallingLocationSettings = false;
		}
		
		// Uses the application context for the typeface span, so the title does not depend on this
		// activity instance.
		actionTitle = new SpannableString(getString(R.string.app_name));
		Context context = activity.getApplicationContext();
		actionTitle.setSpan(new TypefaceFactory(context, FontType.REGULAR), 0,
				actionTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.setActionBarTitle(actionTitle);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		activity.getSupportActionBar().setHomeButtonEnabled(false);

		activity.supportInvalidateOptionsMenu();

		// Repeats the same sync as onViewCreated after the action bar is reset, so that both end
		// in the same state.
		if (LocationFactory.isLocationAccessEnabled(activity)) {
			((FragmentTutorial) getParentFragment()).collapseSearchView();
			activity.collapseSearchView();
			listView.setItemChecked(0, true);
		} else {
			listView.setItemChecked(1, true);
			if (!activity.isInManualMode()) {
				systemData.setWeatherGeolocation(false);
				WeatherloveCoreApplication
						.stopPassiveLocationUpdates(activity);
			}
			activity.expandSearchView(SearchType.WEATHER_DATA);

		}

		
	}

	@Override
	public void onResume() {
		System.out.println("onResume");

		// Four cases. If location access is now enabled but geolocation is off (for example the
		// user enabled it in settings), geolocation is switched on and updates start. If both are
		// on, only the UI is re-applied. Otherwise manual mode is shown, and the last branch also
		// clears the settings flag.
		if (!systemData.isWeatherGelolocationUsed()
				&& LocationFactory.isLocationAccessEnabled(activity)) {
			systemData.setWeatherGeolocation(true);
			WeatherloveCoreApplication
					.startPassiveLocationUpdates(activity);
			activity.collapseSearchView();
			listView.setItemChecked(0, true);
			System.out.println("buttonGeo.performClick()");
			activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			activity.setActionBarTitle(actionTitle);
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
			activity.getSupportActionBar().setHomeButtonEnabled(false);
		} else if (systemData.isWeatherGelolocationUsed()
				&& LocationFactory.isLocationAccessEnabled(activity)) {
			activity.collapseSearchView();
			listView.setItemChecked(0, true);
			activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			activity.setActionBarTitle(actionTitle);
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
			activity.getSupportActionBar().setHomeButtonEnabled(false);
			System.out.println("buttonGeo.performClick()");
		} else if (!isCallingLocationSettings) {
			listView.setItemChecked(1, true);
			if (!activity.isInManualMode()) {
				systemData.setWeatherGeolocation(false);
				WeatherloveCoreApplication
						.stopPassiveLocationUpdates(activity);
			}
			activity.expandSearchView(SearchType.WEATHER_DATA);
		} else if (isCallingLocationSettings) {
			// Cleared so that later resumes take the ordinary manual branch instead of this one.
			isCallingLocationSettings = false;
			listView.setItemChecked(1, true);
			if (!activity.isInManualMode()) {
				systemData.setWeatherGeolocation(false);
				WeatherloveCoreApplication
						.stopPassiveLocationUpdates(activity);
			}
			activity.expandSearchView(SearchType.WEATHER_DATA);
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Persists the flag so a process or activity recreation while the settings screen is open
		// still restores it in onActivityCreated.
		outState.putBoolean(IS_CALLING_LOCATION_SETTINGS, isCallingLocationSettings);

		super.onSaveInstanceState(outState);
	}
}
