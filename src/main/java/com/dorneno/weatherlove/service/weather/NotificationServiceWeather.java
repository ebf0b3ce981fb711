/*
 * An IntentService that reads the current-conditions row for the notification location and either
 * posts or cancels one notification under Utilities.NOTIFICATION_ID. getNotification picks a
 * builder by API level. The Jelly Bean builder delegates to Honeycomb, Honeycomb to Froyo, and
 * Froyo reads the cursor and passes plain values to buildNotificationCompat. A separate method
 * queries the daily forecast and returns a RemoteViews for it, or null when there is no data.
 */
package com.dorneno.weatherlove.service.weather;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.db.DataProvider;
import com.dorneno.weatherlove.db.DatabaseHelper;
import com.dorneno.weatherlove.factory.ConditionTextFactory;
import com.dorneno.weatherlove.factory.IconFactory;
import com.dorneno.weatherlove.factory.IntentFactory;
import com.dorneno.weatherlove.factory.LogFactory;
import com.dorneno.weatherlove.factory.NotificationFactory;
import com.dorneno.weatherlove.factory.UnitsFactory;
import com.dorneno.weatherlove.factory.Utilities;
import com.dorneno.weatherlove.struct.SystemData;

public class NotificationServiceWeather extends IntentService { 
		
	private static final String TAG = "NotificationServiceWeather";

	public NotificationServiceWeather() {
		super(TAG);
	}
	
    @Override
	public void onCreate() {        
        
    	LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);		  
	
    	super.onCreate();		    	
    }    
         
    @Override
	protected void onHandleIntent(Intent intent) {
    	
    	try {
    		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT, intent);
	
    		SystemData systemData = new SystemData(this);
    		NotificationManager notificationManager = (NotificationManager) 
					getSystemService(Context.NOTIFICATION_SERVICE);
    		    		    		
    		// getNotificationFroyo looks these columns up by name, so any name changed here must
    		// also change there.
    		String[] projection = {"lo_name", "lo_timeZoneOffset", "co_observationTime", "co_validUntil", 
    				"co_conditionCode", "co_temp", "as_sunrise", "as_sunset"};
    		    		    		
    		Cursor cursor = DatabaseHelper.query(TAG, getContentResolver(), 
    				DataProvider.URI_NOTIFCATION_WEATHER, projection, null, null, null);
    		
    		if (cursor == null) {    			
        		LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
    			
    			// With no cursor, any earlier notification is removed so it cannot keep showing
    			// stale weather.
    			notificationManager.cancel(Utilities.NOTIFICATION_ID); 				
    		} else if (cursor.moveToFirst() == false || systemData.isNotificationShown() == false) {
    			
				// Reached when the query has no row or the user turned the notification off. The
				// setting is only read once moveToFirst has succeeded.
				LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
				
    			cursor.close();
    			
    			notificationManager.cancel(Utilities.NOTIFICATION_ID); 				
    		} else {    			
    			
    			// moveToFirst in the test above has placed the cursor on its first row, and
    			// getNotificationFroyo reads and closes it. Posting under the same ID replaces any
    			// notification already shown.
    			notificationManager.notify(Utilities.NOTIFICATION_ID, getNotification(cursor, systemData)); 
    		}    		
		} catch (Exception e) {
			
			// Catching here keeps a failure from crashing the service; if it happens before
			// notify, the shown notification stays as it was.
			e.printStackTrace();
		}     
    }     
    
    @Override
	public void onDestroy() {
		
    	LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);		  
			
		super.onDestroy();
    }
    
    public Notification getNotification(Cursor cursor, SystemData systemData) {
    	
    	// Example: API 10 takes the first branch, API 14 the second, and API 16 or later the
    	// third.
    	if 		(Build.VERSION.SDK_INT < 11) { 	// Android 2.x
        
        	return getNotificationFroyo(cursor, systemData);

    	} else if (Build.VERSION.SDK_INT < 16) {
			
			return getNotificationHoneycomb(cursor, systemData);
		} else {
			
			return getNotificationJellyBean(cursor, systemData);
		}
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public Notification getNotificationJellyBean(Cursor cursor, SystemData systemData) {
    	
    	// Builds exactly the same notification as the Honeycomb path.
    	Notification notification = getNotificationHoneycomb(cursor, systemData);
    	
    	return notification;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Notification getNotificationHoneycomb(Cursor cursor, SystemData systemData) {
    	    	
    	Notification notification = getNotificationFroyo(cursor, systemData);    	
    	
    	// Plain assignment replaces any flags the builder set. Only-alert-once keeps a repost
    	// under the same ID from sounding or vibrating again.
    	notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
    	
    	return notification;    	
	}

    public Notification getNotificationFroyo(Cursor cursor, SystemData systemData) {

    	// Reads only the row the cursor is on and closes the cursor before returning, so the
    	// caller must not use it afterwards.
    	boolean isImperialUnits = systemData.isImperialUnits();    	
    	
    	String locationName 		= cursor.getString(cursor.getColumnIndex("lo_name"));
    	long observationTime 		= cursor.getLong(cursor.getColumnIndex("co_observationTime"));
    	long sunrise 				= cursor.getLong(cursor.getColumnIndex("as_sunrise")); 
    	long sunset 				= cursor.getLong(cursor.getColumnIndex("as_sunset"));
    	// The day or night result picks which variant of the weather icon getWeatherIcon returns.
    	boolean isDayTime			= Utilities.isDayTime(observationTime, sunrise, sunset);
 
    	int conditionCode 			= cursor.getInt(cursor.getColumnIndex("co_conditionCode")); 
		int icon					= IconFactory.getWeatherIcon(conditionCode, systemData.getIconType(), isDayTime);
		// Only the string resource ID is kept here; the text is resolved later when the title is
		// built.
		int stringResource			= ConditionTextFactory.getWWOCondition(conditionCode);
		String temperature 			= UnitsFactory.addTempUnit(cursor.getInt(cursor.getColumnIndex("co_temp")), isImperialUnits);

		cursor.close();
		
		Notification notification = buildNotificationCompat(
				locationName, temperature, icon, stringResource, systemData);

		return notification;
    }
    
    public Notification buildNotificationCompat(String locationName, String temperature, 
    		int icon, int stringResource, SystemData systemData) {
    	  
    	Bitmap bitmap = BitmapFactory.decodeResource(getResources(), icon);

    	// The title joins the unit-formatted temperature and the condition text with " - ", and
    	// the text line is the location name. The small icon is chosen from the temperature
    	// string, and a tap opens the weather activity. A non-ongoing notification can be
    	// dismissed by the user.
    	return new NotificationCompat.Builder(this)
				.setContentTitle(temperature + " - " + getString(stringResource))
				.setContentText(locationName)
				.setSmallIcon(NotificationFactory.getTempIcon(temperature))
				.setLargeIcon(bitmap)
    			.setTicker(null)
    			.setContentIntent(IntentFactory.getWeatherActivityPendingIntent(this))
    			.setOngoing(false)
    			.build();
    }       
    
    /**
     * Returns null when the daily query yields no cursor or no rows; otherwise returns views
     * inflated from notification_day. The cursor is closed in both non-null branches.
     */
    public RemoteViews buildRemoteViewForecast(SystemData systemData) {
    	
    	systemData.isImperialUnits();
    	systemData.useMeterPerSecond();
    	
    	RemoteViews remoteViews = null;
    	    	
        ContentResolver contentResolver = getContentResolver();
    	
    	String[] projection = {"lo_timeZoneOffset", "co_observationTime", "fd_minTemp", 
    			"fd_maxTemp", "co_windSpeed", "co_windDirectionCode", "co_conditionCode"};
    		    		    		
    	Cursor cursor = DatabaseHelper.query(TAG, contentResolver, DataProvider.URI_NOTIFCATION_WEATHER_DAILY, 
    			projection, null, null, null);
    	
    	if (cursor == null) {    			
    		LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_NULL);
		} else if (cursor.getCount() == 0) {    			
			LogFactory.toLog(TAG, LogFactory.TagType.DATABSE_CURSOR_EMPTY);
			
			cursor.close();
		} else {    	
			remoteViews = new RemoteViews(getPackageName(), R.layout.notification_day);

			cursor.close();	        	
		}
    	
    	return remoteViews;
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private RemoteViews addRemoteViewData(RemoteViews remoteViews, int forecastPosition, String dayHour, 
    		String temperatureMax, String temperatureMin, String wind, int windDirection, 
    		int icon, long time, SystemData systemData) {
		
		switch (forecastPosition) {
		
			case 0:
			case 1:
			case 2:
				if (systemData.isNotificationHourForecastShown()) {}
				break;
			default:
				break;
		}
		
		return remoteViews;
	}	
}
