package com.dorneno.weatherlove.core.struct.wwo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForecastDay implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the raw string from the response; it is not parsed here.
	 */
	@SerializedName("date")
	private String date;
	
	@SerializedName("maxtempF")
	private String maxTempF;	
	
	@SerializedName("maxtempC")
	private String maxTempC;
	
	@SerializedName("mintempF")
	private String minTempF;
	
	@SerializedName("mintempC")
	private String minTempC;

	@SerializedName("astronomy")
	private AstronomyData[] astronomy;
	
	@SerializedName("hourly")
	private ForecastHour[] hourly;
	
	private ForecastHour daily;

	/**
	 * Position at the list of {@link ForecastDay}
	 */
	private int dayIndex;
	
	/**
	 * Astronomical data (Sunrise, Sunset, Moonrise, Moonset, MoonPhase)
	 */
	public AstronomyData[] getAstronomy() {
		return astronomy;
	}
	
	/**
	 * Forecast date
	 */
	public String getDate() {
		return date;
	}
	
	/**
	 * Weather details for every hour of the selected day
	 */
	public ForecastHour[] getHourly() {
		return hourly;
	}
	
	/**
	 * The daily averages
	 */
	public ForecastHour getDaily() {
		return daily;
	}

	/**
	 * Maximum temperature for the selected day
	 */
	public int getMaxTemp() {
		// Reads the Celsius value; throws NumberFormatException when the field is null or not a
		// whole number.
		return Integer.parseInt(maxTempC);
	}
	
	/**
	 * Minimum temperature for the selected day
	 */
	public int getMinTemp() {
		return Integer.parseInt(minTempC);
	}

	/**
	 * Position at the list of {@link ForecastDay}
	 */
	public int getDayIndex() {
		return dayIndex;
	}

	public void setDaily(ForecastHour daily) {
		this.daily = daily;
	}

	/**
	 * Set by the caller after parsing, so it stays 0 until assigned.
	 */
	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}

}
