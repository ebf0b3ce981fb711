/*
 * Configures a home-screen app widget before it is placed. The activity takes the widget id from
 * the launching intent, or restores the StructWidget from saved state, and marks the result as
 * canceled up front. It then chains cursor loaders: the location list picks default location ids
 * and starts the theme list, and the theme list loads the last-used theme when none is set, which
 * then shows the configuration fragment. A background task builds the click-intent list behind
 * ClickIntentAdapter. Fragments report edits through the listener callbacks, which update
 * widgetData and refresh the preview, and the done button saves everything through addWidget.
 */
package com.dorneno.weatherlove.widget;

import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dorneno.weatherlove.ContainerActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseFactory;
import com.dorneno.weatherlove.db.tables.widget.theme.TableWidgetTheme;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.factory.WidgetFactory;
import com.dorneno.weatherlove.fragment.widget.WidgetFragment;
import com.dorneno.weatherlove.fragment.widget.configuration.FragmentWidgetBasic;
import com.dorneno.weatherlove.fragment.widget.configuration.FragmentWidgetThemeBackground;
import com.dorneno.weatherlove.fragment.widget.configuration.FragmentWidgetThemeBasic;
import com.dorneno.weatherlove.fragment.widget.configuration.FragmentWidgetThemeClockBackground;
import com.dorneno.weatherlove.struct.StructClickIntent;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.StructWidget;
import com.dorneno.weatherlove.struct.widget.StructWidgetTheme;
import com.dorneno.weatherlove.struct.widget.StructWidgetThemeBackground;
import com.dorneno.weatherlove.struct.widget.StructWidgetThemeBasic;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.util.List;

/**
 * Acts as loader callback for every cursor it needs and as listener for the four configuration
 * fragments, so all edits meet in the single widgetData object.
 */
public class WidgetConfigureActivity extends ContainerActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        FragmentWidgetBasic.onWidgetBasicListener, FragmentWidgetThemeBackground.onWidgetThemeBackgroundListener,
        FragmentWidgetThemeBasic.onWidgetThemeBasicListener,
        FragmentWidgetThemeClockBackground.onWidgetThemeClockBackgroundListener, android.os.Handler.Callback {

    private static final String TAG = "WidgetConfigureActivity";

    /**
     * The widget being configured, shared by every callback and getter. It is written to the
     * saved-state bundle so a recreated activity keeps the choices made so far.
     */
    private StructWidget widgetData;

    /**
     * Filled on the main thread by MyAsyncTask.onPostExecute and null until then; every reader
     * here treats null as an empty list.
     */
    private List<StructClickIntent> listApplicationObjects;

    /**
     * Both adapters are created in onCreate with no cursor; the loader callbacks swap cursors in
     * and out.
     */
    private SimpleCursorAdapter locationAdapter, widgetThemeAdapter;

    /**
     * Null until the background intent-list task completes, so callers must expect null while it
     * runs.
     */
    private ClickIntentAdapter clickIntentAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogFactory.toLog(TAG, LogFactory.TagType.ACTIVITY_ON_CREATE);

        // run task to build intent list
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        // Started before widgetData is known because its result only fills listApplicationObjects
        // and the adapter, not the widget itself.
        myAsyncTask.execute(this);

        // A bundle that is present but holds no widget under the key falls through to reading the
        // launching intent, as on a first start.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("com.dorneno.weatherlove.data:widget_data")
                && savedInstanceState.getSerializable("com.dorneno.weatherlove.data:widget_data") != null) {
            widgetData = (StructWidget) savedInstanceState
                    .getSerializable("com.dorneno.weatherlove.data:widget_data");
            // The result is set again after recreation so leaving now still returns
            // RESULT_CANCELED with this widget id.
            setResultResponse(RESULT_CANCELED);
        } else {
            final Intent intent = getIntent();
            if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                // Default 0 is the value of AppWidgetManager.INVALID_APPWIDGET_ID, so an unusable
                // extra leads to the finish branch below.
                int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                    finish();
                }
                // Looks up which widget size the host created for this id; a null size means the
                // id matches no known size and the activity finishes.
                WidgetFactory.WidgetSize widgetSize = WidgetFactory.findWidgetSize(this, widgetId);
                if (widgetSize != null) {
                    widgetData = new StructWidget(widgetId, widgetSize);
                    // An app widget configuration activity that ends without RESULT_OK makes the
                    // host drop the widget, so canceled is the default until addWidget succeeds.
                    setResultResponse(RESULT_CANCELED);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }

        // Adapters must exist before any loader delivers, because onLoadFinished and onLoaderReset
        // call changeCursor on them.
        initLocationAdapter();

        initWidgetThemeAdapter();

        // The location list is the first link of the loader chain; each later loader is started
        // from the previous one's onLoadFinished.
        getSupportLoaderManager().restartLoader(Utilities.LOADER_LOCATION_LIST, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // StructWidget goes into the bundle as a Serializable and is read back under the same key
        // in onCreate.
        outState.putSerializable("com.dorneno.weatherlove.data:widget_data", widgetData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);
        // While finishing, no loader is built and an event is sent instead, so a late restart does
        // no query.
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onCreateLoader", TAG, id);
            return null;
        } else {
            Loader<Cursor> loader;
            switch (id) {
                case Utilities.LOADER_LOCATION_LIST:
                    // Only the row id and name are needed, for matching the saved location ids and
                    // for the list text.
                    String[] PROJECTION_LOCATION = {
                            "_id",
                            "lo_name"
                    };
                    loader = new CursorLoader(this, DataProvider.URI_LOCATION_LIST_CONFIGURE,
                            PROJECTION_LOCATION, null, null, null);
                    break;
                case Utilities.LOADER_CONFIGURATION_WIDGET_THEMES:
                    // Leaves out rows typed WIDGET_THEME, the type addWidget stamps on a theme
                    // before saving it, so the list offers reusable themes rather than per-widget
                    // copies.
                    String SELECTION_WIDGET_THEME = "twt_themeType!= '"
                            + SystemData.WidgetThemeType.WIDGET_THEME + "'";

                    String[] PROJECTION_WIDGET_THEME = {
                            "_id",
                            "twt_themeName"
                    };

                    loader = new CursorLoader(this, DataProvider.URI_TABLE_WIDGET_THEME,
                            PROJECTION_WIDGET_THEME, SELECTION_WIDGET_THEME, null, null);
                    break;
                case Utilities.LOADER_CONFIGURATION_WIDGET_THEME_LAST_USED:
                    // Null projection asks for every column, which DatabaseFactory.getWidgetTheme
                    // needs to build a full theme.
                    loader = new CursorLoader(this, DataProvider.URI_WIDGET_THEME_LAST_USED, null,
                            null,
                            null,
                            null);
                    break;
                case Utilities.LOADER_CONFIGURATION_WIDGET_THEME_BY_ID:
                    // The value under this key is the theme row id passed by
                    // onWidgetBasicThemeChanged, appended to the URI to fetch that single theme.
                    if (args != null
                            && args.containsKey("com.dorneno.weatherlove.data:widget_id")) {
                        Uri uri = ContentUris.withAppendedId(
                                DataProvider.URI_WIDGET_THEME_BY_ID,
                                args.getLong("com.dorneno.weatherlove.data:widget_id"));
                        loader = new CursorLoader(this, uri, null, null, null, null);
                    } else {
                        // without a theme id the theme list is loaded instead
                        String[] projectionWidgetTheme = {
                                "_id",
                                "twt_themeName"
                        };
                        loader = new CursorLoader(this, DataProvider.URI_TABLE_WIDGET_THEME,
                                projectionWidgetTheme,
                                "twt_themeType!= '" + SystemData.WidgetThemeType.WIDGET_THEME + "'",
                                null, null);
                    }
                    break;
                default:
                    // Ids not handled here are passed to ContainerActivity, which owns those
                    // loaders.
                    loader = super.onCreateLoader(id, args);
                    break;
            }
            return loader;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());
        // A finishing activity ignores all results, so no fragment is swapped in while it closes.
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onLoadFinished", TAG,
                    loader.getId());
        } else {
            switch (loader.getId()) {
                case Utilities.LOADER_LOCATION_LIST:
                    // A null cursor stops the chain, so neither the theme list nor a theme is
                    // loaded.
                    if (data == null) {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
                        return;
                    } else if (data.getCount() == 0) {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);

                        // With no saved locations the tutorial is shown on a first visit; in every
                        // empty case the chain stops here and no theme loads.
                        if (getSystemData().isFirstVisit()) {
                            replaceFragment(Utilities.FragmentType.FRAGMENT_TUTORIAL);
                        }
                        return;
                    }

                    // Keeps a location id that already matches a row, such as one restored from
                    // saved state, instead of resetting it.
                    boolean isSet = false;

                    data.moveToFirst();
                    while (!data.isAfterLast()) {

                        long id = data.getLong(data.getColumnIndex("_id"));
                        if (getWidgetData().getLocationOneId() == id) {
                            isSet = true;
                            break;
                        }

                        data.moveToNext();
                    }

                    // Falls back to the first row. Example: with a stored id of 12 and rows 4, 7
                    // and 9 nothing matches, so location one becomes 4.
                    if (!isSet) {
                        data.moveToFirst();
                        long id = data.getLong(data.getColumnIndex("_id"));
                        getWidgetData().setLocationOneId(id);
                    }

                    // Only the two-city clock size has a second location, so other sizes skip this
                    // search.
                    if (isShowSecondLocation()) {

                        isSet = false;

                        data.moveToFirst();
                        while (!data.isAfterLast()) {

                            long id = data.getLong(
                                    data.getColumnIndex("_id"));
                            if (getWidgetData().getLocationTwoId() == id) {
                                isSet = true;
                                break;
                            }

                            data.moveToNext();
                        }

                        if (!isSet) {
                            // Prefers the second row so the two cities differ by default. Example:
                            // rows 4 and 7 give location two 7, while a single row 4 gives both
                            // locations 4.
                            if (data.getCount() > 1) {
                                data.moveToPosition(1);
                            } else {
                                data.moveToFirst();
                            }
                            long id = data
                                    .getLong(data.getColumnIndex("_id"));
                            getWidgetData().setLocationTwoId(id);
                        }
                    }

                    // Binds the list shown through getLocationAdapter; changeCursor also closes
                    // the adapter's previous cursor.
                    locationAdapter.changeCursor(data);

                    // The preview may not exist yet, so it is refreshed only when the fragment is
                    // attached.
                    if (getWidgetFragment() != null) {
                        getWidgetFragment().refreshView();
                    }

                    // Next link of the chain; started only after location ids are settled so the
                    // preview has locations before a theme arrives.
                    getSupportLoaderManager().restartLoader(Utilities.LOADER_CONFIGURATION_WIDGET_THEMES, null,
                            this);

                    break;
                case Utilities.LOADER_CONFIGURATION_WIDGET_THEMES:
                    if (data == null) {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
                        return;
                    } else if (data.getCount() == 0) {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
                        return;
                    }
                    // An empty theme list returns before this line, so no last-used theme is
                    // loaded in that case.
                    widgetThemeAdapter.changeCursor(data);
                    // A theme already present, for example one restored from saved state, is kept;
                    // only a widget with no theme takes the last-used one.
                    if (widgetData.getWidgetTheme() == null) {
                        getSupportLoaderManager().restartLoader(Utilities.LOADER_CONFIGURATION_WIDGET_THEME_LAST_USED, null,
                                this);
                    }
                    break;
                case Utilities.LOADER_CONFIGURATION_WIDGET_THEME_LAST_USED:
                    if (data == null) {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
                        return;
                    }

                    // moveToFirst returns false on an empty cursor, which is logged and leaves
                    // widgetData without a theme.
                    if (data.moveToFirst()) {
                        widgetData.setWidgetTheme(DatabaseFactory.getWidgetTheme(data));
                        if (getWidgetFragment() != null) {
                            getWidgetFragment().refreshView();
                        }

                        // The configuration fragment is swapped in only after a theme exists, and
                        // not over a running tutorial.
                        if (!isTutorialRunning()) {
                            replaceFragment(Utilities.FragmentType.FRAGMENT_WIDGET_CONFIGURATION);
                        }
                    } else {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
                    }
                    break;
                // Result of a theme picked in FragmentWidgetBasic; it replaces the whole theme in
                // widgetData.
                case Utilities.LOADER_CONFIGURATION_WIDGET_THEME_BY_ID:
                    if (data == null) {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
                        return;
                    }

                    if (data.moveToFirst()) {
                        widgetData.setWidgetTheme(DatabaseFactory.getWidgetTheme(data));
                        if (getWidgetFragment() != null) {
                            getWidgetFragment().refreshView();
                        }
                        // Each pager fragment is looked up by tag and may be null when its page
                        // has not been created yet; existing ones re-read the new theme through
                        // the getters.
                        if (getFragmentWidgetBasic() != null) {
                            getFragmentWidgetBasic().notifyDataSetChanged();
                        }
                        if (getFragmentWidgetThemeBasic() != null) {
                            getFragmentWidgetThemeBasic().notifyDataSetChanged();
                        }
                        if (getFragmentWidgetThemeBackground() != null) {
                            getFragmentWidgetThemeBackground().notifyDataSetChanged();
                        }
                        if (getFragmentWidgetThemeClockBackground() != null) {
                            getFragmentWidgetThemeClockBackground().notifyDataSetChanged();
                        }
                    } else {
                        LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
                    }
                    break;
                default:
                    super.onLoadFinished(loader, data);
                    break;
            }
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
        switch (loader.getId()) {
            case Utilities.LOADER_LOCATION_LIST:
                // Drops the cursor the loader is about to release so the list stops reading from
                // it.
                locationAdapter.changeCursor(null);
                break;
            case Utilities.LOADER_CONFIGURATION_WIDGET_THEMES:
                widgetThemeAdapter.changeCursor(null);
                break;
            // The last-used theme was copied into widgetData and bound to no adapter, so there is
            // nothing to release.
            case Utilities.LOADER_CONFIGURATION_WIDGET_THEME_LAST_USED:

                break;
            default:
                super.onLoaderReset(loader);
                break;
        }
    }

    /**
     * The theme fragments pass no data; the preview re-reads the theme through widgetData when
     * refreshed.
     */
    @Override
    public void onWidgetThemeClockBackgroundChanged() {
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onWidgetThemeClockBackgroundChanged",
                    TAG, -1);
        } else {
            getWidgetFragment().refreshView();
        }
    }

    @Override
    public void onWidgetThemeBasicChanged() {
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onWidgetThemeBasicChanged",
                    TAG, -1);
        } else {
            getWidgetFragment().refreshView();
        }
    }

    @Override
    public void onWidgetThemeBackgroundChanged() {
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onWidgetThemeBackgroundChanged",
                    TAG, -1);
        } else {
            getWidgetFragment().refreshView();
        }
    }

    /**
     * The chosen theme is not copied here: restartLoader fetches it by id and onLoadFinished
     * replaces the theme, and restart rather than init makes a new id run a new query.
     */
    @Override
    public void onWidgetBasicThemeChanged(long id) {
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onWidgetBasicThemeChanged",
                    TAG, -1);
        } else {
            Bundle args = new Bundle();
            args.putLong("com.dorneno.weatherlove.data:widget_id", id);
            getSupportLoaderManager().restartLoader(Utilities.LOADER_CONFIGURATION_WIDGET_THEME_BY_ID, args, this);
        }

    }

    /**
     * Location choices are written straight into widgetData, and only the preview is refreshed
     * since no fragment shows the ids.
     */
    @Override
    public void onWidgetBasicLocationOneChanged(long id) {
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onWidgetBasicLocationOneChanged",
                    TAG, -1);
        } else {
            getWidgetData().setLocationOneId(id);
            getWidgetFragment().refreshView();
        }
    }

    @Override
    public void onWidgetBasicLocationTwoChanged(long id) {
        // Only reached for the two-city layout, where a second location exists.
        if (isFinishing()) {
            application.sendEvent("Activity.isFinishing", "onWidgetBasicLocationTwoChanged",
                    TAG, -1);
        } else {
            getWidgetData().setLocationTwoId(id);
            getWidgetFragment().refreshView();
        }
    }

    private void initLocationAdapter() {
        // single choice list of location names, cursor set by the loader
        String[] from = {"lo_name"};
        int[] to = {android.R.id.text1};
        // Text from the lo_name column fills the single-choice row's text1 view.
        locationAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_single_choice,
                null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    private void initWidgetThemeAdapter() {
        // single choice list of widget theme names, cursor set by the loader
        String[] from = {"twt_themeName"};
        int[] to = {android.R.id.text1};
        // Same layout as the location list; rows show twt_themeName.
        widgetThemeAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_single_choice,
                null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
    }

    private void addWidget() {

        // True only when listMarket exists, holds an entry for this product key and that entry
        // reports purchased; a null map or a missing entry counts as not purchased.
        boolean isPurchased = listMarket != null
                && listMarket
                .get("09817ff023d7152d2076e2f9cd2270d7c53fc00d440d6a2668deb7c5ea064111") != null
                && listMarket
                .get("09817ff023d7152d2076e2f9cd2270d7c53fc00d440d6a2668deb7c5ea064111").isPurchased();

        // The two-city clock size cannot be added unpurchased: a dialog is shown, the activity
        // stays open and nothing is saved.
        if (widgetData.getWidgetSize() == WidgetFactory.WidgetSize.WIDGET_4X2_CLOCK_TWO_CITY
                && !isPurchased) {

            onDialog(getString(R.string.not_yet));

        } else {
            // Stamps the theme as the widget's own copy so the theme list selection skips it from
            // then on.
            widgetData.getWidgetTheme().setThemeType(SystemData.WidgetThemeType.WIDGET_THEME);
            widgetData.getWidgetTheme().setThemeName("WIDGET_THEME");

            // Save comes before the theme update and the result; on failure the result stays
            // canceled, and in both cases the activity finishes.
            if (DatabaseFactory.saveWidget(getContentResolver(), widgetData)) {
                TableWidgetTheme.update(getContentResolver(), widgetData.getWidgetTheme());
                // Only this path returns RESULT_OK, which tells the host to keep the widget.
                setResultResponse(RESULT_OK);

                // Starts the widget service for this size so the new widget is drawn after it is
                // saved.
                IntentFactory.startWidgetService(this, widgetData.getWidgetSize());
                String customIntent = widgetData.getWidgetTheme().getWidgetBasic().getClickIntent();
                // A usage event is sent only for a non-empty custom click intent.
                if (!TextUtils.isEmpty(customIntent)) {
                    application.sendEvent("CI", "Custom Intent", customIntent, 0L);
                }
            } else {
                setResultResponse(RESULT_CANCELED);
            }

            finish();
        }

    }

    /**
     * The host expects the widget id in the result intent; setResult only stores it, and the last
     * call before finish decides the outcome.
     */
    private void setResultResponse(int resultCode) {
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                widgetData.getWidgetId());
        setResult(resultCode, resultValue);
    }

    /**
     * Replaces the action bar content with done and discard buttons; discard just finishes,
     * leaving the canceled result set in onCreate.
     */
    public void initConfigurationActionBar() {
        LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
                .getThemedContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View customActionBarView = inflater.inflate(
                R.layout.actionbar_custom_view_done_discard, null);

        TextView cancel = (TextView) customActionBarView
                .findViewById(R.id.actionbar_custom_cancel);

        TextView ok = (TextView) customActionBarView
                .findViewById(R.id.actionbar_custom_ok);

        // Regular weight for cancel and medium for confirm, taken from the app's font helper.
        cancel.setTypeface(FontCustom.getFont(this, SystemData.FontType.REGULAR));
        ok.setTypeface(FontCustom.getFont(this, SystemData.FontType.MEDIUM));

        // Show the custom action bar view and hide the normal Home icon
        customActionBarView.findViewById(R.id.actionbar_done).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addWidget();
                    }
                });
        customActionBarView.findViewById(R.id.actionbar_discard)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
        // The mask clears home and title while showing the custom view, since only
        // DISPLAY_SHOW_CUSTOM is set in the options.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE
                        | ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom view fills the whole action bar in both directions.
        getSupportActionBar()
                .setCustomView(customActionBarView,
                        new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The preview fragment comes from the layout by id and is null when that layout is not in
     * place.
     */
    private WidgetFragment getWidgetFragment() {
        return (WidgetFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_widget_configure);
    }

    /**
     * Pager fragments are found by the tag FragmentPagerAdapter gives its pages; each lookup
     * returns null until that page has been created.
     */
    private FragmentWidgetBasic getFragmentWidgetBasic() {
        return (FragmentWidgetBasic) findFragmentByTag("android:switcher:2131624124:2131624095");
    }

    private FragmentWidgetThemeBackground getFragmentWidgetThemeBackground() {
        return (FragmentWidgetThemeBackground) findFragmentByTag("android:switcher:2131624124:2131624091");
    }

    private FragmentWidgetThemeBasic getFragmentWidgetThemeBasic() {
        return (FragmentWidgetThemeBasic) findFragmentByTag("android:switcher:2131624124:2131624092");
    }

    private FragmentWidgetThemeClockBackground getFragmentWidgetThemeClockBackground() {
        return (FragmentWidgetThemeClockBackground) findFragmentByTag("android:switcher:2131624124:2131624093");
    }

    private Fragment findFragmentByTag(String name) {
        FragmentManager manager = getSupportFragmentManager();
        return manager.findFragmentByTag(name);
    }

    /**
     * Two locations are shown and chosen only for the two-city clock size; every other size uses
     * location one alone.
     */
    public boolean isShowSecondLocation() {
        return widgetData.getWidgetSize() == WidgetFactory.WidgetSize.WIDGET_4X2_CLOCK_TWO_CITY;
    }

    public StructWidget getWidgetData() {
        return widgetData;
    }

    /**
     * These getters let fragments read parts of widgetData safely before it or its theme exists,
     * returning null down the chain.
     */
    public WidgetFactory.WidgetSize getWidgetSize() {

        return widgetData == null ? null : widgetData.getWidgetSize();
    }

    public StructWidgetTheme getWidgetTheme() {

        return widgetData == null ? null : widgetData.getWidgetTheme();
    }

    public StructWidgetThemeBasic getWidgetBasic() {
        return getWidgetTheme() == null ? null : getWidgetTheme().getStructWidgetBasic();
    }

    public StructWidgetThemeBackground getClockBackground() {
        return getWidgetTheme() == null ? null : getWidgetTheme().getStructClockBackground();
    }

    public StructWidgetThemeBackground getWidgetBackground() {
        return getWidgetTheme() == null ? null : getWidgetTheme().getStructWidgetBackground();
    }

    public SimpleCursorAdapter getLocationAdapter() {
        return locationAdapter;
    }

    public SimpleCursorAdapter getWidgetThemeAdapter() {
        return widgetThemeAdapter;
    }

    @Override
    public boolean isConfigurationActivity() {
        return true;
    }

    /**
     * Returns null both before the background task has filled the list and for positions outside
     * it.
     */
    public StructClickIntent getListApplicationObjects(int position) {
        return listApplicationObjects == null ? null
                : position >= 0 && position < listApplicationObjects.size() ? listApplicationObjects
                .get(position) : null;
    }

    /**
     * Returns 0 for an empty name, a list that is not ready, or no match, so a miss selects the
     * first entry. Example: a name that matches only the third entry returns 2.
     */
    public int getListApplicationObjectsPosition(String packageName) {
        if (TextUtils.isEmpty(packageName) || listApplicationObjects == null) {
            return 0;
        } else {

            for (int i = 0; i < listApplicationObjects.size(); i++) {
                if (packageName.equals(listApplicationObjects.get(i).getPackageName())) {
                    return i;
                }
            }
            return 0;
        }
    }

    public ClickIntentAdapter getClickIntentAdapter() {
        return clickIntentAdapter;
    }

    /**
     * doInBackground runs off the main thread, and onPostExecute runs on it, so the fields are
     * assigned there without locking.
     */
    private class MyAsyncTask extends AsyncTask<Context, Void, List<StructClickIntent>> {

        @Override
        protected List<StructClickIntent> doInBackground(Context... params) {

            return WidgetFactory.getActivityIntentList(params[0]);
        }

        @Override
        protected void onPostExecute(List<StructClickIntent> result) {
            listApplicationObjects = result;
            // The adapter is created only after the list is set, so it never counts a null list
            // once callers see it.
            clickIntentAdapter = new ClickIntentAdapter();
            // Only the basic theme fragment shows click intents, so only it is told the list is
            // ready.
            if (getFragmentWidgetThemeBasic() != null) {
                getFragmentWidgetThemeBasic().notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the activity's list live rather than a copy; the private constructor means only this
     * activity creates it.
     */
    public class ClickIntentAdapter extends BaseAdapter {

        private ClickIntentAdapter() {
        }

        @Override
        public int getCount() {
            return listApplicationObjects == null ? 0 : listApplicationObjects.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        // return intent object
        public StructClickIntent getItemIntent(int position) {
            // No bounds check here, unlike getListApplicationObjects; positions from getView stay
            // within getCount.
            return listApplicationObjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the row id since the entries have no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Handler handler;
            // Reuses a recycled row only if its tag is this holder type; any other view is
            // replaced by a new single-choice row.
            if (convertView != null && convertView.getTag() instanceof Handler) {
                handler = (Handler) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(WidgetConfigureActivity.this).inflate(
                        android.R.layout.simple_list_item_single_choice, parent, false);
                handler = new Handler();
                handler.textView = (CheckedTextView) convertView
                        .findViewById(android.R.id.text1);
                convertView.setTag(handler);
            }

            StructClickIntent object = getItemIntent(position);

            handler.textView.setText(object.getLabel());
            // The icon is drawn with the bounds it already has, as setCompoundDrawables sets none
            // itself, and the gap after it matches the view's left padding.
            handler.textView.setCompoundDrawables(object.getIcon(), null, null, null);
            handler.textView.setCompoundDrawablePadding(
                    handler.textView.getPaddingLeft());

            return convertView;
        }

        /**
         * View holder for one row, private to this adapter and unrelated to android.os.Handler
         * despite the name.
         */
        private class Handler {
            CheckedTextView textView;
        }
    }
}
