// Stand-in for Google Play services' LocationRequest: how often and how finely location updates
// are wanted. FusedLocationProviderApi passes the interval and the smallest displacement to the
// platform's GPS provider.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 3600000;
    float smallestDisplacement = 0;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * Not kept: the GPS provider is paced by the interval alone.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    /**
     * Not kept: the GPS provider has one accuracy.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
