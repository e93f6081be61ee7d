package com.cydetec.transcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.fragment.AboutFragment;
import com.cydetec.transcard.fragment.GiftFragment;
import com.cydetec.transcard.fragment.HelpFragment;
import com.cydetec.transcard.fragment.MainFragment;
import com.cydetec.transcard.fragment.MapFragment;
import com.cydetec.transcard.fragment.ProfileFragment;
import com.cydetec.transcard.model.CurrentUser;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DrawerTest extends AppHarness {

    @Test
    public void guestSeesNoMemberItemsAndIsAskedForLocation() {
        // No permission is granted here, so starting the activity requests fine location, and the
        // guest's header name is empty.
        MainActivity main = main();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        Menu menu = navigation.getMenu();
        assertFalse(menu.findItem(R.id.action_logout).isVisible());
        assertFalse(menu.findItem(R.id.action_profile).isVisible());
        assertFalse(menu.findItem(R.id.action_points).isVisible());
        assertTrue(menu.findItem(R.id.action_login).isVisible());
        assertEquals("", text(navigation.getHeaderView(0), R.id.textViewUserName));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Reports the grant as the system would, with request code 125; the activity then finishes
        // and starts a fresh MainActivity.
        main.onRequestPermissionsResult(125, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void memberItemsOpenTheirScreens() throws Exception {
        // logIn runs before main(), so the drawer header is built with the stored member's name.
        logIn("TC0001", "12345678Z");
        MainActivity main = main();
        NavigationView navigation = main.findViewById(R.id.nav_view);
        assertEquals("Anna Puig Serra", text(navigation.getHeaderView(0), R.id.textViewUserName));
        assertFalse(navigation.getMenu().findItem(R.id.action_login).isVisible());
        assertTrue(navigation.getMenu().findItem(R.id.action_logout).isVisible());

        // Parallel arrays: item i must show screens[i], and the points item shows MainFragment.
        int[] items = {R.id.action_map, R.id.action_gift, R.id.action_points, R.id.action_profile};
        Class<?>[] screens = {MapFragment.class, GiftFragment.class, MainFragment.class, ProfileFragment.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], open(main, items[i]).getClass());
        }
        // Back from any screen but the map starts MainActivity again.
        main.onBackPressed();
        // The last screen opened in the loop was the profile, so back restarts MainActivity
        // instead of leaving.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void backOnTheMapLeaves() {
        // With the permission already granted, back finishes the activity without starting another
        // one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = main();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void logoutAsksThenClearsTheLogin() throws Exception {
        logIn("TC0001", "12345678Z");
        MainActivity main = main();
        open(main, R.id.action_logout);
        // The negative button keeps both the stored login and the activity. The positive button
        // then clears the login and finishes, and the restarted MainActivity opens on the map.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        assertTrue(CurrentUser.getInstance().hasStoredLogin(main));

        open(main, R.id.action_logout);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertFalse(CurrentUser.getInstance().hasStoredLogin(RuntimeEnvironment.getApplication()));
        MainActivity again = (MainActivity) next(main);
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.activity_content) instanceof MapFragment);
    }

    @Test
    public void helpListsThreeQuestionsWithTheirAnswers() {
        Fragment help = open(main(), R.id.action_help);
        assertTrue(help instanceof HelpFragment);
        RecyclerView list = help.getView().findViewById(R.id.recyclerHelp);
        // Three rows; row 1 pairs the second question string with the second answer string.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(help.getString(R.string.textview_ask2), text(row(list, 1), R.id.question));
        assertEquals(help.getString(R.string.textview_answer2), text(row(list, 1), R.id.answer));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity main = main();
        Fragment about = open(main, R.id.action_info);
        assertTrue(about instanceof AboutFragment);
        assertNotNull(find(about.getView(), about.getString(R.string.app_name)));
        assertNotNull(find(about.getView(), about.getString(R.string.app_version)));
        // AboutFragment sets controlEnrere to 1 in onCreateView; the harness had reset it to 0
        // before the test.
        assertEquals(1, MainActivity.controlEnrere);
    }
}
