// Stand-in for Google Play services, which needs the Play services app that these machines lack:
// only what MapFragment calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
