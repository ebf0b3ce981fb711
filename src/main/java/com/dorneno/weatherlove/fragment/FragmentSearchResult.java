/*
 * Runs a location search through a loader, then either saves the result directly or lists several
 * matches for the user to pick from. onActivityCreated builds an empty SimpleAdapter wrapped in an
 * animation adapter and restarts the LOADER_SEARCH loader with the fragment arguments, which must
 * carry "query" and "com.dorneno.weatherlove.data:searchType". onLoadFinished handles four
 * outcomes: null data and an empty list each show a toast and leave, a single match is saved at
 * once, and several matches fill the list. addLocation inserts the chosen location into the
 * locations table and starts a weather or marine update depending on the search type. Every exit
 * sends a message to the Handler, so the back stack is popped from a later message and not
 * directly inside the loader or click callback.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.db.DatabaseFactory;
import com.dorneno.weatherlove.core.struct.LocationData;
import com.dorneno.weatherlove.core.struct.StructLocationData;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseHelper;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.other.LocationDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment Search Result
 * Handles the database searching and returns a locations list matching the query
 *
 */
public class FragmentSearchResult extends ListFragment implements LoaderManager.LoaderCallbacks<LocationData>, Handler.Callback{

    private ContainerActivity activity;

    /**
     * Set only when more than one match arrives. onListItemClick indexes into it by row position.
     */
    private LocationData locationList;
    /**
     * Backs listAdapter, with one map per row holding the name under FIRST_LINE and the address
     * under SECOND_LINE, in the same order as locationList.
     */
    private List<Map<String, String>> adapterData;
    private SimpleAdapter listAdapter;

    /**
     * Created in onActivityCreated with this fragment as callback, so handleMessage receives the
     * pop requests.
     */
    private Handler handler;

    private static final String TAG = "FragmentSearchResult";

    /**
     * These keys connect each row map to the two text views, search_item_city and
     * search_item_address, through the SimpleAdapter from/to arrays.
     */
    private static final String FIRST_LINE = "first_line";
    private static final String SECOND_LINE = "second_line";

    public FragmentSearchResult (){
        super();
    }

    @Override
    public void onAttach (Activity activity){
        this.activity = (ContainerActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);
        handler = new Handler(this);
        setHasOptionsMenu(true);
        // 0 is the standard navigation mode
        activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        activity.setActionBarTitle(R.string.search_result);
        activity.setActionBarSubtitle(null);

        //set the back action bar.
        TypedValue resolvedAttr = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.actionBarBackground, resolvedAttr , true);
        activity.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(resolvedAttr.resourceId));

        this.adapterData = new ArrayList<Map<String, String>>();
        this.listAdapter = new SimpleAdapter(activity, adapterData, R.layout.fragment_search_result,
                new String[]{FIRST_LINE, SECOND_LINE}, new int[]{R.id.search_item_city, R.id.search_item_address});
        SwingBottomInAnimationAdapter adapter = new SwingBottomInAnimationAdapter(listAdapter);
        // The animation adapter needs the list view in order to animate rows as they appear.
        adapter.setAbsListView(getListView());
        setListAdapter(adapter);
        activity.hideProgressBar();
        // restartLoader discards any earlier loader with this id, so the query runs again each
        // time the activity is created, and forceLoad starts the load right away.
        getLoaderManager().restartLoader(Utilities.LOADER_SEARCH, getArguments(), this).forceLoad();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                // The pop goes through the handler, the same path used by every other exit from
                // this screen.
                handler.sendEmptyMessage(Utilities.MSG_POP_BACK_STACK);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClick (ListView l, View v, int position, long id){
        // The clicked position maps straight into locationList because adapterData was built from
        // it in the same order. The location is saved before the screen closes.
        addLocation(locationList.get(position));
        handler.sendEmptyMessage(Utilities.MSG_POP_BACK_STACK);
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public Loader<LocationData> onCreateLoader (int id, Bundle args){
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);
        Loader<LocationData> loader = null;
        if (!isAdded()){
            activity.getWeaterApplication().sendEvent("Fragment.notAdded",
                    "onCreateLoader", "FragmentSearchResult", (long) id);
        }else {
            switch (id){
                case Utilities.LOADER_SEARCH:
                    // A loader is made only when both keys are present, and otherwise null is
                    // returned. Only the query reaches the loader, and the search type is read
                    // later in addLocation.
                    if (args != null && args.containsKey("query")
                            && args.containsKey("com.dorneno.weatherlove.data:searchType")){
                        loader = new LocationDataLoader(activity, args.getString("query"));
                    }
                    break;
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished (Loader<LocationData> loader, LocationData data){
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());
        if (!isAdded()){
            activity.getWeaterApplication().sendEvent("Fragment.notAdded",
                    "onLoadFinished", "FragmentSearchResult", (long) loader.getId());
        }else {
            switch (loader.getId()){
                case Utilities.LOADER_SEARCH:
                    // A null result is shown as a refresh failure and closes the screen. An empty
                    // result below shows a "no locations" toast instead.
                    if (data == null){
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
                        com.dorneno.weatherlove.db.DatabaseFactory.requestToast(activity, R.string.could_not_refresh_successfuly, DatabaseFactory.ToastType.TOAST_ALERT);
                        handler.sendEmptyMessage(Utilities.MSG_POP_BACK_STACK);
                    }else {
                        if (data.isEmpty()){
                            LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
                            com.dorneno.weatherlove.db.DatabaseFactory.requestToast(activity, R.string.no_locations, DatabaseFactory.ToastType.TOAST_ALERT);
                            handler.sendEmptyMessage(Utilities.MSG_POP_BACK_STACK);
                        }else {
                            // A single match skips the list entirely: it is saved and the screen
                            // closes. For example, a query with exactly one hit never shows any
                            // rows.
                            if (data.size() == 1){
                                addLocation(data.get(0));
                                handler.sendEmptyMessage(Utilities.MSG_POP_BACK_STACK);
                            }else {
                                this.locationList = data;
                                // Removes rows from any earlier result before filling in the new
                                // ones, then notifies the adapter to redraw.
                                adapterData.clear();
                                for (StructLocationData locationData : data.getList()){
                                    Map<String, String> map = new HashMap<String, String>(2);
                                    map.put(FIRST_LINE, locationData.getLocationName());
                                    map.put(SECOND_LINE, locationData.getLocationAddress());
                                    adapterData.add(map);
                                }
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The loader is destroyed after each handled result, whichever branch ran, so
                    // the same result is not delivered again.
                    getLoaderManager().destroyLoader(loader.getId());
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset (Loader<LocationData> loader){
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
    }

    /**
     * Inserts the location's name, address, latitude and longitude into
     * DataProvider.URI_TABLE_LOCATIONS and schedules the next data update. It then starts a single
     * update for the new row's URI: weather for WEATHER_DATA, or marine for MARINE_DATA. The
     * search type comes from the fragment arguments, which onCreateLoader required to contain it.
     * Finally it puts the activity into manual mode.
     */
    private void addLocation (StructLocationData locationData){
        ContentValues values = new ContentValues();
        values.put("lo_name", locationData.getLocationName());
        values.put("lo_address", locationData.getLocationAddress());
        values.put("lo_latitude", locationData.getLatitude());
        values.put("lo_longitude", locationData.getLongitude());
        Uri uri = DatabaseHelper.insert(TAG, activity.getContentResolver(), DataProvider.URI_TABLE_LOCATIONS, values);
        IntentFactory.startNextDataUpdate(activity, true);
        Utilities.SearchType searchType = (Utilities.SearchType) getArguments().getSerializable("com.dorneno.weatherlove.data:searchType");
        switch (searchType){
            case WEATHER_DATA:
                IntentFactory.startUpdateSingleServiceWeather(activity, uri, true, true, false);
                break;
            case MARINE_DATA:
                IntentFactory.startUpdateSingleServiceMarine(activity, uri, true, true, false);
                break;
        }
        activity.setInManualMode(true);
    }

    @Override
    public boolean handleMessage (Message msg){
        // If the fragment is no longer added, only an event is sent and the back stack is left
        // alone.
        if (!isAdded()){
            activity.getWeaterApplication().sendEvent("Fragment.notAdded",
                    "handleMessage", "FragmentSearchResult", -1L);
        }else {
            switch (msg.what){
                case Utilities.MSG_POP_BACK_STACK:
                    getFragmentManager().popBackStack();
                    break;
            }
        }
        // Returning false also lets the Handler's own handleMessage run, and for a plain Handler
        // that does nothing.
        return false;
    }
}
