/*
 * Refreshes the marine forecast of one location row named by a content URI. onHandleIntent reads
 * the request flags and the row, then either shows a no-internet toast or calls
 * updateSingleLocation. That method marks the row as updating, fetches the time zone and then the
 * marine data, and writes them through TableFactory. It then clears the updating mark and stamps
 * lo_lastUpdate on success. Once no row is still updating after a successful run, it broadcasts a
 * widget refresh. The per-intent flags are kept in fields that showToast reads, and UI work is
 * posted through a Handler created in the constructor.
 */
package com.dorneno.weatherlove.core.service.marine;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.Toast;

import com.dorneno.weatherlove.core.R;
import com.dorneno.weatherlove.core.db.DataProvider;
import com.dorneno.weatherlove.core.db.DatabaseFactory;
import com.dorneno.weatherlove.core.db.DatabaseHelper;
import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.core.factory.ExceptionFactory;
import com.dorneno.weatherlove.core.factory.LocationFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.struct.wwo.WeatherData;
import com.dorneno.weatherlove.core.struct.wwo.WeatherTimeZone;
import com.dorneno.weatherlove.core.update.WWODataFactory;

public class UpdateSingleServiceMarine extends IntentService {

	public static final String EXTRA_URI = "com.dorneno.weatherlove.data:uri";
	private static final String TAG = "UpdateSingleServiceMarine";
	/**
	 * These three flags are overwritten on every handled intent. IntentService processes intents
	 * one at a time, so each updateSingleLocation call sees the values of its own intent.
	 */
	private boolean isFirstUpdate;
	private boolean isUpdateForced;
	private boolean isUpdateFromWidget;
	/**
	 * Posted through handler rather than run directly, and vibrates for 50 ms.
	 */
	private final Runnable vibratorRunnable = new Runnable() {
		public void run() {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(50);
		}
	};
	private Handler handler;

	public UpdateSingleServiceMarine() {
		super(TAG);
		// Binds to the looper of the thread running the constructor, not to the worker thread that
		// runs onHandleIntent, so toasts and vibration posted here run on that first thread.
		handler = new Handler();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT, intent);
		// Only the URI and forced flag are required. A missing first-update or widget flag reads
		// as false through getBoolean.
		if (!intent.hasExtra(EXTRA_URI) || !intent.hasExtra("com.dorneno.weatherlove.data:is_update_forced")) {
			LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_NO_EXTRAS);
			return;
		}
		Bundle extras = intent.getExtras();
		Uri uri = extras.getParcelable(EXTRA_URI);
		isFirstUpdate = extras.getBoolean("com.dorneno.weatherlove.data:is_first_update");
		isUpdateForced = extras.getBoolean("com.dorneno.weatherlove.data:is_update_forced");
		isUpdateFromWidget = extras.getBoolean("com.dorneno.weatherlove.data:is_update_from_widget");
		ContentResolver cr = getContentResolver();
		String[] projection = {
				"_id",
				"lo_name",
				"lo_latitude",
				"lo_longitude"
		};
		// Only the first row is used. Its id, name and coordinates are read later by
		// updateSingleLocation from the cursor's current position.
		Cursor cursor = DatabaseHelper.query(TAG, cr, uri, projection, null, null, null);
		if (cursor == null) {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
			return;
		}
		boolean isCursorEmpty = !cursor.moveToFirst();
		if (isCursorEmpty) {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
			cursor.close();
			return;
		}
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// When offline, the row is never marked as updating, so no progress or widget broadcast is
		// sent for this request.
		boolean isOnline = LocationFactory.isOnline(this);
		if (!isOnline) {
			String locationName = cursor.getString(cursor.getColumnIndex("lo_name"));
			String noInternetText = getString(R.string.no_internet) + ": " + locationName;
			showToast(cr, noInternetText, DatabaseFactory.ToastType.TOAST_ALERT);
		} else {
			updateSingleLocation(db, cr, cursor);
		}
		// The cursor and database are closed only here, after updateSingleLocation has finished
		// using both.
		cursor.close();
		db.close();
		dbHelper.close();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
	}

	/**
	 * updateSucessful stays false if the time zone or the marine data comes back null. It becomes
	 * true only when TableFactory.updateMarineDatabase returns true. An exception anywhere in the
	 * chain additionally deletes a never-updated row.
	 */
	public void updateSingleLocation(SQLiteDatabase db, ContentResolver cr, Cursor cursor) {
		double locationLatitude = cursor.getDouble(cursor.getColumnIndex("lo_latitude"));
		double locationLongitude = cursor.getDouble(cursor.getColumnIndex("lo_longitude"));
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		String locationName = cursor.getString(cursor.getColumnIndex("lo_name"));
		setUpdatingStart(cr, id);
		boolean updateSucessful = false;
		long startUpdate = System.currentTimeMillis();
		try {
			LogFactory.toLog(TAG, LogFactory.TagType.TIMEZONE_UPDATE_START);
			WeatherTimeZone weatherTimeZone = WWODataFactory.updateTimeZone(this, locationLatitude, locationLongitude);
			if (weatherTimeZone == null) {
				long endUpdate = System.currentTimeMillis();
				LogFactory.toLog(TAG, LogFactory.TagType.TIMEZONE_UPDATE_END, "ERROR - location = " + locationName + ", time: " + (endUpdate - startUpdate) + "ms");
			} else {
				long endUpdate = System.currentTimeMillis();
				LogFactory.toLog(TAG, LogFactory.TagType.TIMEZONE_UPDATE_END, "SUCESSFULL - location = " + locationName + ", time: " + (endUpdate - startUpdate) + "ms");
				LogFactory.toLog(TAG, LogFactory.TagType.MARINE_UPDATE_START);
				WeatherData weatherMarineData = WWODataFactory.updateMarineData(this, locationLatitude, locationLongitude);
				if (weatherMarineData == null) {
					endUpdate = System.currentTimeMillis();
					LogFactory.toLog(TAG, LogFactory.TagType.MARINE_UPDATE_END, "ERROR - location = " + locationName + ", time: " + (endUpdate - startUpdate) + "ms");
				} else {
					endUpdate = System.currentTimeMillis();
					LogFactory.toLog(TAG, LogFactory.TagType.MARINE_UPDATE_END, "SUCESSFULL - location = " + locationName + ", time: " + (endUpdate - startUpdate) + "ms");
					LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_START);
					// This end log always says successful, whatever the returned value is.
					updateSucessful = TableFactory.updateMarineDatabase(this, db, weatherMarineData, id, weatherTimeZone);
					endUpdate = System.currentTimeMillis();
					LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_END, "SUCESSFULL - location = " + locationName + ", time: " + (endUpdate - startUpdate) + "ms");
				}
			}
		} catch (Exception e) {
			long endUpdate = System.currentTimeMillis();
			LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_END, "ERROR - location = " + locationName + ", time: " + (endUpdate - startUpdate) + "ms");
			// remove the location if it has never been updated
			String selection = "_id=? AND lo_lastUpdate=?";
			String[] selectionArgs = {String.valueOf(id), String.valueOf(0)};
			DatabaseHelper.delete(TAG, cr, DataProvider.URI_TABLE_LOCATIONS, selection, selectionArgs);
			cr.notifyChange(DataProvider.URI_TABLE_LOCATIONS, null);
			ExceptionFactory.newInstance(ExceptionFactory.TAG_UPDATE_SERVICE_WWO_DATA_FACTORY, e);
		}
		// Deselecting every row first and then selecting this id leaves exactly this location
		// selected. The same ContentValues is reused, and the second put replaces the false value
		// with true.
		if (isFirstUpdate && updateSucessful) {
			ContentValues cv = new ContentValues();
			cv.put("lo_isSelected", false); // deselect all locations	
			cr.update(DataProvider.URI_TABLE_LOCATIONS, cv, null, null);

			cv.put("lo_isSelected", true); // select current location
			String selection = "_id=?";
			String[] selectionArgs = {String.valueOf(id)};
			cr.update(DataProvider.URI_TABLE_LOCATIONS, cv, selection, selectionArgs);
			String refreshedText = getString(R.string.successfuly_refreshed) + " " + locationName;
			showToast(cr, refreshedText, DatabaseFactory.ToastType.TOAST_SUCESS);
		}
		// This must run before isAnyLocationUpdating, otherwise this row's own lo_isUpdating=1
		// would keep the check true and the widget broadcast would never be sent.
		setUpdatingEnd(cr, id, updateSucessful);
		if (!updateSucessful) {
			String couldNotBeRefreshedText = getString(R.string.could_not_refresh_successfuly) + " " + locationName;
			showToast(cr, couldNotBeRefreshedText, DatabaseFactory.ToastType.TOAST_ALERT);
		}
		// update only when all locations are refreshed
		if (!isAnyLocationUpdating(cr) && updateSucessful) {
			Intent intent = new Intent("com.dorneno.weatherlove.ACTION_REFRESH_WIDGET");
			sendBroadcast(intent);
			if (isUpdateForced) { // vibrate when all locations are refreshed
				handler.post(vibratorRunnable);
			}
		}
	}

	/**
	 * Returns true when at least one row has lo_isUpdating stored as 1, which is how a true
	 * boolean put through ContentValues ends up in SQLite. A null cursor or zero rows gives false.
	 */
	public static final boolean isAnyLocationUpdating(ContentResolver cr) {
		String[] projection = {
				"_id"
		};
		String selection = "lo_isUpdating=?";
		String selectionArgs[] = {String.valueOf(1)};
		Cursor cursor = DatabaseHelper.query(TAG, cr, DataProvider.URI_TABLE_LOCATIONS, projection, selection, selectionArgs, null);
		boolean isUpdating;
		if (cursor == null) {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
			isUpdating = false;
		} else if (cursor.getCount() == 0) {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
			isUpdating = false;
			cursor.close();
		} else {
			isUpdating = true;
			cursor.close();
		}
		return isUpdating;
	}

	/**
	 * The progress-bar broadcast is sent on both start and end, so the UI is notified twice per
	 * updated location. The timestamp is written only on a successful end.
	 */
	private void setUpdating(ContentResolver cr, long id, boolean isUpdating, boolean updateSucessful) {
		ContentValues cv = new ContentValues();
		cv.put("lo_isUpdating", isUpdating);
		if (!isUpdating && updateSucessful)
			cv.put("lo_lastUpdate", System.currentTimeMillis());
		Uri locationUri = ContentUris.withAppendedId(DataProvider.URI_TABLE_LOCATIONS, id);
		DatabaseHelper.update(TAG, cr, locationUri, cv, null, null);
		sendBroadcast(new Intent("com.dorneno.weatherlove.ACTION_REFRESH_PROGRESS_BAR"));
	}

	private void setUpdatingStart(ContentResolver cr, long id) {
		setUpdating(cr, id, true, false);
	}

	private void setUpdatingEnd(ContentResolver cr, long id, boolean updateSucessful) {
		setUpdating(cr, id, false, updateSucessful);
	}

	/**
	 * Nothing is shown unless the update was forced. Widget-originated requests show a plain Toast
	 * through handler, while the rest go through DatabaseFactory.requestToast with the given type,
	 * which only widget toasts ignore.
	 */
	private void showToast(ContentResolver cr, String text, DatabaseFactory.ToastType toastType) {
		LogFactory.toLog(TAG, LogFactory.TagType.TOAST, text);
		if (isUpdateForced) {
			if (isUpdateFromWidget) {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(UpdateSingleServiceMarine.this, text, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				DatabaseFactory.requestToast(cr, text, toastType);
			}
		}
	}
}
