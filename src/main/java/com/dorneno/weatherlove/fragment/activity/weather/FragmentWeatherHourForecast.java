/*
 * Shows an hourly weather forecast in a horizontal list with a temperature graph per hour, plus
 * five summary text views that describe the selected hour. A CursorLoader queries the hourly
 * provider for rows that are still valid, ordered by observation time. onLoadFinished scans those
 * rows once to pick the currently valid hour and to find the temperature range, and only then
 * hands the cursor to HourAdapter, whose bindView draws each hour against that shared range.
 * Tapping a summary view opens a choice dialog; its answer comes back through
 * onChoiceClickListener and is applied both here and on the day forecast page. The fields
 * listSelectedId, systemData and the temperature extremes are shared by the loader callbacks, the
 * click handlers and the adapter.
 */
package com.dorneno.weatherlove.fragment.activity.weather;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.ConverterFactory;
import com.dorneno.weatherlove.factory.FormatFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.custom.GraphListView;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

/**
 * Forecast hour fragment.
 */
public class FragmentWeatherHourForecast extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        AdapterView.OnItemClickListener, FragmentWeatherForecastChoiceDialog.OnChoiceClickListener {

    /** The log TAG */
    private static final String TAG = FragmentWeatherHourForecast.class.getSimpleName();
    /** HourAdapter */
    public HourAdapter hourAdapter;
    /** MainActivity */
    private MainActivity activity;
    /** SystemData */
    private SystemData systemData;
    /** List */
    private HListView list;
    /** TextView */
    private TextView tvChoice1;
    /** TextView */
    private TextView tvChoice2;
    /** TextView */
    private TextView tvChoice3;
    /** TextView */
    private TextView tvChoice4;
    /** TextView */
    private TextView tvChoice5;
    /** Highest temperature found in all hour forecast graphs */
    private int highTempAbsMax = Integer.MIN_VALUE;
    /** Lowest temperature found in all hour forecast graphs */
    private int highTempAbsMin = Integer.MAX_VALUE;
    /** Highest minimum temperature found in the forecast rows */
    private int lowTempAbsMax = Integer.MIN_VALUE;
    /** Lowest minimum temperature found in the forecast rows */
    private int lowTempAbsMin = Integer.MAX_VALUE;
    /** Id of the selected list item */
    private long listSelectedId = -1;

    @Override
    public void onAttach(Activity activity) {
        // The host must be a MainActivity, or this cast throws ClassCastException. The reference
        // is kept for getSystemData(), the application event calls and the themed dialog context.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);

        // The container is passed only for layout parameters; attachToRoot is false because the
        // fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_forecast_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The views are looked up here so that onActivityCreated, which runs after this, can give
        // the list its adapter and listener.
        list = (HListView) view.findViewById(R.id.fragment_weather_forecast_hlv_list);

        tvChoice1 = (TextView) view.findViewById(R.id.fragment_weather_forecast_tv_choice_1);
        tvChoice2 = (TextView) view.findViewById(R.id.fragment_weather_forecast_tv_choice_2);
        tvChoice3 = (TextView) view.findViewById(R.id.fragment_weather_forecast_tv_choice_3);
        tvChoice4 = (TextView) view.findViewById(R.id.fragment_weather_forecast_tv_choice_4);
        tvChoice5 = (TextView) view.findViewById(R.id.fragment_weather_forecast_tv_choice_5);

        // All five summary views share one onClick, which tells them apart by view id.
        tvChoice1.setOnClickListener(this);
        tvChoice2.setOnClickListener(this);
        tvChoice3.setOnClickListener(this);
        tvChoice4.setOnClickListener(this);
        tvChoice5.setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);

        // bindView and onLoadFinished read units, time format and icon type from systemData, so it
        // has to be set before the loader below can deliver.
        systemData = activity.getSystemData();

        // The adapter starts with no cursor, so the list stays empty until onLoadFinished calls
        // changeCursor.
        hourAdapter = new HourAdapter(getActivity(), R.layout.fragment_forecast_day, null);

        list.setOnItemClickListener(this);
        list.setAdapter(hourAdapter);

        if (savedInstanceState != null) {
            // This restores the selection saved in onSaveInstanceState under the same key, with -1
            // when none was saved. onLoadFinished still replaces it whenever a row is valid at the
            // current time.
            listSelectedId = savedInstanceState.getLong("com.dorneno.weatherlove.data:list_selected_id", -1);
        }

        // Loader id 9: hourly forecast
        getLoaderManager().restartLoader(Utilities.LOADER_HOUR_FORECAST, null, this);

        // restartLoader drops any earlier loader with this id, so each activity creation starts a
        // fresh query.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key matches the one read back in onActivityCreated. Only the row id is kept; the
        // data itself is queried again.
        outState.putLong("com.dorneno.weatherlove.data:list_selected_id", listSelectedId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);
        Loader<Cursor> loader = null;
        Context context;
        // If the fragment is not attached, an event is sent and null is returned, so no query
        // runs.
        if (!isAdded()) {
            // Not attached yet: only report the event, no query is started
            activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onCreateLoader", TAG,
                    (long) id);
        } else {
            // Only the hourly forecast id builds a loader; any other id returns null.
            switch (id) {
                case Utilities.LOADER_HOUR_FORECAST:
                    context = getActivity();
                    String[] projection = new String[]{
                            "lo_timeZoneOffset",
                            "fh_._id",
                            "fd_maxTemp",
                            "fd_minTemp",
                            "co_observationTime",
                            "co_isDayTime",
                            "co_validUntil",
                            "co_temp",
                            "co_conditionCode",
                            "cho_fog",
                            "cho_frost",
                            "cho_highTemp",
                            "cho_overCast",
                            "cho_rain",
                            "cho_remainDry",
                            "cho_snow",
                            "cho_sunshine",
                            "cho_thunder",
                            "cho_windy",
                            "fh_dewPoint",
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
                            "co_windDirectionCode",
                    };

                    // The current time is built into the selection text, so hours whose validity
                    // has already ended are left out. For example, at 1000000 ms the clause is
                    // "co_validUntil > 1000000". The cut-off is fixed when the loader is created.
                    String selection = "co_validUntil" + " > " + System.currentTimeMillis();

                    // Sorting by ascending observation time matters: bindView treats the cursor
                    // rows just before and after as the previous and next hour when it links the
                    // graph.
                    loader = new CursorLoader(context, DataProvider.URI_FRAGMENT_WEATHER_HOURLY, projection, selection, null,
                            "co_observationTime");
                    break;

                default:
                    break;
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());
        // Results that arrive after the fragment is detached are reported as an event and not
        // shown.
        if (!isAdded()) {
            activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onLoadFinished", TAG,
                    (long) loader.getId());
        } else {
            switch (loader.getId()) {
                case Utilities.LOADER_HOUR_FORECAST:
                    if (data != null) {

                        // The extremes are reset on every load so values from an older result
                        // cannot stretch the graph scale. The sentinels make sure the first row
                        // replaces them: for temperatures 12, 15 and 9, the max becomes 15 and the
                        // min becomes 9.
                        highTempAbsMax = Integer.MIN_VALUE;
                        highTempAbsMin = Integer.MAX_VALUE;
                        lowTempAbsMax = Integer.MIN_VALUE;
                        lowTempAbsMin = Integer.MAX_VALUE;

                        // On an empty cursor, isAfterLast is already true after moveToFirst, so
                        // the loop is skipped and the extremes stay at their sentinel values.
                        data.moveToFirst();
                        while (!data.isAfterLast()) {

                            long observationTime = data.getLong(data.getColumnIndex("co_observationTime"));
                            long validUntil = data.getLong(data.getColumnIndex("co_validUntil"));
                            long currentTime = System.currentTimeMillis();

                            // Select the hour that is currently valid
                            if (observationTime <= currentTime && validUntil > currentTime) {
                                // The cursor is on the matching row when the summary views are
                                // filled from it. If more than one row covers the current time,
                                // the last one scanned stays selected.
                                listSelectedId = data.getLong(data.getColumnIndex("_id"));
                                refreshForecastChoiceList(data);
                            }

                            boolean useImperialUnits = systemData.isImperialUnits();
                            // The value is converted to Fahrenheit before it is compared, so the
                            // extremes use the same unit as the temperatures bindView passes to
                            // the graph.
                            int tempHigh = data.getInt(data.getColumnIndex("co_temp"));
                            if (useImperialUnits) {
                                tempHigh = ConverterFactory.celsiusToFarenheit(tempHigh);
                            }
                            if (tempHigh > highTempAbsMax) {
                                highTempAbsMax = tempHigh;
                            }
                            if (tempHigh < highTempAbsMin) {
                                highTempAbsMin = tempHigh;
                            }
                            // The minimum temperature range is tracked from the day column as
                            // stored, with no unit conversion.
                            int tempLow = data.getInt(data.getColumnIndex("fd_minTemp"));
                            if (tempLow > lowTempAbsMax) {
                                lowTempAbsMax = tempLow;
                            }
                            if (tempLow < lowTempAbsMin) {
                                lowTempAbsMin = tempLow;
                            }

                            data.moveToNext();
                        }
                    }
                    // changeCursor is called only after the scan, so the extremes are complete
                    // before any row is bound; the adapter positions the cursor for each row
                    // itself. A null result also passes through here and empties the list.
                    hourAdapter.changeCursor(data);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
        switch (loader.getId()) {
            case Utilities.LOADER_HOUR_FORECAST:
                // The adapter lets go of the cursor here so the loader can close it.
                hourAdapter.changeCursor(null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both strings stay null for an unknown view id, and the isEmpty check below then skips
        // the dialog.
        String forecastChoiceKey = null;
        String forecastChoiceTitle = null;
        switch (v.getId()) {
            case R.id.fragment_weather_forecast_tv_choice_1:
                forecastChoiceKey = getString(R.string.prefs_key_forecast_choice_1);
                // The title is the same preference key string as forecastChoiceKey.
                forecastChoiceTitle = getString(R.string.prefs_key_forecast_choice_1);
                break;
            case R.id.fragment_weather_forecast_tv_choice_2:
                forecastChoiceKey = getString(R.string.prefs_key_forecast_choice_2);
                forecastChoiceTitle = getString(R.string.prefs_key_forecast_choice_2);
                break;
            case R.id.fragment_weather_forecast_tv_choice_3:
                forecastChoiceKey = getString(R.string.prefs_key_forecast_choice_3);
                forecastChoiceTitle = getString(R.string.prefs_key_forecast_choice_3);
                break;
            case R.id.fragment_weather_forecast_tv_choice_4:
                forecastChoiceKey = getString(R.string.prefs_key_forecast_choice_4);
                forecastChoiceTitle = getString(R.string.prefs_key_forecast_choice_4);
                break;
            case R.id.fragment_weather_forecast_tv_choice_5:
                forecastChoiceKey = getString(R.string.prefs_key_forecast_choice_5);
                forecastChoiceTitle = getString(R.string.prefs_key_forecast_choice_5);
                break;
        }
        // TextUtils.isEmpty is true for both null and the empty string.
        if (!TextUtils.isEmpty(forecastChoiceKey)) {
            String tag = FragmentWeatherForecastChoiceDialog.class.getName();
            Bundle args = new Bundle();
            // The dialog gets the URI of the selected hour row, built from listSelectedId at the
            // time of the click.
            args.putParcelable("com.dorneno.weatherlove.data:uri",
                    ContentUris.withAppendedId(DataProvider.URI_FRAGMENT_WEATHER_HOURLY, listSelectedId));
            args.putString("com.dorneno.weatherlove.data:forecast_choice_key", forecastChoiceKey);
            args.putString("com.dorneno.weatherlove.data:forecast_choice_title", forecastChoiceTitle);
            FragmentWeatherForecastChoiceDialog fragmentWeatherForecastChoiceDialog =
                    (FragmentWeatherForecastChoiceDialog) FragmentWeatherForecastChoiceDialog
                            .instantiate(activity.getSupportActionBar().getThemedContext(), tag, args);
            // The listener is set so that the dialog's result comes back through
            // onChoiceClickListener.
            fragmentWeatherForecastChoiceDialog.setListener(this);
            // The child fragment manager ties the dialog to this fragment; the class name also
            // serves as the tag.
            fragmentWeatherForecastChoiceDialog.show(getChildFragmentManager(), tag);
        }
    }

    @Override
    // When an hour item is clicked
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.v(TAG, "onItemClick - position: " + position + "; id: " + id);

        // For a cursor adapter, the item id is the row's _id value, which is the same id that
        // bindView compares with listSelectedId.
        listSelectedId = id;

        // Rebinding the visible rows moves the highlight and, through bindView, refills the
        // summary views from the newly selected row.
        hourAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChoiceClickListener(String forecastChoiceKey, int position, SystemData.ForecastDataType dataType) {
        Log.v(TAG, "onChoiceClickListener - forecastChoiceKey: " + forecastChoiceKey + "; dataType: " + dataType);
        // The change is applied on this page first, then passed to the day forecast page.
        refreshChoice(forecastChoiceKey, position, dataType);

        // Keep the day forecast page in sync
        Fragment fragment = getFragmentManager().findFragmentByTag(FragmentAdapterWeather.getTag(FragmentAdapterWeather.FRAGMENT_LEFT));
        if ((fragment != null) && (fragment instanceof FragmentWeatherDayForecast)) {
            FragmentWeatherDayForecast fragmentWeatherDayForecast = (FragmentWeatherDayForecast) fragment;
            fragmentWeatherDayForecast.refreshChoice(forecastChoiceKey, position, dataType);
        }
    }

    public void refreshChoice(String forecastChoiceKey, int position, SystemData.ForecastDataType dataType) {
        // The new data type is stored before the cursor is read, so refreshForecastChoiceList
        // shows it. It is stored even when there is no cursor yet.
        systemData.setForecastDataType(forecastChoiceKey, dataType);

        Cursor cursor = hourAdapter.getCursor();
        if (cursor == null) {
            return;
        }

        // This moves the adapter's cursor to find the selected row; bindView sets the position
        // again before each later bind. If no row has listSelectedId, the summary views keep their
        // old text.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));

            if (id == listSelectedId) {
                refreshForecastChoiceList(cursor);
                break;
            }

            cursor.moveToNext();
        }
    }

    /**
     * Each summary view is paired with its preference key and filled by the shared
     * FragmentWeatherDayForecast helper from whatever row the cursor is on. Callers must place the
     * cursor on the selected row first.
     */
    private void refreshForecastChoiceList(Cursor cursor) {
        FragmentWeatherDayForecast.refreshForecastChoice(tvChoice1, getString(R.string.prefs_key_forecast_choice_1),
                cursor, systemData);
        FragmentWeatherDayForecast.refreshForecastChoice(tvChoice2, getString(R.string.prefs_key_forecast_choice_2),
                cursor, systemData);
        FragmentWeatherDayForecast.refreshForecastChoice(tvChoice3, getString(R.string.prefs_key_forecast_choice_3),
                cursor, systemData);
        FragmentWeatherDayForecast.refreshForecastChoice(tvChoice4, getString(R.string.prefs_key_forecast_choice_4),
                cursor, systemData);
        FragmentWeatherDayForecast.refreshForecastChoice(tvChoice5, getString(R.string.prefs_key_forecast_choice_5),
                cursor, systemData);
    }

    /**
     * Built in Cursor adapter.
     */
    private class HourAdapter extends ResourceCursorAdapter {

        /**
         * FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch its cursor for content changes.
         */
        public HourAdapter(Context context, int layout, Cursor c) {
            super(context, layout, c, FLAG_REGISTER_CONTENT_OBSERVER);
        }

        /**
         * Fills one hour item from the cursor's current row: time labels, temperature graph, rain
         * chance and icon. It briefly visits the neighbouring rows so the graph can link to them.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            TextView textViewDay = (TextView) view.findViewById(R.id.fragment_weather_forecast_tv_day);
            TextView textViewDate = (TextView) view.findViewById(R.id.fragment_weather_forecast_tv_date);
            TextView textViewChanceOfRain = (TextView) view.findViewById(R.id.fragment_weather_forecast_tv_chance_of_rain);
            ImageView imageViewCondition = (ImageView) view.findViewById(R.id.fragment_weather_forecast_iv_condition);
            GraphListView graphListView = (GraphListView) view.findViewById(R.id.fragment_weather_forecast_glv_graph);

            long observationTime = cursor.getLong(cursor.getColumnIndex("co_observationTime"));
            long validUntil = cursor.getLong(cursor.getColumnIndex("co_validUntil"));
            long currentTime = System.currentTimeMillis();

            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            // Binding the selected row also refills the summary views, which is how a tap in
            // onItemClick reaches them after notifyDataSetChanged.
            graphListView.setSelected(id == listSelectedId);
            if (id == listSelectedId) {
                refreshForecastChoiceList(cursor);
            }

            if (systemData.isLocalTimeUsed()) {
                int timeZoneOffset = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
                // The location offset is added only to the time that is displayed; the selection
                // check above uses the raw observation time.
                observationTime += timeZoneOffset;
            }

            // The day name is cut to its first three characters and upper-cased, so substring
            // needs a name at least three characters long.
            textViewDate.setText(systemData.getSystemDay(observationTime).substring(0, 3).toUpperCase());
            String hourText = FormatFactory.formatTimeHourText(observationTime, systemData.is12HourFormat(),
                    systemData.isHourWithoutZero());
            textViewDay.setText(hourText);

            boolean useImperialUnits = systemData.isImperialUnits();

            boolean useMeterPerSecond = systemData.useMeterPerSecond();

            // Row temperatures are converted just as in onLoadFinished, so they fit on the same
            // scale as the extremes.
            int tempHigh = cursor.getInt(cursor.getColumnIndex("co_temp"));
            if (useImperialUnits) {
                tempHigh = ConverterFactory.celsiusToFarenheit(tempHigh);
            }

            String tempHighText = UnitsFactory.addTempUnit(tempHigh, useImperialUnits);

            int chanceOfRain = cursor.getInt(cursor.getColumnIndex("cho_rain"));
            String chanceOfRainText = UnitsFactory.addPercentageUnit(chanceOfRain);

            graphListView.setTempHighTypeface(FontCustom.getFont(activity, SystemData.FontType.MEDIUM));
            graphListView.setTempLowTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));
            graphListView.setTempHigh(tempHigh);
            // The low temperature slot gets Integer.MIN_VALUE, not a value from the row.
            graphListView.setTempLow(Integer.MIN_VALUE);
            // The extremes from onLoadFinished give every hour item the same vertical scale, so
            // the graph segments of neighbouring items line up.
            graphListView.setTempAbsHigh(highTempAbsMax);
            graphListView.setTempAbsLow(highTempAbsMin);

            // Neighbour temperatures let the graph connect to the adjacent items
            int tempPrevious;
            // The cursor moves to the neighbour and back so the rest of bindView reads the same
            // row again. For the row at position 2, it reads position 1 and returns to 2, then
            // reads position 3 and returns to 2.
            if (cursor.isFirst()) {
                // EMPTY marks that there is no earlier hour to connect to.
                graphListView.setTempPrevious(GraphListView.EMPTY);
            } else {
                cursor.moveToPrevious();
                tempPrevious = cursor.getInt(cursor.getColumnIndex("co_temp"));
                if (useImperialUnits) {
                    tempPrevious = ConverterFactory.celsiusToFarenheit(tempPrevious);
                }
                graphListView.setTempPrevious(tempPrevious);
                cursor.moveToNext();
            }

            int tempNext;
            // On the last row there is no later hour, so no moveToNext happens and the cursor
            // never goes past the end.
            if (cursor.isLast()) {
                // EMPTY marks that there is no later hour to connect to.
                graphListView.setTempNext(GraphListView.EMPTY);
            } else {
                cursor.moveToNext();
                tempNext = cursor.getInt(cursor.getColumnIndex("co_temp"));
                if (useImperialUnits) {
                    tempNext = ConverterFactory.celsiusToFarenheit(tempNext);
                }
                graphListView.setTempNext(tempNext);
                cursor.moveToPrevious();
            }

            // The graph is redrawn only after all of its temperatures are set.
            graphListView.refreshView();

            textViewChanceOfRain.setText(chanceOfRainText);

            // The opacity follows the rain chance: 40 gives 0.4, 120 is capped at 1, and 0 is
            // raised to 0.05.
            float alphaValue = ((float) chanceOfRain) / 100;

            if (alphaValue > 1) {
                alphaValue = 1;
            }
            if (alphaValue < 0.05f) {
                alphaValue = 0.05f;
            }

            textViewDay.setTypeface(FontCustom.getFont(activity, SystemData.FontType.MEDIUM));
            textViewDate.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));
            textViewChanceOfRain.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));

            // The cursor is back on this item's row here, so the icon uses this row's condition
            // code.
            int iconResId = IconFactory.getWeatherIcon(cursor.getInt(cursor.getColumnIndex("co_conditionCode")),
                    systemData.getIconType(), true);

            imageViewCondition.setImageResource(iconResId);

            // A zero duration with fillAfter applies the final alpha at once and keeps it, so the
            // rain text appears directly at that opacity.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, alphaValue);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            textViewChanceOfRain.startAnimation(alphaAnimation);

        }

    }

}
