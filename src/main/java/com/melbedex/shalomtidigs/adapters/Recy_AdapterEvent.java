/*
 * Binds a list of EventListModel items to rows of event_item_layout, showing a shortened title and
 * location, the date with a leading space, and a More button only when the item has a non-empty
 * link. Tapping More stores the link in the static WebViewActivity.WEB_URL and starts
 * WebViewActivity from the activity given to the constructor. getSafeSubstring does the shortening
 * for title and location. The list is kept by reference, so getItemCount reflects changes the
 * caller makes to it.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.WebViewActivity;
import com.melbedex.shalomtidigs.fragments.EventsFragment;
import com.melbedex.shalomtidigs.model.EventListModel;

import java.util.List;

public class Recy_AdapterEvent
        extends RecyclerView.Adapter<Recy_AdapterEvent.ViewHolder> {

    private Context mContext;
    private List<EventListModel> mEventModelList;
    private EventsFragment mEventsFragment;
    private TextView noDataTxt;

    /**
     * Static, so every instance of this adapter shares one value; each constructor call overwrites
     * it with its first argument.
     */
    static Fragment fragment_new;

    public Recy_AdapterEvent(Fragment fragment_new, FragmentActivity activity, Fragment fragment_new1, List<EventListModel> mEventModelList,
                             TextView noDataTxt) {
        // Only the activity is kept as the Context; it inflates rows, loads the font assets and
        // starts WebViewActivity.
        this.mContext = activity;
        this.fragment_new = fragment_new;
        this.mEventModelList = mEventModelList;
        this.noDataTxt = noDataTxt;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.event_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // This guard only skips the text setup; the fonts and the click listener below are applied
        // even when the list is empty.
        if (mEventModelList != null && mEventModelList.size() > 0) {

            if (mEventModelList.get(position).getTitle() != null) {
                holder.txtEventTitle.setText(getSafeSubstring(mEventModelList.get(position).getTitle(), 50));
            }

            if (mEventModelList.get(position).getDate() != null) {
                holder.txtDate.setText(" " + mEventModelList.get(position).getDate());
            }

            if (mEventModelList.get(position).getLocation() != null) {
                holder.txtEventDetailOne.setText(getSafeSubstring(mEventModelList.get(position).getLocation(), 100));
            }

            // A null or empty link hides the button with GONE, so the row does not reserve space
            // for it.
            if (mEventModelList.get(position).getLink() != null && !mEventModelList.get(position).getLink().equals("")) {
                holder.btnMore.setVisibility(View.VISIBLE);
            } else {
                holder.btnMore.setVisibility(View.GONE);
            }

        }

        // Each bind creates new Typeface objects from the asset files: Regular for the button and
        // detail texts, Medium for date and title.
        holder.btnMore.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtEventDetailOne.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtEventDetailTwo.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtDate.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
        holder.txtEventTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the value captured at bind time, so the link read here belongs to
                // the item at that index in the list when the click happens.
                String webUrl = mEventModelList.get(position).getLink();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The URL is handed over through a static field rather than an intent extra, so it
                // has to be set before startActivity.
                WebViewActivity.WEB_URL = webUrl;
                mContext.startActivity(intent);

            }
        });

    }

    // Cuts the text at the last space before maxLength - 4 and appends an ellipsis
    private String getSafeSubstring(String s, int maxLength) {

        // Texts at least maxLength-4 long are shortened even when they would fit, e.g. a
        // 47-character title with maxLength 50. The loop checks the one-character window at index
        // maxLength-5, then steps left until it finds a space, and the cut keeps that space.
        // Example with maxLength 100 and the nearest space at index 90: five steps give count 9,
        // so the first 91 characters plus four dots, 95 characters, are returned.
        if(!TextUtils.isEmpty(s) && s.length() >= maxLength-4) {

            int count = 4, index =5;

            try {
                while (!s.substring(maxLength-index, maxLength-count).equals(" ") ) {

                    count++;
                    index++;

                }

                s = s.substring(0, maxLength-count);
            } catch (Exception e) {

                // With no space in range the window start drops below zero and substring throws;
                // this fallback keeps maxLength-5 characters, so the result is maxLength-1 long
                // with the dots.
                s = s.substring(0, maxLength-5);
            }

            s = s + "....";
        }
        return s;
    }

    /**
     * Replaces CR and LF with spaces and returns that text; the split parts are only printed. The
     * text needs at least three space-separated parts, or reading dateParts[2] throws
     * ArrayIndexOutOfBoundsException.
     */
    private String formatEventDate(String dateText) {

        dateText = dateText.replaceAll("(\\r|\\n)"," ");

        System.out.println(dateText);
        String[] dateParts = dateText.split(" ");

        String date = dateParts[0];
        String from = dateParts[1];
        String to = dateParts[2];

        System.out.print(date);
        System.out.print(from);
        System.out.print(to);
        return dateText;
    }

    @Override
    public int getItemCount() {
        return mEventModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position; onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtEventTitle, txtEventDetailOne, txtEventDetailTwo;
        Button btnMore;

        ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(R.id.txtDate);
            txtEventTitle = view.findViewById(R.id.txtEventTitle);
            txtEventDetailOne = view.findViewById(R.id.txtEventDetailOne);
            txtEventDetailTwo = view.findViewById(R.id.txtEventDetailTwo);
            btnMore = view.findViewById(R.id.btnMore);

        }
    }
}
