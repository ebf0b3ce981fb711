/*
 * Feeds the tutorial pager: the adapter reports four pages and, for the position the pager asks
 * for, creates a new tutorial fragment with Fragment.instantiate, which builds it from its class
 * name through its no-argument constructor.
 */
package com.dorneno.weatherlove.fragment.activity.tutorial;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapterTutorial extends FragmentPagerAdapter {

	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	public static final int FRAGMENT_THREE = 2;
	public static final int FRAGMENT_FOUR = 3;
	/**
	 * Shares the value 3 with FRAGMENT_FOUR, so position 3 is built as FragmentTutorialFive.
	 */
	public static final int FRAGMENT_FIVE = 3;
	public static final int FRAGMENT_SIX = 4;

	private static final int COUNT = 4;
	private Context context;

	public FragmentAdapterTutorial(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		// Only positions 0 to 3 match a case; any other index returns null.
		switch (i) {
		case FRAGMENT_ONE: {
			fragment = FragmentTutorialOne.instantiate(context, FragmentTutorialOne.class.getName());
			break;
		}
		case FRAGMENT_TWO: {
			fragment = FragmentTutorialTwo.instantiate(context, FragmentTutorialTwo.class.getName());
			break;
		}
		case FRAGMENT_THREE: {
			fragment = FragmentTutorialThree.instantiate(context, FragmentTutorialThree.class.getName());
			break;
		}
		case FRAGMENT_FIVE: {
			fragment = FragmentTutorialFive.instantiate(context, FragmentTutorialFive.class.getName());
			break;
		}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

}
