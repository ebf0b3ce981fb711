/*
 * Preference screen that loads the about entries from XML and sets up the hosting MainActivity's
 * action bar for itself. The activity reference is taken in onAttach. It is used in
 * onActivityCreated to set standard navigation, the title and no subtitle, and to hide the
 * progress bar, and it is dropped in onDetach. The home button pops this screen off the back
 * stack.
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

/**
 * The about screen: the app's name and version, and links to the publisher's page and its apps
 * in the store.
 */
public class FragmentPreferenceAbout extends PreferenceFragment {
	private static final String TAG = FragmentPreferenceAbout.class.getCanonicalName();

	private MainActivity activity;

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a MainActivity; any other activity fails here with a
		// ClassCastException.
		this.activity = (MainActivity) activity;

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE);

		addPreferencesFromResource(R.xml.preference_about);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The options menu is turned on so that the home item reaches onOptionsItemSelected.
		setHasOptionsMenu(true);
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.setActionBarTitle(R.string.about);
		activity.setActionBarSubtitle(null);
		activity.hideProgressBar();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home returns to the previous screen by popping the back stack. The super call still runs
		// for every item, and its result is returned.
		if (item.getItemId() == android.R.id.home)
			getFragmentManager().popBackStack();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		// Cleared so the fragment does not keep the activity after it is detached.
		activity = null;

		super.onDetach();
	}
}
