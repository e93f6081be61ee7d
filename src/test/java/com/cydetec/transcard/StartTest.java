/*
 * Follows the app's entry points. The splash screen forwards to main when nothing is stored, and a
 * login made on the login screen is kept across a restart. The first launch of main closes itself
 * into a six-page first-use guide, whose button leads to a main screen showing the map.
 */
package com.cydetec.transcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.transcard.activity.FirstUseActivity;
import com.cydetec.transcard.activity.LogInActivity;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.activity.SplashScreenActivity;
import com.cydetec.transcard.fragment.MapFragment;
import com.cydetec.transcard.model.CurrentUser;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void splashOpensMainWithoutStoredLogin() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void loginSurvivesRestart() throws Exception {
        LogInActivity login = launch(LogInActivity.class);
        ((EditText) login.findViewById(R.id.editTextCard)).setText("TC0001");
        ((EditText) login.findViewById(R.id.editTextVAT)).setText("12345678Z");
        login.findViewById(R.id.buttonLogIn).performClick();
        // The login completes asynchronously, so the test polls until the login screen finishes.
        waitFor(login::isFinishing);

        // A restart keeps only what was stored.
        CurrentUser.getInstance().setUser(null);
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // With a stored login the splash goes to the login screen, not to main.
        assertEquals(LogInActivity.class.getName(), nextStarted(splash));
    }

    @Test
    public void firstUseShowsSixPagesThenMain() throws Exception {
        MainActivity main = launch(MainActivity.class);
        assertTrue(main.isFinishing());
        // Main finishes at once on first use, so the next started activity is the guide.
        FirstUseActivity firstUse = (FirstUseActivity) next(main);

        ViewPager pager = firstUse.findViewById(R.id.viewpager);
        TabLayout tabs = firstUse.findViewById(R.id.tab_layout);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, tabs.getTabCount());
        assertFalse(firstUse.findViewById(R.id.button2_first_use).isShown());
        // Position 5 is the sixth and last page; false jumps there without scrolling, and the
        // second button shows only once that page is current.
        pager.setCurrentItem(5, false);
        waitFor(() -> firstUse.findViewById(R.id.button2_first_use).isShown());

        firstUse.findViewById(R.id.button_first_use).performClick();
        assertTrue(firstUse.isFinishing());
        MainActivity again = (MainActivity) next(firstUse);
        // The second main screen stays open, so first use is not offered again.
        assertFalse(again.isFinishing());
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.activity_content) instanceof MapFragment);
    }
}
