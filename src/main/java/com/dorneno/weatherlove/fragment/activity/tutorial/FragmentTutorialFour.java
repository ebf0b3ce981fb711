/*
 * Tutorial page for choosing a date format. onViewCreated reads the stored format values from a
 * string-array resource and the display labels from
 * PreferenceMainListener.alterDateFormatPreference, builds fourteen single-choice rows from the
 * labels, checks the row whose value matches the setting held in SystemData and, on each tap,
 * stores the value at the tapped position. The two arrays are used as parallel lists: row i shows
 * value[i] and saves array[i], so both must hold at least fourteen entries in the same order.
 */
package com.dorneno.weatherlove.fragment.activity.tutorial;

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

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.TypefaceFactory;
import com.dorneno.weatherlove.preference.PreferenceMainListener;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.SystemData.FontType;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.util.ArrayList;
import java.util.List;

public class FragmentTutorialFour extends Fragment {

	private static final String TAG = "FragmentTutorialFour";
	ListView listView;
	private List<SpannableString> mChoices;
	/**
	 * Stored format strings, kept as a field because the click listener reads array[pos] after
	 * onViewCreated returns.
	 */
	private String[] array;
	private SystemData systemData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		return inflater.inflate(R.layout.fragment_tutorial_4, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);
		systemData = new SystemData(getActivity());

		TextView title = (TextView) view.findViewById(R.id.tv_fragment_tutorial_4_title);
		title.setTypeface(FontCustom.getFont(getActivity(), FontType.THIN));
		TextView sub = (TextView) view.findViewById(R.id.tv_fragment_tutorial_4_title_below);
		sub.setTypeface(FontCustom.getFont(getActivity(), FontType.LIGHT));

		array = getResources().getStringArray(R.array.prefs_date_format_values);
		// Display labels; index i here must describe the format at array[i], since rows are built
		// from this array but saved from the other.
		CharSequence[] value = PreferenceMainListener.alterDateFormatPreference(getActivity());
		
		// Prints both lengths to standard output, which shows in the log whether the two arrays
		// differ in size.
		System.out.println(array.length);
		System.out.println(value.length);

		// Indices 0 to 13 are read directly, so fewer than fourteen labels throws
		// ArrayIndexOutOfBoundsException here; labels beyond index 13 are never shown.
		SpannableString radio1 = new SpannableString(value[0]);
		// Whole-label light typeface span, repeated for each of the fourteen rows.
		radio1.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio2 = new SpannableString(value[1]);
		radio2.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio3 = new SpannableString(value[2]);
		radio3.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio4 = new SpannableString(value[3]);
		radio4.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString radio5 = new SpannableString(value[4]);
		radio5.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio6 = new SpannableString(value[5]);
		radio6.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio7 = new SpannableString(value[6]);
		radio7.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio8 = new SpannableString(value[7]);
		radio8.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio8.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio9 = new SpannableString(value[8]);
		radio9.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio9.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio10 = new SpannableString(value[9]);
		radio10.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio10.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableString radio11 = new SpannableString(value[10]);
		radio11.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio11.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio12 = new SpannableString(value[11]);
		radio12.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio12.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio13 = new SpannableString(value[12]);
		radio13.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio13.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString radio14 = new SpannableString(value[13]);
		radio14.setSpan(new TypefaceFactory(getActivity(), FontType.LIGHT), 0, radio14.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mChoices = new ArrayList<SpannableString>();
		// Insertion order fixes the row positions that the selection switch and the click listener
		// treat as indices into array.
		mChoices.add(radio1);
		mChoices.add(radio2);
		mChoices.add(radio3);
		mChoices.add(radio4);
		mChoices.add(radio5);
		mChoices.add(radio6);
		mChoices.add(radio7);
		mChoices.add(radio8);
		mChoices.add(radio9);
		mChoices.add(radio10);
		mChoices.add(radio11);
		mChoices.add(radio12);
		mChoices.add(radio13);
		mChoices.add(radio14);

		listView = (ListView) view.findViewById(R.id.listView1);
		// The built-in single-choice row puts each SpannableString into android.R.id.text1, so the
		// typeface spans are kept on screen.
		listView.setAdapter(new ArrayAdapter<SpannableString>(getActivity(), android.R.layout.simple_list_item_single_choice, android.R.id.text1, mChoices));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Stays 0 when the stored format matches no entry, leaving row 0 checked.
		int pos = 0;
		listView.setItemChecked(0, true);
		
		// equals is called on this value, so a null stored format would throw
		// NullPointerException.
		String currentValue = systemData.getDateFormat();
        // First match wins: if the stored string equals array[5], pos becomes 5 and the loop
        // stops, so a duplicate later in the array is never chosen.
        for (int i=0; i<array.length; i++) {
            if (currentValue.equals(array[i])) {
                pos = i;
                break;
            }
        }
        // Checks row pos for 1 to 13; 0 and anything larger fall to the default and check row 0.
        // Single-choice mode clears the earlier check on row 0 each time.
        switch (pos) {
	        case 1:
	        listView.setItemChecked(1, true);
	        break;
	        
	        case 2:
	        listView.setItemChecked(2, true);
	        break;
        case 3:
	        listView.setItemChecked(3, true);
	        break;
        case 4:
	        listView.setItemChecked(4, true);
	        break;
        case 5:
	        listView.setItemChecked(5, true);
	        break;
        case 6:
	        listView.setItemChecked(6, true);
	        break;
        case 7:
	        listView.setItemChecked(7, true);
	        break;
        case 8:
	        listView.setItemChecked(8, true);
	        break;
        case 9:
	        listView.setItemChecked(9, true);
	        break;
        case 10:
	        listView.setItemChecked(10, true);
	        break;
        case 11:
	        listView.setItemChecked(11, true);
	        break;
        case 12:
	        listView.setItemChecked(12, true);
	        break;
        case 13:
	        listView.setItemChecked(13, true);
	        break;
	        
        default:
        listView.setItemChecked(0, true); 
            break;
        }
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// A tap at position p saves array[p] at once, so tapping row 3 stores array[3];
				// positions past 13 are ignored.
				switch (pos) {
				case 0:systemData.setDateFormat(array[0]);break;
				case 1:systemData.setDateFormat(array[1]);break;
				case 2:systemData.setDateFormat(array[2]);break;
				case 3:systemData.setDateFormat(array[3]);break;
				case 4:systemData.setDateFormat(array[4]);break;
				case 5:systemData.setDateFormat(array[5]);break;
				case 6:systemData.setDateFormat(array[6]);break;
				case 7:systemData.setDateFormat(array[7]);break;
				case 8:systemData.setDateFormat(array[8]);break;
				case 9:systemData.setDateFormat(array[9]);break;
				case 10:systemData.setDateFormat(array[10]);break;
				case 11:systemData.setDateFormat(array[11]);break;
				case 12:systemData.setDateFormat(array[12]);break;
				case 13:systemData.setDateFormat(array[13]);break;
				}
			}
		});
	}

}
