package com.dorneno.weatherlove.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorneno.weatherlove.R;

public class LocationFactory {

  /**
   * Checks whether a network connection is available or being established.
   *
   * @param context
   * @return boolean
   */
  public static final boolean isOnline(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return netInfo != null && netInfo.isConnectedOrConnecting();
  }

  /**
   * Gets whether the option to access location customer (Wi-Fi and mobile networks) is enabled.
   *
   * @param context
   * @return boolean
   */
  public static final boolean isLocationAccessEnabled(Context context) {
    LocationManager myManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    return myManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  /**
   * Checks whether network location is enabled; if not, shows a dialog asking the user to enable it.
   *
   * @param activity
   * @param callback
   * @return boolean
   */
  public static final boolean isGeoLocationEnabled(Activity activity, DialogInterface.OnClickListener callback) {
    boolean result = false;
    if (!LocationFactory.isLocationAccessEnabled(activity)) {
      new AlertDialog.Builder(activity)
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setTitle(R.string.use_wireless_networks)
          .setMessage(R.string.enable_location_determinated)
          .setPositiveButton(android.R.string.ok, callback)
          .setNegativeButton(android.R.string.no, callback)
          .show();
    } else {
      result = true;
    }
    return result;
  }

  /**
   * Returns the best position data between two positions that pass the previously established parameters.
   *
   * @param newLocation
   * @param currentBestLocation
   * @return Location
   */
  public static final Location getBetterLocation(Location newLocation, Location currentBestLocation) {
    Location betterLocation = currentBestLocation;
    if (isBetterLocation(newLocation, currentBestLocation)) {
      betterLocation = newLocation;
    }
    return betterLocation;
  }

  /**
   * Determines whether one Location reading is better than the current Location fix, suggesting an step prudent between the significant and everyday changes to the position reported by the GPS
   *
   * @param location
   *            The new Location that you want to evaluate.
   * @param currentBestLocation
   *            The current Location fix, to which you want to compare the new one.
   * @return boolean
   */
  public static final boolean isBetterLocation(Location location, Location currentBestLocation) {
    final int TWO_MINUTES = 1000 * 60 * 2;

    boolean result = false;
    if (currentBestLocation == null) {
      result = true;
    } else {
      long timeDelta = location.getTime() - currentBestLocation.getTime();
      boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
      boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
      boolean isNewer = timeDelta > 0;

      if (isSignificantlyNewer) {
        result = true;
      } else if (isSignificantlyOlder) {
        result = false;
      } else {
        // The cast truncates toward zero, so differences under 1 m count as equal; 30.7 against
        // 30.2 gives 0.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        if (isMoreAccurate) {
          result = true;
        } else if (isNewer && !isLessAccurate) {
          result = true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * Checks whether two providers are the same.
   *
   * @param provider1
   * @param provider2
   * @return boolean
   */
  private static final boolean isSameProvider(String provider1, String provider2) {
    boolean result;
    if (provider1 == null) {
      result = provider2 == null;
    } else {
      result = provider1.equals(provider2);
    }
    return result;
  }

}
