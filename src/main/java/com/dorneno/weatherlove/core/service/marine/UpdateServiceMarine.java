/*
 * Refreshes every stored marine location on the IntentService worker thread. It first reschedules
 * the next data update. Then, if the intent carries the forced flag and the device is online, it
 * walks the locations table and starts one service per row. Geolocation rows, and an empty table,
 * go to LocationServiceMarine with the incoming extras, while any other row goes to
 * UpdateSingleServiceMarine with its row uri added. The forced and widget flags read from the
 * intent are kept in fields that decide how showToast reports.
 */
package com.dorneno.weatherlove.core.service.marine;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dorneno.weatherlove.core.R;
import com.dorneno.weatherlove.core.db.DataProvider;
import com.dorneno.weatherlove.core.db.DatabaseFactory;
import com.dorneno.weatherlove.core.db.DatabaseHelper;
import com.dorneno.weatherlove.core.factory.IntentFactory;
import com.dorneno.weatherlove.core.factory.LocationFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;

/**
 * The UpdateServiceMarine - update all locations.
 * It starts the LocationServiceMarine for the geolocation (or when there is no location at all)
 * and updates all other locations (UpdateSingleServiceMarine).
 * 
 * @see UpdateSingleServiceMarine#onHandleIntent(Intent) 
 */
public class UpdateServiceMarine extends IntentService {

	/** The TAG. */
	private static final String TAG = "UpdateServiceMarine";
	
	/** The handler. */
	private Handler handler;
	/** The is new location forced. */
	private boolean isNewLocationForced;
	/** The is from widget. */
	private boolean isFromWidget;

	/**
	 * Instantiates a new UpdateServiceMarine.
	 */
	public UpdateServiceMarine() {
		// The name passed to the superclass labels the IntentService worker thread.
		super(TAG);
	} // UpdateServiceMarine

	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
		// onHandleIntent runs on the worker thread, so the handler is bound to the main looper in
		// order to show widget toasts from a thread that has a looper.
		handler = new Handler(this.getMainLooper());
		super.onCreate();
	} // onCreate

	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT, intent);
		
	
		// start next DATA_UPDATE
		IntentFactory.startNextDataUpdate(this, false);
		

		// The next update is already scheduled above, so the chain of scheduled updates continues
		// even when this intent lacks the extras and returns here.
		if (!intent.hasExtra("com.dorneno.weatherlove.data:is_update_forced")) {
			LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_NO_EXTRAS);
			return;
		} // if

		final Bundle bundle = intent.getExtras();
		isNewLocationForced = bundle.getBoolean("com.dorneno.weatherlove.data:is_update_forced");
		isFromWidget = bundle.getBoolean("com.dorneno.weatherlove.data:is_update_from_widget");
		final ContentResolver contentResolver = this.getContentResolver();

		if (LocationFactory.isOnline(this) == false) {
			// no internet connection
			showToast(contentResolver, R.string.no_internet, DatabaseFactory.ToastType.TOAST_ALERT);
			return;
		} // if

		final String[] projection = new String[] {
				"_id", 
				"lo_isGeoLocation"
		}; // projection

		final Cursor cursor = DatabaseHelper.query(TAG, contentResolver, DataProvider.URI_TABLE_LOCATIONS, projection, null, null, null);

		if (cursor == null) {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
		} else {
			// An empty table means no location is stored yet, so the location service is started,
			// and it inserts the first row.
			if (cursor.getCount() == 0) {
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
				cursor.close();
				
				// get MARINE
				final Intent newIntent = IntentFactory.getIntentService(this, LocationServiceMarine.class, bundle);
				this.startService(newIntent);
			} else {
				showToast(contentResolver, R.string.fetching_fresh_data, DatabaseFactory.ToastType.TOAST_INFO);
				
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					final long locationId = cursor.getLong(cursor.getColumnIndex("_id"));
					// The flag is stored as an integer, and only 1 counts as a geolocation row.
					final boolean isGeoLocation = cursor.getInt(cursor.getColumnIndex("lo_isGeoLocation")) == 1;
					if (isGeoLocation) {
						final Intent newIntent = IntentFactory.getIntentService(this, LocationServiceMarine.class, bundle);
						this.startService(newIntent);
					} else {
						final Uri itemUri = ContentUris.withAppendedId(DataProvider.URI_TABLE_LOCATIONS, locationId);// get the URI
						// The same bundle is reused for every row, so this key is overwritten on
						// each non-geolocation row and still holds a uri when a later geolocation
						// row is passed to LocationServiceMarine.
						bundle.putParcelable("com.dorneno.weatherlove.data:uri", itemUri);
						final Intent newIntent = IntentFactory.getIntentService(this, UpdateSingleServiceMarine.class, bundle);
						this.startService(newIntent);
					} // if (isGeoLocation)
					
					cursor.moveToNext();
				} //  while (!cursor.isAfterLast())
				cursor.close();
			} // if
		} // if
	} // onHandleIntent

	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	} // onDestroy

	/** Show toast. */
	private void showToast(final ContentResolver contentResolver, final int resourceID, final DatabaseFactory.ToastType toastType) {
		showToast(contentResolver, getString(resourceID), toastType);
	} // showToast

	/** Show toast. */
	private void showToast(final ContentResolver contentResolver, final String toastText, final DatabaseFactory.ToastType toastType) {
		LogFactory.toLog(TAG, LogFactory.TagType.TOAST, toastText);

		// Toasts appear only for forced updates, and scheduled runs only log. Widget requests post
		// a Toast on the main thread, while others pass the text to DatabaseFactory.requestToast.
		if (isNewLocationForced) {
			if (isFromWidget) {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(UpdateServiceMarine.this, toastText, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				DatabaseFactory.requestToast(contentResolver, toastText, toastType);
			} // if
		} // if
	} // showToast

	/** Get the last update. */
	public static final long getLastUpdate(ContentResolver contentResolver) {
		final String[] projection = new String[] { 
				"lo_lastUpdate" 
		}; // projection
		long lastUpdate = System.currentTimeMillis();
		
		// Sorting by lo_lastUpdate in the default ascending order puts the oldest update first,
		// and that is the value read below.
		final Cursor cursor = DatabaseHelper.query(TAG, contentResolver, DataProvider.URI_TABLE_LOCATIONS, projection, null, null, "lo_lastUpdate");
		if (cursor == null) {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
		} else {
			if (cursor.moveToFirst()) {
				lastUpdate = cursor.getLong(cursor.getColumnIndex("lo_lastUpdate"));
				cursor.close();
			} else {
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
				cursor.close();
			} // if
			
			// A stored zero, a null cursor or an empty table all give the current time. For
			// example, rows of 0 and 5000 sort 0 first and so return now, while rows of 1000 and
			// 5000 return 1000.
			if (lastUpdate == 0) {
				lastUpdate = System.currentTimeMillis();
			} // if
		} // if
		return lastUpdate;
	} // getLastUpdate

} // UpdateServiceMarine
