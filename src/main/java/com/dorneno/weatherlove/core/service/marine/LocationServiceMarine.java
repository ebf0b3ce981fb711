package com.dorneno.weatherlove.core.service.marine;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.dorneno.weatherlove.core.struct.LocationData;
import com.dorneno.weatherlove.core.update.LocationDataFactory;

/**
 * LocationServiceMarine is an IntentService for the current location.
 */
public class LocationServiceMarine extends IntentService implements LocationListener {
	
	/** The TAG. */
	private static final String TAG = "LocationServiceWeather";
	/** Minimum time between location updates. */
	private static final long MIN_TIME = 0L;
	/** Minimum distance between location updates. */
	private static final float MIN_DISTANCE = 0.0f;
	/** The provider. */
	private static final String PROVIDER = LocationManager.NETWORK_PROVIDER;
	
	/** The location manager. */
	private LocationManager locationManager;
	
	/** The is first update. */
	private boolean isFirstUpdate;
	/** The is update forced. */
	private boolean isUpdateForced;
	/** The is update from widget. */
	private boolean isUpdateFromWidget;
	
	/** The last known location. */
	private Location lastKnownLocation;

	/** The handler. */
	private Handler handler;
	
	/**
	 * Instantiates a new location service.
	 */
	public LocationServiceMarine() {
		// The system creates services on the main thread, so this handler posts there. That keeps
		// toasts off the IntentService worker thread.
		super(TAG);
		handler = new Handler();
	} // LocationServiceMarine
	
	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
		
		// init location manager
		locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		
		super.onCreate();
	} // onCreate
	
	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT, intent);
		
		// Intents without the is_update_forced extra do nothing. The other two flags read as false
		// when absent.
		if (!intent.hasExtra("com.dorneno.weatherlove.data:is_update_forced")) {
			LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_NO_EXTRAS);
			return;
		} // if
		final Bundle bundle = intent.getExtras();
		
		isFirstUpdate = bundle.getBoolean("com.dorneno.weatherlove.data:is_first_update");
		isUpdateForced = bundle.getBoolean("com.dorneno.weatherlove.data:is_update_forced");
		isUpdateFromWidget = bundle.getBoolean("com.dorneno.weatherlove.data:is_update_from_widget");
		final ContentResolver contentResolver = this.getContentResolver();
		
		// Both checks return before any location request, so no listener stays registered when the
		// provider is off or the device is offline.
		if (!locationManager.isProviderEnabled(PROVIDER)) {
			// location provider disabled
			showToast(contentResolver, R.string.location_provider_disabled, DatabaseFactory.ToastType.TOAST_ALERT);
			return;
		} // if (!locationManager.isProviderEnabled(PROVIDER))
		
		if (LocationFactory.isOnline(this) == false) {
			// no internet connection
			showToast(contentResolver, R.string.no_internet, DatabaseFactory.ToastType.TOAST_ALERT);
			return;
		} // if
		
		// A forced update, or a missing cached fix, requests a fresh fix. Otherwise the cached fix
		// is used at once.
		lastKnownLocation = locationManager.getLastKnownLocation(PROVIDER);
		if (isUpdateForced || lastKnownLocation == null) {
			// The listener is bound to the main looper because the worker thread's looper ends
			// once the intent queue is done. The listener outlives onHandleIntent. Zero time and
			// distance ask for the next fix without throttling.
			locationManager.requestLocationUpdates(PROVIDER, MIN_TIME, MIN_DISTANCE, this, this.getMainLooper());
		} else {
			// use last known location
			refreshViews(lastKnownLocation);
		} // if (isUpdateForced || lastKnownLocation == null)
	} // onHandleIntent
	
	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	} // onDestroy
	
	// region HELPER
	// ===================================================

	/**
	 * Show toast.
	 *
	 * @param contentResolver the content resolver
	 * @param resourceID the resource id
	 * @param toastType the toast type
	 */
	private void showToast(final ContentResolver contentResolver, final int resourceID, final DatabaseFactory.ToastType toastType) {
		showToast(contentResolver, getString(resourceID), toastType);
	} // showToast
	
	/**
	 * Show toast.
	 *
	 * @param contentResolver the content resolver
	 * @param toastText the toast text
	 * @param toastType the toast type
	 */
	private void showToast(final ContentResolver contentResolver, final String toastText, final DatabaseFactory.ToastType toastType) {
		LogFactory.toLog(TAG, LogFactory.TagType.TOAST, toastText);
		
		// Toasts appear only for forced updates. Widget-started ones are shown directly on the
		// main thread; the rest are handed to the database through requestToast.
		if (isUpdateForced) {
			if (isUpdateFromWidget) {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(LocationServiceMarine.this, toastText, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				DatabaseFactory.requestToast(contentResolver, toastText, toastType);
			} // if
		} // if
	} // showToast
	
	// ===================================================
	// endregion HELPER
	
	
	// region LOCATION LISTENER
	// ===================================================
	
	@Override
	public void onLocationChanged(Location pLocation) {
		LogFactory.toLog(TAG, LogFactory.TagType.LOCATION_CHANGED, pLocation);
		
		// The fix is processed on an AsyncTask because refreshViews geocodes and writes through
		// the content provider, and this callback runs on the main thread. Updates are removed
		// after the first fix, so only one result is handled.
		new MyLocationTask().execute(pLocation);
		locationManager.removeUpdates(this);
	} // onLocationChanged
	
	@Override
	public void onProviderDisabled(final String pProvider) {
		LogFactory.toLog(TAG, LogFactory.TagType.LOCATION_PROVIDER_DISABLED, pProvider);
		
		// Only disabling the requested provider shows a toast and cancels the request; other
		// providers are just logged.
		if (pProvider.equals(PROVIDER)) {
			// location provider disabled
			showToast(this.getContentResolver(), R.string.location_provider_disabled, DatabaseFactory.ToastType.TOAST_ALERT);
			locationManager.removeUpdates(this);
			return;
		} // if
	} // onProviderDisabled
	
	@Override
	public void onProviderEnabled(final String pProvider) {
		LogFactory.toLog(TAG, LogFactory.TagType.LOCATION_PROVIDER_ENABLED, pProvider);
	} // onProviderEnabled
	
	/* This is called when the provider status changes */
	@Override
	public void onStatusChanged(final String pProvider, final int pStatus, final Bundle pExtras) {
		// Status changes are logged only and do not affect the pending request.
		switch (pStatus) {
			case LocationProvider.OUT_OF_SERVICE:
				LogFactory.toLog(TAG, LogFactory.TagType.LOCATION_STATUS_CHANGED, pProvider + "; status = OUT_OF_SERVICE");
			break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				LogFactory.toLog(TAG, LogFactory.TagType.LOCATION_STATUS_CHANGED, pProvider + "; status = TEMPORARILY_UNAVAILABLE");
			break;
			case LocationProvider.AVAILABLE:
				LogFactory.toLog(TAG, LogFactory.TagType.LOCATION_STATUS_CHANGED, pProvider + "; status = AVAILABLE");
			break;
			default:
				LogFactory.toLog(TAG, LogFactory.TagType.LOCATION_STATUS_CHANGED, pProvider);
		} // switch (status)
	} // onStatusChanged
	
	private class MyLocationTask extends AsyncTask<Location, Void, Void> {

		@Override
		protected Void doInBackground(Location... locations) {
			// Only the first location passed to execute is used.
			Location currentLocation = locations[0];
			// When the new fix is not preferred, the fix cached in onHandleIntent is passed on
			// instead.
			boolean isBetterLocation = LocationFactory.isBetterLocation(currentLocation, lastKnownLocation);
			//verify if it's the best location
			
			if(isBetterLocation)
				refreshViews(locations[0]);
			else
				refreshViews(lastKnownLocation);
				
			return null;
		}

	}
	// ===================================================
	// endregion LOCATION LISTENER
	
	
	// region OTHER
	// ===================================================
	
	public void refreshViews(final Location pLocation) {
		// Any failure in geocoding or in writing the row ends in one toast. No next update or
		// single-location update is started then, since both calls follow changeLocation.
		try {
			final Uri itemUri = changeLocation(pLocation);
			
			// start next DATA_UPDATE
			IntentFactory.startNextDataUpdate(this, false);
			IntentFactory.startUpdateSingleServiceMarine(this, itemUri, isFirstUpdate, isUpdateForced, isUpdateFromWidget);
		} catch (Exception e) {
			showToast(this.getContentResolver(), R.string.could_not_find_gelolocation, DatabaseFactory.ToastType.TOAST_ALERT);
		} // try
	} // refreshViews
	
	/**
	 * Change location with the new Geocode. 
	 * If the GeoLocation item already exist - update it, else insert it.
	 * 
	 * @param pLocation the new Location - Geocode
	 * @throws Exception the exception
	 */
	private Uri changeLocation(final Location pLocation) throws Exception {
		// Keeps one geolocation row. Rows matching lo_isGeoLocation=1 and lo_isWeatherData=0 are
		// updated in place, and a row is inserted only when none match. Returns the URI of that
		// row.
		final LocationData geoLocationData = LocationDataFactory.getFromGeolocation(this, pLocation.getLatitude(), pLocation.getLongitude());
		
		final ContentValues contentValues = new ContentValues();
		// The row is written with lo_isGeoLocation true and lo_isWeatherData false, the same
		// values the where clause below selects.
		contentValues.put("lo_isUpdating", true);
		contentValues.put("lo_isGeoLocation", true);
		contentValues.put("lo_latitude", pLocation.getLatitude());
		contentValues.put("lo_longitude", pLocation.getLongitude());
		contentValues.put("lo_isWeatherData", false);
		// With no geocoder result, the name and address both fall back to the unknown-location
		// text. Otherwise only the first result is used.
		if (geoLocationData.isEmpty() == true) {
			contentValues.put("lo_name", getString(R.string.unknown_location));
			contentValues.put("lo_address", getString(R.string.unknown_location));
		} else {
			contentValues.put("lo_name", geoLocationData.get(0).getLocationName());
			contentValues.put("lo_address", geoLocationData.get(0).getLocationAddress());
		} // if (geoLocationData.isEmpty() == true)
		
		final ContentResolver contentResolver = this.getContentResolver();
		final String whereClause = "lo_isGeoLocation" + "=?" + " AND " + "lo_isWeatherData" + "=?";
		final String[] whereArgs = new String[] { String.valueOf(1), String.valueOf(0) };
		final int updatedCount = DatabaseHelper.update(TAG, contentResolver, DataProvider.URI_TABLE_LOCATIONS, contentValues, whereClause, whereArgs);
		final Uri itemUri;
		if (updatedCount == 0) { // no GEO_LOCATION item. need to insert a new one
			itemUri = DatabaseHelper.insert(TAG, contentResolver, DataProvider.URI_TABLE_LOCATIONS, contentValues);
		} else {
			final String[] projection = new String[] { "_id" };
			// The id is looked up with the same where clause. If several rows matched, the first
			// row returned is used.
			final Cursor cursor = DatabaseHelper.query(TAG, contentResolver, DataProvider.URI_TABLE_LOCATIONS, projection, whereClause, whereArgs, null);
			// A null or empty cursor throws, so refreshViews reports failure instead of starting
			// an update without a URI.
			if (cursor == null) {
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
				throw new Exception();
			} // if
			if (!cursor.moveToFirst()) {
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
				cursor.close();
				throw new Exception();
			} // if
			
			final long locationId = cursor.getLong(cursor.getColumnIndex("_id"));
			cursor.close();
			
			itemUri = ContentUris.withAppendedId(DataProvider.URI_TABLE_LOCATIONS,  locationId);
		} // if (updatedCount == 0)
		return itemUri;
	} // changeLocation
	
	// ===================================================
	// endregion OTHER
	
} // class LocationServiceMarine
