/*
 * Refreshes the weather for one stored location, chosen by the row id at the end of a URI passed
 * in the intent. onHandleIntent checks the extras, reads the location row and checks connectivity,
 * then hands the row to updateSingleLocation. That method flags the row as updating, fetches a
 * time zone and then weather data, writes them to the database and clears the flag. Along the way
 * it may select the location, show toasts and broadcast progress-bar and widget refreshes. The
 * three boolean fields are set from each intent before any of this runs, and showToast and
 * updateSingleLocation read them later.
 */
package com.dorneno.weatherlove.core.service.weather;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

public class UpdateSingleServiceWeather extends IntentService {
	private static final String TAG = "UpdateSingleServiceWeather";
	
	/**
	 * IntentService handles one intent at a time, so these fields always hold the flags of the
	 * intent now being processed.
	 */
	private boolean isFirstUpdate;
	private boolean isUpdateForced;
	private boolean isUpdateFromWidget;

    private final Runnable vibratorRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
	
    /**
     * The Handler is built while the service is constructed, which happens on the main thread, so
     * posted runnables run there rather than on the worker thread that runs onHandleIntent.
     */
    private Handler handler = new Handler();
	
	
	/**
	 * The name given to IntentService becomes the name of its worker thread.
	 */
	public UpdateSingleServiceWeather() { super(TAG); }

	@Override
	public void onCreate() {         
		super.onCreate();
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT, intent);

		// Only the URI and the forced flag are required; the other two flags fall back to false
		// through getBoolean when they are absent.
		boolean checkIntentFilter = intent.hasExtra("com.dorneno.weatherlove.data:uri") && intent.hasExtra("com.dorneno.weatherlove.data:is_update_forced");

		if(!checkIntentFilter){
			LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_NO_EXTRAS);
		}else{
			Bundle extras = intent.getExtras();

			Uri uri = extras.getParcelable("com.dorneno.weatherlove.data:uri");
			// The last path segment is parsed as the row id, so a URI ending in "/7" gives 7; ids
			// below 1 are rejected just below.
			long lastPathSegment = Long.valueOf(uri.getLastPathSegment());

			if(lastPathSegment < 1){
				LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_NO_EXTRAS);
			}else{
				
				isFirstUpdate = extras.getBoolean("com.dorneno.weatherlove.data:is_first_update");
				isUpdateForced = extras.getBoolean("com.dorneno.weatherlove.data:is_update_forced");
				isUpdateFromWidget = extras.getBoolean("com.dorneno.weatherlove.data:is_update_from_widget");
				
				ContentResolver mcontentResolver = getContentResolver();
				String[] projection = {"_id", "lo_name", "lo_latitude", "lo_longitude"};
				Cursor cursor = DatabaseHelper.query(TAG, mcontentResolver, uri, projection, null, null, null);

				if(cursor == null){
					LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
				}else{
					// Only the first row is used; the database is opened only once a row exists,
					// and it is closed after the update.
					if(cursor.moveToFirst()){
						DatabaseHelper mDbHelper = new DatabaseHelper(this);
						SQLiteDatabase db = mDbHelper.getWritableDatabase();
						
						boolean isOnline = LocationFactory.isOnline(this);
						
						// When offline, only a toast naming the location is shown; the row is
						// never marked as updating and no network call is made.
						if(!isOnline){
							String locationName = cursor.getString(cursor.getColumnIndex("lo_name"));
							String text = getString(R.string.no_internet) + ": " + locationName;
							
							showToast(mcontentResolver, text, DatabaseFactory.ToastType.TOAST_ALERT);
						}else{
							updateSingleLocation(db, mcontentResolver, cursor);
						}
						cursor.close();
						db.close();
						mDbHelper.close();
					}else{
						LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
						cursor.close();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {         
		super.onDestroy();
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
	}

	/**
	 * Expects the cursor to sit on a row holding the four projected columns and the database to be
	 * open; the caller closes both.
	 */
	public void updateSingleLocation(SQLiteDatabase db, ContentResolver mcontentResolver, Cursor cursor){
		
		double latitude 			= cursor.getDouble(cursor.getColumnIndex("lo_latitude"));
		double longituide 			= cursor.getDouble(cursor.getColumnIndex("lo_longitude"));
		long id 					= cursor.getLong(cursor.getColumnIndex("_id"));
		String locationName			= cursor.getString(cursor.getColumnIndex("lo_name"));
		
		appendLog(TAG + " -  updating location " + locationName + ", isUpdateForced = " + isUpdateForced);
		
		boolean updateSucessful = false;
		// The row is flagged before any network work, so isAnyLocationUpdating sees it and a
		// progress-bar refresh goes out.
		setUpdatingStart(mcontentResolver, id);

		// start is taken once, so every logged time is cumulative; a 300 ms time-zone fetch
		// followed by a 500 ms weather fetch logs 800 ms for the weather step.
		long start = System.currentTimeMillis();
		long stop;

		try {
			LogFactory.toLog(TAG, LogFactory.TagType.TIMEZONE_UPDATE_START);
			WeatherTimeZone timezone = WWODataFactory.updateTimeZone(this,latitude,longituide);

			// Without a time zone the weather fetch is skipped and updateSucessful stays false.
			if(timezone == null){
				stop = System.currentTimeMillis();
				LogFactory.toLog(TAG, LogFactory.TagType.TIMEZONE_UPDATE_END, "ERROR - location = " + locationName + ", time: " + (stop - start) + "ms");
			}else{
				stop = System.currentTimeMillis();
				LogFactory.toLog(TAG, LogFactory.TagType.TIMEZONE_UPDATE_END, "SUCESSFULL - location = " + locationName + ", time: " + (stop - start) + "ms");

				
				LogFactory.toLog(TAG, LogFactory.TagType.WEATHER_UPDATE_START);
				WeatherData weatherData = WWODataFactory.updateWeatherData(this,latitude,longituide);

				if(weatherData == null){
					stop = System.currentTimeMillis();
					LogFactory.toLog(TAG, LogFactory.TagType.WEATHER_UPDATE_END, "ERROR - location = " + locationName + ", time: " + (stop - start) + "ms");
				}else{
					stop = System.currentTimeMillis();
					LogFactory.toLog(TAG, LogFactory.TagType.WEATHER_UPDATE_END, "SUCESSFULL - location = " + locationName + ", time: " + (stop - start) + "ms");

					LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_START);

					// Success depends only on the value this write returns; a null weather result
					// never reaches it.
					updateSucessful = TableFactory.updateWeatherDatabase(this,db,weatherData, id, timezone);

					stop = System.currentTimeMillis();
					LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "SUCESSFULL - location = " + locationName + ", time: " + (stop - start) + "ms");
				}
			}
		} catch (Exception e) {
			stop = System.currentTimeMillis();
			LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "ERROR - location = " + locationName + ", time: " + (stop - start) + "ms");

			// Remove the location if it was never updated successfully
			String where = "_id=? AND lo_lastUpdate=?";
			// lo_lastUpdate stays 0 until setUpdating stamps a successful update, so a location
			// that was refreshed before keeps its row.
			String[] selectionArgs = {String.valueOf(id),String.valueOf(0)};
			DatabaseHelper.delete(TAG, mcontentResolver, DataProvider.URI_TABLE_LOCATIONS, where, selectionArgs);
			mcontentResolver.notifyChange(DataProvider.URI_TABLE_LOCATIONS, null);

			ExceptionFactory.newInstance(ExceptionFactory.TAG_UPDATE_SERVICE_WWO_DATA_FACTORY, e);
		}
		
		// On the first successful update, every location is deselected (null where) and then only
		// this one is selected; the same ContentValues is reused with its value overwritten.
		if(isFirstUpdate && updateSucessful){
			
			ContentValues values = new ContentValues();
			values.put("lo_isSelected", false);
			mcontentResolver.update(DataProvider.URI_TABLE_LOCATIONS, values, null, null);
			
			values.put("lo_isSelected", true);
			String where = "_id=?";
			String[] selectionArgs = {String.valueOf(id)};
			mcontentResolver.update(DataProvider.URI_TABLE_LOCATIONS, values, where, selectionArgs);
			
			String text = getString(R.string.successfuly_refreshed) + " " + locationName;
			showToast(mcontentResolver, text, DatabaseFactory.ToastType.TOAST_SUCESS);
		}
		
		// Runs after any selection above, so setUpdating sees this location as selected. It also
		// stamps lo_lastUpdate only when updateSucessful is true.
		setUpdatingEnd(mcontentResolver, id,updateSucessful);

		if(!updateSucessful){
			String text = getString(R.string.could_not_refresh_successfuly) + " " + locationName;
			
			showToast(mcontentResolver, text, DatabaseFactory.ToastType.TOAST_ALERT);
		}
		
		// Checked after this row's flag has been cleared, so it reports only other locations still
		// updating; the widget refresh waits for the last one to finish.
		boolean isAnyLocationUpdating = isAnyLocationUpdating(mcontentResolver);
		
		if((isAnyLocationUpdating == false) && updateSucessful){
			Log.v(TAG, "LocalBroadcastManager.getInstance");
			Intent intent = new Intent("com.dorneno.weatherlove.ACTION_REFRESH_WIDGET");
			sendBroadcast(intent);
			
			if(isUpdateForced){
				handler.post(vibratorRunnable);
			}
		}
	}
	
	/**
	 * Returns true when at least one location row has lo_isUpdating equal to 1; a null or empty
	 * cursor gives false.
	 */
	public static final boolean isAnyLocationUpdating(ContentResolver mcontentResolver){
		
		String[] projection = {"_id"};
		String selection = "lo_isUpdating=?";
		String[] selectionArgs = {String.valueOf(1)};
		Cursor cursor = DatabaseHelper.query(TAG, mcontentResolver, DataProvider.URI_TABLE_LOCATIONS, projection, selection, selectionArgs, null);

		boolean findValue = false;
		if(cursor == null){
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
		}else{
			if(cursor.getCount() == 0){
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
				cursor.close();
			}else{
				findValue = true;
				cursor.close();
			}
		}
		return findValue;
	}

	/**
	 * Returns true when at least one location row has lo_isSelected equal to 1; a null or empty
	 * cursor gives false.
	 */
	public static final boolean isAnyLocationSelected(ContentResolver mcontentResolver){
		
		String[] projection = {"_id"};
		String selection = "lo_isSelected=?";
		String[] selectionArgs = {String.valueOf(1)};
		Cursor cursor = DatabaseHelper.query(TAG, mcontentResolver, DataProvider.URI_TABLE_LOCATIONS, projection, selection, selectionArgs, null);

		boolean findValue = false;
		if(cursor == null){
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
		}else{
			if(cursor.getCount() == 0){
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
				cursor.close();
			}else{
				findValue = true;
				cursor.close();
			}
		}
		return findValue;
	}
	
	/**
	 * When an update ends, this location becomes selected if no location is selected, even after a
	 * failure. The progress bar is refreshed on every call, and the widget is refreshed only on a
	 * successful end.
	 */
	private void setUpdating(ContentResolver mcontentResolver, long id, boolean isUpdating, boolean updateSucessful){
		ContentValues values = new ContentValues();

		if(!isUpdating){
			boolean isAnyLocationSelected = isAnyLocationSelected(mcontentResolver);

			if(!isAnyLocationSelected){
				values.put("lo_isSelected", true);
			}
		}
		
		values.put("lo_isUpdating", isUpdating);
		
		if(!isUpdating && updateSucessful){
			values.put("lo_lastUpdate",System.currentTimeMillis());
		}

		// The id appended to the URI limits the update to this single row, so no selection is
		// passed.
		Uri uri = ContentUris.withAppendedId(DataProvider.URI_TABLE_LOCATIONS, id);
		
		DatabaseHelper.update(TAG, mcontentResolver, uri, values, null, null);
		Intent progressBar = new Intent("com.dorneno.weatherlove.ACTION_REFRESH_PROGRESS_BAR");
		sendBroadcast(progressBar);

		if(!isUpdating && updateSucessful){
			Intent intent = new Intent("com.dorneno.weatherlove.ACTION_REFRESH_WIDGET");
			sendBroadcast(intent);
		}
	}
	
	private void setUpdatingStart(ContentResolver mcontentResolver, long id){
		setUpdating(mcontentResolver, id, true, false);
	}
	
	private void setUpdatingEnd(ContentResolver mcontentResolver, long id, boolean updateSucessful){
		setUpdating(mcontentResolver, id, false, updateSucessful);
	}

	/**
	 * The text is always logged, but it is shown only for forced updates. It is shown as a direct
	 * Toast from the main thread for widget requests, or otherwise requested through the content
	 * resolver.
	 */
	private void showToast(ContentResolver mcontentResolver, String text, DatabaseFactory.ToastType toastType){
		LogFactory.toLog(TAG, LogFactory.TagType.TOAST, text);
		appendLog(text);
		
		if(isUpdateForced){
			
			if(isUpdateFromWidget){
				// The posted runnable keeps its own copy of the text, taken when it is posted.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UpdateSingleServiceWeather.this, text, Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				DatabaseFactory.requestToast(mcontentResolver, text, toastType);
			}
		}
	}
	
	/**
	 * Passes the text to UpdateServiceWeather.appendLog with the file name "log.txt".
	 */
	public void appendLog(String text){
		UpdateServiceWeather.appendLog(this, "log.txt", text);
	}
}
