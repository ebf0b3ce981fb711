package com.dorneno.weatherlove.core.struct.wwo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeatherTimeZone implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@SerializedName("localtime")
	private String localTime;

	@SerializedName("utcOffset")
	private String utcOffset;
	
	/**
	 * Time as configured on the location
	 */
	public String getLocalTime() {
		return localTime;
	}
	
	/**
	 * UTC offset of location (in milliseconds)
	 */
	public int getUtcOffset() {
		// Hours to milliseconds: "5.5" gives 5.5*3600000 = 19800000 and "-3" gives -10800000.
		// Throws on a null or non-numeric offset.
		return (int)(Float.parseFloat(utcOffset)*60*60*1000);
	}

}
