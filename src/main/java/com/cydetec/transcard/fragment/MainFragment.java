/*
 * Fetches the current user's points movements over SOAP on a background task, parses the returned
 * text into TCPunts records and lists them in a RecyclerView, with a points figure shown above.
 * onCreateView wires the views, shows the progress bar and launches AsyncCallSoap. Its
 * onPostExecute either shows a connection error or hands the text to actualitzarLlista, which
 * rebuilds puntsList, sets the displayed total and installs a new PuntsAdapter. The spinner
 * filters the same puntsList into all, earned (points ≥ 0) or lost (points < 0) records. Each list
 * change builds a new adapter instead of updating the old one.
 */
package com.cydetec.transcard.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.R;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.adapter.PuntsAdapter;
import com.cydetec.transcard.data.CallSoap;
import com.cydetec.transcard.model.CurrentUser;
import com.cydetec.transcard.model.TCPunts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class MainFragment extends Fragment {

    /**
     * Value written to mPoints. It starts at 0.0 in onCreateView and the parser adds each record's
     * points to it. When a final record is added after the parse loop, it is replaced by the
     * user's saldo.
     */
    private Double puntsTotals;
    private RecyclerView mRecyclerView;
    private PuntsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Full, unfiltered list. actualitzarLlista assigns a new instance rather than clearing this
     * one, so a filtered list built from an earlier instance keeps its old contents.
     */
    private ArrayList<TCPunts> puntsList = new ArrayList<>();
    private TextView mPoints;
    private View mProgressView;
    private Spinner spinner;

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        mRecyclerView = rootView.findViewById(R.id.recyclerPoints);
        spinner = rootView.findViewById(R.id.spinner);
        mProgressView = rootView.findViewById(R.id.progressBarMain);


        mLayoutManager = new LinearLayoutManager(rootView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mPoints = rootView.findViewById(R.id.points);
        // Reset here so the parser's running sum starts from zero each time the view is created.
        puntsTotals = 0.0;
        MainActivity.controlEnrere = 1;

        // The bar stays visible until showProgress(false) runs, either on the error path in
        // onPostExecute or at the end of actualitzarLlista.
        showProgress(true);

        List<String> list =
                Arrays.asList(getString(R.string.textview_operation_all_points),
                        getString(R.string.textview_operation_earned_points),
                        getString(R.string.textview_operation_lost_points));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Items are matched by their display text, using the same string resources that
                // built the list. Any text that matches neither of the first two falls through to
                // the lost-points branch.
                if(parent.getItemAtPosition(position).toString().equalsIgnoreCase(getString(R.string.textview_operation_all_points))) {
                    // This can run before the SOAP result arrives, while puntsList is still empty.
                    // actualitzarLlista later installs the full list whatever the spinner shows.
                    mAdapter = new PuntsAdapter(puntsList, MainFragment.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase(getString(R.string.textview_operation_earned_points))) {
                    ArrayList<TCPunts> posList = new ArrayList<>();
                    for(int i=0; i<puntsList.size(); i++) {
                        // getPuntos holds the text that actualitzarLlista formatted with "%.2f"
                        // under Locale.ROOT, so it uses a dot decimal and parses back; a value of
                        // 0.00 counts as earned.
                        if(Double.parseDouble(puntsList.get(i).getPuntos()) >= 0.0) {
                            posList.add(puntsList.get(i));
                        }
                    }
                    mAdapter = new PuntsAdapter(posList, MainFragment.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    ArrayList<TCPunts> negList = new ArrayList<>();
                    for(int i=0; i<puntsList.size(); i++) {
                        if(Double.parseDouble(puntsList.get(i).getPuntos()) < 0.0) {
                            negList.add(puntsList.get(i));
                        }
                    }
                    mAdapter = new PuntsAdapter(negList, MainFragment.this);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }});


        //call AsyncTask
        new AsyncCallSoap().execute();

        return rootView;
    }



    /**
     * Shows or hides the progress UI.
     */
    private void showProgress(final boolean show) {
        // The system's short animation duration, used for the fade of the progress bar.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        // Fades alpha to 1 when showing and to 0 when hiding.
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is set again when the fade ends, so the view finishes in the state
                // that was asked for.
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Represents an asynchronous call to Soap
     */
    public class AsyncCallSoap extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // With no user set, the task returns an empty string. onPostExecute passes it to the
            // parser, which yields no records and shows a total of 0.0.
            if(CurrentUser.getInstance().getUser() != null) {
                CallSoap callSoap = new CallSoap();
                // The user's number selects whose movements the call returns.
                return callSoap.ReadMultiplePunts(CurrentUser.getInstance().getUser().getNo());
            } else return "";

        }

        @Override
        protected void onPostExecute(final String resultat) {
            super.onPostExecute(resultat);

            // Skips all work if the fragment was detached while the call ran, because getContext
            // and getResources need an attached fragment.
            if(isAdded()) {
                // The call signals failure with a fixed text ending in " exception" instead of
                // throwing, so it must be checked before the text is parsed as data.
                if (resultat.endsWith(" exception")) {
                    Toast.makeText(getContext(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                    showProgress(false);
                } else actualitzarLlista(resultat);
            }
        }
    }
    private void actualitzarLlista(String resultat ){
        // Tokens are separated by a semicolon and a space. Each token is expected to carry one
        // field marker such as "Puntos=" followed by its value.
        String[] resultats = resultat.split("; ");

        // A new instance, so adapters built earlier from the old list are left unchanged.
        puntsList = new ArrayList<>();
        //start empty fields
        String key =getResources().getString(R.string.country_unknown);
        String no_operacion =getResources().getString(R.string.country_unknown);
        String no_autorizacion =getResources().getString(R.string.country_unknown);
        String idMov =getResources().getString(R.string.country_unknown);
        String matricula =getResources().getString(R.string.country_unknown);
        String fecha =getResources().getString(R.string.country_unknown);
        String hora =getResources().getString(R.string.country_unknown);
        String tarjeta =getResources().getString(R.string.country_unknown);
        String cod_operacion =getResources().getString(R.string.country_unknown);
        String rat =getResources().getString(R.string.country_unknown);
        String tipo_operacion =getResources().getString(R.string.country_unknown);
        String puntos =getResources().getString(R.string.country_unknown);
        String puntos_pendientes =getResources().getString(R.string.country_unknown);
        String litros =getResources().getString(R.string.country_unknown);
        String euros =getResources().getString(R.string.country_unknown);
        String cod_estacion =getResources().getString(R.string.country_unknown);
        String nombre_estacion =getResources().getString(R.string.country_unknown);
        String cod_terminal =getResources().getString(R.string.country_unknown);
        String sector_actividad =getResources().getString(R.string.country_unknown);
        String cod_regalo =getResources().getString(R.string.country_unknown);
        String desc_regalo =getResources().getString(R.string.country_unknown);
        String cod_motivo_regalo =getResources().getString(R.string.country_unknown);
        String tipo_vehiculo =getResources().getString(R.string.country_unknown);
        String no_contacto =getResources().getString(R.string.country_unknown);
        String no_cliente =getResources().getString(R.string.country_unknown);
        String no_socio =getResources().getString(R.string.country_unknown);
        String name =getResources().getString(R.string.country_unknown);
        // The first token has its first 8 characters removed before parsing; a shorter one, such
        // as the empty answer given when no user is set, becomes empty.
        resultats[0] = StringUtils.substring(resultats[0], 8);
        // Stays false until the first Key token. A record is only emitted when the next Key token
        // arrives, so the first Key emits nothing and the last record is added after the loop.
        boolean modified = false;

        //fill the info
        for (int pos = 0; pos <resultats.length ; pos++) {
            // Branches are tried in order and the first marker found anywhere in the token wins.
            // Adding a marker that is contained in another marker changes which branch catches a
            // token. The value is then cut at a fixed offset from the token's start, so the marker
            // is expected to begin the token.
            if(resultats[pos].contains("Key=")){
                if(modified){
                    // Example: a token "Puntos=12.5" leaves "12.5", which is formatted to "12.50",
                    // and "Litros=30" becomes "30.00". parseDouble throws NumberFormatException on
                    // text that is not a number.
                    String puntsSet = String.format(Locale.ROOT,"%.2f", Double.parseDouble(puntos));
                    String litresSet = String.format(Locale.ROOT,"%.2f", Double.parseDouble(litros));
                    TCPunts singlePunt = new TCPunts(key, no_operacion, no_autorizacion, idMov,
                            matricula, fecha, hora, tarjeta, cod_operacion, rat,
                            tipo_operacion, puntsSet, puntos_pendientes, litresSet, euros,
                            cod_estacion, nombre_estacion, cod_terminal, sector_actividad, cod_regalo, desc_regalo,
                            cod_motivo_regalo, tipo_vehiculo, no_contacto, no_cliente, no_socio, name);

                    //count points
                    puntsTotals += Double.parseDouble(puntsSet);

                    puntsList.add(singlePunt);

                    //start empty fields
                    no_operacion =getResources().getString(R.string.country_unknown);
                    no_autorizacion =getResources().getString(R.string.country_unknown);
                    idMov =getResources().getString(R.string.country_unknown);
                    matricula =getResources().getString(R.string.country_unknown);
                    fecha =getResources().getString(R.string.country_unknown);
                    hora =getResources().getString(R.string.country_unknown);
                    tarjeta =getResources().getString(R.string.country_unknown);
                    cod_operacion =getResources().getString(R.string.country_unknown);
                    rat =getResources().getString(R.string.country_unknown);
                    tipo_operacion =getResources().getString(R.string.country_unknown);
                    puntos =getResources().getString(R.string.country_unknown);
                    puntos_pendientes =getResources().getString(R.string.country_unknown);
                    litros =getResources().getString(R.string.country_unknown);
                    euros =getResources().getString(R.string.country_unknown);
                    cod_estacion =getResources().getString(R.string.country_unknown);
                    nombre_estacion =getResources().getString(R.string.country_unknown);
                    cod_terminal =getResources().getString(R.string.country_unknown);
                    sector_actividad =getResources().getString(R.string.country_unknown);
                    cod_regalo =getResources().getString(R.string.country_unknown);
                    desc_regalo =getResources().getString(R.string.country_unknown);
                    cod_motivo_regalo =getResources().getString(R.string.country_unknown);
                    tipo_vehiculo =getResources().getString(R.string.country_unknown);
                    no_contacto =getResources().getString(R.string.country_unknown);
                    no_cliente =getResources().getString(R.string.country_unknown);
                    no_socio =getResources().getString(R.string.country_unknown);
                    name =getResources().getString(R.string.country_unknown);
                }
                // The key value is taken from character 20 of the token onward.
                key = resultats[pos].substring(20);
                modified = true;
            }else if(resultats[pos].contains("C\u00f3d_regalo=")){
                // The marker is spelled with an accented ó, written as a Unicode escape; other
                // markers in this chain use the accented letter directly.
                cod_regalo = resultats[pos].substring(11);
            }else if(resultats[pos].contains("DescRegalo=")){
                desc_regalo = resultats[pos].substring(11);
            }else if(resultats[pos].contains("No_operacion=")){
                no_operacion = resultats[pos].substring(13);
            }else if(resultats[pos].contains("No_autorizacion=")){
                no_autorizacion = resultats[pos].substring(16);
            }else if(resultats[pos].contains("IdMov=")){
                idMov = resultats[pos].substring(6);
            }else if(resultats[pos].contains("Matricula=")){
                matricula = resultats[pos].substring(10);
            }else if(resultats[pos].contains("Hora=")){
                hora = resultats[pos].substring(5);
            }else if(resultats[pos].contains("Tarjeta=")){
                tarjeta = resultats[pos].substring(8);
            }else if(resultats[pos].contains("Cod_operacion=")){
                cod_operacion = resultats[pos].substring(14);
            }else if(resultats[pos].contains("rat=")){
                rat = resultats[pos].substring(4);
            }else if(resultats[pos].contains("Tipo_operación=")){
                tipo_operacion = resultats[pos].substring(15);
            }else if(resultats[pos].contains("Puntos=")){
                puntos = resultats[pos].substring(7);
            }else if(resultats[pos].contains("Puntos_pendientes=")){
                puntos_pendientes = resultats[pos].substring(18);
            }else if(resultats[pos].contains("Litros=")){
                litros = resultats[pos].substring(7);
            }else if(resultats[pos].contains("Euros=")){
                euros = resultats[pos].substring(6);
            }else if(resultats[pos].contains("Cod_estación=")){
                cod_estacion = resultats[pos].substring(13);
            }else if(resultats[pos].contains("Nombre_estación=")){
                nombre_estacion = resultats[pos].substring(16);
            }else if(resultats[pos].contains("Cod_terminal=")){
                cod_terminal = resultats[pos].substring(13);
            }else if(resultats[pos].contains("Sector_actividad=")){
                sector_actividad = resultats[pos].substring(17);
            }else if(resultats[pos].contains("Cód_motivo_regalo=")){
                cod_motivo_regalo = resultats[pos].substring(18);
            }else if(resultats[pos].contains("Tipo_Vehiculo_calculado=")){
                tipo_vehiculo = resultats[pos].substring(24);
            }else if(resultats[pos].contains("No_contacto=")){
                no_contacto = resultats[pos].substring(12);
            }else if(resultats[pos].contains("No_cliente=")){
                no_cliente = resultats[pos].substring(11);
            }else if(resultats[pos].contains("No_socio_transcard=")){
                no_socio = resultats[pos].substring(19);
            }else if(resultats[pos].contains("Nombre=")){
                name = resultats[pos].substring(7);
            } else if(resultats[pos].contains("Fecha=")){
                fecha = resultats[pos].substring(6);
            }
        }

        //add last element
        if(!key.equalsIgnoreCase(getResources().getString(R.string.country_unknown))) {
            String puntsSet = String.format(Locale.ROOT,"%.2f", Double.parseDouble(puntos));
            String litresSet = String.format(Locale.ROOT,"%.2f", Double.parseDouble(litros));
            TCPunts singlePunt = new TCPunts(key, no_operacion, no_autorizacion, idMov,
                    matricula, fecha, hora, tarjeta, cod_operacion, rat,
                    tipo_operacion, puntsSet, puntos_pendientes, litresSet, euros,
                    cod_estacion, nombre_estacion, cod_terminal, sector_actividad, cod_regalo, desc_regalo,
                    cod_motivo_regalo, tipo_vehiculo, no_contacto, no_cliente, no_socio, name);

            //show points balance
            puntsTotals = CurrentUser.getInstance().getUser().getSaldoPuntos();

            puntsList.add(singlePunt);
        }

        //update user points
        mPoints.setText(String.valueOf(puntsTotals));

        // Hides the bar only after parsing, so it stays visible during the parse.
        showProgress(false);

        // Always installs the full list, whatever the spinner currently shows, until the user
        // picks another filter.
        mAdapter = new PuntsAdapter(puntsList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

}
