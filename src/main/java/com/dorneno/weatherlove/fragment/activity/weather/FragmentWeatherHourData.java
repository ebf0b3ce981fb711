/*
 * Shows one hour's weather details in a dialog, loaded from a content URI passed in the arguments.
 * onCreateView inflates the layout, and onActivityCreated reads SystemData, sets a placeholder
 * title, hooks the key listener and starts the hour loader only when a URI is present.
 * onLoadFinished hands the cursor to fillView. fillView reads the first row and builds
 * unit-suffixed strings according to the SystemData settings. It then sets icons and fonts, titles
 * the dialog with the date and time, and finally reveals the content and hides the progress bar.
 * The host must be a MainActivity, because onAttach casts it and later steps read SystemData and
 * the application from it.
 */
package com.dorneno.weatherlove.fragment.activity.weather;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.FormatFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.SystemData.FontType;
import com.dorneno.weatherlove.view.fonts.FontCustom;

/**
 * This dialog shows the weather data of one hour
 * 
 */
public class FragmentWeatherHourData extends
		DialogFragment
		implements
			LoaderManager.LoaderCallbacks<Cursor>,
			DialogInterface.OnKeyListener {

	private final static String TAG = "FragmentWeatherHourData";

	private MainActivity activity;
	private SystemData systemData;

	@Override
	public void onAttach(Activity activity) {

		// The activity is stored before the superclass call; the cast throws ClassCastException if
		// the host is not a MainActivity.
		this.activity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);

		// attachToRoot is false because the DialogFragment places the returned view in the dialog
		// itself. fillView later finds its widgets through getView on this view.
		View view = inflater.inflate(
				R.layout.fragment_weather_hour_data, container,
				false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);

		// Every know system over the app (Theme, Unity...) is stored into the
		// system data object
		systemData = activity.getSystemData();

		// Placeholder title, replaced once the data is loaded
		getDialog().setTitle(R.string.app_name);

		// We catch the search button
		getDialog().setOnKeyListener(this);

		// SystemData must be read before the loader starts, because fillView uses it as soon as
		// data arrives.
		Bundle args = getArguments();
		// Without a URI no loader is started, so the progress bar stays visible and the content
		// stays hidden.
		if (args == null || !args.containsKey("com.dorneno.weatherlove.data:uri")) {
			LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_INVALID_EXTRA);
		} else {
			// restartLoader discards any earlier hour-data result and runs the query again with
			// the current arguments.
			getLoaderManager().restartLoader(Utilities.LOADER_HOUR_DATA,
					getArguments(), this);
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Consumes the release of the search button
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Only the release of the search key returns true and is consumed. Its press and every
		// other key return false, so back still dismisses the dialog.
		boolean isRequested = false;
		switch (keyCode) {

			// Detection of the Search button
			case KeyEvent.KEYCODE_SEARCH :
				if (event.getAction() == KeyEvent.ACTION_UP) {
					isRequested = true;
				}
				break;
		}
		return isRequested;
	}

	/**
	 * The loader that fetches data from the content provider
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		CursorLoader loader = null;
		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);

		// If the fragment is not added, an analytics event is sent and null is returned, so no
		// query runs.
		if (!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded",
					"onCreateLoader", TAG, (long) id);
			return loader;
		}

		switch (id) {

			case Utilities.LOADER_HOUR_DATA :
				// Holds every column fillView reads; a name missing here would make getColumnIndex
				// return -1 there.
				String[] projection = new String[]{"lo_timeZoneOffset",
						"co_observationTime",
						"co_temp",
						"co_windSpeed",
						"co_pressure",
						"co_precipitation",
						"co_humidity",
						"co_visibility",
						"co_cloudCover",
						"co_conditionCode",
						"co_windDirectionCode",
						"co_isDayTime",
						"fh_windGusts",
						"fh_dewPoint"};

				// No selection or sort order is given, and only the first row of the result is
				// ever displayed.
				loader = new CursorLoader(getActivity(),
						(Uri) args.getParcelable("com.dorneno.weatherlove.data:uri"),
						projection, null, null, null);
				break;
		}
		return loader;
	}

	/**
	 * When Cursor has been fetched
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH,
				loader.getId());

		if (!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded",
					"onLoadFinished", TAG, (long) loader.getId());
			return;
		}

		switch (loader.getId()) {
			case Utilities.LOADER_HOUR_DATA :
				// fillView itself returns early on a null or empty cursor.
				fillView(data);
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		// Only logs, because fillView copies the values into views and keeps no reference to the
		// cursor.
		LogFactory
				.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
	}

	/**
	 * Add all the data by layout component
	 * 
	 * @param data
	 *            the cursor holding the hour data
	 */
	private void fillView(Cursor data) {

		// On a null or empty cursor the progress bar keeps showing and the placeholder title
		// stays.
		if (data == null || !data.moveToFirst()) {
			return;
		}

		// Non-null here because onCreateView always returns an inflated view.
		View fragmentView = getView();

		ProgressBar progressBar = (ProgressBar) fragmentView
				.findViewById(R.id.fragment_hourly_progressbar);
		View root = (View) fragmentView
				.findViewById(R.id.fragment_hourly_root);
		TextView textViewCondition = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_condition);
		TextView textViewTemp = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_temp);
		TextView textViewClock = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_clock);
		TextView textViewWindSpeed = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_wind);
		TextView textViewWindGust = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_gust);
		TextView textViewPrecipitation = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_precip);
		TextView textViewHumidity = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_humidity);
		TextView textViewVisibility = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_visibility);
		TextView textViewCloudCover = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_cloudcover);
		TextView textViewPressure = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_pressure);
		TextView textViewDewPoint = (TextView) fragmentView
				.findViewById(R.id.fragment_hourly_dewpoint);

		/* Condition of the day and temperature */
		int conditionCode = data.getInt(data
				.getColumnIndex("co_conditionCode"));

		textViewCondition.setText(ConditionTextFactory
				.getWWOCondition(conditionCode));

		/* Hour and date of observation */
		long observationTime = data.getLong(data
				.getColumnIndex("co_observationTime"));

		// The offset is added with no unit conversion, so both columns must use the same time
		// unit. For example, 1000 plus an offset of 3600 gives 4600.
		if (systemData.isLocalTimeUsed()) {
			int timeZoneOffset = data.getInt(data
					.getColumnIndex("lo_timeZoneOffset"));
			observationTime += (long) timeZoneOffset;
		}

		String clockText = FormatFactory.formatTimeHourText(observationTime,
				systemData.is12HourFormat(), systemData.isHourWithoutZero());

		// The separate clock view is hidden because the formatted time goes into the dialog title
		// instead.
		textViewClock.setVisibility(View.GONE);

		/* Set the current date of the hourly page as title */
		getDialog().setTitle(
				systemData.getSystemDate(observationTime) + " " + clockText);

		// Both unit flags are read once and applied to every conversion below, so all values share
		// one unit system.
		boolean useImperailUnits = systemData.isImperialUnits();
		boolean useMeterPerSecond = systemData.useMeterPerSecond();

		/* Add all the units to all the data */
		String temp = UnitsFactory.addTempUnit(data.getInt(data
				.getColumnIndex("co_temp")),
				useImperailUnits);

		String windSpeed = UnitsFactory.addWindUnit(data.getInt(data
				.getColumnIndex("co_windSpeed")),
				useImperailUnits, useMeterPerSecond);

		String windGusts = UnitsFactory
				.addWindUnit(
						data.getInt(data
								.getColumnIndex("fh_windGusts")),
						useImperailUnits, useMeterPerSecond);

		String pressure = UnitsFactory.addPressureUnit(data.getInt(data
				.getColumnIndex("co_pressure")),
				useImperailUnits);

		// Precipitation is the only value read as a double; the other measurements are read as
		// ints.
		String precipation = UnitsFactory.addPrecipitationUnit(
				data.getDouble(data
						.getColumnIndex("co_precipitation")),
				useImperailUnits);

		String humidity = UnitsFactory.addPercentageUnit(data.getInt(data
				.getColumnIndex("co_humidity")));

		String visibility = UnitsFactory.addLengthUnit(data.getInt(data
				.getColumnIndex("co_visibility")),
				useImperailUnits);

		String cloudCover = UnitsFactory.addPercentageUnit(data.getInt(data
				.getColumnIndex("co_cloudCover")));

		String dewPoint = UnitsFactory
				.addTempUnit(
						data.getInt(data
								.getColumnIndex("fh_dewPoint")),
						useImperailUnits);

		/* Temperature and icon drawable */
		textViewTemp.setText(temp);

		// Only a stored value of exactly 1 counts as daytime; any other value selects the night
		// icon.
		boolean isDayTime = data.getInt(data
				.getColumnIndex("co_isDayTime")) == 1;

		// The icon depends on the condition code, the icon set chosen in SystemData and day or
		// night.
		int iconResId = IconFactory.getWeatherIcon(conditionCode,
				systemData.getIconType(), isDayTime);
		// The condition icon goes above the temperature text, unlike the left-side icons used for
		// the other values.
		setCompoundDrawableCondition(textViewTemp, iconResId);

		/* Wind speed and icon drawable */
		textViewWindSpeed.setText(windSpeed);

		// The wind icon is chosen from the direction code, so it changes with wind direction
		// rather than speed.
		int windResId = IconFactory.getWindIcon(data.getString(data
				.getColumnIndex("co_windDirectionCode")));
		setCompoundDrawable(textViewWindSpeed, windResId);

		/* Wind gust and icon drawable */
		textViewWindGust.setText(windGusts);
		// Gust, precipitation, humidity, visibility, cloud cover, pressure and dew point each use
		// a fixed icon.
		setCompoundDrawable(textViewWindGust, R.drawable.ic_gust);

		/* Precipitation and icon drawable */
		textViewPrecipitation.setText(precipation);
		setCompoundDrawable(textViewPrecipitation, R.drawable.ic_umbrella);

		/* Humidity and icon drawable */
		textViewHumidity.setText(humidity);
		setCompoundDrawable(textViewHumidity, R.drawable.umbrella);

		/* Visibility and icon drawable */
		textViewVisibility.setText(visibility);
		setCompoundDrawable(textViewVisibility, R.drawable.ic_visibility);

		/* Cloud cover and icon drawable */
		textViewCloudCover.setText(cloudCover);
		setCompoundDrawable(textViewCloudCover, R.drawable.ic_cloudcover);

		/* Pressure and icon drawable */
		textViewPressure.setText(pressure);
		setCompoundDrawable(textViewPressure, R.drawable.ic_pressure);
		
		/* Dew Point and icon drawable */
		textViewDewPoint.setText(dewPoint);
		setCompoundDrawable(textViewDewPoint, R.drawable.ic_dewpoint);

		/* Condensed font for condition and temperature, light font for the others */
		textViewCondition.setTypeface(FontCustom.getFont(activity,
				FontType.CONDENSED));
		textViewTemp.setTypeface(FontCustom.getFont(activity,
				FontType.CONDENSED));
		textViewWindSpeed.setTypeface(FontCustom.getFont(activity,
				FontType.LIGHT));
		textViewWindGust.setTypeface(FontCustom.getFont(activity,
				FontType.LIGHT));
		textViewPrecipitation.setTypeface(FontCustom.getFont(activity,
				FontType.LIGHT));
		textViewHumidity
				.setTypeface(FontCustom.getFont(activity, FontType.LIGHT));
		textViewVisibility.setTypeface(FontCustom.getFont(activity,
				FontType.LIGHT));
		textViewCloudCover.setTypeface(FontCustom.getFont(activity,
				FontType.LIGHT));
		textViewPressure
				.setTypeface(FontCustom.getFont(activity, FontType.LIGHT));
		textViewDewPoint
				.setTypeface(FontCustom.getFont(activity, FontType.LIGHT));

		/* Now, we can show the layout */
		root.setVisibility(View.VISIBLE);
		// Hiding the bar and showing the root only at the end means partly filled views are never
		// shown.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Add an image left of a text view's text, this image come from the
	 * resources
	 * 
	 * @param view
	 *            the text view
	 * @param resId
	 *            the drawable resource id
	 */
	private void setCompoundDrawable(TextView view, int resId) {

		// setCompoundDrawables uses the drawable's bounds as they are, so setBounds below is
		// needed or the icon would not display at the intended size.
		Drawable image = getResources().getDrawable(resId);

		// The icon is made square, with the side length taken from a dimension resource so it
		// matches the row's text height.
		final int size = getResources()
				.getDimensionPixelSize(
						R.dimen.tfs_activity_hourfragment_item_textview_height);

		image.setBounds(0, 0, size, size);

		// Only the left slot is set; passing null for the other three clears any drawables already
		// in those positions.
		view.setCompoundDrawables(image, null, null, null);
	}

	/**
	 * Add an image above a text view's text, this image come from the
	 * resources
	 * 
	 * @param view
	 *            the text view
	 * @param resId
	 *            the drawable resource id
	 */
	private void setCompoundDrawableCondition(TextView view, int resId) {

		Drawable image = getResources().getDrawable(resId);

		// Uses the larger image-height dimension, so the condition icon is drawn bigger than the
		// row icons.
		final int size = getResources()
				.getDimensionPixelSize(
						R.dimen.tfs_activity_hourfragment_item_image_height);

		image.setBounds(0, 0, size, size);

		// Puts the icon in the top slot, so it sits above the temperature text.
		view.setCompoundDrawables(null, image, null, null);
	}

}
