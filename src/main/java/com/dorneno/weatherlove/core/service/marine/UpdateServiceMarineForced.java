package com.dorneno.weatherlove.core.service.marine;

import android.app.IntentService;
import android.content.Intent;

import com.dorneno.weatherlove.core.factory.LogFactory;

/**
 * The UpdateServiceMarineForced - starts the UpdateServiceMarine as a forced update from the widget.
 * 
 * @see UpdateServiceMarine#onHandleIntent(Intent) 
 */
public class UpdateServiceMarineForced extends IntentService {
	/** The TAG. */
	private static final String TAG = "UpdateServiceWeatherForced";
	
	/**
	 * Instantiates a new UpdateServiceMarineForced.
	 */
	public UpdateServiceMarineForced() {
		super(TAG);
	} // UpdateServiceMarineForced
	
	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_CREATE);
		super.onCreate();
	} // onCreate
	
	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_HANDLE_INTENT, intent);
		
		// start the UPDATE service
		final Intent newIntent = new Intent(this, UpdateServiceMarine.class);
		newIntent.putExtra("com.dorneno.weatherlove.data:is_first_update", false);
		newIntent.putExtra("com.dorneno.weatherlove.data:is_update_forced", true);
		newIntent.putExtra("com.dorneno.weatherlove.data:is_update_from_widget", true);
		this.startService(newIntent);
	} // onHandleIntent
	
	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	} // onDestroy
	
} // UpdateServiceMarineForced
