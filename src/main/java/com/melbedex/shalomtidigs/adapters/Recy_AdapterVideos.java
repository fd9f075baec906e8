/*
 * Lists the videos held in the static YouTubeContent.ITEMS, each shown as a title and a YouTube
 * thumbnail, and forwards a tap to a click interface when the network is up. Binding stores the
 * video id in the thumbnail view's tag and starts the view's initialization with this adapter as
 * the listener. On success the adapter keeps one thumbnail loader per view and asks it for the
 * tagged video. The context lives in a static field that holders also read, so an adapter must be
 * constructed before any holder is created.
 */
package com.melbedex.shalomtidigs.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.YouTubeContent;
import com.melbedex.shalomtidigs.interfaces.RecyclerClickInterface;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class Recy_AdapterVideos extends RecyclerView.Adapter<Recy_AdapterVideos.ViewHolder>
        implements YouTubeThumbnailView.OnInitializedListener {

    /**
     * This field is static so the static ViewHolder can load its font; every new adapter
     * overwrites it.
     */
    private static Context mContext;
    /**
     * Keyed by thumbnail view, so the map holds at most one loader for each view that has
     * initialized.
     */
    private Map<View, YouTubeThumbnailLoader> mLoaders;
    private RecyclerClickInterface mRecyclerClickInterface;

    public Recy_AdapterVideos(RecyclerClickInterface recyclerClickInterface, Activity context) {
        mContext = context;
        mLoaders = new HashMap<View, YouTubeThumbnailLoader>();
        mRecyclerClickInterface = recyclerClickInterface;
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView thumbnailView,
                                        YouTubeThumbnailLoader thumbnailLoader) {
        // One loader is kept per thumbnail view, and the one it replaces, from an earlier bind, is
        // released. The video id comes from the tag set in onBindViewHolder.
        YouTubeThumbnailLoader previous = mLoaders.put(thumbnailView, thumbnailLoader);
        if (previous != null) {
            previous.release();
        }
        thumbnailLoader.setVideo((String) thumbnailView.getTag());
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView thumbnailView,
                                        YouTubeInitializationResult errorReason) {
        String errorMessage = errorReason.toString();
        // The failure reason's text is shown in a long toast, and that thumbnail stays unloaded.
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.grid_video_layout, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        YouTubeContent.YouTubeVideo youTubeVideo = YouTubeContent.ITEMS.get(position);

        holder.title.setText(youTubeVideo.title);
        // The tag must be set before initialize is called, because the success callback reads it
        // to choose the video.
        holder.thumb.setTag(youTubeVideo.id);
        holder.thumb.initialize(mContext.getString(R.string.DEVELOPER_KEY), this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing and gives the user no feedback.
                if (Utils.isNetworkAvailable(mContext)){
                    // The item is read again from ITEMS at the position captured when the row was
                    // bound.
                    mRecyclerClickInterface.onClick(YouTubeContent.ITEMS.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return YouTubeContent.ITEMS.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        YouTubeThumbnailView thumb;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textView_title);
            title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
            thumb = itemView.findViewById(R.id.imageView_thumbnail);
        }
    }
}
