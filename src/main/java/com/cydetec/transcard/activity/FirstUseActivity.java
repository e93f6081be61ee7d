/*
 * Welcome pager shown on first launch, with a tab strip tied to the ViewPager as its page
 * indicator. Its button opens MainActivity and finishes this one. MainActivity has already stored
 * its welcome flag before starting this screen, so the new MainActivity takes its normal branch.
 */
package com.cydetec.transcard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.transcard.R;
import com.cydetec.transcard.adapter.FirstUseCustomPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class FirstUseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets MainActivity's static back-key flag, so the back key there falls through to the
        // default behaviour.
        MainActivity.controlEnrere = 0;
        setContentView(R.layout.activity_first_use);

        ViewPager viewPager = findViewById(R.id.viewpager);
        FirstUseCustomPagerAdapter viewPagerAdapter = new FirstUseCustomPagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager, true);

        Button button = findViewById(R.id.button_first_use);
        button.setOnClickListener(view -> {
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
            });

    }
}
