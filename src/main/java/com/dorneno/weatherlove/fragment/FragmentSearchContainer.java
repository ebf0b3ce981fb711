/*
 * Adds a search item to a ContainerActivity's options menu and passes search requests between that
 * activity and the menu. While resumed, the fragment registers itself as the activity's search
 * listener. It also registers as tutorial listener when setTutorial(true) was called beforehand,
 * and onDetach unregisters both. onCreateOptionsMenu saves the menu, which expandSearchView,
 * collapseSearchView and onKeySearch later hand back to the activity. Most callbacks first check
 * isAdded, and when the fragment is not attached they only report a "Fragment.notAdded" event
 * through the application and leave the menu alone.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.Utilities;

/**
 * Fragment Search Container
 * Controls the search view
 */
public class FragmentSearchContainer extends Fragment implements ContainerActivity.onSearchListener, MenuItemCompat.OnActionExpandListener, ContainerActivity.onTutorialListener{

    private ContainerActivity activity;
    /**
     * Stays null until onCreateOptionsMenu first runs. The expand and collapse calls pass it to
     * the activity as it stands.
     */
    protected Menu menu;

    private static final String TAG = "FragmentSearchContainer";

    /**
     * Must be set through setTutorial before onResume and onCreateOptionsMenu run, because both
     * read it: one to register the tutorial listener and the other to hide the search item.
     */
    private boolean isTutorial = false;

    public FragmentSearchContainer (){
        super();
    }

    @Override
    public void onAttach (Activity activity){
        this.activity = (ContainerActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume (){
        activity.setOnSearchListener(this);
        if (isTutorial){
            activity.setOnTutorialListener(this);
        }
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater){
        MenuItem item;
        // In tutorial mode the same item is created but hidden, so lookups by its id, as in
        // onKeySearch, still find it.
        if (isTutorial){
            item = menu.add(0, R.id.menu_item_search_menu, 0, R.string.locations);
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.menuSearchItemIcon, value, true);
            item.setIcon(value.resourceId);
            item.setVisible(false);
            // COLLAPSE_ACTION_VIEW lets the item expand into an action view, which triggers the
            // expand listener set below.
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }else {
            item = menu.add(0, R.id.menu_item_search_menu, 0, R.string.locations);
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.menuSearchItemIcon, value, true);
            item.setIcon(value.resourceId);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
        // Both branches reach here, so the expand and collapse callbacks are attached whether or
        // not the item is visible.
        MenuItemCompat.setOnActionExpandListener(item, this);
        this.menu = menu;
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach (){
        activity.setOnSearchListener(null);
        // Mirrors onResume, but the tutorial listener is cleared only if tutorial mode is still
        // set at detach time.
        if (isTutorial){
            activity.setOnTutorialListener(null);
        }
        super.onDetach();
    }

    @Override
    public void expandSearchView (Utilities.SearchType searchType){
        if (!isAdded()){
            activity.getWeaterApplication().sendEvent("Fragment.notAdded",
                    "expandSearchView", "FragmentSearchContainer", -1L);
        }else {
            // Hands the saved menu to the activity, which does the actual expansion for the given
            // search type.
            activity.expandSearchView(menu, searchType);
        }
    }

    @Override
    public void collapseSearchView (){
        if (!isAdded()){
            activity.getWeaterApplication().sendEvent("Fragment.notAdded",
                    "collapseSearchView", "FragmentSearchContainer", -1L);
        }else {
            activity.collapseSearchView(menu);
            // Clearing the title after collapsing leaves the action bar without the
            // search-specific title.
            activity.setActionBarTitle(null);
        }
    }

    @Override
    public void onKeySearch (){
        if (!isAdded()){
            activity.getWeaterApplication().sendEvent("Fragment.notAdded",
                    "onKeySearch", "FragmentSearchContainer", -1L);
        }else {
            // Acts as if the search item were tapped when the search key is pressed. Nothing
            // happens if the menu was never built or lacks the item.
            if (menu != null){
                MenuItem item = menu.findItem(R.id.menu_item_search_menu);
                if (item != null){
                    menu.performIdentifierAction(R.id.menu_item_search_menu, Menu.FLAG_ALWAYS_PERFORM_CLOSE);
                }
            }
        }
    }

    @Override
    public void onKeyMenu (){
        // Not Implemented
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        boolean status = false;
        if (!isAdded()){
            activity.getWeaterApplication().sendEvent("Fragment.notAdded",
                    "onOptionsItemSelected", "FragmentSearchContainer", -1L);
        }else {
            switch (item.getItemId()){
                case R.id.menu_item_search_weather:
                case R.id.menu_item_search_menu:
                    activity.expandSearchView(menu, Utilities.SearchType.WEATHER_DATA);
                    status = true;
                    break;
                case R.id.menu_item_search_marine:
                    // Marine search is allowed only when listMarket exists, holds an entry for
                    // this product key, and that entry reports isPurchased. A null map or a
                    // missing entry counts as not purchased and shows a dialog instead.
                    boolean isPurchased = (activity.listMarket != null
                            && (activity.listMarket.get("b4706854a82cd4a75e566617987ab0e066027f7b17d8c64ee977cc704c9581f4") != null)
                            && activity.listMarket.get("b4706854a82cd4a75e566617987ab0e066027f7b17d8c64ee977cc704c9581f4").isPurchased()) ? true : false;
                    if (isPurchased){
                        activity.expandSearchView(menu, Utilities.SearchType.MARINE_DATA);
                    }else {
                        activity.onDialog(getString(R.string.not_yet));
                    }
                    // Set to true in both branches, so the item counts as handled even when only
                    // the dialog appears.
                    status = true;
                    break;
                default:
                    status = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return status;
    }

    @Override
    public boolean onMenuItemActionExpand (MenuItem item){
        // Always allows expansion. This callback does not check isAdded.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse (MenuItem item){
        boolean status = false;
        if (!isAdded()){
            activity.getWeaterApplication().sendEvent("Fragment.notAdded",
                    "onMenuItemActionCollapse", "FragmentSearchContainer", -1L);
        }else {
            // Removes the item's action view once it collapses. Returning false when not added
            // keeps the item from collapsing.
            MenuItemCompat.setActionView(item, null);
            status = true;
        }
        return status;
    }

    /**
     * Takes effect only if called before the fragment resumes and builds its menu.
     */
    public void setTutorial (boolean isTutorial){
        this.isTutorial = isTutorial;
    }
}
