package com.dorneno.weatherlove.core.struct.wwo;

import java.io.Serializable;

/**
 * An item of the "request" array of {@link WeatherData}, which echoes the query. No member of it is
 * used.
 */
public class WeatherRequest implements Serializable {

	private static final long serialVersionUID = 1L;

}
