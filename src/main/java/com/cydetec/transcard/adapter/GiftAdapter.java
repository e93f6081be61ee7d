/*
 * Lists gifts as cards showing a name, a points value with the suffix " TraCs", an image loaded
 * through Picasso and resized to 500x500, and a description that folds open and shut. The adapter
 * inflates data_gift for each holder and passes the gift at each position to the holder's
 * bindGift. The description starts hidden on each bind, and an expand icon toggles it only when
 * the gift has one.
 */
package com.cydetec.transcard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.transcard.R;
import com.cydetec.transcard.fragment.GiftFragment;
import com.cydetec.transcard.model.Gift;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    private List<Gift> gifts;
    private GiftFragment giftFragment;

    public GiftAdapter(List<Gift> gifts, GiftFragment giftFragment){
        this.gifts = gifts;
        this.giftFragment = giftFragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if(gifts != null){
            return gifts.size();
        }
        else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_gift, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Gift gift = gifts.get(position);
        holder.bindGift(gift);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        private CardView cardView;
        private TextView mnom;
        private TextView mpunts;
        private ImageView mimage;
        private TextView mdescripcio;
        private ImageView mexpand;

        private ViewHolder(View v){
            super(v);

            cardView = v.findViewById(R.id.cardViewGift);
            mnom = v.findViewById(R.id.descGift);
            mpunts = v.findViewById(R.id.puntsGift);
            mimage = v.findViewById(R.id.imageGift);
            mdescripcio = v.findViewById(R.id.descripcioGift);
            mexpand = v.findViewById(R.id.expandGift);
        }

        /**
         * Holders are recycled, so every bind resets the description visibility, icon visibility
         * and click listener; otherwise a reused card would keep the previous gift's state.
         */
        private void bindGift(Gift gift) {
            mnom.setText(gift.getName());
            mpunts.setText(gift.getPunts() + " TraCs");
            System.out.println(gift.getImageUrl());
            // Picasso loads the URL asynchronously into mimage, scaling the result to 500x500
            // pixels.
            Picasso.get()
                    .load(gift.getImageUrl())
                    .resize(500,500)
                    .into(mimage);

            mdescripcio.setVisibility(View.GONE);
            // A null description leaves the icon hidden, so the text can't be opened; a non-null
            // one, even if empty, shows the icon.
            if(gift.getDescripcion() != null){
                mdescripcio.setText(gift.getDescripcion());
                mexpand.setVisibility(View.VISIBLE);
            }
            else{
                mexpand.setVisibility(View.GONE);
            }

            // The listener captures this holder's views and is replaced on each bind. The first
            // tap shows the text and sets the card elevation to 8, and the next tap hides it again
            // while the elevation stays at 8.
            mexpand.setOnClickListener((View v) -> {
                if(mdescripcio.getVisibility() == View.GONE){
                    mdescripcio.setVisibility(View.VISIBLE);
                    cardView.setCardElevation(8);
                }
                else{
                    mdescripcio.setVisibility(View.GONE);
                }
            });
        }
    }
}
