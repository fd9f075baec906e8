/*
 * Lists prayer summaries in a RecyclerView for category, favourites and search screens, and opens
 * PrayerDetailsActivity for the tapped row. The screen kind is read from categoryName: a non-empty
 * name shows an arrow on each row, while a null or empty one shows a favourite icon that removes
 * the row after confirmation. Items and null loader rows go through add, addAll, addLoader and
 * removeLoader on the caller's list, which the adapter changes directly. The tapped position, the
 * page count from setPageCount and the whole list are handed on to the detail screen.
 */
package com.melbedex.shalomtidigs.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.PrayerDetailsActivity;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.PrayerListingModel;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AdapterPrayerListing extends RecyclerView.Adapter<AdapterPrayerListing.ViewHolder> {
    private final List<PrayerListingModel> prayerListingModels;
    public ViewHolder mHolder;
    private final Activity mContext;
    private final String categoryName;
    private final String categoryId;
    /**
     * Zero until setPageCount is called; sent as the mPageCount extra.
     */
    private int mPageCount;
    /**
     * Both views are optional; they are only swapped to show the empty message when both are
     * non-null.
     */
    private final ShimmerRecyclerView mFavouriteRecyclerView;
    private final TextView mNoDataTxt;
    private final boolean mIsFromFav;
    private final boolean mIsFromSearch;
    private final String mSearchString;

    public void addAll(List<PrayerListingModel> prayerListingModelList) {
        for (int i = 0; i < prayerListingModelList.size(); i++) {
            add(prayerListingModelList.get(i));
        }
    }

    /**
     * Notifies an insert at the new last index and then a full refresh.
     */
    public void add(PrayerListingModel item) {
        prayerListingModels.add(item);
        notifyItemInserted(prayerListingModels.size() - 1);
        notifyDataSetChanged();

    }

    /**
     * A null entry renders as a progress bar row; removeLoader assumes it is still the last entry.
     */
    public void addLoader() {
        prayerListingModels.add(null);
        notifyItemInserted(prayerListingModels.size() - 1);
    }

    /**
     * Removes the last entry unconditionally; on an empty list the index is -1 and remove throws
     * IndexOutOfBoundsException.
     */
    public void removeLoader() {
        prayerListingModels.remove(prayerListingModels.size() - 1);
        notifyDataSetChanged();
    }

    public AdapterPrayerListing(Activity mContext, List<PrayerListingModel> prayerListingModels, String categoryName,
                                String categoryId, ShimmerRecyclerView favouriteRecyclerView, TextView noDataTxt, boolean isFromFav, boolean isFromSearch, String searchString) {
        this.mContext = mContext;
        this.prayerListingModels = prayerListingModels;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.mFavouriteRecyclerView = favouriteRecyclerView;
        this.mNoDataTxt = noDataTxt;
        this.mIsFromFav = isFromFav;
        this.mIsFromSearch = isFromSearch;
        this.mSearchString = searchString;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_prayer_listing, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        mHolder = holder;
        // Non-empty category names, "search" included, show the arrow; null or empty names mark
        // the favourites list and show the favourite icon instead.
        if (categoryName != null && !categoryName.equals("")) {
            holder.favImageView.setVisibility(View.GONE);
            holder.arrowImageView.setVisibility(View.VISIBLE);
        } else {
            holder.favImageView.setVisibility(View.VISIBLE);
            holder.arrowImageView.setVisibility(View.GONE);
        }
        if (categoryName != null && categoryName.equals("search")) {
            holder.favImageView.setVisibility(View.GONE);
            holder.arrowImageView.setVisibility(View.VISIBLE);
        }
        // Null entries are loader rows, so only the progress bar is shown.
        if (prayerListingModels.get(position) != null) {
            holder.progressBar.setVisibility(View.GONE);
            holder.itemLinear.setVisibility(View.VISIBLE);
            holder.titlePrayerName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
            holder.descriptionPrayer.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            if (prayerListingModels != null && prayerListingModels.size() > 0) {
                if (prayerListingModels.get(position).getTitle() != null) {
                    holder.titlePrayerName.setText(prayerListingModels.get(position).getTitle());
                }
                if ( prayerListingModels.get(position).getContent()!=null) {
                    // Newlines are stripped, so the summary reads as one run of text.
                    holder.descriptionPrayer.setText(prayerListingModels.get(position).getContent().replace("\n", ""));
                }
                // Reads getAdapterPosition at click time rather than the bound position, so the
                // index sent still matches after rows above it are removed.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, PrayerDetailsActivity.class);
                    intent.putExtra("mCategoeryName", categoryName);
                    intent.putExtra("mCategoeryId", categoryId);
                    // The position travels as a String, so the receiver must read it with
                    // getStringExtra.
                    intent.putExtra("mPostion", String.valueOf(holder.getAdapterPosition()));
                    intent.putExtra("mPageCount",mPageCount);
                    intent.putExtra("mIsFromFav",mIsFromFav);
                    intent.putExtra("mIsFromSearch",mIsFromSearch);
                    intent.putExtra("mSearchString",mSearchString);
                    // The raw cast requires the caller's list to be an ArrayList, and its items
                    // must be Parcelable for the extra to be written.
                    intent.putParcelableArrayListExtra("prayerListingModels", (ArrayList) prayerListingModels);
                    // Request code 221 lets the launching activity recognise this result in
                    // onActivityResult; the zero arguments turn off the window transition
                    // animation.
                    mContext.startActivityForResult(intent,221);
                    mContext.overridePendingTransition(0,0);
                });

                // Asks for confirmation before unfavouriting; "no" just closes the dialog.
                holder.favImageView.setOnClickListener(view -> new AlertDialog.Builder(mContext)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(mContext.getString(R.string.unfav_prayer))
                        .setPositiveButton(mContext.getString(R.string.yes),
                                (dialog, whichButton) -> new Handler().postDelayed(() -> {
                                    // Runs 400 ms after confirmation and reads the holder's
                                    // position at that moment. It calls the same Utils method used
                                    // to add favourites with the prayer id, then removes the row
                                    // locally.
                                    Utils.addToFavprayer(mContext, prayerListingModels.get(holder.getAdapterPosition()).getId());
                                    int removedPosition = holder.getAdapterPosition();
                                    prayerListingModels.remove(removedPosition);
                                    notifyItemRemoved(removedPosition);
                                    // Example: removing index 2 from 5 entries leaves 4, so
                                    // changes are notified starting at 2 for a count of 4.
                                    notifyItemRangeChanged(removedPosition, prayerListingModels.size());

                                    // When the last row is gone, the list is hidden and the empty
                                    // message is shown.
                                    if (prayerListingModels.size() < 1) {
                                        if (mFavouriteRecyclerView != null && mNoDataTxt != null) {
                                            mFavouriteRecyclerView.setVisibility(View.GONE);
                                            mNoDataTxt.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }, 400))
                        .setNegativeButton(R.string.no, null).show());

            }
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.itemLinear.setVisibility(View.GONE);

        }
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    @Override
    public int getItemCount() {
        return prayerListingModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never recycled across positions.
        return position;
    }

    /**
     * Static, so it holds no reference to the adapter; the views are looked up once per inflated
     * row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titlePrayerName;
        private final TextView descriptionPrayer;
        private final ImageView arrowImageView;
        private final ImageView favImageView;
        private final ProgressBar progressBar;
        private final LinearLayout itemLinear;

        ViewHolder(View view) {
            super(view);
            this.titlePrayerName = view.findViewById(R.id.titlePrayerName);
            this.descriptionPrayer = view.findViewById(R.id.desceriptionPrayer);
            this.favImageView = view.findViewById(R.id.favImageView);
            this.arrowImageView = view.findViewById(R.id.arrowImageView);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.itemLinear = view.findViewById(R.id.itemLinear);
        }
    }
}
