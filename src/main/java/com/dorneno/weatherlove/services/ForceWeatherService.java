/*
 * Runs one update with the location forced, and shows a loading or no-network toast. It then
 * starts the update service of each enabled widget and vibrates briefly. Afterwards it cancels the
 * code-0 WeatherService alarm and, unless the interval is manual, re-arms it to repeat at the
 * user's interval, starting one interval from now. Toasts are posted through a Handler created in
 * onCreate, which runs on the main thread, because onHandleIntent runs on the IntentService worker
 * thread.
 */
package com.dorneno.weatherlove.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;

import com.dorneno.weatherlove.ApplicationWeather;
import com.dorneno.weatherlove.update.WeatherUpdater;
import com.dorneno.weatherlove.widget.four_four.UpdateWidgetService4x4;
import com.dorneno.weatherlove.widget.four_one.UpdateWidgetService4x1;
import com.dorneno.weatherlove.widget.four_two_clock_v1.UpdateWidgetService4x2v1;
import com.dorneno.weatherlove.widget.two_one.UpdateWidgetService2x1;

public class ForceWeatherService extends IntentService {
	
	ApplicationWeather app;
	Handler handler;
	/**
	 * Only the first intent this service instance handles does any work. Later intents queued to
	 * the same instance are ignored until it is destroyed and created again.
	 */
	boolean started=false;
	private PendingIntent alarmIntent = null;
	boolean scheduled=false;
	
	public ForceWeatherService() {
		super("ForceWeatherService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		handler = new Handler();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// app is assigned only inside onHandleIntent, so it can still be null here. The catch
		// swallows that case and any failure of the tracker.
		try{app.stopAnalytics();} catch(Exception e){}		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(!started){
			started = true;
			app = (ApplicationWeather)getApplication();
					
			/************* Check has Network connection **************/
			if(app.isNetworkAvailable()) {
				/************* Show toast (loading) ****************/
				handler.post(new ShowLoadingRunnable(ForceWeatherService.this));
				
				/*************** Update weather ************************/
				WeatherUpdater.updateWeather(app, true);
			}
			else if(!app.isNetworkAvailable()) handler.post(new ShowNoNetworkRunnable(ForceWeatherService.this)); 		
			
			// Widget flags are boolean settings that default to false, so a widget whose flag was
			// never set is skipped.
			Context context = (Context)app;

			//Refresh the widgets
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

			//Vibrate to signal update for user
			Vibrator vib = (Vibrator)this.getSystemService(VIBRATOR_SERVICE);
			// The 50 ms vibration runs even when there was no network.
			vib.vibrate(50);
			
			// Cancel the forced alarm and schedule the regular one with the user's interval
	        AlarmManager alarm = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
			String interval = app.getUpdateInterval();
			
			//Forced Update
			Intent alarmIn = new Intent(app, WeatherService.class);
			alarmIn.putExtra("activity", "ForceWeatherService");
			alarmIn.putExtra("forceLocation", true);
			// Because the match uses request code 0 and the WeatherService component, with extras
			// ignored, this cancels the existing repeating alarm.
			alarmIntent = PendingIntent.getService(app, 0, alarmIn, PendingIntent.FLAG_CANCEL_CURRENT);
			alarm.cancel(alarmIntent);
			
			// If the autoupdate interval is not "manual"
	        if(!interval.equalsIgnoreCase("0")){
	        	alarmIntent = PendingIntent.getService(app, 0, new Intent(app, WeatherService.class), PendingIntent.FLAG_CANCEL_CURRENT);
	    		// For example, interval "1800000" gives a first run 30 minutes from now and then
	    		// one every 30 minutes. An interval of "0" leaves no periodic alarm.
	    		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (Integer.valueOf(interval)), (Integer.valueOf(interval)), alarmIntent);
	        }
		}				
	}
}
