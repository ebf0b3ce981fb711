/*
 * Hosts every screen of the app in one container view and swaps fragments by posting messages to
 * its own Handler, so the actual transaction runs in handleMessage and is dropped once instance
 * state has been saved. On creation it picks a theme, then (unless isConfigurationActivity is
 * true) registers for cloud messaging, starts in-app billing setup and starts an XAuth login task.
 * Billing setup leads to an inventory query, and either outcome ends in startActivity, which loads
 * the ad banner and starts the progress and toast cursor loaders. The loader results drive the
 * swipe-refresh indicator, short toasts and, through a location-count loader, whether the search
 * view may open, which depends on the purchase state held in listMarket. listMarket and
 * pxAccessToken are carried across recreation through the saved instance state bundle.
 */
package com.dorneno.weatherlove;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.fivehundredpx.api.FiveHundredException;
import com.fivehundredpx.api.auth.AccessToken;
import com.fivehundredpx.api.tasks.XAuth500pxTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dorneno.weatherlove.core.WeatherloveCoreApplication;
import com.dorneno.weatherlove.core.db.DatabaseFactory;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseHelper;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LocationFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.ThemeFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.fragment.FragmentDialogTest;
import com.dorneno.weatherlove.fragment.FragmentLocationList;
import com.dorneno.weatherlove.fragment.FragmentMain;
import com.dorneno.weatherlove.fragment.FragmentMarket;
import com.dorneno.weatherlove.fragment.FragmentPreference;
import com.dorneno.weatherlove.fragment.FragmentSearchResult;
import com.dorneno.weatherlove.fragment.FragmentTutorial;
import com.dorneno.weatherlove.fragment.FragmentWeather;
import com.dorneno.weatherlove.fragment.activity.weather.FragmentWeatherDayData;
import com.dorneno.weatherlove.fragment.preference.FragmentPreferenceAbout;
import com.dorneno.weatherlove.fragment.preference.FragmentPreferenceMain;
import com.dorneno.weatherlove.fragment.preference.FragmentPreferenceNotification;
import com.dorneno.weatherlove.fragment.preference.FragmentPreferenceUI;
import com.dorneno.weatherlove.fragment.widget.FragmentWidgetConfiguration;
import com.dorneno.weatherlove.inapp.IabHelper;
import com.dorneno.weatherlove.inapp.IabResult;
import com.dorneno.weatherlove.inapp.Inventory;
import com.dorneno.weatherlove.inapp.Purchase;
import com.dorneno.weatherlove.other.SearchViewFormatter;
import com.dorneno.weatherlove.struct.ListMarketStruct;
import com.dorneno.weatherlove.struct.MarketStruct;
import com.dorneno.weatherlove.struct.SystemData;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements three callbacks: the cursor loader callbacks for the progress, toast and
 * location-count loaders, Handler.Callback for fragment-switch messages, and the login task
 * delegate. Subclasses that override isConfigurationActivity to return true skip billing, cloud
 * messaging, login and the ad banner.
 */
public class ContainerActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, Handler.Callback,
        XAuth500pxTask.Delegate {
    /**
     * Event categories passed as the first argument of application.sendEvent when a callback
     * arrives too late or a purchase step fails.
     */
    public static final String TAG_FINNISHING = "Activity.isFinishing";
    public static final String TAG_PURCHASE_FAILED = "Purchase.failed";
    public static final String TAG_PURCHASED = "Market.isPurchased";
    public static final String TAG_NOT_ADDED = "Fragment.notAdded";
    private static final String TAG = "ContainerActivity";
    public static final String PURCHASE_WIDGET_4x2_TWO_CITY_ID = "09817ff023d7152d2076e2f9cd2270d7c53fc00d440d6a2668deb7c5ea064111";
    public static final String PURCHASE_GRAPH_ID = "26ea4725d2426f4580b8adccbbfc1e99bffcaf6cced5e17a7d2aeb0fd4885acb";
    public static final String PURCHASE_LOCATIONS_ID = "31b451b7cb049e011ca7ecfa8a7a9b7a7a7271d3168b440858bd78c41fc5a976";
    public static final String PURCHASE_ADWORD_ID = "2b081a206260b6154ea7e6a480875bac2a43d921ea2ec6390d08153e675881a1";
    public static final String PURCHASE_MARINE_DATA_ID = "b4706854a82cd4a75e566617987ab0e066027f7b17d8c64ee977cc704c9581f4";
    public static final int REQUEST_CODE_PURCHASE = 67463;
    /**
     * Shown by showProgressBar and hidden by hideProgressBar, both of which null-check it.
     */
    private View progressBar;
    private SystemData systemData;
    private Handler handler;
    private AdView adView;
    /**
     * Set to null in onDestroy right after dispose(), which is what the setup listener tests to
     * tell that the activity went away while setup was running.
     */
    public IabHelper mHelper;
    protected WeatherApplication application;
    /**
     * Stays null until the inventory query succeeds or a saved bundle restores it; every purchase
     * check in this class treats null, or a missing entry, as not purchased.
     */
    public ListMarketStruct listMarket;
    private Menu menu;
    /**
     * True from onSaveInstanceState until onResumeFragments. While it is true, handleMessage drops
     * fragment messages, because committing a fragment transaction after state has been saved
     * throws IllegalStateException.
     */
    private boolean isAfterOnSavedInstanceState;
    private boolean isInManualMode;
    private boolean isTutorialRunning;
    private boolean themeChanged;
    /**
     * Set by expandSearchView and cleared the first time the location-count loader delivers, so
     * later redeliveries of the same loader do not open the search view again.
     */
    private boolean isLocationCountRequested;
    /**
     * Receives hardware menu and search key releases from onKeyUp; both keys are consumed even
     * while this is null.
     */
    private onSearchListener searchListener = null;
    /**
     * Receives expand and collapse requests from expandSearchView(SearchType) and
     * collapseSearchView(); both do nothing while this is null.
     */
    private onTutorialListener tutorialListener = null;

    /**
     * If the activity is finishing, this only logs and does not call startActivity. A failed query
     * still calls startActivity, leaving listMarket as it was (null unless restored), so ads and
     * loaders run as if nothing were bought.
     */
    public IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (isFinishing()) {
                application.sendEvent(TAG_FINNISHING, "onQueryInventoryFinished - message: " + result.getMessage()
                        + "; response: " + result.getResponse(), TAG, (long) -1);
                return;
            }
            if (result.isFailure()) {
                application.sendEvent(TAG_PURCHASE_FAILED, "onQueryInventoryFinished - message: " + result.getMessage()
                        + "; response: " + result.getResponse(), TAG, (long) -1);
                startActivity();
                return;
            }
            // Replaces the whole map, so a map restored from the saved bundle in onCreate is
            // superseded by the fresh inventory.
            listMarket = new ListMarketStruct();
            MarketStruct marketStruct;
            Purchase purchase;
            boolean isPurchased;
            // Only the ads and locations products get entries, keyed by SKU; purchase lookups
            // elsewhere use these two keys.
            purchase = inventory.getPurchase(PURCHASE_ADWORD_ID);
            // An item counts as bought only when the inventory holds a purchase for it and
            // verifyDeveloperPayload accepts that purchase.
            isPurchased = (purchase != null) && verifyDeveloperPayload(purchase);
            marketStruct = new MarketStruct(PURCHASE_ADWORD_ID, R.string.market_title_ads, R.string.market_subtitle_ads, isPurchased);
            listMarket.put(PURCHASE_ADWORD_ID, marketStruct);
            purchase = inventory.getPurchase(PURCHASE_LOCATIONS_ID);
            isPurchased = (purchase != null) && verifyDeveloperPayload(purchase);
	        marketStruct = new MarketStruct(PURCHASE_LOCATIONS_ID, R.string.market_title_locations, R.string.market_subtitle_locations, isPurchased);
	        listMarket.put(PURCHASE_LOCATIONS_ID, marketStruct);
	        // Called after listMarket is filled, so loadAdView already sees whether the ads
	        // product was bought and can hide the banner.
	        startActivity();
        }
    };

    /**
     * A failed purchase returns with no message. On success the SKU must be one of the entries
     * built by the inventory listener; if the inventory never loaded, or the SKU is not in the
     * map, an error toast is shown and nothing is marked bought.
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (isFinishing()) {
                application.sendEvent(TAG_FINNISHING, "onIabPurchaseFinished - message: " + result.getMessage()
                        + "; response: " + result.getResponse(), TAG, (long) -1);
                return;
            }
            if (result.isFailure()) {
                return;
            } else {
                if (listMarket == null) {
                    showText(getString(R.string.market_purchased_error));
                    return;
                }
                MarketStruct marketStruct = listMarket.get(purchase.getSku());
                if (marketStruct == null) {
                    showText(getString(R.string.market_purchased_error));
                    return;
                }
                showText(getString(R.string.market_purchased));
                // Changes the shared entry in place, so loadAdView and the location-count limit
                // see the purchase at once, without a new inventory query.
                marketStruct.setPurchased(true);
                if (marketStruct.getTag().equals(PURCHASE_ADWORD_ID)) {
                    // loadAdView now finds the ads product bought and sets the banner to GONE
                    // without requesting an ad.
                    loadAdView();
                    application.sendEvent(TAG_PURCHASED, "PURCHASE_ADWORD_ID", result.getMessage(), -1L);
                } else if (marketStruct.getTag().equals(PURCHASE_LOCATIONS_ID)) {
                	application.sendEvent(TAG_PURCHASED, "PURCHASE_LOCATIONS_ID", result.getMessage(), -1L);
                }
                // Refreshes the market screen only if it is currently registered under its
                // class-name tag. Any exception here is reported through sendException rather than
                // ending the purchase callback.
                try {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag(FragmentMarket.class.getName());
                    if (fragment != null && fragment instanceof FragmentMarket) {
                        FragmentMarket fragmentMarket = (FragmentMarket) fragment;
                        fragmentMarket.refreshView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    application.sendException(
                            "ContainerActivity - onIabPurchaseFinished : fragmentMarket.refreshView()", e, false);
                }
            }
        }
    };;

    /**
     * Null until onSuccess delivers a token. It is saved with instance state, and onCreate starts
     * a login only while it is still null, so a recreated activity reuses the saved token.
     */
    public AccessToken pxAccessToken;

    public WeatherApplication getWeaterApplication() {
        return application;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogFactory.toLog(TAG, LogFactory.TagType.ACTIVITY_ON_CREATE);
        application = (WeatherApplication) getApplication();
        systemData = new SystemData(this);
        handler = new Handler(this);
        // The theme has to be set before the layout is created
        if (systemData.isFirstVisit()) {
            setTheme(R.style.WeatherLove_Theme_Light);
        } else if (isConfigurationActivity()) {
            setTheme(R.style.WeatherLove_Theme_WidgetConfigure);
        } else {
            setTheme(systemData.getTheme());
        }
        // super.onCreate must run after setTheme, because the theme has to be in place before any
        // view or fragment is inflated.
        super.onCreate(savedInstanceState);
        // The returned instance is not kept here.
        DatabaseHelper.getInstance(this);
        isAfterOnSavedInstanceState = false;
        if (!isConfigurationActivity()) {
            if (checkPlayServices()) {
                // getRegistrationId returns an empty string when no id is stored or when it was
                // stored under another app version; in both cases a new registration starts on a
                // background thread.
                gcm = GoogleCloudMessaging.getInstance(this);
                regid = getRegistrationId(this);
                if (regid.isEmpty()) {
                    registerInBackground();
                }
            } else {
                Log.i(TAG, "No valid Google Play Services APK found.");
            }
            // Restores the purchase map written under this key by onSaveInstanceState; it is
            // replaced again if the inventory query succeeds.
            if (savedInstanceState != null && savedInstanceState.containsKey("asd")) {
                listMarket = (ListMarketStruct) savedInstanceState.get("asd");
	        }
        }
        if (isConfigurationActivity()) {
            setContentView(R.layout.activity_container_without_logo);
        } else {
            setContentView(R.layout.activity_container);
        }
        progressBar = findViewById(R.id.activity_progress_holder);
        initActionBar();
        // Billing runs as an asynchronous chain: startSetup, then onIabSetupFinished, then
        // queryInventoryAsync, then mGotInventoryListener, which calls startActivity. Every branch
        // of the chain ends in startActivity except the finishing checks, so ads and loaders start
        // even when billing is unavailable.
        if (!isConfigurationActivity()) {
            // In app service
            String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIB"
                    + "CgKCAQEAkgkRJu3ZLDd90fUK1MmPC99NqsR0s" + "UULQNxjKPwtoFNMaHihE1UfjIHk9cW+Sm88n3"
                    + "bkxGsplQCeLxfNX5PkvgU7ajR04ShhatBIgVh" + "ko7nJYjeHMPwrZvpqV3H3m4A0TMEmWdC1bqOZ"
                    + "gBEH7SpLTUJ/PGT+c7eQLR0fQiiQpkyn0LX6y" + "RSr+3FYnuXUm5UacsgRxC1888PIHnH+LTI4rs"
                    + "Zl8VkBr/fjTpygopqxRUblbY4aeR82AAdPV4B" + "PZOCiUxP4Bt6ALg9USXTTRXOOLcBVKNtx37cs"
                    + "5HDHBKDQHABxGDM563i6vz5rX" + "+LGLjEYc7qNk" + "kUk9qWx7hd6pcOMuQIDAQAB";
            Log.d(TAG, "Creating IAB helper.");
            mHelper = new IabHelper(this, base64EncodedPublicKey);
            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(true);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            Log.d(TAG, "Starting setup.");
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");

                    if (!result.isSuccess()) {
                        // There was a problem.
                        Log.e(TAG, "Problem setting up in-app billing: " + result);
                        // Without billing, the activity still starts its ads and loaders;
                        // listMarket stays as restored (or null), so every product reads as not
                        // bought.
                        startActivity();
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) {
                        startActivity();
                        return;
                    }

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
            // Restores the token saved by onSaveInstanceState, so the login below is skipped after
            // a configuration change.
            if (savedInstanceState != null) {
                pxAccessToken = savedInstanceState.getParcelable("pxAccessToken");
            }
            Log.v("pxAccessToken", "" + pxAccessToken);
            if (pxAccessToken == null) {
                // The task runs asynchronously with four string resources as arguments and reports
                // back through onSuccess or onFail on this activity.
                XAuth500pxTask loginTask = new XAuth500pxTask(this);
                loginTask.execute(getString(R.string.px_consumer_key), getString(R.string.px_consumer_secret),
                        getString(R.string.tfs_email), getString(R.string.px_password));
            }
        }
        // From here on progressBar refers to the activity_progress view rather than the holder
        // found earlier, and the show and hide methods toggle this view.
        progressBar = (ProgressBar) findViewById(R.id.activity_progress);
        if (!isConfigurationActivity()) {
            // Only the regular activity has a banner; loadAdView also looks the view up itself if
            // this field is still null.
            adView = (AdView) findViewById(R.id.activity_adview);
        }
    }

    /**
     * Takes no arguments, so it is distinct from the framework's startActivity(Intent) overloads.
     * initLoader reuses a loader that already exists for an id, so a second call does not start
     * duplicates; results arrive in onLoadFinished.
     */
    private void startActivity() {
        if (!isConfigurationActivity()) {
            loadAdView();
        }
        LoaderManager loaderManager = getSupportLoaderManager();
        loaderManager.initLoader(Utilities.LOADER_TOAST_DATA, null, this);
        loaderManager.initLoader(Utilities.LOADER_PROGRESSBAR, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is raised before super saves fragment state, so any fragment message handled
        // from now on is dropped instead of committing too late.
        isAfterOnSavedInstanceState = true;
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        // listMarket may be null here, and is then restored as null.
        outState.putSerializable("asd", listMarket);
        outState.putParcelable("pxAccessToken", pxAccessToken);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Fragments are resumed and state is no longer saved, so queued fragment messages may
        // commit transactions again.
        isAfterOnSavedInstanceState = false;
    }

    @SuppressLint("NewApi")
    private void setKitkat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.blue_notification_bar));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume; an unrecoverable result calls finish(), and a recoverable one
        // shows the resolution dialog again.
        checkPlayServices();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, keeping it
        // in step with the activity's own lifecycle.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Implemented by a screen that wants the hardware menu and search keys; registered through
     * setOnSearchListener.
     */
    public interface onSearchListener {
        public void onKeySearch();

        public void onKeyMenu();
    }

    /**
     * Implemented by the screen that owns the search menu item, so the activity can open or close
     * the search view on request.
     */
    public interface onTutorialListener {
        public void expandSearchView(Utilities.SearchType searchType);

        public void collapseSearchView();
    }

    public interface onManualModeListener {
        public void onManualMode();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu and search keys return true even when no listener is set, so their default handling
        // never runs here; other keys fall through to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (searchListener != null) {
                    searchListener.onKeyMenu();
                }
                return true;
            case KeyEvent.KEYCODE_SEARCH:
                if (searchListener != null) {
                    searchListener.onKeySearch();
                }
                return true;
            default:
                break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The search type was put on the old intent by expandSearchView and is not part of the
        // intent the search framework delivers. It is read before setIntent replaces the intent,
        // then copied onto the new one.
        Serializable extra = getIntent().getSerializableExtra("com.dorneno.weatherlove.data:searchType");
        setIntent(intent);
        intent.putExtra("com.dorneno.weatherlove.data:searchType", extra);
        // Only a search intent that carries both a query and a search type opens the result
        // screen; all extras of the intent become the fragment's arguments.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) && intent.hasExtra(SearchManager.QUERY)
                && intent.hasExtra("com.dorneno.weatherlove.data:searchType")) {
            collapseSearchView();
            replaceFragment(Utilities.FragmentType.FRAGMENT_SEARCH_RESULT, intent.getExtras());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);
        // Returns null when the activity is finishing or the id is unknown.
        if (isFinishing()) {
            application.sendEvent(TAG_FINNISHING, "onCreateLoader", TAG, (long) id);
            return null;
        }
        CursorLoader loader = null;
        switch (id) {
        case Utilities.LOADER_PROGRESSBAR: // locations currently updating
            // Selects the ids of locations whose lo_isUpdating flag is 1; the cursor only needs to
            // tell whether any such row exists.
            String[] projectionLocation = new String[] {
                "_id"
            };
            String selectionLocation = "lo_isUpdating = 1";
            loader = new CursorLoader(this, DataProvider.URI_PROGRESSBAR, projectionLocation, selectionLocation, null,
                    null);
            break;
        case Utilities.LOADER_TOAST_DATA: // pending toasts
            // No sort order is given, and onLoadFinished reads only the first row returned.
            String[] projectionToast = new String[] {
                    "to_textRes", "to_type", "to_time"
            };
            String sortToast = null;
            loader = new CursorLoader(this, DataProvider.URI_TABLE_TOAST, projectionToast, null, null, sortToast);
            break;
        case Utilities.LOADER_LOCATION_COUNT: // location count
            // Only the row count matters; onLoadFinished compares it with the location limit.
            String[] projectionCount = new String[] {
                "_id"
            };
            loader = new CursorLoader(this, DataProvider.URI_TABLE_LOCATIONS, projectionCount, null, null, null);
            break;
        default:
            break;
        }
        return loader;
    }

    private void setSwipeProgress(boolean isLoading) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment;
        // The weather fragment is nested in FragmentMain's child fragment manager, so it is
        // reached in two steps; the tutorial screen is looked up separately and gets the same
        // state.
        fragment = fragmentManager.findFragmentByTag(FragmentMain.class.getName());
        // After a theme switch recreates the activity under a settings screen, FragmentMain is
        // restored in the back stack, not attached, and has no child fragment manager.
        if (fragment != null && fragment instanceof FragmentMain && fragment.isAdded()) {
            FragmentMain fragmentMain = (FragmentMain) fragment;
            fragment = fragmentMain.getChildFragmentManager().findFragmentByTag(FragmentWeather.class.getName());
            if (fragment != null && fragment instanceof FragmentWeather) {
                FragmentWeather fragmentWeather = (FragmentWeather) fragment;
                fragmentWeather.setRefreshing(isLoading);
            }
        }
        fragment = fragmentManager.findFragmentByTag(FragmentTutorial.class.getName());
        if (fragment != null && fragment instanceof FragmentTutorial) {
            FragmentTutorial fragmentTutorial = (FragmentTutorial) fragment;
            fragmentTutorial.setRefreshing(isLoading);
        }
    }

    public void startDataUpdate() {
        // Starts the weather update service only when LocationFactory reports a connection;
        // otherwise a short no-internet toast is shown and nothing is started.
        if (LocationFactory.isOnline(this)) {
            IntentFactory.startUpdateServiceWeather(this);
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());
        if (isFinishing()) {
            application.sendEvent(TAG_FINNISHING, "onLoadFinished", TAG, (long) loader.getId());
            return;
        }
        switch (loader.getId()) {
        // Refreshing shows when at least one location is updating or a location has been
        // requested. For example, an empty cursor with no pending request clears it, while an
        // empty cursor during a request keeps it on; a null cursor falls back to the request flag
        // alone.
        case Utilities.LOADER_PROGRESSBAR:
            if (data == null) {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
                if (WeatherloveCoreApplication.isLocationRequested) {
                    setSwipeProgress(true);
                } else {
                    setSwipeProgress(false);
                }
            } else if (!data.moveToFirst() && !WeatherloveCoreApplication.isLocationRequested) {
                setSwipeProgress(false);
            } else {
                setSwipeProgress(true);
            }
            break;
        case Utilities.LOADER_TOAST_DATA:
            if (data == null) {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
            } else if (data.moveToFirst()) {
                // Reads only the first pending toast row: its text, type and creation time.
                String text = data.getString(data.getColumnIndex("to_textRes"));
                DatabaseFactory.ToastType.valueOf(data.getString(data.getColumnIndex("to_type")));
                long time = data.getLong(data.getColumnIndex("to_time"));
                // The text is shown only if the row is at most five seconds old, and removeToast
                // is called in both cases, so an old toast is dropped without being shown.
                if (Utilities.isNotOlderThanFiveSeconds(time)) {
                    showText(text);
                }
                com.dorneno.weatherlove.db.DatabaseFactory.removeToast(getContentResolver());
            }
            break;
        case Utilities.LOADER_LOCATION_COUNT: {
            // Content changes make the loader deliver again; without this check each delivery
            // would reopen the search view or the limit dialog.
            if (!isLocationCountRequested) {
                break;
            }
            isLocationCountRequested = false;
            if (data == null) {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
            } else {
                System.out.println("menu :" + menu);
                // Bought locations raise the limit from 2 to 10. A free user with one saved
                // location gets the search view and with two gets the limit dialog; a premium user
                // with nine gets the search view and with ten gets the dialog.
                boolean isPurchased = (listMarket != null) && (listMarket.get(PURCHASE_LOCATIONS_ID) != null) && (listMarket.get(PURCHASE_LOCATIONS_ID).isPurchased());
                // Premium users may keep up to 10 locations, free users up to 2
                if (isPurchased) {
                    if (data.getCount() < 10) {
                        // Uses the menu stored by expandSearchView(Menu, SearchType);
                        // expandActionView does nothing if it is null.
                        expandActionView(menu);
                    } else {
                        onDialog(getString(R.string.max_locations_premium));
                    }
                } else {
                    if (data.getCount() < 2) {
                        expandActionView(menu);
                    } else {
                        onDialog(getString(R.string.max_locations_free));
                    }
                }
            }
            break;
        }
        default:
            break;
        }
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // No cursor is kept in a field, so only logging is needed when a loader resets.
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            // Releases the billing service connection; the null assignment that follows is what
            // the setup listener checks.
            mHelper.dispose();
        }
        mHelper = null;
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Drops the message when state is already saved or the activity is finishing. The method
        // returns false on every path.
        if (isAfterOnSavedInstanceState || isFinishing()) {
            application.sendEvent(TAG_FINNISHING, "handleMessage", TAG, (long) -1);
            return false;
        }
        Bundle data = msg.getData();
        // Both keys are written by replaceFragment(FragmentType, Bundle). The args key is present
        // even when a null Bundle was passed, so a message with null arguments still passes this
        // check.
        if (data == null || !data.containsKey("com.dorneno.weatherlove.data:args")
                || !data.containsKey("com.dorneno.weatherlove.data:fragment_type")) {
            return false;
        }
        Utilities.FragmentType newFragment = (Utilities.FragmentType) data.getSerializable("com.dorneno.weatherlove.data:fragment_type");
        Bundle args = data.getBundle("com.dorneno.weatherlove.data:args");
	        FragmentManager fragmentManager = getSupportFragmentManager();
	        Fragment fragment;
        String tag;
        switch (newFragment) {
	            // The tutorial and main screens are root screens and do not go on the back stack;
	            // the detail, search, preference and market screens do, so Back returns to the
	            // previous screen.
	            case FRAGMENT_TUTORIAL:
	                tag = FragmentTutorial.class.getName();
	                fragment = FragmentTutorial.instantiate(this, tag, args);
	                replaceFragment(fragment, tag, false, false);
	                break;
        case FRAGMENT_MAIN:
            tag = FragmentMain.class.getName();
            fragment = FragmentMain.instantiate(this, tag, args);
            replaceFragment(fragment, tag, false, false);
            // The main screen also makes the activity progress bar visible.
            showProgressBar();
            break;
        case FRAGMENT_LOCATION_LIST:
            tag = FragmentLocationList.class.getName();
            fragment = FragmentLocationList.instantiate(this, tag, args);
            replaceFragment(fragment, tag, true, false);
            break;
	            case FRAGMENT_WEATHER_DAY_DATA:
	                tag = FragmentWeatherDayData.class.getName();
	                fragment = FragmentWeatherDayData.instantiate(this, tag, args);
	                replaceFragment(fragment, tag, true, false);
	                break;
            case FRAGMENT_SEARCH_RESULT:
                tag = FragmentSearchResult.class.getName();
                fragment = FragmentSearchResult.instantiate(this, tag, args);
                replaceFragment(fragment, tag, true, false);
                break;
        case FRAGMENT_PREFERENCE:
            tag = FragmentPreference.class.getName();
            fragment = FragmentPreference.instantiate(this, tag, args);
            replaceFragment(fragment, tag, true, false);
            break;
        case FRAGMENT_PREFERENCE_MAIN:
            tag = FragmentPreferenceMain.class.getName();
            fragment = FragmentPreferenceMain.instantiate(this, tag, args);
            replaceFragment(fragment, tag, true, false);
            break;
        case FRAGMENT_PREFERENCE_UI:
            tag = FragmentPreferenceUI.class.getName();
            fragment = FragmentPreferenceUI.instantiate(this, tag, args);
            replaceFragment(fragment, tag, true, false);
            break;
	            case FRAGMENT_MARKET:
	                tag = FragmentMarket.class.getName();
	                fragment = FragmentMarket.instantiate(this, tag, args);
	                replaceFragment(fragment, tag, true, false);
	                break;
	            case FRAGMENT_PREFERENCE_NOTIFICATION:
	                tag = FragmentPreferenceNotification.class.getName();
	                fragment = FragmentPreferenceNotification.instantiate(this, tag, args);
	                replaceFragment(fragment, tag, true, false);
	                break;
	            case FRAGMENT_PREFERENCE_ABOUT:
	                tag = FragmentPreferenceAbout.class.getName();
	                fragment = FragmentPreferenceAbout.instantiate(this, tag, args);
	                replaceFragment(fragment, tag, true, false);
	                break;
        case FRAGMENT_WIDGET_CONFIGURATION:
            // Only replaces the container when it does not already hold a configuration fragment,
            // so a repeated message does not reset a configuration in progress.
            fragment = fragmentManager.findFragmentById(R.id.activity_container);
            if (fragment == null || !(fragment instanceof FragmentWidgetConfiguration)) {
                tag = FragmentWidgetConfiguration.class.getName();
                fragment = FragmentWidgetConfiguration.instantiate(this, tag, args);
                replaceFragment(fragment, tag, false, false);
            }
            break;
        case FRAGMENT_WIDGET_CONFIGURATION_AFTER_TUTORIAL:
            fragment = fragmentManager.findFragmentById(R.id.activity_container);
            if (fragment == null || !(fragment instanceof FragmentWidgetConfiguration)) {
                tag = FragmentWidgetConfiguration.class.getName();
                fragment = FragmentWidgetConfiguration.instantiate(this, tag, args);
                // The after-tutorial variant also switches the theme once the transaction is
                // committed.
                replaceFragment(fragment, tag, false, true);
            }
            break;
        case FRAGMENT_TUTORIAL_REMOVE:
            fragment = fragmentManager.findFragmentById(R.id.activity_container);
        	if (fragment != null && (fragment instanceof FragmentTutorial)) {
                // Removes the tutorial only if it is the fragment in the container, and then
                // switches the theme.
                removeFragment(fragment, true);
            }	
        	break;
        case FRAGMENT_RELOAD:
            fragment = fragmentManager.findFragmentById(R.id.activity_container);  
            // Commits the fragment currently in the container again under its own tag, without
            // adding a back stack entry; an empty container is left as is.
            if (fragment != null) {
                replaceFragment(fragment, fragment.getTag(), false, false);
            } 	
            
        	break;
        default:
            break;
        }
        return false;
    }

    /**
     * Shortcut for a screen that needs no arguments; the message then carries a null args bundle.
     */
    public void replaceFragment(Utilities.FragmentType newFragment) {
        replaceFragment(newFragment, null);
    }

    /**
     * Posts the request instead of committing it, so the transaction runs in handleMessage on a
     * later turn of the main loop, where the saved-state and finishing checks are applied.
     */
    public void replaceFragment(Utilities.FragmentType newFragment, Bundle args) {
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putBundle("com.dorneno.weatherlove.data:args", args);
        bundle.putSerializable("com.dorneno.weatherlove.data:fragment_type", newFragment);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Clears every display option; setActonBarNavigationMode sets them again when a screen
        // picks a navigation mode.
        actionBar.setDisplayOptions(0);
    }

    private void loadAdView() {
        // Looks the banner up again if the field is still null; a layout without the view leaves
        // it null and nothing happens.
        if (adView == null) {
            adView = (AdView) findViewById(R.id.activity_adview);
        }
        if (adView != null) {
            boolean isPurchased = (listMarket != null) && (listMarket.get(PURCHASE_ADWORD_ID) != null)
                    && (listMarket.get(PURCHASE_ADWORD_ID).isPurchased());
            // A bought ads product hides the banner and no ad is requested. Otherwise the banner
            // is also hidden first and shown only from onAdLoaded, so an empty banner never takes
            // up space.
            if (isPurchased) {
                adView.setVisibility(View.GONE);
            } else {
                // Hidden until an ad has been loaded
                adView.setVisibility(View.GONE);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("74F629785371A32C36C22E26D933EC7A").addTestDevice("8D7A846A42E1532529B2E65B30BB2FB8")
                        .addTestDevice("7F93AD222087699732CD8350C4A7EA3A").addTestDevice("2521067A4D1A63049726FD970BEFE35C")
                        .addTestDevice("FB7A3C4C8AB1506FCE5332170AB0917B").build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    };
                });
            }
        }
    }

    public void showProgressBar() {
        System.out.println("showProgressBar");
        // Changes visibility only when it differs; hideProgressBar uses INVISIBLE, so the bar
        // keeps its space in the layout.
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            System.out.println("progressBar.setVisibility(View.VISIBLE);");
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideProgressBar() {
        System.out.println("hideProgressBar");
        if (progressBar != null && progressBar.getVisibility() != View.INVISIBLE) {
            System.out.println("progressBar.setVisibility(View.INVISIBLE);");
            progressBar.setVisibility(View.INVISIBLE);
        }
    } 

    @SuppressWarnings("deprecation")
    public void setActonBarNavigationMode(int mode) {
        ActionBar actionBar = getSupportActionBar();
        // Every accepted mode shows the home icon with up navigation. STANDARD adds the title, so
        // its options become SHOW_HOME, HOME_AS_UP and SHOW_TITLE. LIST returns early if already
        // in list mode, and any other mode is ignored.
        int options = ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP;
        switch (mode) {
        case ActionBar.NAVIGATION_MODE_LIST:
            if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
                return;
            }
            break;
        case ActionBar.NAVIGATION_MODE_STANDARD:
            options |= ActionBar.DISPLAY_SHOW_TITLE;
            break;
        default:
            return;
        }
        actionBar.setNavigationMode(mode);
        actionBar.setDisplayOptions(options);
    }

    @SuppressWarnings("deprecation")
    public void setNavigationAdapter(SpinnerAdapter adapter, ActionBar.OnNavigationListener callback) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setListNavigationCallbacks(adapter, callback);
    }

    public void setActionBarTitle(int resId) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(resId);
    }

    public void setActionBarTitle(CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
    }

    public void setActionBarSubtitle(CharSequence subtitle) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(subtitle);
    }

    public SystemData getSystemData() {
        return systemData;
    }

    public void setOnSearchListener(onSearchListener listener) {
        this.searchListener = listener;
    }

    public void setOnTutorialListener(onTutorialListener listener) {
        this.tutorialListener = listener;
    }

    /**
     * Does nothing once the fragment manager is destroyed. commit() only schedules the
     * transaction, so the theme switch runs before the new fragment is actually attached.
     */
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, boolean switchTheme) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.activity_container, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
            if (switchTheme)
                ThemeFactory.switchTheme(this);
        }
    }

    /**
     * Unlike replaceFragment, this does not check whether the fragment manager is destroyed before
     * beginning the transaction.
     */
    public void removeFragment(Fragment fragment, boolean switchTheme) {
        FragmentManager fragmentManager = getSupportFragmentManager();
    	FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
    	transaction.commit();
	    if (switchTheme)
            ThemeFactory.switchTheme(this);
    }

    /**
     * Does not open the search view by itself. The menu and search type are stored, and
     * restartLoader forces a fresh location count even if the loader already exists;
     * onLoadFinished then either expands the view or shows the limit dialog.
     */
    public void expandSearchView(Menu menu, Utilities.SearchType searchType) {
        this.menu = menu;
        // Stored on the current intent so onNewIntent can copy it onto the search intent that
        // comes back.
        getIntent().putExtra("com.dorneno.weatherlove.data:searchType", searchType);
        // The location count decides whether the search view may be expanded
        isLocationCountRequested = true;
        getSupportLoaderManager().restartLoader(Utilities.LOADER_LOCATION_COUNT, null, this);
    }

    /**
     * Builds a new SearchView only when the search item exists and is not already expanded. Its
     * searchable info comes from this activity's component, so submitted queries come back as
     * search intents handled in onNewIntent.
     */
    public void expandActionView(Menu menu) {
        if (menu != null) {
            this.menu = menu;
            MenuItem item = menu.findItem(R.id.menu_item_search_menu);
            if (item != null && !MenuItemCompat.isActionViewExpanded(item)) {
                SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
                // The base theme wrapper and the formatter style the search view with a
                // transparent background and white text and hint, and take the search icon from
                // the current theme's menuSearchItemIcon attribute.
                Context searchContext = new ContextThemeWrapper(this, R.style.WeatherLove_Base_Theme);
                SearchView searchView = new SearchView(searchContext);
                searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
                TypedValue searchIcon = new TypedValue();
                getTheme().resolveAttribute(R.attr.menuSearchItemIcon, searchIcon, true);
                SearchViewFormatter formatter = new SearchViewFormatter();
                formatter.setSearchBackGroundResource(R.color.transparent)
                        .setSearchIconResource(searchIcon.resourceId, true, false).setSearchHintTextResource(R.string.search_hint)
                        .setSearchVoiceIconResource(R.drawable.ic_mic).setSearchTextColorResource(R.color.white)
                        .setSearchHintColorResource(R.color.white).format(searchView);
                MenuItemCompat.setActionView(item, searchView);
                MenuItemCompat.expandActionView(item);
            }
        }
    }

    public void collapseSearchView(Menu menu) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.menu_item_search_menu);
            // Collapses only an expanded search item; a null menu or a missing item is ignored.
            if (item != null && MenuItemCompat.isActionViewExpanded(item)) {
                MenuItemCompat.collapseActionView(item);
            }
        }
    }

    public void expandSearchView(Utilities.SearchType searchType) {
        // Forwards to the registered tutorial listener; nothing happens when none is registered.
        if (tutorialListener != null) {
            tutorialListener.expandSearchView(searchType);
        }
    }

    public void collapseSearchView() {
        if (tutorialListener != null) {
            System.out.println("collapseSearchView");
            tutorialListener.collapseSearchView();
        }
    }

    private void showText(String text) {
        // Uses the application context, so the toast does not depend on this activity's window.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
    
    public final void onDialog(String s) {
        onDialog(this, s);
    }
    
    /**
     * Static, so it works with any context; the dialog can be cancelled and its OK button only
     * dismisses it.
     */
    public static final void onDialog(Context context, String s)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(android.R.string.dialog_alert_title); 
    	builder.setMessage(s);
    	builder.setCancelable(true);
    	builder.setPositiveButton(android.R.string.ok, null);
    	AlertDialog dialog = builder.create();
    	dialog.show();
    }    

    public void reportBug() {
        // Shows the dialog fragment through the support fragment manager, tagged with its class
        // name.
        FragmentDialogTest dialog = new FragmentDialogTest();
        dialog.show(getSupportFragmentManager(), FragmentDialogTest.class.getName());
    }

    public void shareMenu() {
        final CharSequence[] items = { "Facebook", "Google+", "Twitter" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose share option");
        // The list index chooses the target (0, 1 or 2) and the dialog is dismissed after any
        // choice; no item starts out selected.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                case 0:
                    onShareFacebook();
                    break;
                case 1:
                    onShareGooglePlus();
                    break;
                case 2:
                    onShareTwitter();
                    break;
                default:
                    break;
                }
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    public void onShareFacebook() {
    }

    public void onShareTwitter() {
        // If the target app is installed, text is shared to it; otherwise its store listing is
        // opened through a market URI.
        if (ifPackageExists("com.twitter.android")) {
            share("com.twitter.android", "20 degrees of celsius #Weatherlove", this);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android")));
        }
    }

    public void onShareGooglePlus() {
        if (ifPackageExists("com.google.android.apps.plus")) {
            share("com.google.android.apps.plus", "20 degrees of celsius #Weatherlove", this);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.plus")));
        }
    }

    /**
     * Collects every activity that accepts plain-text ACTION_SEND and keeps those whose package or
     * class name, lowercased, contains nameApp. With two matches, the first becomes the chooser's
     * main intent and the second an initial intent; with none, nothing starts.
     */
    private void share(String nameApp, String text, Context context) {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                if (info.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(nameApp)
                        || info.activityInfo.name.toLowerCase(Locale.getDefault()).contains(nameApp)) {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, text);
                    targetedShare.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }
            if (targetedShareIntents.isEmpty()) {
                return;
            }
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
            context.startActivity(chooserIntent);
        }
    }

    private boolean ifPackageExists(String targetPackage) {
        PackageManager pm = getPackageManager();
        try {
            // Only the existence of the package matters; NameNotFoundException means it is not
            // installed.
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * One-shot: the flag is cleared before the theme switch, so a second call does nothing until
     * setThemeChanged(true) is called again.
     */
    public void checkThemeChanged() {
        if (themeChanged) {
            themeChanged = false;
            ThemeFactory.switchTheme(this);
        }
    }

    // GCM
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Preference keys for the stored registration id and the versionCode it was stored under.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code passed to the resolution dialog that checkPlayServices shows.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    GoogleCloudMessaging gcm;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String regid;
    AtomicInteger msgId = new AtomicInteger();
    SharedPreferences prefs;

    /**
     * Returns true only when Play Services is available. A recoverable error shows the resolution
     * dialog; any other error finishes the activity. Both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Reads versionCode from this app's own package info, which is expected always to be present.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Returns the stored id only when it was saved under the current versionCode. For example, an
     * id stored at version 3 read at version 4 yields an empty string, so onCreate registers
     * again; a missing version defaults to Integer.MIN_VALUE and is treated the same way.
     */
    private String getRegistrationId(Context context) {
        String registrationId = "";
        SharedPreferences prefs = getGCMPreferences(context);
        registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    private SharedPreferences getGCMPreferences(Context context) {
        // The context argument is not used; the preference file is named after ContainerActivity
        // itself, so subclasses share it.
        return getSharedPreferences(ContainerActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

	/**
	 * Writes the id together with the current versionCode, which getRegistrationId compares later;
	 * commit() writes synchronously, which is acceptable on the background thread that calls it.
	 */
	private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    private void sendRegistrationIdToBackend() {
    }

    private void registerInBackground() {
        // Registration is blocking, so it runs in doInBackground. On IOException nothing is
        // stored, so the next onCreate finds no id and tries again; the returned message is not
        // used by onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        // Falls back to the application context if onCreate did not set gcm.
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    sendRegistrationIdToBackend();
                    storeRegistrationId(getApplicationContext(), regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }

    @Override
    public void onSuccess(com.fivehundredpx.api.auth.AccessToken result) {
        Log.w("ContainerActivity", "500px login success - result:  " + result);
        boolean refresh = false;
        if (pxAccessToken == null)
            refresh = true;
        pxAccessToken = result;
        if (refresh) {
            ContentResolver resolver = getContentResolver();
            resolver.notifyChange(DataProvider.URI_SLIDING_MENU_LIST, null);
            resolver.notifyChange(DataProvider.URI_LOCATION_LIST, null);
            resolver.notifyChange(DataProvider.URI_LOCATION_LIST_CONFIGURE, null);
            resolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_DAILY, null);
            resolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_HOURLY, null);
            resolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN, null);
            resolver.notifyChange(DataProvider.URI_CHANCES_CIRCLES, null);
            resolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN_FORECAST, null);
            resolver.notifyChange(DataProvider.URI_TABLE_CHANCE_OF, null);
            
        }
    }

    @Override
    public void onFail(FiveHundredException e) {
        Log.e("ContainerActivity", "500px login error ", e);
    }

    /**
     * Flag set by setInManualMode; this class does not read it.
     */
    public boolean isInManualMode() {
        return this.isInManualMode;
    }

    public boolean isTutorialRunning() {
        return this.isTutorialRunning;
    }

    public void setTutorialRunning(boolean isTutorialRunning) {
        this.isTutorialRunning = isTutorialRunning;
    }

    public void setInManualMode(boolean isInManualMode) {
        this.isInManualMode = isInManualMode;
    }

    /**
     * Returns false here; every configuration-only branch in this class, including the theme,
     * layout and setup steps, keys on this method.
     */
    public boolean isConfigurationActivity() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // While finishing, the result is only logged. Otherwise the billing helper gets the first
        // chance to handle it, and only results the helper does not handle go to super.
        if (isFinishing()) {
            application.sendEvent(TAG_FINNISHING, "onActivityResult - requestCode: " + requestCode, TAG, (long) resultCode);
        } else if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Accepts every purchase; the developer payload is not checked. */
    public boolean verifyDeveloperPayload(Purchase purchase) {
        return true;
    }

    /**
     * Read together with checkThemeChanged, which consumes the flag.
     */
    public boolean isThemeChanged() {
		return themeChanged;
	}

	public void setThemeChanged(boolean themeChanged) {
		this.themeChanged = themeChanged;
	}
}
