/*
 * Shows a list of gifts, each with a points value, lets the user narrow it with a filter dialog,
 * and puts the user's point balance in the action bar. onCreateView starts a GiftListAsyncCallSoap
 * for ReadMultipleRegals. Its onPostExecute stores the raw reply in allResult, calls
 * actualitzarLlista, and then starts a second task for ReadMultiplePunts, whose reply leads to
 * setPuntsTotals. actualitzarLlista parses allResult into Gift objects and keeps those that
 * filtrar accepts against the shared filter fields. It then hands them to a new GiftAdapter. The
 * filter dialog rewrites those fields and calls actualitzarLlista again, which re-parses the
 * stored reply without a new web call.
 */
package com.cydetec.transcard.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.ApplicationClass;
import com.cydetec.transcard.R;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.adapter.FilterAdapter;
import com.cydetec.transcard.adapter.GiftAdapter;
import com.cydetec.transcard.data.CallSoap;
import com.cydetec.transcard.model.CurrentUser;
import com.cydetec.transcard.model.Gift;
import com.cydetec.transcard.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftFragment extends Fragment {
    private RecyclerView.LayoutManager mLayoutManager;
    private GiftAdapter mAdapter;

    /**
     * Stays 0 until actualitzarLlista has finished its first pass, then becomes 1; the filter menu
     * action works only at 1.
     */
    private int listLoaded;
    /**
     * Raw reply of ReadMultipleRegals, kept so that each filter change re-parses it locally
     * instead of calling the service again.
     */
    private String allResult;
    /**
     * The four filter fields hold the text of filter_all to mean no restriction, tested with
     * contains. Otherwise mFilterFrom and mFilterUntil hold a string that Integer.parseInt has
     * already accepted in the confirm listener.
     */
    private String mFilterName;
    private String mFilterFrom;
    private String mFilterUntil;
    private String mFilterCategory;
    /**
     * filter_all followed by the twelve category names ca01 to ca12, thirteen entries in the order
     * the spinner shows them.
     */
    private List<String> categories;
    private View mProgressView;

    private RecyclerView mRecyclerView;
    private Map<String, String> mFiltreCatalog;

    public GiftFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gift, container, false);
        // Sets the activity-wide controlEnrere value to 1 each time this view is created;
        // HelpFragment does the same.
        MainActivity.controlEnrere = 1;
        mProgressView = view.findViewById(R.id.progressBarGift);
        // The spinner stays visible until actualitzarLlista, or the failure branch of
        // onPostExecute, hides it.
        showProgress(true);
        categories = Arrays.asList(getString(R.string.filter_all),
                getString(R.string.ca01),
                getString(R.string.ca02),
                getString(R.string.ca03),
                getString(R.string.ca04),
                getString(R.string.ca05),
                getString(R.string.ca06),
                getString(R.string.ca07),
                getString(R.string.ca08),
                getString(R.string.ca09),
                getString(R.string.ca10),
                getString(R.string.ca11),
                getString(R.string.ca12)
                );

        // Every filter starts at filter_all, so the first pass of actualitzarLlista applies only
        // the vehicle-type check in filtrar.
        mFilterName = getResources().getString(R.string.filter_all);
        mFilterFrom = getResources().getString(R.string.filter_all);
        mFilterUntil = getResources().getString(R.string.filter_all);
        mFilterCategory = getResources().getString(R.string.filter_all);

        mRecyclerView = view.findViewById(R.id.recyclerGift);
        mLayoutManager = new LinearLayoutManager(view.getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        // Without this, onCreateOptionsMenu is not called and the filter action never appears.
        setHasOptionsMenu(true);

        // First of two chained web calls; the points call is started only after the gift reply has
        // been handled in onPostExecute.
        new GiftListAsyncCallSoap("ReadMultipleRegals").execute();

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Clears the balance title set by setPuntsTotals, so it does not stay in the shared action
        // bar after this view is gone.
        ActionBar actionBar=((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setTitle("");
        super.onDestroyView();
    }

    /**
     * Shows or hides the progress spinner with a fade animation.
     */
    private void showProgress(final boolean show) {
        // Visibility is set at once and again when the fade ends. A show is therefore visible from
        // the start of its fade-in, and a hide leaves the view GONE after fading to alpha 0.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gift_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.action_filter  && listLoaded == 1) {
            // Only after the first list is built; before that allResult may still be null, and
            // confirming the dialog would run actualitzarLlista on it.
            updateMenuFilter();
        }

        return super.onOptionsItemSelected(item);
    }


    private void updateMenuFilter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.filter);
        builder.setIcon(R.drawable.ic_filter_black);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.filter_gift, null);

        final TextView titlePoints = dialogView.findViewById(R.id.titlefilerPoints);
        final TextView titleCategory = dialogView.findViewById(R.id.titleFilterCategory);
        final EditText mFrom = dialogView.findViewById(R.id.filterPointsFrom);
        final EditText mUntil = dialogView.findViewById(R.id.filterPointsUntil);
        final Spinner mCategory = dialogView.findViewById(R.id.spinnerFilterCategory);

        titlePoints.setText(R.string.title_filter_points);
        titleCategory.setText(R.string.title_filter_category);

        mFrom.setHint(R.string.textview_points_from);
        mUntil.setHint(R.string.textview_points_until);

        // Each spinner item is a map of text, the category label, and image, a bitmap picked by
        // matching the label case-insensitively against ca01 to ca12. filter_all matches none of
        // them and gets the tortuga drawable.
        List<Map<String, Object>> categoryItems = new ArrayList<>();

        // Create the items array
        for (int i = 0; i < categories.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("text", categories.get(i));
            item.put("image", categories.get(i).equalsIgnoreCase(getString(R.string.ca01)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.truck) :
                    categories.get(i).equalsIgnoreCase(getString(R.string.ca02)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.roller) :
                            categories.get(i).equalsIgnoreCase(getString(R.string.ca03)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.phone) :
                                    categories.get(i).equalsIgnoreCase(getString(R.string.ca04)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.mouse) :
                                            categories.get(i).equalsIgnoreCase(getString(R.string.ca05)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.genders) :
                                                    categories.get(i).equalsIgnoreCase(getString(R.string.ca06)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.toy) :
                                                            categories.get(i).equalsIgnoreCase(getString(R.string.ca07)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.pot) :
                                                                    categories.get(i).equalsIgnoreCase(getString(R.string.ca08)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.shirt) :
                                                                            categories.get(i).equalsIgnoreCase(getString(R.string.ca09)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.gift) :
                                                                                    categories.get(i).equalsIgnoreCase(getString(R.string.ca10)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.sunbed) :
                                                                                            categories.get(i).equalsIgnoreCase(getString(R.string.ca11)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.cutlery) :
                                                                                                    categories.get(i).equalsIgnoreCase(getString(R.string.ca12)) ? BitmapFactory.decodeResource( getContext().getResources(), R.drawable.percentage) :
                                                                                                            BitmapFactory.decodeResource( getContext().getResources(), R.drawable.tortuga)
            );

            categoryItems.add(item);

        }

        final FilterAdapter mAdapterCategory = new FilterAdapter(getContext(), categoryItems);
        mAdapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategory.setAdapter(mAdapterCategory);

        // A bound that is already set is shown again; a bound still equal to filter_all leaves the
        // field empty, so only its hint shows.
        if(!mFilterFrom.contains(getResources().getString(R.string.filter_all)))
            mFrom.setText(mFilterFrom);

        if(!mFilterUntil.contains(getResources().getString(R.string.filter_all)))
            mUntil.setText(mFilterUntil);

        //Set Layout inside AlertDialog mAlertDialog;
        builder.setView(dialogView);

        //Botons alerDialog
        builder.setNegativeButton(R.string.botton_cancel, null);

        // The empty listener still makes the dialog create a positive button. That button is
        // fetched only after show(), because AlertDialog creates its buttons when it is shown.
        builder.setPositiveButton(R.string.botton_confirm, (dialog, which) -> {
        });

        AlertDialog mAlertDialog = builder.create();

        //Accio al premer el boto ok
        mAlertDialog.show();
        Button confirmButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Listener propi perquè el diàleg no es tanqui sol en confirmar
        final View.OnClickListener confirmClicker = new View.OnClickListener() {

            public void onClick(View v){
                // A bound that is not a whole number in int range, such as 99999999999, keeps the
                // dialog open with an error on its field, so filtrar's Integer.parseInt never sees
                // it. An empty field resets the bound to filter_all.
                for (EditText bound : new EditText[]{mFrom, mUntil}) {
                    try {
                        if (!bound.getText().toString().isEmpty()) Integer.parseInt(bound.getText().toString());
                    } catch (NumberFormatException e) {
                        bound.setError(getString(R.string.error_points));
                        return;
                    }
                }
                // The bounds are stored as typed, with no comparison between them. For example,
                // from 500 with until 100 leaves no gift in filtrar, which leads to the no_results
                // alert.
                if(!mFrom.getText().toString().isEmpty()) {
                    mFilterFrom = mFrom.getText().toString();
                } else {
                    mFilterFrom = getResources().getString(R.string.filter_all);
                }
                if(!mUntil.getText().toString().isEmpty()) {
                    mFilterUntil = mUntil.getText().toString();
                } else {
                    mFilterUntil = getResources().getString(R.string.filter_all);
                }
                // getSelectedItem returns the adapter's item for the chosen row, and its whole
                // string form becomes mFilterCategory. filtrar only needs that string to contain a
                // category name.
                mFilterCategory = mCategory.getSelectedItem().toString();
                if(mFilterCategory.contains(getString(R.string.filter_all))){
                    // For filter_all, keeps the slice of filter_all's length that starts at index
                    // 6. With a four-character filter_all, end is 10 and characters 6 to 9 are
                    // kept, which relies on the item string having six characters before the
                    // label.
                    int end = getResources().getString(R.string.filter_all).length() + 6;
                    mFilterCategory = mFilterCategory.substring(6,end);
                }

                // Dismissed here because this listener replaces the button's default one; the list
                // is then rebuilt from allResult with the new filters.
                mAlertDialog.dismiss();
                actualitzarLlista();
            }
        };
        confirmButton.setOnClickListener(confirmClicker);
    }



    /**
     * Builds the title from the points label and the current user's getSaldoPuntos, with white
     * applied over its full length. onPostExecute calls this only for a non-null points reply.
     */
    void setPuntsTotals(String mResultGetPoints){
        User mCurrUser =  CurrentUser.getInstance().getUser();
        String text = getString(R.string.textview_points)+" "+mCurrUser.getSaldoPuntos();
        SpannableString title = new SpannableString(text);
        title.setSpan( new ForegroundColorSpan(Color.WHITE), 0, title.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        ActionBar actionBar=((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setTitle(title);
    }

    void actualitzarLlista(){
        // Elements must be separated by exactly "; ". The first eight characters of the reply are
        // dropped before its first field is matched.
        String[] llistaRegals = allResult.split("; ");
        List<Gift> regals = new ArrayList<>();

        // Field defaults are the unknown text for strings, 0 points and a null long description.
        // They hold until the matching element is seen and are restored after each gift is passed
        // to filtrar.
        String key = getResources().getString(R.string.unknown);
        String codigorecomp = getResources().getString(R.string.unknown);
        String descRegal  = getResources().getString(R.string.unknown);
        String familia  = getResources().getString(R.string.unknown);
        Integer puntsNecesaris = 0;
        String camiones = getResources().getString(R.string.unknown);
        String coches = getResources().getString(R.string.unknown);
        String descLarga = null;

        // False until the first Key= element, so that element does not add a gift built only from
        // defaults.
        boolean banderaPrimeraIteracion = false;
        llistaRegals[0]  = llistaRegals[0].substring(8);

        // Each Key= element closes the gift gathered so far and starts a new one. For Key=…, id=A,
        // punts=500, Key=…, id=B, the second Key= passes A with 500 points to filtrar and resets
        // the fields, and B is handled after the loop.
        for(int i=0; i < llistaRegals.length; ++i){
            // Markers are tested in this order with contains, anywhere in the element, so the
            // first marker found decides the field. Each substring offset equals its marker's
            // length, and an element with no marker is ignored.
            if(llistaRegals[i].contains("Key=")) {
                // Guarda el regal anterior abans de començar el nou
                if (banderaPrimeraIteracion) {
                    if (filtrar(descRegal, familia,puntsNecesaris,camiones,coches ) ) {
                        regals.add(new Gift(
                                codigorecomp,
                                descRegal,
                                familia,
                                puntsNecesaris.toString(),
                                camiones,
                                coches,
                                descLarga
                        ));
                    }

                    codigorecomp = getResources().getString(R.string.unknown);
                    descRegal  = getResources().getString(R.string.unknown);
                    familia  = getResources().getString(R.string.unknown);
                    camiones = getResources().getString(R.string.unknown);
                    coches = getResources().getString(R.string.unknown);
                    puntsNecesaris = 0;
                    descLarga = null;
                }

                // key is only used after the loop, to decide whether the final gift is added.
                key = llistaRegals[i].substring(20);

                banderaPrimeraIteracion = true;
            }
            else if(llistaRegals[i].contains("id=")) {
                codigorecomp = llistaRegals[i].substring(3);
            }
            else if(llistaRegals[i].contains("desc=")) {
                descRegal = llistaRegals[i].substring(5);
            }
            else if(llistaRegals[i].contains("familia=")) {
                familia = llistaRegals[i].substring(8);
            }
            else if(llistaRegals[i].contains("punts=")) {
                // A punts value that is not a whole number throws NumberFormatException out of
                // this method.
                puntsNecesaris = Integer.parseInt(llistaRegals[i].substring(6));
            }
            else if(llistaRegals[i].contains("camiones=")) {
                camiones = llistaRegals[i].substring(9);
            }
            else if(llistaRegals[i].contains("coches=")) {
                coches = llistaRegals[i].substring(7);
            }
            else if(llistaRegals[i].contains("desclarga=")) {
                descLarga = llistaRegals[i].substring(10);
            }

        }

        // The last gift has no later Key= to close it, so it is filtered here unless key equals
        // the country_unknown text. With no Key= element at all, key still holds the unknown text
        // set above.
        if (!key.equalsIgnoreCase(getResources().getString(R.string.country_unknown)) ) {
            if (filtrar(descRegal, familia,puntsNecesaris,camiones,coches ) ) {
                regals.add(new Gift(
                        codigorecomp,
                        descRegal,
                        familia,
                        puntsNecesaris.toString(),
                        camiones,
                        coches,
                        descLarga
                ));
            }
        }

        // sort data, can also use Collections.reverse() to reverse the sort results
        Collections.sort(regals, Comparator.comparing(Gift::getPunts));

        // A new adapter replaces the previous one on every call, so each filter change rebuilds
        // the whole list.
        mAdapter = new GiftAdapter(regals, this);
        mRecyclerView.setAdapter(mAdapter);

        showProgress(false);

        // When no gift passes, the alert's button reopens the filter dialog so the user can loosen
        // the filters.
        if (regals.isEmpty()){
            // Creamos un DiaLogo de ALerta y lo mostramos
            AlertDialog.Builder dialogAlerta = new AlertDialog.Builder(getContext());

            dialogAlerta.setMessage(R.string.no_results);
            dialogAlerta.setNeutralButton(R.string.okey, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogo, int id) {
                    dialogo.cancel();

                    updateMenuFilter();
                }
            });

            dialogAlerta.create().show();
        }

        listLoaded = 1;
    }

    /**
     * The parameters are one gift's values, not filter settings. Checks run in this order: vehicle
     * type, name, lower bound, upper bound, category. The first failing check returns false;
     * otherwise the result is true.
     */
    boolean filtrar (String filterNom, String filterCategoria, Integer filterPunts, String filtrarCamions, String filtrarCoches){

        // Without a current user the vehicle check is skipped. A user of type coche, in any case,
        // loses gifts whose coches field is the text false, and camion does the same with
        // camiones; any other type keeps both.
        if (CurrentUser.getInstance().getUser() != null) {
            String tipoVehiculo = ApplicationClass.getStringNullSafe(CurrentUser.getInstance().getUser().getTipoVehiculo());
            if (tipoVehiculo.toLowerCase().equals("coche") && filtrarCoches.equals("false")) return false;
            if (tipoVehiculo.toLowerCase().equals("camion") && filtrarCamions.equals("false")) return false;
        }
        if (!mFilterName.contains(getResources().getString(R.string.filter_all)) )
            if(!filterNom.toLowerCase().contains(mFilterName.toLowerCase()) )
                return false;
        // Both bounds are inclusive: from 100 and until 500 keep gifts of 100 and 500 points and
        // drop 99 and 501.
        if (!mFilterFrom.contains(getResources().getString(R.string.filter_all)) )
            if(Integer.parseInt(mFilterFrom) > filterPunts )
                return false;
        if (!mFilterUntil.contains(getResources().getString(R.string.filter_all)) )
            if(filterPunts > Integer.parseInt(mFilterUntil) )
                return false;
        // The first category whose name the selection contains decides the result: the gift passes
        // only if its lowercased familia equals that category's code. For example, selecting
        // ca03's name keeps familia CA03 or ca03. If no name matches, the gift passes.
        if (!mFilterCategory.contains(getResources().getString(R.string.filter_all)) ){
            if(mFilterCategory.contains(getString(R.string.ca01))) {
                return filterCategoria.toLowerCase().equals("ca01");
            }
            if(mFilterCategory.contains(getString(R.string.ca02))) {
                return filterCategoria.toLowerCase().equals("ca02");
            }
            if(mFilterCategory.contains(getString(R.string.ca03))) {
                return filterCategoria.toLowerCase().equals("ca03");
            }
            if(mFilterCategory.contains(getString(R.string.ca04))) {
                return filterCategoria.toLowerCase().equals("ca04");
            }
            if(mFilterCategory.contains(getString(R.string.ca05))) {
                return filterCategoria.toLowerCase().equals("ca05");
            }
            if(mFilterCategory.contains(getString(R.string.ca06))) {
                return filterCategoria.toLowerCase().equals("ca06");
            }
            if(mFilterCategory.contains(getString(R.string.ca07))) {
                return filterCategoria.toLowerCase().equals("ca07");
            }
            if(mFilterCategory.contains(getString(R.string.ca08))) {
                return filterCategoria.toLowerCase().equals("ca08");
            }
            if(mFilterCategory.contains(getString(R.string.ca09))) {
                return filterCategoria.toLowerCase().equals("ca09");
            }
            if(mFilterCategory.contains(getString(R.string.ca10))) {
                return filterCategoria.toLowerCase().equals("ca10");
            }
            if(mFilterCategory.contains(getString(R.string.ca11))) {
                return filterCategoria.toLowerCase().equals("ca11");
            }
            if(mFilterCategory.contains(getString(R.string.ca12))) {
                return filterCategoria.toLowerCase().equals("ca12");
            }
        }
        return true;
    }





    //thread per trucar el servei web
    public class GiftListAsyncCallSoap extends AsyncTask<String, Void, String>{
        /**
         * Selects the web call: ReadMultipleRegals, in any case, fetches the gifts, and any other
         * value fetches the current user's points.
         */
        private String mCall;

        private GiftListAsyncCallSoap(String call) {
            mCall = call;
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. For the points call, null comes back when there is no
            // current user.
            CallSoap callSoap = new CallSoap();
            if(mCall.equalsIgnoreCase("ReadMultipleRegals")) {
                return callSoap.ReadMultipleRegals();
            }else {

                String mResultGetPoints = null;
                if (CurrentUser.getInstance().getUser() != null) {
                    mResultGetPoints = callSoap.ReadMultiplePunts(CurrentUser.getInstance().getUser().getNo());
                }
                return mResultGetPoints;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // Skips all work if the fragment was detached while the call ran, since getString,
            // getResources and the action bar need an attached fragment.
            if(isAdded()) {
                if (mCall.equalsIgnoreCase("ReadMultipleRegals")) {
                    // CallSoap signals a failed gift request with "CallSoap exception". The spinner
                    // is hidden, and listLoaded stays 0.
                    if (res.equalsIgnoreCase("CallSoap exception")) {
                        Toast.makeText(getContext(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                        showProgress(false);
                    } else {
                        //Obte els regals y me troba els punts
                        allResult = res;
                        actualitzarLlista();
                        // The points call starts only after the list is built, so each screen load
                        // issues one points request after the gift reply.
                        new GiftListAsyncCallSoap("ReadMultiplePunts").execute();
                    }
                } else {
                    // A null points reply leaves the action bar title unchanged.
                    if (res != null) {
                        setPuntsTotals(res);
                    }
                }
            }
        }

    }
}
