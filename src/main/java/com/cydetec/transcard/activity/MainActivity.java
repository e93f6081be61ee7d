/*
 * Hosts the navigation drawer and swaps fragments into the activity_content container. On the
 * first launch, tracked by a boolean in default shared preferences, it hands off to
 * FirstUseActivity and finishes. Later launches show ProfileFragment when CurrentUser has a stored
 * login; otherwise they request fine location and show MapFragment. onStart fits the drawer menu
 * and header to the login state, while login, logout and a granted location permission each
 * restart or leave this activity instead of updating it in place.
 */
package com.cydetec.transcard.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.transcard.R;
import com.cydetec.transcard.fragment.AboutFragment;
import com.cydetec.transcard.fragment.GiftFragment;
import com.cydetec.transcard.fragment.HelpFragment;
import com.cydetec.transcard.fragment.MainFragment;
import com.cydetec.transcard.fragment.MapFragment;
import com.cydetec.transcard.fragment.ProfileFragment;
import com.cydetec.transcard.model.CurrentUser;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the location request.
     */
    private final int REQUEST_CODE_ASK_LOCATION = 125;
    private TextView mToolbarTitle;
    /**
     * Set by promptUserDetails on every onStart to mirror whether a login is stored.
     */
    static boolean isRegisteredUser = false;
    /**
     * Preference key. An absent value reads as false, which marks the first launch.
     */
    final String welcomeScreenShownPref = "welcomeScreenShown";
    /**
     * Static so other activities can set it; FirstUseActivity resets it to 0.
     */
    public static int controlEnrere = 0;

    @Override
    public void onBackPressed() {
        // Looked up again because this field is assigned only on the non-first-start path
        // of onCreate.
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbarTitle.setText("");
        // A nonzero value makes back start a new MainActivity and finish this one; zero leaves
        // through the default path.
        if (controlEnrere != 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Named firstStart, but it is true once the welcome screen has been shown, so the negated
        // test selects the first launch.
        boolean firstStart = settings.getBoolean(welcomeScreenShownPref, false);
        if (!firstStart) {
            Intent intent = new Intent(this, FirstUseActivity.class);
            startActivity(intent);
            finish();
            // The flag is written during the handoff, so the next MainActivity, for example the
            // one started by FirstUseActivity's button, takes the normal branch.
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(welcomeScreenShownPref, true);
            editor.apply();
        } else {

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The starting fragment follows the stored login: the profile when one exists,
            // otherwise the map, after asking for location.
            if (CurrentUser.getInstance().hasStoredLogin(getBaseContext())) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.activity_content, new ProfileFragment())
                        .commit();
            } else {
                // Asked before the map is added; the answer arrives later in
                // onRequestPermissionsResult.
                verifyPermissions();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.activity_content, new MapFragment())
                        .commit();
            }


            final DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The toggle ties the toolbar's menu icon to the drawer, and syncState draws the icon
            // for the drawer's current open or closed state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            // Marks the map item as checked whichever fragment was added above.
            navigationView.setCheckedItem(R.id.action_map);
            mToolbarTitle = findViewById(R.id.toolbar_title);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A granted location request restarts this activity, so onCreate runs again with the
        // permission in place. A denial does nothing, and any other request code shows a toast.
        if (REQUEST_CODE_ASK_LOCATION == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finish();
                startActivity(new Intent(this, MainActivity.class));
            }

        } else {
            Toast.makeText(this, "No permission", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the first-launch path; nav_view exists there too because
        // setContentView runs before that branch.
        promptUserDetails();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Login and logout are handled before the fragment switch and return early, so they
        // neither replace a fragment nor close the drawer.
        if (R.id.action_login == id) {
            mToolbarTitle.setText(R.string.menu_login);
            Intent intent = new Intent(this, LogInActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else if (R.id.action_logout == id) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.botton_confirm));
            alertDialogBuilder.setMessage(getString(R.string.logout_confirm));
            // Logout happens only on the dialog's confirm button. It then restarts this activity,
            // so onCreate and promptUserDetails see the logged-out state and show the map.
            alertDialogBuilder.setPositiveButton(getString(R.string.botton_confirm), (dialog, which) -> {
                CurrentUser.getInstance().logout(getBaseContext());
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.botton_cancel), (dialog, which) -> dialog.dismiss());

            alertDialogBuilder.create().show();
            return true;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each remaining item replaces the current fragment, and an id not listed here falls back
        // to MainFragment.
        switch (id) {
            case R.id.action_profile:
                transaction.replace(R.id.activity_content, new ProfileFragment());
                break;
            case R.id.action_map:
                transaction.replace(R.id.activity_content, new MapFragment());
                break;
            case R.id.action_gift:
                transaction.replace(R.id.activity_content, new GiftFragment());
                break;
            case R.id.action_help:
                transaction.replace(R.id.activity_content, new HelpFragment());
                break;
            case R.id.action_info:
                transaction.replace(R.id.activity_content, new AboutFragment());
                break;
            default:
                transaction.replace(R.id.activity_content, new MainFragment());
        }
        transaction.commit();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    private void promptUserDetails() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        Menu navMenu = navigationView.getMenu();

        // Menu items are only hidden here and never made visible again, so switching states
        // depends on the fresh activity started after login or logout.
        if (!CurrentUser.getInstance().hasStoredLogin(this)) {
            isRegisteredUser = false;
            navMenu.findItem(R.id.action_logout).setVisible(false);
            navMenu.setGroupVisible(R.id.mainuser_actions, false);
            ((TextView) headerView.findViewById(R.id.textViewUserName)).setText("");
        } else {
            navMenu.findItem(R.id.action_login).setVisible(false);
            isRegisteredUser = true;
            ((TextView) headerView.findViewById(R.id.textViewUserName)).setText(CurrentUser.getInstance().getUser().getName());
        }
    }

    private void verifyPermissions() {
        // Requests only when not yet granted, so users who already allowed location see no prompt
        // and no restart.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_LOCATION);
        }
    }
}
