/*
 * Shows a fixed help screen of three questions with their answers in a vertical RecyclerView. The
 * texts come from string resources and are handed to AskQuestAdapter. Like GiftFragment, it sets
 * MainActivity.controlEnrere to 1 when its view is created.
 */
package com.cydetec.transcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.R;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.adapter.AskQuestAdapter;

import java.util.Arrays;
import java.util.List;

public class HelpFragment extends Fragment {

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        MainActivity.controlEnrere = 1;
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerHelp);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(container.getContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        // The two lists are paired by index, so question n is shown with answer n; a new pair
        // needs one string added to each list at the same position.
        List<String> titols = Arrays.asList(
                getString(R.string.textview_ask1),
                getString(R.string.textview_ask2),
                getString(R.string.textview_ask3)
        );
        List<String> texts = Arrays.asList(
                getString(R.string.textview_answer1),
                getString(R.string.textview_answer2),
                getString(R.string.textview_answer3)
        );

        AskQuestAdapter mAdapter = new AskQuestAdapter(titols, texts);

        mRecyclerView.setAdapter(mAdapter);

        return view;
    }
}
