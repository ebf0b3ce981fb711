/*
 * Runs a first-start tutorial as a paged view that moves only through its Back and Next buttons,
 * because every touch on the pager and its indicator is consumed. Each page change swaps the
 * button labels, opens the weather search on the location page when geolocation is off, and clears
 * the first-visit flag on the last page. Next on the location page either starts a geolocated
 * weather update or waits for manual mode. Next past the last page starts a loader chain: widget
 * theme ids are read, their basic rows get SystemData's unit, date and hour formats, and then the
 * main screen, tutorial removal or widget configuration follows.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.WeatherloveCoreApplication;
import com.dorneno.weatherlove.core.db.DatabaseFactory;
import com.dorneno.weatherlove.core.service.weather.LocationServiceWeather;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LocationFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.TypefaceFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.fragment.activity.tutorial.FragmentAdapterTutorial;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.pagerindicator.CirclePageIndicator;

public class FragmentTutorial extends FragmentSearchContainer implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener {
	private final static String TAG = "FragmentTutorial";
	
	/**
	 * Set by the cast in onAttach, so the host must be a ContainerActivity or attaching throws
	 * ClassCastException.
	 */
	private ContainerActivity activity;
	/**
	 * Assigned only in onActivityCreated; onPageSelected and onClick read it, so they depend on
	 * that callback having run first.
	 */
	private SystemData systemData;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	
	private ViewPager pager;
	private CirclePageIndicator mIndicator;
	
	private Button buttonNext;
	private Button buttonBack;
	
    /**
     * title, back, cancel and next are built once in onActivityCreated and reused by
     * onPageSelected and onResume as labels; onDestroy drops them.
     */
    SpannableString title;
    SpannableString subtitle;
    SpannableString back;
    SpannableString cancel;
    SpannableString next;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (ContainerActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		
		View view = null;
		
		// If inflation fails, the error is reported, the activity is finished and null is
		// returned, so no view setup follows.
		try {
			view = inflater.inflate(R.layout.fragment_tutorial, container, false);
		} catch(Exception e) {
			activity.getWeaterApplication().sendException(TAG, e, true);
			activity.finish();
		}
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);
		
		pager = (ViewPager) view.findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		// The Cancel id serves as Back and the Ok id as Next; onClick switches on these same two
		// ids.
		buttonBack = (Button) view.findViewById(R.id.BtnColorPickerCancel);
		buttonNext = (Button) view.findViewById(R.id.BtnColorPickerOk);
		
		buttonBack.setOnClickListener(this);
		buttonNext.setOnClickListener(this);
		
		mIndicator.setOnPageChangeListener(this);
		
		// onTouch returns true, so swipes on the pager and indicator are swallowed and pages
		// change only through the buttons.
		pager.setOnTouchListener(this);
		mIndicator.setOnTouchListener(this);
		
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
		
		swipeRefreshLayout.setColorScheme(R.color.blue, R.color.blue, R.color.white, R.color.blue);
		// Pull-to-refresh is off here; the spinner shows only when setRefreshing is called.
		swipeRefreshLayout.setEnabled(false);
		
		// Needs pager and mIndicator already looked up above.
		initFragments();
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Looks the layout up again from the current view, and does nothing when the view is gone or
	 * has no swipe layout.
	 */
	public void setRefreshing(boolean isRefreshing) {
		View view = getView();
		
		if(view != null) {
			swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
			
			if(swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(isRefreshing);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		title = null;
		next = null;
	    cancel = null;
	    back = null;
	    
	    super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setTutorial(true);
		
		systemData = activity.getSystemData();
		
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		activity.getSupportActionBar().setHomeButtonEnabled(false);
		
		title = new SpannableString(getString(R.string.app_name));
		Context appContext = activity.getApplicationContext();
		
		title.setSpan(new TypefaceFactory(appContext, SystemData.FontType.REGULAR), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		cancel = new SpannableString(getString(android.R.string.cancel));
		cancel.setSpan(new TypefaceFactory(appContext, SystemData.FontType.LIGHT), 0, cancel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		back = new SpannableString(getString(R.string.back));
		back.setSpan(new TypefaceFactory(appContext, SystemData.FontType.LIGHT), 0, back.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.setActionBarTitle(title);
		
		// Next is upper-cased and bold, while Cancel and Back use the light font.
		next = new SpannableString(getString(R.string.next).toUpperCase());
		next.setSpan(new TypefaceFactory(appContext, SystemData.FontType.BOLD), 0, next.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		buttonNext.setText(next);
		// The tutorial opens on the first page, where Back acts as Cancel.
		buttonBack.setText(cancel);
		
		activity.setTutorialRunning(true);
		activity.hideProgressBar();
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		System.out.println("activity.isInManualMode(): " + activity.isInManualMode());
		
		// Coming back in manual mode while on page two moves on to page three and resets manual
		// mode, so the jump happens once.
		if(activity.isInManualMode() && pager.getCurrentItem() == FragmentAdapterTutorial.FRAGMENT_TWO) {
			pager.setCurrentItem(FragmentAdapterTutorial.FRAGMENT_THREE, true);
			
			activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			activity.setActionBarTitle(title);
			
			activity.setInManualMode(false);
		}
		
		super.onResume();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);
		
		// A detached fragment only reports the event and returns null, so no load runs.
		if(!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onCreateLoader", "FragmentTutorial", (long)id);
		} else {
			switch(id) {
				case Utilities.LOADER_UPDATE_WIDGET_THEME_TFS: {
					String[] projection = {"_id"};
					// Matches rows whose theme type is either of the two constants, giving e.g.
					// "twt_themeType IN ( 'A', 'B')" for type names A and B.
					String selection = "twt_themeType IN ( '" + SystemData.WidgetThemeType.TFS_LAST_USED + "', '" +
															SystemData.WidgetThemeType.TFS_THEME + "')";
					
					loader = new CursorLoader(activity, DataProvider.URI_TABLE_WIDGET_THEME, projection, selection, null, null);
				} break;
				
				case Utilities.LOADER_LOCATION_COUNT: {
					String[] projection = {"_id"};
					
					loader = new CursorLoader(activity, DataProvider.URI_TABLE_LOCATIONS, projection, null, null, null);
				} break;
			}
		}
		
		// Any id other than the two handled cases also yields null.
		return loader;	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());
		
		if(!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onLoadFinished", "FragmentTutorial", (long)loader.getId());
		} else {
			switch(loader.getId()) {
				case Utilities.LOADER_UPDATE_WIDGET_THEME_TFS:  {
					if(data == null) {
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
					} else if(data.getCount() == 0) {
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
					} else {
						// Joins the theme ids with commas; ids 4 and 9 give "4,9,", and the count
						// check above guarantees at least one id, so removing the last character
						// is safe and leaves "4,9".
						StringBuilder stringBuilder = new StringBuilder();
						
						data.moveToFirst();
						
						while(!data.isAfterLast()) {
							stringBuilder.append(data.getLong(data.getColumnIndex("_id")));
							stringBuilder.append(",");
							
							data.moveToNext();
						}
						
						stringBuilder.deleteCharAt(stringBuilder.length() - 1);
						
						ContentValues values = new ContentValues();
						SystemData systemData = activity.getSystemData();
						
						values.put("twtb_showImperialUnits", systemData.isImperialUnits());
						values.put("twtb_dateFormat", systemData.getDateFormat());
						values.put("twtb_show12HourFormat", systemData.is12HourFormat());
						
						// With the example ids this becomes "twtb_fkWidgetTheme IN ( 4,9)", so
						// every matched theme gets the same unit and format settings.
						String where = "twtb_fkWidgetTheme IN ( " + stringBuilder + ")";
						
						activity.getContentResolver().update(DataProvider.URI_TABLE_WIDGET_THEME_BASIC, values, where, null);
						
						// A configuration host goes on to count saved locations; any other host
						// goes straight to the main screen.
						if(activity.isConfigurationActivity()) {
							getLoaderManager().restartLoader(Utilities.LOADER_LOCATION_COUNT, null, this);
						} else {
							activity.replaceFragment(Utilities.FragmentType.FRAGMENT_MAIN);
						}
					}
				} break;
				
				case Utilities.LOADER_LOCATION_COUNT: {
					if(data == null) {
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
					} else if(data.getCount() == 0) {
						// With no locations the tutorial is removed; with at least one, widget
						// configuration follows.
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
						
						activity.setTutorialRunning(false);
						activity.replaceFragment(Utilities.FragmentType.FRAGMENT_TUTORIAL_REMOVE);
					} else {
						activity.setTutorialRunning(false);
						activity.replaceFragment(Utilities.FragmentType.FRAGMENT_WIDGET_CONFIGURATION_AFTER_TUTORIAL);
						
						data.moveToFirst();
					}
				} break;
			}
		}
		
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Cursors are not held in fields, so a reset only logs.
		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		if(!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onPageSelected", "FragmentTutorial", (long)position);
		} else {
			// Page one labels Back as Cancel and leaves manual mode.
			if(position == FragmentAdapterTutorial.FRAGMENT_ONE) {
				buttonBack.setText(cancel);
				buttonNext.setText(next);
				
				activity.setInManualMode(false);
			} else {
				buttonBack.setText(back);
				buttonNext.setText(next);
			}
			
			// The search view opens only on the location page when geolocation is off and manual
			// mode is not yet set; every other case closes it and restores the title.
			if(position == FragmentAdapterTutorial.FRAGMENT_TWO && !systemData.isWeatherGelolocationUsed() && !activity.isInManualMode()) {		// Location
				expandSearchView(Utilities.SearchType.WEATHER_DATA);
			} else {
				collapseSearchView();
				
				activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				activity.setActionBarTitle(title);
			}
			
			if(position == FragmentAdapterTutorial.FRAGMENT_THREE) {
				activity.setInManualMode(false);
			}
			
			// Reaching the last page marks the first visit as done, counting pages by the pager's
			// attached children.
			if(position == pager.getChildCount() - 1) {
				activity.getSystemData().setFirstVisit(false);
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	
	@Override
	public void onClick(View v) {
		if(!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onClick", "FragmentTutorial", -1l);
		} else {
			switch(v.getId()) {
				case R.id.BtnColorPickerOk: {
					int currentItem = pager.getCurrentItem();
					
					// On the location page Next is gated: with geolocation it needs location
					// access and a network, without it it needs manual mode.
					if(currentItem == FragmentAdapterTutorial.FRAGMENT_TWO) {																	// Location
						if(systemData.isWeatherGelolocationUsed()) {
							if(!LocationFactory.isLocationAccessEnabled(activity)) {
								showToast(activity.getContentResolver(), R.string.location_provider_disabled, DatabaseFactory.ToastType.TOAST_ALERT);
								// break leaves the switch, so the page does not advance after the
								// toast.
								break;
							} else if(!LocationFactory.isOnline(activity)) {
								showToast(activity.getContentResolver(), R.string.no_internet, DatabaseFactory.ToastType.TOAST_ALERT);
								break;
							}
							
							// Forces a location update, then starts the weather service flagged as
							// a first, unforced, non-widget update.
							WeatherloveCoreApplication.forceLocationUpdate(activity, false);
							
							Bundle extras = new Bundle();
							
							extras.putBoolean("com.dorneno.weatherlove.data:is_first_update", true);
							extras.putBoolean("com.dorneno.weatherlove.data:is_update_forced", false);
							extras.putBoolean("com.dorneno.weatherlove.data:is_update_from_widget", false);
							
							activity.startService(IntentFactory.getIntentService(activity, LocationServiceWeather.class, extras));
						} else {
							// Without geolocation, Next stays on this page until the activity is
							// in manual mode.
							if(!activity.isInManualMode()) {
								break;
							}
						}
					}
					
					// With four children, Next on index 3 gives 4, which equals the child count
					// and starts the finishing loader; smaller values just page forward.
					currentItem++;
					
					if(currentItem < pager.getChildCount()) {
						pager.setCurrentItem(currentItem, true);
					} else if(currentItem == pager.getChildCount()) {										// Finish
						// restartLoader makes sure the query runs again even if this loader id ran
						// before.
						getLoaderManager().restartLoader(Utilities.LOADER_UPDATE_WIDGET_THEME_TFS, null, this);
					}
				} break;
					
				case R.id.BtnColorPickerCancel: {
					int currentItem = pager.getCurrentItem();
					
					// Cancel on page one ends the activity as canceled; the index then becomes -1,
					// so the pager is left alone.
					if(currentItem == FragmentAdapterTutorial.FRAGMENT_ONE) {
						activity.setResult(Activity.RESULT_CANCELED);
						activity.finish();
					}
					
					currentItem--;
					
					if(currentItem >= 0) {
						pager.setCurrentItem(currentItem, true);
					}
				} break;
			}
		}
	}
	
	private void initFragments() {
		FragmentAdapterTutorial adapter = new FragmentAdapterTutorial(activity, getChildFragmentManager());
		
		pager.setAdapter(adapter);
		// Keeps up to five pages on each side attached, which the getChildCount() comparisons in
		// onClick and onPageSelected rely on.
		pager.setOffscreenPageLimit(5);
		mIndicator.setViewPager(pager);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every event so the pager and indicator never scroll by touch.
		return true;
	}
	
	private void showToast(ContentResolver resolver, int resId, DatabaseFactory.ToastType toastType) {
		showToast(resolver, getString(resId), toastType);
	}
	
	/**
	 * Logs the text, then asks DatabaseFactory to show it through the given resolver.
	 */
	private void showToast(ContentResolver resolver, String toastText, DatabaseFactory.ToastType toastType) {
		LogFactory.toLog(TAG, LogFactory.TagType.TOAST, toastText);
		com.dorneno.weatherlove.db.DatabaseFactory.requestToast(resolver, toastText, toastType);
	}
}
