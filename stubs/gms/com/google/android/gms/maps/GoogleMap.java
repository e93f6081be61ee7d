// Stand-in for Google Play services, which needs the Play services app that these machines lack:
// only what MapFragment calls.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Draws no map: shows the camera target as a line of text and each marker as a labelled view
 * (its snippet) inside the MapView; clicking that view calls the OnMarkerClickListener.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final TextView camera;
    private final LinearLayout markers;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(MapView mapView) {
        LinearLayout layout = new LinearLayout(mapView.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        camera = new TextView(mapView.getContext());
        markers = new LinearLayout(mapView.getContext());
        markers.setOrientation(LinearLayout.VERTICAL);
        layout.addView(camera);
        layout.addView(markers);
        mapView.addView(layout);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        markers.removeAllViews();
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        camera.setText(update.target.latitude + ", " + update.target.longitude + " (zoom " + update.zoom + ")");
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        TextView view = new TextView(markers.getContext());
        view.setText(options.getSnippet());
        view.setPadding(16, 16, 16, 16);
        view.setOnClickListener(v -> {
            if (onMarkerClickListener != null) {
                onMarkerClickListener.onMarkerClick(marker);
            }
        });
        markers.addView(view);
        return marker;
    }
}
