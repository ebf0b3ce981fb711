/*
 * Tutorial page for choosing between a dark and a light theme. onViewCreated lists the two choices
 * as single-choice rows, checks the one matching the style id that SystemData reports and installs
 * a listener that saves the tapped ThemeType. The initial check, unless the stored theme is
 * TfsTheme_Light, and every handled tap call setThemeChanged(true) on the host ContainerActivity
 * captured in onAttach, which must therefore run before onViewCreated.
 */
package com.dorneno.weatherlove.fragment.activity.tutorial;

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
import com.dorneno.weatherlove.struct.SystemData.ThemeType;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.util.ArrayList;
import java.util.List;

public class FragmentTutorialSix extends Fragment {

	private static final String TAG = "FragmentTutorialSix";
	/**
	 * Host cast in onAttach; used in onViewCreated and the click listener to flag the theme as
	 * changed.
	 */
	private ContainerActivity activity;
	ListView listView;
	private List<SpannableString> mChoices;
	private SystemData systemData;

	@Override
	public void onAttach(Activity activity) {
		this.activity = ((ContainerActivity) activity);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		return inflater.inflate(R.layout.fragment_tutorial_6, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);
		systemData = new SystemData(getActivity());

		TextView title = (TextView) view.findViewById(R.id.tv_fragment_tutorial_6_title);

		title.setTypeface(FontCustom.getFont(getActivity(), FontType.THIN));
		TextView sub = (TextView) view.findViewById(R.id.tv_fragment_tutorial_6_title_below);
		sub.setTypeface(FontCustom.getFont(getActivity(), FontType.LIGHT));

		// Row 0 is the dark label and row 1 the light one; the selection switch and the listener
		// depend on this order.
		SpannableString radio1 = new SpannableString(getString(R.string.dark));
		radio1.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString radio2 = new SpannableString(getString(R.string.light));
		radio2.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mChoices = new ArrayList<SpannableString>();
		mChoices.add(radio1);
		mChoices.add(radio2);

		listView = (ListView) view.findViewById(R.id.listView1);
		// The built-in single-choice row shows each label in android.R.id.text1 with its typeface
		// span.
		listView.setAdapter(new ArrayAdapter<SpannableString>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, mChoices));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setItemChecked(0, true);
		// getTheme yields a style resource id, compared here with the app's R.style constants.
		int val = systemData.getTheme();
		switch (val) {
		// Only TfsTheme_Light checks row 1; every other id, known or not, checks row 0 and marks
		// the theme changed as soon as the page is built, before any tap.
		case R.style.TfsTheme_Light:
			listView.setItemChecked(1, true);
			break;
		case R.style.TfsTheme_Light_DarkActionBar:
			listView.setItemChecked(0, true);
			activity.setThemeChanged(true);
			break;
		case R.style.TfsTheme_Translucent:
			listView.setItemChecked(0, true);
			activity.setThemeChanged(true);
			break;
		default:
			listView.setItemChecked(0, true);
			activity.setThemeChanged(true);
			break;
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Position 0 stores ThemeType.DEFAULT and position 1 ThemeType.LIGHT; each handled
				// tap also marks the theme changed.
				switch (pos) {
				case 0:
					systemData.setTheme(ThemeType.DEFAULT);
					activity.setThemeChanged(true);
					break;
				case 1:
					systemData.setTheme(ThemeType.LIGHT);
					activity.setThemeChanged(true);
					break;
				case 2:
					systemData.setTheme(ThemeType.LIGHT_DARK_ACTIONBAR);
					activity.setThemeChanged(true);
					break;
				case 3:
					systemData.setTheme(ThemeType.TRANSLUSENT);
					activity.setThemeChanged(true);
					break;
				}
			}
		});
	}

}
