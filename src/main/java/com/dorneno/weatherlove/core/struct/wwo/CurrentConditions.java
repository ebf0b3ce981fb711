package com.dorneno.weatherlove.core.struct.wwo;

import com.google.gson.annotations.SerializedName;
import com.dorneno.weatherlove.core.factory.ConditionTextFactory;

import java.io.Serializable;

/**
 * Gson fills every field as a raw string; the int and float getters parse on each call.
 */
public class CurrentConditions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Is it day time when data was updated?
	 * <p>Values: yes/no
	 */
	@SerializedName("isdaytime")
	private String isDayTime;
	
	@SerializedName("localObsDateTime")
	private String localObsDateTime;

	@SerializedName("observation_time")
	private String observationTime;

	/**
	 * <p>Temperature in Celsius
	 */
	@SerializedName("temp_C")
	private String tempC;

	/**
	 * <p>Temperature in Fahrenheit
	 */
	@SerializedName("temp_F")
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
	 * The Weather Code can be used in conjunction with the Weather Icon to display the approporiate icon. 
	 * The first digit of the weather code represents the day/night icons.
	 * <p>0 = night, 1 = Day
	 * <br>Ex: 0113 = clear sky (night), 1113 = clear sky (day), 0116 = partly cloudy (night), 1116 = Partly cloudy (day)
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
	 * <p>Feels like temperature in Celsius
	 */
	@SerializedName("FeelsLikeC")
	private String feelsLikeC;

	/**
	 * <p>Feels like temperature in Fahrenheit
	 */
	@SerializedName("FeelsLikeF")
	private String feelsLikeF;

	/**
	 * <p>Amount of rain fall in millimeters
	 */
	@SerializedName("precipMM")
	private String precipMM;
	
	/**
	 * Throws NullPointerException when "isdaytime" is missing, unlike ForecastHour, which treats
	 * an empty value as daytime.
	 */
	public boolean isDayTime() {
		return isDayTime.equals("yes");
	}
	
	public String getDayTime() {
		return isDayTime;
	}

	public int getCloudCover() {
		// Comes back as "0" for City or Zip queries, so 0 is not always a clear sky.
		return Integer.parseInt(cloudCover);
	}

	public int getFeelsLike() {
		// Celsius only; the Fahrenheit field is kept but never read.
		return Integer.parseInt(feelsLikeC);
	}

	public int getHumidity() {
		return Integer.parseInt(humidity);
	}
	
	public String getLocalObsDateTime() {
		return localObsDateTime;
	}

	public String getObservationTime() {
		return observationTime;
	}

	public float getPrecip() {
		// Parsed as a float because rainfall can be fractional, for example "0.2" gives 0.2f.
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
		return weatherCode;
	}
	
	public int getWeatherTextRes() {
		// The whole code is passed as an int, so a leading day/night digit such as 0 in "0113" is
		// dropped and it becomes 113.
		return ConditionTextFactory.getWWOCondition(Integer.parseInt(weatherCode));
	}
	
	public String getWindDir() {
		return windDir16Point;
	}
	
	public int getWindSpeed() {
		// Always km/h; windSpeedMiles is never read.
		return Integer.parseInt(windSpeedKmph);
	}

}
