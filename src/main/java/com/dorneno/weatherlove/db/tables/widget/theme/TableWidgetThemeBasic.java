/*
 * Defines the SQLite schema for the basic settings row of a widget theme, covering icon set,
 * units, time and date display, clock look and click intent, together with static helpers to
 * insert and update it. Unlike the background table, the real column names here already carry the
 * twtb_ prefix, so no per-column projection strings are needed to keep names apart in joins. The
 * insert helpers add fkWidgetTheme to the values from getContentValues. The update helper reuses
 * the values without the key and selects rows by that key alone.
 */
package com.dorneno.weatherlove.db.tables.widget.theme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBasic;

/**
 * Has only static members. BaseColumns supplies _ID, which is the actual primary key column name
 * in CREATE_TABLE.
 */
public class TableWidgetThemeBasic implements BaseColumns {
    
	private static final String TAG = "TableWidgetThemeBasic";
    
    /**
     * Serves both as the table alias in TABLE_NAME_WITH_ALIAS and as the literal prefix of every
     * stored column name except _id.
     */
    private static final String PREFIX = "twtb_";

    // TABLE_NAME
    public static final String TABLE_NAME = "widgetThemeBasic";
    /**
     * Expands to widgetThemeBasic AS twtb_.
     */
    public static final String TABLE_NAME_WITH_ALIAS= TABLE_NAME + " AS " + PREFIX;

    // COLUMN
    public static final String COLUMN_ID                       = PREFIX + _ID;
    /**
     * The stored column is literally twtb_iconSet. CREATE_TABLE, the ContentValues keys and any
     * query must all use these same prefixed strings.
     */
    public static final String COLUMN_ICON_SET                 = PREFIX + "iconSet";
    public static final String COLUMN_SHOW_IMPERAL_UNITS       = PREFIX + "showImperialUnits";
    public static final String COLUMN_SHOW_LOCAL_TIME          = PREFIX + "showLocalTime";
    public static final String COLUMN_SHOW_12HOUR_FORMAT       = PREFIX + "show12HourFormat";
    public static final String COLUMN_DATE_FORMAT              = PREFIX + "dateFormat";
    public static final String COLUMN_SHOW_HOUR_WITHOUT_ZERO   = PREFIX + "showHourWithoutZero";
    public static final String COLUMN_SHOW_ALARM_CLOCK         = PREFIX + "showAlarmClock";
    public static final String COLUMN_SHOW_SEMICOLON           = PREFIX + "showSemicolon";
    public static final String COLUMN_CLOCK_APEARANCE          = PREFIX + "clockApearance";
    public static final String COLUMN_CLICK_INTENT             = PREFIX + "clickIntent";
    /**
     * Filled by the column default current_timestamp, because getContentValues never sets it.
     */
    public static final String COLUMN_SYS_TIMESTAMP            = PREFIX + "sysTimestamp";
    //FK                       
    public static final String COLUMN_FK_WIDGET_THEME          = PREFIX + "fkWidgetTheme";

    // COLUMN ALIAS
	public static final String COLUMN_ID_ALIAS                 = PREFIX + "." + _ID;

    // COLUMN PROJECTION
	public static final String COLUMN_ID_WITH_ALIAS                 = COLUMN_ID_ALIAS                  + " AS " + COLUMN_ID;

    // CREATE TABLE
	public static final String CREATE_TABLE = 
		"create table " +
		TABLE_NAME + " ("  +
			_ID + " integer primary key, " +
			COLUMN_ICON_SET       + " text not null, " +
			COLUMN_SHOW_IMPERAL_UNITS + " integer not null default 0, " +
			COLUMN_SHOW_LOCAL_TIME    + " integer not null default 0, " +
			COLUMN_SHOW_12HOUR_FORMAT + " integer not null default 0, " +
			COLUMN_DATE_FORMAT        + " text not null, " +
			COLUMN_SHOW_HOUR_WITHOUT_ZERO + " integer not null default 0, " +
			COLUMN_SHOW_ALARM_CLOCK + " integer not null default 1, " +
			COLUMN_CLOCK_APEARANCE  + " text not null default " + SystemData.ClockApearance.CONDENSED + ", " +
			COLUMN_SHOW_SEMICOLON   + " integer not null default 0, " +
			COLUMN_CLICK_INTENT   + " text, " +
			COLUMN_SYS_TIMESTAMP    + " timestamp default current_timestamp, " +
			// FK
			COLUMN_FK_WIDGET_THEME      + " integer not null, " + 
				TableFactory.getForeingKey(COLUMN_FK_WIDGET_THEME, "widgetTheme") +
		");";
	
	/**
	 * IF EXISTS makes the statement a no-op when the table is not present.
	 */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * Returns the new row id, or -1 from SQLiteDatabase.insert on failure. One way to fail is a
	 * null iconSet or dateFormat, since those columns are NOT NULL without a default.
	 */
	public static final long insert(SQLiteDatabase db, long foreignKey, WidgetThemeBasic widgetBasic){
        ContentValues values = TableWidgetThemeBasic.getContentValues(foreignKey, widgetBasic);
		
    	LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
        long id = db.insert(TABLE_NAME, null, values);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);
        
        return id;
	}
	
	/**
	 * Routes the same values through DataProvider instead of an open database.
	 */
	public static final long insert(ContentResolver contentResolver, long foreignKey, WidgetThemeBasic widgetBasic){
        ContentValues values = TableWidgetThemeBasic.getContentValues(foreignKey, widgetBasic);
        
    	LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
        Uri uri = contentResolver.insert(DataProvider.URI_TABLE_WIDGET_THEME_BASIC, values);
        // Takes the id from the last segment of the returned URI, and parseLong throws
        // NumberFormatException if that segment is not numeric.
        long id = Long.parseLong(uri.getLastPathSegment());
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);
        
        return id;
	}
	
	/**
	 * The WHERE clause filters on the theme key only, so every basic row of the theme receives the
	 * new values. The return value is that row count, or 0 if none exist.
	 */
	public static final int update(ContentResolver contentResolver, long widgetThemeId, WidgetThemeBasic widgetBasic){
        ContentValues values = TableWidgetThemeBasic.getContentValues(widgetBasic);
		
		// The theme id is bound through selectionArgs rather than concatenated into the SQL text.
		String where = COLUMN_FK_WIDGET_THEME + "=?";
		String[] selectionArgs = new String[]{String.valueOf(widgetThemeId)};
        
    	LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_UPDATE_START, TABLE_NAME);
        int numOfAffectedRows = contentResolver.update(DataProvider.URI_TABLE_WIDGET_THEME_BASIC, values, where, selectionArgs);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_UPDATE_END, numOfAffectedRows);

        return numOfAffectedRows;
	}
	
    // CONTENT VALUES
    public static final ContentValues getContentValues(long foreignKey, WidgetThemeBasic widgetBasic){
        // Adds the foreign key on top of the settings columns, which is needed only for inserts.
        ContentValues values = TableWidgetThemeBasic.getContentValues(widgetBasic);
        
        values.put(TableWidgetThemeBasic.COLUMN_FK_WIDGET_THEME, foreignKey);
        
        return values;
    }

    // CONTENT VALUES
    public static final ContentValues getContentValues(WidgetThemeBasic widgetBasic){
        // Puts every editable column. It leaves out _id, sysTimestamp and fkWidgetTheme, so an
        // update keeps the row attached to its theme. A null widgetBasic throws
        // NullPointerException on the first getter.
        ContentValues values = new ContentValues();

        // Enums are saved by name(), and a null icon set throws NullPointerException here.
        values.put(TableWidgetThemeBasic.COLUMN_ICON_SET, widgetBasic.getIconSet().name());
        values.put(TableWidgetThemeBasic.COLUMN_SHOW_IMPERAL_UNITS, widgetBasic.isShowImperialUnits());
        values.put(TableWidgetThemeBasic.COLUMN_SHOW_LOCAL_TIME, widgetBasic.isShowLocalTime());
        values.put(TableWidgetThemeBasic.COLUMN_SHOW_12HOUR_FORMAT, widgetBasic.isShow12HourFormat());
        values.put(TableWidgetThemeBasic.COLUMN_DATE_FORMAT, widgetBasic.getDateFormat());
        values.put(TableWidgetThemeBasic.COLUMN_SHOW_HOUR_WITHOUT_ZERO, widgetBasic.isShowHourWithoutZero());
        values.put(TableWidgetThemeBasic.COLUMN_SHOW_ALARM_CLOCK, widgetBasic.isShowAlarmClock());
        values.put(TableWidgetThemeBasic.COLUMN_SHOW_SEMICOLON, widgetBasic.isShowSemicolon());
        values.put(TableWidgetThemeBasic.COLUMN_CLOCK_APEARANCE, widgetBasic.getClockApearance().name());
        // clickIntent is the only setting column declared without NOT NULL, so a null value is
        // accepted.
        values.put(TableWidgetThemeBasic.COLUMN_CLICK_INTENT, widgetBasic.getClickIntent());

        return values;
    }

}
