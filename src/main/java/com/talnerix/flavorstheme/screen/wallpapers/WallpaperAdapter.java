/*
 * Binds the shared wallpaper list to rows, loading each image with Glide and showing a check mark
 * on every item whose selected flag is true. A tap keeps one selection: selectedPosition remembers
 * the current index, and each tap clears the old item's flag, sets the new one and rebinds both
 * rows. The listener, which is the hosting activity, receives the index of each tapped item. It
 * also gets a showSetButton call each time a selected row is bound.
 */
package com.talnerix.flavorstheme.screen.wallpapers;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.keyboard.plus.designer.R;
import com.talnerix.flavorstheme.model.Wallpaper;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    private List<Wallpaper> items;
    private Activity activity;
    private final c.a.a.a.a_2 adManager;
    /**
     * -1 means nothing is selected. The constructor starts it at an item whose selected flag is
     * already true, and tells the listener.
     */
    private int selectedPosition = -1;
    private WallpaperSelectionListener listener;

    /**
     * Scans for items already flagged selected. With several, the listener hears each index in
     * order and selectedPosition ends at the last one, while the earlier flags stay true. An empty
     * list leaves selectedPosition at -1.
     */
    protected WallpaperAdapter(Activity activity, List<Wallpaper> items, c.a.a.a.a_2 manager, WallpaperSelectionListener lisen) {
        this.items = items;
        this.activity = activity;
        this.adManager = manager;
        this.listener = lisen;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedPosition = i;
                lisen.onWallpaperSelected(i);
            }
        }
        Log.d("afasasdasddfas","WallpaperAdapter");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the list reference and redraws every row; selectedPosition is kept and now indexes the
     * new list.
     */
    public void setItems(List<Wallpaper> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * One constant type, so every row comes from the same layout; onCreateViewHolder does not look
     * at the value.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public WallpaperViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new WallpaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallpaper, parent, false));
    }


    public void bindItem(final WallpaperViewHolder holder, final int position) {
        final Wallpaper wallpaper = this.items.get(position);
        // Using the application context ties the Glide request to the application's lifecycle
        // rather than the activity's.
        Glide.with(this.activity.getApplicationContext()).load(wallpaper.getUrl()).into(holder.wallpaperImage);
        // Every bind of a selected row asks for the set button, including rebinds after scrolling
        // and after notifyItemChanged from a tap.
        if (wallpaper.selected) {
            holder.checkImage.setVisibility(View.VISIBLE);
            listener.showSetButton();
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }
        holder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear the previous selection before marking the tapped item
                if (WallpaperAdapter.this.selectedPosition != -1) {
                    // Example: with item 3 selected and a tap on row 5, item 3's flag goes false
                    // and row 3 rebinds without the check. selectedPosition then becomes 5, and
                    // item 5's flag goes true, so row 5 rebinds with the check and calls
                    // showSetButton. Tapping the selected row itself clears and resets the same
                    // flag, so it stays selected.
                    WallpaperAdapter.this.items.get(WallpaperAdapter.this.selectedPosition).selected = false;
                    WallpaperAdapter.this.notifyItemChanged(WallpaperAdapter.this.selectedPosition);
                    WallpaperAdapter.this.selectedPosition = position;
                    WallpaperAdapter.this.items.get(WallpaperAdapter.this.selectedPosition).selected = true;
                    WallpaperAdapter.this.notifyItemChanged(WallpaperAdapter.this.selectedPosition);
                } else {
                    // With nothing selected before, only the tapped row needs rebinding.
                    WallpaperAdapter.this.selectedPosition = position;
                    WallpaperAdapter.this.items.get(WallpaperAdapter.this.selectedPosition).selected = true;
                    WallpaperAdapter.this.notifyItemChanged(WallpaperAdapter.this.selectedPosition);
                }
                // position was captured when the row was bound, and that captured index is what
                // the listener receives.
                WallpaperAdapter.this.listener.onWallpaperSelected(position);
            }
        });
    }

    protected static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView checkImage;
        public ImageView wallpaperImage;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.cardView);
            this.wallpaperImage = itemView.findViewById(R.id.wallpaper);
            this.checkImage = itemView.findViewById(R.id.checkImage);
        }
    }
}
