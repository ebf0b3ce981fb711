/*
 * Supplies the pages of the widget configuration pager. getCount chooses three or four pages from
 * the widget size, and getItem builds the fragment for each position. getPageTitle labels each
 * page with a string from the context, and getItemId gives each position a fixed id.
 * FragmentPagerAdapter tags each page's fragment as view id plus item id, and the public tag
 * constants repeat that format with the same item ids. The constants therefore match a page's
 * fragment only while getItemId keeps returning those values.
 */
package com.dorneno.weatherlove.fragment.widget.configuration;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class FragmentAdapter extends FragmentPagerAdapter
{

	/*
	 * Static members
	 */
	private static final String VIEW_PAGER_TAG = "android:switcher:2131624124:";

	/**
	 * These positions are shared by getItemId, getItem and getPageTitle. When getCount returns 3
	 * only positions 0 to 2 exist, so the clock background page appears only for the four-page
	 * sizes.
	 */
	private static final int FRAGMENT_WIDGET_BASIC_POSITION = 0;
	private static final int FRAGMENT_WIDGET_THEME_BASIC_POSITION = 1;
	private static final int FRAGMENT_WIDGET_THEME_BACKGROUND_POSITION = 2;
	private static final int FRAGMENT_WIDGET_THEME_CLOCK_BACKGROUND_POSITION = 3;

	// Tags are built like this android:switcher:2131624124:2131624095 <viewID:itemID>
	// - itemID is the value returned by getItemId for the page
	public static final String FRAGMENT_WIDGET_BASIC_TAG = VIEW_PAGER_TAG + "2131624095";
	/**
	 * The suffix of each tag must equal the value getItemId returns for the matching position, or
	 * a lookup by this tag finds no fragment.
	 */
	public static final String FRAGMENT_WIDGET_THEME_BASIC_TAG = VIEW_PAGER_TAG + "2131624092";
	public static final String FRAGMENT_WIDGET_THEME_BACKGROUND_TAG = VIEW_PAGER_TAG + "2131624091";
	public static final String FRAGMENT_WIDGET_THEME_CLOCK_BACKGROUND_TAG = VIEW_PAGER_TAG + "2131624093";

	/*
	 * Members
	 */
	private Context context;
	/**
	 * Read only by getCount, where it decides how many pages the pager exposes.
	 */
	private WidgetFactory.WidgetSize widgetSize;

	public FragmentAdapter( Context context, FragmentManager fm, WidgetFactory.WidgetSize widgetSize )
	{
		super( fm );
		this.context = context;
		this.widgetSize = widgetSize;
	}

	@Override
	public int getCount()
	{
		// A widget size not listed in the switch leaves the count at 0, and the pager then shows
		// no pages.
		int count = 0;

		switch ( widgetSize )
		{
			case WIDGET_1X1_SIMPLE:
			case WIDGET_2X1_SIMPLE:
			case WIDGET_4X1_SIMPLE:
			case WIDGET_4X4_SIMPLE:
				count = 3;
				break;

			case WIDGET_4X1_CLOCK_ONE_CITY:
			case WIDGET_4X2_CLOCK_ONE_CITY:
			case WIDGET_4X2_CLOCK_TWO_CITY:
			case WIDGET_4X2_CLOCK_LOCKSCREEN:
			case WIDGET_4X4_CALENDAR:
				count = 4;
				break;
		}

		return count;
	}

	@Override
	public long getItemId( int position )
	{
		// Returning a fixed id per position, instead of the default, makes the fragment tag of
		// each page equal the constants above.
		switch ( position )
		{
			case FRAGMENT_WIDGET_BASIC_POSITION:
				return 2131624095L;

			case FRAGMENT_WIDGET_THEME_BASIC_POSITION:
				return 2131624092L;

			case FRAGMENT_WIDGET_THEME_BACKGROUND_POSITION:
				return 2131624091L;

			case FRAGMENT_WIDGET_THEME_CLOCK_BACKGROUND_POSITION:
				return 2131624093L;

			default:
				// Positions beyond 3 fall back to FragmentPagerAdapter's default id, which is the
				// position itself.
				return super.getItemId( position );
		}
	}

	@Override
	public Fragment getItem( int position )
	{
		// A position outside 0 to 3 returns null.
		Fragment fragment = null;

		switch ( position )
		{
			case FRAGMENT_WIDGET_BASIC_POSITION:
				// Fragment.instantiate creates the page from its class name with no arguments;
				// state comes from the hosting activity once attached.
				fragment = FragmentWidgetBasic.instantiate( context, FragmentWidgetBasic.class.getName() );
				break;

			case FRAGMENT_WIDGET_THEME_BASIC_POSITION:
				fragment = FragmentWidgetThemeBasic.instantiate( context, FragmentWidgetThemeBasic.class.getName() );
				break;

			case FRAGMENT_WIDGET_THEME_BACKGROUND_POSITION:
				fragment = FragmentWidgetThemeBackground.instantiate( context, FragmentWidgetThemeBackground.class.getName() );
				break;

			case FRAGMENT_WIDGET_THEME_CLOCK_BACKGROUND_POSITION:
				fragment = FragmentWidgetThemeClockBackground.instantiate( context, FragmentWidgetThemeClockBackground.class.getName() );
				break;
		}

		return fragment;
	}

	@Override
	public CharSequence getPageTitle( int position )
	{
		// A position outside 0 to 3 yields an empty title.
		String title = new String();

		switch ( position )
		{
			case FRAGMENT_WIDGET_BASIC_POSITION:
				title = context.getString( R.string.basic );
				break;

			case FRAGMENT_WIDGET_THEME_BASIC_POSITION:
				title = context.getString( R.string.settings );
				break;

			case FRAGMENT_WIDGET_THEME_BACKGROUND_POSITION:
				title = context.getString( R.string.widget );
				break;

			case FRAGMENT_WIDGET_THEME_CLOCK_BACKGROUND_POSITION:
				title = context.getString( R.string.clock );
				break;
		}

		return title;
	}
}
