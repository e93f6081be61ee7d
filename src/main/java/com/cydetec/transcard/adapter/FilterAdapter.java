/*
 * Builds spinner rows that each show a text and a bitmap, taken from the maps in the list under
 * the keys "text" and "image". Both the closed spinner and its dropdown list are drawn by the same
 * method, so a selected row looks exactly like its entry in the list.
 */
package com.cydetec.transcard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cydetec.transcard.R;

import java.util.List;
import java.util.Map;

public class FilterAdapter extends SimpleAdapter {

    private static final String keyForTextInAdapter = "text";
    private static final String keyForImageInAdapter = "image";

    private static final int layoutId = R.layout.text_image_spinner_layout;
    /**
     * fromKeys and toIds are paired by index: "text" fills the text view and "image" fills the
     * image view, and the TO_ID_*_INDEX constants pick those same ids back out of toIds.
     */
    private static final String[] fromKeys = {keyForTextInAdapter, keyForImageInAdapter};
    private static final int[] toIds = {R.id.text_image_spinner_text_tv, R.id.text_image_spinner_image_imageview};
    private static final int TO_ID_TEXT_INDEX = 0;
    private static final int TO_ID_IMAGE_INDEX = 1;

    private LayoutInflater inflater;
    /**
     * This is the same list handed to the superclass, kept here so makeView can read each row's
     * map by position.
     */
    private List<? extends Map<String, ?>> dataIn;

    private static final int TYPE_SHOWN_SELECTION = 0;
    private static final int TYPE_IN_DROPDOWN = 1;

    public FilterAdapter(Context context, List<? extends Map<String, ?>> data) {
        super(context, data, layoutId, fromKeys, toIds);
        inflater = LayoutInflater.from(context);
        this.dataIn = data;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent, TYPE_IN_DROPDOWN);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent, TYPE_SHOWN_SELECTION);
    }

   private View makeView(int position, View convertView, ViewGroup parent, int type) {

        // A recycled row is reused as it is, and only a new row is inflated, with no parent, so
        // both text and image must be set again below on every call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.text_image_spinner_layout , null);

        // Each row's map must hold a String under "text" and a Bitmap under "image"; any other
        // value type fails the casts below with a ClassCastException.
        Map<String, ?> data = dataIn.get(position);
        ( (TextView) convertView.findViewById(toIds[TO_ID_TEXT_INDEX]) )
                .setText((String) data.get(keyForTextInAdapter) );
        ( (ImageView ) convertView.findViewById(toIds[TO_ID_IMAGE_INDEX])).setImageBitmap((Bitmap) data.get(keyForImageInAdapter));

        return convertView;
    }
}
