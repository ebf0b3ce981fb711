/*
 * Renders a row of quick-toggle buttons as an app widget and reacts both to their clicks and to
 * system Wi-Fi and Bluetooth state broadcasts. onUpdate and onReceive each build a fresh
 * RemoteViews, rewire the click PendingIntents and push the result to the widget manager. A click
 * comes back to this same class as a broadcast carrying category ALTERNATIVE and a "custom:<id>"
 * URI, which onReceive parses to choose a toggle. The remoteViews field is replaced at the start
 * of each callback, and the toggle helpers write icons into it, so it must be assigned before any
 * helper runs.
 */
package com.dorneno.weatherlove.widget.widget4x1.control;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.WeatherApplication;

public class Widget4x1ControlProvider extends AppWidgetProvider
{
	/**
	 * Shared with the toggle helpers, which set their icons on it; ToggleBluetooth receives it as
	 * a parameter instead.
	 */
	RemoteViews remoteViews;
	WeatherApplication application;

	/**
	 * These ids become the scheme-specific part of the click URI and are parsed back in onReceive,
	 * so both sides must use the same values.
	 */
	private static final int BUTTON_WIFI = 0;
	private static final int BUTTON_BLUETOOTH = 1;
	private static final int BUTTON_ORIENTATION = 2;
	private static final int BUTTON_GPS = 4;
	

	/**
	 * Used in onReceive to look up every placed instance of this widget; the package and class
	 * strings must match this provider's real name, or no widget gets updated.
	 */
	static final ComponentName THIS_APPWIDGET = new ComponentName("com.dorneno.weatherlove",
			"com.dorneno.weatherlove.widget.widget4x1.control.Widget4x1ControlProvider");

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		application = (WeatherApplication)context.getApplicationContext();
		// A new RemoteViews on each update means no actions from earlier passes pile up in the
		// object sent to the host.
		remoteViews = new RemoteViews(application.getPackageName(),R.layout.widget_1x1_control);
		setPendingIntents(context);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}

	private void setPendingIntents(Context context) {
		remoteViews.setOnClickPendingIntent(R.id.widget_4x1_control_wifi, getLaunchPendingIntent(context, BUTTON_WIFI));
		remoteViews.setOnClickPendingIntent(R.id.widget_4x1_control_bluetooth, getLaunchPendingIntent(context, BUTTON_BLUETOOTH));
		remoteViews.setOnClickPendingIntent(R.id.widget_4x1_control_gps, getLaunchPendingIntent(context, BUTTON_GPS));
	}

	private static PendingIntent getLaunchPendingIntent(Context context, int buttonId) {
		Intent launchIntent = new Intent();
		// Making the intent explicit sends the click back to this provider's onReceive.
		launchIntent.setClass(context, Widget4x1ControlProvider.class);
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		launchIntent.setData(Uri.parse("custom:" + buttonId));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, launchIntent,0);
		return pendingIntent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The superclass dispatches the standard widget actions, such as an update request
		// reaching onUpdate; the code below still runs for every intent.
		super.onReceive(context, intent);
		application = (WeatherApplication)context.getApplicationContext();
		remoteViews = new RemoteViews(application.getPackageName(),R.layout.widget_1x1_control);
		final String action = intent.getAction();

		//Bluetooth and WIFI states
		if (WifiManager.WIFI_STATE_CHANGED_ACTION .equals(action)) {
			// The state-change broadcast sets the final on or off icon, replacing the loading icon
			// that ToggleWifi shows while Wi-Fi is being enabled.
			WifiManager wifiManager = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
			if(wifiManager.isWifiEnabled()){
				remoteViews.setImageViewResource(R.id.iv_widget_1x1_control_wifi, R.drawable.ic_network_wifi_on);
			}else{
				remoteViews.setImageViewResource(R.id.iv_widget_1x1_control_wifi, R.drawable.ic_network_wifi);
			}
		}else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// The same pattern applies for Bluetooth, settling the icon after ToggleBluetooth
			// showed the loading state.
			if(bluetoothAdapter.isEnabled()){
				remoteViews.setImageViewResource(R.id.iv_widget_1x1_control_bluetooth, R.drawable.ic_bluetooth_on);
			}else{
				remoteViews.setImageViewResource(R.id.iv_widget_1x1_control_bluetooth, R.drawable.ic_bluetooth);
			}
		} else if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
			Uri data = intent.getData();
			// For "custom:4" the scheme-specific part is "4", which parses to 4 and selects the
			// GPS branch; text that is not a number would throw NumberFormatException here.
			int buttonId = Integer.parseInt(data.getSchemeSpecificPart());
			if (buttonId == BUTTON_WIFI) {
				ToggleWifi(context);
			} else if (buttonId == BUTTON_BLUETOOTH) {
				ToggleBluetooth(remoteViews);
			}else if (buttonId == BUTTON_GPS) {
				ToggleGps(context);
			}else if (buttonId == BUTTON_ORIENTATION) {
				ToggleAutoOrientation(context.getContentResolver());
			}
		}

		// Because this RemoteViews is new, the click intents are added again next to any icon
		// changes; the partial update merges these actions into what each widget already shows and
		// leaves other views as they are.
		setPendingIntents(context);
		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		gm.partiallyUpdateAppWidget(gm.getAppWidgetIds(THIS_APPWIDGET), remoteViews);
	}

	/**
	 * Reads the current state, then requests the opposite one. Disabling shows the off icon at
	 * once, while enabling shows a loading icon until the state broadcast arrives. Returns true
	 * only when enabling was requested.
	 */
	private boolean ToggleWifi(Context context){
		boolean result = false;
		WifiManager wifiManager = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
		if(wifiManager.isWifiEnabled()){
			remoteViews.setImageViewResource(R.id.iv_widget_1x1_control_wifi, R.drawable.ic_network_wifi);
			wifiManager.setWifiEnabled(false);
		}else{
			remoteViews.setImageViewResource(R.id.iv_widget_1x1_control_wifi, R.drawable.ic_network_wifi_loading);
			wifiManager.setWifiEnabled(true);
			result = true;
		}
		return result;
	}

	private boolean ToggleBluetooth(RemoteViews rv){
		boolean result = false;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth, so the method returns false and leaves
		// the icon unchanged.
		if(bluetoothAdapter == null){
			return result;
		}
		if(bluetoothAdapter.isEnabled()){
			bluetoothAdapter.disable();
			rv.setImageViewResource(R.id.iv_widget_1x1_control_bluetooth, R.drawable.ic_bluetooth);
		}else{
			bluetoothAdapter.enable();
			rv.setImageViewResource(R.id.iv_widget_1x1_control_bluetooth, R.drawable.ic_bluetooth_loading);
			result = true;
		}
		return result;
	}

	private void ToggleAutoOrientation(ContentResolver resolver){
		// A value of 1 means auto-rotate is on; a missing setting reads as 0, so the first press
		// switches auto-rotate on.
		if (Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
			Settings.System.putInt(resolver,Settings.System.ACCELEROMETER_ROTATION, 0);
			remoteViews.setImageViewResource(R.id.iv_widget_1x1_control_orientation, R.drawable.ic_rotation);
		} else {
			Settings.System.putInt(resolver,Settings.System.ACCELEROMETER_ROTATION, 1);
			remoteViews.setImageViewResource(R.id.iv_widget_1x1_control_orientation, R.drawable.ic_rotation_on);
		}
	}

	private void ToggleGps(Context context){
		// GPS is not switched here; the user is sent to the system location settings instead.
		// FLAG_ACTIVITY_NEW_TASK is required because a broadcast receiver context has no activity
		// task.
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@TargetApi(17)
	private void ToogleAirplane(Context context, boolean state){
			if(Build.VERSION.SDK_INT >=17){
				Settings.System.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, state?0:1);
			}else{
				Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, state?0:1);
			}
	}
}
