// Stand-in for Google Play services, which needs the Play services app that these machines lack:
// only what MapFragment calls.
package com.google.android.gms.maps.model;

/**
 * A marker's icon; the stand-in's markers are plain labels and draw none.
 */
public final class BitmapDescriptor {
}
