/*
 * Owns the single SQLite database behind DataProvider and offers logging wrappers around
 * ContentResolver calls. getInstance lazily creates one helper from the application context.
 * onCreate builds the toast and locations tables inline and the weather tables from their table
 * classes. onOpen turns on foreign keys, and any version change, up or down, drops all seven
 * tables and rebuilds them. The static query, insert, update and delete methods log a start entry
 * with the URI, forward to the resolver, then log an end entry, which carries the result for all
 * but query.
 */
package com.dorneno.weatherlove.core.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dorneno.weatherlove.core.db.tables.data.TableAstronomy;
import com.dorneno.weatherlove.core.db.tables.data.TableChanceOf;
import com.dorneno.weatherlove.core.db.tables.data.TableConditions;
import com.dorneno.weatherlove.core.db.tables.data.TableForecastDay;
import com.dorneno.weatherlove.core.db.tables.data.TableForecastHour;
import com.dorneno.weatherlove.core.factory.LogFactory;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private static DatabaseHelper instance;
	
	public static final String DATABASE_NAME = "weatherloveDatabase.db";
	/**
	 * Any change to this number, higher or lower, runs onUpgrade, which erases all stored data.
	 */
	public static final int DATABASE_VERSION = 2;
	
	private static final String ACTIVATE_FOREIGN_KEY_CONSTRAINT = 
			"PRAGMA foreign_keys = ON;";
	

	
	public static DatabaseHelper getInstance(Context context)
	{
		// The lock makes the null check and the creation one step, so concurrent first callers
		// still share a single instance.
		synchronized (DatabaseHelper.class)
		{
			if (instance == null)
			{
				// Keeps the application context rather than the caller's, so the long-lived
				// singleton does not hold on to a shorter-lived context such as an Activity.
				instance							= new DatabaseHelper(context.getApplicationContext());	
			}
			return instance;
		}		
	}
	
	public DatabaseHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs when the database has no schema yet and again after onUpgrade drops everything.
	 * Locations flags default to 0 except lo_isWeatherData, which defaults to 1, and both inline
	 * tables stamp their sysTimestamp column with the insert time.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
		/**
		 * TOAST
		 */
		db.execSQL("create table toast (_id integer primary key, to_textRes text not null, to_type text not null, to_time integer not null, to_sysTimestamp timestamp default current_timestamp);");

		/**
		 * DATA
		 */
		db.execSQL(TableAstronomy.CREATE_TABLE);
		db.execSQL(TableChanceOf.CREATE_TABLE);
		db.execSQL(TableConditions.CREATE_TABLE);
	    db.execSQL(TableForecastHour.CREATE_TABLE);
	    db.execSQL(TableForecastDay.CREATE_TABLE);

		/**
		 * LOCATIONS
		 */
		db.execSQL("create table locations (_id integer primary key, lo_name text, lo_address text, lo_latitude real not null, lo_longitude real not null, lo_lastUpdate integer default 0, lo_isSelected integer default 0, lo_isUpdating integer default 0, lo_isGeoLocation integer default 0, lo_timeZoneOffset real default 0, lo_isWeatherData integer default 1, lo_sysTimestamp timestamp default current_timestamp);");

	}
	
	@Override
	public void onOpen(SQLiteDatabase db) 
	{
		super.onOpen(db);
		if (!db.isReadOnly()) 
		{
			db.execSQL(ACTIVATE_FOREIGN_KEY_CONSTRAINT);
		}		
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{		
		// Table names here must match those created in onCreate; a table left out would already
		// exist when its create statement runs again.
		db.execSQL("DROP TABLE IF EXISTS locations");
		db.execSQL("DROP TABLE IF EXISTS forecastDay");
		db.execSQL("DROP TABLE IF EXISTS forecastHour");
		db.execSQL("DROP TABLE IF EXISTS conditions");
		db.execSQL("DROP TABLE IF EXISTS chanceOf");
		db.execSQL("DROP TABLE IF EXISTS astronomy");
		db.execSQL("DROP TABLE IF EXISTS toast");
		onCreate		(db);		
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Handles a downgrade exactly like an upgrade, so opening with a lower DATABASE_VERSION
		// also wipes and rebuilds the schema instead of SQLiteOpenHelper's default failure.
		onUpgrade	(db, oldVersion, newVersion);
	}
	
	
	/**********************************************************************************************************************************************/
	/************** LOGS **********************************************/
	/**********************************************************************************************************************************************/
	public final static Cursor query(String TAG, ContentResolver cr, Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// The end entry carries no row count, and the cursor is returned unread, so closing it is
		// the caller's job.
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_QUERY_START, url);
		
		Cursor cursor								= cr.query(url, projection, selection, selectionArgs, sortOrder);
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_QUERY_END);

		return cursor;
	}

	public final static Uri insert(String TAG, ContentResolver cr, Uri url, ContentValues values)
	{
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, url);

		// When the URL targets DataProvider, the returned URI ends in the new row id.
		Uri insertedUri								= cr.insert	(url, values);
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, insertedUri);

		return insertedUri;
	}
	
	public final static int update(String TAG, ContentResolver cr, Uri url, ContentValues values, String where, String[] selectionArgs)
	{
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_UPDATE_START, url);

		int numOfUpdatedRows						= cr.update(url, values, where, selectionArgs);
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_UPDATE_END, numOfUpdatedRows);

		return numOfUpdatedRows;
	}
	
	public final static int delete(String TAG, ContentResolver cr, Uri url, String where, String[] selectionArgs)
	{
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_DELETE_START, url);

		// The count logged and returned is whatever the target provider reports; through
		// DataProvider an empty where removes every row.
		int numOfDeletedRows						= cr.delete(url, where, selectionArgs);

		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_DELETE_END, numOfDeletedRows);

		return numOfDeletedRows;
	}
	
}
