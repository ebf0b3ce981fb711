/*
 * IntentService for the 4x4 calendar widget; SERVICE_ID names its worker thread, and
 * onHandleIntent's empty body consumes queued intents without effect.
 */
package com.dorneno.weatherlove.widget.widget4x4.calendar;

import android.app.IntentService;
import android.content.Intent;

public class Widget4x4CalendarService extends IntentService {
	private static final String SERVICE_ID = "Weatherlove.Widget1x1CalendarService";

	public Widget4x4CalendarService() {
		super(SERVICE_ID);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {

	}
}
