/*
 * Tutorial page for choosing metric or imperial units. onViewCreated lists the two choices as
 * single-choice rows, checks the one matching SystemData.isImperialUnits and installs a listener
 * that saves the tapped choice at once. onAttach keeps the host as a ContainerActivity so that
 * onActivityCreated can reset the action bar for this page.
 */
package com.dorneno.weatherlove.fragment.activity.tutorial;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.TypefaceFactory;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.SystemData.FontType;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.util.ArrayList;
import java.util.List;

public class FragmentTutorialThree extends Fragment {

	private static final String TAG = "FragmentTutorialThree";
	private ContainerActivity activity;
	ListView listView;
	private List<SpannableString> mChoices;
	private SystemData systemData;

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host is not a ContainerActivity; onActivityCreated
		// relies on this field being set.
		this.activity = ((ContainerActivity) activity);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		return inflater.inflate(R.layout.fragment_tutorial_3, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);
		// A SystemData made for this view is read for the initial check and written by the click
		// listener.
		systemData = new SystemData(getActivity());

		TextView title = (TextView) view.findViewById(R.id.tv_fragment_tutorial_3_title);
		title.setTypeface(FontCustom.getFont(getActivity(), FontType.REGULAR));
		TextView sub = (TextView) view.findViewById(R.id.tv_fragment_tutorial_3_title_below);
		sub.setTypeface(FontCustom.getFont(getActivity(), FontType.LIGHT));

		// Row 0 is metric and row 1 imperial, matching the boolean the listener stores for each
		// position.
		SpannableString radio1 = new SpannableString(getString(R.string.metric_units));
		// Whole-label light typeface span with exclusive ends.
		radio1.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio2 = new SpannableString(getString(R.string.imperial_units));
		radio2.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mChoices = new ArrayList<SpannableString>();
		mChoices.add(radio1);
		mChoices.add(radio2);

		listView = (ListView) view.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<SpannableString>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, mChoices));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Row 0 is checked first, then replaced by row 1 when imperial units are stored;
		// single-choice mode clears the earlier check.
		listView.setItemChecked(0, true);
		if (systemData.isImperialUnits()) {
			listView.setItemChecked(1, true);
		} else {
			listView.setItemChecked(0, true);
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Positions other than 0 and 1 match no case and change nothing.
				switch (pos) {
				case 0://metric
					systemData.setImperialUnits(false);
					break;
				case 1://imperial
					systemData.setImperialUnits(true);
					break;
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Puts the action bar in standard navigation and turns off its home and up affordances
		// while this page shows.
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		activity.getSupportActionBar().setHomeButtonEnabled(false);
	}

}
