/*
 * Shows a list of prayers as cards with a title, content, view count, favourite toggle and share
 * button. Every entry comes from the list given to the constructor, which add, addAll, addLoader
 * and removeLoader change in place. A null entry acts as a loading placeholder, and binding leaves
 * its views unfilled. The constructor registers the adapter on the Otto event bus so that text
 * size events re-apply the saved size. Favourite clicks cast the host Activity to
 * PrayerDetailsActivity, so the adapter needs that Activity to work.
 */
package com.melbedex.shalomtidigs.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.PrayerDetailsActivity;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.model.PrayerListingModel;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.List;

public class AdapterFavPrayerDetails extends RecyclerView.Adapter<AdapterFavPrayerDetails.ViewHolder> {
    private Activity mActivity;
    private List<PrayerListingModel> mPrayerModelList;
    /**
     * Holder from the most recent onBindViewHolder call, overwritten on every bind; onSampleEvent
     * reads it.
     */
    private ViewHolder mHolder;
    private boolean mIsFromFav = false;

    private Fragment mFragment;
    private Resources mResources;
    /**
     * Adds items one at a time through add, so each item sends both an insert and a full change
     * notification.
     */
    public void addAll(List<PrayerListingModel> mList) {
        for (int i = 0; i < mList.size(); i++) {
            add(mList.get(i));
        }
    }

    /**
     * Notifies the insert at the new last index, then also asks for a full rebind of every visible
     * row.
     */
    public void add(PrayerListingModel item) {
        mPrayerModelList.add(item);
        notifyItemInserted(mPrayerModelList.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Appends null as a loader row; getItemCount counts it, and onBindViewHolder's null check
     * leaves that row's views unfilled.
     */
    public void addLoader() {
        mPrayerModelList.add(null);
        notifyItemInserted(mPrayerModelList.size() - 1);
    }

    /**
     * Removes the last entry, so the loader must still be at the end; on an empty list remove(-1)
     * throws IndexOutOfBoundsException.
     */
    public void removeLoader() {
        mPrayerModelList.remove(mPrayerModelList.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Registering here means this adapter receives EventBusTextSize posts through onSampleEvent
     * from now on.
     */
    public AdapterFavPrayerDetails(Activity mActivity, List<PrayerListingModel> mPrayerModelList, int txtSize, boolean mIsFromFav, Resources resources) {
        this.mActivity = mActivity;
        this.mPrayerModelList = mPrayerModelList;
        this.mIsFromFav = mIsFromFav;
        mResources=resources;
        BasicApplication.getEventBus().register(this);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(mActivity).inflate(R.layout.grid_item_prayer_details, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, for example position 3 gets type 3, so
        // RecyclerView only reuses a holder for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        mHolder = holder;

        holder.titlePrayerName.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Poppins-Medium.ttf"));
        holder.desceriptionPrayer.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Poppins-Regular.ttf"));

        // Skips binding for loader rows (null) and an empty list.
        if (mPrayerModelList != null && mPrayerModelList.size() > 0 && mPrayerModelList.get(position) != null) {
            if(mPrayerModelList.get(position).getTitle()!=null){
                holder.titlePrayerName.setText(mPrayerModelList.get(position).getTitle());

            }

            if (mPrayerModelList.get(position).getContent()!=null){
                holder.desceriptionPrayer.setText(mPrayerModelList.get(position).getContent());

            }
            if(mPrayerModelList.get(position).getViews()!=null){
                holder.view_count.setText(mPrayerModelList.get(position).getViews());
            }

            // Each bind starts in the favourited state, with the not-favourited button hidden.
            holder.favouritedTextView.setText(mResources.getString(R.string.favourited));
            holder.favourited_article.setVisibility(View.VISIBLE);
            holder.not_fav_article.setVisibility(View.GONE);
            holder.not_fav_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored non-empty "token" counts as logged in; the default "" falls through
                    // to the login toast.
                    String token = SharedPrefsUtils.getStringPreference(mActivity, "token", "");
                    if (token != null && token.length() > 0) {
                        // Sends the prayer id, shows the favourited button and tells
                        // PrayerDetailsActivity something changed.
                        Utils.addToFavprayer(mActivity, mPrayerModelList.get(position).getId());
                        holder.favourited_article.setVisibility(View.VISIBLE);
                        holder.not_fav_article.setVisibility(View.GONE);
                        ((PrayerDetailsActivity) mActivity).setChange();
                    } else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.favourited_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = SharedPrefsUtils.getStringPreference(mActivity, "token", "");
                    if (token != null && token.length() > 0) {
                        // Uses the same Utils.addToFavprayer call as the other button, but
                        // switches the visible state back to not favourited.
                        Utils.addToFavprayer(mActivity, mPrayerModelList.get(position).getId());
                        holder.favourited_article.setVisibility(View.GONE);
                        holder.not_fav_article.setVisibility(View.VISIBLE);
                        ((PrayerDetailsActivity) mActivity).setChange();
                    } else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The text and image labels forward to the button's listener, so the login check and
            // state switch stay in one place.
            holder.favTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.not_fav_article.performClick();
                }
            });
            holder.favImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.not_fav_article.performClick();
                }
            });
            holder.favouritedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.favourited_article.performClick();
                }
            });
            holder.favouritedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.favourited_article.performClick();
                }
            });
            // Reads the saved size (default 14 sp) on every bind; the title is 4 sp larger, for
            // example 14 gives 18.
            int txtSize = SharedPrefsUtils.getIntegerPreference(mActivity, "txtSize", 14);
            holder.desceriptionPrayer.setTextSize(txtSize);
            holder.titlePrayerName.setTextSize(txtSize + 4);
            // Shares the URL of the entry at the position captured for this bind.
            holder.share.setOnClickListener(view ->
                    Utils.sharePrayer(mActivity, mPrayerModelList.get(position).getUrl()));
        }
        
    }

    @Override
    public int getItemCount() {
        // Includes any null loader rows in the count.
        return mPrayerModelList.size();
    }

    /**
     * Holds the card's views, looked up once when the holder is created so binding doesn't search
     * the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titlePrayerName,view_count;
        private TextView desceriptionPrayer;
        private LinearLayout not_fav_article,favourited_article,share;

        // click targets that forward to the favourite toggles
        private TextView favTextView;
        private ImageView favImageView;

        private TextView favouritedTextView;
        private ImageView favouritedImageView;

        ViewHolder(View itemView) {
            super(itemView);
            titlePrayerName = itemView.findViewById(R.id.titlePrayerName);
            view_count=itemView.findViewById(R.id.view_count);
            desceriptionPrayer=itemView.findViewById(R.id.desceriptionPrayer);
            not_fav_article=itemView.findViewById(R.id.not_fav_article);
            favourited_article=itemView.findViewById(R.id.favourited_article);
            share=itemView.findViewById(R.id.share);

            favTextView= itemView.findViewById(R.id.favTextView);
            favImageView= itemView.findViewById(R.id.favImageView);

            favouritedTextView= itemView.findViewById(R.id.favouritedTextView);
            favouritedImageView= itemView.findViewById(R.id.favouritedImageView);

        }
    }

    /**
     * Applies the saved size to the last bound holder right away, then rebinds every row; that
     * runs the size code in onBindViewHolder again for all visible cards.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize mEventBusTextSize) {
        if (mHolder != null && mHolder.desceriptionPrayer != null) {
            int txtSize = SharedPrefsUtils.getIntegerPreference(mActivity, "txtSize", 14);
            mHolder.desceriptionPrayer.setTextSize(txtSize);
            notifyDataSetChanged();
        }
    }

}
