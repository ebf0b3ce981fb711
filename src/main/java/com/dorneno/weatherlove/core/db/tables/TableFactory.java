/*
 * Writes one parsed weather or marine feed for a single location into the SQLite tables and
 * converts the feed's date and time strings into epoch milliseconds. A public update method opens
 * a transaction and hands off to a private worker. The worker marks the location as updating,
 * replaces its forecast days, and inserts each day's hourly rows, then a daily row, then astronomy
 * data. Each row gets a validity window in milliseconds, and the worker clears the updating mark
 * at the end. Any step that fails makes the worker return false, so the whole transaction is
 * discarded.
 */
package com.dorneno.weatherlove.core.db.tables;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorneno.weatherlove.core.db.tables.data.TableAstronomy;
import com.dorneno.weatherlove.core.db.tables.data.TableChanceOf;
import com.dorneno.weatherlove.core.db.tables.data.TableConditions;
import com.dorneno.weatherlove.core.db.tables.data.TableForecastDay;
import com.dorneno.weatherlove.core.db.tables.data.TableForecastHour;
import com.dorneno.weatherlove.core.db.tables.data.TableLocations;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.factory.Utilities;
import com.dorneno.weatherlove.core.struct.wwo.AstronomyData;
import com.dorneno.weatherlove.core.struct.wwo.CurrentConditions;
import com.dorneno.weatherlove.core.struct.wwo.ForecastDay;
import com.dorneno.weatherlove.core.struct.wwo.ForecastHour;
import com.dorneno.weatherlove.core.struct.wwo.WeatherData;
import com.dorneno.weatherlove.core.struct.wwo.WeatherTimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TableFactory
{
    private static final String TAG = "TableFactory";

    /**
     * Builds a FOREIGN KEY clause that points the given column at the _id of the given table, with
     * cascading update and delete, for use inside a CREATE TABLE statement.
     */
    public static final String getForeingKey(String foriegnKey, String table)
    {
        return "FOREIGN KEY(" + foriegnKey + ") REFERENCES " + table + "(_id) ON UPDATE CASCADE ON DELETE CASCADE";
    }

    /**
     * Returns the worker's result, and it is true only when every insert and the final
     * updating-flag reset succeeded; the context argument is not read here.
     */
    public static final boolean updateWeatherDatabase(Context context, SQLiteDatabase db, WeatherData weatherData, long locationId, WeatherTimeZone weatherTimeZone) throws Exception
    {
        // Everything updateWeather deletes or inserts belongs to this one transaction, so a
        // half-written refresh never becomes visible.
        db.beginTransaction();
        boolean ok = false;
        try
        {
            ok = updateWeather(db, weatherData, locationId, weatherTimeZone);
            // Commits only when updateWeather returns true, so a false result rolls back the
            // rows written before it stopped.
            if (ok) db.setTransactionSuccessful();
        }
        finally
        {
            // Runs even when the worker throws, which ends the transaction without committing, so
            // the old rows stay in place.
            db.endTransaction();
        }
        return ok;
    }

    /**
     * Marine counterpart of updateWeatherDatabase with the same commit-only-on-true rule.
     */
    public static final boolean updateMarineDatabase(Context context, SQLiteDatabase db, WeatherData weatherData, long locationId, WeatherTimeZone weatherTimeZone) throws Exception
    {
        db.beginTransaction();
        boolean ok = false;
        try
        {
            ok = updateMarine(db, weatherData, locationId, weatherTimeZone);
            if (ok) db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
        return ok;
    }

    /**
     * Computes offset as the location's UTC offset minus the device's current zone offset from
     * getOffset, in milliseconds. Local strings are parsed in the device zone and then shifted by
     * that offset. When the location and the device share a zone, offset is 0 and the parsed
     * instants stay as they are.
     */
    private static final boolean updateWeather(SQLiteDatabase db, WeatherData weatherData, long locationId, WeatherTimeZone weatherTimeZone)
    {
        // A zero result from marking the location as updating stops the worker before any row is
        // touched.
        if (TableLocations.setUpdating(db, locationId, true, 0.0F) == 0) return false;
        // get current local timezone offset            
        int local = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        // minus local timezone offset
        int offset = weatherTimeZone.getUtcOffset() - local;
        // update current conditions
        if (weatherData == null)
        {
            LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "weatherData == null");
            return false;
        }
        CurrentConditions[] currentConditions = weatherData.getCurrentCondition();
        if (currentConditions == null)
        {
            LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "currentConditions == null");
            return false;
        }
        // Only the first current-condition entry is stored.
        CurrentConditions currentCondition = currentConditions[0];
        if (currentCondition == null)
        {
            LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "currentCondition == null");
            return false;
        }
        // delete previous current conditions
        TableConditions.delete(db, locationId);
        // get current local datetime
        String currentDateTime = currentCondition.getLocalObsDateTime();
        // get forecast data
        ForecastDay[] forecastDays = weatherData.getForecastDay();
        // Returning here comes after the old current-condition rows were deleted, and the caller's
        // rollback is what brings them back.
        if (forecastDays == null)
        {
            LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "forecastDays == null");
            return false;
        }
        // delete previous forecastdays
        TableForecastDay.delete(db, locationId);
        // dayIndex counts from 1, so its value is also the array index of the following day in
        // forecastDays when that day is needed.
        int dayIndex = 1;
        long validUntilDateTime = 0;
        // Stays 0 if no hourly slot starts after the observation time.
        long validUntilCurrentDateTime = 0;
        // Latches once the first qualifying hourly slot is found, so later slots can't move
        // validUntilCurrentDateTime.
        boolean isDailyTimeSet = false;
        // get current utc datetime
        long currentUTCDateTime = parseTimeLocalTimeZone(currentDateTime) - offset;
        for (ForecastDay forecastDay : forecastDays)
        {
            // set day index
            forecastDay.setDayIndex(dayIndex);
            // A -1 id from the insert aborts the whole update.
            long forecastDayId = TableForecastDay.insert(db, locationId, forecastDay);
            if (forecastDayId == -1)
            {
                return false;
            }
            // get day
            String day = forecastDay.getDate();
            // hourly forecast      
            ForecastHour[] forecastHours = forecastDay.getHourly();
            if (forecastHours == null)
            {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "hourly == null");
                return false;
            }
            long validFrom;
            int hourindex = 1;
            for (ForecastHour forecastHour : forecastHours)
            {
                // Each hourly row is valid until the next slot starts. For example, slots "0",
                // "300", "600" give the windows 00:00–03:00 and 03:00–06:00 in UTC, and the 06:00
                // slot borrows its end from later data.
                if (hourindex < forecastHours.length)
                {
                    ForecastHour nextForecastHour = forecastDay.getHourly()[hourindex];
                    validUntilDateTime = parseDateTimeOnUTC(nextForecastHour.getUtcDate(), nextForecastHour.getUtcTime());
                }
                else
                {
                    // The last slot of a day ends at the first hourly slot of the next day. For
                    // the final day it ends at the day's device-local midnight plus
                    // TWENTY_FOUR_HOUR.
                    if (dayIndex < forecastDays.length)
                    {
                        // get next day from local time zone
                        ForecastDay nextForecastDay = forecastDays[dayIndex];
                        // get first hour in next day
                        ForecastHour nextForecastHour = nextForecastDay.getHourly()[0];
                        validUntilDateTime = parseDateTimeOnUTC(nextForecastHour.getUtcDate(), nextForecastHour.getUtcTime());
                    }
                    else
                    {
                        // end of the day
                        validUntilDateTime = parseDate(day) + Utilities.TWENTY_FOUR_HOUR;
                    }
                }
                // Hourly start times come from the feed's UTC date and time fields, so no offset
                // is applied to them.
                validFrom = parseDateTimeOnUTC(forecastHour.getUtcDate(), forecastHour.getUtcTime());
                // the first hour after the current observation ends the validity of the current conditions
                if (validFrom > currentUTCDateTime && !isDailyTimeSet)
                {
                    // The current conditions count as valid until the first hourly slot strictly
                    // after the observation instant.
                    validUntilCurrentDateTime = validFrom;
                    isDailyTimeSet = true;
                }
                // Hourly rows take indexes from 1 upward, leaving 0 for the day's summary row.
                forecastHour.setDaily(false);
                forecastHour.setHourIndex(hourindex);
                if (!addWeatherForecastHour(db, forecastHour, forecastDayId, validFrom, validUntilDateTime))
                {
                    return false;
                }
                hourindex++;
            }
            //   daily forecast
            ForecastHour forecastHour = forecastDay.getDaily();
            // The daily summary row covers the whole calendar day, starting at that date's
            // midnight in the device zone.
            forecastHour.setDaily(true);
            forecastHour.setHourIndex(0);
            validFrom = parseDate(day);
            validUntilDateTime = validFrom + Utilities.TWENTY_FOUR_HOUR;
            if (!addWeatherForecastHour(db, forecastHour, forecastDayId, validFrom, validUntilDateTime))
            {
                return false;
            }
            // add daily astronomy data into the database
            AstronomyData[] astronomyDatas = forecastDay.getAstronomy();
            if (astronomyDatas == null)
            {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "astronomyDatas == null");
                return false;
            }
            // Only the first astronomy entry of each day is stored.
            AstronomyData astronomyData = astronomyDatas[0];
            if (astronomyData == null)
            {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "astronomyData == null");
                return false;
            }
            // Astronomy receives the raw day string and the offset, so its own times can be
            // converted in the same way.
            if (TableAstronomy.insert(db, forecastDayId, astronomyData, day, offset) == -1)
            {
                return false;
            }
            dayIndex++;
        }
        // Current conditions are inserted only after the loop, because their end time comes from
        // scanning the hourly slots.
        if (TableConditions.insert(db, locationId, currentCondition, currentUTCDateTime, validUntilCurrentDateTime) == -1)
        {
            return false;
        }

        // Clears the updating mark, stores the computed offset, and gives success only if a row
        // was changed.
        return TableLocations.setUpdating(db, locationId, false, offset) != 0;
    }

    /**
     * Same flow as updateWeather without a current-conditions row. All times come from the day's
     * date plus each hour's local time field, parsed in the device zone. offset is 0, so every
     * subtraction of it leaves the value unchanged.
     */
    private static final boolean updateMarine(SQLiteDatabase db, WeatherData weatherData, long locationId, WeatherTimeZone weatherTimeZone)
    {
        if (TableLocations.setUpdating(db, locationId, true, 0.0F) == 0) return false;
        // marine times are stored without a timezone offset
        int offset = 0;
        if (weatherData == null)
        {
            LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_END, "weatherData == null");
            return false;
        }
        // get forecast data
        ForecastDay[] forecastDays = weatherData.getForecastDay();
        if (forecastDays == null)
        {
            LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_END, "forecastDays == null");
            return false;
        }
        // delete previous forecastdays
        TableForecastDay.delete(db, locationId);
        int dayIndex = 1;
        long validUntilDateTime = 0;
        for (ForecastDay forecastDay : forecastDays)
        {
            // set day index
            forecastDay.setDayIndex(dayIndex);
            long forecastDayId = TableForecastDay.insert(db, locationId, forecastDay);
            if (forecastDayId == -1)
            {
                return false;
            }
            // get day
            String day = forecastDay.getDate();
            // hourly forecast      
            ForecastHour[] forecastHours = forecastDay.getHourly();
            if (forecastHours == null)
            {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_END, "hourly == null");
                return false;
            }
            long validFrom;
            int hourindex = 1;
            for (ForecastHour forecastHour : forecastHours)
            {
                if (hourindex < forecastHours.length)
                {
                    ForecastHour nextForecastHour = forecastDay.getHourly()[hourindex];
                    // The next slot's end is built from the same day string and that slot's local
                    // time, not from UTC fields.
                    validUntilDateTime = parseDateTimeOnLocal(day, nextForecastHour.getTime());
                }
                else
                {
                    // Past the last slot, the window borrows the next day's first slot time or
                    // ends at midnight plus 24 hours, as in the weather path.
                    if (dayIndex < forecastDays.length)
                    {
                        // get next day from local time zone
                        ForecastDay nextForecastDay = forecastDays[dayIndex];
                        // get first hour in next day
                        ForecastHour nextForecastHour = nextForecastDay.getHourly()[0];
                        validUntilDateTime = parseDateTimeOnLocal(nextForecastDay.getDate(), nextForecastHour.getTime()) - offset;
                    }
                    else
                    {
                        // end of the day
                        validUntilDateTime = parseDate(day) + Utilities.TWENTY_FOUR_HOUR - offset;
                    }
                }
                // With offset 0, validFrom is simply the slot's time on that day in the device
                // zone.
                validFrom = parseDateTimeOnLocal(day, forecastHour.getTime()) - offset;
                forecastHour.setDaily(false);
                forecastHour.setHourIndex(hourindex);
                if (!addMarineForecastHour(db, forecastHour, forecastDayId, validFrom, validUntilDateTime))
                {
                    return false;
                }
                hourindex++;
            }
            //   daily forecast
            ForecastHour forecastHour = forecastDay.getDaily();
            forecastHour.setDaily(true);
            forecastHour.setHourIndex(0);
            validFrom = parseDate(day) - offset;
            validUntilDateTime = validFrom + Utilities.TWENTY_FOUR_HOUR;
            if (!addMarineForecastHour(db, forecastHour, forecastDayId, validFrom, validUntilDateTime))
            {
                return false;
            }
            // add daily astronomy data into the database
            AstronomyData[] astronomyDatas = forecastDay.getAstronomy();
            if (astronomyDatas == null)
            {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_END, "astronomyDatas == null");
                return false;
            }
            AstronomyData astronomyData = astronomyDatas[0];
            if (astronomyData == null)
            {
                LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_END, "astronomyData == null");
                return false;
            }
            if (TableAstronomy.insert(db, forecastDayId, astronomyData, day, offset) == -1)
            {
                return false;
            }
            dayIndex++;
        }
        return TableLocations.setUpdating(db, locationId, false, offset) != 0;
    }

    /**
     * Stores one marine hour row and its conditions row, and gives false on a null hour or on
     * either insert returning -1.
     */
    private static final boolean addMarineForecastHour(SQLiteDatabase db, ForecastHour forecastHour, long forecastDayId, long validFrom, long validUntilDateTime)
    {
        if (forecastHour == null)
        {
            LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_MARINE_UPDATE_END, "forecastHour == null");
            return false;
        }
        // Passes false where the weather path passes true, which is the only difference in how the
        // hour row is inserted.
        long forecastHourId = TableForecastHour.insert(db, forecastDayId, forecastHour, false);
        if (forecastHourId == -1)
        {
            return false;
        }
        if (TableConditions.insert(db, forecastHourId, forecastHour, validFrom, validUntilDateTime) == -1)
        {
            return false;
        }
        return true;
    }

    /**
     * Stores one weather hour row, its conditions row and its chance-of row, and stops at the
     * first -1.
     */
    private static final boolean addWeatherForecastHour(SQLiteDatabase db, ForecastHour forecastHour, long forecastDayId, long validFrom, long validUntilDateTime)
    {
        if (forecastHour == null)
        {
            LogFactory.toLog(TAG, LogFactory.TagType.DATABASE_WEATHER_UPDATE_END, "forecastHour == null");
            return false;
        }
        long forecastHourId = TableForecastHour.insert(db, forecastDayId, forecastHour, true);
        if (forecastHourId == -1)
        {
            return false;
        }
        if (TableConditions.insert(db, forecastHourId, forecastHour, validFrom, validUntilDateTime) == -1)
        {
            return false;
        }
        // Only the weather path writes chanceOf rows, which the joins in TableJoinsFactory need
        // for their inner joins.
        if (TableChanceOf.insert(db, forecastHourId, forecastHour) == -1)
        {
            return false;
        }
        return true;
    }

    /**
     * Reads a 12-hour clock with an AM/PM marker in the device zone, for example "07:15 AM" after
     * the date.
     */
    private static final long parseTimeLocalTimeZone(String date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        return parse(sdf, date, false);
    }

    /**
     * Public helper for astronomy times, and it returns 0 when the time text holds "No" or when
     * parsing fails.
     */
    public static final long parseDateTimeAstronomy(String date, String time)
    {
        long milliseconds = 0;
        // Any time containing "No" is stored as 0 instead of being parsed.
        if (time.contains("No"))
        {
            milliseconds = 0;
        }
        else
        {
            // Drops everything from the first space onward, so a date that carries a time keeps
            // only its date part before the given time is appended.
            if (date.contains(" ")) date = date.substring(0, date.indexOf(" "));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
            milliseconds = parse(sdf, date + " " + time, false);
        }
        return milliseconds;
    }

    /**
     * Pads the feed's compact times to four digits before parsing in UTC: null or "0" becomes
     * "0000", and "300" becomes "0300", which means 03:00.
     */
    private static final long parseDateTimeOnUTC(String date, String time)
    {
        if (time == null || time.equals("0"))
        {
            time = "0000";
        }
        // Times of four characters pass through unchanged; other lengths reach the parser as they
        // are and may yield 0.
        if (time.length() == 3)
        {
            time = "0" + time;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HHmm", Locale.US);
        return parse(sdf, date + " " + time, true);
    }

    /**
     * Same padding as parseDateTimeOnUTC, but the result is read in the device's default zone.
     */
    private static final long parseDateTimeOnLocal(String date, String time)
    {
        if (time == null || time.equals("0"))
        {
            time = "0000";
        }
        if (time.length() == 3)
        {
            time = "0" + time;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HHmm", Locale.US);
        return parse(sdf, date + " " + time, false);
    }

    /**
     * Gives midnight of the date in the device's default zone.
     */
    private static final long parseDate(String date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return parse(sdf, date, false);
    }

    /**
     * Shared parser for every helper above.
     */
    private static final long parse(SimpleDateFormat sdf, String date, boolean utc)
    {
        try
        {
            // Each helper builds a new formatter, so switching it to UTC here never affects
            // another call.
            if (utc)
            {
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            Date myDate = sdf.parse(date);
            return myDate.getTime();
        }
        catch (ParseException e)
        {
            // A parse failure is printed and yields 0, so callers get the epoch instead of an
            // exception.
            e.printStackTrace();
        }
        return 0;
    }
}
