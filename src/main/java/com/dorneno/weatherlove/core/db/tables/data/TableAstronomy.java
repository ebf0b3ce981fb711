/*
 * Defines the SQLite schema for the sun and moon event times of one forecast day and inserts one
 * such row. Each row points at a forecastDay row through a non-null key column. The insert parses
 * four time strings, each paired with the same date string, through
 * TableFactory.parseDateTimeAstronomy and shifts each result by one offset. The timestamp column
 * is left to its SQL default.
 */
package com.dorneno.weatherlove.core.db.tables.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.struct.wwo.AstronomyData;

public class TableAstronomy implements BaseColumns
{
	private static final String TAG = "Astronomy";
	
	// Table Core
	public static final String TABLE_NAME = "astronomy";
	private static final String PREFIX = "as_";
	
	// Table Columns
	public static final String COLUMN_ID = PREFIX + "_id";
	/**
	 * Qualifies the _id column with the "as_" alias from TABLE_NAME_WITH_ALIAS, giving "as_._id";
	 * COLUMN_ID_WITH_ALIAS then renames it "as__id" so a query joining several tables can tell the
	 * ids apart.
	 */
	public static final String COLUMN_ID_ALIAS = PREFIX + "._id";
	public static final String COLUMN_ID_WITH_ALIAS = COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	
	// FK To ForecastDay
	public static final String COLUMN_FK_FORECAST_DAY = PREFIX + "fk_forecastDay";

	public static final String COLUMN_SUNRISE = PREFIX + "sunrise";
	public static final String COLUMN_SUNSET = PREFIX + "sunset";
	public static final String COLUMN_MOONSET = PREFIX + "moonset";
	public static final String COLUMN_MOONRISE = PREFIX + "moonrise";
	
	public static final String COLUMN_SYS_TIMESTAMP = PREFIX + "sysTimestamp";
	
	/**
	 * The primary key is the literal _id column from BaseColumns, not COLUMN_ID. The foreign key
	 * clause is appended after all the column definitions.
	 */
	public static final String CREATE_TABLE =
		"create table " + TABLE_NAME + " (_id integer primary key, "
			+ COLUMN_SUNRISE + " integer not null, "
			+ COLUMN_SUNSET + " integer not null, "
			+ COLUMN_MOONRISE + " integer not null, "
			+ COLUMN_MOONSET + " integer not null, "
			+ COLUMN_SYS_TIMESTAMP + " timestamp default current_timestamp, "
			+ COLUMN_FK_FORECAST_DAY + " integer not null, "
			+ TableFactory.getForeingKey(COLUMN_FK_FORECAST_DAY, TableForecastDay.TABLE_NAME) + ");";
	public static final String TABLE_NAME_WITH_ALIAS = TABLE_NAME + " AS " + PREFIX; 
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	
	public static final long insert(SQLiteDatabase db, long foreignKeyForecastDay, AstronomyData astronomyData, String date, int timeOffset)
	{
		ContentValues newValues = new ContentValues();
		
		// The same timeOffset is subtracted from each of the four parsed values, so all stored
		// event times share one shift.
		long timeMillis = TableFactory.parseDateTimeAstronomy(date, astronomyData.getSunrise()) - timeOffset;
		newValues.put(COLUMN_SUNRISE, timeMillis);

		timeMillis = TableFactory.parseDateTimeAstronomy(date, astronomyData.getSunset()) - timeOffset;
		newValues.put(COLUMN_SUNSET, timeMillis);
		
		timeMillis = TableFactory.parseDateTimeAstronomy(date, astronomyData.getMoonrise()) - timeOffset;
		newValues.put(COLUMN_MOONRISE, timeMillis);
		
		timeMillis = TableFactory.parseDateTimeAstronomy(date, astronomyData.getMoonset()) - timeOffset;
		newValues.put(COLUMN_MOONSET, timeMillis);
		
		newValues.put(COLUMN_FK_FORECAST_DAY, foreignKeyForecastDay);
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
		// goes back to the caller unchanged.
		long id = db.insert(TABLE_NAME, null, newValues);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);
		
		return id;
	}
}
