/*
 * Whatever the action or extras of the broadcast it receives, tells the content resolver that ten
 * provider URIs changed. Every list, weather screen, chance table and progress bar observing them
 * reloads, and then the widget service is started so widgets redraw from the same data.
 */
package com.dorneno.weatherlove.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.factory.IntentFactory;

public class WidgetRefreshReceiver extends BroadcastReceiver {

	private static final String TAG = WidgetRefreshReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		
		Log.v(TAG, "onReceive");
		
        ContentResolver contentResolver = context.getContentResolver();
    	// A null observer argument excludes no observer, so every registered observer of each URI
    	// hears the change.
    	contentResolver.notifyChange(DataProvider.URI_SLIDING_MENU_LIST, null);
    	contentResolver.notifyChange(DataProvider.URI_LOCATION_LIST, null);
    	contentResolver.notifyChange(DataProvider.URI_LOCATION_LIST_CONFIGURE, null);
    	contentResolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_DAILY, null);
    	contentResolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_HOURLY, null);	        
    	contentResolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN, null);	
    	contentResolver.notifyChange(DataProvider.URI_CHANCES_CIRCLES, null);
    	contentResolver.notifyChange(DataProvider.URI_FRAGMENT_WEATHER_MAIN_FORECAST, null);
    	contentResolver.notifyChange(DataProvider.URI_TABLE_CHANCE_OF, null);
    	contentResolver.notifyChange(DataProvider.URI_PROGRESSBAR, null);
 
    	IntentFactory.startWidgetService(context);
	}
}
