// Stand-in for Google Play services' LocationServices: the location API a client is built for,
// and the fused location provider (here the platform's GPS provider, see FusedLocationProviderApi).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
