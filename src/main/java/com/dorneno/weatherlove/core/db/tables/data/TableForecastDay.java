/*
 * Defines the SQLite schema for forecast days, one per location and day index, and keeps those
 * rows current. updateOrInsert is the upsert path. It tries update on the location key plus day
 * index and inserts when nothing matched. Otherwise it queries the id of the matched row, so the
 * caller gets back a row id in both cases. The forecastHour and astronomy tables reference this id
 * as their parent key.
 */
package com.dorneno.weatherlove.core.db.tables.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.struct.wwo.ForecastDay;

public class TableForecastDay implements BaseColumns
{
	private static final String TAG = "ForecastDay";
	
	// Table Core
	public static final String TABLE_NAME = "forecastDay";
	private static final String PREFIX = "fd_";
	
	// Table Columns
	public static final String COLUMN_ID = PREFIX + "_id";
	/**
	 * Qualified through the "fd_" alias of TABLE_NAME_WITH_ALIAS and exposed as "fd__id" by
	 * COLUMN_ID_WITH_ALIAS.
	 */
	public static final String COLUMN_ID_ALIAS = PREFIX + "._id";
	public static final String COLUMN_ID_WITH_ALIAS = COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	
	// FK To Locations
	public static final String COLUMN_FK_LOCATION = PREFIX + "fk_location";
	
	public static final String COLUMN_DAY_INDEX = PREFIX + "dayIndex";
	public static final String COLUMN_MAX_TEMP = PREFIX + "maxTemp";
	public static final String COLUMN_MIN_TEMP = PREFIX + "minTemp";
	
	public static final String COLUMN_SYS_TIMESTAMP = PREFIX + "sysTimestamp";
	
	public static final String CREATE_TABLE =
		"create table " + TABLE_NAME + " (_id integer primary key, "
			+ COLUMN_DAY_INDEX + " integer not null, "
			+ COLUMN_MAX_TEMP + " integer not null, "
			+ COLUMN_MIN_TEMP + " integer not null, "
			+ COLUMN_SYS_TIMESTAMP + " timestamp default current_timestamp, "
			+ COLUMN_FK_LOCATION + " integer not null, "
			+ TableFactory.getForeingKey(COLUMN_FK_LOCATION, "locations") + ");";
	public static final String TABLE_NAME_WITH_ALIAS = TABLE_NAME + " AS " + PREFIX; 
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	
	/**
	 * For example, location 7 with day index 2 first updates rows where fd_fk_location = 7 and
	 * fd_dayIndex = 2. A count of 0 leads to insert, whose id (or -1 on failure) is returned. A
	 * count of 1 or more leads to the id lookup below instead.
	 */
	public static final long updateOrInsert(SQLiteDatabase db, long foreignKeyLocations, ForecastDay forecastDay)
	{
		long ret = TableForecastDay.update(db, foreignKeyLocations, forecastDay);
		if(ret == 0)
		{
			ret = TableForecastDay.insert(db, foreignKeyLocations, forecastDay);
		}
		else
		{
			// If successful get the ID
			String[] columns = {_ID};
			String where = COLUMN_FK_LOCATION + "=? AND " + COLUMN_DAY_INDEX + "=?";
			String[] args = {String.valueOf(foreignKeyLocations), String.valueOf(forecastDay.getDayIndex())};
			// The lookup uses the same key pair as update. The update has just matched at least
			// one row, so the cursor is not empty, and the id is read from its first row.
			Cursor cursor = db.query(TABLE_NAME, columns, where, args, null, null, null);
			cursor.moveToFirst();
			ret = cursor.getLong(cursor.getColumnIndex(_ID));
			cursor.close();
		}
		
		return ret;
	}
	
	public static final long insert(SQLiteDatabase db, long foreignKeyLocations, ForecastDay forecastDay)
	{
		ContentValues newValues = new ContentValues();
		newValues.put(COLUMN_DAY_INDEX, forecastDay.getDayIndex());
		newValues.put(COLUMN_MAX_TEMP, forecastDay.getMaxTemp());
		newValues.put(COLUMN_MIN_TEMP, forecastDay.getMinTemp());
		newValues.put(COLUMN_FK_LOCATION, foreignKeyLocations);
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
		long id = db.insert(TABLE_NAME, null, newValues);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);
		
		return id;
	}
	
	/**
	 * Removes all forecast days of one location and returns the row count reported by
	 * SQLiteDatabase.delete.
	 */
	public static final int delete(SQLiteDatabase db, long foreignKeyLocations)
	{
		String deleteClause = COLUMN_FK_LOCATION + "=?";
		String[] deleteArgs = {String.valueOf(foreignKeyLocations)};
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_DELETE_START, TABLE_NAME);
		int count = db.delete(TABLE_NAME, deleteClause, deleteArgs);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_DELETE_END, count);
		
		return count;
	}
	
	/**
	 * Rewrites the max and min temperatures of the row matching the location and day index. The
	 * day index and location key are put again but keep the same values as the where clause.
	 * Returns the number of rows changed, which is 0 when no such row exists yet.
	 */
	public static final int update(SQLiteDatabase db, long foreignKeyLocations, ForecastDay forecastDay)
	{
		String updateClause = COLUMN_FK_LOCATION + "=? AND " + COLUMN_DAY_INDEX + "=?";
		String[] updateArgs = {String.valueOf(foreignKeyLocations), String.valueOf(forecastDay.getDayIndex())};
		ContentValues newValues = new ContentValues();
		newValues.put(COLUMN_DAY_INDEX, forecastDay.getDayIndex());
		newValues.put(COLUMN_MAX_TEMP, forecastDay.getMaxTemp());
		newValues.put(COLUMN_MIN_TEMP, forecastDay.getMinTemp());
		newValues.put(COLUMN_FK_LOCATION, foreignKeyLocations);
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_UPDATE_START, TABLE_NAME);
		int count = db.update(TABLE_NAME, newValues, updateClause, updateArgs);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_UPDATE_END, count);
		
		return count;
	}

}
