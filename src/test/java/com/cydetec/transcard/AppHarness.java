package com.cydetec.transcard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.data.CallSoap;
import com.cydetec.transcard.model.CurrentUser;
import com.cydetec.transcard.utils.ActivityUtils;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import nav.NavServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the NAV stand-in, which it starts once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    static NavServer nav;

    static void startNav() throws IOException {
        try {
            nav = new NavServer(Paths.get("stubs/nav"), "YOUR_USERNAME", "YOUR_PASSWORD").start();
        } catch (BindException alreadyStarted) {
            // by another sandbox of this JVM
        }
    }

    @Before
    public void startApp() throws Exception {
        if (nav == null) {
            startNav();
        }
        // Android starts the manifest's providers with the process; Robolectric leaves them.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The process-wide state that a new process would start without.
        CurrentUser.getInstance().setUser(null);
        MainActivity.controlEnrere = 0;
    }

    /**
     * Runs the steps with the NAV stand-in stopped, as without a network, waits for the connection
     * error that they must show, and starts the stand-in again. Returns what the steps return.
     */
    static <T> T failingToConnect(Callable<T> steps) throws Exception {
        nav.stop();
        try {
            T result = steps.call();
            String error = RuntimeEnvironment.getApplication().getString(R.string.error_connection);
            waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
            return result;
        } finally {
            startNav();
        }
    }

    /** Lets the clock run until the condition holds, giving background tasks time to end. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static String nextStarted(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent.getComponent().getClassName();
    }

    /** Launches the activity that the given one started, as the system would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void welcomeShown() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("welcomeScreenShown", true).commit();
    }

    /** Logs a member in as the login task does, reading the member from the NAV stand-in. */
    static void logIn(String card, String vat) throws Exception {
        String answer = new CallSoap().readMultipleSocis(card, vat);
        assertTrue(new ActivityUtils().registerCurrentUser(answer, "Unknown"));
        CurrentUser.getInstance().login(CurrentUser.getInstance().getUser(), RuntimeEnvironment.getApplication());
    }

    /** A started MainActivity, its first-use page already seen. */
    static MainActivity main() {
        welcomeShown();
        return launch(MainActivity.class);
    }

    /** Picks a drawer item and returns the screen it shows. */
    static Fragment open(MainActivity main, int item) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_content);
    }

    /** Clicks a button of the dialog shown last. */
    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root that shows exactly this text, or null. */
    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** The item view that a list's adapter binds at this position. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
