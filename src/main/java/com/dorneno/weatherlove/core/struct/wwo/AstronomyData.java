package com.dorneno.weatherlove.core.struct.wwo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One "astronomy" entry of a {@link ForecastDay}. Times are local, e.g. "06:12 AM"; a time
 * containing "No" (such as "No moonrise") means the event does not happen that day.
 */
public class AstronomyData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("sunrise")
	private String sunrise;

	@SerializedName("sunset")
	private String sunset;

	@SerializedName("moonrise")
	private String moonrise;

	@SerializedName("moonset")
	private String moonset;

	public String getSunrise() {
		return sunrise;
	}

	public String getSunset() {
		return sunset;
	}

	public String getMoonrise() {
		return moonrise;
	}

	public String getMoonset() {
		return moonset;
	}

}
