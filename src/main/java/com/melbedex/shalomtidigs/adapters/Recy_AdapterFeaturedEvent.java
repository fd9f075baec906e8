/*
 * Binds featured EventListModel items to cards of featured_event_item_layout: an image loaded with
 * Picasso, and title, location and date each shortened by getSafeSubstring with a limit of 100.
 * Tapping the Read more text opens WebViewActivity on the item's link, handed over through the
 * static WebViewActivity.WEB_URL, and does nothing when the link is null or empty. The list is
 * kept by reference, and the activity passed in serves as the Context for inflating, font assets
 * and starting the activity.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.WebViewActivity;
import com.melbedex.shalomtidigs.fragments.EventsFragment;
import com.melbedex.shalomtidigs.model.EventListModel;

import java.util.List;

public class Recy_AdapterFeaturedEvent extends RecyclerView.Adapter<Recy_AdapterFeaturedEvent.ViewHolder> {

    private Context mContext;
    private List<EventListModel> mFeaturedEventModelList;
    private EventsFragment mEventsFragment;
    private TextView noDataTxt;

    /**
     * Static, so all instances share one value; each constructor call replaces it with its first
     * argument.
     */
    static Fragment fragment_new;

    public Recy_AdapterFeaturedEvent(Fragment fragment_new, FragmentActivity activity, Fragment fragment_new1, List<EventListModel> mEventModelList,
                                     TextView noDataTxt) {
        this.mContext = activity;
        this.fragment_new = fragment_new;
        this.mFeaturedEventModelList = mEventModelList;
        this.noDataTxt = noDataTxt;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.featured_event_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // When the list is null or empty nothing in this method runs, so neither fonts nor the
        // click listener are set.
        if (mFeaturedEventModelList != null && mFeaturedEventModelList.size() > 0) {

            // A null or empty image URL sets the placeholder drawable directly; otherwise Picasso
            // shows the placeholder while the image loads.
            if (mFeaturedEventModelList.get(position).getImage() != null && !mFeaturedEventModelList.get(position).getImage().equals("")) {

                // Both branches make the same Picasso call, so the API level does not change what
                // is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    Picasso.get().load(mFeaturedEventModelList.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.imageViewEvent);

                } else {
                    Picasso.get().load(mFeaturedEventModelList.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.imageViewEvent);
                }
            } else {

                holder.imageViewEvent.setImageResource(R.drawable.placeholder);
            }

            // A null or empty title, location or date skips its setText, leaving the view's
            // existing text in place.
            if (mFeaturedEventModelList.get(position).getTitle() != null && !mFeaturedEventModelList.get(position).getTitle().equals("")) {
                holder.txtMainEventTitle.setText(getSafeSubstring(mFeaturedEventModelList.get(position).getTitle(), 100));
            }

            if (mFeaturedEventModelList.get(position).getLocation() != null && !mFeaturedEventModelList.get(position).getLocation().equals("")) {
                holder.txtMainEventDescription.setText(getSafeSubstring(mFeaturedEventModelList.get(position).getLocation(), 100));
            }

            if (mFeaturedEventModelList.get(position).getDate() != null && !mFeaturedEventModelList.get(position).getDate().equals("")) {
                // The date also goes through getSafeSubstring, so a date of 96 or more characters
                // is cut at a space and ends with four dots.
                holder.txtMainEventDate.setText(getSafeSubstring(mFeaturedEventModelList.get(position).getDate(), 100));
            }

            // New Typeface objects are created from the asset files on every bind: Regular for
            // Read more and the description, Medium for date and title.
            holder.txtReadMore.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.txtMainEventDescription.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.txtMainEventDate.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
            holder.txtMainEventTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

            holder.txtReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The link is checked again at click time, using the position captured when
                    // the card was bound.
                    if (mFeaturedEventModelList.get(position).getLink() != null && !mFeaturedEventModelList.get(position).getLink().equals("")) {

                        String webUrl = mFeaturedEventModelList.get(position).getLink();
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        // The URL travels through a static field, not an intent extra, so it is
                        // assigned before startActivity.
                        WebViewActivity.WEB_URL = webUrl;
                        mContext.startActivity(intent);

                    }

                }
            });

        }

    }

    // Cuts the text at the last space before maxLength - 4 and appends an ellipsis
    private String getSafeSubstring(String s, int maxLength) {

        // maxLength is 100 for each call here, so texts of 96 or more characters are shortened.
        // Example: the window starts at index 95; if the nearest space to its left is at index 93,
        // two steps give count 6, and the first 94 characters plus four dots, 98 characters, are
        // returned.
        if(!TextUtils.isEmpty(s) && s.length() >= maxLength-4) {

            int count = 4, index =5;

            try {
                while (!s.substring(maxLength-index, maxLength-count).equals(" ") ) {

                    count++;
                    index++;

                }

                s = s.substring(0, maxLength-count);
            } catch (Exception e) {

                // Reached when no space exists from index 95 down to 0 and the window start
                // becomes negative; keeping maxLength-5 characters gives 99 with the dots.
                s = s.substring(0, maxLength-5);
            }

            s = s + "....";
        }
        return s;
    }

    @Override
    public int getItemCount() {
        return mFeaturedEventModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are only recycled for the same
        // position, while onCreateViewHolder inflates one layout for all types.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMainEventTitle, txtMainEventDescription, txtMainEventDate, txtReadMore;
        ImageView imageViewEvent;

        ViewHolder(View view) {
            super(view);
            txtMainEventTitle = view.findViewById(R.id.mainEventTitle);
            txtMainEventDescription = view.findViewById(R.id.mainEventDescription);
            txtMainEventDate = view.findViewById(R.id.mainEventDate);
            txtReadMore = view.findViewById(R.id.txtReadMore);
            imageViewEvent = view.findViewById(R.id.imageEvent);

        }
    }
}
