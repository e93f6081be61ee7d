package com.cydetec.transcard.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cydetec.transcard.R;
import com.cydetec.transcard.activity.EstablimentActivity;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.data.CallSoap;
import com.cydetec.transcard.model.Establiment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private final int REQUEST_CODE_ASK_LOCATION = 125;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Besides being the fallback camera target, this pair marks "no fix yet" in onMapReady.
     */
    private static final double NO_LATITUDE = 42.407003;  // Default latitude when no location is known
    private static final double NO_LONGITUDE = 2.879506;  // Default longitude when no location is known
    private static final DecimalFormatSymbols FRENCH_DECIMALS = DecimalFormatSymbols.getInstance(Locale.FRENCH);
    private GoogleMap mMap;
    private MapView mMapView;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private LatLng currentPosition;
    private Location mLocation;
    /**
     * Establiments by key, to find the one behind a clicked marker.
     */
    private Map<String, Establiment> establiments;
    /**
     * Keeps the server's order and any duplicates; markers are built from this list.
     */
    private List<Establiment> establimentList = new ArrayList<>();
    private static LatLng userLocation;
    private String searchName, searchType;
    /**
     * Instance field, so it starts at 0 and resets with each new fragment.
     */
    private int firstTime;
    private View mProgressView;


    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        MainActivity.controlEnrere = 0;
        // The request is asynchronous: onCreateView carries on, and the checks in onConnected and
        // onMapReady may still see the permission as denied.
        verifyPermissions();

        currentPosition = new LatLng(NO_LATITUDE, NO_LONGITUDE);

        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // Request balanced power location, with a (rather long) 3600s update interval
        // No need to get an accuracy or frequency higher than this for our purposes
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(60 * 60 * 1000)
                .setFastestInterval(1 * 60 * 1000);
        mProgressView = view.findViewById(R.id.progressBarMain);
        mMapView = view.findViewById(R.id.mainMapView);

        mProgressView.bringToFront();
        showProgress(true);
        // MapView needs its lifecycle calls forwarded; onCreate must run before getMapAsync.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume(); // needed to get the map to display immediately

        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMapView.getMapAsync(this);


        setHasOptionsMenu(true);
        searchName = getString(R.string.filter_all);
        searchType = getString(R.string.filter_all);
        return view;
    }

    /**
     * Shows or hides the progress view with a fade animation.
     *
     * @param show true to show the progress view, false to hide it
     */
    private void showProgress(final boolean show) {
        // Use the system short animation time, or 200 ms if there's no context
        int shortAnimTime = 200;
        if (getContext() != null) {
            shortAnimTime = getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
        // Visibility is set both before and after the fade. setListener replaces any earlier
        // listener, so if calls overlap, only the last call's state is applied when its animation
        // ends.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

    }

    public void verifyPermissions() {
        // Check if we have permission
        int permission = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_LOCATION: {
                // If the request was cancelled or denied, the
                // result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, nothing else to do
                } else {
                    // Permission denied, let the user know
                    Toast.makeText(getContext(), "No permission", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu;
        inflater.inflate(R.menu.map_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            showSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If location permission is granted, gets the last known location,
     * or requests location updates when there is none,
     * and the first time moves the camera to the current position.
     *
     * @param bundle extras, not used.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // With no last location, updates are requested. They arrive in onLocationChanged,
            // which leaves currentPosition and mLocation unchanged.
            if (mLocation == null) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } else { //If lastLocation not null, get it.
                currentPosition = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            }
            // Only for when the first time onConnected is called, and the map is not null.
            if (mMap != null && firstTime == 0) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 10f));
                firstTime = 1;
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

        Log.v(this.getClass().getSimpleName(), "onPause()");

        //Disconnect from API onPause()
        if (mGoogleApiClient.isConnected()) {
            // Updates are removed while the client is still connected, because the fused API needs
            // a connected client; the client reconnects in onResume.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * If connection failed, try to resolve, else, informs the error by log
     *
     * @param result error in connection
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                result.startResolutionForResult(getActivity(), CONNECTION_FAILURE_RESOLUTION_REQUEST);
                /*
                 * Thrown if Google Play services canceled the original
                 * PendingIntent
                 */
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            /*
             * If no resolution is available, log the error code.
             */
            Log.e("Error", "Location services connection failed with code " + result.getErrorCode());
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.clear();
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Move camera to current position if it is not the default one
            if (currentPosition.latitude != NO_LATITUDE && currentPosition.longitude != NO_LONGITUDE) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 10f));
            }
        }
        // Marker titles are establiment keys (set in displayEstabliments), which is how a click
        // finds its establiment. Returning true consumes the click, so the map does not centre on
        // the marker or show its info window.
        mMap.setOnMarkerClickListener(marker -> {
            Establiment e = establiments.get(marker.getTitle());
            Intent intent = new Intent(getActivity(), EstablimentActivity.class);
            intent.putExtra("Establiment", e);
            startActivity(intent);
            return true;
        });
        // Get data from SOAP
        new MapAsyncCallSoap(getContext()).execute();
    }

    /**
     * Calls onResume of superclass and on map, also connects API client
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Reconnecting on every resume calls onConnected again, which reads the last location
        // again.
        mGoogleApiClient.connect(); // Only can connect when resume.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        Fragment fragment = getFragmentManager().findFragmentById(R.id.mainMapView);
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Utility method to open the search dialog for the user to input.
     */
    private void showSearch() {
        // Set builder to create dialog
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(R.string.search);
        alert.setIcon(R.drawable.ic_filter_black);
        String inputMsg = getString(R.string.search_name);
        alert.setMessage(inputMsg);
        // Layout Inflater for views
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.filter_establiment, null);
        // Get views from filter layout
        EditText editText = v.findViewById(R.id.filter_establiment_text);
        Spinner spinner = v.findViewById(R.id.filter_establiment_spinner);
        //Set filter EditText contents
        editText.setHint(R.string.establecimiento);
        // Set spinner adapter with list
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.filter_all));
        list.add(getString(R.string.textview_station));
        list.add(getString(R.string.restaurante));
        list.add(getString(R.string.hotel));
        list.add(getString(R.string.supermercado));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Set the view to the alert Dialog
        alert.setView(v);
        // Set negative button with no action
        alert.setNegativeButton(R.string.botton_cancel, null);
        // Set positive button with empty action
        alert.setPositiveButton(R.string.botton_confirm, (dialog, which) -> {
        });
        final AlertDialog dialog = alert.create();
        dialog.show(); // show dialog so it creates buttons and can override them
        // getButton returns null until show() has run. The listener set here replaces the dialog's
        // default click handling, so the dialog stays open unless dismiss is called, as it is
        // below.
        final Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // onClick() button
        okButton.setOnClickListener(view -> {
            if (!editText.getText().toString().isEmpty()) {
                searchName = editText.getText().toString();
            } else {
                // If no value was input on EditText, match all names
                searchName = getContext() != null ?
                        getContext().getResources().getString(R.string.filter_all) : "";
            }
            searchType = spinner.getSelectedItem().toString();
            dialog.dismiss();
            displayEstabliments();
        });
    }

    /**
     * Utility to set if we do display an establiments or not,
     * when we get a valid filter.
     *
     * @param e The establiments corresponding to marker to check with filter.
     * @return True if filter match so we place marker for establiment.
     */
    private boolean displayEstablimentsFilter(Establiment e) {
        String global = "";
        if (getContext() != null) {
            global = getContext().getResources().getString(R.string.filter_all);
        }
        // The name filter matches everything or any of the text fields; then the sector filter is checked.
        if (searchName.contains(global) || e.getNom().toLowerCase().contains(searchName.toLowerCase()) || e.getKey().toLowerCase().contains(searchName.toLowerCase())
                || e.getId().toLowerCase().contains(searchName.toLowerCase()) || e.getAdd().toLowerCase().contains(searchName.toLowerCase()) || e.getCity().toLowerCase().contains(searchName.toLowerCase())
                || e.getCounty().toLowerCase().contains(searchName.toLowerCase()) || e.getPais().toLowerCase().contains(searchName.toLowerCase())) {
            // The sector is checked only when a specific type was chosen. The spinner labels are
            // resource strings, so a match depends on that label appearing within the server's
            // sector text.
            if (!searchType.contains(global)) {
                return e.getSector().toLowerCase().contains(searchType.toLowerCase());
            }
            return true;
        }
        return false;
    }

    /**
     * Helper method to place markers on the map for the establiments matching the filter,
     * and move the camera to the closest one.
     */
    private void displayEstabliments() {
        if (mMap != null) {
            mMap.clear();
            double closestDistance = -1;
            LatLng closestPoint = null;
            for (Establiment e : establimentList) {
                if (displayEstablimentsFilter(e)) {
                    BitmapDescriptor icon;
                    if (e.getSector().equals("Restaurante")) {
                        icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon);
                    } else {
                        if (e.getSector().equals("Hotel")) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon);
                        } else {
                            if (e.getSector().equals("Supermercado")) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon);
                            } else {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_mapicon);
                            }
                        }
                    }
                    LatLng latLng = new LatLng(e.getLat(), e.getLng());
                    double distance = -1;
                    // userLocation is static and shared by every instance of this fragment. While
                    // it is null, distance stays -1, so each matching entry replaces closestPoint and
                    // the camera ends on the last match.
                    if (userLocation != null) {
                        distance = SphericalUtil.computeDistanceBetween(userLocation, latLng);
                    }
                    // -1 marks "nothing picked yet"; real distances in metres are never negative.
                    if (closestDistance == -1) {
                        closestDistance = distance;
                        closestPoint = latLng;
                    } else {
                        if (closestDistance > distance) {
                            closestDistance = distance;
                            closestPoint = latLng;
                        }
                    }
                    mMap.addMarker(new MarkerOptions().position(latLng).icon(icon).title(e.getKey()).snippet(e.getNom()));
                }
            }
            if (closestPoint != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(closestPoint, 10f));
            }
        }
        showProgress(false);
    }

    private void updateList(String result) {
        // An empty result leaves both collections exactly as they were before this call.
        if (!result.isEmpty()) {
            /*
             * Format:
             * [OK - ...]; ...; totalVals=N; Val0={ Key=...; id=...; nom=...; lat=...; lng=...; pais=...; serveis=...; add=...; sector=...; city=...; county=...; tel=...; fax=...; info=...; }; Val1={ ... };
             */
            String delimiter = "; ";
            String[] separated = result.split(delimiter);

            establiments = new HashMap<>();
            establimentList = new ArrayList<>();

            String empty = "";
            // Default values until the fields are read.
            String key = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String id = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String nom = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String lat = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String lng = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String pais = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String serveis = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String add = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String sector = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String city = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String county = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String tel = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String fax = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            String info = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
            // Drop the prefix of the first element
            separated[0] = separated[0].substring(8);
            // Set once the first key has been read
            int firstTime = 0;
            for (int i = 0; i < separated.length; i++) {
                // The markers are matched with contains, in this order, and the first match wins.
                // A value holding another marker's text is misread: an info text containing "id="
                // is stored as id. Each substring offset equals its marker's length, so every
                // marker must start its element. Elements matching no marker, such as "}" or
                // "totalVals=N", are skipped.
                if (separated[i].contains("Key=")) {
                    // If it's not first time, we create the previous establiment
                    if (firstTime == 1) {

                        Establiment e = new Establiment(key, id, nom, pais, serveis, add, sector, city, county, tel, fax, info);
                        // Put lat and long separate so we can compare easily.
                        e.setLng(lng);
                        e.setLat(lat);
                        // Put establiment on list for further processing.
                        establiments.put(key, e);
                        establimentList.add(e);
                        // Reset variables for new establiment.
                        key = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        id = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        nom = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        lat = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        lng = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        pais = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        serveis = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        add = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        sector = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        city = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        county = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        tel = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        fax = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                        info = (getContext() != null) ? getContext().getResources().getString(R.string.country_unknown) : empty;
                    }
                    // Set key for the new establiment
                    key = separated[i].substring(27);
                    firstTime = 1;
                    continue;
                }
                if (separated[i].contains("id=")) {
                    id = separated[i].substring(3);
                    continue;
                }
                if (separated[i].contains("nom=")) {
                    nom = separated[i].substring(4);
                    continue;
                }
                if (separated[i].contains("lat=")) {
                    // parseDouble throws NumberFormatException on a non-numeric value, which ends
                    // the parse. "#.###" keeps at most three decimals and drops trailing zeros,
                    // with the French comma that Establiment reads, whatever the device's locale:
                    // 2.879506 becomes "2,88", 42.407003 becomes "42,407".
                    lat = new DecimalFormat("#.###", FRENCH_DECIMALS).format(Double.parseDouble(separated[i].substring(4)));
                    continue;
                }
                if (separated[i].contains("lng=")) {
                    lng = new DecimalFormat("#.###", FRENCH_DECIMALS).format(Double.parseDouble(separated[i].substring(4)));
                    continue;
                }
                if (separated[i].contains("pais=")) {
                    pais = separated[i].substring(5);
                    continue;
                }
                if (separated[i].contains("serveis=")) {
                    serveis = separated[i].substring(8);
                    continue;
                }
                if (separated[i].contains("add=")) {
                    add = separated[i].substring(4);
                    continue;
                }
                if (separated[i].contains("sector=")) {
                    sector = separated[i].substring(7);
                    continue;
                }
                if (separated[i].contains("city=")) {
                    city = separated[i].substring(5);
                    continue;
                }
                if (separated[i].contains("county=")) {
                    county = separated[i].substring(7);
                    continue;
                }
                if (separated[i].contains("tel=")) {
                    tel = separated[i].substring(4);
                    continue;
                }
                if (separated[i].contains("fax=")) {
                    fax = separated[i].substring(4);
                    continue;
                }
                if (separated[i].contains("info=")) {
                    info = separated[i].substring(5);
                }
            }
            // Out of the loop, last establiment info with last separated, the unfinished one.
            Establiment e = new Establiment(key, id, nom, pais, serveis, add, sector, city, county, tel, fax, info);
            // Put lat and long separate so we can compare easily.
            e.setLng(lng);
            e.setLat(lat);
            // Put establiments in list.
            establiments.put(key, e);
            establimentList.add(e);
        }
    }

    /**
     * Base Async class to do the information retrieving of SOAP.
     */
    public class MapAsyncCallSoap extends AsyncTask<String, Void, Boolean> {

        private Context baseContext;

        private MapAsyncCallSoap(Context c) {
            super();
            baseContext = c;
        }

        /**
         * Runs off the main thread. AsyncTask makes the collections written by updateList visible
         * to onPostExecute, which runs on the main thread. A failed call returns false and is not
         * parsed as data.
         */
        @Override
        protected Boolean doInBackground(String... uri) {
            String call = new CallSoap().ReadMultipleTCEstabliments();
            if (call.equals("CallSoap exception")) return false;
            updateList(call);
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);
            if (!success) Toast.makeText(baseContext, R.string.error_connection, Toast.LENGTH_SHORT).show();
            // Markers are placed before userLocation is assigned below, so this first pass
            // measures distances against whatever userLocation already held. The camera moves
            // below then override the move to the closest establiment.
            displayEstabliments();
            try {
                // The camera goes to the last known fix if there is one, otherwise to
                // currentPosition, and to the default point when permission is missing.
                if (ActivityCompat.checkSelfPermission(baseContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (mLocation != null) {
                        userLocation = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 10f));
                    } else if (currentPosition != null) {
                        userLocation = currentPosition;
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 10f));
                    } else {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NO_LATITUDE, NO_LONGITUDE), 10f));
                    }
                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(NO_LATITUDE, NO_LONGITUDE), 10f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
