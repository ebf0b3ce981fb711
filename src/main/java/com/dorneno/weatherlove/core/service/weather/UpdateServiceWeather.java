/*
 * Starts a weather refresh for every stored location. After reading the flags and checking
 * connectivity, it walks all rows of the locations table. Each ordinary row is sent with its URI
 * to UpdateSingleServiceWeather. A geolocation row either triggers a forced location update or
 * goes to LocationServiceWeather, and only when the geolocation setting is on and location access
 * is enabled. An empty table takes the same geolocation route, so the location service can create
 * the first row. The static getLastUpdate and appendLog helpers serve other classes, and
 * LocationServiceWeather writes its log through appendLog.
 */
package com.dorneno.weatherlove.core.service.weather;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.dorneno.weatherlove.core.factory.LocationFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.factory.LogFactory.TagType;
import com.dorneno.weatherlove.core.struct.SystemData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;

public class UpdateServiceWeather extends IntentService {
	private final static String TAG = "UpdateServiceWeather";
	/**
	 * isNewLocationForced holds the is_update_forced extra. It chooses between a forced location
	 * update and LocationServiceWeather, and it also decides whether toasts are shown.
	 */
	private boolean isNewLocationForced, isFromWidget;
	private Handler handler;

	public UpdateServiceWeather() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_CREATE);
		handler = new Handler(getMainLooper());
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_HANDLE_INTENT, intent);
		// The next data update is requested before any check, so it happens even for intents
		// without extras or when offline.
		IntentFactory.startNextDataUpdate(this, true);
		if (!intent.hasExtra("com.dorneno.weatherlove.data:is_update_forced")) {
			LogFactory.toLog(TAG, TagType.SERVICE_NO_EXTRAS);
			return;
		}
		Bundle bundle = intent.getExtras();
		isNewLocationForced = bundle.getBoolean("com.dorneno.weatherlove.data:is_update_forced");
		isFromWidget = bundle.getBoolean("com.dorneno.weatherlove.data:is_update_from_widget");
		ContentResolver cr = getContentResolver();
		if (!LocationFactory.isOnline(this)) {
			showToast(cr, R.string.no_internet, ToastType.TOAST_ALERT);
			return;
		}
		String[] projection = new String[] { "_id", "lo_isGeoLocation" };
		Cursor cursor = DatabaseHelper.query(TAG, cr, DataProvider.URI_TABLE_LOCATIONS, projection, null, null, null);
		if (cursor == null) {
			LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL);
			return;
		}
		// The info toast comes after the query succeeds but before it is known whether any rows
		// exist.
		showToast(cr, R.string.fetching_fresh_data, ToastType.TOAST_INFO);
		if (cursor.getCount() == 0) {
			LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY);
			cursor.close();
			// With no rows, only geolocation can supply a location; if it is turned off, the user
			// is told there are no locations.
			if (new SystemData(this).isWeatherGelolocationUsed() != true) {
				showToast(cr, R.string.no_locations, ToastType.TOAST_ALERT);
				return;
			}
			if (!LocationFactory.isLocationAccessEnabled(this)) {
				showToast(cr, R.string.location_provider_disabled, ToastType.TOAST_ALERT);
				return;
			}
			// The incoming bundle is forwarded unchanged, so LocationServiceWeather sees the same
			// forced and widget flags.
			if (isNewLocationForced) {
				WeatherloveCoreApplication.forceLocationUpdate(this, isFromWidget);				
			} else {
				startService(IntentFactory.getIntentService(this, LocationServiceWeather.class, bundle));
			}
			return;
		}
		// Geolocation rows go through the location service, all others are updated directly
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			int isGeolocation = cursor.getInt(cursor.getColumnIndex("lo_isGeoLocation"));
			// The column holds 1 for a geolocation row. If the geolocation setting is off, such
			// rows are skipped without any message.
			if (isGeolocation == 1) {
				if (new SystemData(this).isWeatherGelolocationUsed()) {
					if (!LocationFactory.isLocationAccessEnabled(this)) {
						showToast(cr, R.string.location_provider_disabled, ToastType.TOAST_ALERT);
					} else {
						System.out.println("COLUMN_IS_GEOLOCATION forced = " + isNewLocationForced);
						if (isNewLocationForced) {
							WeatherloveCoreApplication.forceLocationUpdate(this, isFromWidget);			
						} else {
							startService(IntentFactory.getIntentService(this, LocationServiceWeather.class, bundle));
						}
					}
				}
			} else {
				Uri uri = ContentUris.withAppendedId(DataProvider.URI_TABLE_LOCATIONS, id);
				// One bundle is reused for every row, with the uri key overwritten by the current
				// row's URI just before each start.
				bundle.putParcelable("com.dorneno.weatherlove.data:uri", uri);
				startService(IntentFactory.getIntentService(this, UpdateSingleServiceWeather.class, bundle));
			}
			cursor.moveToNext();
		}
		cursor.close();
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
		// As in LocationServiceWeather, unforced runs stay silent apart from logging.
		if (!isNewLocationForced)
			return;
		if (isFromWidget) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(UpdateServiceWeather.this, text, Toast.LENGTH_SHORT).show();
				}
			});

		} else {
			DatabaseFactory.requestToast(cr, text, toastType);
		}
	}

	/**
	 * Sorts by lo_lastUpdate ascending and takes the first row, which is the oldest update. It
	 * falls back to the current time when there is no cursor, no row, or a stored 0. For example,
	 * rows holding 0 and 5000 return the current time, because 0 sorts first.
	 */
	public static final long getLastUpdate(ContentResolver cr) {
		long lastUpdate = System.currentTimeMillis();
		String[] projection = new String[] { "lo_lastUpdate" };
		Cursor cursor = DatabaseHelper.query(TAG, cr, DataProvider.URI_TABLE_LOCATIONS, projection, null, null,
				"lo_lastUpdate");
		if (cursor == null) {
			LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_NULL);
		} else {
			if (cursor.moveToFirst()) {
				lastUpdate = cursor.getLong(cursor.getColumnIndex("lo_lastUpdate"));
				cursor.close();
			} else {
				LogFactory.toLog(TAG, TagType.DATABSE_CURSOR_EMPTY);
				cursor.close();
			}
			if (lastUpdate == 0) {
				lastUpdate = System.currentTimeMillis();
			}
		}
		return lastUpdate;
	}

	/**
	 * Appends one line of the form "<Timestamp>: text" to a file in the app's private storage. An
	 * IOException is only printed and never reaches the caller.
	 */
	public static final void appendLog(Context context, String fileName, String text) {
		FileOutputStream fOut = null;
		try {
			fOut = context.openFileOutput(fileName, Context.MODE_APPEND);
			Timestamp tms = new Timestamp(System.currentTimeMillis());
			String newText = new String(tms + ": " + text + "\n");
			fOut.write(newText.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally, so a failed write still releases the file.
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
