/*
 * Binds prayer categories as expandable rows. Each row shows the category name, its prayer count
 * followed by a localized label and an icon, and holds a nested ShimmerRecyclerView listing its
 * subcategories through AdapterPrayerSubCategoery. Tapping a row toggles the nested list and turns
 * the arrow, but only opens it when the category has subcategories. View type and item id both
 * equal the position, so each row keeps its own holder and nested adapter.
 */
package com.melbedex.shalomtidigs.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.PrayerCategoryModel;
import com.melbedex.shalomtidigs.model.Subcategory;
import com.melbedex.shalomtidigs.utils.CircleImageView;

import java.util.List;

public class AdapterPrayerCategoery extends RecyclerView.Adapter<AdapterPrayerCategoery.ViewHolder> {
    private Activity mContext;
    /**
     * The caller's list itself, not a copy, so changes to it show after a notify call.
     */
    private List<PrayerCategoryModel> mPrayerModelList;
    private Fragment mFragment;
    /**
     * Points at the holder bound most recently and is replaced on every bind.
     */
    public ViewHolder mHolder;

    public AdapterPrayerCategoery(Activity mContext, List<PrayerCategoryModel> prayerCategoryModel) {
        this.mContext = mContext;
        mPrayerModelList = prayerCategoryModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(mContext).inflate(R.layout.item_prayer_category, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mHolder = holder;
        mHolder.titlePrayerName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
        mHolder.descriptionPrayer.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        if (null != mPrayerModelList && mPrayerModelList.size() > 0) {

            if (mPrayerModelList.get(position).getName() != null) {
                mHolder.titlePrayerName.setText(mPrayerModelList.get(position).getName());
            }

            if (mPrayerModelList.get(position).getCount() != null) {
                // Count is a string; for example a count of "12" shows as "12 " followed by the
                // R.string.prayers text.
                mHolder.descriptionPrayer.setText(mPrayerModelList.get(position).getCount().concat(" ").concat(mContext.getString(R.string.prayers)));
            }

            // Categories without an icon show the no_image_found drawable, which also serves as
            // placeholder and error image.
            if (mPrayerModelList.get(position).getIcon() != null && !mPrayerModelList.get(position).getIcon().equals("")) {
                Picasso.get().load(mPrayerModelList.get(position).getIcon()).placeholder(R.drawable.placeholder).into(mHolder.prayerImage);
            } else {
                Picasso.get().load(R.drawable.no_image_found).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(mHolder.prayerImage);
            }

            // The nested list gets a new one-column GridLayoutManager on every bind, with
            // measurement caching turned off.
            mHolder.shimmerRecyclerViewPrayer.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
            mHolder.shimmerRecyclerViewPrayer.setLayoutManager(layoutManager);
            mHolder.shimmerRecyclerViewPrayer.getLayoutManager().setMeasurementCacheEnabled(false);
            List<Subcategory> subCategory = mPrayerModelList.get(position).getSubcategory();
            // The nested adapter is attached and the shimmer placeholder hidden only when
            // subcategories exist; otherwise the nested list is left as it was.
            if (null != subCategory && subCategory.size() > 0) {
                AdapterPrayerSubCategoery adapter = new AdapterPrayerSubCategoery(mContext, subCategory);
                mHolder.shimmerRecyclerViewPrayer.setAdapter(adapter);
                mHolder.shimmerRecyclerViewPrayer.hideShimmerAdapter();
            }

            // The listener reads the nested list's current visibility, so the starting open or
            // closed state comes from the layout.
            holder.itemLinear.setOnClickListener(v -> {
                if (holder.shimmerRecyclerViewPrayer.getVisibility()==View.VISIBLE) {
                    holder.shimmerRecyclerViewPrayer.setVisibility(View.GONE);
                    holder.arrowImageView.setRotation(0);
                } else {
                    if (mPrayerModelList.get(position).getSubcategory() != null && mPrayerModelList.get(position).getSubcategory().size() > 0) {
                        holder.shimmerRecyclerViewPrayer.setVisibility(View.VISIBLE);
                        holder.arrowImageView.setRotation(180);
                    }
                }
            });

        }
    }

    /**
     * Counts top-level categories only; the nested adapter counts subcategories.
     */
    @Override
    public int getItemCount() {
        return mPrayerModelList.size();
    }

    /**
     * Using the position as view type gives each row its own holder pool, so a holder, with its
     * expanded state and nested adapter, is only rebound at its own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids are positions, so they change whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up each view once per inflated row; the nested list is found under
     * R.id.gridViewPrayer.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titlePrayerName, descriptionPrayer;
        CircleImageView prayerImage;
        ImageView arrowImageView;
        ShimmerRecyclerView shimmerRecyclerViewPrayer;
        RelativeLayout itemLinear;

        ViewHolder(View itemView) {
            super(itemView);
            titlePrayerName = itemView.findViewById(R.id.titlePrayerName);
            descriptionPrayer = itemView.findViewById(R.id.descriptionPrayer);
            prayerImage = itemView.findViewById(R.id.prayerImage);
            arrowImageView = itemView.findViewById(R.id.arrowImageView);
            shimmerRecyclerViewPrayer = itemView.findViewById(R.id.gridViewPrayer);
            itemLinear = itemView.findViewById(R.id.itemLinear);
        }
    }
}
