package com.cydetec.transcard;

import android.app.Application;

/**
 * The application class that the manifest names, with string helpers shared by the fragments.
 */
public class ApplicationClass extends Application {

    /**
     * Returns "" for null and the string itself otherwise.
     */
    public static String getStringNullSafe(String string) {
        return string == null ? "" : string;
    }
}
