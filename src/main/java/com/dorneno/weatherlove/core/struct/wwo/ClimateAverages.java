/*
 * Gson-mapped holder for one climate-averages block, exposing its "month" entries as an array of
 * MonthData records.
 */
package com.dorneno.weatherlove.core.struct.wwo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClimateAverages implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("month")
	private MonthData[] monthData;

	public MonthData[] getMonthData() {
		return monthData;
	}
}
