/*
 * Shows images loaded by Picasso, taking each image location from the Category's name field. The
 * Copy and Share buttons pass the row's ImageView to Constant helpers, so they work on the picture
 * drawn there and never read the data list. Taps on the whole row reach the ItemClickListener with
 * the current adapter position. Taps on lyt_parent reach the OnItemClickListener with the Category
 * and its bind-time position.
 */
package com.calvebex.brdcast.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.model.Category;
import com.calvebex.brdcast.utils.Constant;
import com.calvebex.brdcast.utils.ItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ItemsImageAdapter extends RecyclerView.Adapter<ItemsImageAdapter.ViewHolder> {


    public Context mContext;
    private int rowLayout;
    private ArrayList<Category> data;
    private ItemClickListener clickListener;

    public ItemsImageAdapter(Context context, int rowLayout, ArrayList<Category> data) {
        this.mContext = context;
        this.data = data;
        this.rowLayout = rowLayout;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Category obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView, Copy, Share;
        public View lyt_parent;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);
            Copy = itemView.findViewById(R.id.Copy);
            Share = itemView.findViewById(R.id.Share);
            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null URI from Constant.getLocalBitmapUri is reported by showing its
                    // path; a null result shows an error toast instead.
                    Uri imgUri = Constant.getLocalBitmapUri(imageView, mContext);
                    if (imgUri != null) {
                        Toast.makeText(v.getContext(), imgUri.getPath(), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(v.getContext(), "حدث خطأ عند الحفظ", Toast.LENGTH_LONG).show();
                    }
                }
            });

            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The helper gets the ImageView itself, so what is shared is whatever Picasso
                    // has drawn into it at the time of the tap.
                    Constant.shareImage(imageView, mContext);

                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.onClick(v, getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Picasso.get().load(data.get(position).getName()).into(holder.imageView);
        // The listener keeps the bind-time position; since getItemViewType returns the position,
        // each holder stays tied to that one row.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, data.get(position), position);
                }
            }
        });
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders and their button listeners are never
        // reused for another row.
        return position;
    }

}
