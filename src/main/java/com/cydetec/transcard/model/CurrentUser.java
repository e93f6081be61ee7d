package com.cydetec.transcard.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Single process-wide holder of the logged-in User. Only the membership number and VAT survive a
 * restart, through the default SharedPreferences.
 */
public class CurrentUser implements Serializable {

    // Instància de CurrentUser
    private static CurrentUser instance = null;

    // Paràmetres de l'usuari
    private User user;

    // String per guardar les SharedPreferences de Android
    private static final String NO_SOCIO_PERSISTENT = "NO_SOCIO_PERSISTENT";
    private static final String VAT_PERSISTENT = "VAT_PERSISTENT";

    /**
     * Created on the first call. Every later call returns the same instance.
     */
    public static CurrentUser getInstance() {
        if(instance == null)
            instance = new CurrentUser();
        return instance;
    }

    public void setUser(User user) { this.user = user; }

    public User getUser() { return user; }

    /**
     * Requires a user to be set, or the call throws NullPointerException.
     */
    public String getNoSocio() { return getUser().getNoSocioTranscard(); }

    public String getVAT() { return getUser().getVAT(); }

    /**
     * Clears the in-memory user and both stored keys. apply() writes to disk asynchronously.
     */
    public void logout(Context context) {
        user = null;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(NO_SOCIO_PERSISTENT);
        editor.remove(VAT_PERSISTENT);
        editor.apply();
    }

    public void login(User user, Context context) {

        // Guarda els paràmetres al user
        setUser(user);

        // Guarda NoSocio i VAT en SharedPreferences de Android
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(NO_SOCIO_PERSISTENT, user.getNoSocioTranscard());
        editor.putString(VAT_PERSISTENT, user.getVAT());
        editor.apply();
    }

    /**
     * After this call user is never null. If nothing was in memory, a User carrying only the two
     * stored values is installed, even when both are null. Returns true only if both are present.
     */
    public boolean hasStoredLogin(Context context) {

        // Si no hi ha user inicialitzat (i per tant login realitzat) ho mira a la memòria
        if (user == null) {

            // Obtenció del noSocio i VAT prèviament desats.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String noSocio = sharedPref.getString(NO_SOCIO_PERSISTENT, null);
            String VAT = sharedPref.getString(VAT_PERSISTENT, null);
            setUser(new User(noSocio, VAT));

        }

        // finalment, comprova si hi ha dades.
        return user.getNoSocioTranscard() != null && user.getVAT() != null;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("noSocio", user == null ? null : getNoSocio())
                .append("VAT", user == null ? null : getVAT())
                .append("user", getUser())
                .toString();
    }
}
