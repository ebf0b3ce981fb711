/*
 * Turns weather values into display strings with a unit suffix, picking metric or imperial from a
 * flag. The metric branches append km/h, hPa, mm or km to the raw value. The imperial branches
 * first pass the value through ConverterFactory, then append the imperial unit.
 */
package com.dorneno.weatherlove.factory;

import java.text.DecimalFormat;

/**
 * UnitsFactory is a class which is responsible to apply correct units of
 * measurement for weather data.
 * 
 */
public class UnitsFactory {

	private static final String TEMP_FARENHEIT = "°F";
	private static final String TEMP_CELSUOUS = "°C";
	private static final String TEMPERATURE = "°";
	private static final String PROCENT = "%";
	private static final String EMPTY = " ";

	private static final String MM = "mm";
	private static final String IN = "in";

	private static final String KM = "km";
	private static final String MILES = "mi";

	private static final String MPH = "mph";
	private static final String KMH = "km/h";
	private static final String MPS = "m/s";

	private static final String INHG = "inHg";
	private static final String HPA = "hPa";

	/**
	 * 
	 * @param useImperial
	 *            for choice between Celsius and Farenheit
	 * @param showTempUnit
	 *            if true only ° is appended, otherwise °C or °F
	 */
	public static final String addTempUnit(final int temperature, final boolean useImperial, boolean showTempUnit) {
		// When showTempUnit is true, only ° is appended. When it is false, °C or °F is appended,
		// matching useImperial. For example, a metric 20 with showTempUnit false gives "20°C".
		return useImperial ? ConverterFactory.celsiusToFarenheit(temperature) + (showTempUnit ? TEMPERATURE : TEMP_FARENHEIT)
				: temperature + (showTempUnit ? TEMPERATURE : TEMP_CELSUOUS);
	}

	public static final String addTempUnit(final int temperature, final boolean useImperial) {
		// Always appends a bare °, so a metric 20 gives "20°", the same key format
		// NotificationFactory.getTempIcon expects.
		return useImperial ? ConverterFactory.celsiusToFarenheit(temperature) + TEMPERATURE : temperature + TEMPERATURE;
	}

	public static final String addSpeedUnit(final int speed, final boolean useImperial) {
		return useImperial ? ConverterFactory.kmhToMph(speed) + EMPTY + MPH : speed + EMPTY + KMH;
	}

	public static final String addPressureUnit(final int pressure, final boolean useImperial) {
		return useImperial ? ConverterFactory.hPaToInHg(pressure) + EMPTY + INHG : pressure + EMPTY + HPA;
	}

	public static final String addPrecipitationUnit(final double precipitation, final boolean useImperial) {
		// "#.##" keeps at most two decimals and drops trailing zeros, so 1.234 gives "1.23" and
		// 2.0 gives "2".
		DecimalFormat decimalFormatter = new DecimalFormat("#.##");
		String result = useImperial ? decimalFormatter.format(ConverterFactory.mmToInch(precipitation)) + EMPTY + IN : decimalFormatter.format(precipitation) + EMPTY
				+ MM;

		// DecimalFormat uses the default locale's decimal mark, so a comma locale would give "1,23
		// mm". The replace makes it "1.23 mm". The pattern has no grouping, so no other commas
		// appear.
		return result.replaceAll(",", ".");
	}

	public static final String addLengthUnit(final int length, final boolean useImperial) {

		return useImperial ? ConverterFactory.kmToMiles(length) + EMPTY + MILES : length + EMPTY + KM;
	}

	public static final String addPercentageUnit(final int percentage) {
		return percentage + PROCENT;
	}

	public static final String addWindUnit(final int windSpeed, final boolean useImperial, final boolean useMeterPerSecond) {
		// useMeterPerSecond wins over useImperial; with both true, the result is in m/s.
		return useMeterPerSecond ? ConverterFactory.kphToMps(windSpeed) + EMPTY + MPS : useImperial ? ConverterFactory.kmhToMph(windSpeed) + EMPTY + MPH : windSpeed
				+ EMPTY + KMH;
	}

}
