/*
 * Preference screen for the interface settings, loaded from XML. It sets up the hosting
 * MainActivity's action bar and applies changes through a shared-preferences listener. The
 * listener is made once, on the first resume. It is registered in every onResume and unregistered
 * in every onPause, so changes reach it only while the screen is in the foreground.
 */
package com.dorneno.weatherlove.fragment.preference;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.preference.PreferenceMainListener;

/**
 * The user interface settings: theme, font, icons and the like. The listener applies each change
 * while the screen is shown.
 */
public class FragmentPreferenceUI extends PreferenceFragment {
	private static final String TAG = FragmentPreferenceUI.class.getCanonicalName();

	private MainActivity activity;
	/**
	 * Kept across pause and resume so the same object is registered and unregistered.
	 * SharedPreferences holds its listeners weakly, so this field is also what keeps the listener
	 * alive.
	 */
	private PreferenceMainListener listener;

	@Override
	public void onAttach(Activity activity) {
		this.activity = (MainActivity) activity;

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE);

		addPreferencesFromResource(R.xml.preference_ui);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.setActionBarTitle(R.string.ui);
		activity.setActionBarSubtitle(null);
		activity.hideProgressBar();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Made with the activity on the first resume only. Later resumes reuse it.
		if (listener == null)
			listener = new PreferenceMainListener(getActivity());

		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);

		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			getFragmentManager().popBackStack();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// This is the same listener object that onResume registered, which is what lets the
		// unregister call find it.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
		super.onPause();
	}

	@Override
	public void onDetach() {
		// Cleared so the fragment does not keep the activity after it is detached.
		activity = null;

		super.onDetach();
	}
}
