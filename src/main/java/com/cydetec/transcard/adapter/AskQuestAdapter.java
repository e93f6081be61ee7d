/*
 * Feeds a RecyclerView with help rows: each row inflates data_help and shows the question and the
 * answer found at the same position of two parallel lists. The row count comes from the question
 * list alone.
 */
package com.cydetec.transcard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.R;

import java.util.List;

/**
 * Shows each help question with the answer of the same index.
 */
public class AskQuestAdapter extends RecyclerView.Adapter<AskQuestAdapter.ViewHolder> {

    /**
     * Parallel lists: entry i of titols and entry i of texts make up row i.
     */
    private List<String> titols;
    private List<String> texts;

    public AskQuestAdapter(List<String> titols, List<String> texts) {
        this.titols = titols;
        this.texts = texts;
    }

    @Override
    public int getItemCount() {
        // Only the questions' size counts, so texts must hold at least as many entries, or
        // texts.get(position) in onBindViewHolder throws IndexOutOfBoundsException.
        return titols.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the layout's own params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_help, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTitol.setText(titols.get(position));
        holder.mText.setText(texts.get(position));
    }

    /**
     * Looks up the two TextViews once per inflated row, so binding a position only sets their
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitol;
        private TextView mText;

        private ViewHolder(View v) {
            super(v);
            mTitol = v.findViewById(R.id.question);
            mText = v.findViewById(R.id.answer);
        }
    }
}
