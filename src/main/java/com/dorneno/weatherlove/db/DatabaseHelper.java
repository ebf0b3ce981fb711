/*
 * Extends the core database helper so that creating the database also builds four widget tables
 * and seeds the theme table with twelve built-in themes, and upgrading drops those tables again.
 * One instance is kept for the process, built on the application context. onCreate runs the core
 * creation first, then the widget statements, then the theme inserts. onUpgrade drops the widget
 * tables before it hands over to the core upgrade.
 */
package com.dorneno.weatherlove.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorneno.weatherlove.db.tables.widget.TableWidgets;
import com.dorneno.weatherlove.db.tables.widget.theme.TableWidgetTheme;
import com.dorneno.weatherlove.db.tables.widget.theme.TableWidgetThemeBackground;
import com.dorneno.weatherlove.db.tables.widget.theme.TableWidgetThemeBasic;
import com.dorneno.weatherlove.struct.widget.tfs.WidgetTheme;
import com.dorneno.weatherlove.struct.widget.tfs.blue.StructWidgetThemeBlue;
import com.dorneno.weatherlove.struct.widget.tfs.clean.StructWidgetThemeClean;
import com.dorneno.weatherlove.struct.widget.tfs.dark.StructWidgetThemeDark;
import com.dorneno.weatherlove.struct.widget.tfs.flat.StructWidgetThemeFlat;
import com.dorneno.weatherlove.struct.widget.tfs.googlenow.StructWidgetThemeGoogleNow;
import com.dorneno.weatherlove.struct.widget.tfs.green.StructWidgetThemeGreen;
import com.dorneno.weatherlove.struct.widget.tfs.orange.StructWidgetThemeOrange;
import com.dorneno.weatherlove.struct.widget.tfs.red.StructWidgetThemeRed;
import com.dorneno.weatherlove.struct.widget.tfs.silver.StructWidgetThemeSilver;
import com.dorneno.weatherlove.struct.widget.tfs.weatherlove.StructWidgetThemeWeatherlove;
import com.dorneno.weatherlove.struct.widget.tfs.weatherlovelegacy.StructWidgetThemeWeatherloveLegacy;

/**
 * The app's helper of the same database file and version as the core one: it adds the widget
 * tables and fills the theme tables with the built-in themes. The static query, insert, update
 * and delete helpers are the core ones.
 */
public class DatabaseHelper extends com.dorneno.weatherlove.core.db.DatabaseHelper
{
	/**
	 * Shared instance, made on the first getInstance call. The constructor stays public, so code
	 * can still make other instances directly.
	 */
	private static DatabaseHelper instance;

	public static DatabaseHelper getInstance(Context context)
	{
		// The lock on the class turns the null check and the creation into one step, so two
		// threads calling at once get the same helper.
		synchronized (DatabaseHelper.class)
		{
			if (instance == null)
			{
				// The application context is kept, so this long-lived helper does not hold on to
				// the Activity or Service that first asked for it.
				instance							= new DatabaseHelper(context.getApplicationContext());
			}
			return instance;
		}
	}

	public DatabaseHelper(Context context)
	{
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Core creation runs before the widget statements, so the widget tables are added to a
		// database that already holds the core schema.
		super.onCreate(db);

		/**
		 * WIDGETS
		 */
		db.execSQL(TableWidgets.CREATE_TABLE);
		// The parent theme table is created before its two detail tables, the reverse of the drop
		// order in onUpgrade.
		db.execSQL(TableWidgetTheme.CREATE_TABLE);
		db.execSQL(TableWidgetThemeBasic.CREATE_TABLE);
		db.execSQL(TableWidgetThemeBackground.CREATE_TABLE);

		// These themes are seeded on every fresh creation, in array order. The weatherlove theme
		// appears twice, once built with true and once with false.
		WidgetTheme[] themes = {
				new StructWidgetThemeWeatherlove(true), new StructWidgetThemeWeatherlove(false),
				new StructWidgetThemeWeatherloveLegacy(), new StructWidgetThemeGoogleNow(), new StructWidgetThemeFlat(),
				new StructWidgetThemeClean(), new StructWidgetThemeDark(), new StructWidgetThemeSilver(),
				new StructWidgetThemeBlue(), new StructWidgetThemeGreen(), new StructWidgetThemeOrange(), new StructWidgetThemeRed() };
		for (WidgetTheme theme : themes)
		{
			// Each theme goes through the table's own insert helper with the open db passed in, so
			// it lands in the transaction that SQLiteOpenHelper runs onCreate in.
			TableWidgetTheme.insert(db, -1, theme);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Children first, so no foreign key points at a dropped table; the core tables and
		// onCreate follow.
		db.execSQL(TableWidgetThemeBackground.DROP_TABLE);
		db.execSQL(TableWidgetThemeBasic.DROP_TABLE);
		db.execSQL(TableWidgetTheme.DROP_TABLE);
		db.execSQL(TableWidgets.DROP_TABLE);
		super.onUpgrade(db, oldVersion, newVersion);
	}
}
