/*
 * Shows a list dialog of the forecast values for one row whose content URI comes in the arguments,
 * and reports which value the user picks. onCreateDialog builds the dialog around an empty
 * DayAdapter and starts loader 7. onLoadFinished turns each column that ChoiceFactory recognises
 * into its own row of a MatrixCursor and hands it to the adapter. onClick reads the tapped row's
 * column name back and passes its ForecastDataType to the listener. The host must be a
 * MainActivity, because onAttach stores it and onCreate and DayAdapter read SystemData from it.
 */
package com.dorneno.weatherlove.fragment.activity.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.factory.ChoiceFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.SystemData.ForecastDataType;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class FragmentWeatherForecastChoiceDialog extends DialogFragment
		implements
			LoaderManager.LoaderCallbacks<Cursor>,
			DialogInterface.OnClickListener {

	/**
	 * Receives the forecast_choice_key string from the arguments, the tapped list position and the
	 * data type mapped from the tapped column name.
	 */
	public interface OnChoiceClickListener {

		public void onChoiceClickListener(String forecastChoiceKey, int pos,
				ForecastDataType choice);
	}

	private final static String TAG = FragmentWeatherForecastChoiceDialog.class
			.getSimpleName();
	private MainActivity activity;
	private SystemData systemData;
	private DayAdapter dayAdapter;
	@SuppressWarnings("unused")
	private ListView mList;
	private long forecastDayId = -1;
	/**
	 * Stays null until setListener is called; while it is null, item taps are read but nothing is
	 * reported.
	 */
	private OnChoiceClickListener listener = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the dialog is attached to any other activity.
		this.activity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Read once here; DayAdapter uses it for the theme check, the unit flags and the wind
		// speed format.
		systemData = activity.getSystemData();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(null);

		// The adapter starts with no cursor, so the list stays empty until onLoadFinished swaps in
		// the reshaped rows.
		dayAdapter = new DayAdapter(getActivity(),
				R.layout.fragment_forecast_choice_item, null);

		// The same callback serves both list taps and the Cancel button, so onClick tells them
		// apart by the value of which.
		builder.setAdapter(dayAdapter, this);
		builder.setNegativeButton(R.string.cancel, this);

		// restartLoader drops any earlier result for id 7 and queries again each time the dialog
		// is built, using the URI in the arguments.
		getLoaderManager().restartLoader(7, getArguments(), this);

		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// For a list tap, which is the row position (0 or more); Cancel arrives as BUTTON_NEGATIVE
		// (-2) and does nothing beyond the default dismiss.
		switch (which) {
			case DialogInterface.BUTTON_NEGATIVE :
				break;

			default :
				Cursor cursor = dayAdapter.getCursor();
				// List positions match MatrixCursor rows one to one, because the adapter shows the
				// rows in cursor order.
				cursor.moveToPosition(which);
				String key = cursor.getString(cursor.getColumnIndex("key"));
				if (listener != null) {
					listener.onChoiceClickListener(getArguments().getString(
							"com.dorneno.weatherlove.data:forecast_choice_key"), which,
							ChoiceFactory.getFromColumnName(key));
				}
				break;
		}
	}

	/**
	 * The loader that fetches data from the content provider
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		CursorLoader loader = null;
		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);

		// If the fragment is no longer added, an analytics event is sent and no loader is
		// returned.
		if (!isAdded()) {
			activity.getWeaterApplication().sendEvent("Fragment.notAdded",
					"onCreateLoader", TAG, (long) id);
			return loader;
		}

		switch (id) {

			case 7 :
				// Without a URI argument the switch falls through, and the method returns null so
				// no query runs.
				if (args == null
						|| !args.containsKey("com.dorneno.weatherlove.data:uri")) {
					break;
				}

				Log.v(TAG, "uri: "
						+ args.getParcelable("com.dorneno.weatherlove.data:uri"));
				// Only some of these columns map to choices. co_windDirectionCode is also copied
				// onto every row so the wind speed row can pick its direction icon.
				String[] projection = new String[]{
						"fd_dayIndex",
						"fd_._id",
						"cho_fog",
						"cho_frost",
						"cho_highTemp",
						"cho_overCast",
						"cho_rain",
						"cho_snow",
						"cho_sunshine",
						"cho_thunder",
						"cho_windy",
						"fh_dewPoint",
						"fh_windChill",
						"fh_windGusts",
						"fh_heatIndex",
						"co_pressure",
						"co_humidity",
						"co_cloudCover",
						"co_feelsLike",
						"co_precipitation",
						"co_visibility",
						"co_windSpeed",
						"co_windDirectionCode"};

				loader = new CursorLoader(getActivity(),
						(Uri) args.getParcelable("com.dorneno.weatherlove.data:uri"),
						projection, null, null, "fh_._id");
				break;
		}

		return loader;
	}

	/**
	 * When Cursor has been fetch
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

		if (data == null) {
			return;
		}

		switch (loader.getId()) {

			/**
			 * Each column that maps to a choice becomes one row
			 */
			case 7 :
				String[] columns = new String[]{BaseColumns._ID, "key",
						"value", "co_windDirectionCode"};
				// An empty result leaves the adapter's current cursor in place.
				if (!data.moveToFirst()) {
					break;
				}

				// The second argument is only an initial capacity; for example, 23 projected
				// columns give room for 20 rows, and MatrixCursor grows if more are added.
				MatrixCursor matrixCursor = new MatrixCursor(columns,
						data.getColumnCount() - 3);

				// CursorAdapter needs an _id column, so rows get sequential ids starting at 1.
				int key = 0;
				for (int i = 0; i < data.getColumnCount(); i++) {
					// A column becomes a row only when ChoiceFactory maps its name to a non-null
					// type, and rows keep the column order; values come from the first result row
					// only.
					if (ChoiceFactory.getFromColumnName(data
							.getColumnName(i)) != null) {
						matrixCursor.addRow(new Object[]{++key,
								data.getColumnName(i),
								data.getInt(i),
								data.getString(data
										.getColumnIndex("co_windDirectionCode"))});
					}
				}
				// changeCursor also closes the cursor it replaces.
				dayAdapter.changeCursor(matrixCursor);
				break;

		}
	}

	/**
	 * On reset, we better null our adapter
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

		LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
		switch (loader.getId()) {
			case 7 :
				// Clears the list and closes the MatrixCursor, so the adapter keeps no cursor
				// after the loader is reset.
				dayAdapter.changeCursor(null);
				break;
		}
	}

	/**
	 * Mapping columns with layout item
	 */
	private class DayAdapter extends ResourceCursorAdapter {

		public DayAdapter(Context context, int layout,
				Cursor c) {

			super(context, layout, c, FLAG_REGISTER_CONTENT_OBSERVER);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			final TextView tvTitle = (TextView) view
					.findViewById(R.id.fragment_forecast_choice_item_tv_title);
			final TextView tvValue = (TextView) view
					.findViewById(R.id.fragment_forecast_choice_item_tv_value);
			final ImageView ivImage = (ImageView) view
					.findViewById(R.id.fragment_forecast_choice_item_iv_image);

			tvTitle.setTypeface(FontCustom.getFont(activity,
					SystemData.FontType.REGULAR));

			tvValue.setTypeface(FontCustom.getFont(activity,
					SystemData.FontType.REGULAR));

			String key = cursor.getString(cursor.getColumnIndex("key"));
			final ForecastDataType dataType = ChoiceFactory
					.getFromColumnName(key);

			// Light theme only tints the icon. Dark theme on API 11 and above sets white text and
			// no tint. Older APIs tint the icon and use grey text.
			if (systemData.getTheme() == R.style.WeatherLove_Theme_Light) {
				ivImage.setColorFilter(getResources().getColor(
						R.color.ics_gray_soft));
			} else {
				if (Build.VERSION.SDK_INT > 10) {
					tvTitle.setTextColor(getResources().getColor(R.color.white));
					tvValue.setTextColor(getResources().getColor(
							R.color.white_dark));
				} else {
					ivImage.setColorFilter(getResources().getColor(
							R.color.ics_gray_soft));
					tvTitle.setTextColor(getResources().getColor(R.color.grey));
					tvValue.setTextColor(getResources().getColor(
							R.color.grey_dark));
				}
			}

			tvTitle.setText(ChoiceFactory.getChoiceTextRes(ChoiceFactory
					.getFromColumnName(key)));

			tvValue.setText(ChoiceFactory.getChoiceText(getActivity(),
					dataType, cursor.getInt(cursor
							.getColumnIndex("value")),
					systemData.isImperialUnits(),
					systemData.useMeterPerSecond()));

			// The wind speed row shows a direction-based icon instead of the choice's own icon,
			// which is why the direction code is carried on each row.
			if ("co_windSpeed".equals(key)) {
				int resId = IconFactory.getWindIcon(cursor
						.getString(cursor
								.getColumnIndex("co_windDirectionCode")));

				ivImage.setImageResource(resId);
			} else {
				ivImage.setImageResource(ChoiceFactory.getChoiceIconRes(
						dataType));
			}
		}
	}

	/**
	 * Call this before the user taps; each call replaces the previous listener.
	 */
	public void setListener(OnChoiceClickListener l) {

		this.listener = l;
	}

}
