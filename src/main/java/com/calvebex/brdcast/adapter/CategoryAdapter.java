/*
 * Shows a list of categories in a RecyclerView, each row a name and a picture, using the row
 * layout given to the constructor. The type string fixed at construction decides, for every row,
 * whether the picture path is read from the app's bundled assets or handed to Picasso as it is.
 * Row taps are passed on with the adapter position to the ItemClickListener set through
 * setClickListener; until one is set, taps do nothing.
 */
package com.calvebex.brdcast.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.model.Category;
import com.calvebex.brdcast.utils.ItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.RecyclerViewHolder> {

    private int rowLayout;
    private List<Category> Data;
    private ItemClickListener clickListener;
    /**
     * Checked with contains("local") on every bind, so it must not be null.
     */
    private String mtype;

    public CategoryAdapter(String type, int rowLayout, List<Category> Data) {
        this.mtype = type;
        this.rowLayout = rowLayout;
        this.Data = Data;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView Title;
        private ImageView Img;

        private RecyclerViewHolder(final View itemView) {
            super(itemView);
            Title = itemView.findViewById(R.id.Title);
            Img = itemView.findViewById(R.id.Img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed; that value is passed to the listener unchanged.
            if (clickListener != null) clickListener.onClick(view, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        holder.Title.setText(Data.get(position).getName());
        if(mtype.contains("local")) {
            Picasso.get().load("file:///android_asset/" + Data.get(position).getImg()).into(holder.Img);
        }
        else {
            Picasso.get().load(Data.get(position).getImg()).into(holder.Img);
        }
    }

    @Override
    public int getItemCount() {
        return Data.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
