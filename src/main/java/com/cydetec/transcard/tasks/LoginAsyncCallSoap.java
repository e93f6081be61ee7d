/*
 * Runs a login lookup off the UI thread and routes the login screen by its outcome. The
 * constructor hides the form behind the progress view at once. doInBackground fetches the member
 * record for the given number and VAT through CallSoap. onPostExecute then reports a connection
 * error, marks the number field invalid, or stores the parsed user and replaces the login screen
 * with MainActivity. Every path that stays on the login screen brings the form back.
 */
package com.cydetec.transcard.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cydetec.transcard.R;
import com.cydetec.transcard.activity.LogInActivity;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.data.CallSoap;
import com.cydetec.transcard.model.CurrentUser;
import com.cydetec.transcard.utils.ActivityUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class LoginAsyncCallSoap extends AsyncTask<String, Void, String> {

    private final ActivityUtils utils = new ActivityUtils();
    private String numSoci;
    private String VAT;
    private static LogInActivity logInActivity;

    public LoginAsyncCallSoap(LogInActivity logInActivity, String numSoci, String VAT) {
        this.utils.showProgressLogin(true, logInActivity.mLoginFormView, logInActivity.mProgressView);
        LoginAsyncCallSoap.logInActivity = logInActivity;
        this.numSoci = numSoci;
        this.VAT = VAT;
    }

    @Override
    protected String doInBackground(String... strings) {
        CallSoap callSoap = new CallSoap();
        try {
            return callSoap.readMultipleSocis(numSoci, VAT);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // An XML parse or I/O failure is turned into this sentinel string so that
            // onPostExecute can tell it apart from a record.
            return "CallSoap exception";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result.equalsIgnoreCase("CallSoap exception")) {
            Toast.makeText(logInActivity.getBaseContext(), R.string.error_connection, Toast.LENGTH_SHORT).show();
            utils.showProgressLogin(false, logInActivity.mLoginFormView, logInActivity.mProgressView);
        } else {
            // The unknown-country text becomes the default for every field the record lacks; a
            // false result means the record did not flag the member as a Transcard member.
            if (utils.registerCurrentUser(result, logInActivity.getResources().getString(R.string.country_unknown))) {
                // Stores the number and VAT, so that the next start routes to the login.
                CurrentUser.getInstance().login(CurrentUser.getInstance().getUser(), logInActivity);
                Intent intent = new Intent(logInActivity, MainActivity.class);
                logInActivity.startActivity(intent);
                logInActivity.finish();
            } else {
                utils.showProgressLogin(false, logInActivity.mLoginFormView, logInActivity.mProgressView);
                logInActivity.editTextNumSoci.setError(logInActivity.getResources().getString(R.string.error_login));
                logInActivity.editTextNumSoci.requestFocus();
            }
        }
    }

    @Override
    protected void onCancelled() {
        // Without this, a cancelled task would leave the form hidden behind the progress view.
        utils.showProgressLogin(false, logInActivity.mLoginFormView, logInActivity.mProgressView);
    }
}
