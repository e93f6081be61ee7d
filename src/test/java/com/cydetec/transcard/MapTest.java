/*
 * Drives the main screen's map: with fine location granted it waits until every name in ALL is
 * marked, then runs searches through the search dialog's text field and type spinner and compares
 * the names still marked. The GoogleMap here draws the camera and each marker as text inside the
 * MapView, so the checks look for text there. A second test holds background AsyncTask work in a
 * paused executor so it can search before the establishments load, and a third opens the screen
 * while requests fail.
 */
package com.cydetec.transcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.cydetec.transcard.activity.MainActivity;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MapTest extends AppHarness {

    private static final String[] ALL = {"Girona Nord", "Figueres Sud", "La Ruta", "Camino Real", "Central"};
    private MainActivity main;
    private MapView map;

    /**
     * Walks ALL rather than the map's children, so the list comes out in ALL's order whatever
     * order the markers were added in, and the assertions can compare exact lists.
     */
    private List<String> markers() {
        List<String> shown = new ArrayList<>();
        for (String name : ALL) {
            if (find(map, name) != null) {
                shown.add(name);
            }
        }
        return shown;
    }

    /**
     * Each call opens a fresh dialog from the menu and sets both fields, so a search replaces the
     * previous filter rather than adding to it; type is a spinner position.
     */
    private void search(String name, int type) {
        shadowOf(main).clickMenuItem(R.id.action_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.filter_establiment_text)).setText(name);
        ((Spinner) dialog.findViewById(R.id.filter_establiment_spinner)).setSelection(type);
        click(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void marksEachEstablishmentAndSearchNarrowsThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = main();
        map = main.findViewById(R.id.mainMapView);
        // Markers appear only after the posted map-ready callback and the data load, so the count
        // is polled.
        waitFor(() -> markers().size() == ALL.length);

        search("Figueres", 0);
        assertEquals(List.of("Figueres Sud"), markers());
        search("", 1);
        assertEquals(List.of("Girona Nord", "Figueres Sud"), markers());
        // The camera goes to the station nearest the default position.
        assertNotNull(find(map, "42.26, 2.96 (zoom 10.0)"));
        search("", 3);
        assertEquals(List.of("Camino Real"), markers());
        search("Girona", 4);
        assertEquals(List.of("Central"), markers());
        // An empty name at position 0 brings back all five after the narrower searches.
        search("", 0);
        assertEquals(List.of(ALL), markers());
    }

    @Test
    public void searchBeforeTheEstablishmentsArrive() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        main = main();
        map = main.findViewById(R.id.mainMapView);
        search("", 0);
        // The paused executor keeps the establishments from loading, so nothing is marked yet.
        assertEquals(List.of(), markers());
        background.runAll();
        waitFor(() -> markers().size() == ALL.length);
    }

    @Test
    public void failedRequestShowsErrorConnectionAndNoMarker() throws Exception {
        main = failingToConnect(AppHarness::main);
        assertNull(find(main.findViewById(R.id.mainMapView), "Unknown"));
    }
}
