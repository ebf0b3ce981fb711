/*
 * Preference screen for choosing the city that DashExtension shows. onCreate starts a cursor
 * loader over the locations table. When the rows arrive, onLoadFinished fills a ListPreference
 * with the location names as entries and their ids as values. Its change listener stores the
 * chosen id, as a string, under DashExtension.PREF_CITY_KEY in the DashExtension preference file.
 * The preference XML is added in onPostCreate, and onLoadFinished finds the list with
 * findPreference, so it relies on that XML already being present. If there are no locations,
 * ContainerActivity is started instead.
 */
package com.dorneno.weatherlove.other;

import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.Utilities;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DashExtensionSettings extends PreferenceActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = DashExtensionSettings.class.getSimpleName();
    private Handler handler;
    /**
     * Parallel lists in which index i of both refers to the same location row.
     */
    List<Long> listIds = new ArrayList<Long>();
    List<String> listLocationNames = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window is built with it.
        setTheme(R.style.WeatherLove_Base_Theme_Light_NoActionBarOverlay);
        super.onCreate(savedInstanceState);

        getActionBar().setIcon(R.drawable.ic_launcher);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // restartLoader discards any running loader with this id, so each creation queries again.
        getLoaderManager().restartLoader(Utilities.LOADER_DASHEXTENSION_LOCATIONS, null, this);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupSimplePreferencesScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // The action bar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private void setupSimplePreferencesScreen() {
        addPreferencesFromResource(R.xml.preference_dashextension);
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return false;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);
        String[] projection;
        CursorLoader loader = null;
        Uri uri = null;
        // Only the locations loader id is handled; any other id returns null.
        switch (id) {
            case Utilities.LOADER_DASHEXTENSION_LOCATIONS:
                uri = DataProvider.URI_TABLE_LOCATIONS;
                projection = new String[]{
                        "_id",
                        "lo_isWeatherData",
                        "lo_isGeoLocation",
                        "lo_name",
                };
                // Sorts rows with the larger lo_isGeoLocation first, so with 1/0 flags the
                // geolocated entry heads the list.
                loader = new CursorLoader(this, uri, projection, null, null, "lo_isGeoLocation DESC");
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());

        switch (loader.getId()) {
            case Utilities.LOADER_DASHEXTENSION_LOCATIONS:
                // Cleared first so that a reload replaces the entries instead of appending to
                // them.
                listIds.clear();
                listLocationNames.clear();
                // With no saved locations, the lists stay empty, the preference gets empty arrays,
                // and ContainerActivity is opened.
                if (data.getCount() == 0) {
                    Intent i = new Intent(this, ContainerActivity.class);
                    startActivity(i);
                } else {
                    data.moveToFirst();
                    while(!data.isAfterLast()) {
                        listIds.add(data.getLong(data.getColumnIndex("_id")));
                        listLocationNames.add(data.getString(data.getColumnIndex("lo_name")));
                        data.moveToNext();
                    }
                }
                break;
        }

        // Runs after the switch for every loader id and rebuilds both arrays from the current
        // lists.
        ListPreference listPreference = (ListPreference)findPreference(getResources().getString(R.string.prefs_key_dashextension_locations));

        CharSequence[] entries = new String[listLocationNames.size()];
        CharSequence[] entryValues = new String[listIds.size()];

        for (int i=0; i<listLocationNames.size(); i++) {
            entries[i] = listLocationNames.get(i);
        }

        for (int i=0; i<listIds.size(); i++) {
            // ListPreference values are strings, so id 42 becomes "42"; that string is what
            // onPreferenceChange receives as newValue.
            entryValues[i] = "" + String.valueOf(listIds.get(i));
        }

        listPreference.setEntries(entries);
        listPreference.setEntryValues(entryValues);

        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A non-numeric value would make parseLong throw, but the values only come from
                // the ids set above.
                Long i = Long.parseLong(newValue.toString());

                SharedPreferences prefs = getSharedPreferences(DashExtension.PREF_NAME, MODE_PRIVATE);
                // commit writes synchronously, so DashExtension reads the new id on its next
                // publish.
                prefs.edit().putString(DashExtension.PREF_CITY_KEY, "" + i).commit();

                // Returning false keeps the ListPreference from saving the value in its own
                // preference store, so only the DashExtension file changes.
                return false;
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
        loader.getId();
    }
}
