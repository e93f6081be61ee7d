/*
 * Provides view helpers for screens and turns a member record string into the shared current user.
 * showProgress fades one progress view in or out, and showProgressLogin cross-fades a login form
 * against its progress view so that only one of them ends visible. registerCurrentUser splits the
 * record into key=value elements and fills fields that default to a text the caller gives. Only
 * when the membership flag reads "true" does it build a User and hand it to the CurrentUser
 * singleton. Both animation helpers read the system short animation duration and apply the target
 * visibility before the fade and again when it ends.
 */
package com.cydetec.transcard.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.view.View;

import com.cydetec.transcard.model.CurrentUser;
import com.cydetec.transcard.model.User;

public class ActivityUtils {

    /**
     * Show or hide request progress
     *
     * @param show         show/hide progress bar
     * @param progressView progress bar view
     */
    public void showProgress(final View progressView, final boolean show) {

        // Short animation duration in milliseconds.

        int mShortAnimTime = Resources.getSystem().getInteger(android.R.integer.config_shortAnimTime);

        // Set status progress bar view animation
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);

        // Fade the progress view in or out
        progressView.animate().setDuration(mShortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            // The end listener reapplies the same visibility, so the view finishes in the
            // requested state once alpha reaches 1 or 0.
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Show login progress
     *
     * @param show          show/hide progress bar
     * @param mLoginFormView Login form view
     * @param mProgressView progress bar view
     */
    public void showProgressLogin(final boolean show, final View mLoginFormView, final View mProgressView) {

        // Short animation duration in milliseconds.
        int mShortAnimTime = Resources.getSystem().getInteger(android.R.integer.config_shortAnimTime);

        // The form always takes the opposite state to show: show=true sets the form GONE with
        // alpha 0 while the progress view becomes VISIBLE with alpha 1, and show=false does the
        // reverse.
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        mLoginFormView.animate().setDuration(mShortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressView.animate().setDuration(mShortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * Create user from string with his data
     *
     * @param returnedUser user data
     * @param unknown      default value for fields missing from the data
     * @return true if logged, else false
     */
    public Boolean registerCurrentUser(String returnedUser, String unknown) {

        // Every field starts at the caller's default, so a key missing from the record leaves that
        // default in the built User rather than null.
        String No = unknown;
        String Type = unknown;
        String Name = unknown;
        String VATRegistrationNo = unknown;
        String Address = unknown;
        String Address2 = unknown;
        String PostCode = unknown;
        String County = unknown;
        String CountryRegionCode = unknown;
        String SalespersonCode = unknown;
        String prefijoMTC = unknown;
        String PrefijoFijo = unknown;
        String EmailTC = unknown;
        String FechaNacimiento = unknown;
        String Nocliente = unknown;
        String Key = unknown;
        String MovilTC = unknown;
        String DiaNacimiento = unknown;
        String NohijosChofer = unknown;
        String NoclienteEmpresa = unknown;
        String City = unknown;
        String Mesnacimiento = unknown;
        String Autonomo = unknown;
        String FechaaltaTranscard = unknown;
        String LastDateModified = unknown;
        String FechabajaTranscard = unknown;
        String NifTranscard = unknown;
        String Responsibility_Center = unknown;
        String Fecha_última_repostaje = unknown;
        String SocioTranscard = unknown;
        String TipoVehiculo = unknown;
        String SaldoPuntos = unknown;
        String PhoneNo = unknown;
        String CompanyName = unknown;
        String CompanyNo = unknown;
        String NosocioTranscard = unknown;
        // Elements are separated by a semicolon followed by a space; input without that separator
        // yields a single element.
        String[] select = returnedUser.split("; ");
        // The first element loses its first eight characters so its key can be matched like the
        // rest; a record shorter than eight characters makes substring throw
        // StringIndexOutOfBoundsException.
        select[0] = select[0].substring(8);
        boolean userLogin = false;
        // Longer keys are tested first, since shorter ones are contained in them
        for (int i = 0; i < select.length; i++) {
            // Tests use contains rather than a prefix match, and each value is cut after a fixed
            // count equal to the key's length with its '=', so the key must start its element. For
            // example, "City=Madrid" gives substring(5), which is "Madrid".
            if (select[i].contains("Key=")) {
                // Only the Key value is cut at twenty characters instead of right after its own
                // 'Key=', so the first twenty characters of that element are dropped.
                Key = select[i].substring(20);
            } else if (select[i].contains("N_x00BA__cliente_empresa=")) {
                NoclienteEmpresa = select[i].substring(25);
            } else if (select[i].contains("Responsibility_Center=")) {
                Responsibility_Center = select[i].substring(22);
            } else if (select[i].contains("Fecha_baja_Transcard=")) {
                FechabajaTranscard = select[i].substring(21);
            } else if (select[i].contains("Fecha_alta_Transcard=")) {
                FechaaltaTranscard = select[i].substring(21);
            } else if (select[i].contains("VAT_Registration_No=")) {
                VATRegistrationNo = select[i].substring(20);
            } else if (select[i].contains("Country_Region_Code=")) {
                CountryRegionCode = select[i].substring(20);
            } else if (select[i].contains("Fecha_últ_repostaje=")) {
                Fecha_última_repostaje = select[i].substring(20);
            } else if (select[i].contains("No_socio_transcard=")) {
                NosocioTranscard = select[i].substring(19);
            } else if (select[i].contains("Last_Date_Modified=")) {
                LastDateModified = select[i].substring(19);
            } else if (select[i].contains("Fecha_nacimiento=")) {
                FechaNacimiento = select[i].substring(17);
            } else if (select[i].contains("N_x00BA__cliente=")) {
                Nocliente = select[i].substring(17);
            } else if (select[i].contains("Salesperson_Code=")) {
                SalespersonCode = select[i].substring(17);
            } else if (select[i].contains("Socio_Transcard=")) {
                SocioTranscard = select[i].substring(16);
            } else if (select[i].contains("No_hijos_chofer=")) {
                NohijosChofer = select[i].substring(16);
            } else if (select[i].contains("Mes_nacimiento=")) {
                Mesnacimiento = select[i].substring(15);
            } else if (select[i].contains("Día_nacimiento=")) {
                DiaNacimiento = select[i].substring(15);
            } else if (select[i].contains("Tipo_vehiculo=")) {
                TipoVehiculo = select[i].substring(14);
            } else if (select[i].contains("NIF_transcard=")) {
                NifTranscard = select[i].substring(14);
            } else if (select[i].contains("Prefijo_fijo=")) {
                PrefijoFijo = select[i].substring(13);
            } else if (select[i].contains("Company_Name=")) {
                CompanyName = select[i].substring(13);
            } else if (select[i].contains("prefijo_MTC=")) {
                prefijoMTC = select[i].substring(12);
            } else if (select[i].contains("Company_No=")) {
                CompanyNo = select[i].substring(11);
            } else if (select[i].contains("Address_2=")) {
                Address2 = select[i].substring(10);
            } else if (select[i].contains("Post_Code=")) {
                PostCode = select[i].substring(10);
            } else if (select[i].contains("Phone_No=")) {
                PhoneNo = select[i].substring(9);
            } else if (select[i].contains("Autonomo=")) {
                Autonomo = select[i].substring(9);
            } else if (select[i].contains("Address=")) {
                Address = select[i].substring(8);
            } else if (select[i].contains("MovilTC=")) {
                MovilTC = select[i].substring(8);
            } else if (select[i].contains("EmailTC=")) {
                EmailTC = select[i].substring(8);
            } else if (select[i].contains("County=")) {
                County = select[i].substring(7);
            } else if (select[i].contains("Type=")) {
                Type = select[i].substring(5);
            } else if (select[i].contains("Name=")) {
                Name = select[i].substring(5);
            } else if (select[i].contains("City=")) {
                City = select[i].substring(5);
            } else if (select[i].contains("No=")) {
                No = select[i].substring(3);
            } else if (select[i].contains("Saldo_puntos=")) {
                SaldoPuntos = select[i].substring(13);
            }
        }
        // Only a SocioTranscard value equal to "true", in any letter case, creates the user. When
        // that key is missing the field keeps the caller's default, so login fails unless the
        // default is itself "true".
        if (SocioTranscard.equalsIgnoreCase("true")) {
            // Arguments are positional, so their order must follow the User constructor;
            // NifTranscard fills two positions.
            User user = new User(NosocioTranscard, NifTranscard, No, Type, CompanyNo, CompanyName, Name, Address, Address2, PostCode, County,
                    CountryRegionCode, SalespersonCode, prefijoMTC, PrefijoFijo, EmailTC, FechaNacimiento, Nocliente,
                    MovilTC, PhoneNo, DiaNacimiento, NohijosChofer, NoclienteEmpresa, City, Mesnacimiento, Autonomo,
                    FechaaltaTranscard, LastDateModified, FechabajaTranscard, VATRegistrationNo, NifTranscard, Responsibility_Center,
                    Fecha_última_repostaje, SocioTranscard, TipoVehiculo, SaldoPuntos);
            // Replaces any user the singleton held; a false result leaves the singleton untouched.
            CurrentUser.getInstance().setUser(user);
            userLogin = true;
        }
        return userLogin;
    }
}
