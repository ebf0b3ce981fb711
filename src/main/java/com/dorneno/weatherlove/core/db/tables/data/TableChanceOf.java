/*
 * Defines the SQLite schema for ten per-hour chance values and inserts one row of them. Each row
 * is tied to a forecastHour row by a non-null key column. The insert copies all ten chance values
 * from a ForecastHour object, so every not-null column is supplied. The timestamp column is left
 * to its SQL default.
 */
package com.dorneno.weatherlove.core.db.tables.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.struct.wwo.ForecastHour;

public class TableChanceOf implements BaseColumns
{
	private static final String TAG = "ChanceOf";
	
	
	// Table Core
	public static final String TABLE_NAME = "chanceOf";
	private static final String PREFIX = "cho_";
	
	// Table Columns
	public static final String COLUMN_ID = PREFIX + "_id";
	/**
	 * Refers to _id through the "cho_" alias of TABLE_NAME_WITH_ALIAS; COLUMN_ID_WITH_ALIAS
	 * exposes it as "cho__id" in joined results.
	 */
	public static final String COLUMN_ID_ALIAS = PREFIX + "._id";
	public static final String COLUMN_ID_WITH_ALIAS = COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	
	// FK To ForecastHour
	public static final String COLUMN_FK_FORECAST_HOUR = PREFIX + "fk_forecastHour";
	
	public static final String COLUMN_FOG = PREFIX + "fog";
	public static final String COLUMN_FROST = PREFIX + "frost";
	public static final String COLUMN_OVER_CAST = PREFIX + "overCast";
	public static final String COLUMN_RAIN = PREFIX + "rain";
	public static final String COLUMN_REMAIN_DRY = PREFIX + "remainDry";
	public static final String COLUMN_HIGH_TEMP = PREFIX + "highTemp";
	public static final String COLUMN_SNOW = PREFIX + "snow";
	public static final String COLUMN_SUNSHINE = PREFIX + "sunshine";
	public static final String COLUMN_THUNDER = PREFIX + "thunder";
	public static final String COLUMN_WINDY = PREFIX + "windy";
	
	public static final String COLUMN_SYS_TIMESTAMP = PREFIX + "sysTimestamp";
	
	/**
	 * All ten chance columns are integer not null, so leaving any of them out of an insert makes
	 * that insert fail. The foreign key clause comes last, after the column list.
	 */
	public static final String CREATE_TABLE =
		"create table " + TABLE_NAME + " (_id integer primary key, "
			+ COLUMN_RAIN + " integer not null, "
			+ COLUMN_FOG + " integer not null, "
			+ COLUMN_FROST + " integer not null, "
			+ COLUMN_HIGH_TEMP + " integer not null, "
			+ COLUMN_OVER_CAST + " integer not null, "
			+ COLUMN_REMAIN_DRY + " integer not null, "
			+ COLUMN_SNOW + " integer not null, "
			+ COLUMN_SUNSHINE + " integer not null, "
			+ COLUMN_WINDY + " integer not null, "
			+ COLUMN_THUNDER + " integer not null, "
			+ COLUMN_SYS_TIMESTAMP + " timestamp default current_timestamp, "
			+ COLUMN_FK_FORECAST_HOUR + " integer not null, "
			+ TableFactory.getForeingKey(COLUMN_FK_FORECAST_HOUR, TableForecastHour.TABLE_NAME) + ");";
	public static final String TABLE_NAME_WITH_ALIAS = TABLE_NAME + " AS " + PREFIX; 
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	
	/**
	 * Builds the row from the ForecastHour chance getters plus the parent key. It returns the id
	 * from SQLiteDatabase.insert, which is -1 when the insert fails. The put order differs from
	 * the column order in CREATE_TABLE; this has no effect because ContentValues is keyed by
	 * column name.
	 */
	public static final long insert(SQLiteDatabase db, long foreignKeyForecastHour, ForecastHour info)
	{
		ContentValues newValues = new ContentValues();
		newValues.put(COLUMN_FOG, info.getChanceOfFog());
		newValues.put(COLUMN_FROST, info.getChanceOfFrost());
		newValues.put(COLUMN_HIGH_TEMP, info.getChanceOfHighTemp());
		newValues.put(COLUMN_OVER_CAST, info.getChanceOfOvercast());
		newValues.put(COLUMN_RAIN, info.getChanceOfRain());
		newValues.put(COLUMN_REMAIN_DRY, info.getChanceOfRemDry());
		newValues.put(COLUMN_SNOW, info.getChanceOfSnow());
		newValues.put(COLUMN_SUNSHINE, info.getChanceOfSunshine());
		newValues.put(COLUMN_THUNDER, info.getChanceOfThunder());
		newValues.put(COLUMN_WINDY, info.getChanceOfWindy());
		newValues.put(COLUMN_FK_FORECAST_HOUR, foreignKeyForecastHour);
		
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
		long id = db.insert(TABLE_NAME, null, newValues);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);
		
		return id;
	}
}
