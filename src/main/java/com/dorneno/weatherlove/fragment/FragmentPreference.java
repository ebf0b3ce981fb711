/*
 * Shows a list of settings headers loaded from an XML resource and routes a tap on each one. Most
 * headers ask the hosting MainActivity to swap in another fragment, while two open outside pages
 * through view intents. onAttach stores the activity cast to MainActivity, onCreate registers this
 * fragment as click listener for all seven header keys, and onActivityCreated sets the action bar
 * title, navigation mode and themed background. onDetach clears the stored activity, so the click,
 * share and package-check paths rely on the fragment being attached.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.MenuItem;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.Utilities;

/**
 * Fragment Preference
 * Shows the Settings options
 *
 */
public class FragmentPreference extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    /**
     * Host activity, set in onAttach and set to null in onDetach, so it is usable only between
     * those two calls.
     */
    private MainActivity activity;

    @Override
    public void onAttach (Activity activity){
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than MainActivity.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_headers_new);

        // Each key must exist in the XML loaded above, because findPreference returns null for an
        // unknown key and the chained call would then throw. All seven listeners lead to
        // onPreferenceClick.
        findPreference(getString(R.string.prefs_headers_key_main)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.prefs_headers_key_ui)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.prefs_headers_key_notification)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.prefs_headers_key_locations)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.prefs_headers_key_about)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.prefs_headers_key_googleplus)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.prefs_headers_key_helptranslate)).setOnPreferenceClickListener(this);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        // Without this the fragment would not receive the home button in onOptionsItemSelected.
        setHasOptionsMenu(true);
        // 0 is the standard navigation mode
        activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        activity.setActionBarTitle(R.string.preferences);
        activity.setActionBarSubtitle(null);

        //set the back action bar.
        TypedValue resolvedAttr = new TypedValue();
        // Passing true resolves references, so resourceId names the drawable that the current
        // theme maps to actionBarBackground.
        activity.getTheme().resolveAttribute(R.attr.actionBarBackground, resolvedAttr , true);
        activity.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(resolvedAttr.resourceId));

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                // Home pops the back stack to return to the previous screen. The super result is
                // still returned, so the item is not reported as consumed here.
                getFragmentManager().popBackStack();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreferenceClick (Preference preference){
        // Stays false unless the key matches one of the seven headers, so a preference without a
        // key or with an unknown key is reported as not handled.
        boolean status = false;
        if (preference.hasKey()){
            if (preference.getKey().equals(getString(R.string.prefs_headers_key_main))){
                activity.replaceFragment(Utilities.FragmentType.FRAGMENT_PREFERENCE_MAIN);
                status = true;
            }else if (preference.getKey().equals(getString(R.string.prefs_headers_key_ui))){
                activity.replaceFragment(Utilities.FragmentType.FRAGMENT_PREFERENCE_UI);
                status = true;
            }else if (preference.getKey().equals(getString(R.string.prefs_headers_key_notification))){
                activity.replaceFragment(Utilities.FragmentType.FRAGMENT_PREFERENCE_NOTIFICATION);
                status = true;
            }else if (preference.getKey().equals(getString(R.string.prefs_headers_key_googleplus))){
                shareOnGooglePlus();
                status = true;
            }else if (preference.getKey().equals(getString(R.string.prefs_headers_key_locations))){
                activity.replaceFragment(Utilities.FragmentType.FRAGMENT_LOCATION_LIST);
                status = true;
            }else if (preference.getKey().equals(getString(R.string.prefs_headers_key_helptranslate))){
                helpTranslate();
                status = true;
            }else if (preference.getKey().equals(getString(R.string.prefs_headers_key_about))){
                activity.replaceFragment(Utilities.FragmentType.FRAGMENT_PREFERENCE_ABOUT);
                status = true;
            }
        }
        return status;
    }

    @Override
    public void onDetach (){
        // Releases the host reference once the fragment leaves the activity.
        activity = null;
        super.onDetach();
    }

    /**
     * Opens the translation project page in any app that handles VIEW for that URL. NO_HISTORY
     * keeps the launched screen off the back stack once the user leaves it, and
     * CLEAR_WHEN_TASK_RESET drops it when the task is reset. Any exception, such as having no app
     * to handle the intent, is caught and the method returns with no message to the user.
     */
    public void helpTranslate (){
        try {
            Intent intentApp = new Intent(
                    Intent.ACTION_VIEW);
            intentApp
                    .setData(Uri
                            .parse("http://translate.example/collaboration/project?id=PROJECT_ID"));
            intentApp
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                            | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intentApp);
        }catch (Exception e){
            return;
        }
    }

    /**
     * If the package checked below is installed, it sends a VIEW intent bound to that package for
     * the community page. The title extra is built as "<version> <app_version_name> <bug>: " from
     * three string resources. Otherwise it starts a plain VIEW intent for
     * Utilities.URI_GOOGLE_PLUS_MARET.
     */
    public void shareOnGooglePlus (){
        if (ifPackageExists("com.google.android.apps.plus")){
            String message = getString(R.string.version) + " " + getString(R.string.app_version_name) + " " + getString(R.string.bug) + ": ";
            Intent shareIntent = new Intent(Intent.ACTION_VIEW);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TITLE, message);
            shareIntent.setData(Uri.parse("https://plus.google.com/communities/COMMUNITY_ID"));
            shareIntent.setPackage("com.google.android.apps.plus");
            startActivity(shareIntent);
        }else {
            startActivity(new Intent(Intent.ACTION_VIEW, Utilities.URI_GOOGLE_PLUS_MARET));
        }
    }

    /**
     * Finds out whether a package is installed by asking PackageManager for its info, where
     * NameNotFoundException means it is absent. It reads the stored activity, so it must run while
     * the fragment is attached.
     */
    private boolean ifPackageExists (String packageName){
        boolean status;
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            status = true;
        }catch (PackageManager.NameNotFoundException e){
            status = false;
        }
        return status;
    }
}
