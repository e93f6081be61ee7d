package com.cydetec.transcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cydetec.transcard.R;
import com.cydetec.transcard.activity.MainActivity;

/**
 * Shows the app's name, its version and a line on what it is.
 */
public class AboutFragment extends Fragment {

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MainActivity.controlEnrere = 1;
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
