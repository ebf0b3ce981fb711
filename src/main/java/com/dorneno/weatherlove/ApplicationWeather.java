/*
 * Holds the two SharedPreferences stores and the analytics tracker for the whole process, and
 * wraps them in typed getters with fixed defaults, so callers never get a missing key. onCreate
 * opens both stores and records the device language. Every getter reads weatherPrefs or
 * settingsPrefs, so the getters work only after onCreate has run. Weather values such as
 * coordinates, sunrise, sunset and update time come from "WeatherData". User settings such as the
 * update interval, geolocation, units and widget flags come from the package preferences file that
 * BrodiBoot also opens by name.
 */
package com.dorneno.weatherlove;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.google.android.apps.analytics.i;

import java.util.Calendar;
import java.util.Locale;

public class ApplicationWeather extends Application{
	
	/**************************** VARIABLES *******************************/
	public SharedPreferences weatherPrefs;
	public SharedPreferences settingsPrefs;
	private static boolean analyticsEnabled = true;
	private i tracker;
	public boolean isEmulator;
	private String language = "";
	
	/*************************** INSTANCE METHODS *****************************/
	public final Location getSavedLocation(){
		/**************** Get the saved Location *******************/
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		// Coordinates are stored as strings and parsed here. A stored value that is not a decimal
		// number makes Double.parseDouble throw NumberFormatException. With nothing saved, the
		// defaults put the location in New York, which matches the default name in
		// getLocationLongName.
		double lat = Double.parseDouble(weatherPrefs.getString("latitude", "40.714476"));
		double lon = Double.parseDouble(weatherPrefs.getString("longitude", "-74.005280"));
		location.setLatitude(lat);
		location.setLongitude(lon);
		return location;
    }
	
	public final String getSavedLatitude(){
    	return weatherPrefs.getString("latitude", "40.714476");
    }

    public final String getSavedLongitude(){
    	return weatherPrefs.getString("longitude", "-74.005280");
    }
    
    public final String getStringPref(String pref){
    	return weatherPrefs.getString(pref, "");
    }
    
    public final String getIntPref(String pref){
    	// The concatenation turns the int into a String, so a missing key gives "0".
    	return ""+weatherPrefs.getInt(pref, 0);
    }
    
    public final Long getLongPref(String pref){
    	return weatherPrefs.getLong(pref, 0);
    }
    
    public final String getUpdateInterval(){
    	// The interval is a count of milliseconds kept as a string. The default "3600000" is one
    	// hour, and the schedulers treat "0" as manual updates only.
    	return settingsPrefs.getString("UPDATEINTERVAL", "3600000");
    }
    
    public final void setGeolocationEnabled(boolean val){
    	SharedPreferences.Editor editor = settingsPrefs.edit();
		editor.putBoolean("GEOLOCATION", val);
		editor.commit();
		
		logEvent("Preferences", "Geolocation", ""+val);
    }
    
    public final Boolean isGeolocationEnabled(){
    	return settingsPrefs.getBoolean("GEOLOCATION", true);
    }
    
    public final Boolean getBooleanPref(String pref){
    	return settingsPrefs.getBoolean(pref, false);
    }
    
    public final String getDatePattern(){
		return settingsPrefs.getString("DATEPATERN", "0");
	}
    
    public final String getTempUnits(){
    	return settingsPrefs.getString("TEMPUNITS", "0");
    }
    
    public final String getLocationLongName(){
    	return settingsPrefs.getString("LOCATIONLONGNAME", "New York");
    }
    
    public final String getLocationShortName(){
    	return settingsPrefs.getString("LOCATIONSHORTNAME", "New York");
    }
    
    public final String getLanguage(){
    	return language;
    }
    
    public final void logEvent(String tag, String evento, String label){
    	// With analytics on, every event goes to the tracker. With analytics off, only events
    	// whose tag equals "Error" (ignoring case) are written to the Android log, with evento as
    	// the log tag and label as the message.
    	if(analyticsEnabled) tracker.a(tag, evento, label);
    	if(!analyticsEnabled && tag.equalsIgnoreCase("Error")) Log.e(evento, label);
    }
    
    public final Boolean isNightTime(){
		Calendar sunset = Calendar.getInstance();
		Calendar sunrise = Calendar.getInstance();
		long sunsetMillis = weatherPrefs.getLong("sunset_system", 0);
		long sunriseMillis = weatherPrefs.getLong("sunrise_system", 0);
		sunset.setTimeInMillis(sunsetMillis);
		sunrise.setTimeInMillis(sunriseMillis);
		
		// Same date on all calendars, so only the time of day is compared
		sunset.set(0,0,0);
		sunrise.set(0,0,0);
		
		Calendar nowc = Calendar.getInstance();
		nowc.setTimeInMillis(System.currentTimeMillis());
		nowc.set(0,0,0);
		long now=nowc.getTimeInMillis();
				
		// A stored value of zero means no sunrise or sunset has been saved, and then the
		// clock-hour fallback below is used.
		if(sunsetMillis!=0 && sunriseMillis!=0){
			// Returns true only strictly between the stored sunrise and sunset times of day. With
			// sunrise at 06:30 and sunset at 20:10, 12:00 gives true and 21:00 gives false.
			if(now < sunset.getTimeInMillis() && now > sunrise.getTimeInMillis()) { return true; }
			else { return false; }
        }
		else{
			// In the fallback, hours 7 through 18 give true. 6:59 (hour 6) and 19:00 (hour 19)
			// both give false.
			if(nowc.get(Calendar.HOUR_OF_DAY) < 19 && nowc.get(Calendar.HOUR_OF_DAY) > 6) { return true; }
            else { return false; }
		}

    }
    
    public final void trackPageView(String pagina){
		if(analyticsEnabled) tracker.a(pagina);
	}
    
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check comes first because getActiveNetworkInfo returns null when no network is
        // active. The network must be both available and connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()	&& connectivityManager.getActiveNetworkInfo().isConnected();
    }
    
    public final void dispatchAnalytics(){
    	if(analyticsEnabled) tracker.b();
    }
    
    public final void stopAnalytics(){
    	if(analyticsEnabled) tracker.d();
    }
    
    /***************************** ANDROID METHODS **********************************/
	
	@Override
	public void onCreate() {
	    super.onCreate();
	    
	    /**************** Application Language ****************/
   		language = Locale.getDefault().toString().substring(0, 2);   	
	    
		/**************** Emulator detection ********************/
		isEmulator = "google_sdk".equals(Build.PRODUCT); 
	    
	    /**************** Analytics Initialization *******************/
	   	tracker = i.a();
	   	if(analyticsEnabled){
	   		 tracker = i.a();
	   		 tracker.a("UA-XXXXXXXX-X", this);
	   	}
	   	
	   	/***************** SharedPreferences *********************/
		weatherPrefs = getSharedPreferences("WeatherData", MODE_PRIVATE);		
		// This file name must match the one BrodiBoot opens, because both read "UPDATEINTERVAL"
		// from it.
		settingsPrefs = getSharedPreferences("com.dorneno.weatherlove_preferences", MODE_PRIVATE);
		
		/*****************  Write some settings values  *************/
		SharedPreferences.Editor editor = settingsPrefs.edit();
		// The stored language is overwritten on every process start, so it follows changes to the
		// device locale. It is the first two characters of the default locale string, for example
		// "en" from "en_US".
		editor.putString("LANGUAGE", language);
		editor.commit();
	}
    
}
