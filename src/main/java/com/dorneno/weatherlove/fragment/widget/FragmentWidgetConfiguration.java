/*
 * Builds the widget configuration screen from a tabbed page pager and a preview fragment. The host
 * activity is stored in onAttach and the pager and indicator views are found in onViewCreated.
 * Both are then used in onActivityCreated, which runs after them, to attach the adapter and add
 * the preview. The activity supplies the widget size used by the pages and hides its progress bar
 * once setup is done.
 */
package com.dorneno.weatherlove.fragment.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.LogFactory.TagType;
import com.dorneno.weatherlove.fragment.widget.configuration.FragmentAdapter;
import com.dorneno.weatherlove.view.pagerindicator.TabPageIndicator;
import com.dorneno.weatherlove.widget.WidgetConfigureActivity;

public class FragmentWidgetConfiguration extends Fragment{
	
	static private final String TAG = "FragmentWidgetConfiguration";
	/**
	 * Set in onAttach. The cast means this fragment can only be attached to a
	 * WidgetConfigureActivity; any other host throws ClassCastException.
	 */
	private WidgetConfigureActivity activity;

	private ViewPager pager;
	private TabPageIndicator indicator;

	@Override
	public void onAttach(Activity activity) {
		this.activity = (WidgetConfigureActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, TagType.FRAGMENT_ON_CREATE_VIEW);
		return 	inflater.inflate(R.layout.fragment_widget_configure, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, TagType.FRAGMENT_ON_VIEW_CREATED);
		
		pager = (ViewPager) view.findViewById(R.id.pager);
		// Keeps up to four pages on each side of the current one alive, so configuration pages are
		// not destroyed while the user swipes between tabs.
		pager.setOffscreenPageLimit(4);
		
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		LogFactory.toLog(TAG, TagType.FRAGMENT_ON_ACTIVITY_CREATED);
		
		FragmentManager fm = getFragmentManager();
		// The adapter gets the current widget size, so the set of configuration pages follows the
		// widget being configured.
		pager.setAdapter(new FragmentAdapter(activity,
		                                                                fm, activity.getWidgetSize()));
		
		
		
		  indicator.setViewPager(pager);
		  
		  WidgetFragment fragment = (WidgetFragment) fm.findFragmentById(R.id.fragment_widget_configure);
		  // After the activity is recreated, the fragment manager restores the existing preview.
		  // It is only added when absent, so a second preview is not stacked into the same
		  // container.
		  if (fragment == null) {
			  FragmentTransaction ft = fm.beginTransaction();
			  ft.add(R.id.fragment_widget_configure, WidgetFragment.instantiate(activity, WidgetFragment.class.getName()));
			  ft.commit();
		  }
		 
		
		activity.hideProgressBar();
		super.onActivityCreated(savedInstanceState);
	}
	
}
