/*
 * Runs the weather update against StoredReplies. Each update fetches the time zone and the weather
 * data for fixed coordinates through WWODataFactory, then writes them for one location with
 * TableFactory.updateWeatherDatabase. The results are checked by counting rows with raw SQL on the
 * helper's writable database. setUp resets the database, then starts the server, which redirects
 * the URL property, and opens the database; tearDown stops the server. The tests cover a full fill
 * and its replacement, a missing location, a reply missing one day's astronomy, and replies whose
 * day counts differ.
 */
package com.dorneno.weatherlove.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dorneno.weatherlove.core.db.DatabaseHelper;
import com.dorneno.weatherlove.core.db.tables.TableFactory;
import com.dorneno.weatherlove.core.struct.wwo.WeatherData;
import com.dorneno.weatherlove.core.struct.wwo.WeatherTimeZone;
import com.dorneno.weatherlove.core.update.WWODataFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherReplyTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StoredReplies replies;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        replies = new StoredReplies();
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    @After
    public void tearDown() {
        replies.stop();
    }

    private long count(String table, String where) {
        // A null where counts the whole table. For example, count("forecastDay",
        // "fd_fk_location=5") runs "select count(*) from forecastDay where fd_fk_location=5".
        Cursor c = db.rawQuery("select count(*) from " + table + (where == null ? "" : " where " + where), null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        return n;
    }

    /**
     * The coordinates match insertLocation's. Both fetches reach the stored server because setUp
     * set the property, and the method returns what updateWeatherDatabase reports.
     */
    private boolean update(long id) throws Exception {
        WeatherTimeZone tz = WWODataFactory.updateTimeZone(context, 48.21, 16.37);
        WeatherData data = WWODataFactory.updateWeatherData(context, 48.21, 16.37);
        return TableFactory.updateWeatherDatabase(context, db, data, id, tz);
    }

    @Test
    public void storedReplyFillsTheWeatherTables() throws Exception {
        Uri uri = LocationsProviderTest.insertLocation(context.getContentResolver(), "Vienna", true);
        long id = Long.parseLong(uri.getLastPathSegment());

        assertTrue(update(id));
        // A second update replaces the rows instead of adding to them.
        assertTrue(update(id));

        // Still two days after two updates, which shows the second update replaced the first
        // update's rows.
        assertEquals(2, count("forecastDay", "fd_fk_location=" + id));
        // 8 three-hour steps a day plus the day summary, taken from the tp=24 reply.
        assertEquals(18, count("forecastHour", null));
        // One daily summary per day, at hour index 0.
        assertEquals(2, count("forecastHour", "fh_isDailyForecast=1 and fh_hourIndex=0"));
        // One chanceOf row per hour row, 18 in all.
        assertEquals(18, count("chanceOf", null));
        // The current conditions hang on the location, the others on the hours.
        assertEquals(1, count("conditions", "co_fk_location=" + id));
        // 18 hour conditions plus the current one give 19.
        assertEquals(19, count("conditions", null));
        // The current conditions carry the temperature and condition code of the stored reply.
        assertEquals(1, count("conditions", "co_fk_location=" + id + " and co_temp=7 and co_conditionCode=116"));
        // Both days got astronomy, with sunset later than sunrise.
        assertEquals(2, count("astronomy", "as_sunrise>0 and as_sunset>as_sunrise"));
        assertEquals(1, count("forecastDay", "fd_dayIndex=1 and fd_maxTemp=9 and fd_minTemp=4"));

        Cursor c = db.rawQuery("select lo_isUpdating, lo_timeZoneOffset from locations where _id=" + id, null);
        c.moveToFirst();
        // The updating flag is cleared once the update has finished.
        assertEquals(0, c.getInt(0));
        // utcOffset 1.0 h less the machine's own offset.
        int local = java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // For example, a machine at UTC expects 3,600,000 ms and one at UTC+1 expects 0. The 0.5
        // tolerance absorbs the float column.
        assertEquals(3600000 - local, c.getFloat(1), 0.5);
        c.close();
    }

    @Test
    public void updateOfAMissingLocationWritesNothing() throws Exception {
        // Right after the reset, id 12345 has no location row, so the update returns false and
        // both tables stay empty.
        assertFalse(update(12345));
        assertEquals(0, count("forecastDay", null));
        assertEquals(0, count("conditions", null));
    }

    /** A reply that lacks a day's astronomy writes nothing and keeps the forecast stored before. */
    @Test
    public void anIncompleteReplyKeepsTheStoredForecast() throws Exception {
        Uri uri = LocationsProviderTest.insertLocation(context.getContentResolver(), "Vienna", true);
        long id = Long.parseLong(uri.getLastPathSegment());
        assertTrue(update(id));

        String hourly = replies.replies.get("weather.ashx?tp=3");
        // Searching again from one past the first match finds the second "astronomy" key.
        int secondDay = hourly.indexOf("\"astronomy\"", hourly.indexOf("\"astronomy\"") + 1);
        // Replaces the 11-character quoted key with "none", so the second day has no astronomy
        // entry while its value stays in place.
        replies.replies.put("weather.ashx?tp=3", hourly.substring(0, secondDay) + "\"none\"" + hourly.substring(secondDay + 11));

        // The update fails, yet the counts equal those after the first update and no location is
        // left marked as updating.
        assertFalse(update(id));
        assertEquals(2, count("forecastDay", "fd_fk_location=" + id));
        assertEquals(19, count("conditions", null));
        assertEquals(0, count("locations", "lo_isUpdating=1"));
    }

    /** The tp=3 and tp=24 replies are paired by day; a different day count drops the reply. */
    @Test
    public void repliesWithDifferentDayCountsGiveNoData() throws Exception {
        String daily = replies.replies.get("weather.ashx?tp=24");
        // Index of the second day entry in the tp=24 reply.
        int secondDay = daily.indexOf(",{\"date\":\"2026-12-18\"");
        // "]}}" closes the array and the enclosing objects, so the JSON stays valid with one day
        // against the two of tp=3.
        replies.replies.put("weather.ashx?tp=24", daily.substring(0, secondDay) + "]}}");

        // updateWeatherData gives null when the two replies' day counts differ.
        assertNull(WWODataFactory.updateWeatherData(context, 48.21, 16.37));
    }
}
