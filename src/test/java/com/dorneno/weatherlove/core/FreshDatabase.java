package com.dorneno.weatherlove.core;

import com.dorneno.weatherlove.core.db.DatabaseHelper;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application and files, but the database helper singleton is a
 * static that outlives the test: each test drops it so that its database starts empty.
 */
public class FreshDatabase {

    public static void reset() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        DatabaseHelper helper = (DatabaseHelper) instance.get(null);
        if (helper != null) {
            helper.close();
        }
        instance.set(null, null);
    }
}
