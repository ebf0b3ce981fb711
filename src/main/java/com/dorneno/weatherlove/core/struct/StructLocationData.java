package com.dorneno.weatherlove.core.struct;

import android.content.Context;

import java.io.Serializable;

/**
 * One place: its name, its address and its position. {@link LocationData} keeps a list of them.
 */
public class StructLocationData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so neither serialization nor Gson (which logs the list) touches the Context.
	 */
	private transient Context context;

	private String locationName;

	private String locationAddress;

	private double latitude;

	private double longitude;

	public StructLocationData(Context context) {
		this.context = context;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
