/*
 * Shows a list and adds a search action to the options menu, passing search requests to the host
 * ContainerActivity. It registers itself as the activity's search listener in onResume and removes
 * itself in onPause, so onKeySearch reaches it only while it is resumed. Each menu callback first
 * checks isAdded; when the fragment is detached, it reports an event through the application and
 * declines. Picking a search item expands the activity's search view for weather data, or for
 * marine data when a particular market entry is purchased; without that purchase it shows a dialog
 * instead.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.Utilities;

public class FragmentListSearchContainer extends ListFragment implements
	ContainerActivity.onSearchListener, MenuItemCompat.OnActionExpandListener {
    private static final String TAG = "FragmentListSearchContainer";
    protected Menu menu;
    private ContainerActivity activity;

    @Override
    public void onAttach(Activity activity) {
	// Throws ClassCastException if the host is not a ContainerActivity.
	this.activity = (ContainerActivity) activity;
	super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);
	setHasOptionsMenu(true);
	super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
	activity.setOnSearchListener(this);
	super.onResume();
    }

    @Override
    public void onPause() {
	// Clears the listener set in onResume so the activity holds no callback to a paused fragment.
	activity.setOnSearchListener(null);
	super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	// onKeySearch and onOptionsItemSelected both look up this id.
	final MenuItem menuItemSearch = menu.add(0, R.id.menu_item_search_menu, 0, R.string.locations);
	menuItemSearch.setIcon(R.drawable.ic_menu_search);
	MenuItemCompat.setShowAsAction(menuItemSearch, MenuItem.SHOW_AS_ACTION_IF_ROOM |
		MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	MenuItemCompat.setOnActionExpandListener(menuItemSearch, this);
	// Kept for onKeySearch and expandSearchView; it stays null until the menu is first created,
	// which onKeySearch checks.
	this.menu = menu;
	super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onKeySearch() {
	if (this.menu != null) {
	    final MenuItem mi = this.menu.findItem(R.id.menu_item_search_menu);
	    if (mi != null) {
		// Runs the search item as if the user had picked it, which leads to onOptionsItemSelected
		// and expands the weather search.
		this.menu.performIdentifierAction(R.id.menu_item_search_menu, Menu.FLAG_ALWAYS_PERFORM_CLOSE);
	    }
	}
    }

    @Override
    public void onKeyMenu() {
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
	boolean isAdded = isAdded();
	if (!isAdded) {
	    activity.getWeaterApplication().sendEvent(
		    "Fragment.notAdded",
		    "onMenuItemActionExpand", TAG, -1L);
	    return false;
	}
	return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
	boolean isAdded = isAdded();
	if (!isAdded) {
	    activity.getWeaterApplication().sendEvent(
		    "Fragment.notAdded",
		    "onMenuItemActionCollapse", TAG, -1L);
	    return false;
	}
	// Removes the item's action view when it collapses; returning true lets the collapse go ahead.
	MenuItemCompat.setActionView(item, null);
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean isAdded = isAdded();
	if (!isAdded) {
	    activity.getWeaterApplication().sendEvent(
		    "Fragment.notAdded",
		    "onOptionsItemSelected", TAG, -1L);
	    return false;
	}
	switch (item.getItemId()) {
	// The generic search item and the weather item both lead to a weather search.
	case R.id.menu_item_search_menu:
	case R.id.menu_item_search_weather:
	    activity.expandSearchView(menu, Utilities.SearchType.WEATHER_DATA);
	    break;
	case R.id.menu_item_search_marine:
	    // check whether has purchase or not
	    boolean hasPurchase = false;
	    // A null map, a missing entry or an entry that is not purchased all count as no purchase.
	    if (activity.listMarket != null
		    && activity.listMarket.get("b4706854a82cd4a75e566617987ab0e066027f7b17d8c64ee977cc704c9581f4") != null
		    && activity.listMarket.get("b4706854a82cd4a75e566617987ab0e066027f7b17d8c64ee977cc704c9581f4")
			    .isPurchased()) {
		hasPurchase = true;
	    }
	    if (hasPurchase) {
		activity.expandSearchView(menu, Utilities.SearchType.MARINE_DATA);
	    } else {
		activity.onDialog(getString(R.string.not_yet));
	    }
	    break;
	default:
	    break;
	}
	// Items handled above still go on to the superclass, whose result is returned.
	return super.onOptionsItemSelected(item);
    }
}
