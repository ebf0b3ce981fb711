/*
 * Shows the saved locations as a multi-select list and lets the user delete them through a
 * contextual action mode. A CursorLoader queries the location list, and onLoadFinished wraps the
 * result so each location id appears once; if nothing is selected, it marks the first location as
 * selected. Checking rows opens the action mode, and its delete action removes the checked rows at
 * once unless a widget refers to one of them, in which case a confirmation dialog must be accepted
 * first. An empty result, and the home button, post Handler messages whose handling pops the back
 * stack, and for an empty result also opens the tutorial.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.ResourceCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.service.weather.UpdateSingleServiceWeather;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseHelper;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.LogFactory.TagType;
import com.dorneno.weatherlove.factory.TypefaceFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.util.ArrayList;
import java.util.List;

public class FragmentLocationList extends FragmentListSearchContainer
	                           implements LoaderManager.LoaderCallbacks<Cursor>, 
	                           Handler.Callback, ActionMode.Callback, DialogInterface.OnClickListener {
	private static final String TAG = "LocationFragment";
	
	private static final int LOADER_ID_LISTVIEW = 3;
	
	private static final int MESSAGE_ACTION_BACK = 1;
	private static final int MESSAGE_FINISH_ACTIVITY = 3;
	
	/**
	 * Created in onActivityCreated with this fragment as callback; messages sent before that would
	 * hit a null field.
	 */
	private Handler handler;
	
	private LocationAdapter listAdapter;
	
	/**
	 * Underlying cursor positions of the first row for each distinct location id, in cursor order;
	 * the wrapper built in onLoadFinished reads this field on every call, so it must match the
	 * cursor currently given to the adapter.
	 */
	private List<Integer> 	listPositions;
	
	private MainActivity 	activity;
	
	/**
	 * Set in onCreateActionMode and cleared in onDestroyActionMode; both fields together tell
	 * whether the contextual bar is showing.
	 */
	private ActionMode 		actionMode = null;
	private boolean 		isActionModeOpened = false;

	@Override
	public void onAttach(Activity hostActivity) {
		// The host must be a MainActivity, otherwise this cast throws ClassCastException.
		activity = (MainActivity)hostActivity;
		super.onAttach(hostActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, TagType.FRAGMENT_ON_VIEW_CREATED);
		return inflater.inflate(R.layout.fragment_list_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ListView listView = (ListView)view.findViewById(android.R.id.list);
		// Multiple choice lets getCheckedItemIds report every checked row, which drives the action
		// mode title and the delete selection.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogFactory.toLog(TAG, TagType.FRAGMENT_ON_ACTIVITY_CREATED);
		handler = new Handler(this);
		
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
		TypedValue outValue = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.actionBarBackground, outValue, true);
		activity.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(outValue.resourceId));	
		
		SpannableString title = new SpannableString(getString(R.string.locations));
        title.setSpan(new TypefaceFactory(activity.getApplicationContext(), SystemData.FontType.REGULAR), 
        		      0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        
        activity.setActionBarTitle(title);
        activity.setActionBarSubtitle(null);
        
        // The adapter starts without a cursor; the loader supplies one later and swaps it in with
        // changeCursor.
        listAdapter = new LocationAdapter(activity, R.layout.slidingmenu_row, null);
        SwingBottomInAnimationAdapter swing = new SwingBottomInAnimationAdapter(listAdapter);
		swing.setAbsListView(getListView());
		
		setListAdapter(swing);	
		activity.hideProgressBar();
		// restartLoader discards any earlier result for this id, so each time the activity is
		// created the list is queried again.
		getLoaderManager().restartLoader(FragmentLocationList.LOADER_ID_LISTVIEW, null, this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Handles going back by using backstack instead of the
			// app hierarchy.
			handler.sendEmptyMessage(MESSAGE_ACTION_BACK);
		    break;
		}
		return super.onOptionsItemSelected(item);
	}
	

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Starts the action mode on the first checked row, updates the count title on later
		// checks, and closes the mode once nothing is checked.
		long[] ids = l.getCheckedItemIds();    	
    	if(ids.length > 0) {
    		if (!isActionModeOpened && actionMode == null) 
    			activity.startSupportActionMode(this);
    		else
    		    actionMode.setTitle(String.valueOf(ids.length));
    	} else if(isActionModeOpened && actionMode != null) {
    		System.out.println("finish");
    		actionMode.finish();
        }   
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
		CursorLoader loader = null;
		LogFactory.toLog(TAG, TagType.LOADER_ON_CREATE, loaderId);
		// When the fragment is detached only an event is reported and null is returned, so no
		// loader is created.
		if(!isAdded())
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onCreateLoader",
					TAG, (long)loaderId);
		else
		switch (loaderId) {	
		case FragmentLocationList.LOADER_ID_LISTVIEW:	
			String[] projection = { "lo_._id AS _id",
                                    "lo_isWeatherData",
                                    "lo_isGeoLocation",
                                    "lo_name",
                                    "lo_isSelected",
                                    "lo_lastUpdate",
                                    "co_conditionCode",
                                    "co_temp",
                                    "cho_fog",
                                    "cho_rain",
                                    "cho_snow",
                                    "cho_sunshine",
                                    "cho_thunder",
                                    "cho_windy" };
			
			// Descending on the geolocation flag puts the geolocation row first, so listIds.get(0)
			// in onLoadFinished is that location whenever one exists.
			String sort = "lo_isGeoLocation" + " DESC";
			loader = new CursorLoader(activity, 
									  DataProvider.URI_LOCATION_LIST, 
				                      projection,
				                      null, 
				                      null, 
				                      sort);
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor locations) {
		LogFactory.toLog(TAG, TagType.LOADER_ON_FINISH, loader.getId());
		if(!isAdded())
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onLoadFinished",
					TAG, (long)loader.getId());
		else
		switch (loader.getId()) {
		case LOADER_ID_LISTVIEW:		
			// No locations at all: the list is cleared and the fragment hands over to the tutorial
			// through the handler rather than directly inside the loader callback.
			if(locations.getCount() == 0) {
				listAdapter.changeCursor(null);
				handler.sendEmptyMessage(MESSAGE_FINISH_ACTIVITY);
			} else {
				List<Long> listIds = new ArrayList<Long>();
			    listPositions = new ArrayList<Integer>();			    
				locations.moveToFirst();
				// The query can return several rows with the same id; only the first one is kept.
				// Example: ids 5, 5, 8 at positions 0, 1, 2 give listPositions [0, 2].
				while (!locations.isAfterLast()) {
					long id = locations.getLong(locations.getColumnIndex("_id"));

					if (!listIds.contains(id)) {
						listIds.add(id);
						listPositions.add(locations.getPosition());
					}
					locations.moveToNext();
				}
			    
				// Exposes only the first row of each location id
				CursorWrapper cursorWrapper = new CursorWrapper(locations) {				
					@Override
					public boolean moveToPosition(int position) {
						return super.moveToPosition(listPositions.get(position));
					}
					
					@Override
					public int getCount() {
						return listPositions.size();
					}
				};
				
				ContentResolver cr = activity.getContentResolver();
				// Makes sure some location is selected by marking the first kept id, and notifies
				// the navigation weather list so it picks up the change.
				if (!UpdateSingleServiceWeather.isAnyLocationSelected(cr)) {
					ContentValues cv = new ContentValues();
					cv.put("lo_isSelected", true);
					Uri uri = ContentUris.withAppendedId(DataProvider.URI_TABLE_LOCATIONS, listIds.get(0));
					DatabaseHelper.update(TAG, cr, uri, cv, null, null);
					cr.notifyChange(DataProvider.URI_NAVIGATION_LIST_WEATHER, null);
				}

				listAdapter.changeCursor(cursorWrapper);
				
				// After a reload the checked ids may still be present, so the action mode is
				// reopened or its count refreshed to match them.
				long[] ids = getListView().getCheckedItemIds();    	
		    	if(ids.length > 0) {
		    		if (!isActionModeOpened && actionMode == null) 
		    			activity.startSupportActionMode(this);
		    		else
		    		    actionMode.setTitle(String.valueOf(ids.length));		    		
		        }
			}
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		LogFactory.toLog(TAG, TagType.LOADER_ON_RESET, loader.getId());
		switch (loader.getId()) {
		case LOADER_ID_LISTVIEW:
			listAdapter.changeCursor(null);
			break;
		}	
	}
	
	/**
	 * Registers a content observer, so the list rebinds when the provider notifies a change on the
	 * loaded cursor.
	 */
	private class LocationAdapter extends ResourceCursorAdapter {
		public LocationAdapter(Context context, int layout, Cursor c) {
			super(context, layout, c, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			boolean isWeatherDate = false;
			// Flags are stored as integers, and only the value 1 counts as true.
			if(cursor.getInt(cursor.getColumnIndex("lo_isWeatherData")) == 1)
				isWeatherDate = true;
			String citytv = cursor.getString(cursor.getColumnIndex("lo_name"));

			TextView city = (TextView) view.findViewById(R.id.fragment_main_drawer_item_tv_location);
			TextView tvGeo = (TextView) view.findViewById(R.id.fragment_main_drawer_item_tv_geo);
			TextView conditions = (TextView) view.findViewById(R.id.fragment_main_drawer_item_tv_condition);
			city.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));
			tvGeo.setTypeface(FontCustom.getFont(activity, SystemData.FontType.CONDENSED));
			conditions.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));
			city.setText(citytv);
			boolean isGeolocation = false;
			if(cursor.getInt(cursor.getColumnIndex("lo_isGeoLocation")) == 1)
				isGeolocation = true;
			if(isGeolocation)
				tvGeo.setVisibility(View.VISIBLE);
			else
				tvGeo.setVisibility(View.GONE);
			
			SystemData systemData = activity.getSystemData();
			int conditionCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
			String condtition = ConditionTextFactory.getWWOCondition(activity, conditionCode);
			String temp = UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("co_temp")),
					systemData.isImperialUnits());
			// Shows the temperature with its unit followed by the condition text, for example "the
			// temperature, the condition".
			conditions.setText(temp + ", " + condtition);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(!isAdded())
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "handleMessage",
					TAG, -1);
		else
		switch (msg.what) {
		// Marks the app as a first visit again, leaves this screen and replaces it with the
		// tutorial.
		case MESSAGE_FINISH_ACTIVITY:
			activity.getSystemData().setFirstVisit(true);
			getFragmentManager().popBackStack();
			activity.replaceFragment(Utilities.FragmentType.FRAGMENT_TUTORIAL, null);
			break;
		case MESSAGE_ACTION_BACK:
			getFragmentManager().popBackStack();
		    break;
		}
		return false;
	}
	
	@Override
	public void onDetach() {
		activity.setOnSearchListener(null);
		super.onDetach();
	}
	
	//##############################################
	//########## ActionMode.Callback methods #######
	//##############################################

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
		if(!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onActionItemClicked",
					TAG, -1);		
			return false;
		} else {
			switch (item.getItemId()) {
				case R.id.menu_item_delete:
					ContentResolver resolver = activity.getContentResolver();
					// While any location is updating, the click is consumed without deleting
					// anything.
					if (UpdateSingleServiceWeather.isAnyLocationUpdating(resolver)) {
						return true;
					} else {
						long[] ids = getListView().getCheckedItemIds();
						// Builds an SQL list such as "(4,7)" from ids 4 and 7 by appending each id
						// with a comma and then cutting the text at the last comma.
						String idsText = "(";
						for (long id : ids)
							idsText += id + ",";
						if (idsText.contains(","))
							idsText = idsText.substring(0, idsText
									.lastIndexOf(","));
						idsText += ")";
						String[] proj = new String[] { "_id" };
						// Finds widgets whose first or second location foreign key is one of the
						// checked ids.
						String selection = "tw_fkLocationOne"
								+ " IN " + idsText + " OR "
								+ "tw_fkLocationTwo" + " IN "
								+ idsText;
						Cursor c = DatabaseHelper.query(TAG, resolver,
								DataProvider.URI_TABLE_WIDGETS, proj, selection,
								null, null);
						if (c == null) {
							LogFactory.toLog(TAG,
									TagType.DATABSE_CURSOR_NULL);
						} else {
							// When no widget uses the checked locations they are deleted at once;
							// otherwise the user must confirm in a dialog, whose OK button is
							// handled in onClick.
							if (c.getCount() == 0) {
								c.close();
								removeCheckedItems(ids);
								System.out.println("finish");
								actionMode.finish();
							} else {
								c.close();
								buildDialog();
							}
						}
					}
			}
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		if(!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onCreateActionMode",
					TAG, -1);
			return false;
		} else {
			// The mode is kept so that later clicks and the dialog can update its title or finish
			// it.
			this.actionMode = actionMode;
	    	isActionModeOpened = true;
	    	activity.getMenuInflater().inflate(R.menu.activity_location_list_edit, menu);
	    	MenuItem deleteItem = menu.findItem(R.id.menu_item_delete);		
	    	// The delete icon is chosen to match the light or dark theme.
	    	if(activity.getSystemData().isThemeLight())
	    		deleteItem.setIcon(R.drawable.ic_menu_delete_light);
	    	else
	    		deleteItem.setIcon(R.drawable.ic_menu_delete_dark);
	    	actionMode.setTitle(String.valueOf(getListView().getCheckedItemIds().length));
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		if(!isAdded())
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onDestroyActionMode",
					TAG, -1);
		else {
		// Unchecks every checked position so the list leaves selection state together with the
		// action bar.
		SparseBooleanArray array = getListView().getCheckedItemPositions();
    	for (int i = 0; i < array.size(); i++) {
    		getListView().setItemChecked(array.keyAt(i), false);
    	}
        
        isActionModeOpened = false;
        this.actionMode = null;
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		if(!isAdded())
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onPrepareActionMode",
					TAG, -1);
		return false;
	}
	
	private void removeCheckedItems(long[] ids) {
		// Produces a selection such as "_id IN (4,7)" for ids 4 and 7.
		String idsText = "_id IN (";
		for (long id: ids)
			idsText += id + ",";
		if(idsText.contains(","))
	        idsText = idsText.substring(0, idsText.lastIndexOf(","));
		idsText += ")";
		
		ContentResolver resolver = activity.getContentResolver();
		
		String[] proj = new String[] { "_id" };
        // Looks for the geolocation row among the checked ids; the result is only logged and does
        // not stop the deletion.
        String selection = idsText + " AND " + "lo_isGeoLocation" + " = 1";
        Cursor c = DatabaseHelper.query(TAG, resolver, 
        		                        DataProvider.URI_TABLE_LOCATIONS, 
        		                        proj, 
        		                        selection,	
        		                        null, 
        		                        null);
        if(c == null)
        	LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL);
        else {
        	if(!c.moveToFirst()) {
        		LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY);
        	}
        	c.close();
        }
        
		// After deleting, both lists are notified so their loaders refresh, and the widget service
		// is started.
		DatabaseHelper.delete(TAG, resolver, DataProvider.URI_TABLE_LOCATIONS, idsText, null);	
		resolver.notifyChange(DataProvider.URI_LOCATION_LIST, null);
		resolver.notifyChange(DataProvider.URI_NAVIGATION_LIST_WEATHER, null);
		IntentFactory.startWidgetService(getActivity());
	}
	
	private void buildDialog() {
		new AlertDialog.Builder(activity)
			.setIcon(R.drawable.ic_launcher)
			.setTitle(android.R.string.dialog_alert_title)
			.setMessage(R.string.dialog_delete_locations_text)
			.setNegativeButton(android.R.string.cancel, this)
			.setPositiveButton(android.R.string.ok, this)
			.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(!isAdded())
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onClick - DialogInterface",
					TAG, (long)which);
		else
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// Only the positive button deletes; cancel leaves the selection and the action
				// mode as they are.
				long[] ids = getListView().getCheckedItemIds();
				removeCheckedItems(ids);
				System.out.println("finish");
				actionMode.finish();
				break;
		}
	}
}
