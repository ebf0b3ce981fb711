/*
 * Defines the SQLite schema for hourly forecast rows under a forecastDay row and inserts one row
 * from a ForecastHour. The core weather columns and the parent key are written on every insert.
 * The swell, significant height and water temperature columns are written only when the caller
 * passes isWeather as false. Those five columns are the ones the schema declares as null.
 */
package com.dorneno.weatherlove.core.db.tables.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.struct.wwo.ForecastHour;

public class TableForecastHour implements BaseColumns
{
	private static final String TAG = "ForecastHour";
	
	// Table Core
	public static final String TABLE_NAME = "forecastHour";
	private static final String PREFIX = "fh_";
	
	// Table Columns
	public static final String COLUMN_ID = PREFIX + "_id";
	/**
	 * Qualified through the "fh_" alias of TABLE_NAME_WITH_ALIAS and exposed as "fh__id" by
	 * COLUMN_ID_WITH_ALIAS.
	 */
	public static final String COLUMN_ID_ALIAS = PREFIX + "._id";
	public static final String COLUMN_ID_WITH_ALIAS = COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	
	// FK To ForecastDay
	public static final String COLUMN_FK_FORECAST_DAY = PREFIX + "fk_forecastDay";
	
	public static final String COLUMN_IS_DAILY = PREFIX + "isDailyForecast";
	public static final String COLUMN_HOUR_INDEX = PREFIX + "hourIndex";
	public static final String COLUMN_WIND_GUSTS = PREFIX + "windGusts";
	public static final String COLUMN_WIND_CHILL = PREFIX + "windChill";
	public static final String COLUMN_HEAT_INDEX = PREFIX + "heatIndex";	
	public static final String COLUMN_DEW_POINT = PREFIX + "dewPoint";
	
	public static final String COLUMN_WATER_TEMP = PREFIX + "waterTemp";
	public static final String COLUMN_SWELL_PERIOD = PREFIX + "swellPeriod";
	public static final String COLUMN_SWELL_HEIGHT = PREFIX + "swellHeight";
	public static final String COLUMN_SWELL_DIRECTION = PREFIX + "swellDirection";
	public static final String COLUMN_SIG_HEIGHT = PREFIX + "sigHeight";
	
	public static final String COLUMN_SYS_TIMESTAMP = PREFIX + "sysTimestamp";
	
	/**
	 * The hour index, daily flag, four core measurements and the parent day key are not null and
	 * must be present in every insert. The swell and water columns accept NULL so that weather
	 * rows can leave them out.
	 */
	public static final String CREATE_TABLE =
		"create table " + TABLE_NAME + " (_id integer primary key, "
			+ COLUMN_HOUR_INDEX + " integer not null, "
			+ COLUMN_IS_DAILY + " integer not null, "
			+ COLUMN_WIND_GUSTS + " integer not null, "
			+ COLUMN_WIND_CHILL + " integer not null, "
			+ COLUMN_HEAT_INDEX + " integer not null, "
			+ COLUMN_DEW_POINT + " integer not null, "
			
			+ COLUMN_SIG_HEIGHT + " real null, "
			+ COLUMN_SWELL_DIRECTION + " text null, "
			+ COLUMN_SWELL_HEIGHT + " real null, "
			+ COLUMN_SWELL_PERIOD + " real null, "
			
			+ COLUMN_WATER_TEMP + " integer null, "
			+ COLUMN_SYS_TIMESTAMP + " timestamp default current_timestamp, "
			+ COLUMN_FK_FORECAST_DAY + " integer not null, "
			+ TableFactory.getForeingKey(COLUMN_FK_FORECAST_DAY, TableForecastDay.TABLE_NAME) + ");";
	public static final String TABLE_NAME_WITH_ALIAS = TABLE_NAME + " AS " + PREFIX; 
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. The isWeather
	 * argument only chooses which set of columns is written; it is not stored itself.
	 */
	public static final long insert(SQLiteDatabase db, long foreignKeyForecastDay, ForecastHour forecastHour, boolean isWeather)
	{
		ContentValues newValues = new ContentValues();
		newValues.put(COLUMN_IS_DAILY, forecastHour.isDaily());
		newValues.put(COLUMN_HOUR_INDEX, forecastHour.getHourIndex());
		newValues.put(COLUMN_WIND_GUSTS, forecastHour.getWindGust());
		newValues.put(COLUMN_WIND_CHILL, forecastHour.getWindChill());
		newValues.put(COLUMN_HEAT_INDEX, forecastHour.getHeatIndex());
		newValues.put(COLUMN_DEW_POINT, forecastHour.getDewPoint());
		newValues.put(COLUMN_FK_FORECAST_DAY, foreignKeyForecastDay);
		
		// Swell and water values are only stored for non-weather forecasts
		if(!isWeather)
		{
			// When these puts are skipped, the five columns are stored as NULL, since none of them
			// declares a default.
			newValues.put(COLUMN_SIG_HEIGHT, forecastHour.getSigHeigh());
			newValues.put(COLUMN_SWELL_DIRECTION, forecastHour.getSwellDirection());
			newValues.put(COLUMN_SWELL_HEIGHT, forecastHour.getSwellHeight());
			newValues.put(COLUMN_SWELL_PERIOD, forecastHour.getSwellPeriod());
			newValues.put(COLUMN_WATER_TEMP, forecastHour.getWaterTemp());
		}
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
		long id = db.insert(TABLE_NAME, null, newValues);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);
		
		return id;
	}
}
