/*
 * Shows the hourly weather rows of one day as an animated list, with an action-bar drop-down for
 * switching between days. onActivityCreated builds both adapters, restores selectedItemId from
 * saved state or from the URI argument, and starts only the navigation loader. When the day cursor
 * arrives, the matching drop-down item is selected. onNavigationItemSelected is the one place that
 * starts the list loader, using that day's id appended to the daily URI. Both adapters read
 * display settings from the shared systemData. The home button reaches popBackStack through a
 * Handler message rather than a direct call.
 */
package com.dorneno.weatherlove.fragment.activity.weather;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.FormatFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

public class FragmentWeatherDayData extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        ActionBar.OnNavigationListener, Handler.Callback {

    private static final String TAG = "FragmentWeatherDayData";
    /**
     * Loader ids only need to differ within this fragment's LoaderManager; onCreateLoader,
     * onLoadFinished and onLoaderReset all switch on them.
     */
    private static final int LOADER_NAVIGATION = 6;
    private static final int LOADER_LIST = 7;

    /**
     * Created in onActivityCreated with this fragment as its callback, so every message it is sent
     * ends up in handleMessage.
     */
    private Handler handler;
    private MainActivity activity;
    private SystemData systemData;
    private NavigationAdapter navigationAdapter;
    private DayAdapter dayAdapter;
    /**
     * Row id of the chosen day. It comes from saved state or the argument URI, is replaced on each
     * drop-down pick, and is saved on rotation. It stays 0 if neither source supplies a value.
     */
    private long selectedItemId;

    /**
     * Inner Class: NavigationAdapter
     */
    private class NavigationAdapter extends ResourceCursorAdapter {

        public NavigationAdapter(Context context, int layout, Cursor c) {
            // The adapter watches its cursor for content changes.
            super(context, layout, c, FLAG_REGISTER_CONTENT_OBSERVER);
        }

        /**
         * Binds one drop-down entry to the day's date. systemData is assigned after this adapter
         * is built, but the adapter starts with a null cursor and binds nothing until the
         * navigation loader delivers rows.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView textViewDay = (TextView) view.findViewById(android.R.id.text1);

            // Date/time:
            long date = cursor.getLong(cursor.getColumnIndex("co_observationTime"));

            if (systemData.isLocalTimeUsed()) {
                // Shift date by the location's time zone offset:
                int timeZoneOffset = cursor.getInt(cursor.getColumnIndex("lo_timeZoneOffset"));
                // The offset is added in whatever unit the stored time uses, so a stored time T
                // with offset X is displayed as T + X.
                date += (long) timeZoneOffset;
            }

            textViewDay.setText(systemData.getSystemDate(date));
        }

    }

    /**
     * Inner Class: DayAdapter
     */
    private class DayAdapter extends ResourceCursorAdapter {

        public DayAdapter(Context context, int layout, Cursor c) {
            super(context, layout, c, FLAG_REGISTER_CONTENT_OBSERVER);
        }

        /**
         * Builds one hourly row from the list cursor. The units flags are read once per row, and
         * every field is formatted with them, so all of a row's values use the same unit system.
         */
        @Override
        public void bindView(View view, Context context, Cursor c) {
            TextView textViewCondition = (TextView) view.findViewById(R.id.fragment_hourly_condition);
            TextView textViewTemp = (TextView) view.findViewById(R.id.fragment_hourly_temp);
            TextView textViewClock = (TextView) view.findViewById(R.id.fragment_hourly_clock);
            TextView textViewWindSpeed = (TextView) view.findViewById(R.id.fragment_hourly_wind);
            TextView textViewWindGust = (TextView) view.findViewById(R.id.fragment_hourly_gust);
            TextView textViewPrecipitation = (TextView) view.findViewById(R.id.fragment_hourly_precip);
            TextView textViewHumidity = (TextView) view.findViewById(R.id.fragment_hourly_humidity);
            TextView textViewVisibility = (TextView) view.findViewById(R.id.fragment_hourly_visibility);
            TextView textViewCloudCover = (TextView) view.findViewById(R.id.fragment_hourly_cloudcover);
            TextView textViewPressure = (TextView) view.findViewById(R.id.fragment_hourly_pressure);
            TextView textViewDewPoint = (TextView) view.findViewById(R.id.fragment_hourly_dewpoint);

            // Condition:
            int condition = c.getInt(c.getColumnIndex("co_conditionCode"));
            textViewCondition.setText(ConditionTextFactory.getWWOCondition(condition));

            // Clock:
            long date = c.getLong(c.getColumnIndex("co_observationTime"));

            if (systemData.isLocalTimeUsed()) {
                // Shift date by the location's time zone offset:
                int timeZoneOffset = c.getInt(c.getColumnIndex("lo_timeZoneOffset"));
                date += (long) timeZoneOffset;
            }

            // Uses the possibly shifted date, so the hour matches the one the drop-down date was
            // built from.
            String clock = FormatFactory.formatTimeHourText(date, systemData.is12HourFormat(), systemData.isHourWithoutZero());

            // Rows are recycled, so visibility is set on every bind rather than relying on the
            // state the view arrived with.
            textViewClock.setVisibility(View.VISIBLE);
            textViewClock.setText(clock);

            // Additional information:
            final boolean unitsImperial = systemData.isImperialUnits();
            final boolean useMeterPerSecond = systemData.useMeterPerSecond();

            // Contains temperature and icon:
            String temperature = UnitsFactory.addTempUnit(
                    c.getInt(c.getColumnIndex("co_temp")), unitsImperial);

            String windSpeed = UnitsFactory.addWindUnit(
                    c.getInt(c.getColumnIndex("co_windSpeed")), unitsImperial, useMeterPerSecond);

            String windGusts = UnitsFactory.addWindUnit(
                    c.getInt(c.getColumnIndex("fh_windGusts")), unitsImperial, useMeterPerSecond);

            String pressure = UnitsFactory.addPressureUnit(
                    c.getInt(c.getColumnIndex("co_pressure")), unitsImperial);

            String precipitation = UnitsFactory.addPrecipitationUnit(
                    c.getDouble(c.getColumnIndex("co_precipitation")), unitsImperial);

            String humidity = UnitsFactory.addPercentageUnit(
                    c.getInt(c.getColumnIndex("co_humidity")));

            String visibility = UnitsFactory.addLengthUnit(
                    c.getInt(c.getColumnIndex("co_visibility")), unitsImperial);

            String cloudCover = UnitsFactory.addPercentageUnit(
                    c.getInt(c.getColumnIndex("co_cloudCover")));

            String dewPoint = UnitsFactory.addTempUnit(
                    c.getInt(c.getColumnIndex("fh_dewPoint")), unitsImperial);

            // Temperature:
            textViewTemp.setText(temperature);

            // Only a stored value of exactly 1 counts as daytime; any other value passes false to
            // the icon lookup.
            boolean dayTime = (c.getInt(c.getColumnIndex("co_isDayTime")) == 1);
            int icon = IconFactory.getWeatherIcon(condition, systemData.getIconType(), dayTime);
            setCompoundDrawableCondition(textViewTemp, icon);

            // Wind speed:
            textViewWindSpeed.setText(windSpeed);

            String windDir = c.getString(c.getColumnIndex("co_windDirectionCode"));
            int windIcon = IconFactory.getWindIcon(windDir);
            setCompoundDrawable(textViewWindSpeed, windIcon);

            // Wind gusts:
            textViewWindGust.setText(windGusts);
            setCompoundDrawable(textViewWindGust, R.drawable.ic_gust);

            // Precipitation:
            textViewPrecipitation.setText(precipitation);
            setCompoundDrawable(textViewPrecipitation, R.drawable.ic_umbrella);

            // Humidity:
            textViewHumidity.setText(humidity);
            setCompoundDrawable(textViewHumidity, R.drawable.umbrella);

            // Visibility:
            textViewVisibility.setText(visibility);
            setCompoundDrawable(textViewVisibility, R.drawable.ic_visibility);

            // CloudCover:
            textViewCloudCover.setText(cloudCover);
            setCompoundDrawable(textViewCloudCover, R.drawable.ic_cloudcover);

            // Pressure:
            textViewPressure.setText(pressure);
            setCompoundDrawable(textViewPressure, R.drawable.ic_pressure);

            // DewPoint:
            textViewDewPoint.setText(dewPoint);
            setCompoundDrawable(textViewDewPoint, R.drawable.ic_dewpoint);

            // Fonts:
            textViewClock.setTypeface(FontCustom.getFont(activity, SystemData.FontType.CONDENSED));
            textViewCondition.setTypeface(FontCustom.getFont(activity, SystemData.FontType.CONDENSED));
            textViewTemp.setTypeface(FontCustom.getFont(activity, SystemData.FontType.CONDENSED));

            textViewWindSpeed.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
            textViewWindGust.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
            textViewPrecipitation.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
            textViewHumidity.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
            textViewVisibility.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
            textViewCloudCover.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
            textViewPressure.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
            textViewDewPoint.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
        }

        /**
         * Sets up a small icon left of textView.
         */
        private void setCompoundDrawable(TextView textView, int drawableID) {
            // setCompoundDrawables draws a drawable at its existing bounds, so the explicit square
            // bounds below are what give the icon its size; without them it would have no visible
            // area.
            Drawable d = getResources().getDrawable(drawableID);
            final int imageSize = getResources().getDimensionPixelSize(R.dimen.tfs_activity_hourfragment_item_textview_height);

            d.setBounds(0, 0, imageSize, imageSize);
            textView.setCompoundDrawables(d, null, null, null);
        }

        /**
         * Sets up a large icon on top of textView.
         */
        private void setCompoundDrawableCondition(TextView textView, int drawableID) {
            // Same sizing approach as setCompoundDrawable, but with the larger image dimension,
            // and the icon goes in the top slot instead of the left.
            Drawable d = getResources().getDrawable(drawableID);
            final int imageSize = getResources().getDimensionPixelSize(R.dimen.tfs_activity_hourfragment_item_image_height);

            d.setBounds(0, 0, imageSize, imageSize);
            textView.setCompoundDrawables(null, d, null, null);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        // Any host other than MainActivity throws ClassCastException here. The reference is kept
        // for the later calls to its action-bar and progress helpers.
        this.activity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
        return inflater.inflate(R.layout.fragment_list_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);
        handler = new Handler(this);

        // Setup UI:
        setHasOptionsMenu(true);
        // Standard mode stays in place until the day cursor arrives; onLoadFinished then switches
        // to list mode.
        activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        activity.setActionBarTitle(null);
        activity.setActionBarSubtitle(null);
        // Runs before systemData is read. That is acceptable only because the adapter created
        // there has no cursor yet and binds nothing.
        initActionBarNavigation();

        // Get the System Data:
        systemData = activity.getSystemData();

        // Set selected position:
        if (savedInstanceState != null && savedInstanceState.containsKey("com.dorneno.weatherlove.data:selected position")) {
            // Setting the selected item position coming from saved instance:
            selectedItemId = savedInstanceState.getLong("com.dorneno.weatherlove.data:selected position");

        } else {
            Bundle arguments = getArguments();

            if (arguments != null && arguments.containsKey("com.dorneno.weatherlove.data:uri")) {
                // Take the selected item id from the given uri:
                Uri uri = arguments.getParcelable("com.dorneno.weatherlove.data:uri");
                // A URI ending in /42 yields 42. A non-numeric last segment makes parseLong throw
                // NumberFormatException.
                selectedItemId = Long.parseLong(uri.getLastPathSegment());
            }
        }

        // CursorAdapter:
        dayAdapter = new DayAdapter(activity, R.layout.fragment_weather_day_data, null);

        // Animation:
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(dayAdapter);
        // The animation adapter is given the list view so it can tell which rows are scrolling
        // into view.
        animationAdapter.setAbsListView(getListView());

        // ListAdapter:
        setListAdapter(animationAdapter);

        // Hide progress:
        activity.hideProgressBar();

        // Start NavigationLoader:
        getLoaderManager().restartLoader(LOADER_NAVIGATION, null, this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Popping is posted rather than done inside the menu callback. handleMessage
                // checks isAdded again when the message is delivered.
                handler.sendEmptyMessage(Utilities.MSG_POP_BACK_STACK);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Action Bar Interface: OnNavigationListener
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Recorded first, so onSaveInstanceState and later day lookups see the new choice.
        selectedItemId = itemId;

        // Start list loader:
        Bundle args = new Bundle();
        // For id 42, this appends /42 to the daily URI. onCreateLoader uses exactly this URI as
        // the query.
        Uri uriData = ContentUris.withAppendedId(DataProvider.URI_FRAGMENT_WEATHER_DAILY, selectedItemId);
        args.putParcelable("com.dorneno.weatherlove.data:uri", uriData);
        // Restarting drops any query still running for a previously chosen day, so a stale cursor
        // cannot overwrite the new one.
        getLoaderManager().restartLoader(LOADER_LIST, args, this);

        return false;
    }

    /**
     * Save detail view position.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same key that onActivityCreated checks, which lets the chosen day come back after
        // recreation.
        outState.putLong("com.dorneno.weatherlove.data:selected position", selectedItemId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Loader Methods...
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> result = null;
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);

        // When the fragment is detached, an event is reported and the result stays null.
        if (!isAdded()) {
            // Report event:
            activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onCreateLoader", TAG, (long) id);

        } else {
            switch (id) {
                case LOADER_NAVIGATION:
                    // The "_id" lookup in onLoadFinished reads the id column selected here, and
                    // the other two columns feed NavigationAdapter.bindView.
                    String[] projectionNavigation = new String[] { "lo_timeZoneOffset", "fd_._id", "co_observationTime" };

                    result = new CursorLoader(activity, DataProvider.URI_FRAGMENT_WEATHER_DAILY, projectionNavigation, null, null, null);
                    break;

                case LOADER_LIST:
                    // If the bundle lacks the URI key, no loader is built and the method returns
                    // null.
                    if (args != null && args.containsKey("com.dorneno.weatherlove.data:uri")) {
                        String[] projectionList = new String[] { "lo_timeZoneOffset",
                                "fh_._id",
                                "fh_windGusts", "fh_dewPoint",
                                "co_isDayTime", "co_validUntil",
                                "co_observationTime", "co_temp",
                                "co_windSpeed", "co_pressure",
                                "co_precipitation", "co_humidity",
                                "co_visibility", "co_cloudCover",
                                "co_conditionCode", "co_windDirectionCode" };

                        // order by id:
                        result = new CursorLoader(getActivity(), (Uri) args.getParcelable("com.dorneno.weatherlove.data:uri"), projectionList, null, null, "fh_._id");
                    }
                    break;

                default:
                    break;
            }
        }

        return result;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());

        if (!isAdded()) {
            // Report event:
            activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onLoadFinished", TAG, (long) loader.getId());

        } else {
            switch (loader.getId()) {
                case LOADER_NAVIGATION:
                    // Navigation data fetched:
                    activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                    navigationAdapter.changeCursor(data);
                    ActionBar actionBar = activity.getSupportActionBar();

                    // Select the Navigation Bar item matching the selected id:
                    data.moveToFirst();

                    while (!data.isAfterLast()) {
                        if (data.getLong(data.getColumnIndex("_id")) == selectedItemId) {
                            // The cursor position equals the drop-down position because this same
                            // cursor was just handed to navigationAdapter.
                            actionBar.setSelectedNavigationItem(data.getPosition());
                            break;
                        }
                        data.moveToNext();
                    }
                    break;

                case LOADER_LIST:
                    // The cursor is handed to the adapter before the scan below, so setSelection
                    // refers to rows the list already holds.
                    dayAdapter.changeCursor(data);

                    if (data != null) {
                        // Jump to the correct item:
                        data.moveToFirst();
                        // Scans for the hour whose validity window contains a reference time. That
                        // reference is the current time when the first row falls on today, and
                        // otherwise 8 pm of that row's day.
                        long conditionDate = 0;
                        long validUntil = 0;

                        boolean isToday = false;

                        while (!data.isAfterLast()) {
                            conditionDate = data.getLong(data.getColumnIndex("co_observationTime"));
                            validUntil = data.getLong(data.getColumnIndex("co_validUntil"));

                            // Only the first row decides isToday; later rows reuse that answer.
                            if (data.isFirst()) {
                                isToday = SystemData.isToday(activity, conditionDate);
                            }

                            long compareDate = 0;

                            if (isToday) {
                                compareDate = System.currentTimeMillis();
                            } else {
                                compareDate = SystemData.get8pm(activity, conditionDate);
                            }

                            // The window is closed at the start and open at the end. With rows
                            // 18:00–21:00 and 21:00–24:00 on another day, the 20:00 reference
                            // picks the first row. If today's time is exactly 21:00, it picks the
                            // second, because the first row's validUntil of 21:00 is not greater
                            // than 21:00.
                            if (conditionDate <= compareDate && validUntil > compareDate) {
                                // Scrolls the list to the matching hour and stops the scan. If no
                                // row matches, no selection is made.
                                getListView().setSelection(data.getPosition());
                                break;
                            }

                            data.moveToNext();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing both cursors detaches the adapters from data the loader is about to release.
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());

        switch (loader.getId()) {
            case LOADER_NAVIGATION:
                // Reset data for Action Bar navigation:
                navigationAdapter.changeCursor(null);
                break;

            case LOADER_LIST:
                // Reset data for list view:
                dayAdapter.changeCursor(null);
                break;

            default:
                break;
        }
    }

    /**
     * Handler Interface...
     */
    @Override
    public boolean handleMessage(Message msg) {
        // A message can arrive after the fragment has been removed. In that case an event is
        // reported and the back stack is left alone.
        if (!isAdded()) {
            // Report event:
            activity.getWeaterApplication().sendEvent("Fragment.notAdded", "handleMessage", TAG, -1L);

        } else {
            switch (msg.what) {
                case Utilities.MSG_POP_BACK_STACK:
                    // Close detail view:
                    getFragmentManager().popBackStack();
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Helper Methods...
     */
    private void initActionBarNavigation() {
        // Init the Action Bar Navigation:
        navigationAdapter = new NavigationAdapter(activity.getSupportActionBar().getThemedContext(), R.layout.weatherlove_spinner_item, null);
        navigationAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        // The activity receives both the adapter and this fragment as listener, which is how
        // drop-down picks reach onNavigationItemSelected.
        activity.setNavigationAdapter(navigationAdapter, this);
    }

}
