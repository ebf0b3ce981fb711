/*
 * Shows a navigation drawer that lists saved locations, plus a child container that receives a
 * FragmentWeather once the selected location's row is bound. The list comes from a CursorLoader
 * over DataProvider and is collapsed to one row per location id. Tapping a row marks that location
 * selected in the locations table and raises mReplaceFragment. When the drawer finishes closing,
 * that flag restarts the loader and notifies the weather URIs so their observers requery.
 * onViewCreated must build the drawer toggle and adapter before onActivityCreated syncs the toggle
 * and starts the loader; menu and footer actions delegate to MainActivity.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ResourceCursorAdapter;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.service.weather.UpdateSingleServiceWeather;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.FormatFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LocationFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.util.ArrayList;
import java.util.List;

public class FragmentMain extends FragmentSearchContainer implements LoaderManager.LoaderCallbacks<Cursor>,AdapterView.OnItemClickListener,View.OnClickListener{

	private static final String TAG = "FragmentMain";	
	private static final int REQUEST_PREFERENCE_ACTIVITY = 23657;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	
	private MainActivity activity;
	private ListView listView;	
	private NavigationAdapter navigationAdapter;	
	/**
	 * Adapter position to real cursor row, keeping only the first row of each distinct location
	 * id; rebuilt on every load and read by the CursorWrapper in onLoadFinished.
	 */
	private List<Integer> listPositions;
	private View drawer;
	/**
	 * Set by selectLocation and consumed in onDrawerClosed, so the list reload and change
	 * notifications run once, after the drawer has closed.
	 */
	private boolean mReplaceFragment = false;	
	
	/**
	 * Drawer footer item; bindView writes the selected location's last update time into it.
	 */
	private TextView tvLastUpdate;	
	
	public FragmentMain() {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Assigned before super so later callbacks can use it; attaching to any activity other
		// than MainActivity throws ClassCastException here.
		this.activity = (MainActivity)activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and depends on activity, which onAttach has already set.
		activity.checkThemeChanged();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		return inflater.inflate(R.layout.fragment_main, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);
		// Must run before onActivityCreated, which calls mDrawerToggle.syncState and starts the
		// loader that fills navigationAdapter.
		initNavigationDrawer(view);
        super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);
		// Brings the toggle indicator in line with the drawer's current open or closed state.
		mDrawerToggle.syncState();
		activity.initActionBar(); 
		ActionBar actionBar = activity.getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setTitle(R.string.app_name);
		this.setHasOptionsMenu(true);
		activity.supportInvalidateOptionsMenu();
		// restartLoader discards any earlier loader with this id, so each activity creation
		// queries the location list again.
		getLoaderManager().restartLoader(Utilities.LOADER_SLIDING_MENU_LIST, null, this);		
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		// Search is hidden while the drawer is open; the toggle's open and close callbacks
		// invalidate the menu so this check runs again after each change.
		if(mDrawerLayout.isDrawerOpen(drawer)) {
			menu.findItem(R.id.menu_item_search_menu).setVisible(false);
		}else {
			menu.findItem(R.id.menu_item_search_menu).setVisible(true);
		}
	}
	
	@Override
	public void onKeyMenu() {
		// menu is inherited from the superclass; the overflow item is opened only if the menu
		// exists and contains it.
		if(menu != null) {
			MenuItem item = menu.findItem(R.id.menu_item_options_menu);
			if(item != null) {
				menu.performIdentifierAction(R.id.menu_item_options_menu, Menu.FLAG_ALWAYS_PERFORM_CLOSE);
			}
		}
	}
	
	@Override
	public void onDestroyOptionsMenu() {
		// With the indicator disabled, the home case in onOptionsItemSelected no longer opens or
		// closes the drawer.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		super.onDestroyOptionsMenu();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for every handled item; only the default case asks the superclass.
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			//Drawer responds to the home button.
			 if(mDrawerToggle.isDrawerIndicatorEnabled() ) {
				 if(mDrawerLayout.isDrawerVisible(Gravity.START)) {
					 mDrawerLayout.closeDrawer(Gravity.START);
				 }else {
					 mDrawerLayout.openDrawer(Gravity.START);
				 }
				 
			 }
			break;
		case R.id.menu_item_graph:
			activity.onDialog(getString(R.string.not_yet));
			break;
		case R.id.menu_item_market:
			activity.replaceFragment(Utilities.FragmentType.FRAGMENT_MARKET);
			break;
		case R.id.menu_item_location_list:
			activity.replaceFragment(Utilities.FragmentType.FRAGMENT_LOCATION_LIST, null);
			break;
		case R.id.menu_item_preferences:
			activity.replaceFragment(Utilities.FragmentType.FRAGMENT_PREFERENCE);
			break;
		case R.id.menu_item_refresh:
			// A refresh starts the update service only when online; otherwise a short toast is
			// shown.
			if(LocationFactory.isOnline(activity)) {
				IntentFactory.startUpdateServiceWeather(activity);
			}else {				
				Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show();			
			}			
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	

	@Override
	public void onClick(View view) {
		// Locking closed also closes an open drawer, and onDrawerClosed unlocks it again, so every
		// footer tap leaves the drawer usable afterwards.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		switch (view.getId()) {
		case R.id.fragment_main_drawer_item_tv_feedback:
			activity.reportBug();
			break;
		case R.id.fragment_main_drawer_item_tv_last_update:
			activity.startDataUpdate();
			break;
		case R.id.fragment_main_drawer_item_tv_settings:
			activity.replaceFragment(Utilities.FragmentType.FRAGMENT_PREFERENCE);
			break;
		case R.id.fragment_main_drawer_item_tv_shop:
			activity.replaceFragment(Utilities.FragmentType.FRAGMENT_MARKET);
			break;
		}
	}
	
	/**
	 * Two updates keep a single selected flag: the first clears lo_isSelected on every row (no
	 * where clause), the second sets it on the row whose _id matches selectedId. position is not
	 * read.
	 */
	private void selectLocation(long selectedId, int position) {
		mReplaceFragment = true;

		ContentResolver resolver = activity.getContentResolver();
		
		//Set all items to non-selected.
		ContentValues values = new ContentValues();
		// The same ContentValues is reused; the second put replaces this key, so the second update
		// writes only true.
		values.put("lo_isSelected", false);
		resolver.update(DataProvider.URI_TABLE_LOCATIONS, values, null, null);
		
		//Set current item to Selected.
		values.put("lo_isSelected", true);
		String where = BaseColumns._ID + "=?";
		String[] whereArgs = new String[]{String.valueOf(selectedId)};
		resolver.update(DataProvider.URI_TABLE_LOCATIONS, values, where, whereArgs);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		
		// Rows are ordered with selected locations first, so row 0 is the current selection
		// whenever one exists. Tapping it selects only when no location is selected yet; any other
		// row always clears the cached condition code and selects.
		if(position == 0) {			
			if(!UpdateSingleServiceWeather.isAnyLocationSelected(activity.getContentResolver())) {
				//Remove old condition code image if exists.
				prefs.edit().remove("key_condition.jpg_code").commit();		
				selectLocation(id,position);
			}
		}else {
			//Remove old condition code image if exists.
			prefs.edit().remove("key_condition.jpg_code").commit();		
			selectLocation(id,position);
		}
		
		// Closing fires onDrawerClosed, which performs the reload if selectLocation raised the
		// flag.
		mDrawerLayout.closeDrawer(Gravity.START);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);
		Loader<Cursor> loader = null;
		
		// If the fragment is not added, an event is reported and no loader is created.
		if(!this.isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onCreateLoader", "FragmentMain", (long) id);
			return null;
		}
		
		switch (id) {
			case Utilities.LOADER_SLIDING_MENU_LIST:									
				// The _id alias supplies the column that CursorAdapter requires and that the
				// dedupe loop in onLoadFinished reads.
				String[] PROJECTION = new String[] {								
						"lo_._id AS _id",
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
						"cho_windy"
					};
			
			
				// Sorted with the selected location first, then geolocated ones.
				loader = new CursorLoader(
						activity,
						DataProvider.URI_SLIDING_MENU_LIST,								
						PROJECTION,
						null,
						null,
						"lo_isSelected DESC, lo_isGeoLocation DESC"
					);					
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());
		
		if(!this.isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onLoadFinished", "FragmentMain", (long) loader.getId());
			return;
		}

		switch (loader.getId()) {
			case Utilities.LOADER_SLIDING_MENU_LIST:
				// The provider can return several rows for one location. Example: ids 5, 5, 7 at
				// rows 0, 1, 2 give listPositions [0, 2] and a count of 2. The contains check
				// scans the list, so cost grows quadratically with the row count.
				List<Long> listIds = new ArrayList<Long>();
				listPositions = new ArrayList<Integer>();
				
				// Keep only the first row of each location id.
				data.moveToFirst();
				while(!data.isAfterLast()) {
					final long id = data.getLong(data.getColumnIndex(BaseColumns._ID));
					if(!listIds.contains(id)){
						listIds.add(id);
						listPositions.add(data.getPosition());
					}
					
					data.moveToNext();
				}
				
				// Exposes only the kept rows: getCount returns their number, and moveToPosition
				// maps adapter position 1 to real row 2 in the example above.
				CursorWrapper cursorWrapper = new CursorWrapper(data) {
					
					@Override
					public int getCount() {
						return listPositions.size();
					}
					
					@Override
					public boolean moveToPosition(int position) {
						return super.moveToPosition(listPositions.get(position));
					}
				};			
				
				// changeCursor also closes the adapter's previous cursor.
				navigationAdapter.changeCursor(cursorWrapper);
				break;
		}
	}	

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
		switch (loader.getId()) {
		case Utilities.LOADER_SLIDING_MENU_LIST:
			// Drops the adapter's cursor before the loader releases it.
			navigationAdapter.changeCursor(null);
			break;
		}
	}
	
	private void initNavigationDrawer(View view) {		
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.fragment_main_dl_drawer_layout);	
        
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		TypedValue resolvedAttr = new TypedValue();
		// Resolves the drawer icon from the current theme, so the icon follows the theme chosen in
		// onCreate.
		activity.getTheme().resolveAttribute(R.attr.navigationDrawerIcon, resolvedAttr , true);		
		    
        mDrawerToggle = new ActionBarDrawerToggle(activity,mDrawerLayout,resolvedAttr.resourceId,R.string.drawer_open,R.string.drawer_close) {
          
        	public void onDrawerOpened(View drawerView) {
	            // Invalidating makes onCreateOptionsMenu run again and hide the search item.
	            activity.supportInvalidateOptionsMenu();
	            super.onDrawerOpened(drawerView);
	        }

	        public void onDrawerClosed(View view) {	        	
	            if(mReplaceFragment) {	            	
	            	mReplaceFragment = false;
	            	// The reload runs here, once the drawer has closed, and reads the new
	            	// selection order.
	            	getLoaderManager().restartLoader(Utilities.LOADER_SLIDING_MENU_LIST, null , FragmentMain.this);
	            	
	            	
	            	//Update each Fragment.	            	
	            	ContentResolver resolver = activity.getContentResolver();
	            	// Observers on these URIs requery, so the weather screens switch to the newly
	            	// selected location.
	            	resolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_DAILY, null);
	            	resolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_HOURLY, null);
	            	resolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN, null);	            	
	            	resolver.notifyChange(DataProvider.URI_CHANCES_CIRCLES, null);	            	
	            	resolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN_FORECAST, null);
	            	
	            }
	                       
	            activity.supportInvalidateOptionsMenu();	            
	            // Reverses the lock that onClick sets for footer items.
	            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	            super.onDrawerClosed(view);
	        }
       };
       
       // The toggle must be the drawer listener for its open and close overrides to run.
       mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		// Starts without a cursor; onLoadFinished supplies the deduplicated wrapper.
		navigationAdapter = new NavigationAdapter(activity, R.layout.slidingmenu_expanded);
		
		drawer = view.findViewById(R.id.fragment_main_dv_drawer);
			
        TextView fragment_main_drawer_item_tv_settings = (TextView)view.findViewById(R.id.fragment_main_drawer_item_tv_settings);
        TextView fragment_main_drawer_item_tv_shop = (TextView)view.findViewById(R.id.fragment_main_drawer_item_tv_shop);
        tvLastUpdate = (TextView)view.findViewById(R.id.fragment_main_drawer_item_tv_last_update);        
                
        tvLastUpdate.setTypeface(FontCustom.getFont(activity, SystemData.FontType.MEDIUM),Typeface.NORMAL);        
        fragment_main_drawer_item_tv_settings.setTypeface(FontCustom.getFont(activity,SystemData.FontType.MEDIUM),Typeface.NORMAL);
        fragment_main_drawer_item_tv_shop.setTypeface(FontCustom.getFont(activity,SystemData.FontType.MEDIUM),Typeface.NORMAL);        
        
        tvLastUpdate.setOnClickListener(this);
        fragment_main_drawer_item_tv_settings.setOnClickListener(this);
        view.findViewById(R.id.fragment_main_drawer_item_tv_feedback).setOnClickListener(this);
        fragment_main_drawer_item_tv_shop.setOnClickListener(this);
        
        listView = (ListView) view.findViewById(R.id.fragment_main_drawer_item_lv_list);
        listView.setAdapter(navigationAdapter);
        listView.setOnItemClickListener(this);
        
	}
	
	/**
	 * Uses the same drawer view that onCreateOptionsMenu checks.
	 */
	public boolean isDrawerOpen() {
		return mDrawerLayout.isDrawerOpen(drawer);
	}
	
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(drawer);
	}
	
	/**
	 * Inner class, so bindView reads the fragment's activity, resources and tvLastUpdate; it
	 * registers a content observer on each cursor it is given.
	 */
	private class NavigationAdapter extends ResourceCursorAdapter{
		
		public NavigationAdapter(Context context, int layout) {
			super(context, layout, null, FLAG_REGISTER_CONTENT_OBSERVER);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			
			// Flags are stored as integers, where 1 means true.
			final boolean isSelected = cursor.getInt(cursor.getColumnIndex("lo_isSelected")) == 1;
			final boolean isWeatherLocation = cursor.getInt(cursor.getColumnIndex("lo_isWeatherData")) == 1;
		
			final String citytv = cursor.getString(cursor.getColumnIndex("lo_name"));
			TextView tvLocation = (TextView)view.findViewById(R.id.fragment_main_drawer_item_tv_location);
			TextView tvGeo = (TextView)view.findViewById(R.id.fragment_main_drawer_item_tv_geo);
			
			TextView tvCondition = (TextView)view.findViewById(R.id.fragment_main_drawer_item_tv_condition);
			tvGeo.setTypeface(FontCustom.getFont(activity,SystemData.FontType.CONDENSED));
			tvCondition.setTypeface(FontCustom.getFont(activity,SystemData.FontType.REGULAR));
			
			//set indicator color
			View vIndicator = view.findViewById(R.id.fragment_main_drawer_item_v_indicator);
			if(isWeatherLocation) {
				vIndicator.setBackgroundColor(getResources().getColor(R.color.ics_blue_light));
			}else {
				vIndicator.setBackgroundColor(getResources().getColor(R.color.ics_orange_light));
			}
			
			// The selected row also fills the footer's last-update text and makes sure the weather
			// fragment exists. Rebinding happens on every redraw, but the fragment is added only
			// while the container is empty, so it is never stacked.
			if(isSelected) {
				tvLocation.setTypeface(FontCustom.getFont(activity, SystemData.FontType.MEDIUM),Typeface.NORMAL);
				
				long lastUpdateMillis = cursor.getLong(cursor.getColumnIndex("lo_lastUpdate"));
				SystemData systemData = activity.getSystemData();
				// lo_lastUpdate is read as epoch milliseconds and formatted with the system date
				// plus an hour text that follows the 12-hour and leading-zero settings.
				final String hourText  = FormatFactory.formatTimeHourText(lastUpdateMillis, systemData.is12HourFormat(),systemData.isHourWithoutZero());
				tvLastUpdate.setText(systemData.getSystemDate(lastUpdateMillis) + " " + hourText);
				
				FragmentManager fm = getChildFragmentManager();
				
				Fragment fragment = fm.findFragmentById(R.id.fragment_main_container);
				
				if(fragment == null) {
					fragment = FragmentWeather.instantiate(activity, FragmentWeather.class.getName());						
					FragmentTransaction t = fm.beginTransaction();
					t.replace(R.id.fragment_main_container,fragment, FragmentWeather.class.getName());
					t.commit();
				}
				
			}else {
				tvLocation.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));
			}
			
			tvLocation.setText(citytv);
			
			// The geo marker is shown only for geolocated rows.
			final boolean isGeolocation = cursor.getInt(cursor.getColumnIndex("lo_isGeoLocation")) == 1;
			if(isGeolocation) {
				tvGeo.setVisibility(View.VISIBLE);
			}else {
				tvGeo.setVisibility(View.GONE);
			}
			
			SystemData systemData = activity.getSystemData();
			int conditionCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
			String condtition = ConditionTextFactory.getWWOCondition(activity, conditionCode);
						
			// Builds the temperature with its unit, followed by a comma and the condition text for
			// the condition code.
			final String temp = UnitsFactory.addTempUnit(
							cursor.getInt(cursor.getColumnIndex("co_temp")),										
							systemData.isImperialUnits()) + ", " + condtition;
			tvCondition.setText(temp);			
		}
		
		
		/**
		 * Sizes the drawable to a square of the dimension's pixel size and places it above the
		 * text; explicit bounds are needed because setCompoundDrawables uses the bounds as set.
		 */
		private void setCompoundDrawable(TextView textView,int resId) {
			final Drawable drawableCondition = getResources().getDrawable(resId);
			int size = getResources().getDimensionPixelSize(R.dimen.tfs_dimmension_35dp);        
	        drawableCondition.setBounds(0, 0, size,size);
			textView.setCompoundDrawables(null,drawableCondition,null, null);
		}
	}
	
}
