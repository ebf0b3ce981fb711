package com.dorneno.weatherlove.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorneno.weatherlove.core.db.tables.data.TableLocations;
import com.dorneno.weatherlove.db.DataProvider;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and files, but the database helper singletons
 * (core's and the app's) are statics that outlive the test: each test drops them so that its
 * database starts empty.
 */
public class FreshDatabase {

    public static void reset() throws Exception {
        drop(com.dorneno.weatherlove.core.db.DatabaseHelper.class);
        drop(com.dorneno.weatherlove.db.DatabaseHelper.class);
    }

    /** A weather location row, as adding a place stores it before its first update. */
    public static void addWeatherLocation(Context context, String name, double latitude, double longitude) {
        ContentValues values = new ContentValues();
        values.put(TableLocations.COLUMN_NAME, name);
        values.put(TableLocations.COLUMN_LATITUDE, latitude);
        values.put(TableLocations.COLUMN_LONGITUDE, longitude);
        values.put(TableLocations.COLUMN_IS_WEATHER_LOCATION, 1);
        context.getContentResolver().insert(DataProvider.URI_TABLE_LOCATIONS, values);
    }

    private static void drop(Class<?> helperClass) throws Exception {
        Field instance = helperClass.getDeclaredField("instance");
        instance.setAccessible(true);
        SQLiteOpenHelper helper = (SQLiteOpenHelper) instance.get(null);
        if (helper != null) {
            helper.close();
        }
        instance.set(null, null);
    }
}
