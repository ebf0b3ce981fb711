/*
 * Defines the SQLite schema for weather condition rows and writes them from two sources: current
 * conditions linked to a location, and forecast hours linked to a forecastHour row. Each
 * source-specific insert builds the shared weather columns with the matching fillContentValues
 * overload and sets one of the two nullable foreign keys. It then hands off to the ContentValues
 * insert, which adds the observation and valid-until times before writing. Deletion matches on the
 * location key only.
 */
package com.dorneno.weatherlove.core.db.tables.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.struct.wwo.CurrentConditions;
import com.dorneno.weatherlove.core.struct.wwo.ForecastHour;

public class TableConditions implements BaseColumns
{
	private static final String TAG = "Conditions";
	
	// Table Core
	public static final String TABLE_NAME = "conditions";
	private static final String PREFIX = "co_";
	
	// Table Columns
	public static final String COLUMN_ID = PREFIX + "_id";
	/**
	 * Uses the "co_" alias from TABLE_NAME_WITH_ALIAS, so COLUMN_ID_WITH_ALIAS reads "co_._id AS
	 * co__id".
	 */
	public static final String COLUMN_ID_ALIAS = PREFIX + "._id";
	public static final String COLUMN_ID_WITH_ALIAS = COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	
	// FK To Locations
	public static final String COLUMN_FK_LOCATIONS = PREFIX + "fk_location";
	
	// FK To Forecast hour
	public static final String COLUMN_FK_FORECAST_HOUR = PREFIX + "fk_forecastHour";
	
	public static final String COLUMN_OBSERVATION_TIME = PREFIX + "observationTime";
	public static final String COLUMN_IS_DAY_TIME = PREFIX + "isDayTime";
	public static final String COLUMN_TEMP = PREFIX + "temp";
	public static final String COLUMN_FEELS_LIKE = PREFIX + "feelsLike";
	public static final String COLUMN_CLOUD_COVER = PREFIX + "cloudCover";
	public static final String COLUMN_HUMIDITY = PREFIX + "humidity";
	public static final String COLUMN_PRESSURE = PREFIX + "pressure";
	public static final String COLUMN_WIND_SPEED = PREFIX + "windSpeed";
	public static final String COLUMN_WIND_DIRECTION_CODE = PREFIX + "windDirectionCode";
	public static final String COLUMN_PRECIPITATION = PREFIX + "precipitation";
	public static final String COLUMN_CONDITION_CODE = PREFIX + "conditionCode";
	public static final String COLUMN_VISIBILITY = PREFIX + "visibility";
	public static final String COLUMN_VALID_UNTIL =  PREFIX + "validUntil";
	
	public static final String COLUMN_SYS_TIMESTAMP = PREFIX + "sysTimestamp";
	
	/**
	 * Both foreign key columns allow null because the two source-specific inserts each fill only
	 * one of them. Every weather column is not null, so a row missing any of them is rejected.
	 */
	public static final String CREATE_TABLE =
		"create table " + TABLE_NAME + " (_id integer primary key, "
			+ COLUMN_VALID_UNTIL + " integer not null, "
			+ COLUMN_OBSERVATION_TIME + " integer not null, "
			+ COLUMN_IS_DAY_TIME + " integer not null, "
			+ COLUMN_CONDITION_CODE + " integer not null, "
			+ COLUMN_TEMP + " integer not null, "
			+ COLUMN_WIND_DIRECTION_CODE + " text not null, "
			+ COLUMN_WIND_SPEED + " integer not null, "
			+ COLUMN_VISIBILITY + " integer not null, "
			+ COLUMN_PRESSURE + " integer not null, "
			+ COLUMN_PRECIPITATION + " real not null, "
			+ COLUMN_FEELS_LIKE + " integer not null, "
			+ COLUMN_CLOUD_COVER + " integer not null, "
			+ COLUMN_HUMIDITY + " integer not null, "
			+ COLUMN_FK_LOCATIONS + " integer null, "
			+ COLUMN_SYS_TIMESTAMP + " timestamp default current_timestamp, "
			+ COLUMN_FK_FORECAST_HOUR + " integer null, "
			+ TableFactory.getForeingKey(COLUMN_FK_LOCATIONS, "locations") + ", "
			+ TableFactory.getForeingKey(COLUMN_FK_FORECAST_HOUR, TableForecastHour.TABLE_NAME) + ");";
	public static final String TABLE_NAME_WITH_ALIAS = TABLE_NAME + " AS " + PREFIX; 
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	
	/**
	 * Removes every condition row whose location key matches and returns the count from
	 * SQLiteDatabase.delete. Rows written for a forecast hour leave the location key NULL, so this
	 * clause does not match them. The key is bound as a string argument; for example, 42 becomes
	 * "42".
	 */
	public static final int delete(SQLiteDatabase db, long foreignKeyLocations)
	{
		String deleteClause = COLUMN_FK_LOCATIONS + "=?";
		String[] deleteArgs = {String.valueOf(foreignKeyLocations)};
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_DELETE_START, TABLE_NAME);
		int deletedCount = db.delete(TABLE_NAME, deleteClause, deleteArgs);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_DELETE_END, deletedCount);
		
		return deletedCount;
	}
	
	/**
	 * Writes one forecast-hour condition row. The location key is never put, so it is stored as
	 * NULL.
	 */
	public static final long insert(SQLiteDatabase db, long foreignKeyForecastHour, ForecastHour info,						 
									long observationTs, long validUntilTs )
	{
		ContentValues newValues = fillContentValues(info);
		newValues.put(COLUMN_FK_FORECAST_HOUR, foreignKeyForecastHour);
		
		return insert(db, newValues, observationTs, validUntilTs);
	}
	
	/**
	 * Writes one current-condition row for a location. The forecast-hour key is never put, so it
	 * is stored as NULL.
	 */
	public static final long insert(SQLiteDatabase db, long foreignKeyLocations, CurrentConditions info,						 
			 						long observationTs, long validUntilTs )
	{
		ContentValues newValues = fillContentValues(info);
		newValues.put(COLUMN_FK_LOCATIONS, foreignKeyLocations);
		
		return insert(db, newValues, observationTs, validUntilTs);
	}
	
	/**
	 * Adds the two time columns to the caller's ContentValues, which changes that object, and then
	 * inserts it. The caller must already have put every other not-null weather column, as
	 * fillContentValues does; otherwise the insert fails and -1 is returned.
	 */
	public static final long insert( SQLiteDatabase db,  ContentValues newValues, 
										long observationTs, long validUntilTs )
	{
		newValues.put(COLUMN_OBSERVATION_TIME, observationTs);
		newValues.put(COLUMN_VALID_UNTIL, validUntilTs);
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
		long id = db.insert(TABLE_NAME, null, newValues);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);
		
		return id;
	}
	
	
	/**
	 * Maps the eleven weather fields onto their columns for a CurrentConditions source. The
	 * ForecastHour overload below repeats the same mapping for the other parameter type.
	 */
	private final static ContentValues fillContentValues(CurrentConditions info)
	{
		ContentValues newValues = new ContentValues();
		newValues.put(COLUMN_IS_DAY_TIME, info.isDayTime());
		newValues.put(COLUMN_CONDITION_CODE, info.getWeatherCode());
		newValues.put(COLUMN_TEMP, info.getTemp());
		newValues.put(COLUMN_WIND_DIRECTION_CODE, info.getWindDir());
		newValues.put(COLUMN_WIND_SPEED, info.getWindSpeed());
		newValues.put(COLUMN_VISIBILITY, info.getVisibility());
		newValues.put(COLUMN_PRESSURE, info.getPressure());
		newValues.put(COLUMN_PRECIPITATION, info.getPrecip());
		newValues.put(COLUMN_FEELS_LIKE, info.getFeelsLike());
		newValues.put(COLUMN_CLOUD_COVER, info.getCloudCover());
		newValues.put(COLUMN_HUMIDITY, info.getHumidity());
		
		return newValues;
	}
	
	/**
	 * Fills the same eleven columns as the CurrentConditions overload, read from a ForecastHour. A
	 * column added to one overload must also be added to the other, or one insert path will miss a
	 * not-null column.
	 */
	private final static ContentValues fillContentValues(ForecastHour info)
	{
		ContentValues newValues = new ContentValues();
		newValues.put(COLUMN_IS_DAY_TIME, info.isDayTime());
		newValues.put(COLUMN_CONDITION_CODE, info.getWeatherCode());
		newValues.put(COLUMN_TEMP, info.getTemp());
		newValues.put(COLUMN_WIND_DIRECTION_CODE, info.getWindDir());
		newValues.put(COLUMN_WIND_SPEED, info.getWindSpeed());
		newValues.put(COLUMN_VISIBILITY, info.getVisibility());
		newValues.put(COLUMN_PRESSURE, info.getPressure());
		newValues.put(COLUMN_PRECIPITATION, info.getPrecip());
		newValues.put(COLUMN_FEELS_LIKE, info.getFeelsLike());
		newValues.put(COLUMN_CLOUD_COVER, info.getCloudCover());
		newValues.put(COLUMN_HUMIDITY, info.getHumidity());
		
		return newValues;
	}
}
