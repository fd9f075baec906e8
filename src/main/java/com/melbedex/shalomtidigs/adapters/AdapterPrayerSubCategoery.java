/*
 * Shows prayer subcategories as rows with a circular icon, the name and a prayer count, and opens
 * PrayerListingActivity for the tapped subcategory. The list is kept by reference and never
 * modified here. Each bind reads its entry by position, and icons are fetched through Picasso.
 */
package com.melbedex.shalomtidigs.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.PrayerListingActivity;
import com.melbedex.shalomtidigs.model.Subcategory;
import com.melbedex.shalomtidigs.utils.CircleImageView;

import java.util.List;

public class AdapterPrayerSubCategoery extends RecyclerView.Adapter<AdapterPrayerSubCategoery.ViewHolder> {

    private List<Subcategory> mPrayerModelList;
    private Activity mContext;
    private Fragment mFragment;
    public ViewHolder mHolder;

    public AdapterPrayerSubCategoery(Activity context, List<Subcategory> prayerModelList) {
        this.mContext = context;
        mPrayerModelList = prayerModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View view = LayoutInflater.from(mContext).inflate(R.layout.item_prayer_sub_category, viewGroup, false);
        return new AdapterPrayerSubCategoery.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        mHolder = holder;
        holder.titlePrayerName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.descriptionPrayer.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        // An empty list binds nothing, but getItemCount still dereferences the list, so it must
        // not be null.
        if (mPrayerModelList != null && mPrayerModelList.size() > 0) {
            if (mPrayerModelList.get(position).getName() != null) {
                holder.titlePrayerName.setText(mPrayerModelList.get(position).getName());
            }
            if (mPrayerModelList.get(position).getCount() != null) {
                // The count is followed by a space and the prayers label, so a count of "12"
                // becomes "12 " plus that label; a null count leaves the view unchanged.
                holder.descriptionPrayer.setText(mPrayerModelList.get(position).getCount().concat(" ").concat(mContext.getString(R.string.prayers)));
            }

            // Sends the subcategory's term id and name as the categoryId and categoryName extras,
            // with the window transition animation turned off.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PrayerListingActivity.class);
                intent.putExtra("categoryId", mPrayerModelList.get(position).getTermId());
                intent.putExtra("categoryName", mPrayerModelList.get(position).getName());
                mContext.startActivity(intent);
                mContext.overridePendingTransition(0,0);
            });

            // A null or empty icon URL loads the bundled no-image drawable, which also serves as
            // placeholder and error image; otherwise the placeholder shows while the URL loads.
            if (mPrayerModelList.get(position).getIcon() != null && !mPrayerModelList.get(position).getIcon().equals("")) {
                Picasso.get().load(mPrayerModelList.get(position).getIcon()).placeholder(R.drawable.placeholder).into(holder.prayerImage);
            } else {
                Picasso.get().load(R.drawable.no_image_found).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).into(holder.prayerImage);
            }


        }
    }

    @Override
    public int getItemCount() {
        return mPrayerModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per position, so a holder is reused only for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Fields are package-private and set once from the inflated item layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView prayerImage;
        TextView titlePrayerName;
        TextView descriptionPrayer;


        ViewHolder(View view) {
            super(view);
            this.titlePrayerName = (TextView) view.findViewById(R.id.titlePrayerName);
            this.descriptionPrayer = (TextView) view.findViewById(R.id.descriptionPrayer);
            this.prayerImage = (CircleImageView) view.findViewById(R.id.prayerImage);
        }


    }
}
