package com.dorneno.weatherlove.core.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorneno.weatherlove.core.R;

public class LocationFactory {
	
	private static final long TWO_MINUTES = 120000L;

   /**
    * Also returns true while a connection is still being set up.
    */
   public static final boolean isOnline( Context c ) {
       ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
           NetworkInfo netInfo = cm.getActiveNetworkInfo();
           if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                   return true;
           }
       return false;
   }


   public static final boolean isLocationAccessEnabled( Context context ) {

	   LocationManager lm	= (LocationManager)context.getSystemService( Context.LOCATION_SERVICE );
	   
		// Checks only the network provider; GPS is not consulted.
		return lm.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
   }
   
   /**
    * Returns false right after showing the dialog. The user's choice arrives later through the
    * listener, which is attached to both buttons and must check which one was pressed.
    */
   public static final boolean isGeoLocationEnabled( Activity activity, DialogInterface.OnClickListener onOKClickListener ) {
	   
	   
		if( !isLocationAccessEnabled( activity )) {
			
		    AlertDialog.Builder builder  = new AlertDialog.Builder( activity );
			
				builder .setIcon( android.R.drawable.ic_dialog_alert )
						.setTitle( R.string.use_wireless_networks )
						.setMessage( R.string.enable_location_determinated )
						.setPositiveButton( android.R.string.ok, onOKClickListener )
						.setNegativeButton( android.R.string.no, onOKClickListener )
						.show();
		} else {				
			return true;
		}
		
		return false;
   }
   
	/**
	 * Picks the better of two fixes, and newLocation must not be null. A fix more than 120000 ms
	 * newer wins outright, and one more than 120000 ms older loses. Within that window, accuracy
	 * decides.
	 */
	public static final Location getBetterLocation(Location newLocation, Location currentLocation) {
        if (currentLocation == null) {
            // A new location is always better than no location
            return newLocation;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = newLocation.getTime() - currentLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return newLocation;
        // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return currentLocation;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (newLocation.getAccuracy() - currentLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // For example, a new fix of 250 m against a current one of 40 m gives 210, which is
        // significantly less accurate.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(newLocation.getProvider(),
                currentLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        return  ( isMoreAccurate )||( isNewer && !isLessAccurate )||
        	  ( isNewer && !isSignificantlyLessAccurate && isFromSameProvider ) ? newLocation : currentLocation;
    }


    /** Checks whether two providers are the same */
    private static final boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
          return provider2 == null;
        }
        return provider1.equals(provider2);
    }

	public static final boolean isBetterLocation(Location location, Location currentBestLocation) {
		// True when there is no current best. Otherwise true only when getBetterLocation does not
		// return currentBestLocation itself, so passing the same object twice gives false.
		return !( currentBestLocation == null ?
					false : 
						getBetterLocation( location, currentBestLocation ) == currentBestLocation );
	}	
}
