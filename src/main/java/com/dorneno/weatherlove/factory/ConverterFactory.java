/*
 * Converts metric weather values to other units with fixed factors, rounding most results to whole
 * numbers.
 */
package com.dorneno.weatherlove.factory;

public class ConverterFactory {
	
	private static final double HPA_TO_INHG = 0.02952998016471232;
	/**
	 * Millimetres per inch, so mmToInch divides by it instead of multiplying.
	 */
	private static final double MM_TO_IN = 25.4;
	private static final double KPH_TO_MPS = 0.27778;
	private static final double KM_TO_MILES = 0.621;
	private static final double KMH_TO_MPH = 0.621;
	
	
	/**
	 * Computes 9C/5 + 32 in float, then rounds: 20 gives 68, and -40 gives -40.
	 */
	public static final int celsiusToFarenheit(int tempC) {
		float tempF = ((9F * tempC) / 5F) + 32F;
		return Math.round(tempF);
	}
	
	public static final int hPaToInHg(int hpa){
		return (int) Math.round(HPA_TO_INHG * hpa);
	}
	
	
	public static final int kmhToMph(int kmh){
		return (int) Math.round(KMH_TO_MPH * kmh);
	}

	public static final int kmToMiles(int km){
		return (int) Math.round(KM_TO_MILES * km);
	}
	
	public static final double mmToInch(double mm){
		return mm / MM_TO_IN;
	}

	public static final int kphToMps(double kph){
		return (int) Math.round(KPH_TO_MPS * kph);
	}
	

}
