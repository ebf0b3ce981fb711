/*
 * Inflates the welcome page of the tutorial and sets the app's regular asset font on its title.
 * Both lifecycle steps are logged under the class tag.
 */
package com.dorneno.weatherlove.fragment.activity.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.struct.SystemData.FontType;
import com.dorneno.weatherlove.view.fonts.FontCustom;

/**
 * The first tutorial page: the welcome.
 */
public class FragmentTutorialOne extends Fragment {
	private static final String TAG = "FragmentTutorialOne";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_tutorial_1, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);

		// The title is looked up in the view just inflated, so this must run after onCreateView.
		// The font is fetched with the activity as context, which is attached at this point.
		TextView title = (TextView) view.findViewById(R.id.tv_fragment_tutorial_1_title);
		title.setTypeface(FontCustom.getFont(getActivity(), FontType.REGULAR));
	}
}
