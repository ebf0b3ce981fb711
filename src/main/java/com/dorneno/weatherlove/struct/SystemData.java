/*
 * Wraps the app's default SharedPreferences so callers read and write settings through typed
 * getters and setters instead of raw keys. Every key and most defaults come from string resources,
 * resolved through the Context passed to the constructor. Stored strings are matched against
 * further resource strings to pick enum constants or theme style ids. The private getPrefs
 * overloads choose getInt, getString or getBoolean by the type of the default, so each key must be
 * read with the type it was written with. Static helpers format dates, name weekdays and compute
 * calendar times from epoch milliseconds.
 */
package com.dorneno.weatherlove.struct;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.dorneno.weatherlove.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class SystemData implements Serializable {

	private static final long serialVersionUID = 1L;
	private Context context;
	private SharedPreferences prefs;

	/**
	 * Keeps the Context for resource lookups and opens the default preferences once. Every
	 * accessor below reads from and writes to this one SharedPreferences instance.
	 */
	public SystemData(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public AppVersionType getAppVersion() {
		boolean isAppVersionPlus = false;
		return isAppVersionPlus ? AppVersionType.PLUS : AppVersionType.FREE;
	}

	/**
	 * Turns a stored enum name back into a constant with Enum.valueOf. A missing key gives
	 * defaultValue, but a stored string that names no constant makes valueOf throw
	 * IllegalArgumentException.
	 */
	public ForecastDataType getForecastDataType(String key, ForecastDataType defaultValue) {
		String value = getPrefs(key, null);
		return value != null ? ForecastDataType.valueOf(ForecastDataType.class, value) : defaultValue;
	}

	/**
	 * The argument is first compared to the five forecast-choice key resources and is then used
	 * itself as the preference key, with a separate default for each choice. For example, the
	 * choice-2 key with nothing stored yields CHANCE_OF_THUNDER. Any other string returns WIND
	 * without reading preferences.
	 */
	public ForecastDataType getForecastDataType(String optionNumber) {
		if (getString(R.string.prefs_key_forecast_choice_1).equals(optionNumber)) {
			return getForecastDataType(optionNumber, ForecastDataType.PRECIPITATION);
		} else if (getString(R.string.prefs_key_forecast_choice_2).equals(optionNumber)) {
			return getForecastDataType(optionNumber, ForecastDataType.CHANCE_OF_THUNDER);
		} else if (getString(R.string.prefs_key_forecast_choice_3).equals(optionNumber)) {
			return getForecastDataType(optionNumber, ForecastDataType.CHANCE_OF_SUNSHINE);
		} else if (getString(R.string.prefs_key_forecast_choice_4).equals(optionNumber)) {
			return getForecastDataType(optionNumber, ForecastDataType.WIND_GUST);
		} else if (getString(R.string.prefs_key_forecast_choice_5).equals(optionNumber)) {
			return getForecastDataType(optionNumber, ForecastDataType.HUMIDITY);
		} else {
			return ForecastDataType.WIND;
		}
	}

	/**
	 * Stores the constant's name() so that getForecastDataType can restore it with valueOf. commit
	 * writes synchronously, and its success flag is returned to the caller.
	 */
	public boolean setForecastDataType(String optionNumber, ForecastDataType value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(optionNumber, value.name());
		return editor.commit();
	}

	/**
	 * Compares the stored font string against seven resource values in turn. A missing key yields
	 * the light value and so LIGHT, while a stored string matching none of them falls through to
	 * THIN.
	 */
	public FontType getFontType(int productCode) {
		String fontLight = getString(R.string.prefs_value_font_light);
		String fontRegular = getString(R.string.prefs_value_font_regular);
		String fontBold = getString(R.string.prefs_value_font_bold);
		String fontCondensed  = getString(R.string.prefs_value_font_condensed);
		String fontSlab = getString(R.string.prefs_value_font_slab);
		String fontCondensedBold = getString(R.string.prefs_value_font_condensed_bold);
		String fontMedium = getString(R.string.prefs_value_font_medium);
		String font = getPrefs(getString(R.string.prefs_key_font), fontLight);
		return font.equals(fontLight) ? FontType.LIGHT :
			font.equals(fontBold) ? FontType.BOLD :
				font.equals(fontCondensedBold) ? FontType.CONDENSED_BOLD :
					font.equals(fontMedium) ? FontType.MEDIUM :
						font.equals(fontCondensed) ? FontType.CONDENSED :
							font.equals(fontRegular) ? FontType.REGULAR :
								font.equals(fontSlab) ? FontType.SLAB :
									FontType.THIN;
	}

	public void setWeatherGeolocation(boolean usesGeolocation){
		prefs.edit().putBoolean(getString(R.string.prefs_key_weather_geolocation), usesGeolocation).commit();
	}

	public void setMarineGeolocation(boolean usesGeolocation){
		prefs.edit().putBoolean(getString(R.string.prefs_key_marine_geolocation), usesGeolocation).commit();
	}

	/**
	 * Defaults to true when nothing is stored, whereas the marine flag below defaults to false.
	 */
	public boolean isWeatherGelolocationUsed() {
		return prefs.getBoolean(getString(R.string.prefs_key_weather_geolocation), true);
	}

	public boolean isMarineGelolocationUsed() {
		return prefs.getBoolean(getString(R.string.prefs_key_marine_geolocation), false);
	}

	/**
	 * Only the light value picks the light style. The dark default and every other stored value
	 * map to the base theme, including the light-with-dark-action-bar, translucent and dynamic
	 * values written by setTheme.
	 */
	public int getTheme() {
		String defaultTheme = getString(R.string.prefs_value_theme_tfs_dark);
		String themeLight = getString(R.string.prefs_value_theme_tfs_light);
		String themeLightDarkActionBar = getString(R.string.prefs_value_theme_tfs_light_dark_actionbar);

		String theme = getPrefs(getString(R.string.prefs_key_theme), defaultTheme);
		String themeDynamic = getString(R.string.prefs_value_theme_tfs_dynamic);
		return theme.equals(themeLight) ? R.style.WeatherLove_Theme_Light : R.style.WeatherLove_Theme;
	}

	/**
	 * Derived from getTheme, so it is true only when the stored value is the light one.
	 */
	public boolean isThemeLight() {
		return getTheme() == R.style.WeatherLove_Theme_Light;
	}

	/**
	 * Checks the raw stored string rather than getTheme, because getTheme maps the dynamic value
	 * to the base style and cannot tell the two apart.
	 */
	public boolean isThemeDynamic() {
		return getPrefs(getString(R.string.prefs_key_theme), getString(R.string.prefs_value_theme_tfs_dark))
				.equals(getString(R.string.prefs_value_theme_tfs_dynamic));
	}

	public void setTheme(ThemeType themeType) {
		SharedPreferences.Editor editor = prefs.edit();
		String key = getString(R.string.prefs_key_theme);
		// Each ThemeType writes its own resource string. DEFAULT has no case, so it takes the
		// default branch and stores the dark value.
		switch (themeType) {
		case LIGHT:
			editor.putString(key, getString(R.string.prefs_value_theme_tfs_light));
			break;
		case LIGHT_DARK_ACTIONBAR:
			editor.putString(key, getString(R.string.prefs_value_theme_tfs_light_dark_actionbar));
			break;
		case TRANSLUSENT:
			editor.putString(key, getString(R.string.prefs_value_theme_tfs_translucent));
			break;
		case DYNAMIC:
			editor.putString(key, getString(R.string.prefs_value_theme_tfs_dynamic));
			break;
		default:
			editor.putString(key, getString(R.string.prefs_value_theme_tfs_dark));
			break;
		}
		editor.commit();
	}

	public String getJellyBeanClock() {
		return getPrefs(getString(R.string.prefs_key_clock_font_jelly_bean), getString(R.string.prefs_value_clock_font_jelly_bean));
	}

	/**
	 * The default comes from a string resource parsed with Boolean.parseBoolean. That gives true
	 * only for "true" in any letter case, so any other resource text makes the default false.
	 */
	public boolean isLocalTimeUsed() {
		return getPrefs(getString(R.string.prefs_key_local_time), Boolean.parseBoolean(getString(R.string.prefs_value_local_time_default)));
	}

	/**
	 * The stored flag is the inverse of the result. For example, set12hourFormat(true) stores
	 * false, and this method then returns !false, which is true; the default resource is inverted
	 * the same way.
	 */
	public boolean is12HourFormat() {
		return ! getPrefs(getString(R.string.prefs_key_hour_format), Boolean.parseBoolean(getString(R.string.prefs_value_hour_format_default)));
	}

	public boolean isHourWithoutZero() {
		return getPrefs(getString(R.string.prefs_key_hour_without_zero), Boolean.parseBoolean(getString(R.string.prefs_value_hour_without_zero_default)));
	}

	public String getDateFormat() {
		return getPrefs(getString(R.string.prefs_key_date_format), getString(R.string.prefs_value_date_format_default));
	}

	/**
	 * Choices 1 to 5 each read their own key with their own default; for example, choice 1 with
	 * nothing stored gives PRESSURE. Any other choice returns null, and a stored name that is not
	 * a constant makes valueOf throw.
	 */
	public ForecastDataType getForecastData(int choice) {
		ForecastDataType type;
		switch (choice) {
		case 5:
			type = ForecastDataType.valueOf(getPrefs(getString(R.string.prefs_key_forecast_data_5),
					ForecastDataType.HUMIDITY.name()));
			break;
		case 4:
			type = ForecastDataType.valueOf(getPrefs(getString(R.string.prefs_key_forecast_data_4),
					ForecastDataType.CHANCE_OF_OVERCAST.name()));
			break;
		case 3:
			type = ForecastDataType.valueOf(getPrefs(getString(R.string.prefs_key_forecast_data_3),
					ForecastDataType.CHANCE_OF_SUNSHINE.name()));
			break;
		case 2:
			type = ForecastDataType.valueOf(getPrefs(getString(R.string.prefs_key_forecast_data_2),
					ForecastDataType.CHANCE_OF_RAIN.name()));
			break;
		case 1:
			type = ForecastDataType.valueOf(getPrefs(getString(R.string.prefs_key_forecast_data_1),
					ForecastDataType.PRESSURE.name()));
			break;
		default:
			type = null;
			break;
		}
		return type;
	}

	public String getSystemDate(long date) {
		return getDate(context, getDateFormat(), date);
	}

	/**
	 * When the pattern equals the default-format resource value, it serves as a marker for the
	 * device's locale date format. Any other string is applied as a DateFormat.format pattern to
	 * the epoch milliseconds.
	 */
	public static final String getDate(Context context, String dateFormat, long date) {
		return dateFormat.equals(context.getString(R.string.prefs_value_date_format_default)) ?
				DateFormat.getDateFormat(context).format(date) :
					DateFormat.format(dateFormat, date).toString();
	}

	public void setDateFormat(String dateFormat) {
		prefs.edit().putString(getString(R.string.prefs_key_date_format), dateFormat).commit();
	}

	public String getSystemDay(long date) {
		return getSystemDay(context, date);
	}

	/**
	 * Builds a Calendar in the default time zone and maps DAY_OF_WEEK, which runs from 1 for
	 * Sunday to 7 for Saturday, onto the localized day-name resources.
	 */
	public static final String getSystemDay(Context context, long date) {
		String day;
		Date date2 = new Date(date);
		Calendar c = Calendar.getInstance();
		c.setTime(date2);
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			day = context.getString(R.string.sunday);
			break;
		case 2:
			day = context.getString(R.string.monday);
			break;
		case 3:
			day = context.getString(R.string.tuesday);
			break;
		case 4:
			day = context.getString(R.string.wednesday);
			break;
		case 5:
			day = context.getString(R.string.thursday);
			break;
		case 6:
			day = context.getString(R.string.friday);
			break;
		case 7:
			day = context.getString(R.string.saturday);
			break;
		default:
			day = "N/A";
			break;
		}
		return day;
	}

	/**
	 * Compares the day of month, month and year of the given time against the current time, both
	 * in the default time zone. Any moment in the same calendar day counts, because the time of
	 * day is ignored.
	 */
	public static final boolean isToday(Context context, long date) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(date);
		Calendar c2 = Calendar.getInstance();
		return c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH) &&
				c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
				c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}

	/**
	 * Keeps the calendar day of the given time and sets the clock to 20:00:00.000 in the default
	 * time zone. Both 09:15 and 23:40 on one day give 20:00 of that day, which for 23:40 lies
	 * before the input.
	 */
	public static final long get8pm(Context context, long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);

		calendar.set(Calendar.HOUR_OF_DAY, 20);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	public boolean isNotificationShown() {
		return getPrefs(getString(R.string.prefs_key_notifications), Boolean.parseBoolean(getString(R.string.prefs_value_notifications_default)));
	}

	public boolean isNotificationHourForecastShown() {
		return getPrefs(getString(R.string.prefs_key_notifications_dayhour), Boolean.parseBoolean(getString(R.string.prefs_value_notifications_dayhour_default)));
	}

	/**
	 * A missing key gives the flat default and so ICONFLAT_TFS. Values are compared in order, and
	 * a stored string matching none of the four resource values yields ICON_TICK.
	 */
	public IconType getIconType() {
		String defaultIconSet = getString(R.string.prefs_value_icon_tfs_flat);
		String iconSet = getPrefs(getString(R.string.prefs_key_icon_set), defaultIconSet);
		return iconSet.equals(defaultIconSet) ? IconType.ICONFLAT_TFS :
			iconSet.equals(getString(R.string.prefs_value_icon_clima_dark)) ? IconType.ICON_CLIMA_DARK :
				iconSet.equals(getString(R.string.prefs_value_icon_clima_light)) ? IconType.ICON_CLIMA_LIGHT :
					iconSet.equals(getString(R.string.prefs_value_icon_tfs)) ? IconType.ICON_TFS :
						IconType.ICON_TICK;
	}

	/**
	 * Both unit flags, this one and the metres-per-second one below, default to false when nothing
	 * is stored.
	 */
	public boolean isImperialUnits() {
		return getPrefs(getString(R.string.prefs_key_units_type), false);
	}

	public boolean useMeterPerSecond() {
		return getPrefs(getString(R.string.prefs_key_units_use_mps), false);
	}

	/**
	 * Stores the negation, keeping the inverted convention that is12HourFormat undoes.
	 */
	public void set12hourFormat(boolean use12HourFormat) {
		prefs.edit().putBoolean(getString(R.string.prefs_key_hour_format), ! use12HourFormat).commit();
	}

	public void setImperialUnits(boolean isImperilaUnitsUsed) {
		prefs.edit().putBoolean(getString(R.string.prefs_key_units_type), isImperilaUnitsUsed).commit();
	}

	/**
	 * The interval is stored as a string, so it is parsed here. A non-numeric stored value makes
	 * Integer.parseInt throw NumberFormatException, and the int result caps the interval at about
	 * 24.8 days in milliseconds.
	 */
	public int getUpdateIntervalInMillis() {
		String defaultDelayTime = getString(R.string.prefs_value_update_interval_3_hours);
		String updateDelayTime = getPrefs(getString(R.string.prefs_key_update_interval), defaultDelayTime);
		return Integer.parseInt(updateDelayTime);
	}

	/**
	 * Colors are read with getInt as packed color ints; the default resolves the black color
	 * resource through Resources.getColor.
	 */
	public int getBackgroundColor() {
		int defaultBackgroundColor = context.getResources().getColor(R.color.black);
		int backgroundColor = getPrefs(getString(R.string.prefs_key_background_color), defaultBackgroundColor);
		return backgroundColor;
	}

	public int getBorderColor() {
		int defaultBorderColor = context.getResources().getColor(R.color.ics_blue);
		int borderColor = getPrefs(getString(R.string.prefs_key_border_color), defaultBorderColor);
		return borderColor;
	}

	public boolean isBorderRounded() {
		return getPrefs(getString(R.string.prefs_key_border_rounded), true);
	}

	/**
	 * The default opacity comes from a string resource parsed as an int, while the stored value
	 * itself is read as an int.
	 */
	public int getOpacity() {
		int defaultOpacity = Integer.parseInt(getString(R.string.prefs_value_opacity_default));
		int opacity = getPrefs(getString(R.string.prefs_key_opacity), defaultOpacity);
		return opacity;
	}

	/**
	 * Stays true until setFirstVisit(false) has been committed, because the default for a missing
	 * key is true.
	 */
	public boolean isFirstVisit() {
		return prefs.getBoolean(getString(R.string.prefs_key_first_visit), true);
	}

	public void setFirstVisit(boolean isFirstVisit) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getString(R.string.prefs_key_first_visit), isFirstVisit);
		editor.commit();
	}

	public CircleType getCircleTypeOne() {
		return getCircleType(1);
	}

	public CircleType getCircleTypeTwo() {
		return getCircleType(2);
	}

	public CircleType getCircleTypeThree() {
		return getCircleType(3);
	}

	/**
	 * Each position reads its own key with its own default: 1 is humidity, 2 is rain and 3 is
	 * storm. Only the three public getters call this, with 1, 2 and 3; any other position would
	 * leave circleKey null and throw NullPointerException on equals. A stored value matching none
	 * of the eleven resource strings returns null.
	 */
	private CircleType getCircleType(int position) {
		String circleHumidity = getString(R.string.prefs_value_chance_circle_humidity);
		String circleCloudCover = getString(R.string.prefs_value_chance_circle_cloud_cover);
		String circleSunny = getString(R.string.prefs_value_chance_circle_sunny);
		String circleRain = getString(R.string.prefs_value_chance_circle_rain);
		String circleStorm = getString(R.string.prefs_value_chance_circle_storm);
		String circleSnow = getString(R.string.prefs_value_chance_circle_snow);
		String circleFog = getString(R.string.prefs_value_chance_circle_fog);
		String circleWindy = getString(R.string.prefs_value_chance_circle_windy);
		String circleFrost = getString(R.string.prefs_value_chance_circle_frost);
		String circleHighTemp = getString(R.string.prefs_value_chance_circle_high_temp);
		String circleOvercast = getString(R.string.prefs_value_chance_circle_overcast);
		String circleKey = null;
		if (position == 1) {
			circleKey = getPrefs(getString(R.string.prefs_key_chance_circle_one), circleHumidity);
		} else if (position == 2) {
			circleKey = getPrefs(getString(R.string.prefs_key_chance_circle_two), circleRain);
		} else if (position == 3) {
			circleKey = getPrefs(getString(R.string.prefs_key_chance_circle_three), circleStorm);
		}
		return circleKey.equals(circleHumidity) ? CircleType.HUMIDITY :
			circleKey.equals(circleCloudCover) ? CircleType.CLOUD_COVER :
				circleKey.equals(circleSunny) ? CircleType.SUN : 
					circleKey.equals(circleStorm) ? CircleType.STORM :
						circleKey.equals(circleRain) ? CircleType.RAIN :
							circleKey.equals(circleSnow) ? CircleType.SNOW :
								circleKey.equals(circleFog) ? CircleType.FOG :
									circleKey.equals(circleWindy) ? CircleType.WIND :
										circleKey.equals(circleFrost) ? CircleType.FROST :
											circleKey.equals(circleHighTemp) ? CircleType.HIGH_TEMP :
												circleKey.equals(circleOvercast) ? CircleType.OVERCAST :
													null;
	}

	private String getString(int resId) {
		return context.getString(resId);
	}

	/**
	 * The three getPrefs overloads differ only in the type of the default, which selects getInt,
	 * getString or getBoolean. Reading a key with a type other than the one it was written with
	 * makes SharedPreferences throw ClassCastException.
	 */
	private int getPrefs(String key, int defaultInt) {
		return prefs.getInt(key, defaultInt);
	}

	private String getPrefs(String key, String defaultString) {
		return prefs.getString(key, defaultString);
	}

	private boolean getPrefs(String key, boolean defaultBoolean) {
		return prefs.getBoolean(key, defaultBoolean);
	}

	/**
	 * Constants returned by getCircleType, one for each chance-circle resource value.
	 */
	public enum CircleType {
		HUMIDITY, CLOUD_COVER, SUN, RAIN, STORM, SNOW, FOG, WIND, FROST, 
		HIGH_TEMP, OVERCAST
	}

	/**
	 * Values accepted by setTheme, where DEFAULT stores the dark theme value.
	 */
	public enum ThemeType {
		DEFAULT,
		LIGHT,
		LIGHT_DARK_ACTIONBAR,
		TRANSLUSENT,
		DYNAMIC
	}

	/**
	 * Constants are persisted by name(), so renaming or removing one makes valueOf throw for
	 * values already stored under the old name.
	 */
	public enum ForecastDataType {
		CHANCE_OF_FOG,
		CHANCE_OF_FROST,
		CHANCE_OF_HIGH_TEMP,
		CHANCE_OF_OVERCAST,
		CHANCE_OF_RAIN,
		CHANCE_OF_REMAIN_DRY,
		CHANCE_OF_SNOW,
		CHANCE_OF_SUNSHINE,
		CHANCE_OF_THUNDER,
		CHANCE_OF_WINDY,
		CLOUD_COVER,
		DEW_POINT,
		FEELS_LIKE,
		HEAT_INDEX,
		HUMIDITY,
		PRECIPITATION,
		PRESSURE,
		VISIBILITY,
		WIND_DIRECTION, 
		WIND_CHILL,
		WIND_GUST, 
		WIND,
		ADD
	}

	public enum WidgetThemeType {
		TFS_THEME, TFS_LAST_USED, CUSTOM_THEME, WIDGET_THEME
	}

	/**
	 * Types of clock appearances.
	 */
	public enum ClockApearance {
		CONDENSED, WIDE
	}

	/**
	 * getFontType yields only eight of these constants; the three clock constants never come from
	 * it.
	 */
	public enum FontType {
		BOLD, CONDENSED, LIGHT, REGULAR, THIN, CLOCK_ICS, CLOCK_JELLY_BEAN, CLOCK_JELLY_BEAN_STYLE, SLAB, CONDENSED_BOLD, MEDIUM
	}

	/**
	 * Types of providers used to get weather data.
	 */
	public enum ProviderType {
		PROVIDER_ACCU, PROVIDER_WUND, PROVIDER_WWO
	}

	/**
	 * getIconType maps each of the four named icon-set values to its constant and every other
	 * value to ICON_TICK.
	 */
	public enum IconType {
		ICON_TFS, ICONFLAT_TFS, ICON_TICK, ICON_CLIMA_DARK, ICON_CLIMA_LIGHT
	}

	public enum AppVersionType {
		FREE, PLUS
	}
}
