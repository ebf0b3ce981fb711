/*
 * Resolves one address string into LocationData on a background thread through
 * LocationDataFactory.getFromAddress. Any exception is printed and gives a null result, so callers
 * must handle null.
 */
package com.dorneno.weatherlove.other;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.dorneno.weatherlove.core.struct.LocationData;
import com.dorneno.weatherlove.core.update.LocationDataFactory;

public class LocationDataLoader extends AsyncTaskLoader<LocationData> {
    /**
     * Fixed at construction, so each loader instance only ever resolves this one address.
     */
    private String address;

    public LocationDataLoader(Context context, String address) {
        super(context);

        this.address = address;
    }

    @Override
    public LocationData loadInBackground() {
        LocationData locationData = null;

        try {
            locationData = LocationDataFactory.getFromAddress(getContext(), address);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return locationData;
    }
}
