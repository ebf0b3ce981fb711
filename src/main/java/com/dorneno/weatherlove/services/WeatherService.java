/*
 * Handles each intent on the worker thread: it reads the forceLocation and activity extras, and
 * updates the weather when a network is available. It then starts the update service of each
 * widget whose setting flag is on. Only callers that name themselves with an "activity" extra
 * longer than five characters get a result toast and a short vibration. Whether the work succeeds
 * or throws, it clears WeatherActivity.refreshing and dispatches queued analytics, so the Refresh
 * item becomes usable again.
 */
package com.dorneno.weatherlove.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;

import com.dorneno.weatherlove.ApplicationWeather;
import com.dorneno.weatherlove.WeatherActivity;
import com.dorneno.weatherlove.update.WeatherUpdater;
import com.dorneno.weatherlove.widget.four_four.UpdateWidgetService4x4;
import com.dorneno.weatherlove.widget.four_one.UpdateWidgetService4x1;
import com.dorneno.weatherlove.widget.four_two_clock_v1.UpdateWidgetService4x2v1;
import com.dorneno.weatherlove.widget.two_one.UpdateWidgetService2x1;

public class WeatherService extends IntentService{
	
	/********************* VARIABLES ***************************************/
	ApplicationWeather app;
	/**
	 * The Handler is created along with the service object, which Android instantiates on the main
	 * thread. Runnables posted from onHandleIntent therefore run on the main thread.
	 */
	Handler handler = new Handler();
	
	/********************* CONSTRUCTOR **********************************/
	public WeatherService() {
		super("WeatherService");
	}

	/********************* IntentService FUNCTIONS ******************************/

	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			/*********** Initialize Application Object *************/
			app = (ApplicationWeather)getApplication();
			
			/*********** Retrieve extras values *******************/
			Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
			// A missing extra reads as false, which is what happens with the repeating alarm
			// intent that carries no extras.
			boolean forcelocation = extras.getBoolean("forceLocation");
			// The concatenation turns a missing extra into the text "null" (four characters),
			// which the length check below treats as a silent update. "WeatherActivity" (15
			// characters) passes that check, while "none" (4 characters) does not.
			String activity = ""+extras.getString("activity");
			
			/*************** Toast ****************************/
			handler.post(new ShowActivityRunnable(WeatherService.this, activity));
			
			/****************** Update weather ***************************/
			if(app.isNetworkAvailable()) {
				// Without a network no update runs, but the widgets are still asked to refresh and
				// the flag is still reset.
				WeatherUpdater.updateWeather(app, forcelocation);
			}
			
			//Refresh the widgets
			Context context = getApplicationContext();
	    	if(app.getBooleanPref("4x2v1")){
	    		context.startService(new Intent(context, UpdateWidgetService4x2v1.class));
			app.logEvent("Preferences", "Widget", "4x2v1");
	    	}
	    	if(app.getBooleanPref("4x1")){
	    		context.startService(new Intent(context, UpdateWidgetService4x1.class));
			app.logEvent("Preferences", "Widget", "4x1");
	    	}
	    	if(app.getBooleanPref("2x1")){
	    		context.startService(new Intent(context, UpdateWidgetService2x1.class));
			app.logEvent("Preferences", "Widget", "2x1");
	    	}
	    	if(app.getBooleanPref("4x4")){
	    		context.startService(new Intent(context, UpdateWidgetService4x4.class));
			app.logEvent("Preferences", "Widget", "4x4");
	    	}
			
			// Vibrate to signal update for user, except for those by Brodicast
			if(activity.length()>5 ){							
				/********************* Toast and Vibrate ******************************/
				if(WeatherUpdater.resultOk) handler.post(new ShowWidgetRunnable(WeatherService.this, activity, extras));
				else handler.post(new ShowErrorRunnable(WeatherService.this));
				
				((Vibrator)app.getSystemService(VIBRATOR_SERVICE)).vibrate(50);
			}
		
			/************** Reset control variable *****************************/
			WeatherActivity.refreshing = false;
			
			/*************** Dispatch (send all events queued) ***************/
			app.dispatchAnalytics();
			
		}catch(Exception e){
			// The flag is reset here too, so an exception cannot leave refreshing stuck at true
			// and block later manual refreshes.
			WeatherActivity.refreshing = false;
			app.dispatchAnalytics();
        	
        	app.logEvent("Error", "WeatherService", e.toString());
		}	
	}

}
