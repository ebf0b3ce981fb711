/*
 * Refreshes the stored geolocation entry from the device's last known position and then starts the
 * weather update for it. onHandleIntent copies three boolean extras into fields and fetches the
 * location. refreshViews passes it to changeLocation, which updates the geolocation row of the
 * locations table, or inserts one, and returns that row's URI. That URI and the same flags then go
 * to the single-location update service. Because showToast reads the flag fields, they must be set
 * before any toast, and they only reflect the intent currently being handled.
 */
package com.dorneno.weatherlove.core.service.weather;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dorneno.weatherlove.core.R;
import com.dorneno.weatherlove.core.WeatherloveCoreApplication;
import com.dorneno.weatherlove.core.db.DataProvider;
import com.dorneno.weatherlove.core.db.DatabaseFactory;
import com.dorneno.weatherlove.core.db.DatabaseFactory.ToastType;
import com.dorneno.weatherlove.core.db.DatabaseHelper;
import com.dorneno.weatherlove.core.factory.IntentFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.factory.LogFactory.TagType;
import com.dorneno.weatherlove.core.struct.LocationData;
import com.dorneno.weatherlove.core.update.LocationDataFactory;

public class LocationServiceWeather extends IntentService {
	private static final String TAG = "LocationServiceWeather";
	/**
	 * Set from the intent extras on each onHandleIntent call. A missing first-update or
	 * from-widget extra reads as false, because Bundle.getBoolean defaults to false.
	 */
	private boolean isFirstUpdate, isUpdateForced, isUpdateFromWidget;
	private Handler handler;

	public LocationServiceWeather() {
		super(TAG);
		// Handler() binds to the looper of the thread running the constructor. showToast posts
		// Toasts through it, since onHandleIntent runs on a worker thread.
		handler = new Handler();
	}

	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_CREATE);

		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_HANDLE_INTENT, intent);
		// The forced-flag key marks a properly built request; an intent without it is logged and
		// dropped.
		if (!intent.hasExtra("com.dorneno.weatherlove.data:is_update_forced")) {
			LogFactory.toLog(TAG, TagType.SERVICE_NO_EXTRAS);
			return;
		}
		Bundle bundle = intent.getExtras();
		isFirstUpdate = bundle.getBoolean("com.dorneno.weatherlove.data:is_first_update");
		isUpdateForced = bundle.getBoolean("com.dorneno.weatherlove.data:is_update_forced");
		isUpdateFromWidget = bundle.getBoolean("com.dorneno.weatherlove.data:is_update_from_widget");
		Location loc = WeatherloveCoreApplication.getlastKnownLocation(this);
		// With no last known location nothing is written, started or shown.
		if (loc != null)
			refreshViews(loc);
		return;
	}

	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	}

	private void showToast(ContentResolver cr, int stringId, ToastType toastType) {
		showToast(cr, getString(stringId), toastType);
	}

	private void showToast(ContentResolver cr, String text, ToastType toastType) {
		LogFactory.toLog(TAG, TagType.TOAST, text);
		// Every message is logged, but only forced updates show it to the user.
		if (!isUpdateForced)
			return;
		// Widget-triggered updates show the Toast directly on the handler's thread. Other updates
		// hand the text and type to DatabaseFactory through the content resolver.
		if (isUpdateFromWidget) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LocationServiceWeather.this, text, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			DatabaseFactory.requestToast(cr, text, toastType);
		}
	}

	public void refreshViews(Location loc) {
		try {
			appendLog("LocationServiceWeather " + " latitude = " + loc.getLatitude() + ", longitude = "
					+ loc.getLongitude());
			// The location row must be written first, because its URI is what the single update
			// service receives.
			Uri uri = changeLocation(loc);
			IntentFactory.startNextDataUpdate(this, true);
			IntentFactory.startUpdateSingleServiceWeather(this, uri, isFirstUpdate, isUpdateForced, isUpdateFromWidget);
		} catch (Exception e) {
			showToast(getContentResolver(), R.string.could_not_find_gelolocation, ToastType.TOAST_ALERT);
		}
	}

	/**
	 * Uses update-then-insert. If the update matches no row (n == 0), a new row is inserted and
	 * the insert's URI is returned. Otherwise the matching _id is queried, and for example id 7
	 * yields URI_TABLE_LOCATIONS with 7 appended.
	 */
	private Uri changeLocation(Location loc) throws Exception {
		LocationData geoLoc = LocationDataFactory.getFromGeolocation(this, loc.getLatitude(), loc.getLongitude());
		ContentValues cv = new ContentValues();
		cv.put("lo_isUpdating", true);
		cv.put("lo_isGeoLocation", true);
		cv.put("lo_latitude", loc.getLatitude());
		cv.put("lo_longitude", loc.getLongitude());
		// An empty geocoder result stores the unknown-location string as both name and address;
		// otherwise the first match supplies them.
		if (geoLoc.isEmpty()) {
			cv.put("lo_name", getString(R.string.unknown_location));
			cv.put("lo_address", getString(R.string.unknown_location));
		} else {
			cv.put("lo_name", geoLoc.get(0).getLocationName());
			cv.put("lo_address", geoLoc.get(0).getLocationAddress());
		}

		ContentResolver cr = getContentResolver();
		Uri uri = null;
		String where = "lo_isGeoLocation" + "=?" + " AND " + "lo_isWeatherData"
				+ "=?";
		// Both boolean columns are matched against the string "1", the stored form of true.
		String[] selectionArgs = new String[] { String.valueOf(1), String.valueOf(1) };
		// Update the existing geolocation row, or insert one if there is none yet
		int n = DatabaseHelper.update(TAG, cr, DataProvider.URI_TABLE_LOCATIONS, cv, where, selectionArgs);
		if (n == 0) {
			uri = DatabaseHelper.insert(TAG, cr, DataProvider.URI_TABLE_LOCATIONS, cv);
		} else {
			String[] projection = new String[] { "_id" };
			Cursor cursor = DatabaseHelper.query(TAG, cr, DataProvider.URI_TABLE_LOCATIONS, projection, where,
					selectionArgs, null);
			// Having updated rows but being unable to read their id is treated as failure by
			// throwing, which refreshViews turns into a toast.
			if (cursor == null) {
				LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL);
				throw new Exception();
			}
			if (cursor.moveToFirst()) {
				// Only the first matching row's id is used, even if the update touched several
				// rows.
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				cursor.close();
				uri = ContentUris.withAppendedId(DataProvider.URI_TABLE_LOCATIONS, id);
			} else {
				LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY);
				cursor.close();
				throw new Exception();
			}
		}
		return uri;
	}

	public void appendLog(String text) {
		UpdateServiceWeather.appendLog(this, "log.txt", text);
	}
}
