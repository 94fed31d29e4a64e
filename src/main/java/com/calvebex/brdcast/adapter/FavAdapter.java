/*
 * Lists favourite items with their text and category name, and lets the user unfavourite, copy or
 * share each one. A Fav tap writes the new flag to the database through DatabaseHelper and then
 * drops the row from the in-memory list, so the list shrinks as items are toggled and only the
 * database keeps the flag. Copy and Share pass the row text to sFunction. Taps on the whole row go
 * to the ItemClickListener, if one is set.
 */
package com.calvebex.brdcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.brdcast.R;
import com.calvebex.brdcast.data.DatabaseHelper;
import com.calvebex.brdcast.model.Item;
import com.calvebex.brdcast.utils.ItemClickListener;
import com.calvebex.brdcast.utils.sFunction;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    /**
     * A new DatabaseHelper is put here on each Fav tap; the field is null until the first one.
     */
    DatabaseHelper db;
    private Context mContext;
    private int rowLayout;
    private List<Item> data;
    private ItemClickListener clickListener;

    public FavAdapter(Context mContext, int rowLayout, List<Item> data) {
        this.mContext = mContext;
        this.data = data;
        this.rowLayout = rowLayout;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Text, Category;
        ImageView Fav, Copy, Share;

        public ViewHolder(View itemView) {
            super(itemView);
            Text = itemView.findViewById(R.id.Text);
            Category = itemView.findViewById(R.id.Category);
            Fav = itemView.findViewById(R.id.Fav);
            Copy = itemView.findViewById(R.id.Copy);
            Share = itemView.findViewById(R.id.Share);

            itemView.setOnClickListener(this);

            Fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the row is being removed has no position; it is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    db = new DatabaseHelper(mContext);
                    // The Item's fav string is not updated here, because the row is removed right
                    // after. A value other than "0" or "1" skips the database write, but the row
                    // is still removed.
                    if (data.get(getAdapterPosition()).getFav().equals("0")) {
                        Fav.setImageResource(R.drawable.ic_fav_solid);
                        db.UpdateFav(1, data.get(getAdapterPosition()).getId());
                        Toast.makeText(mContext, "تم اضافتها الى المفضلة", Toast.LENGTH_LONG).show();

                    } else if (data.get(getAdapterPosition()).getFav().equals("1")) {
                        Fav.setImageResource(R.drawable.ic_fav_outline);
                        db.UpdateFav(0, data.get(getAdapterPosition()).getId());
                        Toast.makeText(mContext, "تم ازالتها من المفضلة", Toast.LENGTH_LONG).show();
                    }
                    // Removal happens in both branches, so an item leaves this list as soon as its
                    // heart is tapped.
                    removeItem(getAdapterPosition());
                }
            });
            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    sFunction.Copy(mContext, data.get(getAdapterPosition()).getItem());
                    Toast.makeText(mContext, "تم النسخ", Toast.LENGTH_LONG).show();
                }
            });
            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    sFunction.Share(mContext, data.get(getAdapterPosition()).getItem());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION (-1) while the row is animating out; it is passed to
            // the listener unchanged.
            if (clickListener != null) clickListener.onClick(v, getAdapterPosition());
        }
    }

    @NonNull
    @Override
    public FavAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new FavAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavAdapter.ViewHolder holder, int position) {
        holder.Text.setText(data.get(position).getItem());
        holder.Category.setText(data.get(position).getCatName());

        // Any value other than "0", including an unexpected one, is drawn as a favourite.
        if (data.get(position).getFav().equals("0")) {
            holder.Fav.setImageResource(R.drawable.ic_fav_outline);
        } else {
            holder.Fav.setImageResource(R.drawable.ic_fav_solid);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Every later row has moved up by one, so their bound positions are refreshed. For
        // example, with five rows and position 1 removed, four rows remain and rows 1 to 3 are
        // rebound (start 1, count 4 - 1 = 3).
        notifyItemRangeChanged(position, getItemCount() - position);
    }
}
