package com.dorneno.weatherlove.other;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Restyles an appcompat SearchView by reaching its inner views through the appcompat ids. Each
 * setter records one change and returns this, so calls chain; format applies what was set to a
 * SearchView. A resource id of 0 (nothing set) leaves that part as it is.
 */
public class SearchViewFormatter {
	private int searchBackGroundResource = 0;
	private int searchIconResource = 0;
	private boolean searchIconInside = false;
	private boolean searchIconified = true;
	private int searchHintTextResource = 0;
	private int searchVoiceIconResource = 0;
	private int searchTextColorResource = 0;
	private int searchHintColorResource = 0;

	public SearchViewFormatter() {
	}

	/**
	 * Background of the text field area (search_plate).
	 */
	public SearchViewFormatter setSearchBackGroundResource(int resId) {
		searchBackGroundResource = resId;
		return this;
	}

	/**
	 * Search icon, for the collapsed search button and, when inside is true, at the start of the
	 * text field. iconified is the SearchView's resting state (setIconifiedByDefault): false keeps
	 * the text field open. The icon inside the field shows only when iconified is false, because
	 * SearchView hides it otherwise.
	 */
	public SearchViewFormatter setSearchIconResource(int resId, boolean inside, boolean iconified) {
		searchIconResource = resId;
		searchIconInside = inside;
		searchIconified = iconified;
		return this;
	}

	public SearchViewFormatter setSearchHintTextResource(int resId) {
		searchHintTextResource = resId;
		return this;
	}

	public SearchViewFormatter setSearchVoiceIconResource(int resId) {
		searchVoiceIconResource = resId;
		return this;
	}

	public SearchViewFormatter setSearchTextColorResource(int resId) {
		searchTextColorResource = resId;
		return this;
	}

	public SearchViewFormatter setSearchHintColorResource(int resId) {
		searchHintColorResource = resId;
		return this;
	}

	public void format(SearchView searchView) {
		if (searchView == null) {
			return;
		}
		Context context = searchView.getContext();

		if (searchBackGroundResource != 0) {
			View plate = searchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
			if (plate != null) {
				plate.setBackgroundResource(searchBackGroundResource);
			}
		}

		// The resting state is set first: setIconifiedByDefault refreshes the inner views, which
		// would otherwise undo the icon changes below.
		searchView.setIconifiedByDefault(searchIconified);

		ImageView magIcon = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_mag_icon);
		if (searchIconResource != 0) {
			ImageView button = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_button);
			if (button != null) {
				button.setImageResource(searchIconResource);
			}
			if (magIcon != null && searchIconInside) {
				magIcon.setImageResource(searchIconResource);
			}
		}
		if (magIcon != null && !searchIconInside) {
			// With no drawable SearchView keeps the icon hidden on later refreshes too.
			magIcon.setImageDrawable(null);
			magIcon.setVisibility(View.GONE);
		}

		if (searchHintTextResource != 0) {
			searchView.setQueryHint(context.getString(searchHintTextResource));
		}

		if (searchVoiceIconResource != 0) {
			ImageView voice = (ImageView) searchView.findViewById(android.support.v7.appcompat.R.id.search_voice_btn);
			if (voice != null) {
				voice.setImageResource(searchVoiceIconResource);
			}
		}

		TextView text = (TextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
		if (text != null) {
			if (searchTextColorResource != 0) {
				text.setTextColor(ContextCompat.getColor(context, searchTextColorResource));
			}
			if (searchHintColorResource != 0) {
				text.setHintTextColor(ContextCompat.getColor(context, searchHintColorResource));
			}
		}
	}
}
