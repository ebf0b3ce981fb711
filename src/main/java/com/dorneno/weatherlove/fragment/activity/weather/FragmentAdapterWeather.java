package com.dorneno.weatherlove.fragment.activity.weather;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorneno.weatherlove.R;

/**
 * <p>This class is used as the {@link FragmentPagerAdapter} in the {@link FragmentWeather}</p>
 * 
 */
public class FragmentAdapterWeather extends FragmentPagerAdapter {
	/**
	 * Must match the number of cases in getItem and getTag; positions outside 0 to 2 yield null
	 * from both.
	 */
	private static final int COUNT = 3;
	public static final int FRAGMENT_MAIN = 0;

	public static final int FRAGMENT_LEFT = 1;
	public static final int FRAGMENT_RIGHT = 2;

	private Context context;
	/**
	 * Matches the tag FragmentPagerAdapter gives its pages, "android:switcher:" plus container id
	 * plus item id; item id equals position here because getItemId is not overridden.
	 */
	private static final String FRAGMENT_TAG= "android:switcher:"+ R.id.pager +":";

	/**
	 * <p>Constructor</p>
	 * @param context Instance of the {@link Context}
	 * @param fm Instance of the {@link FragmentManager}
	 */
	public FragmentAdapterWeather(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		switch (position) {
		case FRAGMENT_MAIN:
			f = FragmentWeatherMain.instantiate(context, FragmentWeatherMain.class.getName());

			break;
		case FRAGMENT_LEFT:
			f = FragmentWeatherDayForecast.instantiate(context, FragmentWeatherDayForecast.class.getName());
			break;
		case FRAGMENT_RIGHT:
			f = FragmentWeatherHourForecast.instantiate(context, FragmentWeatherHourForecast.class.getName());
			break;

		}

		return f;
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	/**
	 * <p>This method will provide tag based index of the {@link FragmentWeather}'s {@link ViewPager}</p>
	 * @param position the position index of the {@link ViewPager} of {@link FragmentWeather}'s.
	 * @return the tag of the pager specified by the position.
	 */
	public static final String getTag(int position) {
		String tag= null;
		switch (position) {
		case FRAGMENT_MAIN:
			tag= FRAGMENT_TAG+FRAGMENT_MAIN;

			break;
		case FRAGMENT_LEFT:
			tag= FRAGMENT_TAG+FRAGMENT_LEFT;
			break;
		case FRAGMENT_RIGHT:
			tag= FRAGMENT_TAG+FRAGMENT_RIGHT;
			break;
	}
		return tag;
	}



}
