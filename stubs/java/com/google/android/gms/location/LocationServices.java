// Stand-in for Google Play services location (play-services-location is served but needs the Play
// services app, which this host lacks): the fused provider works on Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
