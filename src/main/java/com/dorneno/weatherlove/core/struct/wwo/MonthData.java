/*
 * Gson-mapped record for one month of climate averages; temperatures arrive as strings and are
 * parsed to int only when a getter is called.
 */
package com.dorneno.weatherlove.core.struct.wwo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MonthData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("index")
	private String index;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("absMaxTemp")
	private String absMaxTemp;
	
	@SerializedName("avgMinTemp")
	private String avgMinTempC;
	
	@SerializedName("absMaxTemp_F")
	private String absMaxTempF;
	
	@SerializedName("avgMinTemp_F")
	private String avgMinTempF;

	/**
	 * Throws NumberFormatException when the field is missing (null) or not an integer string,
	 * since the parse is unguarded.
	 */
	public int getAbsMaxTemp() {
		return Integer.parseInt(absMaxTemp);
	}

	public int getAvgMinTempC() {
		return Integer.parseInt(avgMinTempC);
	}

	public String getIndex() {
		return index;
	}
	
	public String getName() {
		return name;
	}
}
