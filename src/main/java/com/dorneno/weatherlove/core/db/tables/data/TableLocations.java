/*
 * Describes the SQLite "locations" table: its column names, the SQL to create and drop it, and one
 * write helper. Every column except the primary key carries the "lo_" prefix. The aliased names
 * let a joined query refer to the key as "lo_._id" and read it back as "lo__id". setUpdating
 * writes straight to a given SQLiteDatabase and logs the start and end of the update.
 */
package com.dorneno.weatherlove.core.db.tables.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.factory.LogFactory;

public class TableLocations implements BaseColumns {

	private static final String TAG					= "Locations";
	private static final String PREFIX				= "lo_";

	public static final String TABLE_NAME			= "locations";
	/**
	 * Yields "locations AS lo_", the alias that COLUMN_ID_ALIAS qualifies.
	 */
	public static final String TABLE_NAME_WITH_ALIAS= TABLE_NAME + " AS " + PREFIX;
	
	/**
	 * BaseColumns._ID is "_id", so this is "lo__id"; the projection below reads the key back under
	 * this name.
	 */
	public static final String COLUMN_ID			= PREFIX + _ID;
	public static final String COLUMN_ID_ALIAS		= PREFIX + "." + _ID;
	/**
	 * Yields "lo_._id AS lo__id", for a query that joins this table under its alias.
	 */
	public static final String COLUMN_ID_PROJECTION	= COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	public static final String COLUMN_NAME			= PREFIX + "name";
	public static final String COLUMN_LATITUDE		= PREFIX + "latitude";
	public static final String COLUMN_LONGITUDE		= PREFIX + "longitude";
	public static final String COLUMN_LAST_UPDATE	= PREFIX + "lastUpdate";
	public static final String COLUMN_IS_SELECTED	= PREFIX + "isSelected";
	public static final String COLUMN_IS_UPDATING	= PREFIX + "isUpdating";
	public static final String COLUMN_IS_GEOLOCATION= PREFIX + "isGeoLocation";
	public static final String COLUMN_TIMEZONE_OFFSET= PREFIX + "timeZoneOffset";
	public static final String COLUMN_IS_WEATHER_LOCATION	= PREFIX + "isWeatherData";
	public static final String COLUMN_ADDRESS		= PREFIX + "address";
	public static final String COLUMN_SYS_TIMESTAMP	= PREFIX + "sysTimestamp";
	
	public static final String DROP_TABLE	=
			"DROP TABLE IF EXISTS " + TableLocations.TABLE_NAME;
	
	/**
	 * Latitude and longitude are NOT NULL with no default, so an insert must supply both. The flag
	 * columns default to 0, except isWeatherData, which defaults to 1. The key column is the bare
	 * _id, not a prefixed name.
	 */
	public static final String CREATE_TABLE =	
			"create table " + TableLocations.TABLE_NAME + " ("
			+ _ID 					+ " integer primary key, "
			+ COLUMN_NAME 			+ " text, "
			+ COLUMN_ADDRESS 		+ " text, "
			+ COLUMN_LATITUDE 		+ " real not null, "
			+ COLUMN_LONGITUDE 		+ " real not null, "
			+ COLUMN_LAST_UPDATE 	+ " integer default 0, "
			+ COLUMN_IS_SELECTED 	+ " integer default 0, "
			+ COLUMN_IS_UPDATING 	+ " integer default 0, "
			+ COLUMN_IS_GEOLOCATION + " integer default 0, "
			+ COLUMN_TIMEZONE_OFFSET+ " real default 0, "
			+ COLUMN_IS_WEATHER_LOCATION + " integer default 1, "
			+ COLUMN_SYS_TIMESTAMP + " timestamp default current_timestamp);";
	
	/**
	 * Sets the updating flag and the time zone offset of the location with the given id.
	 *
	 * @param database
	 * @param id
	 * @param isUpdating
	 * @param timeZoneOffset
	 * @return number of updated rows
	 */
	public static final int setUpdating( SQLiteDatabase database, long id, boolean isUpdating, float timeZoneOffset ) {


		ContentValues values = new ContentValues();
		
		// SQLite has no boolean type, so the Boolean is stored as 1 or 0, matching the integer
		// flag columns.
		values.put(COLUMN_IS_UPDATING, Boolean.valueOf( isUpdating ));
		values.put(COLUMN_TIMEZONE_OFFSET, Float.valueOf( timeZoneOffset ));
		
		// Matches the unprefixed _id key column; the id goes in as a bound argument, not into the
		// SQL text.
		final String WHERE 			= _ID + "=?";
		
		final String[] SELECTION_ARGS_ID= new String[] { String.valueOf(id) };
		
		LogFactory.toLog( TableLocations.TAG, LogFactory.TagType.DATABASE_UPDATE_START, TABLE_NAME );

		// Because _id is the primary key, the count is 1 when the row exists and 0 when it does
		// not.
		int udatedRows = database.update(TableLocations.TABLE_NAME, values, WHERE, SELECTION_ARGS_ID);
		
		LogFactory.toLog( TableLocations.TAG, LogFactory.TagType.DATABASE_UPDATE_END, udatedRows );

		return udatedRows;
	}
}
