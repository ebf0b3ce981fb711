package com.dorneno.weatherlove.core;

import android.database.sqlite.SQLiteOpenHelper;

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
