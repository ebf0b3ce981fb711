/*
 * Maps a numeric weather code and a day/night flag to an Android drawable resource ID in one of
 * several icon styles. It also maps compass-point strings to wind drawables and icon styles to a
 * sun-and-moon drawable. getWeatherIcon switches on the requested SystemData.IconType and passes
 * the code to one private lookup per style. Each lookup reads a pair of static SparseIntArray
 * tables, one for day and one for night, and falls back to a per-style default when the code has
 * no entry. All tables are private, filled once during class initialization and only read
 * afterwards, so callers need no setup and no particular call order.
 */
package com.dorneno.weatherlove.factory;

import android.util.SparseIntArray;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.struct.SystemData;

import java.util.HashMap;

/**
 * Has only static members and is never instantiated by the methods here; every weather lookup
 * returns either a table entry or a DEFAULT_* constant, so a missing table entry never comes back
 * as 0.
 */
public final class IconFactory {

	/**
	 * Public fallback IDs; the TFS, flat TFS, tick and both clima lookups and getWindIcon return
	 * the matching one when their input has no table entry.
	 */
	public static final int DEFAULT_MOON_ICON = R.drawable.moon_fullmoon;
	public static final int DEFAULT_TICK_ICON = R.drawable.tick_weather_sunny;
	/**
	 * Shared by getTfsIcon and getFlatTfsIcon, so an unknown code in the flat style yields this
	 * non-flat weather_earth drawable rather than a weatherflat_ one.
	 */
	public static final int DEFAULT_TFS_ICON = R.drawable.weather_earth;
	public static final int DEFAULT_CLIMA_DARK_ICON = R.drawable.clima_dark_weather_sunny;
	public static final int DEFAULT_CLIMA_LIGHT_ICON = R.drawable.clima_light_weather_sunny;
	public static final int DEFAULT_PRESSURE_ICON = R.drawable.ic_pressure_steady;
	/**
	 * Returned by getWindIcon for a null string or any string that is not one of the sixteen keys
	 * in windIcons.
	 */
	public static final int DEFAULT_WIND_ICON = R.drawable.compass_n;
	public static final int DEFAULT_MOONACTIVITY_ICON = R.drawable.weather_chanceflurries;

	/**
	 * iconType picks the style, iconCode is the table key and isDayTime selects the day or night
	 * table. Switching on a null iconType throws NullPointerException, so callers must always pass
	 * a value.
	 */
	public static final int getWeatherIcon(final int iconCode, final SystemData.IconType iconType, final boolean isDayTime) {
		int result = R.drawable.weather_earth;
		switch (iconType) {
		case ICON_CLIMA_DARK:
			result = getClimaDarkIcon(iconCode, isDayTime);
			break;
		case ICONFLAT_TFS:
			result = getFlatTfsIcon(iconCode, isDayTime);
			break;
		case ICON_CLIMA_LIGHT:
			result = getClimaLightIcon(iconCode, isDayTime);
			break;
		case ICON_TICK:
			result = getTickIcon(iconCode, isDayTime);
			break;
		// Every IconType not named in a case above, including any value without a dedicated set,
		// is served by the TFS tables.
		default:
			result = getTfsIcon(iconCode, isDayTime);
		}
		return result;

	}

	// At night, codes without a night icon fall back to the day icon.
	private final static int getTfsIcon(final int iconCode, final boolean isDayTime) {
		// Day path: SparseIntArray.get returns 0 for a missing key, so 0 here means no entry and
		// the default stays. Example: code 389 in daytime gives weather_tstorms, and code 999
		// gives weather_earth.
		int result = DEFAULT_TFS_ICON;
		if (isDayTime) {
			int value = tfsDayIcons.get(iconCode);
			if (value != 0) {
				result = value;
			}
		} else {
			// Night path: the night table is tried first, then the day table, and the default is
			// returned only when both miss. Example: 389 has no night entry, so weather_tstorms is
			// returned; 113 hits the night table directly and gives weather_sunny_n.
			int value = tfsNightIcons.get(iconCode);
			if (value == 0) {
				value = tfsDayIcons.get(iconCode);
				if (value == 0) {
					return result;
				}
			}
			result = value;
		}
		return result;
	}

	/**
	 * Same two-step lookup as getTfsIcon, over tfsFlatDayIcons and tfsFlatNightIcons. A miss in
	 * both returns DEFAULT_TFS_ICON, the same fallback the non-flat style uses. Example: code 119
	 * at night has no flat night entry and yields weatherflat_cloudy.
	 */
	private final static int getFlatTfsIcon(final int iconCode, final boolean isDayTime) {
		int result = DEFAULT_TFS_ICON;
		if (isDayTime) {
			int value = tfsFlatDayIcons.get(iconCode);
			if (value != 0) {
				result = value;
			}
		} else {
			int value = tfsFlatNightIcons.get(iconCode);
			if (value == 0) {
				value = tfsFlatDayIcons.get(iconCode);
				if (value == 0) {
					return result;
				}
			}
			result = value;
		}
		return result;
	}

	/**
	 * Same day/night lookup as getTfsIcon, over the tick tables, with DEFAULT_TICK_ICON as the
	 * fallback. Example: code 122 at night is missing from tickNightIcons and so returns
	 * tick_weather_cloudy from the day table.
	 */
	private final static int getTickIcon(final int iconCode, final boolean isDayTime) {
		int result = DEFAULT_TICK_ICON;
		if (isDayTime) {
			int value = tickDayIcons.get(iconCode);
			if (value != 0) {
				result = value;
			}
		} else {
			int value = tickNightIcons.get(iconCode);
			if (value == 0) {
				value = tickDayIcons.get(iconCode);
				if (value == 0) {
					return result;
				}
			}
			result = value;
		}
		return result;
	}

	/**
	 * Same day/night lookup over the clima light tables, falling back to DEFAULT_CLIMA_LIGHT_ICON.
	 * Example: code 116 at night is found in climaLightNightIcons and returns
	 * clima_light_weather_mostlysunny_n without consulting the day table.
	 */
	private final static int getClimaLightIcon(final int iconCode, final boolean isDayTime) {

		int result = DEFAULT_CLIMA_LIGHT_ICON;
		if (isDayTime) {
			int value = climaLightDayIcons.get(iconCode);
			if (value != 0) {
				result = value;
			}
		} else {
			int value = climaLightNightIcons.get(iconCode);
			if (value == 0) {
				value = climaLightDayIcons.get(iconCode);
				if (value == 0) {
					return result;
				}
			}
			result = value;
		}

		return result;
	}

	/**
	 * Same day/night lookup over the clima dark tables, falling back to DEFAULT_CLIMA_DARK_ICON.
	 * Example: code 500 in daytime misses climaDarkDayIcons and returns clima_dark_weather_sunny.
	 */
	private final static int getClimaDarkIcon(final int iconCode, final boolean isDayTime) {

		int result = DEFAULT_CLIMA_DARK_ICON;
		if (isDayTime) {
			int value = climaDarkDayIcons.get(iconCode);
			if (value != 0) {
				result = value;
			}
		} else {
			int value = climaDarkNightIcons.get(iconCode);
			if (value == 0) {
				value = climaDarkDayIcons.get(iconCode);
				if (value == 0) {
					return result;
				}
			}
			result = value;
		}

		return result;
	}

	/**
	 * Matching is exact and case-sensitive, so "ne" or " NE" miss and get DEFAULT_WIND_ICON.
	 * Checking containsKey before get keeps a null Integer from being unboxed into int, which
	 * would throw NullPointerException. A null wind is not a key, so it also gets the default.
	 * Example: "SW" returns compass_ne.
	 */
	public static final int getWindIcon(final String wind) {
		int result = DEFAULT_WIND_ICON;
		if (windIcons.containsKey(wind)) {
			result = windIcons.get(wind);
		}
		return result;
	}

	/**
	 * ICON_CLIMA_LIGHT and ICON_TICK each get their own sun-and-moon drawable, and every other
	 * type, ICON_CLIMA_DARK and ICONFLAT_TFS among them, gets the clima dark one. A null iconType
	 * throws NullPointerException at the switch.
	 */
	public static final int getMoonActivityIcon(final SystemData.IconType iconType) {
		int result = R.drawable.clima_dark_weather_sunmoon;
		switch (iconType) {
		case ICON_CLIMA_LIGHT:
			result = R.drawable.clima_light_weather_sunmoon;
			break;
		case ICON_TICK:
			result = R.drawable.tick_weather_sunmoon;
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Day table for the default style, with 48 codes, filled by the instance initializer of an
	 * anonymous SparseIntArray subclass. SparseIntArray keeps its keys sorted and uses binary
	 * search, so the descending insertion order here has no effect on lookups. A repeated put for
	 * the same code would replace the earlier value. Several codes share a drawable; for example,
	 * 359 and 356 both give weather_rain.
	 */
	private static final SparseIntArray tfsDayIcons = new SparseIntArray() {
		{
			put(395, R.drawable.weather_snow);
			put(392, R.drawable.weather_chanceflurries);
			put(389, R.drawable.weather_tstorms);
			put(386, R.drawable.weather_chancetstorms);
			put(377, R.drawable.weather_sleet);
			put(374, R.drawable.weather_chancesleet);
			put(371, R.drawable.weather_snow);
			put(368, R.drawable.weather_chancesnow);
			put(365, R.drawable.weather_sleet);
			put(362, R.drawable.weather_chancesleet);
			put(359, R.drawable.weather_rain);
			put(356, R.drawable.weather_rain);
			put(353, R.drawable.weather_lightrain);
			put(350, R.drawable.weather_sleet);
			put(338, R.drawable.weather_snow);
			put(335, R.drawable.weather_snow);
			put(332, R.drawable.weather_snow);
			put(329, R.drawable.weather_chancesnow);
			put(326, R.drawable.weather_flurries);
			put(323, R.drawable.weather_chanceflurries);
			put(320, R.drawable.weather_sleet);
			put(317, R.drawable.weather_chancesleet);
			put(314, R.drawable.weather_sleet);
			put(311, R.drawable.weather_chancesleet);
			put(308, R.drawable.weather_rain);
			put(305, R.drawable.weather_chancerain);
			put(302, R.drawable.weather_rain);
			put(299, R.drawable.weather_chancerain);
			put(296, R.drawable.weather_lightrain);
			put(293, R.drawable.weather_chancerain);
			put(284, R.drawable.weather_sleet);
			put(281, R.drawable.weather_sleet);
			put(266, R.drawable.weather_chancerain);
			put(263, R.drawable.weather_chancerain);
			put(260, R.drawable.weather_fog);
			put(248, R.drawable.weather_fog);
			put(230, R.drawable.weather_snow);
			put(227, R.drawable.weather_chancesnow);
			put(200, R.drawable.weather_chancetstorms);
			put(185, R.drawable.weather_chancesleet);
			put(182, R.drawable.weather_chancesleet);
			put(179, R.drawable.weather_chancesleet);
			put(176, R.drawable.weather_chancerain);
			put(143, R.drawable.weather_fog);
			put(122, R.drawable.weather_cloudy);
			put(119, R.drawable.weather_cloudy);
			put(116, R.drawable.weather_mostlysunny);
			put(113, R.drawable.weather_sunny);
		}
	};

	/**
	 * Holds 22 codes, each of which also appears in tfsDayIcons. Codes absent here still resolve
	 * at night through the day-table fallback in getTfsIcon. Example: 143 is not listed, so at
	 * night it returns weather_fog.
	 */
	private static final SparseIntArray tfsNightIcons = new SparseIntArray() {

		{
			put(392, R.drawable.weather_chanceflurries_n);
			put(386, R.drawable.weather_chancetstorms_n);
			put(374, R.drawable.weather_chancesleet_n);
			put(368, R.drawable.weather_chancesnow_n);
			put(362, R.drawable.weather_chancesleet_n);
			put(329, R.drawable.weather_chancesnow_n);
			put(323, R.drawable.weather_chanceflurries_n);
			put(317, R.drawable.weather_chancesleet_n);
			put(311, R.drawable.weather_chancesleet_n);
			put(305, R.drawable.weather_chancerain_n);
			put(299, R.drawable.weather_chancerain_n);
			put(293, R.drawable.weather_chancerain_n);
			put(266, R.drawable.weather_chancerain_n);
			put(263, R.drawable.weather_chancerain_n);
			put(227, R.drawable.weather_chancesnow_n);
			put(200, R.drawable.weather_chancetstorms_n);
			put(185, R.drawable.weather_chancesleet_n);
			put(182, R.drawable.weather_chancesleet_n);
			put(179, R.drawable.weather_chancesleet_n);
			put(176, R.drawable.weather_chancerain_n);
			put(116, R.drawable.weather_mostlysunny_n);
			put(113, R.drawable.weather_sunny_n);
		}
	};

	/**
	 * Flat day table with the same 48 keys and the same grouping of shared drawables as
	 * tfsDayIcons. The day tables of all styles list the same codes, so adding a code to one style
	 * without the others makes those other styles return their default for it.
	 */
	private static final SparseIntArray tfsFlatDayIcons = new SparseIntArray() {
		{
			put(395, R.drawable.weatherflat_snow);
			put(392, R.drawable.weatherflat_chanceflurries);
			put(389, R.drawable.weatherflat_tstorms);
			put(386, R.drawable.weatherflat_chancetstorms);
			put(377, R.drawable.weatherflat_sleet);
			put(374, R.drawable.weatherflat_chancesleet);
			put(371, R.drawable.weatherflat_snow);
			put(368, R.drawable.weatherflat_chancesnow);
			put(365, R.drawable.weatherflat_sleet);
			put(362, R.drawable.weatherflat_chancesleet);
			put(359, R.drawable.weatherflat_rain);
			put(356, R.drawable.weatherflat_rain);
			put(353, R.drawable.weatherflat_lightrain);
			put(350, R.drawable.weatherflat_sleet);
			put(338, R.drawable.weatherflat_snow);
			put(335, R.drawable.weatherflat_snow);
			put(332, R.drawable.weatherflat_snow);
			put(329, R.drawable.weatherflat_chancesnow);
			put(326, R.drawable.weatherflat_flurries);
			put(323, R.drawable.weatherflat_chanceflurries);
			put(320, R.drawable.weatherflat_sleet);
			put(317, R.drawable.weatherflat_chancesleet);
			put(314, R.drawable.weatherflat_sleet);
			put(311, R.drawable.weatherflat_chancesleet);
			put(308, R.drawable.weatherflat_rain);
			put(305, R.drawable.weatherflat_chancerain);
			put(302, R.drawable.weatherflat_rain);
			put(299, R.drawable.weatherflat_chancerain);
			put(296, R.drawable.weatherflat_lightrain);
			put(293, R.drawable.weatherflat_chancerain);
			put(284, R.drawable.weatherflat_sleet);
			put(281, R.drawable.weatherflat_sleet);
			put(266, R.drawable.weatherflat_chancerain);
			put(263, R.drawable.weatherflat_chancerain);
			put(260, R.drawable.weatherflat_fog);
			put(248, R.drawable.weatherflat_fog);
			put(230, R.drawable.weatherflat_snow);
			put(227, R.drawable.weatherflat_chancesnow);
			put(200, R.drawable.weatherflat_chancetstorms);
			put(185, R.drawable.weatherflat_chancesleet);
			put(182, R.drawable.weatherflat_chancesleet);
			put(179, R.drawable.weatherflat_chancesleet);
			put(176, R.drawable.weatherflat_chancerain);
			put(143, R.drawable.weatherflat_fog);
			put(122, R.drawable.weatherflat_cloudy);
			put(119, R.drawable.weatherflat_cloudy);
			put(116, R.drawable.weatherflat_mostlysunny);
			put(113, R.drawable.weatherflat_sunny);
		}
	};

	/**
	 * Same 22 night keys as tfsNightIcons; any other code falls back to tfsFlatDayIcons in
	 * getFlatTfsIcon.
	 */
	private static final SparseIntArray tfsFlatNightIcons = new SparseIntArray() {

		{
			put(392, R.drawable.weatherflat_chanceflurries_n);
			put(386, R.drawable.weatherflat_chancetstorms_n);
			put(374, R.drawable.weatherflat_chancesleet_n);
			put(368, R.drawable.weatherflat_chancesnow_n);
			put(362, R.drawable.weatherflat_chancesleet_n);
			put(329, R.drawable.weatherflat_chancesnow_n);
			put(323, R.drawable.weatherflat_chanceflurries_n);
			put(317, R.drawable.weatherflat_chancesleet_n);
			put(311, R.drawable.weatherflat_chancesleet_n);
			put(305, R.drawable.weatherflat_chancerain_n);
			put(299, R.drawable.weatherflat_chancerain_n);
			put(293, R.drawable.weatherflat_chancerain_n);
			put(266, R.drawable.weatherflat_chancerain_n);
			put(263, R.drawable.weatherflat_chancerain_n);
			put(227, R.drawable.weatherflat_chancesnow_n);
			put(200, R.drawable.weatherflat_chancetstorms_n);
			put(185, R.drawable.weatherflat_chancesleet_n);
			put(182, R.drawable.weatherflat_chancesleet_n);
			put(179, R.drawable.weatherflat_chancesleet_n);
			put(176, R.drawable.weatherflat_chancerain_n);
			put(116, R.drawable.weatherflat_mostlysunny_n);
			put(113, R.drawable.weatherflat_sunny_n);
		}
	};

	/**
	 * Clima dark day table, holding the same 48 keys as the other day tables. getClimaDarkIcon
	 * also reads it as the night fallback.
	 */
	private static final SparseIntArray climaDarkDayIcons = new SparseIntArray() {
		{
			put(395, R.drawable.clima_dark_weather_snow);
			put(392, R.drawable.clima_dark_weather_chanceflurries);
			put(389, R.drawable.clima_dark_weather_tstorms);
			put(386, R.drawable.clima_dark_weather_chancetstorms);
			put(377, R.drawable.clima_dark_weather_sleet);
			put(374, R.drawable.clima_dark_weather_chancesleet);
			put(371, R.drawable.clima_dark_weather_snow);
			put(368, R.drawable.clima_dark_weather_chancesnow);
			put(365, R.drawable.clima_dark_weather_sleet);
			put(362, R.drawable.clima_dark_weather_chancesleet);
			put(359, R.drawable.clima_dark_weather_rain);
			put(356, R.drawable.clima_dark_weather_rain);
			put(353, R.drawable.clima_dark_weather_lightrain);
			put(350, R.drawable.clima_dark_weather_sleet);
			put(338, R.drawable.clima_dark_weather_snow);
			put(335, R.drawable.clima_dark_weather_snow);
			put(332, R.drawable.clima_dark_weather_snow);
			put(329, R.drawable.clima_dark_weather_chancesnow);
			put(326, R.drawable.clima_dark_weather_flurries);
			put(323, R.drawable.clima_dark_weather_chanceflurries);
			put(320, R.drawable.clima_dark_weather_sleet);
			put(317, R.drawable.clima_dark_weather_chancesleet);
			put(314, R.drawable.clima_dark_weather_sleet);
			put(311, R.drawable.clima_dark_weather_chancesleet);
			put(308, R.drawable.clima_dark_weather_rain);
			put(305, R.drawable.clima_dark_weather_chancerain);
			put(302, R.drawable.clima_dark_weather_rain);
			put(299, R.drawable.clima_dark_weather_chancerain);
			put(296, R.drawable.clima_dark_weather_lightrain);
			put(293, R.drawable.clima_dark_weather_chancerain);
			put(284, R.drawable.clima_dark_weather_sleet);
			put(281, R.drawable.clima_dark_weather_sleet);
			put(266, R.drawable.clima_dark_weather_chancerain);
			put(263, R.drawable.clima_dark_weather_chancerain);
			put(260, R.drawable.clima_dark_weather_fog);
			put(248, R.drawable.clima_dark_weather_fog);
			put(230, R.drawable.clima_dark_weather_snow);
			put(227, R.drawable.clima_dark_weather_chancesnow);
			put(200, R.drawable.clima_dark_weather_chancetstorms);
			put(185, R.drawable.clima_dark_weather_chancesleet);
			put(182, R.drawable.clima_dark_weather_chancesleet);
			put(179, R.drawable.clima_dark_weather_chancesleet);
			put(176, R.drawable.clima_dark_weather_chancerain);
			put(143, R.drawable.clima_dark_weather_fog);
			put(122, R.drawable.clima_dark_weather_cloudy);
			put(119, R.drawable.clima_dark_weather_cloudy);
			put(116, R.drawable.clima_dark_weather_mostlysunny);
			put(113, R.drawable.clima_dark_weather_sunny);
		}
	};

	/**
	 * 22 night entries, matching the keys of the other night tables; codes missing here are
	 * resolved through climaDarkDayIcons.
	 */
	private static final SparseIntArray climaDarkNightIcons = new SparseIntArray() {

		{
			put(392, R.drawable.clima_dark_weather_chanceflurries_n);
			put(386, R.drawable.clima_dark_weather_chancetstorms_n);
			put(374, R.drawable.clima_dark_weather_chancesleet_n);
			put(368, R.drawable.clima_dark_weather_chancesnow_n);
			put(362, R.drawable.clima_dark_weather_chancesleet_n);
			put(329, R.drawable.clima_dark_weather_chancesnow_n);
			put(323, R.drawable.clima_dark_weather_chanceflurries_n);
			put(317, R.drawable.clima_dark_weather_chancesleet_n);
			put(311, R.drawable.clima_dark_weather_chancesleet_n);
			put(305, R.drawable.clima_dark_weather_chancerain_n);
			put(299, R.drawable.clima_dark_weather_chancerain_n);
			put(293, R.drawable.clima_dark_weather_chancerain_n);
			put(266, R.drawable.clima_dark_weather_chancerain_n);
			put(263, R.drawable.clima_dark_weather_chancerain_n);
			put(227, R.drawable.clima_dark_weather_chancesnow_n);
			put(200, R.drawable.clima_dark_weather_chancetstorms_n);
			put(185, R.drawable.clima_dark_weather_chancesleet_n);
			put(182, R.drawable.clima_dark_weather_chancesleet_n);
			put(179, R.drawable.clima_dark_weather_chancesleet_n);
			put(176, R.drawable.clima_dark_weather_chancerain_n);
			put(116, R.drawable.clima_dark_weather_mostlysunny_n);
			put(113, R.drawable.clima_dark_weather_sunny_n);

		}
	};

	/**
	 * Clima light day table with the same 48 keys; getClimaLightIcon reads it for daytime and as
	 * the night fallback.
	 */
	private static final SparseIntArray climaLightDayIcons = new SparseIntArray() {
		{
			put(395, R.drawable.clima_light_weather_snow);
			put(392, R.drawable.clima_light_weather_chanceflurries);
			put(389, R.drawable.clima_light_weather_tstorms);
			put(386, R.drawable.clima_light_weather_chancetstorms);
			put(377, R.drawable.clima_light_weather_sleet);
			put(374, R.drawable.clima_light_weather_chancesleet);
			put(371, R.drawable.clima_light_weather_snow);
			put(368, R.drawable.clima_light_weather_chancesnow);
			put(365, R.drawable.clima_light_weather_sleet);
			put(362, R.drawable.clima_light_weather_chancesleet);
			put(359, R.drawable.clima_light_weather_rain);
			put(356, R.drawable.clima_light_weather_rain);
			put(353, R.drawable.clima_light_weather_lightrain);
			put(350, R.drawable.clima_light_weather_sleet);
			put(338, R.drawable.clima_light_weather_snow);
			put(335, R.drawable.clima_light_weather_snow);
			put(332, R.drawable.clima_light_weather_snow);
			put(329, R.drawable.clima_light_weather_chancesnow);
			put(326, R.drawable.clima_light_weather_flurries);
			put(323, R.drawable.clima_light_weather_chanceflurries);
			put(320, R.drawable.clima_light_weather_sleet);
			put(317, R.drawable.clima_light_weather_chancesleet);
			put(314, R.drawable.clima_light_weather_sleet);
			put(311, R.drawable.clima_light_weather_chancesleet);
			put(308, R.drawable.clima_light_weather_rain);
			put(305, R.drawable.clima_light_weather_chancerain);
			put(302, R.drawable.clima_light_weather_rain);
			put(299, R.drawable.clima_light_weather_chancerain);
			put(296, R.drawable.clima_light_weather_lightrain);
			put(293, R.drawable.clima_light_weather_chancerain);
			put(284, R.drawable.clima_light_weather_sleet);
			put(281, R.drawable.clima_light_weather_sleet);
			put(266, R.drawable.clima_light_weather_chancerain);
			put(263, R.drawable.clima_light_weather_chancerain);
			put(260, R.drawable.clima_light_weather_fog);
			put(248, R.drawable.clima_light_weather_fog);
			put(230, R.drawable.clima_light_weather_snow);
			put(227, R.drawable.clima_light_weather_chancesnow);
			put(200, R.drawable.clima_light_weather_chancetstorms);
			put(185, R.drawable.clima_light_weather_chancesleet);
			put(182, R.drawable.clima_light_weather_chancesleet);
			put(179, R.drawable.clima_light_weather_chancesleet);
			put(176, R.drawable.clima_light_weather_chancerain);
			put(143, R.drawable.clima_light_weather_fog);
			put(122, R.drawable.clima_light_weather_cloudy);
			put(119, R.drawable.clima_light_weather_cloudy);
			put(116, R.drawable.clima_light_weather_mostlysunny);
			put(113, R.drawable.clima_light_weather_sunny);
		}
	};

	/**
	 * 22 night entries; codes missing here are resolved through climaLightDayIcons in
	 * getClimaLightIcon.
	 */
	private static final SparseIntArray climaLightNightIcons = new SparseIntArray() {

		{
			put(392, R.drawable.clima_light_weather_chanceflurries_n);
			put(386, R.drawable.clima_light_weather_chancetstorms_n);
			put(374, R.drawable.clima_light_weather_chancesleet_n);
			put(368, R.drawable.clima_light_weather_chancesnow_n);
			put(362, R.drawable.clima_light_weather_chancesleet_n);
			put(329, R.drawable.clima_light_weather_chancesnow_n);
			put(323, R.drawable.clima_light_weather_chanceflurries_n);
			put(317, R.drawable.clima_light_weather_chancesleet_n);
			put(311, R.drawable.clima_light_weather_chancesleet_n);
			put(305, R.drawable.clima_light_weather_chancerain_n);
			put(299, R.drawable.clima_light_weather_chancerain_n);
			put(293, R.drawable.clima_light_weather_chancerain_n);
			put(266, R.drawable.clima_light_weather_chancerain_n);
			put(263, R.drawable.clima_light_weather_chancerain_n);
			put(227, R.drawable.clima_light_weather_chancesnow_n);
			put(200, R.drawable.clima_light_weather_chancetstorms_n);
			put(185, R.drawable.clima_light_weather_chancesleet_n);
			put(182, R.drawable.clima_light_weather_chancesleet_n);
			put(179, R.drawable.clima_light_weather_chancesleet_n);
			put(176, R.drawable.clima_light_weather_chancerain_n);
			put(116, R.drawable.clima_light_weather_mostlysunny_n);
			put(113, R.drawable.clima_light_weather_sunny_n);

		}
	};

	/**
	 * Tick day table with the same 48 keys; getTickIcon reads it for daytime and when
	 * tickNightIcons has no entry.
	 */
	private static final SparseIntArray tickDayIcons = new SparseIntArray() {
		{
			put(395, R.drawable.tick_weather_snow);
			put(392, R.drawable.tick_weather_chanceflurries);
			put(389, R.drawable.tick_weather_tstorms);
			put(386, R.drawable.tick_weather_chancetstorms);
			put(377, R.drawable.tick_weather_sleet);
			put(374, R.drawable.tick_weather_chancesleet);
			put(371, R.drawable.tick_weather_snow);
			put(368, R.drawable.tick_weather_chancesnow);
			put(365, R.drawable.tick_weather_sleet);
			put(362, R.drawable.tick_weather_chancesleet);
			put(359, R.drawable.tick_weather_rain);
			put(356, R.drawable.tick_weather_rain);
			put(353, R.drawable.tick_weather_lightrain);
			put(350, R.drawable.tick_weather_sleet);
			put(338, R.drawable.tick_weather_snow);
			put(335, R.drawable.tick_weather_snow);
			put(332, R.drawable.tick_weather_snow);
			put(329, R.drawable.tick_weather_chancesnow);
			put(326, R.drawable.tick_weather_flurries);
			put(323, R.drawable.tick_weather_chanceflurries);
			put(320, R.drawable.tick_weather_sleet);
			put(317, R.drawable.tick_weather_chancesleet);
			put(314, R.drawable.tick_weather_sleet);
			put(311, R.drawable.tick_weather_chancesleet);
			put(308, R.drawable.tick_weather_rain);
			put(305, R.drawable.tick_weather_chancerain);
			put(302, R.drawable.tick_weather_rain);
			put(299, R.drawable.tick_weather_chancerain);
			put(296, R.drawable.tick_weather_lightrain);
			put(293, R.drawable.tick_weather_chancerain);
			put(284, R.drawable.tick_weather_sleet);
			put(281, R.drawable.tick_weather_sleet);
			put(266, R.drawable.tick_weather_chancerain);
			put(263, R.drawable.tick_weather_chancerain);
			put(260, R.drawable.tick_weather_fog);
			put(248, R.drawable.tick_weather_fog);
			put(230, R.drawable.tick_weather_snow);
			put(227, R.drawable.tick_weather_chancesnow);
			put(200, R.drawable.tick_weather_chancetstorms);
			put(185, R.drawable.tick_weather_chancesleet);
			put(182, R.drawable.tick_weather_chancesleet);
			put(179, R.drawable.tick_weather_chancesleet);
			put(176, R.drawable.tick_weather_chancerain);
			put(143, R.drawable.tick_weather_fog);
			put(122, R.drawable.tick_weather_cloudy);
			put(119, R.drawable.tick_weather_cloudy);
			put(116, R.drawable.tick_weather_mostlysunny);
			put(113, R.drawable.tick_weather_sunny);
		}
	};

	/**
	 * 22 night entries with the same keys as the other night tables; every other code falls back
	 * to tickDayIcons in getTickIcon.
	 */
	private static final SparseIntArray tickNightIcons = new SparseIntArray() {

		{
			put(392, R.drawable.tick_weather_chanceflurries_n);
			put(386, R.drawable.tick_weather_chancetstorms_n);
			put(374, R.drawable.tick_weather_chancesleet_n);
			put(368, R.drawable.tick_weather_chancesnow_n);
			put(362, R.drawable.tick_weather_chancesleet_n);
			put(329, R.drawable.tick_weather_chancesnow_n);
			put(323, R.drawable.tick_weather_chanceflurries_n);
			put(317, R.drawable.tick_weather_chancesleet_n);
			put(311, R.drawable.tick_weather_chancesleet_n);
			put(305, R.drawable.tick_weather_chancerain_n);
			put(299, R.drawable.tick_weather_chancerain_n);
			put(293, R.drawable.tick_weather_chancerain_n);
			put(266, R.drawable.tick_weather_chancerain_n);
			put(263, R.drawable.tick_weather_chancerain_n);
			put(227, R.drawable.tick_weather_chancesnow_n);
			put(200, R.drawable.tick_weather_chancetstorms_n);
			put(185, R.drawable.tick_weather_chancesleet_n);
			put(182, R.drawable.tick_weather_chancesleet_n);
			put(179, R.drawable.tick_weather_chancesleet_n);
			put(176, R.drawable.tick_weather_chancerain_n);
			put(116, R.drawable.tick_weather_mostlysunny_n);
			put(113, R.drawable.tick_weather_sunny_n);
		}
	};

	// Each direction maps to the compass icon of the opposite direction.
	private static final HashMap<String, Integer> windIcons = new HashMap<String, Integer>() {
		// HashMap is Serializable, so this anonymous subclass declares its own serialVersionUID.
		private static final long serialVersionUID = 1L;
		{

			// Keys are the sixteen upper-case compass points; getWindIcon does no normalisation.
			// Example: "N" gives compass_s and "ENE" gives compass_wsw.
			put("N", R.drawable.compass_s);
			put("NNE", R.drawable.compass_ssw);
			put("NE", R.drawable.compass_sw);
			put("ENE", R.drawable.compass_wsw);
			put("E", R.drawable.compass_w);
			put("ESE", R.drawable.compass_wnw);
			put("SE", R.drawable.compass_nw);
			put("SSE", R.drawable.compass_nnw);
			put("S", R.drawable.compass_n);
			put("SSW", R.drawable.compass_nne);
			put("SW", R.drawable.compass_ne);
			put("WSW", R.drawable.compass_ene);
			put("W", R.drawable.compass_e);
			put("WNW", R.drawable.compass_ese);
			put("NW", R.drawable.compass_se);
			put("NNW", R.drawable.compass_sse);
		}
	};

}
