// Stand-in for Google Play services, which needs the Play services app that these machines lack:
// only what MapFragment calls.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;

    public Marker(MarkerOptions options) {
        title = options.getTitle();
    }

    public String getTitle() {
        return title;
    }
}
