package com.dorneno.weatherlove.factory;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class ThemeFactory {

	public static final int THEME_DARK = 0;
	public static final int THEME_LIGHT = 1;
	public static final int THEME_LIGHT_DARK_ACTIONBAR = 2;
	public static final int THEME_DYNAMIC = 3;

	/**
	 * Applies a theme change by restarting the activity. Before API 11 the
	 * activity is finished and started again, otherwise it is recreated.
	 * 
	 * @param activity
	 *            activity to restart
	 */
	public static void switchTheme(final Activity activity) {
		// API 11 is the first level with Activity.recreate. Older versions start a new instance of
		// the same activity class instead.
		if (Build.VERSION.SDK_INT < 11) {
			activity.finish();
			activity.startActivity(new Intent(activity, activity.getClass()));
		} else {
			recreate(activity);
		}
	}

	/**
	 * TargetApi only silences lint, so callers must keep the SDK check done in switchTheme.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private final static void recreate(final Activity activity) {
		activity.recreate();
	}

}
