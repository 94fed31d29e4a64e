/*
 * Lists text items with favourite, copy and share buttons, and shows an AdMob interstitial before
 * a copy or share. Creating the first holder starts an ad load. A Copy or Share tap stores the row
 * text and the action in adapter fields, then shows the ad if one is ready; the ad's dismiss or
 * fail-to-show callback carries out the stored action. With no ad ready, the action runs at once.
 * After an ad is used the ad fields are reset, so the next holder created starts a new load.
 */
package com.calvebex.brdcast.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {


    private Context mContext;
    private int rowLayout;
    private List<Item> data;
    DatabaseHelper db;
    private ItemClickListener clickListener;

    /**
     * Set only by the load callback, and cleared after the ad is dismissed or fails to show;
     * non-null means an ad is ready to show.
     */
    private InterstitialAd mInterstitialAd;
    private Activity mActivity;
    /**
     * True from the moment a load starts until that load fails or its ad has been used, so holders
     * created in between do not start a second load. Share also requires this flag; Copy checks
     * only the ad.
     */
    private boolean loaded = false;
    /**
     * Set only by Share taps; its context launches the share chooser after the ad closes.
     */
    private View clickedView;
    /**
     * Text of the row whose Copy or Share led to the ad; the deferred action takes it.
     */
    private String clickedText;

    /**
     * The ad callbacks compare this by reference. That matches only because the sole values ever
     * assigned are the literals "Copy" and "Share", which Java interns.
     */
    private String ActionType = "";


    public ItemsAdapter(Context mContext, int rowLayout, List<Item> data, Activity activity) {
        this.mContext = mContext;
        this.data = data;
        this.rowLayout = rowLayout;
        this.mActivity = activity;
    }

    /**
     * Receives the Item and the position captured at bind time when lyt_parent is tapped. This is
     * separate from ItemClickListener, which gets the current adapter position for taps on the
     * whole row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Item obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView Text;
        public View lyt_parent;
        public ImageView Fav, Copy, Share;

        public ViewHolder(View itemView) {
            super(itemView);
            Text = itemView.findViewById(R.id.Text);
            Fav = itemView.findViewById(R.id.Fav);
            Copy = itemView.findViewById(R.id.Copy);
            Share = itemView.findViewById(R.id.Share);
            lyt_parent = itemView.findViewById(R.id.lyt_parent);

            AdRequest adRequest = new AdRequest.Builder().build();

            // Loading is tied to holder creation, not to taps: after an ad has been used, nothing
            // reloads until RecyclerView creates another holder.
            if (!loaded) {
                LoadInterstitial(adRequest);
                loaded = true;
            }

            Fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    db = new DatabaseHelper(mContext);
                    // matches takes a regular expression, but "0" and "1" contain no special
                    // characters, so these act as equality tests.
                    if (data.get(getAdapterPosition()).getFav().matches("0")) {
                        Fav.setImageResource(R.drawable.ic_fav_solid);
                        db.UpdateFav(1, data.get(getAdapterPosition()).getId());
                        // The Item is updated too, so that onBindViewHolder, which reads the flag
                        // from the list, draws the same icon when the row is rebound.
                        data.get(getAdapterPosition()).setFav("1");
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.addFav), Toast.LENGTH_LONG).show();

                    } else if (data.get(getAdapterPosition()).getFav().matches("1")) {
                        Fav.setImageResource(R.drawable.ic_fav_outline);
                        db.UpdateFav(0, data.get(getAdapterPosition()).getId());
                        data.get(getAdapterPosition()).setFav("0");
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.removeFav), Toast.LENGTH_LONG).show();

                    }
                }
            });
            Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is saved first because the copy may happen later in the ad
                    // callback, which has no row of its own to read from.
                    clickedText = data.get(getAdapterPosition()).getItem();
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(mActivity);

                    } else {
                        Log.d("TAG_Interstitial", "The interstitial ad wasn't ready yet.");
                        sFunction.Copy(mContext, data.get(getAdapterPosition()).getItem());
                        Toast.makeText(mContext, "تم النسخ", Toast.LENGTH_LONG).show();
                    }

                    // This is set after show(); the callbacks read it once the ad closes or fails
                    // to show, to decide which action to run.
                    ActionType = "Copy";

                }
            });
            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickedText = data.get(getAdapterPosition()).getItem();
                    if (mInterstitialAd != null && loaded) {
                        mInterstitialAd.show(mActivity);

                    } else {
                        Log.d("TAG_Interstitial", "The interstitial ad wasn't ready yet.");
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        // NEW_TASK lets the chooser start even when the context is not an
                        // Activity.
                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, data.get(getAdapterPosition()).getItem());
                        v.getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));

                    }

                    clickedView = v;
                    ActionType = "Share";
                }
            });
            itemView.setOnClickListener(this);
        }

        private void LoadInterstitial(AdRequest adRequest) {
            // The ad unit id comes from the string resource Admob_interstitial, and the result
            // arrives asynchronously through the callback.
            InterstitialAd.load(mContext, mContext.getString(R.string.Admob_interstitial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i("TAG_Interstitial", "onAdLoaded");
                            loaded = true;
                            // The callback is attached to each loaded ad. It reads the shared
                            // clickedText, ActionType and clickedView fields, so it runs whichever
                            // action was tapped last.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("TAG_Interstitial", "The ad was dismissed.");
                                    // Runs the action the ad interrupted. Copy puts clickedText on
                                    // the clipboard through sFunction; Share opens a chooser from
                                    // clickedView's context.
                                    if (ActionType == "Copy") {
                                        sFunction.Copy(mContext, clickedText);
                                        Toast.makeText(mContext, "تم النسخ", Toast.LENGTH_LONG).show();
                                    } else if (ActionType == "Share") {
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, clickedText);
                                        clickedView.getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));

                                    }

                                    // Cleared so that this used ad is not shown again and the next
                                    // holder created starts a fresh load.
                                    mInterstitialAd = null;
                                    loaded = false;

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // A failure to show is handled like a dismissal, so the copy
                                    // or share still happens and the ad is dropped.
                                    Log.d("TAG_Interstitial", "The ad failed to show.");
                                    if (ActionType == "Copy") {
                                        sFunction.Copy(mContext, clickedText);
                                        Toast.makeText(mContext, "تم النسخ", Toast.LENGTH_LONG).show();
                                    } else if (ActionType == "Share") {
                                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(Intent.EXTRA_TEXT, clickedText);
                                        clickedView.getContext().startActivity(Intent.createChooser(sharingIntent, "Share via"));

                                    }

                                    mInterstitialAd = null;
                                    loaded = false;

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d("TAG_Interstitial", "The ad was shown.");
                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i("TAG_Interstitial", loadAdError.getMessage());
                            // With loaded false, the next holder created tries to load again.
                            // Until then taps run their action directly, since no ad is held.
                            loaded = false;

                        }
                    });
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
        holder.Text.setText(data.get(position).getItem());

        // A value other than "0" or "1" leaves the icon as it was. The setFav calls store back the
        // value that was just read.
        if (data.get(position).getFav().matches("0")) {
            holder.Fav.setImageResource(R.drawable.ic_fav_outline);
            data.get(position).setFav("0");
        } else if (data.get(position).getFav().matches("1")) {
            holder.Fav.setImageResource(R.drawable.ic_fav_solid);
            data.get(position).setFav("1");
        }

        // A new listener is set on each bind and keeps that bind's position. Because
        // getItemViewType returns the position, a holder serves only one position, so the kept
        // value matches its row unless the list changes without a rebind.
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
        // Each position is its own view type, so RecyclerView never reuses a holder for a
        // different row. Each newly shown position creates a holder, which also runs the ad-load
        // check.
        return position;
    }

}
