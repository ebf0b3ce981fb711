package com.dorneno.weatherlove.core.struct;

import android.content.Context;

import java.io.Serializable;

/**
 * One place: its name, its address and its position. {@link LocationData} keeps a list of them.
 */
public class StructLocationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String locationName;

	private String locationAddress;

	private double latitude;

	private double longitude;

	/**
	 * The geocoder hands in its Context; nothing of the place depends on it, so it is not kept
	 * (the list is serialized and logged as JSON).
	 */
	public StructLocationData(Context context) {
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
