/*
 * Wraps two system services: it sends the user to the location-source settings screen when the GPS
 * provider is off, and it sets the ringer to silent, normal or vibrate. Each method fetches its
 * service from the given Context on every call and keeps no state.
 */
package com.dorneno.weatherlove.factory;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;

public class ToggleFactory {
	
	 public boolean ToogleGps(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE );
		boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER );
		  			
		if(!gps){
		// Nothing is switched here; the user must enable GPS on the settings screen that opens.
		context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
		// Returns false whether or not the screen was opened, so the result says nothing about the
		// GPS state.
		return false; 
	 }
	 
	 public void ToogleRingerSilent(Context context){
		 AudioManager audioManager = (AudioManager) context.getSystemService(
				   Context.AUDIO_SERVICE);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	 }
	 public void ToogleRingerNormal(Context context){
		 AudioManager audioManager = (AudioManager) context.getSystemService(
				   Context.AUDIO_SERVICE);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	 }
	 public void ToogleRingerVibrate(Context context){
		 AudioManager audioManager = (AudioManager) context.getSystemService(
				   Context.AUDIO_SERVICE);
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
	 }
}
