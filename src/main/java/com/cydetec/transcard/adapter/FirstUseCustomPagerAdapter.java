/*
 * Drives a first-use pager with one page per CustomPagerEnum constant, in declaration order, each
 * showing that constant's image and text. The text is hidden on the first and last pages, and the
 * last page also shows a button that, like its image, starts MainActivity. instantiateItem adds
 * the inflated page to the container and returns the view itself as the page key. destroyItem
 * removes that view again, and isViewFromObject matches it by identity.
 */
package com.cydetec.transcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cydetec.transcard.R;
import com.cydetec.transcard.activity.MainActivity;
import com.cydetec.transcard.model.CustomPagerEnum;

public class FirstUseCustomPagerAdapter extends PagerAdapter
{
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public FirstUseCustomPagerAdapter(Context context){
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){
        // position indexes the enum values directly, and getCount uses the same array, so position
        // always stays in range and page order follows constant order.
        CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
        // attachToRoot is false because the page is added to the container explicitly just before
        // it is returned.
        View layout = mLayoutInflater.inflate(R.layout.content_first_use, container, false);
        ImageView imageView = layout.findViewById(R.id.image_first_use);
        imageView.setImageResource(customPagerEnum.getImageResId());

        TextView textView = layout.findViewById(R.id.textview1_first_use);
        textView.setText(mContext.getString(customPagerEnum.getTextResId()));

        // With a single enum constant, page 0 is also the last page, so it gets both the hidden
        // text and the MainActivity button.
        if (position == 0 || position == getCount() - 1){
            textView.setVisibility(View.GONE);
        }

        // Each tap on the last page's image or button starts a new MainActivity with a fresh
        // intent.
        if (position == getCount() - 1) {
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
            });
            Button button = layout.findViewById(R.id.button2_first_use);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
            });
        }

        // The returned view doubles as the key object, which is why isViewFromObject can compare
        // with == and destroyItem can cast it back to View.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return CustomPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
