/*
 * Shows the current weather for one location: a cursor loader queries the provider for the
 * current-conditions row, and fillCurrentData turns that row into the action bar title, condition
 * text and icon, temperatures and sunrise and sunset times. A background photo for the condition
 * is taken from a private file when the code stored in preferences matches the current one.
 * Otherwise it is found by a 500px search on a background task, downloaded through Volley and
 * written back to that file with its code. The layout stays invisible from onViewCreated until a
 * row has been bound. conditionCode is shared by the binder, the photo cache check and the saved
 * instance state.
 */
package com.dorneno.weatherlove.fragment.activity.weather;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.fivehundredpx.api.PxApi;
import com.dorneno.weatherlove.MainActivity;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.FormatFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.TypefaceFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.other.MySingleton;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.view.fonts.FontCustom;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResourceType")
public class FragmentWeatherMain extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "FragmentWeatherMain";
    /**
     * Host cast in onAttach; it supplies system data, the action bar, the progress bar, analytics
     * and the 500px access token, so the fragment works only inside MainActivity.
     */
    private MainActivity activity;

    // WEATHER
    private SystemData systemData;
    /**
     * Background photo view; filled from the cached file or the 500px download, and given a blue
     * background when the download yields no image.
     */
    private ImageView ivCondition500px;
    /**
     * Fade-in animation loaded once per view creation and started on the icon, temperature and
     * condition views after each bind.
     */
    Animation animFadein;

    /**
     * Condition code of the last bound row; -1 after a restore with no saved value. It drives both
     * the weather icon and the match against the cached photo.
     */
    int conditionCode;

    @Override
    public void onAttach(Activity _activity) {
        // The cast throws ClassCastException if the host is any other activity; the field is set
        // before super so every later callback can use it.
        activity = (MainActivity) _activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_CREATE_VIEW);
        return inflater.inflate(R.layout.fragment_weather_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivCondition500px = (ImageView) view.findViewById(R.id.fragment_weather_main_iv_condition_500px);

        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_VIEW_CREATED);
        // Hidden until fillCurrentData finds a row, so a null or empty cursor leaves the screen
        // blank instead of showing unfilled layout.
        view.setVisibility(View.INVISIBLE);

        // Loaded with the host activity as context, which onAttach has already stored.
        animFadein = AnimationUtils.loadAnimation(activity, R.anim.fadein);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogFactory.toLog(TAG, LogFactory.TagType.FRAGMENT_ON_ACTIVITY_CREATED);

        // Read before the loader is started because fillCurrentData needs the unit, time format
        // and icon settings it holds.
        systemData = activity.getSystemData();

        // restartLoader rather than initLoader, so each time the activity is created a fresh query
        // runs and any earlier result for this id is dropped.
        getLoaderManager().restartLoader(Utilities.LOADER_CURRENT_DATA, null, this);

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState; the next finished load
            // overwrites the restored value.
            conditionCode = savedInstanceState.getInt("condiiton_code_temp", -1);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("condiiton_code_temp", conditionCode);
        super.onSaveInstanceState(outState);
    }

    // ---------------------------------- LOADERS
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_CREATE, id);
        CursorLoader loader = null;

        // Returning null here means no load runs for this call; the case is only reported as an
        // analytics event.
        if (!isAdded()) {
            activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onCreateLoader", TAG, (long) id);
            return null;
        }

        switch (id) {
            case Utilities.LOADER_CURRENT_DATA:
                // CURRENT WEATHER
                final String[] PROJECTION = new String[]{"lo_._id AS lo__id", "lo_latitude", "lo_longitude"
                        , "lo_timeZoneOffset", "lo_name", "lo_isWeatherData", "co_validUntil", "co_feelsLike"
                        , "co_._id AS co__id"
                        , "co_fk_forecastHour", "co_fk_location", "co_conditionCode", "co_temp"
                        , "co_cloudCover", "co_humidity", "co_windSpeed", "co_windDirectionCode"
                        , "as_sunrise", "as_sunset"};
                // Both tables have an _id column, so each is aliased (lo__id, co__id) to keep the
                // names distinct. fillCurrentData looks columns up by these exact names, so a
                // column renamed here must be renamed there. Any other loader id falls through and
                // returns null.
                loader = new CursorLoader(getActivity(), DataProvider.URI_FRAGMENT_WEATHER_MAIN, PROJECTION, null, null, null);
                break;
            default:
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_FINISH, loader.getId());

        // Results that arrive after the fragment is detached are dropped, since binding needs
        // getView and the fragment's resources.
        if (!isAdded()) {
            activity.getWeaterApplication().sendEvent("Fragment.notAdded", "onLoadFinished", TAG, (long) loader.getId());
            return;
        }

        switch (loader.getId()) {
            case Utilities.LOADER_CURRENT_DATA:
                // CURRENT WEATHER
                activity.setActonBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

                fillCurrentData(data);

                // Started after every delivered load, not only the first one.
                IntentFactory.startNotificationService(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LogFactory.toLog(TAG, LogFactory.TagType.LOADER_ON_RESET, loader.getId());

        switch (loader.getId()) {
            case Utilities.LOADER_CURRENT_DATA:
                // Nothing to release: the cursor is only read inside fillCurrentData and no
                // reference to it is kept.
                break;
            default:
                break;
        }
    }

    // ---------------------------------- GUI METHODS
    private void fillCurrentData(Cursor cursor) {
        View container = getView();
        // Only the first row is used. With a null or empty cursor, or once the view is gone,
        // nothing is bound and the view stays invisible.
        if (cursor != null && cursor.moveToFirst() && container != null) {
            final String cityName = cursor.getString(cursor.getColumnIndex("lo_name"));
            SpannableString cityNameSpan = new SpannableString(cityName);
            // The city name becomes the action bar title, with the regular typeface applied as a
            // span over the whole string.
            cityNameSpan.setSpan(new TypefaceFactory(activity, SystemData.FontType.REGULAR), 0, cityNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.getSupportActionBar().setTitle(cityNameSpan);

            // The column holds 1 for a weather location; any other value selects the marine label.
            final boolean isWeatherLocation = (cursor.getInt(cursor.getColumnIndex("lo_isWeatherData")) == 1 ? true : false);
            if (isWeatherLocation) {
                SpannableString weatherNameSpan = new SpannableString(getString(R.string.local_weather));
                weatherNameSpan.setSpan(new TypefaceFactory(activity, SystemData.FontType.LIGHT), 0, weatherNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString weatherNameSpan = new SpannableString(getString(R.string.marine_weather));
                weatherNameSpan.setSpan(new TypefaceFactory(activity, SystemData.FontType.LIGHT), 0, weatherNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            TextView tvTemp = (TextView) container.findViewById(R.id.fragment_weather_main_tv_temp);
            ImageView ivCondition = (ImageView) container.findViewById(R.id.fragment_weather_main_iv_condition);
            TextView tvCondition = (TextView) container.findViewById(R.id.fragment_weather_main_tv_condition);
            TextView textViewSunrise = (TextView) container.findViewById(R.id.fragment_main_sunrise);
            TextView textViewSunset = (TextView) container.findViewById(R.id.fragment_main_sunset);


            // CONDITION TEXT
            conditionCode = cursor.getInt(cursor.getColumnIndex("co_conditionCode"));
            // The code is mapped to a string resource id; the same id is resolved again in English
            // below to build the photo search term.
            final int conditionTextRes = ConditionTextFactory.getWWOCondition(conditionCode);
            tvCondition.setText(conditionTextRes);

            final double latitude = cursor.getDouble(cursor.getColumnIndex("lo_latitude"));
            final double longtitude = cursor.getDouble(cursor.getColumnIndex("lo_longitude"));

            // Becomes true only when the cached file decodes and its stored code equals the
            // current one; otherwise a new photo is requested.
            boolean isBitmapSet = false;

            // reuse the cached photo if it was saved for the same condition
            FileInputStream fis = null;
            try {
                // A missing file throws and lands in the catch, leaving isBitmapSet false so a
                // search follows.
                fis = getActivity().openFileInput("condition.jpg");
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                if (bitmap != null) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    // Integer.MIN_VALUE means no code was stored, so a file without a saved code
                    // is never shown. Example: file saved for code 5 and current code 5 shows the
                    // file; current code 7 starts a search.
                    final int savedConditionCode = sharedPreferences.getInt("key_condition.jpg_code", Integer.MIN_VALUE);

                    if (savedConditionCode != Integer.MIN_VALUE) {
                        if (savedConditionCode == conditionCode) {
                            Log.v("500px", "savedConditionCode: " + savedConditionCode);
                            ivCondition500px.setImageBitmap(bitmap);
                            isBitmapSet = true;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            Log.v("500px", "isBitmapSet: " + isBitmapSet);

            if (!isBitmapSet) {
                // resolve the condition text in English for the search term, then restore the locale
                Resources resources = getResources();
                Configuration conf = resources.getConfiguration();
                // The copy must be taken before conf is changed, because conf itself is modified
                // and then applied to switch the resources to English.
                Configuration originalConf = new Configuration(conf);

                // setLocale exists only from API 17, so older versions assign the locale field
                // directly.
                if (Build.VERSION.SDK_INT < 17) {
                    conf.locale = Locale.ENGLISH;
                } else {
                    conf.setLocale(Locale.ENGLISH);
                }

                // Applies the English locale to these resources so that the next getString
                // resolves in English whatever the device language.
                resources.updateConfiguration(conf, resources.getDisplayMetrics());

                // Resolved while English is active; the original configuration is applied again
                // right after, so the rest of the screen keeps the user's language.
                String conditionText = getString(conditionTextRes);

                resources = getResources();
                resources.updateConfiguration(originalConf, resources.getDisplayMetrics());

                try {
                    // The text goes into a query parameter; if encoding throws, the unencoded text
                    // is still sent. Example: a two-word condition has its space turned into a
                    // plus sign.
                    conditionText = URLEncoder.encode(conditionText, "UTF-8");
                    Log.v(TAG, "condition: " + conditionText);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Copied into a final local so the callback stores the code this request was made
                // for, even if a later load changes conditionCode in the meantime.
                final int requestedConditionCode = conditionCode;
                new AsyncTask<String, Void, JSONObject>() {
                    @Override
                    protected JSONObject doInBackground(String... params) {
                        JSONObject jsonObject = null;
                        try {
                            PxApi apiClient;
                            Log.v("500px", "doInBackground - activity.pxAccessToken set: " + (activity.pxAccessToken != null));

                            // Without an access token the client is built from the consumer key
                            // alone; with one, the token, key and secret are used together.
                            if (activity.pxAccessToken == null) {
                                apiClient = new PxApi(getString(R.string.px_consumer_key));
                            } else {
                                apiClient = new PxApi(activity.pxAccessToken, getString(R.string.px_consumer_key), getString(R.string.px_consumer_secret));
                            }

                            Log.v("500px", "doInBackground - pxApi.get: " + params[0]);
                            // params[0] is the search path passed to execute. Any exception leaves
                            // jsonObject null, which onPostExecute treats as no result.
                            jsonObject = apiClient.get(params[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }

                    @Override
                    protected void onPostExecute(JSONObject jsonObject) {
                        super.onPostExecute(jsonObject);
                        Log.v(TAG, "500px rewsponse" + jsonObject);

                        // Runs on the main thread. A null response, a missing photos array or an
                        // empty one ends here, and the photo view keeps whatever it showed.
                        if (jsonObject != null) {
                            JSONArray photosArray = jsonObject.optJSONArray("photos");
                            if (photosArray != null) {
                                if (photosArray.length() > 0) {

                                    Random generator = new Random();
                                    // nextInt(length) yields 0 to length minus 1, so with 20
                                    // photos any index from 0 to 19 can be picked, giving a
                                    // varying photo for the same condition.
                                    int randInt = generator.nextInt(photosArray.length());

                                    Log.v(TAG, "500px photos.length(): " + photosArray.length());
                                    Log.v(TAG, "500px randInt: " + randInt);

                                    try {
                                        JSONObject photoObject = photosArray.getJSONObject(randInt);
                                        // image_url of the chosen photo is the address Volley
                                        // downloads.
                                        String urlPhoto500px = photoObject.optString("image_url");
                                        Log.v(TAG, "500px imageUrl: " + urlPhoto500px);

                                        if (urlPhoto500px != null) {
                                            // The shared Volley ImageLoader comes from the
                                            // singleton, requested with the application context
                                            // rather than the activity.
                                            ImageLoader mImageLoader = MySingleton.getInstance(activity.getApplicationContext()).getImageLoader();
                                            mImageLoader.get(urlPhoto500px, new ImageLoader.ImageListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    Log.e(TAG, "500px rewsponse - error", error);

                                                    // The view is looked up again instead of using the
                                                    // field, because the fragment's view may have been
                                                    // destroyed or recreated since the request started;
                                                    // with no view the fallback is skipped.
                                                    View view = getView();
                                                    if (view != null) {
                                                        ImageView ivCondition500px = (ImageView) view.findViewById(R.id.fragment_weather_main_iv_condition_500px);
                                                        if (ivCondition500px != null) {
                                                            ivCondition500px.setBackgroundColor(getResources().getColor(R.color.blue));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                                    Log.v(TAG, "ImageLoader rewsponse" + response + ", isImmediate: " + isImmediate);

                                                    ImageView ivCondition500px = null;
                                                    View view = getView();
                                                    if (view != null) {
                                                        ivCondition500px = (ImageView) view.findViewById(R.id.fragment_weather_main_iv_condition_500px);
                                                    }

                                                    // Volley can call onResponse with a null bitmap, for
                                                    // example on an immediate call before the download
                                                    // finishes; that case goes to the else branch and
                                                    // paints the blue fallback.
                                                    if (response != null && response.getBitmap() != null) {
                                                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

                                                        // The image is set and cached when there is no view
                                                        // or the new bitmap is not equal to the current
                                                        // drawable. With no view the photo is still written,
                                                        // so the next bind can reuse it.
                                                        if (ivCondition500px == null
                                                                || !new BitmapDrawable(activity.getResources(), response.getBitmap()).equals(ivCondition500px.getDrawable())) {
                                                            if (ivCondition500px != null) {
                                                                Log.v(TAG, "setImageBitmap");
                                                                ivCondition500px.setImageBitmap(response.getBitmap());
                                                            }

                                                            // cache the photo together with its condition code
                                                            FileOutputStream fos = null;
                                                            try {
                                                                // MODE_PRIVATE replaces the previous file, so one
                                                                // photo is cached at a time, under the same name the
                                                                // reader opens.
                                                                fos = getActivity().openFileOutput("condition" + ".jpg", Context.MODE_PRIVATE);
                                                                Log.v(TAG, "ImageLoader compress");
                                                                // JPEG at quality 100. The preference key assembled
                                                                // below equals the key_condition.jpg_code key read
                                                                // earlier, and the two must stay identical for the
                                                                // cache to match.
                                                                response.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            } finally {
                                                                try {
                                                                    if (fos != null) {
                                                                        fos.close();
                                                                        // The code is stored only after the stream closes
                                                                        // without throwing. It is the condition code as it
                                                                        // was when the request was sent, not when this
                                                                        // callback runs.
                                                                        sharedPreferences.edit().putInt("key_" + "condition" + ".jpg" + "_code", requestedConditionCode).apply();
                                                                    }
                                                                } catch (Throwable t) {
                                                                    t.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // A missing bitmap with a live view keeps the
                                                        // current image and sets the blue background behind
                                                        // it.
                                                        if (ivCondition500px != null) {
                                                            ivCondition500px.setBackgroundColor(getResources().getColor(R.color.blue));
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }.execute("/photos/search?" + "term=" + conditionText + "&image_size=" + 4 + "&sort=" + "rating" + "&only=" + "Landscapes,Nature");
            }

            // TEMPERATURES
            boolean isImperial = systemData.isImperialUnits();
            final int temperature = cursor.getInt(cursor.getColumnIndex("co_temp"));
            // Both the temperature and the feels-like value are formatted with the imperial flag
            // from system data; the feels-like one is shown after its label and a colon.
            final String temperatureString = UnitsFactory.addTempUnit(temperature, isImperial);
            TextView tvTempReal = (TextView) container.findViewById(R.id.fragment_weather_main_tv_temp_real);
            final int temperatureFeels = cursor.getInt(cursor.getColumnIndex("co_feelsLike"));
            final String temperatureFeelsString = UnitsFactory.addTempUnit(temperatureFeels, isImperial);
            tvTempReal.setText(activity.getString(R.string.feels_like) + ": " + temperatureFeelsString);

            tvTempReal.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));
            tvTemp.setText(temperatureString);

            // SUNRISE sunrise & sunset
            long sunrise = cursor.getLong(cursor.getColumnIndex("as_sunrise"));
            long sunset = cursor.getLong(cursor.getColumnIndex("as_sunset"));
            // utc
            final long timeZoneOffset = cursor.getLong(cursor.getColumnIndex("lo_timeZoneOffset"));
            // These offset-adjusted copies are used only to detect a missing time: a zero result
            // selects the no-sunrise or no-sunset text and, for sunset, forces the daytime icon.
            final long utc_sunrise = sunrise + timeZoneOffset;
            final long utc_sunset = sunset + timeZoneOffset;
            // local time
            boolean localTime = systemData.isLocalTimeUsed();
            // The displayed times are shifted only when local time is enabled. Example: sunrise
            // 21600000 with offset 3600000 becomes 25200000; otherwise 21600000 is formatted.
            if (localTime) {
                sunrise += timeZoneOffset;
                sunset += timeZoneOffset;
            }

            // ICONS
            boolean isDayTime = (utc_sunset == 0) ? true : Utilities.isDayTime(System.currentTimeMillis(), sunrise, sunset);
            int iconWeatherRes = IconFactory.getWeatherIcon(conditionCode, systemData.getIconType(), isDayTime);
            ivCondition.setImageResource(iconWeatherRes);

            // TYPEFACES
            tvCondition.setTypeface(FontCustom.getFont(activity, SystemData.FontType.LIGHT));
            tvTemp.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));

            // The sunrise and sunset views are looked up by id and null-checked, so a layout
            // without them still binds.
            if (textViewSunrise != null) {
                if (utc_sunrise == 0) {
                    textViewSunrise.setText(R.string.no_sunrise);
                } else {
                    final String sunrise_time = FormatFactory.formatTimeHourMinuteText(sunrise, systemData.is12HourFormat(), systemData.isHourWithoutZero());
                    textViewSunrise.setText(sunrise_time);
                }
                textViewSunrise.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));
            }

            if (textViewSunset != null) {
                if (utc_sunset == 0) {
                    textViewSunset.setText(R.string.no_sunset);
                } else {
                    final String sunset_time = FormatFactory.formatTimeHourMinuteText(sunset, systemData.is12HourFormat(), systemData.isHourWithoutZero());
                    textViewSunset.setText(sunset_time);
                }
                textViewSunset.setTypeface(FontCustom.getFont(activity, SystemData.FontType.REGULAR));
            }


            int humidity = cursor.getInt(cursor.getColumnIndex("co_humidity"));
            UnitsFactory.addPercentageUnit(humidity);

            boolean useMeterPerSecond = systemData.useMeterPerSecond();

            int windSpeed = cursor.getInt(cursor.getColumnIndex("co_windSpeed"));
            UnitsFactory.addWindUnit(windSpeed, isImperial, useMeterPerSecond);

            String windDirectionCode = cursor.getString(cursor.getColumnIndex("co_windDirectionCode"));
            IconFactory.getWindIcon(windDirectionCode);

            // The fade-in starts only after the texts and icon are set, so the views appear
            // already filled.
            ivCondition.startAnimation(animFadein);
            tvTemp.startAnimation(animFadein);
            tvCondition.startAnimation(animFadein);

            // Hiding the progress bar and showing the container come last, ending the invisibility
            // set in onViewCreated.
            activity.hideProgressBar();

            container.setVisibility(View.VISIBLE);
        }
    }
}
