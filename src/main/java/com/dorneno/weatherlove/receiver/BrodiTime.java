package com.dorneno.weatherlove.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorneno.weatherlove.widget.four_two_clock_v1.UpdateWidgetService4x2v1;

import java.util.Calendar;

public class BrodiTime extends BroadcastReceiver{
	
	/********************** CLASS VARIABLES ************************************/
	private PendingIntent alarmIntent = null;
       
    /********************** CLASS FUNCTION *********************************/

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	// Set a recurring alarm to refresh the clock widget every minute
    	AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    	Intent alarmIntent2 = new Intent(context, UpdateWidgetService4x2v1.class);		
    	// Reused only while this receiver instance lives. Otherwise it is rebuilt with
    	// FLAG_CANCEL_CURRENT.
    	if(alarmIntent == null) alarmIntent = PendingIntent.getService(context, 0, alarmIntent2, PendingIntent.FLAG_CANCEL_CURRENT);
    	    	
		Calendar calendar = Calendar.getInstance();
		// Start is set back to the top of the current hour, which is in the past, so the alarm
		// fires at once. It then repeats every 60000 ms (one minute).
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
    	// We cancel any previous alarms
		alarm.cancel(alarmIntent);
				
		//And then we fire up the clock
		alarm.setRepeating(AlarmManager.RTC, calendar.getTime().getTime() , 60000, alarmIntent);
    }
}
