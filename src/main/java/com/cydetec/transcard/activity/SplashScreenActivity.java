/*
 * Launcher screen that immediately forwards and finishes: to LogInActivity when CurrentUser
 * reports a stored login, otherwise to MainActivity. The error text and reload icon start hidden.
 * Tapping the reload icon starts a fresh SplashScreenActivity and finishes this one.
 */
package com.cydetec.transcard.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cydetec.transcard.R;
import com.cydetec.transcard.model.CurrentUser;
import com.cydetec.transcard.utils.ActivityUtils;

public class SplashScreenActivity extends AppCompatActivity {

    private ActivityUtils utils = new ActivityUtils();
    private View mProgressView;
    private TextView mErrorText;
    private ImageView mImageReload;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the window's pixel format to 8 bits per RGBA channel once the window is attached.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        mProgressView = findViewById(R.id.splash_screen_progress_bar);
        mErrorText = findViewById(R.id.error_text);
        mImageReload = findViewById(R.id.imageReload);
        mImageReload.setVisibility(View.GONE);
        mErrorText.setVisibility(View.GONE);
        mImageReload.setOnClickListener(v -> {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            startActivity(intent);
            finish();
        });

        if (CurrentUser.getInstance().hasStoredLogin(getBaseContext()))
            startActivity(new Intent(this, LogInActivity.class));
        else startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
