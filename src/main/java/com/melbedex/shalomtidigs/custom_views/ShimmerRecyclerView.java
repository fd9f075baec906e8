/*
 * Keeps two adapters: the real one, remembered by setAdapter, and a placeholder adapter with a
 * fixed ten rows. It swaps between them with super.setAdapter so the remembered adapter is never
 * overwritten by the placeholder. Each placeholder row is a ShimmerLayout wrapping the
 * view_shimmer_item layout. Its animation starts when the row is bound and stops when it is
 * recycled.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.utils.ShimmerLayout;

/**
 * A RecyclerView that shows shimmering placeholder rows while its content loads.
 * showShimmerAdapter() puts the placeholders in place of the adapter; setAdapter() or
 * hideShimmerAdapter() brings the real adapter back.
 */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int SHIMMER_ITEM_COUNT = 10;

    /**
     * The last adapter passed to setAdapter. While it is still null, hideShimmerAdapter leaves the
     * list with no adapter at all.
     */
    private Adapter mActualAdapter;
    private final ShimmerAdapter mShimmerAdapter = new ShimmerAdapter();

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        // Without a layout manager the list would not lay the placeholders out.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // Calls super directly so that mActualAdapter keeps pointing at the real adapter for
        // hideShimmerAdapter.
        super.setAdapter(mShimmerAdapter);
    }

    public void hideShimmerAdapter() {
        if (getAdapter() != mActualAdapter) {
            super.setAdapter(mActualAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Calling this while placeholders are showing replaces them at once, and this adapter
        // becomes the one hideShimmerAdapter restores.
        mActualAdapter = adapter;
        super.setAdapter(adapter);
    }

    private static class ShimmerAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ShimmerLayout shimmerLayout = new ShimmerLayout(parent.getContext());
            // Full width, with height taken from the inflated row, so each placeholder is as tall
            // as the view_shimmer_item layout.
            shimmerLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shimmer_item, shimmerLayout, true);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and these
            // rows need no extra fields.
            return new ViewHolder(shimmerLayout) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((ShimmerLayout) holder.itemView).startShimmerAnimation();
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            ((ShimmerLayout) holder.itemView).stopShimmerAnimation();
        }

        @Override
        public int getItemCount() {
            // Always ten rows, whatever amount of content is loading.
            return SHIMMER_ITEM_COUNT;
        }
    }
}
