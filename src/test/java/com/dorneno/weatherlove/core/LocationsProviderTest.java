/*
 * Tests the locations content provider through a ContentResolver under Robolectric. insertLocation
 * writes one row and returns its Uri. The tests take the row id from that Uri's last path segment
 * and use it to query, update and delete the row, checking the counts and column values each step
 * gives back. The last test checks that an insert on the conditions URI throws
 * IllegalArgumentException and that a query on an unmatched path returns null instead of a cursor.
 */
package com.dorneno.weatherlove.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dorneno.weatherlove.core.db.DataProvider;
import com.dorneno.weatherlove.core.db.DatabaseHelper;
import com.dorneno.weatherlove.core.db.tables.data.TableLocations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationsProviderTest {

    /**
     * Resolver of the Robolectric application, shared by the tests here; insertLocation takes a
     * resolver as a parameter so WeatherReplyTest can pass its own.
     */
    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
    }

    /**
     * Builds one row with fixed coordinates 48.21, 16.37 and an address of the name plus ",
     * Austria", e.g. "Vienna, Austria". isWeatherData is stored as 1 or 0. It is static and
     * package-visible so other tests can reuse it.
     */
    static Uri insertLocation(ContentResolver cr, String name, boolean isWeatherData) {
        ContentValues values = new ContentValues();
        values.put(TableLocations.COLUMN_NAME, name);
        values.put(TableLocations.COLUMN_ADDRESS, name + ", Austria");
        values.put(TableLocations.COLUMN_LATITUDE, 48.21);
        values.put(TableLocations.COLUMN_LONGITUDE, 16.37);
        values.put(TableLocations.COLUMN_IS_WEATHER_LOCATION, isWeatherData ? 1 : 0);
        return DatabaseHelper.insert("test", cr, DataProvider.URI_TABLE_LOCATIONS, values);
    }

    /** The start's loader 5 asks for weather locations only; a marine location does not count. */
    @Test
    public void insertedWeatherLocationIsFoundByTheStartQuery() {
        Uri uri = insertLocation(cr, "Vienna", true);
        insertLocation(cr, "Sea", false);

        // The selection "=?" with argument "1" keeps only Vienna, because Sea was stored with 0.
        Cursor cursor = DatabaseHelper.query("test", cr, DataProvider.URI_TABLE_LOCATIONS,
                new String[] { "_id", TableLocations.COLUMN_NAME, TableLocations.COLUMN_IS_SELECTED },
                TableLocations.COLUMN_IS_WEATHER_LOCATION + "=?", new String[] { "1" }, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The id parsed from the returned Uri equals the _id column, which the other tests rely on
        // to address the row.
        assertEquals(Long.parseLong(uri.getLastPathSegment()), cursor.getLong(0));
        assertEquals("Vienna", cursor.getString(1));
        // The selected flag reads 0 although insertLocation never set it.
        assertEquals(0, cursor.getInt(2));
        cursor.close();
    }

    @Test
    public void updateAndDeleteGoThroughTheProvider() {
        Uri uri = insertLocation(cr, "Vienna", true);
        // One array serves as the selection argument for the update, the query and the delete.
        String[] id = { uri.getLastPathSegment() };
        ContentValues selected = new ContentValues();
        selected.put(TableLocations.COLUMN_IS_SELECTED, 1);

        // update returns the number of rows changed, so 1 means "_id=?" matched exactly the
        // inserted row.
        assertEquals(1, DatabaseHelper.update("test", cr, DataProvider.URI_TABLE_LOCATIONS, selected, "_id=?", id));
        Cursor cursor = cr.query(DataProvider.URI_TABLE_LOCATIONS, new String[] { TableLocations.COLUMN_IS_SELECTED }, "_id=?", id, null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();

        assertEquals(1, DatabaseHelper.delete("test", cr, DataProvider.URI_TABLE_LOCATIONS, "_id=?", id));
        // With a null projection and selection this reads every row, so 0 shows the delete removed
        // the only one.
        cursor = cr.query(DataProvider.URI_TABLE_LOCATIONS, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    /** Only locations and toasts are written through the provider; an unknown path matches nothing. */
    @Test
    public void unknownUrisAreRefused() {
        boolean refused = false;
        try {
            // The insert must throw IllegalArgumentException, which sets refused; returning
            // normally leaves it false and fails the assert.
            cr.insert(DataProvider.URI_TABLE_CONDITIONS, new ContentValues());
        } catch (IllegalArgumentException e) {
            refused = true;
        }
        assertTrue(refused);
        Uri unknown = Uri.withAppendedPath(DataProvider.BASE_URI, "unknown");
        // An unmatched path gives a null cursor rather than an exception.
        assertEquals(null, cr.query(unknown, null, null, null, null));
    }
}
