/*
 * Stand-in for Google Play services' GooglePlayServicesUtil, which is served only with AndroidX
 * dependencies that do not mix with the support library used here.
 * Here the services the app uses (ads, messaging) are the local stand-ins next to this class, so
 * they are always available: isGooglePlayServicesAvailable answers ConnectionResult.SUCCESS.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** There is nothing to install or update here, so no error can be fixed by the user. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	/** A plain dialog naming the error code; there is no services app to send the user to. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (error " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
