package com.dalmerex.ssx.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.dalmerex.logging.NAMLog;

import java.io.IOException;
import java.util.List;

public class LocationUtils {

    private static final String TAG = LocationUtils.class.getName();

    /**
     * The newest location any enabled provider knows, which is also saved in the preferences. When
     * none knows one, the saved location is returned, or null.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location lastKnown = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
        } catch (SecurityException e) {
            NAMLog.e(TAG, "No permission for the location", e);
        }
        if (lastKnown == null) {
            return PrefUtils.getLastKnownLocation(context, LocationManager.PASSIVE_PROVIDER);
        }
        PrefUtils.setLastKnownLocation(context, lastKnown);
        return lastKnown;
    }

    /**
     * The postal code of the last known location, or null when there is no location or the
     * geocoder finds none.
     */
    public static String getZipCodeFromLocation(Activity activity) {
        Location location = getLastKnownLocation(activity);
        if (location == null) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getPostalCode();
            }
        } catch (IOException e) {
            NAMLog.e(TAG, "Geocoder failed", e);
        }
        return null;
    }
}
