/*
 * Logs an exception at error level under this class's name, prefixed by a readable label for an
 * integer source tag, then prints its stack trace.
 */
package com.dorneno.weatherlove.core.factory;

import android.util.Log;

public class ExceptionFactory {
	
	
	public static final int TAG_ACTIVITY = 0;
	public static final int TAG_UPDATE_SERVICE_ACCU_DATA_FACTORY = 1;
	public static final int TAG_UPDATE_SERVICE_WUND_DATA_FACTORY = 2;
	public static final int TAG_UPDATE_SERVICE_WWO_DATA_FACTORY = 4;
	public static final int TAG_LOCATION_SERVICE = 3;

	
	
	/**
	 * Logs the exception together with a readable form of the tag.
	 *
	 * @param tag
	 * @param e
	 */
	public static final void newInstance( int tag, Exception e ) {
		
		// The instance serves only to supply the class name used as the log tag.
		final ExceptionFactory factory = new ExceptionFactory();
		// A null message is concatenated as the text "null"; a null e throws here.
		Log.e(factory.getClass().getName(), "TAG:" + ExceptionFactory.getString( tag ) + "; Message: " + e.getMessage() );
		e.printStackTrace();
	}
	
	private static final String getString( int tag ) {
		
		String tag_string = "";
		
		// Any value not matched here, including TAG_LOCATION_SERVICE (3), yields an empty label.
		switch(tag) {
		
			case TAG_ACTIVITY:
				tag_string = "ACTIVITY";
				break;
			case TAG_UPDATE_SERVICE_ACCU_DATA_FACTORY:
				tag_string = "UPDATE SERVICE - AccuDataFactory";
				break;
			case TAG_UPDATE_SERVICE_WUND_DATA_FACTORY:
				tag_string = "UPDATE SERVICE - WundDataFactory";
				break;
			case TAG_UPDATE_SERVICE_WWO_DATA_FACTORY:
				tag_string = "UPDATE SERVICE - WwoDataFactory";
				break;
		}
		
		return tag_string;
	}
}
