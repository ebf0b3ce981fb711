package com.dorneno.weatherlove.core.struct.wwo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data object model used by World Weather Online
 */
public class WWOData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Top-level "data" wrapper of the World Weather Online response.
	 */
	@SerializedName("data")
	private WeatherData data;
	
	public WeatherData getData() {
		return data;
	}

}
