/*
 * After a time change broadcast, reschedules the next data update through IntentFactory with the
 * flag set to true, then broadcasts the widget refresh action.
 */
package com.dorneno.weatherlove.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorneno.weatherlove.core.factory.IntentFactory;
import com.dorneno.weatherlove.core.factory.LogFactory;

/**
 * The TimeChanged Receiver.
 */
public class TimeChanged extends BroadcastReceiver {
	/** The TAG. */
	private static final String TAG = "TimeChanged";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.PROVIDER_ON_RECEIVE);
		
		IntentFactory.startNextDataUpdate(context, true);
		
		// send a broadcast to update widget
		context.sendBroadcast(new Intent("com.dorneno.weatherlove.ACTION_REFRESH_WIDGET"));
	} // onReceive
	
} // class TimeChanged
