/*
 * Defines the SQLite schema for widget theme background rows and the static helpers that write
 * them. Each row belongs to a widget theme through fkWidgetTheme and carries an isClockBackground
 * flag, so one theme can keep a normal background and a clock background in the same table. The
 * two aliases, twtbg_ and twtbgc_, each have their own set of alias-qualified projection strings,
 * so one query can read both rows of the table side by side without column name clashes. Every
 * write goes through getContentValues: insert adds the clock flag and the foreign key, while
 * update leaves both unchanged and uses them to find the row.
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
import com.dorneno.weatherlove.struct.widget.tfs.WidgetThemeBackground;

/**
 * Has only static members. Implementing BaseColumns brings in _ID, which names the real primary
 * key column. The prefixed COLUMN_ID is only a name for that key in a result set.
 */
public class TableWidgetThemeBackground implements BaseColumns {
    
	private static final String TAG = "TableWidgetThemeBackground";
    
    /**
     * Alias for the normal background row. It also prefixes result column names, so textColor read
     * through the normal projections comes back as twtbg_textColor.
     */
    private static final String PREFIX = "twtbg_";
    /**
     * Second alias for the same table, used for the clock background row. Results come back as
     * twtbgc_textColor and so on, so a cursor holding both copies can tell their columns apart.
     */
    private static final String PREFIX_CLOCK = "twtbgc_";
    
    /**
     * Padded with spaces because it sits directly between two identifiers, as in
     * widgetThemeBackground AS twtbg_.
     */
    private static final String AS = " AS ";
    /**
     * Dot-terminated qualifier, so a column becomes twtbg_.textColor when named through the alias.
     */
    private static final String ALIAS = PREFIX + ".";
    private static final String CLOCK_ALIAS = PREFIX_CLOCK + ".";

    // TABLE_NAME
    public static final String TABLE_NAME = "widgetThemeBackground";
    /**
     * Expands to widgetThemeBackground AS twtbg_, for use in a FROM or JOIN clause.
     */
    public static final String TABLE_NAME_WITH_ALIAS= TABLE_NAME + AS + PREFIX;
    /**
     * Expands to widgetThemeBackground AS twtbgc_. Together with TABLE_NAME_WITH_ALIAS it lets the
     * table appear twice in one query.
     */
    public static final String TABLE_NAME_CLOCK_WITH_ALIAS= TABLE_NAME + AS + PREFIX_CLOCK;

    // COLUMN BackgroundSettings
    public static final String COLUMN_ID                           = PREFIX + _ID;
    /**
     * The table's real column names carry no prefix. They are private, so code outside this class
     * reaches them only through the alias and projection constants, or indirectly through the
     * insert and update helpers.
     */
    private static final String COLUMN_TEXT_COLOR                  = "textColor";
    private static final String COLUMN_TEXT_FONT                   = "textFont";
    private static final String COLUMN_SHOW_TEXT_SHADOW            = "showTextShadow";
    private static final String COLUMN_BACKGROUND_COLOR            = "backgroundColor";
    private static final String COLUMN_BACKGROUND_OPACITY          = "backgroundOpacity";
    private static final String COLUMN_BORDER_COLOR                = "borderColor";
    private static final String COLUMN_BORDER_OPACITY              = "borderOpacity";
    private static final String COLUMN_BORDER_TYPE                 = "borderType";
    private static final String COLUMN_BORDER_HEIGHT               = "borderHeight";
    private static final String COLUMN_SHOW_ROUNDED_BORDER         = "showRoundedBorder"; 
    /**
     * Is 1 for the clock background row and 0 for the normal row of a theme. The update method
     * relies on this value to pick which of the two rows to change.
     */
    private static final String COLUMN_IS_CLOCK_BACKGROUND         = "isClockBackground";
    /**
     * Filled by the column default current_timestamp, because getContentValues never puts a value
     * for it.
     */
    private static final String COLUMN_SYS_TIMESTAMP               = "sysTimestamp";
    //FK
    private static final String COLUMN_FK_WIDGET_THEME             = "fkWidgetTheme";

    // COLUMN BackgroundSettings ALIAS
	public static final String COLUMN_ID_ALIAS                     = ALIAS + _ID;
    /**
     * Prefixed result names such as twtbg_textColor, which the projection strings below use after
     * AS.
     */
    public static final String COLUMN_TEXT_COLOR_ALIAS             = PREFIX + COLUMN_TEXT_COLOR;
    public static final String COLUMN_TEXT_FONT_ALIAS              = PREFIX + COLUMN_TEXT_FONT;
    public static final String COLUMN_SHOW_TEXT_SHADOW_ALIAS       = PREFIX + COLUMN_SHOW_TEXT_SHADOW;
    public static final String COLUMN_BACKGROUND_COLOR_ALIAS       = PREFIX + COLUMN_BACKGROUND_COLOR;
    public static final String COLUMN_BACKGROUND_OPACITY_ALIAS     = PREFIX + COLUMN_BACKGROUND_OPACITY;
    public static final String COLUMN_BORDER_COLOR_ALIAS           = PREFIX + COLUMN_BORDER_COLOR;
    public static final String COLUMN_BORDER_OPACITY_ALIAS         = PREFIX + COLUMN_BORDER_OPACITY;
    public static final String COLUMN_BORDER_TYPE_ALIAS            = PREFIX + COLUMN_BORDER_TYPE;
    public static final String COLUMN_BORDER_HEIGHT_ALIAS          = PREFIX + COLUMN_BORDER_HEIGHT;
    public static final String COLUMN_SHOW_ROUNDED_BORDER_ALIAS    = PREFIX + COLUMN_SHOW_ROUNDED_BORDER;
    public static final String COLUMN_IS_CLOCK_BACKGROUND_ALIAS    = PREFIX + COLUMN_IS_CLOCK_BACKGROUND;
    public static final String COLUMN_SYS_TIMESTAMP_ALIAS          = PREFIX + COLUMN_SYS_TIMESTAMP;
    //FK
    public static final String COLUMN_FK_WIDGET_THEME_ALIAS        = PREFIX + COLUMN_FK_WIDGET_THEME;

    // COLUMN BackgroundSettings PROJECTION
	public static final String COLUMN_ID_WITH_ALIAS                 = COLUMN_ID_ALIAS                  + AS + COLUMN_ID;
    /**
     * Expands to twtbg_.textColor AS twtbg_textColor. It reads the column through the normal alias
     * and renames it, so it cannot collide with the clock copy twtbgc_textColor.
     */
    public static final String COLUMN_TEXT_COLOR_PROJECTION         = ALIAS + COLUMN_TEXT_COLOR          + AS + COLUMN_TEXT_COLOR_ALIAS;
    public static final String COLUMN_TEXT_FONT_PROJECTION          = ALIAS + COLUMN_TEXT_FONT           + AS + COLUMN_TEXT_FONT_ALIAS;
    public static final String COLUMN_BACKGROUND_COLOR_PROJECTION   = ALIAS + COLUMN_BACKGROUND_COLOR    + AS + COLUMN_BACKGROUND_COLOR_ALIAS;
    public static final String COLUMN_BACKGROUND_OPACITY_PROJECTION = ALIAS + COLUMN_BACKGROUND_OPACITY  + AS + COLUMN_BACKGROUND_OPACITY_ALIAS;
    public static final String COLUMN_BORDER_COLOR_PROJECTION       = ALIAS + COLUMN_BORDER_COLOR        + AS + COLUMN_BORDER_COLOR_ALIAS;
    public static final String COLUMN_BORDER_OPACITY_PROJECTION     = ALIAS + COLUMN_BORDER_OPACITY      + AS + COLUMN_BORDER_OPACITY_ALIAS;
    public static final String COLUMN_BORDER_TYPE_PROJECTION        = ALIAS + COLUMN_BORDER_TYPE         + AS + COLUMN_BORDER_TYPE_ALIAS;
    public static final String COLUMN_BORDER_HEIGHT_PROJECTION      = ALIAS + COLUMN_BORDER_HEIGHT       + AS + COLUMN_BORDER_HEIGHT_ALIAS;
    public static final String COLUMN_SHOW_TEXT_SHADOW_PROJECTION   = ALIAS + COLUMN_SHOW_TEXT_SHADOW    + AS + COLUMN_SHOW_TEXT_SHADOW_ALIAS;
    public static final String COLUMN_SHOW_ROUNDED_BORDER_PROJECTION= ALIAS + COLUMN_SHOW_ROUNDED_BORDER + AS + COLUMN_SHOW_ROUNDED_BORDER_ALIAS;
    public static final String COLUMN_IS_CLOCK_BACKGROUND_PROJECTION= ALIAS + COLUMN_IS_CLOCK_BACKGROUND + AS + COLUMN_IS_CLOCK_BACKGROUND_ALIAS;
    public static final String COLUMN_SYS_TIMESTAMP_PROJECTION      = ALIAS + COLUMN_SYS_TIMESTAMP       + AS + COLUMN_SYS_TIMESTAMP_ALIAS;
    //FK
    public static final String COLUMN_FK_WIDGET_THEME_PROJECTION    = ALIAS + COLUMN_FK_WIDGET_THEME     + AS + COLUMN_FK_WIDGET_THEME_ALIAS;

    // COLUMN BackgroundSettings CLOCK ALIAS
    public static final String COLUMN_TEXT_COLOR_CLOCK_ALIAS             = PREFIX_CLOCK + COLUMN_TEXT_COLOR;
    /**
     * Same scheme as the normal alias names, but with the clock prefix, for example
     * twtbgc_textFont.
     */
    public static final String COLUMN_TEXT_FONT_CLOCK_ALIAS              = PREFIX_CLOCK + COLUMN_TEXT_FONT;
    public static final String COLUMN_SHOW_TEXT_SHADOW_CLOCK_ALIAS       = PREFIX_CLOCK + COLUMN_SHOW_TEXT_SHADOW;
    public static final String COLUMN_BACKGROUND_COLOR_CLOCK_ALIAS       = PREFIX_CLOCK + COLUMN_BACKGROUND_COLOR;
    public static final String COLUMN_BACKGROUND_OPACITY_CLOCK_ALIAS     = PREFIX_CLOCK + COLUMN_BACKGROUND_OPACITY;
    public static final String COLUMN_BORDER_COLOR_CLOCK_ALIAS           = PREFIX_CLOCK + COLUMN_BORDER_COLOR;
    public static final String COLUMN_BORDER_OPACITY_CLOCK_ALIAS         = PREFIX_CLOCK + COLUMN_BORDER_OPACITY;
    public static final String COLUMN_BORDER_TYPE_CLOCK_ALIAS            = PREFIX_CLOCK + COLUMN_BORDER_TYPE;
    public static final String COLUMN_BORDER_HEIGHT_CLOCK_ALIAS          = PREFIX_CLOCK + COLUMN_BORDER_HEIGHT;
    public static final String COLUMN_SHOW_ROUNDED_BORDER_CLOCK_ALIAS    = PREFIX_CLOCK + COLUMN_SHOW_ROUNDED_BORDER;
    public static final String COLUMN_IS_CLOCK_BACKGROUND_CLOCK_ALIAS    = PREFIX_CLOCK + COLUMN_IS_CLOCK_BACKGROUND;
    public static final String COLUMN_SYS_TIMESTAMP_CLOCK_ALIAS          = PREFIX_CLOCK + COLUMN_SYS_TIMESTAMP;
    //FK
    public static final String COLUMN_FK_WIDGET_THEME_CLOCK_ALIAS        = PREFIX_CLOCK + COLUMN_FK_WIDGET_THEME;

    // COLUMN BackgroundSettings CLOCK PROJECTION
    public static final String COLUMN_TEXT_COLOR_CLOCK_PROJECTION         = CLOCK_ALIAS + COLUMN_TEXT_COLOR          + AS + COLUMN_TEXT_COLOR_CLOCK_ALIAS;
    /**
     * Expands to twtbgc_.textFont AS twtbgc_textFont. It resolves only when the query's FROM
     * clause includes TABLE_NAME_CLOCK_WITH_ALIAS.
     */
    public static final String COLUMN_TEXT_FONT_CLOCK_PROJECTION          = CLOCK_ALIAS + COLUMN_TEXT_FONT           + AS + COLUMN_TEXT_FONT_CLOCK_ALIAS;
    public static final String COLUMN_BACKGROUND_COLOR_CLOCK_PROJECTION   = CLOCK_ALIAS + COLUMN_BACKGROUND_COLOR    + AS + COLUMN_BACKGROUND_COLOR_CLOCK_ALIAS;
    public static final String COLUMN_BACKGROUND_OPACITY_CLOCK_PROJECTION = CLOCK_ALIAS + COLUMN_BACKGROUND_OPACITY  + AS + COLUMN_BACKGROUND_OPACITY_CLOCK_ALIAS;
    public static final String COLUMN_BORDER_COLOR_CLOCK_PROJECTION       = CLOCK_ALIAS + COLUMN_BORDER_COLOR        + AS + COLUMN_BORDER_COLOR_CLOCK_ALIAS;
    public static final String COLUMN_BORDER_OPACITY_CLOCK_PROJECTION     = CLOCK_ALIAS + COLUMN_BORDER_OPACITY      + AS + COLUMN_BORDER_OPACITY_CLOCK_ALIAS;
    public static final String COLUMN_BORDER_TYPE_CLOCK_PROJECTION        = CLOCK_ALIAS + COLUMN_BORDER_TYPE         + AS + COLUMN_BORDER_TYPE_CLOCK_ALIAS;
    public static final String COLUMN_BORDER_HEIGHT_CLOCK_PROJECTION      = CLOCK_ALIAS + COLUMN_BORDER_HEIGHT       + AS + COLUMN_BORDER_HEIGHT_CLOCK_ALIAS;
    public static final String COLUMN_SHOW_TEXT_SHADOW_CLOCK_PROJECTION   = CLOCK_ALIAS + COLUMN_SHOW_TEXT_SHADOW    + AS + COLUMN_SHOW_TEXT_SHADOW_CLOCK_ALIAS;
    public static final String COLUMN_SHOW_ROUNDED_BORDER_CLOCK_PROJECTION= CLOCK_ALIAS + COLUMN_SHOW_ROUNDED_BORDER + AS + COLUMN_SHOW_ROUNDED_BORDER_CLOCK_ALIAS;
    public static final String COLUMN_IS_CLOCK_BACKGROUND_CLOCK_PROJECTION= CLOCK_ALIAS + COLUMN_IS_CLOCK_BACKGROUND + AS + COLUMN_IS_CLOCK_BACKGROUND_CLOCK_ALIAS;
    public static final String COLUMN_SYS_TIMESTAMP_CLOCK_PROJECTION      = CLOCK_ALIAS + COLUMN_SYS_TIMESTAMP       + AS + COLUMN_SYS_TIMESTAMP_CLOCK_ALIAS;
    //FK
    public static final String COLUMN_FK_WIDGET_THEME_CLOCK_PROJECTION    = CLOCK_ALIAS + COLUMN_FK_WIDGET_THEME     + AS + COLUMN_FK_WIDGET_THEME_CLOCK_ALIAS;

    // CREATE TABLE
	public static final String CREATE_TABLE = 
		"create table " +
		TABLE_NAME + " ("  +
			_ID + " integer primary key, " +
			COLUMN_TEXT_COLOR         + " integer not null default -1, " +
			COLUMN_TEXT_FONT          + " text not null default CONDENSED, " +
			COLUMN_SHOW_TEXT_SHADOW   + " integer not null default 1, " +
			COLUMN_BACKGROUND_COLOR   + " integer not null default -13421773, " +
			COLUMN_BACKGROUND_OPACITY + " integer not null default 255, " +
			COLUMN_BORDER_COLOR       + " integer not null default -30720, " +
			COLUMN_BORDER_OPACITY     + " integer not null default 255, " +
			COLUMN_BORDER_TYPE        + " text not null default LINE_BOTTOM, " +
			COLUMN_BORDER_HEIGHT      + " text not null default MEDIUM, " +
			COLUMN_SHOW_ROUNDED_BORDER+ " integer not null default 0, " +
			COLUMN_IS_CLOCK_BACKGROUND+ " integer not null default 0, " +
			COLUMN_SYS_TIMESTAMP      + " timestamp default current_timestamp, " +
			// FK
			COLUMN_FK_WIDGET_THEME + " integer not null, " + 
				TableFactory.getForeingKey(COLUMN_FK_WIDGET_THEME, "widgetTheme") +
		");";
	
	/**
	 * IF EXISTS makes the statement a no-op when the table is not present.
	 */
	public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	/**
	 * Writes directly to an open database rather than going through the content provider. The
	 * result is the id that SQLiteDatabase.insert returns, which is -1 if the insert fails.
	 */
	public static final long insert(SQLiteDatabase db, long foreignKey, WidgetThemeBackground backgroundSettings, boolean isClockSettings){
        ContentValues values = TableWidgetThemeBackground.getContentValues(foreignKey, backgroundSettings, isClockSettings);
           
    	LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
        // The null second argument is the nullColumnHack, which SQLiteDatabase only uses when
        // values is empty. Here values always holds the settings columns plus the flag and the
        // foreign key.
        long id = db.insert(TABLE_NAME, null, values);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);

        return id;

	}
	
	/**
	 * Same row as the database overload, but routed through DataProvider, so provider-side
	 * handling such as change notification, if any, applies.
	 */
	public static final long insert(ContentResolver contentResolver, long foreignKey, WidgetThemeBackground backgroundSettings, boolean isClockSettings){
        ContentValues values = TableWidgetThemeBackground.getContentValues(foreignKey, backgroundSettings, isClockSettings);
        
    	LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_START, TABLE_NAME);
        Uri uri = contentResolver.insert(DataProvider.URI_TABLE_WIDGET_THEME_BACKGROUND, values);
        // Expects the returned URI to end in the numeric row id, for example a last segment of
        // "42" gives 42. A non-numeric segment makes parseLong throw NumberFormatException.
        long id = Long.parseLong(uri.getLastPathSegment());
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_INSERT_END, id);
        
        return id;

	}
	
	/**
	 * Returns how many rows matched, which is 0 when the theme has no background row of the
	 * requested kind.
	 */
	public static final int update(ContentResolver contentResolver, long widgetThemeId, WidgetThemeBackground backgroundSettings, boolean isClockBackground){
        // Uses the overload without the foreign key and flag, so the update never moves a row to
        // another theme or switches it between clock and normal.
        ContentValues values = TableWidgetThemeBackground.getContentValues(backgroundSettings);
		String where;
		// The flag is written into the SQL as 1 or 0, and only the theme id is bound. For example,
		// widgetThemeId 7 with isClockBackground true gives "fkWidgetTheme=? AND isClockBackground
		// = 1" with args {"7"}.
		if(isClockBackground)
			where = COLUMN_FK_WIDGET_THEME + "=? AND " + COLUMN_IS_CLOCK_BACKGROUND + " = 1";
		else 
			where = COLUMN_FK_WIDGET_THEME + "=? AND " + COLUMN_IS_CLOCK_BACKGROUND + " = 0";
		
		// Passed as a bind argument rather than concatenated into the WHERE text, so the id is
		// never parsed as SQL.
		String[] selectionArgs = new String[]{String.valueOf(widgetThemeId)};
        
    	LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_UPDATE_START, TABLE_NAME);
        int numOfAffectedRows = contentResolver.update(DataProvider.URI_TABLE_WIDGET_THEME_BACKGROUND, values, where, selectionArgs);
		LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_UPDATE_END, numOfAffectedRows);

        return numOfAffectedRows;

	}
	
    // CONTENT VALUES
    public static final ContentValues getContentValues(long foreignKey, WidgetThemeBackground backgroundSettings, boolean isClockSettings){
        // Builds on the shared settings columns and adds only the two values that tie a row to its
        // theme and role, which are needed at insert time.
        ContentValues values = TableWidgetThemeBackground.getContentValues(backgroundSettings);
        
        // ContentValues stores the Boolean, and SQLite keeps it as the 1 or 0 that update's WHERE
        // clause compares against.
        values.put(TableWidgetThemeBackground.COLUMN_IS_CLOCK_BACKGROUND, isClockSettings);
        values.put(TableWidgetThemeBackground.COLUMN_FK_WIDGET_THEME, foreignKey);
        
        return values;
    }

    // CONTENT VALUES
    public static final ContentValues getContentValues(WidgetThemeBackground backgroundSettings){
        // Maps every editable setting to its column. It leaves out _id, sysTimestamp,
        // isClockBackground and fkWidgetTheme, so an update only touches appearance values. A null
        // backgroundSettings throws NullPointerException on the first getter.
        ContentValues values = new ContentValues();
        
        values.put(TableWidgetThemeBackground.COLUMN_TEXT_COLOR, backgroundSettings.getTextColor());
        // Enums are stored by name(), so renaming an enum constant leaves already-stored rows
        // holding a name the enum no longer has. A null font throws NullPointerException here.
        values.put(TableWidgetThemeBackground.COLUMN_TEXT_FONT, backgroundSettings.getTextFont().name());
        values.put(TableWidgetThemeBackground.COLUMN_SHOW_TEXT_SHADOW, backgroundSettings.isShowTextShadow());
        
        values.put(TableWidgetThemeBackground.COLUMN_BACKGROUND_COLOR, backgroundSettings.getBackgroundColor());
        values.put(TableWidgetThemeBackground.COLUMN_BACKGROUND_OPACITY, backgroundSettings.getBackgroundOpacity());

        values.put(TableWidgetThemeBackground.COLUMN_BORDER_COLOR, backgroundSettings.getBorderColor());
        values.put(TableWidgetThemeBackground.COLUMN_BORDER_OPACITY, backgroundSettings.getBorderOpacity());
        values.put(TableWidgetThemeBackground.COLUMN_BORDER_TYPE, backgroundSettings.getBorderType().name());
        values.put(TableWidgetThemeBackground.COLUMN_BORDER_HEIGHT, backgroundSettings.getBorderHeight().name());
        // Booleans are stored as 1 or 0, matching the integer columns and their 0/1 defaults in
        // CREATE_TABLE.
        values.put(TableWidgetThemeBackground.COLUMN_SHOW_ROUNDED_BORDER, backgroundSettings.isShowRoundedBorder());
        
        return values;
    }

}
