/*
 * Shows wallpaper previews in a RecyclerView grid and keeps a single check mark in sync with the
 * stored wallpaper. The Builder collects the context used by Glide, the list and the click
 * listener, and the constructor copies them. A cell click hands the wallpaper at that position to
 * the listener. select, called from outside, clears the previously flagged item and recomputes the
 * target's flag from LockSettings, refreshing only the rows that changed.
 */
package com.fennoto.android.lockscreen.ui.wallpaper;

import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.fennoto.android.lockscreen.model.Wallpaper;
import com.fennoto.android.lockscreen.utils.LockSettings;
import com.lock.screen.roblox.R;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter {

    /**
     * The constructor reads all three values; an unset list makes getItemCount throw, and an unset
     * listener makes cell clicks throw.
     */
    public static class Builder {
        private List<Wallpaper> wallpapers;
        private OnWallpaperSelectedListener listener;
        private Context context;
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(OnWallpaperSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setWallpapers(List<Wallpaper> wallpapers) {
            this.wallpapers = wallpapers;
            return this;
        }

        OnWallpaperSelectedListener getListener() {
            return listener;
        }

        List<Wallpaper> getWallpapers() {
            return wallpapers;
        }

        Context getContext() {
            return context;
        }

        public WallpaperAdapter build() {
            return new WallpaperAdapter(this);
        }
    }

    private WallpaperAdapter(Builder builder) {
        listener = builder.getListener();
        context = builder.getContext();
        wallpapers = builder.getWallpapers();
    }

    private List<Wallpaper> wallpapers;

    private OnWallpaperSelectedListener listener;

    private Context context;

    /**
     * Returns the first flagged position, or 0 when none is flagged, so with no selection the
     * first item is treated as the previous one.
     */
    private int findSelectedPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            Wallpaper wallpaper = getWallpaper(i);
            if (wallpaper.isSelected()) {
                return i;
            }
        }
        return 0;
    }

    private Wallpaper getWallpaper(int position) {
        return wallpapers.get(position);
    }

    /**
     * Matches by id rather than by reference; returns 0 when no id matches.
     */
    private int indexOfWallpaper(Wallpaper wallpaper) {
        for (int i = 0; i < getItemCount(); i++) {
            Wallpaper w = getWallpaper(i);
            if (wallpaper.getId().equals(w.getId())) {
                return i;
            }
        }
        return 0;
    }

    @Override public int getItemCount() {
        return wallpapers.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WallpaperHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public WallpaperHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_wallpaper, parent, false);
        return new WallpaperHolder(view);
    }

    @SuppressLint("CheckResult") public void select(Wallpaper wallpaper) {
        // No scheduler is set, so the chain runs synchronously on the caller's thread, which must
        // be the main thread for notifyItemChanged.
        Observable.just(wallpaper)
                .map(w -> indexOfWallpaper(w))
                .map(index -> {
                    int position = findSelectedPosition();
                    // Example: position 2 is flagged and the wallpaper at 5 is selected, so item 2
                    // is cleared and refreshed; if the target is itself the flagged item, the next
                    // step handles it.
                    if (position != index) {
                        getWallpaper(position).setSelected(false);
                        notifyItemChanged(position);
                    }
                    return index;
                })
                .map(index -> {
                    // The flag follows the stored id, so the same call marks an item after an
                    // apply and unmarks it after a removal.
                    getWallpaper(index).setSelected(getWallpaper(index).getId().equals(LockSettings.getWallpaperId(context)));
                    return index;
                })
                .subscribe(this::notifyItemChanged, timber.log.Timber::e);
    }

    public void bindHolder(WallpaperHolder holder, int position) {
        Wallpaper wallpaper = getWallpaper(position);
        Glide.with(context)
                .load(wallpaper.getPreviewImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);
        // Holders are recycled, so visibility must be set both ways on every bind.
        holder.selectedIcon.setVisibility(wallpaper.isSelected() ? View.VISIBLE : View.GONE);
    }

    class WallpaperHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;

        private ImageView selectedIcon;

        WallpaperHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
            selectedIcon = itemView.findViewById(R.id.selected);
            itemView.setOnClickListener(v -> {
                // The position is read at click time, so it reflects the holder's current place in
                // the adapter.
                listener.onWallpaperSelected(getWallpaper(getAdapterPosition()));
            });
        }
    }
}
