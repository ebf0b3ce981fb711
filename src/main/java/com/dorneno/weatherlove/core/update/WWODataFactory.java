/*
 * Fetches time-zone, weather and marine data for a coordinate pair from World Weather Online and
 * maps the JSON replies onto WWOData with Gson through read, which closes each stream. Query URLs
 * are built by concatenating fixed path, format and key constants onto a base URL that a system
 * property can replace. The weather and marine methods each send two requests for the same place,
 * one with tp=3 and one with tp=24. They return the tp=3 data with the first tp=24 entry of each
 * day attached. Any missing reply, array or entry makes a method return null instead of partial
 * data.
 */
package com.dorneno.weatherlove.core.update;

import android.content.Context;

import com.google.gson.Gson;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.struct.wwo.ForecastDay;
import com.dorneno.weatherlove.core.struct.wwo.ForecastHour;
import com.dorneno.weatherlove.core.struct.wwo.WWOData;
import com.dorneno.weatherlove.core.struct.wwo.WeatherData;
import com.dorneno.weatherlove.core.struct.wwo.WeatherTimeZone;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class WWODataFactory {

	private final static String TAG = "WWODataFactory";
	
	/**
	 * Replaced by "****" in every logged URL, so the key text does not reach the log.
	 */
	private final static String KEY = "YOUR_WWO_API_KEY";
	
	private final static String URL 		= "http://api.worldweatheronline.com/premium/v1/";
	
	/**
	 * The system property "weatherlove.wwo.url", when set, replaces the API's base URL (e.g. a
	 * stand-in server on this machine).
	 */
	private static final String getBaseURL(){
		return System.getProperty("weatherlove.wwo.url", URL);
	}
	
	private final static String PATH_TIMEZONE 	= "tz.ashx";
	private final static String PATH_WEATHER 	= "weather.ashx";
	private final static String PATH_MARINE 	= "marine.ashx";
	
	private final static String FORMAT 	= "json";
	
	/**
	 * The query value is latitude and longitude joined by %2C, the percent-encoding of a comma.
	 */
	private final static String PARAMS 	= "?q=";
	
	private final static String EXTRA 			= "+localObsTime%2CisDayTime%2CutcDateTime";
	/**
	 * Number of days requested by both weather queries.
	 */
	private final static String NUM_OF_DAYS 	= "15";
	
	/**
	 * Values for the tp parameter: 24 for the daily request, 3 for the hourly one.
	 */
	private final static String DAILY_FORECAST 	= "24";
	private final static String HOURLY_FORECAST = "3";
	
	/**
	 * Returns the first time-zone entry of the reply, or null when the reply, its data, the
	 * time-zone array or its first element is missing or empty.
	 */
	public static final WeatherTimeZone updateTimeZone(Context context, double latitude, double longitude) throws Exception{
		URL url = new URL(getTimezoneURL(latitude, longitude));
		
		LogFactory.toLog(TAG, LogFactory.TagType.URL_TIMEZONE_START, url.toExternalForm().replace(KEY, "****"));
		
		URLConnection con = url.openConnection();
        // 10000 ms read timeout; no connect timeout is set, so the connect phase uses the default.
        con.setReadTimeout(10000);
        
        // No charset is given, so the platform default decodes the JSON.
        InputStreamReader isr = new InputStreamReader(con.getInputStream());
        
        Gson gson = new Gson();
        
        // Timing starts after the stream is open, so the logged duration leaves out connecting and
        // waiting for the first response.
        long start = System.currentTimeMillis();
        
        WWOData wwod = read(gson, isr);
        
        if(wwod == null){
    		return null;
    	}
    	
    	WeatherData weatherData = wwod.getData();
    	
    	if(weatherData == null){
    		return null;
    	}
    	
    	WeatherTimeZone[] weatherTimeZones = weatherData.getTimeZone();
    	
    	if(weatherTimeZones == null){
    		return null;
    	}
    	
    	if(weatherTimeZones.length == 0){
    		return null;
    	}
    	
    	if(weatherTimeZones[0] == null){
    		return null;
    	}
        
        long end = System.currentTimeMillis();

		LogFactory.toLog(TAG, LogFactory.TagType.URL_TIMEZONE_END, (end-start) + "ms");
        
		return weatherTimeZones[0];
	}
	
	/**
	 * Returns the tp=3 forecast with each day's first tp=24 entry attached through setDaily. Null
	 * means a reply or array was missing, the day counts differed or a day had no entries.
	 */
	public static final WeatherData updateWeatherData(Context context, double latitude, double longitude) throws Exception{
		URL url = new URL(getWeatherURL(latitude, longitude, false));

		LogFactory.toLog(TAG, LogFactory.TagType.URL_WEATHER_START, url.toExternalForm().replace(KEY, "****"));
		
		URLConnection con = url.openConnection();
        con.setReadTimeout(10000);
        
        InputStreamReader isr = new InputStreamReader(con.getInputStream());
        
        Gson gson = new Gson();
        
        long start = System.currentTimeMillis();
        
        WWOData wwoDataHourly = read(gson, isr);
        
        // Both replies are fetched and parsed before any null check, so a failure in the second
        // request throws even when the first reply is usable.
        URL url2 = new URL(getWeatherURL(latitude, longitude, true));

		LogFactory.toLog(TAG, LogFactory.TagType.URL_WEATHER_START, url2.toExternalForm().replace(KEY, "****"));
		
		// Only the first connection gets the read timeout; this one opens with default settings.
		InputStreamReader isr2 = new InputStreamReader(url2.openStream());
		
        WWOData wwoDataDaily = read(gson, isr2);
        
        if(wwoDataHourly == null){
    		return null;
    	}
    	
    	if(wwoDataDaily == null){
    		return null;
    	}
    	
    	WeatherData weatherDataHourly = wwoDataHourly.getData();
    	if(weatherDataHourly == null){
    		return null;
    	}

    	WeatherData weatherDataDaily = wwoDataDaily.getData();
    	if(weatherDataDaily == null){
    		return null;
    	}
    	
    	//Add first time items from daily to hourly
    	
    	ForecastDay[] 	forecastDayHourly;
    	ForecastDay[] 	forecastDayDaily;
    	ForecastHour[] 	forecastHours;
    	
    	forecastDayHourly = weatherDataHourly.getForecastDay();
    	if(forecastDayHourly == null){
    		return null;
    	}
    	
    	forecastDayDaily = weatherDataDaily.getForecastDay();
    	if(forecastDayDaily == null){
    		return null;
    	}
    	
    	// Days are paired by index, not by date, so both replies must list the same number of
    	// days.
    	if(forecastDayHourly.length != forecastDayDaily.length){
    		return null;
    	}
    	
    	for(int i=0; i<forecastDayHourly.length; i++){
    		forecastHours = forecastDayDaily[i].getHourly();
    		if(forecastHours == null){
    			return null;
    		}
    		
    		if(forecastHours.length <= 0){
    			return null;
    		}
    		
    		// For example, the first ForecastHour of day 0 in the tp=24 reply is stored on day 0
    		// of the tp=3 reply.
    		forecastDayHourly[i].setDaily(forecastHours[0]);
    	}
        
        long end = System.currentTimeMillis();

		LogFactory.toLog(TAG, LogFactory.TagType.URL_WEATHER_END, (end-start) + "ms");
        
		return weatherDataHourly;
	}
	
	/**
	 * Same two-request merge as updateWeatherData, against the marine endpoint, whose queries
	 * carry no extra or num_of_days parameters.
	 */
	public static final WeatherData updateMarineData(Context context, double latitude, double longitude) throws Exception{
		URL url = new URL(getMarineURL(latitude, longitude, false));

		LogFactory.toLog(TAG, LogFactory.TagType.URL_MARINE_START, url.toExternalForm().replace(KEY, "****"));
		
		URLConnection con = url.openConnection();
        con.setReadTimeout(10000);
        
        InputStreamReader isr = new InputStreamReader(con.getInputStream());
        
        Gson gson = new Gson();
        
        long start = System.currentTimeMillis();
        
        WWOData wwoDataHourly = read(gson, isr);
        
        URL url2 = new URL(getMarineURL(latitude, longitude, true));

		LogFactory.toLog(TAG, LogFactory.TagType.URL_MARINE_START, url2.toExternalForm().replace(KEY, "****"));
		
		InputStreamReader isr2 = new InputStreamReader(url2.openStream());
		
        WWOData wwoDataDaily = read(gson, isr2);
        
        if(wwoDataHourly == null){
    		return null;
    	}
    	
    	if(wwoDataDaily == null){
    		return null;
    	}
    	
    	WeatherData weatherDataHourly = wwoDataHourly.getData();
    	if(weatherDataHourly == null){
    		return null;
    	}

    	WeatherData weatherDataDaily = wwoDataDaily.getData();
    	if(weatherDataDaily == null){
    		return null;
    	}
    	
    	//Add first time items from daily to hourly
    	
    	ForecastDay[] 	forecastDayHourly;
    	ForecastDay[] 	forecastDayDaily;
    	ForecastHour[] 	forecastHours;
    	
    	forecastDayHourly = weatherDataHourly.getForecastDay();
    	if(forecastDayHourly == null){
    		return null;
    	}
    	
    	forecastDayDaily = weatherDataDaily.getForecastDay();
    	if(forecastDayDaily == null){
    		return null;
    	}
    	
    	if(forecastDayHourly.length != forecastDayDaily.length){
    		return null;
    	}
    	
    	for(int i=0; i<forecastDayHourly.length; i++){
    		forecastHours = forecastDayDaily[i].getHourly();
    		if(forecastHours == null){
    			return null;
    		}
    		
    		if(forecastHours.length <= 0){
    			return null;
    		}
    		
    		forecastDayHourly[i].setDaily(forecastHours[0]);
    	}
        
        long end = System.currentTimeMillis();

		LogFactory.toLog(TAG, LogFactory.TagType.URL_MARINE_END, (end-start) + "ms");
        
		return weatherDataHourly;

	}
	
	/**
	 * Parses one reply and closes its stream, also when parsing throws.
	 */
	private static final WWOData read(Gson gson, InputStreamReader reader) throws IOException{
		try {
			// Gson returns null for an empty stream, which every caller turns into a null result.
			return gson.fromJson(reader, WWOData.class);
		} finally {
			reader.close();
		}
	}
	
	/**
	 * For 48.85 and 2.35 this gives the base plus "tz.ashx?q=48.85%2C2.35&format=json&key=" and
	 * the key.
	 */
	private static final String getTimezoneURL(double latitude, double longitude){
		return getBaseURL() + 
				PATH_TIMEZONE + 
				PARAMS + 
				latitude + 
				"%2C" + 
				longitude + 
				"&format=" + 
				FORMAT + 
				"&key=" + 
				KEY; 
	}
	
	/**
	 * isDaily only switches tp between 24 and 3; every other parameter is the same in both
	 * branches.
	 */
	private static final String getWeatherURL(double latitude, double longitude, boolean isDaily){
		if(isDaily){
			return 	getBaseURL() + 
					PATH_WEATHER + 
					PARAMS + 
					latitude + 
					"%2C" + 
					longitude + 
					"&format=" + 
					FORMAT + 
					"&extra=" + 
					EXTRA + 
					"&num_of_days=" + 
					NUM_OF_DAYS +
					"&tp=" + 
					DAILY_FORECAST +
					"&key=" + 
					KEY;
		}else{
			return 	getBaseURL() + 
					PATH_WEATHER + 
					PARAMS + 
					latitude + 
					"%2C" + 
					longitude + 
					"&format=" + 
					FORMAT + 
					"&extra=" + 
					EXTRA + 
					"&num_of_days=" + 
					NUM_OF_DAYS +
					"&tp=" + 
					HOURLY_FORECAST +
					"&key=" + 
					KEY;
		}
	}
	
	/**
	 * Built like getWeatherURL but without the extra and num_of_days parameters; isDaily again
	 * only chooses the tp value.
	 */
	private static final String getMarineURL(double latitude, double longitude, boolean isDaily){
		if(isDaily){
			return getBaseURL() + 
					PATH_MARINE + 
					PARAMS + 
					latitude + 
					"%2C" + 
					longitude + 
					"&format=" + 
					FORMAT + 
					"&tp=" + 
					DAILY_FORECAST +
					"&key=" + 
					KEY;
		}else{
			return getBaseURL() + 
					PATH_MARINE + 
					PARAMS + 
					latitude + 
					"%2C" + 
					longitude + 
					"&format=" + 
					FORMAT + 
					"&tp=" + 
					HOURLY_FORECAST +
					"&key=" + 
					KEY;
		}
		
	}
	
}
