/*
 * Checks EstablimentActivity, reached by tapping a map marker or started directly with an
 * Establiment extra. It covers the text fields, the blanks shown for Unknown values, and the dial
 * and map intents that its views fire.
 */
package com.cydetec.transcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cydetec.transcard.activity.EstablimentActivity;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.model.Establiment;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EstablimentTest extends AppHarness {

    /**
     * Clicks the view and checks the action and data of the intent it started.
     * getNextStartedActivity removes that intent, so consecutive calls each see the intent of
     * their own click.
     */
    private static void assertStarts(EstablimentActivity shown, int view, String action, String data) {
        shown.findViewById(view).performClick();
        Intent intent = shadowOf(shown).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    @Test
    public void markerOpensItsEstablishment() throws Exception {
        // Robolectric's locale writes decimals with a dot.
        assertEquals(Locale.US, Locale.getDefault());
        MainActivity main = main();
        // Markers appear only after the establishments are loaded in the background, so the test
        // waits until the marker titled Girona Nord exists.
        waitFor(() -> find(main.findViewById(R.id.mainMapView), "Girona Nord") != null);
        find(main.findViewById(R.id.mainMapView), "Girona Nord").performClick();
        EstablimentActivity shown = (EstablimentActivity) next(main);

        View view = shown.getWindow().getDecorView();
        assertEquals("E01: Girona Nord", text(view, R.id.idTitol));
        assertEquals("Carretera N-II km 708", text(view, R.id.adress_Estacio));
        assertEquals("Girona, Girona (ES)", text(view, R.id.cityEstacio));
        assertEquals("972000001", text(view, R.id.telEstacio));
        assertEquals("41.979, 2.821", text(view, R.id.locEstacio));
        assertEquals(" Abierta las 24 horas", text(view, R.id.infoEstacio));

        assertStarts(shown, R.id.telEstacio, Intent.ACTION_DIAL, "tel:972000001");
        assertStarts(shown, R.id.telEstacioImage, Intent.ACTION_DIAL, "tel:972000001");
        // The geo URI centres on the coordinates at zoom 16 and labels the pin with the
        // URL-encoded name, the space becoming %20.
        assertStarts(shown, R.id.establiment_button, Intent.ACTION_VIEW, "geo:41.979,2.821?z=16&q=41.979,2.821(Girona%20Nord)");
        shown.onBackPressed();
        assertTrue(shown.isFinishing());
    }

    private static View show(String add, String county, String tel, String info) {
        // Only the address, county, phone and info vary between calls; the city line is built from
        // "Olot", the county and "ES".
        Establiment establiment = new Establiment("K", "E09", "Nou", "ES", "Unknown", add, "Hotel", "Olot", county, tel, "Unknown", info);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("Establiment", establiment)
                .setClassName("com.cydetec.transcard", EstablimentActivity.class.getName());
        return Robolectric.buildActivity(EstablimentActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void unknownValuesShowBlank() {
        View view = show("Carrer Nou 1", "Unknown", "Unknown", "Unknown");
        // An Unknown county drops out but its comma stays, giving "Olot, (ES)". Unknown phone and
        // info show empty, and the info title is disabled.
        assertEquals("Olot, (ES)", text(view, R.id.cityEstacio));
        assertEquals("", text(view, R.id.telEstacio));
        assertEquals("", text(view, R.id.infoEstacio));
        assertFalse(view.findViewById(R.id.infoEstacioTitol).isEnabled());

        // An Unknown address blanks the whole city line, even with county, phone and info known.
        assertEquals("", text(show("Unknown", "Garrotxa", "972", "Obert"), R.id.cityEstacio));
    }
}
