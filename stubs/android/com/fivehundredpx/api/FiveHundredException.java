/*
 * Stand-in for the 500px Android SDK's FiveHundredException, which no Maven registry serves.
 * Here it is the error that PxApi.get and the XAuth500pxTask sign-in report.
 */
package com.fivehundredpx.api;

public class FiveHundredException extends Exception {

	private static final long serialVersionUID = 1L;

	public FiveHundredException(String message) {
		super(message);
	}

	public FiveHundredException(String message, Throwable cause) {
		super(message, cause);
	}
}
