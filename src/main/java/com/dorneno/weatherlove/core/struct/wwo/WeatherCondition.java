package com.dorneno.weatherlove.core.struct.wwo;

import java.io.Serializable;

/**
 * An item of the "weatherDesc" and "weatherIconUrl" arrays ({"value": "..."}). The app reads the
 * condition from its code, so no member of the item is used.
 */
public class WeatherCondition implements Serializable {

	private static final long serialVersionUID = 1L;

}
