/*
 * Shows weather pages in a vertical pager whose first page has a transparent action bar and
 * pull-to-refresh. Moving to any other page restores the theme's action bar background and turns
 * refresh off. A pull calls the activity's startDataUpdate, and the activity stops the spinner
 * through setRefreshing. getFragmentDayForecast finds the page at index 1 by its child fragment
 * tag.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.fragment.activity.weather.FragmentAdapterWeather;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class FragmentWeather extends Fragment implements ViewPager.OnPageChangeListener {
	private final static String TAG = "FragmentWeather";
	/**
	 * Page selected on creation and the only page with a transparent action bar and refresh
	 * enabled.
	 */
	private final static int PAGER_INDEX_DEFAULT = 0;
	
	private MainActivity activity;
	
	private VerticalViewPager pager;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (MainActivity) activity;
		
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		
		// Clears the action bar background to match the default page shown first.
		activity.getSupportActionBar().setBackgroundDrawable(null);
		
		return inflater.inflate(R.layout.fragment_weather, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		pager = (VerticalViewPager) view.findViewById(R.id.pager);
		
		FragmentAdapterWeather adapter = new FragmentAdapterWeather(activity, getChildFragmentManager());
        
		pager.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive, so their fragments stay
		// findable by tag.
		pager.setOffscreenPageLimit(3);
		pager.setCurrentItem(PAGER_INDEX_DEFAULT);
		pager.setOnPageChangeListener(this);
		
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
		swipeRefreshLayout.setColorScheme(R.color.blue, R.color.blue, R.color.white, R.color.blue);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				activity.startDataUpdate();
			}
		});
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * Looks the layout up again from the current view, and does nothing if the view is gone.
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
	
	public Fragment getFragmentDayForecast() {
		FragmentManager manager = this.getChildFragmentManager();
		
		// Builds the tag "android:switcher:<pager id>:1", the form FragmentPagerAdapter gives its
		// items; returns null if no child fragment has that tag.
		return manager.findFragmentByTag("android:switcher:" + pager.getId() + ":1");
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageSelected(int position) {
		if(position == PAGER_INDEX_DEFAULT) {
			activity.getSupportActionBar().setBackgroundDrawable(null);
			swipeRefreshLayout.setEnabled(true);
		} else {
			TypedValue outValue = new TypedValue();
			// Resolves the theme's actionBarBackground attribute to a drawable resource id for the
			// action bar.
			activity.getTheme().resolveAttribute(R.attr.actionBarBackground, outValue, true);
			
			activity.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(outValue.resourceId));
			// Refresh is off away from the first page, so swipes there cannot start a data update.
			swipeRefreshLayout.setEnabled(false);
		}
	}
	
}
