/*
 * Shows the weather pages in a tabbed pager with a last-sync label, and starts weather updates
 * through alarms that send intents to WeatherService. The label, pager, indicator and application
 * are kept in static fields, so the static refreshView can redraw the visible instance when data
 * changes. On first launch, or when Refresh is chosen, scheduleUpdates fires a one-shot update at
 * once and re-arms the repeating update at the user's interval. The static refreshing flag is set
 * here before scheduling and is cleared by WeatherService when the update ends.
 */
package com.dorneno.weatherlove;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dorneno.weatherlove.services.WeatherService;
import com.dorneno.weatherlove.settings.GlobalSettings;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.PageIndicator;

public class WeatherActivity extends FragmentActivity {
	
	/************************* VARIABLES **********************************/
	private Menu menu;
	private PendingIntent alarmIntent = null;
	private static TextView lastSyncView;
	private static ApplicationWeather app;
		
	/**
	 * Prevents refreshes from stacking up: while this is true, the Refresh item schedules nothing.
	 * WeatherService clears it whether the update succeeds or fails.
	 */
	public static boolean refreshing = false;
	public static String locationName;
	
	private WeatherPagerAdapter pagerAdapter;
	private static ViewPager viewPager;
	private static PageIndicator tabIndicator;
	
	/*************************** STATIC METHODS ************************/
	
	public static void refreshView(){
		// Any failure here, such as a null view after the activity was destroyed, is caught and
		// reported as an "Error" event rather than crashing the caller.
		try{
			lastSyncView.setText(app.getStringPref("update_time"));
			locationName = app.getLocationShortName();
	    	
			tabIndicator.notifyDataSetChanged();
			// Both the indicator and the adapter are notified, so tab titles and page contents
			// reload from the updated preferences.
			viewPager.getAdapter().notifyDataSetChanged();
		}
		catch(Exception e){
			app.logEvent("Error", "WeatherActivity.RefreshView()",  e.toString());
		}
		
    }
	
	/*************************** INSTANCE METHODS ***********************/
	private void scheduleUpdates(){
		AlarmManager alarm = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
		String interval = app.getUpdateInterval();
		
		//Forced Update
		Intent alarmIn = new Intent(app, WeatherService.class);
		// These extras mark the run as visible to the user. WeatherService toasts and vibrates
		// only when "activity" is longer than five characters, and "WeatherActivity" has 15.
		alarmIn.putExtra("activity", "WeatherActivity");
		alarmIn.putExtra("forceLocation", true);
		// Request code 0 with the WeatherService component matches the PendingIntent of the
		// repeating alarm, because extras are ignored when PendingIntents are matched. The
		// periodic alarm is therefore cancelled here and re-armed below only if the interval is
		// not manual.
		alarm.cancel(PendingIntent.getService(app, 0, alarmIn, PendingIntent.FLAG_CANCEL_CURRENT));
		// Request code 1 keeps this one-shot PendingIntent separate from the code-0 repeating one,
		// so neither replaces the other.
		alarmIntent = PendingIntent.getService(app, 1, alarmIn, PendingIntent.FLAG_CANCEL_CURRENT);
		// ELAPSED_REALTIME does not wake the device. The single trigger is now.
		alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), alarmIntent);
		
		// If the autoupdate interval is not "manual"
        if(!interval.equalsIgnoreCase("0")){
        	alarmIntent = PendingIntent.getService(app, 0, new Intent(app, WeatherService.class), PendingIntent.FLAG_CANCEL_CURRENT);
    		// The interval string is parsed as milliseconds: with "3600000" the first repeat fires
    		// one hour from now and then every hour. A non-numeric value throws
    		// NumberFormatException. The repeating intent carries no extras, so those runs are
    		// silent and pass forceLocation false.
    		alarm.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (Integer.valueOf(interval)), (Integer.valueOf(interval)), alarmIntent);
        }
	}
	
	/************************ ANDROID FUNCTIONS ********************************/
			
	@Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       setContentView(R.layout.simple_tabs);
       app = (ApplicationWeather)getApplication();
               
       /******************** Track screen view ********************************/      
       app.trackPageView("/WeatherActivity");      
       
       /************ Sync Label ********************/
       lastSyncView = (TextView)findViewById(R.id.tv_g_main_last_sync);
       String lastupdate = app.getStringPref("update_time");
       
       // An empty update time (the default of getStringPref) means no update has ever been saved.
       // One is then started right away if a network is available.
       if(lastupdate.equalsIgnoreCase("")){
       	if(app.isNetworkAvailable()) scheduleUpdates();
       	else Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
       }
       else lastSyncView.setText(lastupdate);
             
       /*************** Location name **********************/
       locationName = app.getLocationShortName();
       
       /*************** Pages ****************************/
       pagerAdapter = new WeatherPagerAdapter(this, getSupportFragmentManager());
       viewPager = (ViewPager)findViewById(R.id.pager);
       // The adapter must be set on the pager before the indicator is bound to it, because
       // TabPageIndicator rejects a pager that has no adapter.
       viewPager.setAdapter(pagerAdapter);
       tabIndicator = (TabPageIndicator)findViewById(R.id.indicator);
       tabIndicator.setViewPager(viewPager);       
    } 
	    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    this.menu=menu;
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.globalmenu, this.menu);
	    return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checking the view's context means the static views are cleared only if they belong to
		// this instance. This stops an older instance from clearing views that a newer instance's
		// onCreate has already installed.
		if(lastSyncView != null && lastSyncView.getContext() == this){
			lastSyncView = null;
			viewPager = null;
			tabIndicator = null;
		}
		app.stopAnalytics();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
	    
		switch (item.getItemId()) {
	        case R.id.itemGlobalSettings:	        	
	        	app.trackPageView("/GlobalSettings");
	        	
	        	// Show settings!
	            Intent i = new Intent();
	            i.setClass(this, GlobalSettings.class);
	            startActivity(i);
	            
	            handled = true;
	            break;
	            
	        case R.id.itemRefresh:
	        	
	        	/************** Check if Geolocation is enabled *******************/
	        	if(app.isGeolocationEnabled() && !((LocationManager)this.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER)){	    			
	    			// The dialog is only advisory: the refresh below runs whether or not the user
	    			// turns on the provider.
	    			new AlertDialog.Builder(this)
	    				.setIcon(android.R.drawable.ic_dialog_alert)
	    				.setTitle(R.string.use_wireless_networks)
	    				.setMessage(R.string.enable_location_determinated)
	    				.setPositiveButton(android.R.string.ok, new LocationSettingsListener(this))
	    				.setNegativeButton(android.R.string.no, null).show();				
	    		}
	        	
	        	/************** Check if Network Refresh is enabled *******************/
	    		if(!app.isNetworkAvailable()) Toast.makeText(getApplicationContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
	    		else{
	    			// Without a network the flag stays false, so a later tap can try again.
	    			if(!refreshing){
		    			refreshing = true;
			        	scheduleUpdates();
		    		}
	    		}
	    		
	    		handled = true;
	    		break;
	    }
	    
	    // Returning false for other items leaves them to the framework.
	    return handled;
	}
	
	@Override
	protected void onResume() {		
		// Redraws from stored data every time the activity comes back to the foreground, which
		// picks up updates made while it was hidden.
		refreshView();
		super.onResume();
	}
	
	
}
