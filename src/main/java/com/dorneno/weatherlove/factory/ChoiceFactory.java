/*
 * Turns forecast data types into display pieces: formatted value strings, icon and label resource
 * ids, and database column names. getChoiceText formats an int it is given, while
 * getChoiceTextFromCursor first reads that int from the column matched to the type on the cursor's
 * current row. Both hand the formatting to UnitsFactory and pass the imperial and
 * meters-per-second flags only to the formatters that take them. getColumnName and
 * getFromColumnName convert between types and the same column strings the cursor reader uses, so a
 * renamed column has to change in all three places. Every method is static and keeps no state; an
 * unmatched type gets a fallback resource or string rather than an exception, and an unmatched
 * column name gives null.
 */
package com.dorneno.weatherlove.factory;

import android.content.Context;
import android.database.Cursor;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.SystemData.ForecastDataType;

/**
 * Class used to retrieve Choice data values
 */
public class ChoiceFactory {

    /**
     * Get Choice text representing the Choice value according to the unit &amp; type selected.
     *
     * @param context               context to retrieve String from resource
     * @param type                  The Choice type
     * @param value                 The Choice value
     * @param useImperial           If Imperial or Metric unit to be used
     * @param useMeterPerSecond     If use Meter per Second unit or default unit
     * @return The Choice text.
     */
    public static final String getChoiceText(
            final Context context,
            final ForecastDataType type,
            final int value,
            final boolean useImperial,
            final boolean useMeterPerSecond) {
        // The null start is never returned, because every branch of the switch, default included,
        // assigns txt.
        String txt = null;

        // A null type throws NullPointerException at this switch, since switching on an enum
        // dereferences it; callers must always pass a real type.
        switch (type) {
            // These twelve types share the percentage formatter, so a value of 40 is formatted the
            // same way whether it is rain chance, humidity or cloud cover; CHANCE_OF_REMAIN_DRY is
            // formatted here even though the cursor version has no column for it.
            case CHANCE_OF_RAIN:
            case CHANCE_OF_REMAIN_DRY:
            case CHANCE_OF_FOG:
            case CHANCE_OF_SUNSHINE:
            case CHANCE_OF_FROST:
            case CHANCE_OF_OVERCAST:
            case CHANCE_OF_HIGH_TEMP:
            case CHANCE_OF_SNOW:
            case CHANCE_OF_THUNDER:
            case CHANCE_OF_WINDY:
            case HUMIDITY:
            case CLOUD_COVER:
                txt = UnitsFactory.addPercentageUnit(value);
                break;
            case PRESSURE:
                // Pressure depends only on useImperial; useMeterPerSecond is ignored for every
                // type except the two wind types below.
                txt = UnitsFactory.addPressureUnit(value, useImperial);
                break;
            case FEELS_LIKE:
            case DEW_POINT:
            case WIND_CHILL:
            case HEAT_INDEX:
                // Feels-like, dew point, wind chill and heat index are all temperatures, so they
                // share the temperature formatter and the same unit choice.
                txt = UnitsFactory.addTempUnit(value, useImperial);
                break;
            case PRECIPITATION:
                txt = UnitsFactory.addPrecipitationUnit(value, useImperial);
                break;
            case VISIBILITY:
                txt = UnitsFactory.addLengthUnit(value, useImperial);
                break;
            case WIND_GUST:
            case WIND:
                // This is the only branch that uses useMeterPerSecond, letting wind speeds switch
                // units apart from the general imperial or metric setting.
                txt = UnitsFactory.addWindUnit(value, useImperial, useMeterPerSecond);
                break;
            default:
                // Types with no case here return the text of R.string.empty, so the method gives
                // back a string rather than null.
                txt = context.getString(R.string.empty);
                break;
        }
        return txt;
    }

    /**
     * Get Choice text from the Cursor &amp; columnName representing the Choice value according to the unit &amp; type selected.
     *
     * @param context               context to retrieve String from resource.
     * @param type                  The Choice type.
     * @param c                     cursor to retrieve from.
     * @param useImperial           If Imperial or Metric unit to be used.
     * @param useMeterPerSecond     If use Meter per Second unit or default unit.
     * @return The Choice text.
     */
    public static final String getChoiceTextFromCursor(
            final Context context,
            final ForecastDataType type,
            final Cursor c,
            final boolean useImperial,
            final boolean useMeterPerSecond) {
        // As in getChoiceText, every branch assigns txt, so null is never returned.
        String txt = null;

        // Each case reads from the row the cursor currently points at, so the cursor has to be
        // positioned on a row before this call; the column names must match those in getColumnName
        // and getFromColumnName.
        switch (type) {
            case CHANCE_OF_RAIN:
                // getColumnIndex looks up the column by its exact name, so each string here must
                // keep the same spelling and casing as the query's columns, for example
                // "cho_overCast" below.
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_rain")));
                break;
            case CHANCE_OF_FOG:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_fog")));
                break;
            case CHANCE_OF_SUNSHINE:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_sunshine")));
                break;
            case CHANCE_OF_FROST:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_frost")));
                break;
            case CHANCE_OF_OVERCAST:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_overCast")));
                break;
            case CHANCE_OF_HIGH_TEMP:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_highTemp")));
                break;
            case CHANCE_OF_SNOW:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_snow")));
                break;
            case CHANCE_OF_THUNDER:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_thunder")));
                break;
            case CHANCE_OF_WINDY:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("cho_windy")));
                break;
            case HUMIDITY:
                // Humidity and cloud cover come from co_ columns rather than cho_ ones, but they
                // still go through the percentage formatter.
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("co_humidity")));
                break;
            case CLOUD_COVER:
                txt = UnitsFactory.addPercentageUnit(c.getInt(c.getColumnIndex("co_cloudCover")));
                break;
            case PRESSURE:
                // The stored int is passed as is; any unit conversion from the flags happens
                // inside UnitsFactory, not here.
                txt = UnitsFactory.addPressureUnit(c.getInt(c.getColumnIndex("co_pressure")), useImperial);
                break;
            case DEW_POINT:
                // Dew point, wind chill and heat index are read from fh_ columns while feels-like
                // is read from co_feelsLike, yet all four share the temperature formatter.
                txt = UnitsFactory.addTempUnit(c.getInt(c.getColumnIndex("fh_dewPoint")), useImperial);
                break;
            case WIND_CHILL:
                txt = UnitsFactory.addTempUnit(c.getInt(c.getColumnIndex("fh_windChill")), useImperial);
                break;
            case HEAT_INDEX:
                txt = UnitsFactory.addTempUnit(c.getInt(c.getColumnIndex("fh_heatIndex")), useImperial);
                break;
            case FEELS_LIKE:
                txt = UnitsFactory.addTempUnit(c.getInt(c.getColumnIndex("co_feelsLike")), useImperial);
                break;
            case PRECIPITATION:
                txt = UnitsFactory.addPrecipitationUnit(c.getInt(c.getColumnIndex("co_precipitation")), useImperial);
                break;
            case VISIBILITY:
                txt = UnitsFactory.addLengthUnit(c.getInt(c.getColumnIndex("co_visibility")), useImperial);
                break;
            case WIND_GUST:
                // Gusts are read from fh_windGusts and plain wind from co_windSpeed; both are
                // formatted with the same wind formatter and flags.
                txt = UnitsFactory.addWindUnit(c.getInt(c.getColumnIndex("fh_windGusts")), useImperial, useMeterPerSecond);
                break;
            case WIND:
                // Both wind and gusts here pass useMeterPerSecond.
                txt = UnitsFactory.addWindUnit(c.getInt(c.getColumnIndex("co_windSpeed")), useImperial, useMeterPerSecond);
                break;
            // CHANCE_OF_REMAIN_DRY has no case in this switch, so unlike getChoiceText it falls
            // through to here and yields the empty-string resource instead of a percentage.
            default:
                txt = context.getString(R.string.empty);
                break;
        }
        return txt;
    }

    /**
     * Get the Choice icon drawable resource representing the Choice type
     *
     * @param type      The Choice type
     * @return The Choice icon res
     */
    public static final int getChoiceIconRes(final ForecastDataType type) {
        // The starting icon is replaced on every path, default included, so it only sets the
        // variable's type.
        int iconRes = R.drawable.ic_chance_rain;

        switch (type) {
            // Rain chance and precipitation share the rain icon, so both show the same picture in
            // a list.
            case CHANCE_OF_RAIN:
            case PRECIPITATION:
                iconRes = R.drawable.ic_chance_rain;
                break;
            case CHANCE_OF_FOG:
                iconRes = R.drawable.ic_chance_fog;
                break;
            case CHANCE_OF_SUNSHINE:
                iconRes = R.drawable.ic_chance_sunshine;
                break;
            case CHANCE_OF_FROST:
                iconRes = R.drawable.ic_chance_frost;
                break;
            case CHANCE_OF_OVERCAST:
                iconRes = R.drawable.ic_chance_overcast;
                break;
            case CHANCE_OF_HIGH_TEMP:
                iconRes = R.drawable.ic_chance_high_temp;
                break;
            case CHANCE_OF_SNOW:
                iconRes = R.drawable.ic_chance_snow;
                break;
            case CHANCE_OF_THUNDER:
                iconRes = R.drawable.ic_chance_thunder;
                break;
            case CHANCE_OF_WINDY:
                iconRes = R.drawable.ic_chance_windy;
                break;
            case HUMIDITY:
                iconRes = R.drawable.ic_chance_humidity;
                break;
            // Cloud cover reuses the overcast icon; likewise wind chill and wind gust reuse the
            // windy icon, and heat index and feels-like reuse the high-temperature icon.
            case CLOUD_COVER:
                iconRes = R.drawable.ic_chance_overcast;
                break;
            case PRESSURE:
                iconRes = R.drawable.ic_chance_pressure;
                break;
            case DEW_POINT:
                iconRes = R.drawable.ic_chance_dewpoint;
                break;
            case WIND_CHILL:
                iconRes = R.drawable.ic_chance_windy;
                break;
            case HEAT_INDEX:
            case FEELS_LIKE:
                iconRes = R.drawable.ic_chance_high_temp;
                break;
            case VISIBILITY:
                iconRes = R.drawable.ic_chance_visibility;
                break;
            case WIND_GUST:
                iconRes = R.drawable.ic_chance_windy;
                break;
            // Types without a case, such as WIND and CHANCE_OF_REMAIN_DRY, get ic_action_done.
            default:
                iconRes = R.drawable.ic_action_done;
        }
        return iconRes;
    }

    /**
     * Get the Choice text res representing the Choice type
     *
     * @param type      The Choice type
     * @return The Choice text res
     */
    public static final int getChoiceTextRes(final ForecastDataType type) {
        // The starting label is replaced on every path, so it never reaches the caller.
        int nameRes = R.string.chance_windy;
        switch (type) {
            case CHANCE_OF_RAIN:
                nameRes = R.string.chance_rain;
                break;
            case CHANCE_OF_REMAIN_DRY:
                nameRes = R.string.chance_remain_dry;
                break;
            case CHANCE_OF_FOG:
                nameRes = R.string.chance_fog;
                break;
            case CHANCE_OF_SUNSHINE:
                nameRes = R.string.chance_sunny;
                break;
            case CHANCE_OF_FROST:
                nameRes = R.string.chance_frost;
                break;
            case CHANCE_OF_OVERCAST:
                nameRes = R.string.chance_overcast;
                break;
            case CHANCE_OF_HIGH_TEMP:
                nameRes = R.string.chance_high_temp;
                break;
            case CHANCE_OF_SNOW:
                nameRes = R.string.chance_snow;
                break;
            case CHANCE_OF_THUNDER:
                nameRes = R.string.chance_storm;
                break;
            // WIND shares the chance_windy label with CHANCE_OF_WINDY, so the two types cannot be
            // told apart by label alone.
            case CHANCE_OF_WINDY:
            case WIND:
                nameRes = R.string.chance_windy;
                break;
            case HUMIDITY:
                nameRes = R.string.humidity;
                break;
            case CLOUD_COVER:
                nameRes = R.string.cloud_cover;
                break;
            case PRESSURE:
                nameRes = R.string.pressure;
                break;
            case DEW_POINT:
                nameRes = R.string.dew_point;
                break;
            case WIND_CHILL:
                nameRes = R.string.wind_chill;
                break;
            case HEAT_INDEX:
                nameRes = R.string.heat_index;
                break;
            case FEELS_LIKE:
                nameRes = R.string.feels_like;
                break;
            case PRECIPITATION:
                nameRes = R.string.precipitation;
                break;
            case VISIBILITY:
                nameRes = R.string.visibility;
                break;
            case WIND_GUST:
                nameRes = R.string.wind_gust;
                break;
            default:
                // Any type without a case gets the R.string.add label.
                nameRes = R.string.add;
                break;
        }
        return nameRes;
    }

    /**
     * Get the ChoiceType relative to the ColumnName (ie. "cho_rain" to CHANCE_OF_RAIN)
     *
     * @param columnName    the columnName String
     * @return          The ForecastDataType
     */
    public static final ForecastDataType getFromColumnName(final String columnName) {
        // Stays null when no column name matches, including when columnName itself is null.
        ForecastDataType type = null;

        // Calling equals on the constant means a null columnName matches nothing and the method
        // returns null instead of throwing.
        if ("cho_fog".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_FOG;
        } else if ("cho_frost".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_FROST;
        } else if ("cho_highTemp".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_HIGH_TEMP;
        } else if ("cho_overCast".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_OVERCAST;
        } else if ("cho_rain".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_RAIN;
        } else if ("cho_remainDry".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_REMAIN_DRY;
        } else if ("cho_snow".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_SNOW;
        } else if ("cho_sunshine".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_SUNSHINE;
        } else if ("cho_thunder".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_THUNDER;
        } else if ("cho_windy".equals(columnName)) {
            type = ForecastDataType.CHANCE_OF_WINDY;
        } else if ("fh_dewPoint".equals(columnName)) {
            type = ForecastDataType.DEW_POINT;
        } else if ("fh_windChill".equals(columnName)) {
            type = ForecastDataType.WIND_CHILL;
        } else if ("fh_windGusts".equals(columnName)) {
            type = ForecastDataType.WIND_GUST;
        } else if ("fh_heatIndex".equals(columnName)) {
            type = ForecastDataType.HEAT_INDEX;
        } else if ("co_pressure".equals(columnName)) {
            type = ForecastDataType.PRESSURE;
        } else if ("co_humidity".equals(columnName)) {
            type = ForecastDataType.HUMIDITY;
        } else if ("co_cloudCover".equals(columnName)) {
            type = ForecastDataType.CLOUD_COVER;
        } else if ("co_feelsLike".equals(columnName)) {
            type = ForecastDataType.FEELS_LIKE;
        } else if ("co_precipitation".equals(columnName)) {
            type = ForecastDataType.PRECIPITATION;
        } else if ("co_visibility".equals(columnName)) {
            type = ForecastDataType.VISIBILITY;
        } else if ("co_windSpeed".equals(columnName)) {
            // Each name in this chain is the same string getColumnName returns for the matching
            // type, so for the types handled by both methods a round trip gives back the starting
            // value.
            type = ForecastDataType.WIND;
        }

        return type;
    }

    /**
     * Get the Column Name relative to the ForecastDataType (ie. 'CHANCE_OF_RAIN' to "cho_rain")
     *
     * @param context           context to retrieve String from resource
     * @param type              The ForecastDataType
     * @return                  The ColumnName String
     */
    public static final String getColumnName(final Context context, final ForecastDataType type) {
        // Every branch of the switch assigns columnName, so null is never returned for a non-null
        // type.
        String columnName = null;

        // As in the other methods, a null type throws NullPointerException at this switch.
        switch (type) {
            case CHANCE_OF_RAIN:
                columnName = "cho_rain";
                break;
            case CHANCE_OF_FOG:
                columnName = "cho_fog";
                break;
            case CHANCE_OF_SUNSHINE:
                columnName = "cho_sunshine";
                break;
            case CHANCE_OF_FROST:
                columnName = "cho_frost";
                break;
            case CHANCE_OF_OVERCAST:
                columnName = "cho_overCast";
                break;
            case CHANCE_OF_HIGH_TEMP:
                columnName = "cho_highTemp";
                break;
            case CHANCE_OF_SNOW:
                columnName = "cho_snow";
                break;
            case CHANCE_OF_THUNDER:
                columnName = "cho_thunder";
                break;
            case CHANCE_OF_WINDY:
                columnName = "cho_windy";
                break;
            case HUMIDITY:
                columnName = "co_humidity";
                break;
            case CLOUD_COVER:
                columnName = "co_cloudCover";
                break;
            case PRESSURE:
                columnName = "co_pressure";
                break;
            case DEW_POINT:
                columnName = "fh_dewPoint";
                break;
            case WIND_CHILL:
                columnName = "fh_windChill";
                break;
            case HEAT_INDEX:
                columnName = "fh_heatIndex";
                break;
            case FEELS_LIKE:
                columnName = "co_feelsLike";
                break;
            case PRECIPITATION:
                columnName = "co_precipitation";
                break;
            case VISIBILITY:
                columnName = "co_visibility";
                break;
            case WIND_GUST:
                columnName = "fh_windGusts";
                break;
            case WIND:
                columnName = "co_windSpeed";
                break;
            // For types without a case, such as CHANCE_OF_REMAIN_DRY, the result is the localized
            // R.string.add text rather than one of the column names above, and getFromColumnName
            // maps that text to null.
            default:
                columnName = context.getString(R.string.add);
                break;
        }
        return columnName;
    }
}
