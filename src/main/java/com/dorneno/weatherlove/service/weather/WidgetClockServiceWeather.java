/*
 * An IntentService that asks the widget service to refresh each of the four clock widget sizes,
 * one start per size, for every intent it handles. IntentService runs onHandleIntent on a worker
 * thread, handles queued intents one at a time and stops itself when the queue is empty.
 */
package com.dorneno.weatherlove.service.weather;

import android.app.IntentService;
import android.content.Intent;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class WidgetClockServiceWeather extends IntentService {    	
	    
	private static final String TAG = "WidgetClockServiceWeather";
	   
	public WidgetClockServiceWeather() {
		super(TAG);
	}
	
    @Override
	public void onCreate() {        
        
    	LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);		  
	
    	super.onCreate();		    	
    }    
         
    @Override
	protected void onHandleIntent(Intent intent) {
    	
    	LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT, intent);

    	// Each size is a separate start request, so each clock layout is refreshed by its own
    	// request.
    	IntentFactory.startWidgetService(this, WidgetFactory.WidgetSize.WIDGET_4X1_CLOCK_ONE_CITY); 
    	IntentFactory.startWidgetService(this, WidgetFactory.WidgetSize.WIDGET_4X2_CLOCK_ONE_CITY); 
    	IntentFactory.startWidgetService(this, WidgetFactory.WidgetSize.WIDGET_4X2_CLOCK_TWO_CITY);
		IntentFactory.startWidgetService(this, WidgetFactory.WidgetSize.WIDGET_4X2_CLOCK_LOCKSCREEN);
    }    
    
    @Override
	public void onDestroy() {
		
    	LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);		  
			
		super.onDestroy();
    }
}
