/*
 * Shows a horizontal list of daily forecast rows and five choice labels that show extra values for
 * one selected day. onActivityCreated builds the adapter and restarts a CursorLoader.
 * onLoadFinished scans the rows to find the temperature extremes and the day valid right now, then
 * hands the cursor to DayAdapter. DayAdapter.bindView draws each row as a graph segment, reading
 * the neighbouring rows. Tapping a label opens a choice dialog, whose callback stores the new type
 * and refreshes the labels here and in the hour forecast fragment. listSelectedId and the four
 * extreme fields are shared, so onLoadFinished must fill them before changeCursor triggers
 * binding.
 */
package com.dorneno.weatherlove.fragment.activity.weather;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.ChoiceFactory;
import com.dorneno.weatherlove.factory.ConverterFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.fragment.activity.weather.FragmentWeatherForecastChoiceDialog.OnChoiceClickListener;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.SystemData.FontType;
import com.dorneno.weatherlove.struct.SystemData.ForecastDataType;
import com.dorneno.weatherlove.view.custom.GraphListView;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.AdapterView.OnItemClickListener;
import it.sephiroth.android.library.widget.HListView;

/**
 * Acts as the loader callback, the click listener for the five labels, the item listener for the
 * list, and the listener for the choice dialog, so all of these callbacks route into this one
 * instance.
 */
public class FragmentWeatherDayForecast extends Fragment
        implements LoaderCallbacks<Cursor>, OnClickListener,
        OnItemClickListener, OnChoiceClickListener
{

    private static final String TAG = "FragmentWeatherDayForecast";
    /**
     * Set in onAttach and used later for SystemData, fonts, analytics events and the themed
     * context of the dialog.
     */
    private MainActivity activity;
    private SystemData systemData;
    private HListView list;
    private DayAdapter dayAdapter;

    private TextView tvChoice1;
    private TextView tvChoice2;
    private TextView tvChoice3;
    private TextView tvChoice4;
    private TextView tvChoice5;

    /**
     * The extremes start at inverted sentinels so that the first row scanned overwrites both
     * bounds. onLoadFinished resets them on every load, and bindView reads them as graph scale
     * bounds.
     */
    private int highTempAbsMax = Integer.MIN_VALUE;
    private int highTempAbsMin = Integer.MAX_VALUE;
    private int lowTempAbsMax = Integer.MIN_VALUE;
    private int lowTempAbsMin = Integer.MAX_VALUE;
    /**
     * _id of the highlighted day, or -1 before any row is picked. It is written by the load scan
     * and by taps, saved in onSaveInstanceState and restored in onActivityCreated.
     */
    private long listSelectedId = -1;

    @Override
    public void onAttach(Activity activity)
    {
        // Casting here throws ClassCastException if the host is not MainActivity, because later
        // code needs its getSystemData, getWeaterApplication and getSupportActionBar.
        this.activity = (MainActivity) activity;

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        LogFactory.toLog(TAG,
                LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);

        return inflater.inflate(R.layout.fragment_forecast_list, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        list = (HListView) view
                .findViewById(R.id.fragment_weather_forecast_hlv_list);

        tvChoice1 = (TextView) view
                .findViewById(R.id.fragment_weather_forecast_tv_choice_1);
        tvChoice2 = (TextView) view
                .findViewById(R.id.fragment_weather_forecast_tv_choice_2);
        tvChoice3 = (TextView) view
                .findViewById(R.id.fragment_weather_forecast_tv_choice_3);
        tvChoice4 = (TextView) view
                .findViewById(R.id.fragment_weather_forecast_tv_choice_4);
        tvChoice5 = (TextView) view
                .findViewById(R.id.fragment_weather_forecast_tv_choice_5);

        // All five labels share this listener, and onClick tells them apart by view id.
        tvChoice1.setOnClickListener(this);
        tvChoice2.setOnClickListener(this);
        tvChoice3.setOnClickListener(this);
        tvChoice4.setOnClickListener(this);
        tvChoice5.setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        LogFactory.toLog(TAG,
                LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);

        // Read here, after onAttach has stored the activity, because onLoadFinished and bindView
        // use it for units, time and choice settings.
        systemData = activity.getSystemData();

        // The adapter starts with a null cursor, and rows appear only once onLoadFinished swaps
        // the loaded cursor in.
        dayAdapter = new DayAdapter(getActivity(),
                R.layout.fragment_forecast_day,
                null);

        Drawable selector = new ColorDrawable(getResources().getColor(
                R.color.divider_dark));
        selector.setAlpha(150);
        list.setOnItemClickListener(this);
        list.setAdapter(dayAdapter);

        // Restores the highlighted day after recreation. The key must match the one written in
        // onSaveInstanceState.
        if (savedInstanceState != null)
        {
            listSelectedId = savedInstanceState.getLong(
                    "com.dorneno.weatherlove.data:list_selected_id", -1);
        }

        // restartLoader discards any existing loader with this id and calls onCreateLoader again,
        // so the time filter there is rebuilt with the current clock rather than reusing an old
        // query.
        getLoaderManager().restartLoader(
                Utilities.LOADER_DAY_FORECAST,
                null, this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Uses the same key read back in onActivityCreated.
        outState.putLong("com.dorneno.weatherlove.data:list_selected_id",
                listSelectedId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Stays null when the fragment is detached or the id has no case, and the loader manager
        // receives that null.
        CursorLoader cursorLoader = null;

        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);

        // When the fragment is not added, no query is built and an analytics event records the
        // loader id instead.
        if (isAdded())
        {
            switch (id)
            {
                case Utilities.LOADER_DAY_FORECAST:
                    String[] projection = new String[] {
                            "lo_timeZoneOffset",
                            "fd_._id",
                            "fd_maxTemp",
                            "fd_minTemp",
                            "co_observationTime",
                            "co_validUntil",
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

                    // Keeps only rows whose validity has not yet ended when the query is built.
                    // Sorting by observation time puts consecutive days next to each other, and
                    // bindView relies on this when it reads the previous and next rows.
                    String where = "co_validUntil > "
                            + System.currentTimeMillis();

                    cursorLoader = new CursorLoader(getActivity(),
                            DataProvider.URI_FRAGMENT_WEATHER_DAILY,
                            projection, where, null,
                            "co_observationTime");

                    break;
            }
        } else
        {
            activity.getWeaterApplication().sendEvent(
                    "Fragment.notAdded",
                    "onCreateLoader", TAG, (long) id);
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        LogFactory.toLog(TAG,
                LogFactory.TagType.LOADER_ON_FINISH, loader.getId());

        if (isAdded())
        {
            switch (loader.getId())
            {
                case Utilities.LOADER_DAY_FORECAST:
                    if (data != null)
                    {
                        // Reset before the scan so that extremes from an earlier load cannot
                        // survive when the new data has a narrower range.
                        highTempAbsMax = Integer.MIN_VALUE;
                        highTempAbsMin = Integer.MAX_VALUE;

                        lowTempAbsMax = Integer.MIN_VALUE;
                        lowTempAbsMin = Integer.MAX_VALUE;

                        // On an empty cursor moveToFirst fails and isAfterLast is true, so the
                        // loop is skipped and the extremes keep their sentinels.
                        data.moveToFirst();
                        while (!data.isAfterLast())
                        {
                            long observationTime = data.getLong(data
                                    .getColumnIndex(
                                            "co_observationTime"));
                            long validUntil = data.getLong(data
                                    .getColumnIndex(
                                            "co_validUntil"));
                            long currentTime = System.currentTimeMillis();

                            // Picks the day whose window contains the current time. For example,
                            // with observation 1000, validUntil 2000 and now 1500, that row
                            // becomes selected. If several rows match, the last one wins. This
                            // replaces a restored or tapped selection on every load.
                            if (observationTime <= currentTime
                                    && validUntil > currentTime)
                            {
                                listSelectedId = data.getLong(data
                                        .getColumnIndex("_id"));
                                // Refresh Choices
                                refreshForecastChoiceList(data);
                            }

                            boolean isImperialUnits = systemData
                                    .isImperialUnits();

                            // Extremes are kept in display units, so they compare directly with
                            // the converted values in bindView. For example, daily maxima of 18,
                            // 22 and 20 give highTempAbsMax 22 and highTempAbsMin 18.
                            int max = data.getInt(data
                                    .getColumnIndex(
                                            "fd_maxTemp"));
                            if (isImperialUnits)
                            {
                                max = ConverterFactory.celsiusToFarenheit(max);
                            }
                            if (max > highTempAbsMax)
                            {
                                highTempAbsMax = max;
                            }
                            if (max < highTempAbsMin)
                            {
                                highTempAbsMin = max;
                            }

                            // The daily minima are tracked the same way, in their own pair of
                            // fields.
                            int min = data.getInt(data
                                    .getColumnIndex(
                                            "fd_minTemp"));
                            if (isImperialUnits)
                            {
                                min = ConverterFactory.celsiusToFarenheit(min);
                            }
                            if (min > lowTempAbsMax)
                            {
                                lowTempAbsMax = min;
                            }
                            if (min < lowTempAbsMin)
                            {
                                lowTempAbsMin = min;
                            }

                            data.moveToNext();
                        }
                    }
                    // Runs only after the scan, so the extremes and selection are ready when
                    // binding starts. changeCursor closes the previous cursor and also accepts
                    // null.
                    dayAdapter.changeCursor(data);
                    break;
            }
        } else
        {
            // When detached, the cursor is not handed to the adapter and only an analytics event
            // is sent.
            activity.getWeaterApplication()
                    .sendEvent(
                            "Fragment.notAdded",
                            "onLoadFinished",
                            TAG, (long) loader.getId());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        LogFactory.toLog(TAG,
                LogFactory.TagType.LOADER_ON_RESET, loader.getId());

        switch (loader.getId())
        {
            case Utilities.LOADER_DAY_FORECAST:
                // Drops the adapter's reference so it stops using a cursor the loader is about to
                // release.
                dayAdapter.changeCursor(null);
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Both stay null for an unknown view id, which makes the TextUtils check below skip the
        // dialog.
        String forecastChoiceKey = null;
        String forecastChoiceTitle = null;

        switch (v.getId())
        {
            case R.id.fragment_weather_forecast_tv_choice_1:
                forecastChoiceKey = getString(R.string.prefs_key_forecast_choice_1);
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

        if (!TextUtils.isEmpty(forecastChoiceKey))
        {
            String tag = FragmentWeatherForecastChoiceDialog.class.getName();
            Bundle args = new Bundle();
            // The dialog receives a URI pointing at the currently selected day, so it can read
            // that row's values.
            args.putParcelable(
                    "com.dorneno.weatherlove.data:uri",
                    ContentUris.withAppendedId(
                            DataProvider.URI_FRAGMENT_WEATHER_DAILY,
                            listSelectedId));
            args.putString(
                    "com.dorneno.weatherlove.data:forecast_choice_key",
                    forecastChoiceKey);
            args.putString(
                    "com.dorneno.weatherlove.data:forecast_choice_title",
                    forecastChoiceTitle);

            // The dialog is created with the action bar's themed context and shown through the
            // child fragment manager, so it is owned by this fragment.
            FragmentWeatherForecastChoiceDialog fragmentWeatherForecastChoiceDialog = (FragmentWeatherForecastChoiceDialog) FragmentWeatherForecastChoiceDialog
                    .instantiate(
                            activity.getSupportActionBar()
                                    .getThemedContext(), tag,
                            args);
            fragmentWeatherForecastChoiceDialog
                    .setListener(this);
            fragmentWeatherForecastChoiceDialog.show(
                    getChildFragmentManager(), tag);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Log.v(TAG, "onItemClick - position: " + position
                + "; id: " + id);

        // Stores the tapped row's id, then rebinds the visible rows so bindView moves the
        // highlight and reloads the labels from the new row.
        listSelectedId = id;
        dayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChoiceClickListener(String forecastChoiceKey, int listRes,
            ForecastDataType forecastChoiceId)
    {
        Log.v(TAG, "onChoiceClickListener - forecastChoiceKey: " + forecastChoiceKey
                + "; dataType: " + forecastChoiceId);

        // Updates this fragment first, then mirrors the same choice into the hour forecast page
        // found under the right-page tag, so both views show the same data type.
        refreshChoice(forecastChoiceKey, listRes, forecastChoiceId);

        Fragment fragment = getFragmentManager()
                .findFragmentByTag(
                        FragmentAdapterWeather.getTag(FragmentAdapterWeather.FRAGMENT_RIGHT));

        if (fragment != null
                && fragment instanceof FragmentWeatherHourForecast)
        {
            ((FragmentWeatherHourForecast) fragment)
                    .refreshChoice(forecastChoiceKey, listRes, forecastChoiceId);
        }
    }

    public void refreshChoice(String forecastChoiceKey, int listRes,
            ForecastDataType forecastChoiceId)
    {
        // The new type is stored before the cursor is read, because refreshForecastChoice looks up
        // the type from systemData by key.
        systemData.setForecastDataType(
                forecastChoiceKey, forecastChoiceId);

        // Scans the adapter's cursor for the selected row. If no row matches, the setting is still
        // saved but the labels keep their old text until the next bind.
        Cursor cursor = dayAdapter.getCursor();
        // No data loaded yet
        if (cursor == null)
        {
            return;
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            long id = cursor.getLong(cursor.getColumnIndex("_id"));

            if (id == listSelectedId)
            {
                refreshForecastChoiceList(cursor);
                // Stops with the cursor on the selected row. CursorAdapter repositions the cursor
                // itself before each bind.
                break;
            }

            cursor.moveToNext();
        }
    }

    /**
     * Each label is tied to its own preference key, so each one can show a different data type for
     * the same row.
     */
    private void refreshForecastChoiceList(Cursor cursor)
    {
        refreshForecastChoice(tvChoice1,
                getString(R.string.prefs_key_forecast_choice_1), cursor,
                systemData);
        refreshForecastChoice(tvChoice2,
                getString(R.string.prefs_key_forecast_choice_2), cursor,
                systemData);
        refreshForecastChoice(tvChoice3,
                getString(R.string.prefs_key_forecast_choice_3), cursor,
                systemData);
        refreshForecastChoice(tvChoice4,
                getString(R.string.prefs_key_forecast_choice_4), cursor,
                systemData);
        refreshForecastChoice(tvChoice5,
                getString(R.string.prefs_key_forecast_choice_5), cursor,
                systemData);
    }

    /**
     * Static, taking the view, cursor and settings as parameters, so another fragment can reuse it
     * with its own cursor.
     */
    public static void refreshForecastChoice(TextView textView,
            String forecastChoiceKey, Cursor cursor, SystemData systemData)
    {
        Context context = textView.getContext();

        // The chosen type selects both the cursor column to read, through
        // ChoiceFactory.getColumnName, and the text formatting. That column has to be one the
        // loader's projection returned.
        ForecastDataType forecastChoiceId = systemData
                .getForecastDataType(forecastChoiceKey);

        int forecastChoiceTempId = cursor.getInt(cursor
                .getColumnIndex(ChoiceFactory.getColumnName(
                        textView.getContext(), forecastChoiceId)));

        CharSequence text = ChoiceFactory.getChoiceText(
                context, forecastChoiceId, forecastChoiceTempId,
                systemData.isImperialUnits(),
                systemData.useMeterPerSecond()
                );
        textView.setText(text);

        int choiceImageRes;
        // Wind takes its icon from the row's direction code, while every other type uses a fixed
        // icon per type.
        if (ForecastDataType.WIND.equals(forecastChoiceId))
        {
            String directionCode = cursor
                    .getString(cursor
                            .getColumnIndex("co_windDirectionCode"));
            choiceImageRes = IconFactory.getWindIcon(directionCode);
        } else
        {
            choiceImageRes = ChoiceFactory.getChoiceIconRes(forecastChoiceId);
        }

        setCompoundDrawable(textView, choiceImageRes);
    }

    /**
     * setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to a
     * square of choice_image_size first. The drawable is placed above the text.
     */
    private static void setCompoundDrawable(TextView textView, int choiceImageRes)
    {
        Resources resources = textView.getResources();
        Drawable choiceImage = resources
                .getDrawable(choiceImageRes);
        int sizeChoiceImage = resources
                .getDimensionPixelSize(R.dimen.choice_image_size);
        choiceImage.setBounds(0, 0, sizeChoiceImage, sizeChoiceImage);
        textView.setCompoundDrawables(null, choiceImage, null, null);
    }

    /**
     * Inner class, so binding reads the outer fragment's selection, extremes and SystemData
     * directly.
     */
    private class DayAdapter extends ResourceCursorAdapter
    {

        public DayAdapter(Context context, int layout, Cursor c)
        {
            // The flag registers a content observer on the cursor, so the adapter reacts when the
            // provider reports changed data.
            super(context, layout, c,
                    ResourceCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            TextView textViewDay = (TextView) view
                    .findViewById(R.id.fragment_weather_forecast_tv_day);
            TextView textViewDate = (TextView) view
                    .findViewById(R.id.fragment_weather_forecast_tv_date);
            TextView textViewChanceOfRain = (TextView) view
                    .findViewById(R.id.fragment_weather_forecast_tv_chance_of_rain);
            ImageView imageViewCondition = (ImageView) view
                    .findViewById(R.id.fragment_weather_forecast_iv_condition);
            GraphListView graphListView = (GraphListView) view
                    .findViewById(R.id.fragment_weather_forecast_glv_graph);

            long observationTime = cursor.getLong(cursor
                    .getColumnIndex("co_observationTime"));

            graphListView.setTempHighTypeface(FontCustom.getFont(activity,
                    FontType.MEDIUM));
            graphListView.setTempLowTypeface(FontCustom.getFont(activity,
                    FontType.REGULAR));

            long currentId = cursor.getLong(cursor
                    .getColumnIndex("_id"));

            // Highlights only the row whose _id matches the stored selection.
            graphListView.setSelected(currentId == listSelectedId);
            // Binding the selected row also refreshes the five labels, so they follow the
            // selection each time that row is bound.
            if (currentId == listSelectedId)
            {
                refreshForecastChoiceList(cursor);
            }

            // When local time is enabled, the location's offset is added to the timestamp before
            // the date and day name are formatted.
            if (systemData.isLocalTimeUsed())
            {
                int timeZoneOffset = cursor.getInt(cursor
                        .getColumnIndex("lo_timeZoneOffset"));
                observationTime += timeZoneOffset;
            }

            textViewDate.setText(SystemData.getDate(activity, "d", observationTime));
            textViewDay.setText(systemData.getSystemDay(observationTime).substring(0, 3).toUpperCase());

            boolean isImperialUnits = systemData.isImperialUnits();
            boolean useMeterPerSecond = systemData.useMeterPerSecond();

            // The maximum is converted to the same units as the extremes computed in
            // onLoadFinished.
            int maxTemp = cursor.getInt(cursor
                    .getColumnIndex("fd_maxTemp"));
            if (isImperialUnits)
            {
                maxTemp = ConverterFactory.celsiusToFarenheit(maxTemp);
            }
            UnitsFactory.addTempUnit(maxTemp,
                    isImperialUnits);

            int minTemp = cursor.getInt(cursor
                    .getColumnIndex("fd_minTemp"));
            if (isImperialUnits)
            {
                minTemp = ConverterFactory.celsiusToFarenheit(minTemp);
            }
            UnitsFactory.addTempUnit(minTemp,
                    isImperialUnits);

            // Read in raw form: it supplies both the label text and the opacity computed below.
            int chanceOfRain = cursor.getInt(cursor
                    .getColumnIndex("cho_rain"));
            String chanceOfRainText = UnitsFactory.addPercentageUnit(chanceOfRain);

            graphListView.setTempHigh(maxTemp);
            graphListView.setTempLow(minTemp);

            // These scale bounds come from the scan in onLoadFinished and are the same for every
            // row, so the graph segments line up across days.
            graphListView.setTempAbsHigh(highTempAbsMax);
            graphListView.setTempAbsLow(highTempAbsMin);

            // The first row has no previous day, so EMPTY is passed in its place.
            if (cursor.isFirst())
            {
                graphListView.setTempPrevious(GraphListView.EMPTY);
            } else
            {
                // Temporarily steps back to read the previous day's maximum, then returns. For the
                // row at position 3, this reads position 2. Returning is required because the rest
                // of bindView reads the current row.
                cursor.moveToPrevious();

                int tempPrevious = cursor.getInt(cursor
                        .getColumnIndex("fd_maxTemp"));
                if (isImperialUnits)
                {
                    tempPrevious = ConverterFactory.celsiusToFarenheit(tempPrevious);
                }

                graphListView.setTempPrevious(tempPrevious);
                cursor.moveToNext();
            }

            // The last row has no next day, so EMPTY is passed in its place.
            if (cursor.isLast())
            {
                graphListView.setTempNext(GraphListView.EMPTY);
            } else
            {
                // Reads the next day's maximum the same way, for position 3 that is position 4,
                // and steps back so the cursor ends on the row being bound.
                cursor.moveToNext();

                int tempNext = cursor.getInt(cursor
                        .getColumnIndex("fd_maxTemp"));
                if (isImperialUnits)
                {
                    tempNext = ConverterFactory.celsiusToFarenheit(tempNext);
                }

                graphListView.setTempNext(tempNext);
                cursor.moveToPrevious();
            }
            // Called after the current, previous and next temperatures and the scale bounds are
            // all set.
            graphListView.refreshView();

            textViewChanceOfRain.setText(chanceOfRainText);

            // Opacity follows the rain chance. 40 gives 0.4, 120 is clamped to 1, and 0 is raised
            // to the 0.05 floor so the label stays faintly visible.
            float alpha = (float) chanceOfRain / 100;
            if (alpha > 1)
            {
                alpha = 1;
            }
            if (alpha < 0.05f)
            {
                alpha = 0.05f;
            }

            textViewDay.setTypeface(FontCustom.getFont(activity,
                    FontType.MEDIUM));
            textViewDate.setTypeface(FontCustom.getFont(activity,
                    FontType.REGULAR));
            textViewChanceOfRain.setTypeface(FontCustom.getFont(activity,
                    FontType.REGULAR));

            int conditionCode = cursor.getInt(cursor
                    .getColumnIndex("co_conditionCode"));
            // The icon depends on both the row's condition code and the icon set chosen in
            // SystemData.
            int iconRes = IconFactory
                    .getWeatherIcon(
                            conditionCode,
                            systemData.getIconType(),
                            true);

            imageViewCondition.setImageResource(iconRes);

            // A zero-length animation with fillAfter holds the label at the computed opacity once
            // it finishes.
            AlphaAnimation animation1 = new AlphaAnimation(0f, alpha);
            animation1.setDuration(0);
            animation1.setFillAfter(true);
            textViewChanceOfRain.startAnimation(animation1);
        }
    }
}
