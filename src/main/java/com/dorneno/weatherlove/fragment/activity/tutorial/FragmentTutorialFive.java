/*
 * Tutorial page for choosing between a 24-hour and a 12-hour clock. onViewCreated shows the
 * current time formatted both ways as two single-choice rows, checks the row that matches the
 * stored SystemData setting and installs a listener that writes the choice back on each tap.
 * onAttach keeps the host as a ContainerActivity, which onActivityCreated later needs to reset the
 * action bar, so onAttach must run first.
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
import com.dorneno.weatherlove.factory.FormatFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.TypefaceFactory;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.SystemData.FontType;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.util.ArrayList;
import java.util.List;

public class FragmentTutorialFive extends Fragment {

	private static final String TAG = "FragmentTutorialFive";
	private ContainerActivity activity;
	ListView listView;
	private List<SpannableString> mChoices;
	private SystemData systemData;

	@Override
	public void onAttach(Activity activity) {
		// Throws ClassCastException if the host is not a ContainerActivity.
		this.activity = ((ContainerActivity) activity);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		return inflater.inflate(R.layout.fragment_tutorial_5, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);
		systemData = new SystemData(getActivity());
		TextView title = (TextView) view.findViewById(R.id.tv_fragment_tutorial_5_title);
		title.setTypeface(FontCustom.getFont(getActivity(), FontType.REGULAR));
		TextView sub = (TextView) view.findViewById(R.id.tv_fragment_tutorial_5_title_below);
		sub.setTypeface(FontCustom.getFont(getActivity(), FontType.LIGHT));

		// One timestamp feeds both rows, so they show the same minute in the two formats.
		long currentTime = System.currentTimeMillis();

		// 24-hour
		String hour = FormatFactory.formatTimeHourMinuteText(currentTime, false, false);
		SpannableString radio1 = new SpannableString(hour);
		// The span runs from 0 to the full length with exclusive ends, so the whole label is drawn
		// in the light typeface.
		radio1.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio1.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Same instant with the second flag set to true; this text becomes row 1, which the
		// listener maps to the 12-hour setting.
		hour = FormatFactory.formatTimeHourMinuteText(currentTime, true, false);
		SpannableString radio2 = new SpannableString(hour);
		radio2.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mChoices = new ArrayList<SpannableString>();
		mChoices.add(radio1);
		mChoices.add(radio2);

		listView = (ListView) view.findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<SpannableString>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, mChoices));
		// In single-choice mode each setItemChecked call clears the previous check, so the later
		// call below wins over the default on row 0.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setItemChecked(0, true);
		if (systemData.is12HourFormat()) {
			listView.setItemChecked(1, true);
		} else {
			listView.setItemChecked(0, true);
		}
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Row 0 stores the 24-hour setting and row 1 the 12-hour one, taking effect on tap
				// with no confirm step.
				switch (pos) {
				case 0:
					systemData.set12hourFormat(false);
					break;
				case 1:
					systemData.set12hourFormat(true);
					break;
				}
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on the field set in onAttach; puts the action bar in standard navigation and
		// turns off its home and up affordances for this page.
		activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		activity.getSupportActionBar().setHomeButtonEnabled(false);
	}
}
