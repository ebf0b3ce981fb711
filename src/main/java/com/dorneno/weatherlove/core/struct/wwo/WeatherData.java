/*
 * Gson-mapped body of a weather response: each JSON key fills an array field, and the getters
 * return those arrays as parsed, so a key absent from the JSON leaves its getter returning null.
 */
package com.dorneno.weatherlove.core.struct.wwo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The subset of weather data from {@link WWOData}
 */
public class WeatherData implements Serializable{
	
	private static final long serialVersionUID = 1L;

	@SerializedName("request")
	private WeatherRequest[] request;

	@SerializedName("current_condition")
	private CurrentConditions[] currentCondition;
	
	/* Forecast data */

	@SerializedName("weather")
	private ForecastDay[] forecastDay;
	
	@SerializedName("time_zone")
	private WeatherTimeZone[] timeZone;
	
	/* ClimateAverages data */
	
	@SerializedName("ClimateAverages")
	private ClimateAverages[] climateAverages;

	/**
	 * Each getter returns the stored array itself, so callers share and can change its elements.
	 */
	public ClimateAverages[] getClimateAverages() {
		return climateAverages;
	}

	public CurrentConditions[] getCurrentCondition() {
		return currentCondition;
	}

	public WeatherRequest[] getRequest() {
		return request;
	}
	
	public ForecastDay[] getForecastDay() {
		return forecastDay;
	}
	
	public WeatherTimeZone[] getTimeZone() {
		return timeZone;
	}
	
}
