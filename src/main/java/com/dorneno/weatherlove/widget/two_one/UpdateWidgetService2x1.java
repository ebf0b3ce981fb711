/*
 * Fills the 2x1 home-screen widget from weather values the application has already stored, then
 * pushes the result to every placed instance of the widget. onCreate caches the application
 * object, and each onStartCommand rebuilds the RemoteViews from scratch: tap target, texts,
 * colours and a day-or-night icon. The views are sent through the provider's component name, and
 * the service then stops itself, so each update is a single pass.
 */
package com.dorneno.weatherlove.widget.two_one;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.ApplicationWeather;
import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.WeatherActivity;
import com.dorneno.weatherlove.util.IconMapper;

public class UpdateWidgetService2x1 extends Service {

	PendingIntent pendingIntent;
	RemoteViews remoteViews; 
	AppWidgetManager appWidgetManager;
	ComponentName componentName;
	IconMapper iconResolver;
	ApplicationWeather weatherApp;
	Application application;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can't be bound; it only runs when started, as
		// WidgetProvider2x1.onUpdate does.
		return null;
	}
	
	@Override
	public void onCreate()  {
		application = getApplication();
		// The cast requires the application class to be ApplicationWeather; any other class throws
		// ClassCastException here.
		weatherApp = (ApplicationWeather) getApplication();
	}
	
	@Override
	public int onStartCommand(Intent intent,int arg1, int arg2)
	{
		Intent appIntent=new Intent(application,WeatherActivity.class);
		// Tapping the widget's weather icon opens WeatherActivity.
		pendingIntent= PendingIntent.getActivity(application, 0, appIntent, 0);
		
		remoteViews= new RemoteViews(getPackageName(),R.layout.widget_layout2x1);
		
		appWidgetManager = AppWidgetManager.getInstance(this);
		 
		// Open the app when the weather icon is tapped
        remoteViews.setOnClickPendingIntent(R.id.iv_widget1_currentweather, pendingIntent);
        
        // Create a component name
        componentName = new ComponentName(this, WidgetProvider2x1.class);
		
		remoteViews.setTextViewText(R.id.tv_widget1_city, weatherApp.getLocationShortName());
		remoteViews.setTextViewText(R.id.tv_widget1_currentconditions,weatherApp.getStringPref("current_condition")); 
		// The stored integer gets a degree sign appended, so 21 is shown as "21°".
		remoteViews.setTextViewText(R.id.tv_widget1_currentTemp,weatherApp.getIntPref("current_temp") + "°");
		
		remoteViews.setTextColor(R.id.tv_widget1_city,Color.GRAY);
		remoteViews.setTextColor(R.id.tv_widget1_currentconditions, Color.WHITE); 
		remoteViews.setTextColor(R.id.tv_widget1_currentTemp, Color.WHITE);
		// A new mapper is built on every pass, so the icon follows whether it is night at the time
		// of this update.
		iconResolver=new IconMapper(weatherApp.isNightTime());
		remoteViews.setImageViewResource(R.id.iv_widget1_currentweather,iconResolver.getIconResource(weatherApp.getStringPref("current_icon")));

		// Push update for this widget to the home screen
		
		appWidgetManager.updateAppWidget(componentName, remoteViews);
		
        // The service ends after one push, and the next update starts a new one.
        this.stopSelf();
        
       return START_STICKY;
	}

}
