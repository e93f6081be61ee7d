/*
 * Tests LogInActivity and the member lookup behind it. A valid card and VAT open MainActivity with
 * the member's name; empty fields are flagged one at a time; a wrong VAT or a stopped service
 * brings the form back. registerCurrentUser turns the NAV answer into the current user only for a
 * member.
 */
package com.cydetec.transcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.cydetec.transcard.activity.LogInActivity;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.data.CallSoap;
import com.cydetec.transcard.model.CurrentUser;
import com.cydetec.transcard.model.User;
import com.cydetec.transcard.utils.ActivityUtils;

import org.junit.Test;

public class LogInTest extends AppHarness {

    /**
     * Launches a fresh login screen, fills both fields and clicks login. The lookup finishes in
     * the background, so callers wait for its outcome.
     */
    private LogInActivity submit(String card, String vat) {
        LogInActivity login = launch(LogInActivity.class);
        login.editTextNumSoci.setText(card);
        login.editTextVAT.setText(vat);
        login.findViewById(R.id.buttonLogIn).performClick();
        return login;
    }

    @Test
    public void memberOpensMain() throws Exception {
        LogInActivity login = submit("TC0002", "87654321X");
        // The activity finishes once the member is stored, and the test then launches the
        // MainActivity it started.
        waitFor(login::isFinishing);
        assertEquals("Jordi Vila Roca", CurrentUser.getInstance().getUser().getName());
        MainActivity main = (MainActivity) next(login);
        assertEquals("Jordi Vila Roca", text(main.findViewById(R.id.nav_view), R.id.textViewUserName));
    }

    @Test
    public void firstEmptyFieldGetsTheErrorAndNothingStarts() {
        // With both fields empty, only the card field is flagged and the form stays visible.
        // Filling the card moves the error to the VAT field, still without showing progress.
        LogInActivity login = submit("", "");
        assertTrue(login.editTextNumSoci.getError() != null);
        assertNull(login.editTextVAT.getError());
        assertEquals(View.VISIBLE, login.mLoginFormView.getVisibility());

        login.editTextNumSoci.setText("TC0001");
        login.findViewById(R.id.buttonLogIn).performClick();
        assertTrue(login.editTextVAT.getError() != null);
        assertEquals(View.GONE, login.mProgressView.getVisibility());
    }

    @Test
    public void wrongVatPutsTheFormBack() throws Exception {
        LogInActivity login = submit("TC0001", "00000000T");
        // The form hides as soon as the request starts. It returns once the wrong VAT's error is
        // set on the card field, and no user is stored.
        assertEquals(View.GONE, login.mLoginFormView.getVisibility());
        EditText card = login.editTextNumSoci;
        waitFor(() -> card.getError() != null);
        assertEquals(login.getString(R.string.error_login), card.getError().toString());
        assertEquals(View.VISIBLE, login.mLoginFormView.getVisibility());
        assertFalse(login.isFinishing());
        assertNull(CurrentUser.getInstance().getUser());
    }

    @Test
    public void unreachableServiceShowsErrorConnection() throws Exception {
        // The card field gets no error: a connection failure shows only as the toast that
        // failingToConnect waits for.
        LogInActivity login = failingToConnect(() -> submit("TC0001", "12345678Z"));
        assertNull(login.editTextNumSoci.getError());
        assertEquals(View.VISIBLE, login.mLoginFormView.getVisibility());
    }

    @Test
    public void memberAnswerBecomesTheCurrentUser() throws Exception {
        String answer = new CallSoap().readMultipleSocis("TC0001", "12345678Z");
        assertTrue(new ActivityUtils().registerCurrentUser(answer, "Unknown"));
        User user = CurrentUser.getInstance().getUser();
        assertEquals("C0001", user.getNo());
        assertEquals("TC0001", user.getNoSocioTranscard());
        assertEquals("12345678Z", user.getVAT());
        assertEquals("Anna Puig Serra", user.getName());
        assertEquals("17001", user.getPostCode());
        assertEquals("600111222", user.getMovilTC());
        assertEquals("coche", user.getTipoVehiculo());
        assertEquals(1250.0, user.getSaldoPuntos(), 0);
    }

    @Test
    public void nonMemberLeavesTheCurrentUser() throws Exception {
        logIn("TC0001", "12345678Z");
        User before = CurrentUser.getInstance().getUser();
        // The answer for TC0003 marks it as not a member, so registerCurrentUser returns false and
        // keeps the same user object that was logged in before.
        String answer = new CallSoap().readMultipleSocis("TC0003", "11223344B");
        assertTrue(answer.contains("Socio_Transcard=false"));
        assertFalse(new ActivityUtils().registerCurrentUser(answer, "Unknown"));
        assertSame(before, CurrentUser.getInstance().getUser());
    }
}
