/*
 * Login form that checks both fields are non-empty before starting the SOAP login task with the
 * entered membership number and VAT. An empty membership number is reported first, so each tap
 * sets at most one field error. The toolbar's back arrow opens a new MainActivity and finishes
 * this one instead of returning to a previous screen.
 */
package com.cydetec.transcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cydetec.transcard.R;
import com.cydetec.transcard.tasks.LoginAsyncCallSoap;

public class LogInActivity extends AppCompatActivity {
    public EditText editTextNumSoci,editTextVAT;
    public View mProgressView;
    public View mLoginFormView;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView mToolbarTitle = findViewById(R.id.toolbar_title);
        mToolbar.setTitle("");
        mToolbarTitle.setText(R.string.menu_login);
        mToolbar.setNavigationIcon(R.drawable.ic_back);

        final Button button = findViewById(R.id.buttonLogIn);
        editTextNumSoci = findViewById(R.id.editTextCard);
        editTextVAT = findViewById(R.id.editTextVAT);
        mProgressView = findViewById(R.id.login_progress);
        mLoginFormView = findViewById(R.id.login_form);

        checkBox = findViewById(R.id.checkboxLogIn);


        mToolbar.setNavigationOnClickListener(v -> {
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        });

        button.setOnClickListener(v -> {

            if (TextUtils.isEmpty(editTextNumSoci.getText())){
                editTextNumSoci.setError("Insert  membership number");
            }
            else if (TextUtils.isEmpty((editTextVAT.getText()))){
                editTextVAT.setError("Insert VAT");
            }
            else {
                // The task receives this activity along with both strings; the checks above have
                // already ensured neither field is empty.
                new LoginAsyncCallSoap(LogInActivity.this,getSafeText(editTextNumSoci),getSafeText(editTextVAT)).execute();
            }
        });
    }

    /**
     * Falls back to an empty string when the view or its Editable is null, so the task never
     * receives null.
     */
    private String getSafeText(EditText editText) {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString();
        }
        return "";
    }
}
