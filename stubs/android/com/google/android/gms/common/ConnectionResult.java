/*
 * Stand-in for Google Play services' ConnectionResult, which is served only with AndroidX
 * dependencies that do not mix with the support library used here.
 * Here it only holds the result code SUCCESS that GooglePlayServicesUtil answers.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
