/*
 * Forwards each handled intent as a background marine refresh by starting UpdateServiceMarine with
 * both the first-update and forced-update flags set to false, so that run neither auto-selects a
 * location nor shows toasts or vibrates. The lifecycle callbacks only log.
 */
package com.dorneno.weatherlove.core.service.marine;

import android.app.IntentService;
import android.content.Intent;

import com.dorneno.weatherlove.core.factory.LogFactory;

public class UpdateServiceMarineSilent extends IntentService {

	/**
	 * Used both as the log tag and, through the superclass constructor, as the worker thread name.
	 */
	private static final String TAG = "UpdateServiceWeatherSilent"; 

	public UpdateServiceMarineSilent() {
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
		Intent silentIntent = new Intent(this, UpdateServiceMarine.class);
		silentIntent.putExtra("com.dorneno.weatherlove.data:is_first_update", false);
		silentIntent.putExtra("com.dorneno.weatherlove.data:is_update_forced", false);
		startService(silentIntent);
	}

	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, LogFactory.TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	}
}
