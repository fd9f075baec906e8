/*
 * Shows MediaScanListModel items in media_scan_item_layout rows: title and magazine as given,
 * content shortened to about 100 characters and then parsed as HTML, and an image loaded by
 * Picasso. The adapter keeps its own ArrayList, filled item by item through add in the constructor
 * and extended later with addAll. The Read more button asks the hosting activity, which has to
 * implement OnFragmentInteractionListener, to change page to a MediaScanDetailFragment built from
 * the stored fragment and the item's id and offset.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.fragments.MediaScanDetailFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.MediaScanListModel;

import java.util.ArrayList;
import java.util.List;

public class Recy_AdapterMediaScan
        extends RecyclerView.Adapter<Recy_AdapterMediaScan.ViewHolder> {

    private Context mContext;
    private List<MediaScanListModel> mMediaScanModelList;
    private TextView noDataTxt;

    /**
     * An instance field here; it is passed to MediaScanDetailFragment.newInstance on each Read
     * more click.
     */
    private Fragment fragment_new;

    public Recy_AdapterMediaScan(FragmentActivity activity, Fragment fragment, List<MediaScanListModel> mediaScanListModelList,
                                 TextView noDataTxt) {
        this.mContext = activity;
        fragment_new = fragment;
        // Copying into a new ArrayList means adding to or removing from the caller's list later is
        // not seen; new items have to come through add or addAll.
        mMediaScanModelList = new ArrayList<>();
        for (int i = 0; i < mediaScanListModelList.size(); i++) {
            add(mediaScanListModelList.get(i));
        }
        this.noDataTxt = noDataTxt;
    }

    /**
     * Appends in order, and each item triggers its own notifications inside add, so n items cause
     * n insert and n full-change notifications.
     */
    public void addAll(List<MediaScanListModel> mediaScanListModelList) {
        for (int i = 0; i < mediaScanListModelList.size(); i++) {
            add(mediaScanListModelList.get(i));
        }
    }

    public void add(MediaScanListModel item) {
        mMediaScanModelList.add(item);
        // notifyItemInserted targets the new last index, e.g. 4 after a fifth item; the following
        // notifyDataSetChanged then makes every visible row rebind.
        notifyItemInserted(mMediaScanModelList.size() - 1);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.media_scan_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        if (mMediaScanModelList != null && mMediaScanModelList.size() > 0) {

            if (mMediaScanModelList.get(position).getTitle() != null) {
                holder.txtMediaTitle.setText(mMediaScanModelList.get(position).getTitle());
            }

            if (mMediaScanModelList.get(position).getMagazine() != null) {
                holder.txtMediaPublish.setText(mMediaScanModelList.get(position).getMagazine());
            }

            if (mMediaScanModelList.get(position).getContent() != null) {

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // Truncation happens before HTML parsing, so tags and entities count toward
                    // the limit and the cut at a space can fall inside a tag. API 24 and up use
                    // FROM_HTML_MODE_COMPACT; older devices use the one-argument fromHtml.
                    holder.txtMediaDescription.setText(Html.fromHtml(getSafeSubstring(mMediaScanModelList.get(position).getContent(),100), Html.FROM_HTML_MODE_COMPACT));

                }else {

                    holder.txtMediaDescription.setText(Html.fromHtml(getSafeSubstring(mMediaScanModelList.get(position).getContent(),100)));
                }
            }

            // A null or empty URL leaves imgMedia as it is; no placeholder is set in that case.
            if (mMediaScanModelList.get(position).getImage() != null && ! mMediaScanModelList.get(position).getImage().equals("")) {

                // From KitKat on the image is loaded as is without a placeholder; below KitKat it
                // gets the placeholder, is resized to 300 by 155, and bypasses Picasso's memory
                // cache for both reading and storing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    Picasso.get().load(mMediaScanModelList.get(position).getImage()).into(holder.imgMedia);

                } else {
                    Picasso.get().load(mMediaScanModelList.get(position).getImage()).placeholder(R.drawable.placeholder).resize(300, 155).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.imgMedia);
                }
            }

        }

        // Fonts are applied outside the list check, so they are set even when the list is empty.
        holder.btnReadMore.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtMediaDescription.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtMediaPublish.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtMediaTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

        // The cast needs the Context to be an activity implementing OnFragmentInteractionListener,
        // otherwise the click throws ClassCastException; id and offset come from the item at the
        // position captured at bind time.
        holder.btnReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((OnFragmentInteractionListener) mContext).changePage(MediaScanDetailFragment.newInstance(fragment_new, mMediaScanModelList.get(position).getId(),mMediaScanModelList.get(position).getOffset()), false, true);

            }
        });

    }

    // Cuts the text at the last space before maxLength - 4 and appends an ellipsis
    private String getSafeSubstring(String s, int maxLength) {

        // The guard admits texts of 96 or more characters when maxLength is 100. If none of the
        // characters from index 95 down to 0 is a space, the window start reaches -1 and substring
        // throws; the catch then keeps 95 characters, giving 99 with the dots.
        if(!TextUtils.isEmpty(s) && s.length() >= maxLength-4) {

            int count = 4, index =5;

            try {
                while (!s.substring(maxLength-index, maxLength-count).equals(" ") ) {

                    count++;
                    index++;

                }

                s = s.substring(0, maxLength-count);
            } catch (Exception e) {

                s = s.substring(0, maxLength-5);
            }

            s = s + "....";
        }
        return s;
    }

    @Override
    public int getItemCount() {
        return mMediaScanModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position; the type is ignored when inflating.
        return position;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the child views are looked up once
     * when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMediaTitle, txtMediaPublish, txtMediaDescription;
        ImageView imgMedia;
        Button btnReadMore;

        ViewHolder(View view) {
            super(view);
            imgMedia = view.findViewById(R.id.imgMedia);
            txtMediaTitle = view.findViewById(R.id.txtMediaTitle);
            txtMediaPublish = view.findViewById(R.id.txtMediaPublish);
            txtMediaDescription = view.findViewById(R.id.txtMediaDescription);
            btnReadMore = view.findViewById(R.id.btnReadMore);

        }
    }
}
