/*
 * Pages through items in a ViewPager, one item per page, inflating a fresh item_details layout for
 * each page to show the item's text. instantiateItem returns the page view itself as the page's
 * key. That is why isViewFromObject compares by identity, and why destroyItem can cast the key
 * back to a View and remove it.
 */
package com.calvebex.brdcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.model.Item;

import java.util.List;

public class DetailsAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Item> data;

    public DetailsAdapter(Context context, List<Item> data) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView= layoutInflater.inflate(R.layout.item_details,container,false);
        TextView Text=itemView.findViewById(R.id.Text);
        Text.setText(data.get(position).getItem());
        // The pager expects instantiateItem to attach the page to the container itself; without
        // addView the page would never appear.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }
}
