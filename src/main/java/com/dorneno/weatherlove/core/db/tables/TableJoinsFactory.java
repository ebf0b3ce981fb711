/*
 * Holds the FROM clauses, including their joins, that read the tables written by TableFactory,
 * with each table given a short alias. Columns are named with the table's prefix, such as
 * co_fk_location, so they can be referenced without the alias. Each join either limits the days to
 * the first one or filters the hour rows by their daily flag.
 */
package com.dorneno.weatherlove.core.db.tables;

public class TableJoinsFactory
{
    /**
     * Joins the location's current-conditions row, which is linked through co_fk_location, to its
     * first forecast day and that day's astronomy. TableFactory numbers days from 1, so dayIndex 1
     * is the first day.
     */
    public static final String JOIN_CONDITIONS_ON_CURRENT = "conditions"
            + " AS co_" + " INNER JOIN " + "locations" + " AS lo_" + " ON co_fk_location = lo_._id"
            + " INNER JOIN " + "forecastDay" + " AS fd_" + " ON fd_fk_location = lo_._id AND fd_dayIndex = 1"
            + " INNER JOIN " + "astronomy" + " AS as_" + " ON as_fk_forecastDay = fd_._id";

    /**
     * Reaches the conditions of daily summary rows only, because the chance-of join also demands
     * fh_isDailyForecast = 1.
     */
    public static final String JOIN_CONDITIONS_ON_FORECAST_DAY = "conditions"
            + " AS co_" + " INNER JOIN " + "forecastHour" + " AS fh_" + " ON co_fk_forecastHour = fh_._id"
            + " INNER JOIN " + "forecastDay" + " AS fd_" + " ON fh_fk_forecastDay = fd_._id"
            + " INNER JOIN " + "locations" + " AS lo_" + " ON fd_fk_location = lo_._id"
            + " INNER JOIN " + "astronomy" + " AS as_" + " ON as_fk_forecastDay = fd_._id"
            + " INNER JOIN " + "chanceOf" + " AS cho_" + " ON cho_fk_forecastHour = fh_._id AND fh_isDailyForecast = 1";

    /**
     * Same chain as the daily join but limited to hourly rows, where fh_isDailyForecast = 0.
     */
    public static final String JOIN_CONDITIONS_ON_FORECAST_HOUR = "conditions"
            + " AS co_" + " INNER JOIN " + "forecastHour" + " AS fh_" + " ON co_fk_forecastHour = fh_._id"
            + " INNER JOIN " + "forecastDay" + " AS fd_" + " ON fh_fk_forecastDay = fd_._id"
            + " INNER JOIN " + "locations" + " AS lo_" + " ON fd_fk_location = lo_._id"
            + " INNER JOIN " + "astronomy" + " AS as_" + " ON as_fk_forecastDay = fd_._id"
            + " INNER JOIN " + "chanceOf" + " AS cho_" + " ON cho_fk_forecastHour = fh_._id AND fh_isDailyForecast = 0";

    private static final String JOIN_CONDITIONS_ON_FORECAST = "conditions"
            + " AS co_" + " INNER JOIN " + "forecastHour" + " AS fh_" + " ON co_fk_forecastHour = fh_._id"
            + " INNER JOIN " + "forecastDay" + " AS fd_" + " ON fh_fk_forecastDay = fd_._id"
            + " INNER JOIN " + "locations" + " AS lo_" + " ON fd_fk_location = lo_._id"
            + " INNER JOIN " + "astronomy" + " AS as_" + " ON as_fk_forecastDay = fd_._id"
            + " INNER JOIN " + "chanceOf" + " AS cho_" + " ON cho_fk_forecastHour = fh_._id";
    
    /**
     * Gives one row per location, made of its first day's daily summary, its current conditions
     * and that summary's chance-of data.
     */
    public static final String JOIN_SLIDING_MENU_ON_CURRENT = "locations"
            + " AS lo_" + " INNER JOIN " + "forecastDay" + " AS fd_" + " ON fd_fk_location = lo_._id AND fd_dayIndex = 1"
            + " INNER JOIN " + "forecastHour" + " AS fh_" + " ON fh_fk_forecastDay = fd_._id AND fh_isDailyForecast = 1"
            + " INNER JOIN " + "conditions" + " AS co_" + " ON co_fk_location = lo_._id"
            + " INNER JOIN " + "chanceOf" + " AS cho_" + " ON cho_fk_forecastHour = fh_._id";
    
    /**
     * Spans every day's hourly rows for each location together with their conditions and chance-of
     * data.
     */
    public static final String JOIN_SLIDING_MENU_ON_FORECAST = "locations"
            + " AS lo_" + " INNER JOIN " + "forecastDay" + " AS fd_" + " ON fd_fk_location = lo_._id"
            + " INNER JOIN " + "forecastHour" + " AS fh_" + " ON fh_fk_forecastDay = fd_._id AND fh_isDailyForecast = 0"
            + " INNER JOIN " + "conditions" + " AS co_" + " ON co_fk_forecastHour = fh_._id"
            + " INNER JOIN " + "chanceOf" + " AS cho_" + " ON cho_fk_forecastHour = fh_._id";
}
