/*
 * Logs an exception at error level with a readable label for its numeric source tag, then prints
 * its stack trace.
 */
package com.dorneno.weatherlove.factory;

import android.util.Log;

public class ExceptionFactory {

	public static final int TAG_ACTIVITY = 0;
	public static final int TAG_UPDATE_SERVICE_ACCU_DATA_FACTORY = 1;
	public static final int TAG_UPDATE_SERVICE_WUND_DATA_FACTORY = 2;
	public static final int TAG_UPDATE_SERVICE_WWO_DATA_FACTORY = 4;
	public static final int TAG_LOCATION_SERVICE = 3;

	/**
	 * The instance only supplies its class name as the log tag; the message reads "TAG:<label>;
	 * Message: <exception message>".
	 */
	public final static void newInstance(int tag, Exception ex) {

		ExceptionFactory factory =  new ExceptionFactory();
		Log.e(factory.getClass().getName(), "TAG:" + getString(tag) + "; Message: " + ex.getMessage());

		ex.printStackTrace();

	}

	/**
	 * Tags with no case, including TAG_LOCATION_SERVICE (3), give an empty label.
	 */
	private static final String getString(int tag) {

		String result = "";
		switch (tag) {

		case TAG_ACTIVITY:
			result = "ACTIVITY";
			break;

		case TAG_UPDATE_SERVICE_ACCU_DATA_FACTORY:
			result = "UPDATE SERVICE - AccuDataFactory";
			break;

		case TAG_UPDATE_SERVICE_WUND_DATA_FACTORY:
			result = "UPDATE SERVICE - WundDataFactory";
			break;

		case TAG_UPDATE_SERVICE_WWO_DATA_FACTORY:
			result = "UPDATE SERVICE - WwoDataFactory";
			break;


		}

		return result;

	}

}
