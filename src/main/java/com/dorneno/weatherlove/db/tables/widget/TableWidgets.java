package com.dorneno.weatherlove.db.tables.widget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.struct.widget.StructWidget;

/**
 * Table of the widgets placed on the home screen, storing their widget id,
 * their size and the locations they show.
 */
public class TableWidgets implements BaseColumns {
	
	private static final String TAG = "TableWidgets";

	// Constants
	/** Prefix used for aliasing the columns of this table */
	private static final String PREFIX = "tw_";

	// Column Names
	/** @see BaseColumns */
	public static final String COLUMN_ID = PREFIX + BaseColumns._ID;
	/** @see BaseColumns */
	public static final String COLUMN_ID_ALIAS = PREFIX + "." + BaseColumns._ID;
	/** @see BaseColumns */
	public static final String COLUMN_ID_PROJECTION = COLUMN_ID_ALIAS + " AS " + COLUMN_ID;
	// Columns
	public static final String COLUMN_WIDGET_ID = PREFIX + "widgetId"; 						// The widget id column
	public static final String COLUMN_WIDGET_SIZE = PREFIX + "widgetSize"; 						// The widget size
	/**
	 * Filled by SQLite's default on insert; insert never sets it.
	 */
	public static final String COLUMN_SYS_TIMESTAMP = PREFIX + "sysTimestamp"; 				// The default creation date/time sqlite will add
	// Foreign Key Columns
	/**
	 * Foreign key id column linked to the locations table.
	 * <b>(required)</b>
	 */
	public static final String COLUMN_FK_LOCATION_ONE = PREFIX + "fkLocationOne";
	/**
	 * Foreign key id column linked to the locations table.
	 * Only set when the widget has a second location.
	 * <b>(optional)</b>
	 */
	public static final String COLUMN_FK_LOCATION_TWO = PREFIX + "fkLocationTwo";
	
	// TABLE ATTRIBUTES
	/** Name of the database table. */
	public static final String TABLE_NAME = "widgets";	
	/** Name of a primary selectable database table that includes joined aliased information. */
	public static final String TABLE_NAME_WITH_ALIAS = TABLE_NAME + " AS " + PREFIX;
	
	/** Database table create string for {@link SQLiteOpenHelper#onCreate}. Executed when a database instance is created. */
	public static final String CREATE_TABLE = "create table " + TableWidgets.TABLE_NAME + " ("
		+ TableWidgets._ID + " integer primary key, "
		+ TableWidgets.COLUMN_WIDGET_ID + " integer not null unique, "
		+ TableWidgets.COLUMN_WIDGET_SIZE + " text not null, "
		+ TableWidgets.COLUMN_SYS_TIMESTAMP + " timestamp default current_timestamp, "
		+ TableWidgets.COLUMN_FK_LOCATION_ONE + " integer not null, "
		+ TableWidgets.COLUMN_FK_LOCATION_TWO + " integer null, "
		+ TableFactory.getForeingKey(TableWidgets.COLUMN_FK_LOCATION_ONE, "locations") + ", "
		+ TableFactory.getForeingKey(TableWidgets.COLUMN_FK_LOCATION_TWO, "locations") + ");";
	
	/** Database table drop string for {@link SQLiteOpenHelper#onUpgrade}. Executed when a database instance should be upgraded. */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TableWidgets.TABLE_NAME;
	
	/**
	 * Insert widget location data into the widget table with {@link #COLUMN_WIDGET_ID widget id}
	 * and the {@link #COLUMN_WIDGET_SIZE widget size}.
	 * @param resolver {@link ContentResolver}
	 * @param widgetData {@link StructWidget}
	 * @return The row id of the inserted widget.
	 */
	public final static long insert(ContentResolver resolver, StructWidget widgetData) {
		 ContentValues values = new ContentValues();
		 // widgetId is unique and not null in CREATE_TABLE, so a second row for the same widget id
		 // fails.
		 values.put(COLUMN_WIDGET_ID, widgetData.getWidgetId());
		 // Stored as the enum constant name, so renaming a constant changes what new rows hold.
		 values.put(COLUMN_WIDGET_SIZE, widgetData.getWidgetSize().name());
		 values.put(COLUMN_FK_LOCATION_ONE, widgetData.getLocationOneId());
		 // A second location is written only for ids above 0; otherwise the nullable column stays
		 // NULL.
		 if (widgetData.getLocationTwoId() > 0) {
			 values.put(COLUMN_FK_LOCATION_TWO, widgetData.getLocationTwoId());
		 }
		 LogFactory.toLog(
				 TAG,  LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
		 Uri newRowUri = resolver.insert(DataProvider.URI_TABLE_WIDGETS, values);
		 // The new row id is read from the last path segment of the returned URI; a null URI or a
		 // non-numeric segment throws here.
		 long newRowId = Long.parseLong(newRowUri.getLastPathSegment());
		 LogFactory.toLog(
				 TAG, LogFactory.TagType.DATABASE_INSERT_END, newRowId);
		 return newRowId;
	}
	
	/**
	 * Delete the widget from the widgets table.
	 * @param resolver
	 * @param id {@link BaseColumns#_ID}.
	 * @return The number of rows effected by the argument parameters.
	 */
	public final static int delete(ContentResolver resolver, long id) {
		// The row id column is the plain _id, without the tw_ prefix the other columns carry; the
		// id is passed as a bound argument.
		String where = _ID + "=?";
		String[] whereArgs = new String[] { String.valueOf(id) };
		LogFactory.toLog(
				 TAG, LogFactory.TagType.DATABASE_DELETE_START, TABLE_NAME);
		// Returns 0 when no row has that id.
		int numRowsDeleted = resolver.delete(DataProvider.URI_TABLE_WIDGETS, where, whereArgs);
		LogFactory.toLog(
				 TAG, LogFactory.TagType.DATABASE_DELETE_END, numRowsDeleted);
		return numRowsDeleted;
	}
}
