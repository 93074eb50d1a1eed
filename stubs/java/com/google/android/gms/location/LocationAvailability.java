// Stand-in for Google Play services location (see LocationServices): the availability report a
// LocationCallback may receive (this stand-in sends none).
package com.google.android.gms.location;

public final class LocationAvailability {
}
