/*
 * Wires click broadcasts onto the Wi-Fi, Bluetooth and GPS buttons of a control widget's
 * RemoteViews. fillRemoteViews ignores the location data and theme it receives and only sets the
 * three click intents through setPendingIntents. Each click intent names no target component, so
 * the button is told apart only by its category and its "custom:<id>" data URI.
 */
package com.dorneno.weatherlove.widget.widget4x1.control;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.dorneno.weatherlove.R;
import com.dorneno.weatherlove.core.struct.StructLocationData;
import com.dorneno.weatherlove.struct.widget.StructWidgetTheme;

public class Widget4x1ControlFactory
{
	private static final int BUTTON_WIFI = 0;
	private static final int BUTTON_BLUETOOTH = 1;
	private static final int BUTTON_GPS = 4;

	public static void fillRemoteViews(Context context, RemoteViews remoteViews, StructLocationData data, StructWidgetTheme theme) {
		setPendingIntents(context, remoteViews);
	}
	
	private static void setPendingIntents(Context context, RemoteViews remoteViews) {
		remoteViews.setOnClickPendingIntent(R.id.widget_4x1_control_wifi, getLaunchPendingIntent(context, BUTTON_WIFI));
	    remoteViews.setOnClickPendingIntent(R.id.widget_4x1_control_bluetooth, getLaunchPendingIntent(context, BUTTON_BLUETOOTH));
	    remoteViews.setOnClickPendingIntent(R.id.widget_4x1_control_gps, getLaunchPendingIntent(context, BUTTON_GPS));
	} 

	/**
	 * All three PendingIntents share request code 0, but their data URIs differ (BUTTON_GPS gives
	 * "custom:4"), so Android treats the intents as distinct and keeps a separate PendingIntent
	 * for each button instead of reusing one.
	 */
	private static PendingIntent getLaunchPendingIntent(Context context, int buttonId) {
		Intent launchIntent = new Intent();
		launchIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
	    launchIntent.setData(Uri.parse("custom:" + buttonId));
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, launchIntent, 0);
	    return pendingIntent;
	}
}
