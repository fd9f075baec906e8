/*
 * Binds full prayer entries into a RecyclerView: for each position of a list it shares with the
 * caller, it shows the title, HTML-rendered content, view count, a favourite toggle and a share
 * action. Items are appended through add and addAll. A null entry can be appended as a loading row
 * with addLoader and taken off again with removeLoader, and a null entry binds nothing beyond
 * fonts. The adapter registers itself on the application's Otto event bus when built, so an
 * EventBusTextSize post reaches onSampleEvent, which rebinds every row with the size stored under
 * "txtSize". Favourite clicks check the "token" preference before changing anything and report
 * each change to the hosting PrayerDetailsActivity.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.PrayerDetailsActivity;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.model.PrayerListingModel;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.MyTagHandler;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.List;

public class AdapterPrayerDetails extends RecyclerView.Adapter<AdapterPrayerDetails.ViewHolder> {
    private Activity mActivity;
    /**
     * Holds the caller's list by reference, not a copy, so add and the loader methods change the
     * caller's list directly.
     */
    private List<PrayerListingModel> mPrayerModelList;
    private Fragment mFragment;
    /**
     * Last holder passed to onBindViewHolder; onSampleEvent resizes only this one directly and
     * relies on notifyDataSetChanged for the other rows.
     */
    private ViewHolder mHolder;
    private boolean mIsFromFav;
    private Resources mResources;

    /**
     * Appends through add one item at a time, so each item triggers its own insert and full
     * refresh notifications.
     */
    public void addAll(List<PrayerListingModel> prayerListingModelList) {
        for (int i = 0; i < prayerListingModelList.size(); i++) {
            add(prayerListingModelList.get(i));
        }
    }

    public void add(PrayerListingModel item) {
        mPrayerModelList.add(item);
        // Notifies an insert at the new last index, for example index 3 after the list grows from
        // 3 to 4 entries, and then a full refresh.
        notifyItemInserted(mPrayerModelList.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Appends a null placeholder that onBindViewHolder leaves unfilled; it must still be the last
     * entry when removeLoader runs.
     */
    public void addLoader() {
        mPrayerModelList.add(null);
        notifyItemInserted(mPrayerModelList.size() - 1);
    }

    /**
     * Removes whatever entry is last without checking that it is the null loader; on an empty list
     * the index is -1 and remove throws IndexOutOfBoundsException.
     */
    public void removeLoader() {
        mPrayerModelList.remove(mPrayerModelList.size() - 1);
        notifyDataSetChanged();
    }



    public AdapterPrayerDetails(Activity activity, List<PrayerListingModel> prayerModelList, int pageCount, boolean isFromFav, Resources mResources) {
        this.mActivity = activity;
        mPrayerModelList = prayerModelList;
        this.mIsFromFav = isFromFav;
        this.mResources = mResources;
        // Registering with the Otto bus is what lets onSampleEvent receive text size events.
        BasicApplication.getEventBus().register(this);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.grid_item_prayer_details, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Remembered so onSampleEvent can resize this holder's description directly.
        mHolder = holder;
        holder.titlePrayerName.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Poppins-Medium.ttf"));
        holder.desceriptionPrayer.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/Poppins-Regular.ttf"));
        // Null entries are loader rows and skip all binding below, including the click listeners
        // and the text size.
        if (mPrayerModelList != null && mPrayerModelList.size() > 0 && mPrayerModelList.get(position) != null) {
            if (mPrayerModelList.get(position).getTitle() != null) {
                holder.titlePrayerName.setText(mPrayerModelList.get(position).getTitle());
            }
            if (mPrayerModelList.get(position).getContent() != null) {
                // Newlines become <br> because Html parsing treats raw newlines as plain
                // whitespace; fromHtml then renders the tags, handing tags Html does not know
                // itself to MyTagHandler.
                holder.desceriptionPrayer.setText(fromHtml(mPrayerModelList.get(position).getContent().replace("\n", "<br>")));
            }

            if (mPrayerModelList.get(position).getViews() != null) {
                holder.view_count.setText(mPrayerModelList.get(position).getViews());
            }

            // A null favourite flag counts as not favourited.
            if (mPrayerModelList.get(position).getFavorite() != null && mPrayerModelList.get(position).getFavorite()) {
                holder.favourited_article.setVisibility(View.VISIBLE);
                holder.not_fav_article.setVisibility(View.GONE);
            } else {
                holder.favourited_article.setVisibility(View.GONE);
                holder.not_fav_article.setVisibility(View.VISIBLE);
            }

            holder.not_fav_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty stored token means the user is logged in; without one a toast
                    // asks them to log in and nothing changes.
                    String authToken = SharedPrefsUtils.getStringPreference(mActivity, "token", "");
                    if (authToken != null && authToken.length() > 0) {
                        // Both the add and the remove button call this same Utils method with the
                        // prayer id, and only the local flag set afterwards differs.
                        // notifyItemChanged rebinds the row so the visibility swap above takes
                        // effect. setChange needs the host to be a PrayerDetailsActivity, or the
                        // cast throws ClassCastException.
                        Utils.addToFavprayer(mActivity, mPrayerModelList.get(position).getId());
                        mPrayerModelList.get(position).setFavorite(true);
                        notifyItemChanged(position);
                        ((PrayerDetailsActivity) mActivity).setChange();
                    } else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            holder.favourited_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String authToken = SharedPrefsUtils.getStringPreference(mActivity, "token", "");
                    if (authToken != null && authToken.length() > 0) {
                        Utils.addToFavprayer(mActivity, mPrayerModelList.get(position).getId());
                        mPrayerModelList.get(position).setFavorite(false);
                        notifyItemChanged(position);
                        ((PrayerDetailsActivity) mActivity).setChange();
                    } else {
                        Toast.makeText(mActivity, mActivity.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The text and icon inside each button forward their clicks to the enclosing layout,
            // so the whole area acts as one button.
            holder.favTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.not_fav_article.performClick();
                }
            });

            holder.favImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.not_fav_article.performClick();
                }
            });

            holder.favouritedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.favourited_article.performClick();
                }
            });

            holder.favouritedImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.favourited_article.performClick();
                }
            });

            // Stored size in sp, default 14; the title is drawn 4 larger, so 14 gives 18 and 20
            // gives 24.
            int textSize = SharedPrefsUtils.getIntegerPreference(mActivity, "txtSize", 14);

            holder.desceriptionPrayer.setTextSize(textSize);
            holder.titlePrayerName.setTextSize(textSize + 4);

            holder.share.setOnClickListener(view -> Utils.sharePrayer(mActivity, mPrayerModelList.get(position).getShare_url()));
        }
    }

    @Override
    public int getItemCount() {
        return mPrayerModelList.size();
    }

    /**
     * Called by Otto when an EventBusTextSize is posted. The event's contents are ignored and the
     * size is re-read from preferences, and nothing happens until some row has been bound.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize eventBusTextSize) {
        if (mHolder != null && mHolder.desceriptionPrayer != null) {
            int textSize = SharedPrefsUtils.getIntegerPreference(mActivity, "txtSize", 14);
            mHolder.desceriptionPrayer.setTextSize(textSize);
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("deprecation")
    private static android.text.Spanned fromHtml(String html) {
        // Html.fromHtml with a flags argument exists from API 24; older devices use the deprecated
        // overload, which is why the deprecation warning is suppressed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY, null, new MyTagHandler());
        } else {
            return android.text.Html.fromHtml(html, null, new MyTagHandler());
        }
    }

    /**
     * Ids are just positions, so an item's id changes whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position and inflates a new one for each distinct position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the row views once per inflated layout; the favourite and not-favourite layouts
     * both exist, and onBindViewHolder shows exactly one of them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titlePrayerName;
        private TextView desceriptionPrayer;
        private LinearLayout share;
        private LinearLayout favourited_article;
        private ImageView favImageView;
        private ImageView favouritedImageView;
        private LinearLayout not_fav_article;
        private TextView favTextView;
        private TextView favouritedTextView;
        private TextView view_count;

        ViewHolder(View view) {
            super(view);

            this.titlePrayerName = (TextView) view.findViewById(R.id.titlePrayerName);
            this.view_count = (TextView) view.findViewById(R.id.view_count);
            this.desceriptionPrayer = (TextView) view.findViewById(R.id.desceriptionPrayer);
            this.not_fav_article = (LinearLayout) view.findViewById(R.id.not_fav_article);
            this.share = (LinearLayout) view.findViewById(R.id.share);
            this.favourited_article = (LinearLayout) view.findViewById(R.id.favourited_article);
            this.favTextView = (TextView) view.findViewById(R.id.favTextView);
            this.favImageView = (ImageView) view.findViewById(R.id.favImageView);
            this.favouritedTextView = (TextView) view.findViewById(R.id.favouritedTextView);
            this.favouritedImageView = (ImageView) view.findViewById(R.id.favouritedImageView);

        }
    }
}
