/*
 * Turns any incoming intent into an unforced request to UpdateServiceWeather. The widget extra is
 * omitted and so reads as false. Toasts are only logged, and geolocation rows go through
 * LocationServiceWeather.
 */
package com.dorneno.weatherlove.core.service.weather;

import android.app.IntentService;
import android.content.Intent;

import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.factory.LogFactory.TagType;

public class UpdateServiceWeatherSilent extends IntentService {
	private static final String TAG = "UpdateServiceWeatherSilent";

	public UpdateServiceWeatherSilent() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_CREATE);
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_HANDLE_INTENT, intent);
		Intent i = new Intent(this, UpdateServiceWeather.class);
		i.putExtra("com.dorneno.weatherlove.data:is_first_update", false);
		i.putExtra("com.dorneno.weatherlove.data:is_update_forced", false);
		startService(i);
	}

	@Override
	public void onDestroy() {
		LogFactory.toLog(TAG, TagType.SERVICE_ON_DESTROY);
		super.onDestroy();
	}
}
