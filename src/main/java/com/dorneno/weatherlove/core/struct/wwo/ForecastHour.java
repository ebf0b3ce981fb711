package com.dorneno.weatherlove.core.struct.wwo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serves as both an hourly entry and, with isDaily set, a whole-day entry; marine fields stay null
 * unless the response holds them.
 */
public class ForecastHour implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * <p>Values could be as below:
	 * <p>0, 100, 200, 300, ...2100, 2200, 2300. 
	 * <p>Note: Time is represented in local time
	 */
	@SerializedName("time")
	private String time;

	/**
	 * UTC fields are raw strings and are not combined with the local time field here.
	 */
	@SerializedName("UTCtime")
	private String utcTime;

	@SerializedName("UTCdate")
	private String utcDate;

	/**
	 * "yes" or "no"; may be empty, which isDayTime() reads as daytime.
	 */
	@SerializedName("isdaytime")
	private String isDayTime;

	/**
	 * Kept as a string so a leading 0 survives.
	 */
	@SerializedName("weatherCode")
	private String weatherCode;

	/**
	 * Each condition will have a weatherDesc node. At the present time, it appears only one weatherDesc value is returned.
	 * <p><b>Ex. Thundery outbreaks in nearby</b>
	 */
	@SerializedName("weatherDesc")
	private WeatherCondition[] weatherDesc;

	/**
	 * <p>Ex. http://www.worldweatheronline.com/images/wsymbols01_png_64/wsymbol_0002_sunny_intervals.png
	 */
	@SerializedName("weatherIconUrl")
	private WeatherCondition[] weatherIconUrl;

	/**
	 * <p>Temperature in Celsius
	 */
	@SerializedName("tempC")
	private String tempC;

	/**
	 * <p>Temperature in Fahrenheit
	 */
	@SerializedName("tempF")
	private String tempF;

	/**
	 * <p>Air pressure in millibar
	 */
	@SerializedName("pressure")
	private String pressure;

	/**
	 * <p>Units -- Kilometers
	 */
	@SerializedName("visibility")
	private String visibility;

	/**
	 * <p>Note: CloudCover data is available only when run by Location (Latitude/Longitude).
	 * <p>When run by City or Zip, the value will by returned as "0"
	 */
	@SerializedName("cloudcover")
	private String cloudCover;

	/**
	 * <p>Humidity percentage
	 */
	@SerializedName("humidity")
	private String humidity;

	/**
	 * <p>Units -- Kilometers per hour
	 */
	@SerializedName("windspeedKmph")
	private String windSpeedKmph;

	/**
	 * <p>Units -- Miles per hour
	 */
	@SerializedName("windspeedMiles")
	private String windSpeedMiles;

	/**
	 * <p>Wind direction in degrees
	 */
	@SerializedName("winddirDegree")
	private String windDirDegree;

	/**
	 * <p>There will be 1 of 16 point values returned starting with N 
	 */
	@SerializedName("winddir16Point")
	private String windDir16Point;

	/**
	 * <p>Wind chill in Fahrenheit
	 */
	@SerializedName("WindChillF")
	private String windChillF;

	/**
	 * <p>Wind chill in Celsius
	 */
	@SerializedName("WindChillC")
	private String windChillC;

	/**
	 * <p>Units -- Kilometers per hour
	 */
	@SerializedName("WindGustKmph")
	private String windGustKmph;

	/**
	 * <p>Units -- Miles per hour
	 */
	@SerializedName("WindGustMiles")
	private String windGustMiles;

	/**
	 * <p>Amount of rain fall in millimeters
	 */
	@SerializedName("precipMM")
	private String precipMM;

	/**
	 * Feels like temperature in Celsius
	 */
	@SerializedName("FeelsLikeC")
	private String feelsLikeC;

	/**
	 * Feels like temperature in Fahrenheit
	 */
	@SerializedName("FeelsLikeF")
	private String feelsLikeF;

	/**
	 * Dew point temperature in Celsius
	 */
	@SerializedName("DewPointC")
	private String dewPointC;

	/**
	 * Dew point temperature in Fahrenheit
	 */
	@SerializedName("DewPointF")
	private String dewPointF;

	/**
	 * Heat index in Celsius
	 */
	@SerializedName("HeatIndexC")
	private String heatIndexC;

	/**
	 * Heat index in Fahrenheit
	 */
	@SerializedName("HeatIndexF")
	private String heatIndexF;
	
	/**
	 * Chance of Fog (in  percentage)
	 */
	@SerializedName("chanceoffog")
	private String chanceOfFog;

	/**
	 * Chance of Frost (in  percentage)
	 */
	@SerializedName("chanceoffrost")
	private String chanceOfFrost;

	/**
	 * Chance of High Temperature (in  percentage)
	 */
	@SerializedName("chanceofhightemp")
	private String chanceOfHighTemp;

	/**
	 * Chance of Overcast sky condition (in  percentage)
	 */
	@SerializedName("chanceofovercast")
	private String chanceOfOvercast;

	/**
	 * Chance of Rain (in  percentage)
	 */
	@SerializedName("chanceofrain")
	private String chanceOfRain;
	
	/**
	 * Chance of remaining dry the whole day (in  percentage)
	 */
	@SerializedName("chanceofremdry")
	private String chanceOfRemDry;
	
	/**
	 * Chance of Snow (in  percentage)
	 */
	@SerializedName("chanceofsnow")
	private String chanceOfSnow;
	
	/**
	 * Chance of Sunshine (in  percentage)
	 */
	@SerializedName("chanceofsunshine")
	private String chanceOfSunshine;
	
	/**
	 * Chance of Thunder (in  percentage)
	 */
	@SerializedName("chanceofthunder")
	private String chanceOfThunder;
	
	/**
	 * Chance of Windy sky condition (in  percentage)
	 */
	@SerializedName("chanceofwindy")
	private String chanceOfWindy;

	/**
	 * Significant height in meters
	 */
	@SerializedName("sigHeight_m")
	private String sigHeigh;

	/**
	 * Swell direction in degrees
	 */
	@SerializedName("swellDir")
	private String swellDir;

	/**
	 * There will be 1 of 16 point values returned starting with N
	 */
	@SerializedName("swellDir16Point")
	private String swellDir16Point;

	/**
	 * Swell height in feet
	 */
	@SerializedName("swellHeight_ft")
	private String swellHeighFt;

	/**
	 * Swell height in meters
	 */
	@SerializedName("swellHeight_m")
	private String swellHeightM;

	/**
	 * Swell period in seconds
	 */
	@SerializedName("swellPeriod_secs")
	private String swellPeriodS;

	/**
	 * Water temperature in Celsius
	 */
	@SerializedName("waterTemp_C")
	private String WaterTempC;

	/**
	 * Water temperature in Fahrenheit
	 */
	@SerializedName("waterTemp_F")
	private String waterTempF;

	/**
	 * The position of this hour in the {@link ForecastHour} list
	 */
	private int hourIndex;

	/**
	 * Is this a daily instance?
	 */
	private boolean isDaily;
	
	/**
	 * Is the selected day Daytime?
	 * <p>Values: yes/no
	 */
	public boolean isDayTime() {
		// An empty value counts as daytime
		return TextUtils.isEmpty(isDayTime) ? true : isDayTime.equals("yes");
	}

	/**
	 * Raw value, possibly null or empty; isDayTime() applies the empty-means-day rule.
	 */
	public String getDayTime() {
		return isDayTime;
	}

	public String getUtcDate() {
		return utcDate;
	}

	public String getUtcTime() {
		return utcTime;
	}

	/**
	 * Local time as hours times 100 without padding, for example "900" is 09:00 and "2300" is
	 * 23:00; divide by 100 to get the hour.
	 */
	public String getTime() {
		return time;
	}

	public int getCloudCover() {
		// Convert String to Int
		return Integer.parseInt(cloudCover);
	}

	public int getFeelsLike() {
		// Convert String to Int
		return Integer.parseInt(feelsLikeC);
	}

	public int getHumidity() {
		// Convert String to Int
		return Integer.parseInt(humidity);
	}

	public float getPrecip() {
		// Float because rainfall can be fractional, for example "1.3" gives 1.3f.
		return Float.parseFloat(precipMM);
	}

	public int getPressure() {
		return Integer.parseInt(pressure);
	}

	public int getTemp() {
		// Convert String to Int
		return Integer.parseInt(tempC);
	}

	public int getVisibility() {
		return Integer.parseInt(visibility);
	}

	public String getWeatherCode() {
		// Kept as text so a leading 0 survives; callers parse it themselves.
		return weatherCode;
	}

	public String getWindDir() {
		return windDir16Point;
	}

	public int getWindSpeed() {
		return Integer.parseInt(windSpeedKmph);
	}

	public int getWindChill() {
		// The wind chill, dew point and heat index getters all read the Celsius fields; the
		// Fahrenheit fields are never read.
		return Integer.parseInt(windChillC);
	}

	public int getWindGust() {
		// Gusts in km/h, the same unit as getWindSpeed().
		return Integer.parseInt(windGustKmph);
	}

	public int getDewPoint() {
		return Integer.parseInt(dewPointC);
	}

	public int getHeatIndex() {
		return Integer.parseInt(heatIndexC);
	}

	public int getChanceOfFog() {
		// Each chance getter returns a percentage from 0 to 100 and throws when the field is
		// absent, as it may be for entries not filled from the response.
		return Integer.parseInt(chanceOfFog);
	}

	public int getChanceOfFrost() {
		return Integer.parseInt(chanceOfFrost);
	}

	public int getChanceOfHighTemp() {
		return Integer.parseInt(chanceOfHighTemp);
	}

	public int getChanceOfOvercast() {
		return Integer.parseInt(chanceOfOvercast);
	}

	public int getChanceOfRain() {
		return Integer.parseInt(chanceOfRain);
	}

	public int getChanceOfRemDry() {
		return Integer.parseInt(chanceOfRemDry);
	}

	public int getChanceOfSnow() {
		return Integer.parseInt(chanceOfSnow);
	}

	public int getChanceOfSunshine() {
		return Integer.parseInt(chanceOfSunshine);
	}

	public int getChanceOfThunder() {
		return Integer.parseInt(chanceOfThunder);
	}

	public int getChanceOfWindy() {
		return Integer.parseInt(chanceOfWindy);
	}

	public float getSigHeigh() {
		// Metres, parsed as a float, for example "1.2" gives 1.2f; throws NullPointerException
		// when the marine field is missing.
		return Float.parseFloat(sigHeigh);
	}

	public String getSwellDirection() {
		// Returns the 16-point compass text, not the degrees held in swellDir.
		return swellDir16Point;
	}

	public float getSwellHeight() {
		// Metres; the feet field is kept but never read.
		return Float.parseFloat(swellHeightM);
	}

	public float getSwellPeriod() {
		return Float.parseFloat(swellPeriodS);
	}

	public int getWaterTemp() {
		// Parsed as an int, so a decimal value such as "18.5" throws.
		return Integer.parseInt(WaterTempC);
	}
	
	public int getHourIndex() {
		// Set by the caller after parsing; 0 until assigned.
		return hourIndex;
	}

	public boolean isDaily() {
		return isDaily;
	}

	public void setDaily(boolean isDaily) {
		// Marks the entry as a whole-day summary, such as the one stored through
		// ForecastDay.setDaily.
		this.isDaily = isDaily;
	}
	
	public void setHourIndex(int hourIndex) {
		this.hourIndex = hourIndex;
	}
}
