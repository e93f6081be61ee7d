/*
 * Logs a member in, starts the main screen and checks that its content is the profile, then
 * compares each profile field's text. The cases cover how the second address line and the phone
 * line are joined when parts are missing or equal.
 */
package com.cydetec.transcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.transcard.fragment.ProfileFragment;

import org.junit.Test;

public class ProfileTest extends AppHarness {

    /** A member's start opens the profile. */
    private View profile(String card, String vat) throws Exception {
        // The login must come before main(), since the assertion below needs the profile as the
        // starting content.
        logIn(card, vat);
        Fragment shown = main().getSupportFragmentManager().findFragmentById(R.id.activity_content);
        assertTrue(shown instanceof ProfileFragment);
        return shown.getView();
    }

    @Test
    public void showsTheMember() throws Exception {
        View view = profile("TC0001", "12345678Z");
        assertEquals("TC0001", text(view, R.id.no));
        assertEquals("Anna Puig Serra", text(view, R.id.name));
        assertEquals("Carrer Major 12", text(view, R.id.address));
        assertEquals("17001, Girona (ES)", text(view, R.id.address2));
        assertEquals("972111222 / 600111222", text(view, R.id.phone));
        assertEquals("anna.puig@example.com", text(view, R.id.mail));
        assertEquals("1980-04-12", text(view, R.id.birthday));
    }

    @Test
    public void unknownPhoneAndPostCodeAreLeftOut() throws Exception {
        View view = profile("TC0002", "87654321X");
        // With no post code the line starts at the town, with no leading comma; with a single
        // number there is no " / ".
        assertEquals("Figueres (ES)", text(view, R.id.address2));
        assertEquals("611222333", text(view, R.id.phone));
    }

    @Test
    public void equalPhoneAndMobileShowOnce() throws Exception {
        assertEquals("972444555", text(profile("TC0004", "44556677C"), R.id.phone));
    }
}
