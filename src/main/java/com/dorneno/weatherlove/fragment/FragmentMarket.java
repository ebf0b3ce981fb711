/*
 * Lists the in-app purchase items held in MainActivity.listMarket. Each row shows a title, a
 * message and a button whose color and label reflect the purchased state. onActivityCreated sets
 * up the action bar and builds the adapter wrapped in a swing-in animation. Tapping an unpurchased
 * item starts the purchase flow through the activity's helper. The adapter reads the activity
 * field on every call, and onDetach clears that field.
 */
package com.dorneno.weatherlove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.MarketStruct;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class FragmentMarket extends ListFragment {

	private MainActivity activity;
	private MyAdaper adaper;
	
	public FragmentMarket() {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (MainActivity) activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_view, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		this.setHasOptionsMenu(true);
		
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		
        activity.setActionBarTitle(R.string.market);
		activity.setActionBarSubtitle(null);
		
		//set the back action bar.
		TypedValue resolvedAttr = new TypedValue();
		activity.getTheme().resolveAttribute(R.attr.actionBarBackground, resolvedAttr , true);
		// The background comes from a theme attribute, so it follows the active theme.
		activity.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(resolvedAttr.resourceId));
		
		refreshView();
		
		super.onActivityCreated(savedInstanceState);
	}
	
	public void refreshView() {
		// Builds a new adapter on each call; the animation adapter receives the list view before
		// it becomes the list adapter.
		adaper = new MyAdaper();
		
    	final SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adaper);		
		animationAdapter.setAbsListView(getListView());
		setListAdapter(animationAdapter);
		
		activity.hideProgressBar();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home pops the back stack, and the superclass result is still returned.
			getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {		
		// The list's adapter is the animation wrapper; the item it returns is cast to
		// MarketStruct.
		MarketStruct marketStruct = (MarketStruct) l.getAdapter().getItem(position);
		// Items already purchased start no flow; the item's tag names the product to buy.
		if(marketStruct != null && !marketStruct.isPurchased()) {			
			activity.mHelper.launchPurchaseFlow(activity, marketStruct.getTag(), 67463, activity.mPurchaseFinishedListener);
		}
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public void onDetach() {
		// Adapter methods dereference activity, so they must not run after detach.
		activity = null;
		super.onDetach();
	}
	
	/**
	 * Cached in each row's tag so recycled rows skip the findViewById lookups.
	 */
	class Holder {
		TextView fragment_inapp_single_button;
		TextView fragment_inapp_single_tv_subtitle;
		TextView fragment_inapp_single_tv_title;
	}
	
	
	private class MyAdaper extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list is shown as empty instead of failing.
			return activity.listMarket == null ? 0 : activity.listMarket.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.listMarket.get(position);
		}
		
		public MarketStruct getMarketStruct(int position) {
			return (MarketStruct) getItem(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the row's position in listMarket.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Holder h;
			if(convertView == null) {
				h = new Holder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_inapp_single, parent,false);
				h.fragment_inapp_single_tv_title = (TextView) convertView.findViewById(R.id.fragment_inapp_single_tv_title);
				h.fragment_inapp_single_tv_subtitle = (TextView)convertView.findViewById(R.id.fragment_inapp_single_tv_subtitle);
				h.fragment_inapp_single_button = (TextView)convertView.findViewById(R.id.fragment_inapp_single_button);
				convertView.setTag(h);
			}else {
				h = (Holder) convertView.getTag();
			}
			
			//Set the font type.
			h.fragment_inapp_single_tv_title.setTypeface(FontCustom.getFont(activity,SystemData.FontType.REGULAR));
			h.fragment_inapp_single_tv_subtitle.setTypeface(FontCustom.getFont(activity,SystemData.FontType.LIGHT));
			
			MarketStruct struct = getMarketStruct(position);
			h.fragment_inapp_single_tv_title.setText(struct.getTitleResid());
			h.fragment_inapp_single_tv_subtitle.setText(struct.getMessageResId());
			// Purchased items get an orange button labeled already purchased; all others get a
			// green one labeled make a purchase.
			int bgRes = struct.isPurchased() ? R.color.kitkat_orange : R.color.kitkat_green;
			h.fragment_inapp_single_button.setBackgroundColor(getResources().getColor(bgRes));
			
			int textRes = struct.isPurchased() ? R.string.already_purchased : R.string.make_a_purchase;
			h.fragment_inapp_single_button.setText(textRes);			
			return convertView;
		}
		
	}

}
