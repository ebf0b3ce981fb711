/*
 * Chooses the first screen at startup. On a first visit it shows the tutorial; otherwise it runs a
 * cursor loader that looks for locations marked as having weather data. It then shows the main
 * fragment, and also passes the tutorial to replaceFragment when no such location exists. The
 * first-visit flag survives recreation through the saved state bundle. Loader callbacks for other
 * ids, and back presses not used to close the main fragment's drawer, go to ContainerActivity.
 */
package com.dorneno.weatherlove;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dorneno.weatherlove.core.db.DataProvider;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.fragment.FragmentMain;

public class MainActivity extends ContainerActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "MainActivity";

    /**
     * True when the system data reported a first visit at creation; saved and restored under the
     * first_visit bundle key.
     */
    private boolean isFirstVisit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogFactory.toLog(TAG, LogFactory.TagType.ACTIVITY_ON_CREATE);

        LoaderManager lm = getSupportLoaderManager();

        // A restored bundle means the activity is being recreated, so only the flag is read back:
        // no fragment is replaced and no loader is restarted here.
        if ((savedInstanceState != null)
                && savedInstanceState
                        .containsKey("com.dorneno.weatherlove.data:first_visit")) {
            isFirstVisit = savedInstanceState
                    .getBoolean("com.dorneno.weatherlove.data:first_visit");
        } else {
            if (getSystemData().isFirstVisit()) {
                isFirstVisit = true;
                replaceFragment(Utilities.FragmentType.FRAGMENT_TUTORIAL);
            } else {
                isFirstVisit = false;
                // restartLoader discards any earlier loader with this id, so the check runs
                // against the current table; the outcome is handled in onLoadFinished.
                lm.restartLoader(Utilities.LOADER_CHECK_EMPTY_DATA, null, this);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before calling super so the flag is in the bundle that onCreate receives on
        // recreation.
        outState.putBoolean("com.dorneno.weatherlove.data:first_visit", isFirstVisit);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        // While finishing, no loader is built and null is returned; only an event carrying the
        // loader id is sent through application.
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onCreateLoader", TAG, (long) id);
        } else {
            switch (id) {
            case Utilities.LOADER_CHECK_EMPTY_DATA:

                LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);

                // Check if we have weather data on the database

                // Create the query for the cursor
                String[] projection = { "_id" };
                // Selects just the _id of locations whose lo_isWeatherData column matches "1";
                // only whether a row exists matters to onLoadFinished.
                String selection = "lo_isWeatherData"
                        + "=?";
                String[] selectionArgs = { String.valueOf(1) };

                loader = new CursorLoader(this,
                        DataProvider.URI_TABLE_LOCATIONS, projection,
                        selection, selectionArgs, null);
                break;
            default:
                loader = super.onCreateLoader(id, args);
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onLoadFinished", TAG, (long) loader.getId());
        } else {
            switch (loader.getId()) {
            case Utilities.LOADER_CHECK_EMPTY_DATA:
                LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH,
                        loader.getId());
    
                // A null cursor is handled like an empty one: the main fragment is placed first
                // and the tutorial is passed to replaceFragment after it, so the tutorial is the
                // last fragment placed.
                if (cursor == null) {
                    LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
    
                    replaceFragment(Utilities.FragmentType.FRAGMENT_MAIN, null);
                    replaceFragment(Utilities.FragmentType.FRAGMENT_TUTORIAL, null);
    
                } else if (cursor.moveToFirst()) { // The cursor is not empty
    
                    // moveToFirst returning true means at least one location has weather data, so
                    // only the main fragment is needed.
                    replaceFragment(Utilities.FragmentType.FRAGMENT_MAIN, null);
                } else {
                    LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
    
                    replaceFragment(Utilities.FragmentType.FRAGMENT_MAIN, null);
                    replaceFragment(Utilities.FragmentType.FRAGMENT_TUTORIAL, null);
            }
                break;
            default:
                super.onLoadFinished(loader, cursor);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing from the cursor is kept by this activity, so a reset for this id only logs.
        switch (loader.getId()) {
        case Utilities.LOADER_CHECK_EMPTY_DATA:
            LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET,
                    loader.getId());
            break;
        default:
            super.onLoaderReset(loader);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.activity_container);
        // A back press first closes an open drawer in FragmentMain; it reaches the default
        // handling only when no drawer is open or another fragment fills the container.
        if (fragment != null && fragment instanceof FragmentMain) {
            FragmentMain fragmentMain = (FragmentMain) fragment;
            if (fragmentMain.isDrawerOpen()) {
                fragmentMain.closeDrawer();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

}
