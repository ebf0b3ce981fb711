package com.dorneno.weatherlove.db.tables.widget.theme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseFactory;
import com.dorneno.weatherlove.db.tables.widget.TableWidgets;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.struct.SystemData;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;

/**
 * Table of the widget themes. Each theme row is linked to its basic data and to its
 * widget and clock backgrounds, which are stored in the other widget theme tables.
 */
public class TableWidgetTheme implements BaseColumns {
	
	/** Class identifier tag */
	private static final String TAG = "TableWidgetTheme";

	// Constants
	/** Prefix used for aliasing the columns of this table */
	private static final String PREFIX = "twt_";

	// Column Names
	/** @see BaseColumns */
	public static final String COLUMN_ID = PREFIX + BaseColumns._ID;
	/** @see BaseColumns */
	public static final String COLUMN_ID_ALIAS = PREFIX + "." + BaseColumns._ID;
	/** @see BaseColumns */
	public static final String COLUMN_ID_PROJECTION = COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	// Columns
	public static final String COLUMN_THEME_NAME = PREFIX + "themeName"; 									// Defines the name of the widget theme
	public static final String COLUMN_THEME_TYPE = PREFIX + "themeType"; 									// Defines the type of the widget theme
	/**
	 * Filled by SQLite's default on insert; getContentValues never sets it.
	 */
	public static final String COLUMN_SYS_TIMESTAMP = PREFIX + "sysTimestamp"; 						// The default creation date/time sqlite will add
	// Foreign Key Column
	/**
	 * Foreign key id column linked to the
	 * {@link com.dorneno.weatherlove.db.tables.widget.TableWidgets#COLUMN_ID TableWidgets id} column.
	 * <b>(optional)</b>
	 */
	public static final String COLUMN_FK_WIDGETS = PREFIX + "fkWidgets";

	// TABLE ATTRIBUTES
	/** Name of the database table. */
	public static final String TABLE_NAME = "widgetTheme";	
	/** Name of a primary selectable database table that includes joined aliased information. */
	public static final String TABLE_NAME_WITH_ALIAS = TABLE_NAME + " AS " + PREFIX;

	/** Database table create string for {@link SQLiteOpenHelper#onCreate}. Executed when a database instance is created. */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME + " ("
				+ TableWidgetTheme._ID + " integer primary key, "
				+ TableWidgetTheme.COLUMN_THEME_NAME + " text not null, "
				+ TableWidgetTheme.COLUMN_THEME_TYPE + " text not null, "
				+ TableWidgetTheme.COLUMN_SYS_TIMESTAMP + " timestamp default current_timestamp, "
				+ TableWidgetTheme.COLUMN_FK_WIDGETS + " integer null, "
				+ TableFactory.getForeingKey(TableWidgetTheme.COLUMN_FK_WIDGETS, TableWidgets.TABLE_NAME) + ");";
	
	/** Database table drop string for {@link SQLiteOpenHelper#onUpgrade}. Executed when a database instance should be upgraded. */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

	/**
	 * Insert the widget theme into the widgetTheme table with themeName and themeType.
	 * Then insert the WidgetThemeBasic and WidgetThemeBackground tables.
	 * @param writeDb The writable database
	 * @param fkWidgets The row id of the widget, or -1 for none
	 * @param widgetTheme {@link WidgetTheme}
	 * @return The table row id of the insertion.
	 */
	public final static long insert(SQLiteDatabase writeDb, long fkWidgets, WidgetTheme widgetTheme) {
		// Build my row
		ContentValues values = getContentValues(fkWidgets, widgetTheme);
		
		// Insert the widget theme row
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
		// The theme row goes in first because the child rows below take its row id.
		// SQLiteDatabase.insert returns -1 if the row could not be written, and that value is
		// passed on unchanged.
		long rowId = writeDb.insert(TABLE_NAME, null, values);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, rowId);
		
		// Insert the WidgetThemeBasic for the rowId of the theme
		TableWidgetThemeBasic.insert(writeDb, rowId, widgetTheme.getWidgetBasic());
		// Insert the WidgetThemeBackground for the rowId of the theme
		TableWidgetThemeBackground.insert(writeDb, rowId, widgetTheme.getWidgetBackground(), false);
		// Insert Clock Background
		TableWidgetThemeBackground.insert(writeDb, rowId, widgetTheme.getClockBackground(), true);
		
		return rowId;
	}
	
	/**
	 * Insert the widget theme into the widgetTheme table with themeName and themeType.
	 * Then insert the WidgetThemeBasic and WidgetThemeBackground tables.
	 * @param resolver The content resolver
	 * @param fkWidgets The row id of the widget, or -1 for none
	 * @param widgetTheme {@link WidgetTheme}
	 * @return The table row id of the insertion.
	 */
	public final static long insert(ContentResolver resolver, long fkWidgets, WidgetTheme widgetTheme) {
		// Build my row
		ContentValues values = getContentValues(fkWidgets, widgetTheme);
		
		// Insert the widget theme row
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
		Uri newRowUri = resolver.insert(DataProvider.URI_TABLE_WIDGET_THEME, values);
		// The new row id is parsed from the last path segment of the returned URI; a null URI or
		// non-numeric segment throws before any child row is inserted.
		long newRowId = Long.parseLong(newRowUri.getLastPathSegment());
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, newRowId);
		
		// Insert the WidgetThemeBasic for the rowId of the theme
		TableWidgetThemeBasic.insert(resolver, newRowId, widgetTheme.getWidgetBasic());
		// Insert the WidgetThemeBackground for the rowId of the theme
		TableWidgetThemeBackground.insert(resolver, newRowId, widgetTheme.getWidgetBackground(), false);
		// Insert Clock Background
		TableWidgetThemeBackground.insert(resolver, newRowId, widgetTheme.getClockBackground(), true);
		
		return newRowId;
	}
	
	/**
	 * Builds the widgetTheme row only; _id and the timestamp are left to SQLite. A fkWidgets of -1
	 * or below leaves the nullable column NULL, so the theme is tied to no widget; 0 and above are
	 * stored as given.
	 */
	public final static ContentValues getContentValues(long fkWidgets, WidgetTheme widgetTheme) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_THEME_NAME, widgetTheme.getThemeName());
		// Stored as the enum constant name; update finds the last used theme by comparing with
		// TFS_LAST_USED.name(), so the two must match.
		values.put(COLUMN_THEME_TYPE, widgetTheme.getThemeType().name());
		if (fkWidgets > -1) {
			values.put(COLUMN_FK_WIDGETS, fkWidgets);
		}
		return values;
	}
	
	/**
	 * Update the last used widget theme with the given widget theme: its basic data,
	 * its widget background and, if present, its clock background.
	 * @param resolver The content resolver.
	 * @param widgetTheme The {@link WidgetTheme}
	 * @return 1 if all parts were updated, 0 otherwise.
	 */
	public final static int update(ContentResolver resolver, WidgetTheme widgetTheme) {
		// The return value for success is 1 or 0 for fail.
		int status = 0;
		
		// Find the last used theme
		String[] projection = new String[] { TableWidgetTheme._ID };
		// Only the first matching row is used if several themes have the last used type.
		String selection = COLUMN_THEME_TYPE + "=?";
		String[] selectionArgs = new String[] { SystemData.WidgetThemeType.TFS_LAST_USED.name() };
		String sortOrder = null;
		Cursor cursor = resolver.query(DataProvider.URI_TABLE_WIDGET_THEME, projection, selection, selectionArgs, sortOrder);
		
		if (cursor == null) {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
		} else if (cursor.moveToFirst()) {
			// Get the theme id
			long themeId = cursor.getLong(cursor.getColumnIndex(TableWidgetTheme._ID));
			
			// Update the basic theme data
			int numRowsEffected = TableWidgetThemeBasic.update(resolver, themeId, widgetTheme.getWidgetBasic());
			// Each later part is updated only if the previous one touched a row; a failure stops
			// the chain, and parts already updated are not undone here.
			if (numRowsEffected != 0)  {
				// Update the widget background
				numRowsEffected = TableWidgetThemeBackground.update(resolver, themeId, widgetTheme.getWidgetBackground(), false);
				// A null clock background is not updated and still counts as success, so status
				// becomes 1 after the two parts above.
				if (numRowsEffected != 0) {
					// Update the clock background
					if (widgetTheme.getClockBackground() != null) {
						numRowsEffected = TableWidgetThemeBackground.update(resolver, themeId, widgetTheme.getClockBackground(), true);
						if (numRowsEffected != 0) status = 1;
					} else {
						// There is no clock background
						status = 1;
					}
				}
			}
			
		} else {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
		}
		
		// Closed on both the empty and the found path.
		if (cursor != null) {
			cursor.close();
		}
		
		return status;
	}
	
	/**
	 * Copies the basic data and backgrounds of the theme with the given id onto the last used
	 * theme. Returns 1 on success, 0 if the theme is not found or any part fails to update.
	 */
	public final static int replaceLastUsedTheme(ContentResolver resolver, long newWidgetThemeId) {
		// The return value for success is 1 or 0 for fail.
		int status = 0;
		
		// Find the widget theme
		String[] projection = DatabaseFactory.WIDGET_THEME_PROJECTION;
		// newWidgetThemeId is a long, so the concatenated text holds only digits and an optional
		// minus sign.
		String selection = COLUMN_ID + " = " + newWidgetThemeId;
		String[] selectionArgs = null;
		String sortOrder = null;
		Cursor cursor = resolver.query(DataProvider.URI_WIDGET_THEMES, projection, selection, selectionArgs, sortOrder);
		
		if (cursor == null) {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
		} else if (cursor.moveToFirst()) {
			// Get the widget theme
			WidgetTheme widgetTheme = DatabaseFactory.getWidgetTheme(cursor);
			
			// Update the theme
			status = update(resolver, widgetTheme);
			
		} else {
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return status;
	}
	
	/**
	 * Deletes only the widgetTheme row; its basic and background rows are not touched here.
	 */
	public final static int delete(ContentResolver resolver, long id) {
		String where = _ID + "=?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		LogFactory.toLog(
				 TAG, LogFactory.TagType.DATABASE_DELETE_START, TABLE_NAME);
		int numRowsDeleted = resolver.delete(DataProvider.URI_TABLE_WIDGET_THEME, where, whereArgs);
		LogFactory.toLog(
				 TAG, LogFactory.TagType.DATABASE_DELETE_END, numRowsDeleted);
		return numRowsDeleted;
	}

}
