/*
 * Defines the "toast" table, where each row holds a message text, a type and a creation time. It
 * writes through the ContentResolver at DataProvider.URI_TABLE_TOAST rather than to a raw
 * database. The insert, update and delete helpers all hand their work to DatabaseHelper along with
 * this class's log tag.
 */
package com.dorneno.weatherlove.core.db.tables.other;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.DataProvider;
import com.dorneno.weatherlove.core.db.DatabaseFactory;
import com.dorneno.weatherlove.core.db.DatabaseHelper;

public class TableToastData implements BaseColumns {

	private static final String TAG					= "ToastData";
	private static final String PREFIX				= "to_";

	public static final String TABLE_NAME			= "toast";
	public static final String TABLE_NAME_WITH_ALIAS= TABLE_NAME + " AS " + PREFIX;
	
	public static final String COLUMN_ID			= PREFIX + _ID;
	public static final String COLUMN_ID_ALIAS		= PREFIX + "." + _ID;
	public static final String COLUMN_ID_WITH_ALIAS	= COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	public static final String COLUMN_TEXT			= PREFIX + "textRes";
	public static final String COLUMN_TYPE			= PREFIX + "type";
	public static final String COLUMN_TIME			= PREFIX + "time";
	public static final String COLUMN_SYS_TIMESTAMP	= PREFIX + "sysTimestamp";
	
	public static final String DROP_TABLE	=
		"DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * All three data columns are NOT NULL, so insert and update must set each of them.
	 */
	public static final String CREATE_TABLE =	
		"create table " + TABLE_NAME + " ("
		+ _ID 					+ " integer primary key, "
		+ COLUMN_TEXT 			+ " text not null, "
		+ COLUMN_TYPE 			+ " text not null, "
		+ COLUMN_TIME 			+ " integer not null, "
		+ COLUMN_SYS_TIMESTAMP 	+ " timestamp default current_timestamp);";
	

	public static final Uri insert( ContentResolver resolver, String text, DatabaseFactory.ToastType type ) {
		ContentValues values = new ContentValues();
			values.put( COLUMN_TEXT, text );
			// Stores the enum constant's name, so renaming a ToastType constant leaves older rows
			// holding a name that no longer matches any constant; a null type throws
			// NullPointerException here.
			values.put( COLUMN_TYPE, type.name() );
			// Wall-clock milliseconds since the epoch, taken at call time.
			values.put( COLUMN_TIME, System.currentTimeMillis() );
	
		return DatabaseHelper.insert( TAG, resolver, DataProvider.URI_TABLE_TOAST, values );
	}
	
	public static final int update( ContentResolver resolver, String text, DatabaseFactory.ToastType type ) {
		ContentValues values = new ContentValues();
			values.put( COLUMN_TEXT, text );
			values.put( COLUMN_TYPE, type.name() );
			values.put( COLUMN_TIME, System.currentTimeMillis() );
	
		// Null selection and arguments pass no row filter to the provider; the same three columns
		// are rewritten on each call.
		return DatabaseHelper.update( TAG, resolver, DataProvider.URI_TABLE_TOAST, values, null, null );
	}
	
	public static final int delete( ContentResolver resolver ) {
		// Likewise passes no row filter for the toast URI.
		return DatabaseHelper.delete( TAG, resolver, DataProvider.URI_TABLE_TOAST, null, null );
	}
}
