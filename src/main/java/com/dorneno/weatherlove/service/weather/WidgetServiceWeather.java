/*
 * For each intent, refreshes the four simple widget sizes and hands the clock sizes to the clock
 * widget service. It then restarts the notification service and sends an in-process local
 * broadcast, so one request updates widgets, notification and listening screens together.
 */
package com.dorneno.weatherlove.service.weather;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.WidgetFactory;

public class WidgetServiceWeather extends IntentService {    	
	    
	private static final String TAG = "WidgetServiceWeather";
	   
	public WidgetServiceWeather() {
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
    	
    	IntentFactory.startWidgetService(this, WidgetFactory.WidgetSize.WIDGET_1X1_SIMPLE); 
    	IntentFactory.startWidgetService(this, WidgetFactory.WidgetSize.WIDGET_2X1_SIMPLE);
    	IntentFactory.startWidgetService(this, WidgetFactory.WidgetSize.WIDGET_4X1_SIMPLE);
    	IntentFactory.startWidgetService(this, WidgetFactory.WidgetSize.WIDGET_4X4_SIMPLE);    
    	// The clock service in turn starts the widget service once per clock size.
    	IntentFactory.startWidgetClockService(this);

    	IntentFactory.startNotificationService(this);
    	
    	// LocalBroadcastManager delivers only inside this process, to receivers registered for
    	// this action string.
    	LocalBroadcastManager.getInstance(getApplicationContext())
    			.sendBroadcast(new Intent("com.dorneno.weatherlove.other"));
    }    
    
    @Override
	public void onDestroy() {
		
    	LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);		  
			
		super.onDestroy();
    }
}
