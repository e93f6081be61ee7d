package com.cydetec.transcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cydetec.transcard.R;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.model.CurrentUser;

/**
 * Shows the logged-in user's profile. Without a stored login it logs out instead, and the fields
 * keep whatever the layout inflated with.
 */
public class ProfileFragment extends Fragment {

    /** Constructor buit i obligatori (Android framework) */
    public ProfileFragment() {}

    /**
     * Inicialitza la vista del fragment
     */
    @Override public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Carrega el fragment (view)
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        // Indica a la MainActivity l'estat del control de l'enrere del telèfon
        MainActivity.controlEnrere = 1;

        // Obté tots els TextView
        TextView no = rootView.findViewById(R.id.no);
        TextView name = rootView.findViewById(R.id.name);
        TextView address = rootView.findViewById(R.id.address);
        TextView address2 = rootView.findViewById(R.id.address2);
        TextView phone = rootView.findViewById(R.id.phone);
        TextView mail = rootView.findViewById(R.id.mail);
        TextView birthday = rootView.findViewById(R.id.birthday);

        // Obté el CurrentUser
        CurrentUser currentUser = CurrentUser.getInstance();

        // Comprova si hi ha un login prèviament guardat. Si no n'hi ha, variables noSocio i VAT
        // obtenen valor null i es fa logout.
        // Si localment ja hi ha dades, s'executa l'if
        if (currentUser.hasStoredLogin(getContext())) {

            // Omple els TextView
            no.setText(currentUser.getUser().getNoSocioTranscard());
            name.setText(currentUser.getUser().getName());
            address.setText(currentUser.getUser().getAddress());
            // The postcode prefix is left out when it equals the country_unknown string, compared
            // ignoring case. For example "17001, Girona (ES)" becomes "Girona (ES)". Requires
            // postCode to be non-null.
            address2.setText((!currentUser.getUser().getPostCode().equalsIgnoreCase(getString(R.string.country_unknown)) ? currentUser.getUser().getPostCode() + ", ": "") + currentUser.getUser().getCity() + " (" + currentUser.getUser().getCountryRegionCode() + ")");

            String phones = "";
            // Both numbers are shown as "phone / mobile" only when both are known and differ. A
            // known phone on its own is shown alone. If the phone is unknown, the mobile is shown
            // as is, even when it is also unknown.
            if (!currentUser.getUser().getPhoneNo().equalsIgnoreCase(getString(R.string.country_unknown)))
                if (!currentUser.getUser().getMovilTC().equalsIgnoreCase(getString(R.string.country_unknown))
                    && !currentUser.getUser().getMovilTC().equalsIgnoreCase(currentUser.getUser().getPhoneNo()))
                    phones = currentUser.getUser().getPhoneNo() + " / " + currentUser.getUser().getMovilTC();
                else
                    phones = currentUser.getUser().getPhoneNo();
            else
                phones = currentUser.getUser().getMovilTC();
            phone.setText(phones);

            mail.setText(currentUser.getUser().getEmailTC());
            birthday.setText(currentUser.getUser().getFechaNacimiento());

        } else
            currentUser.logout(getContext());

        // Finalment, retorna la vista construïda.
        return rootView;
    }
}
