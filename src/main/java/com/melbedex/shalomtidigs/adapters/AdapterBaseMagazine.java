/*
 * Shows video entries as grid cards, each with a name, a cover image and a play overlay, and opens
 * VideoActivity with the YouTube id when a card is tapped. onBindViewHolder first resets every
 * card to the video look, hiding the progress, eye and PDF views. It then fills the name and cover
 * from the model at that position. extractYTId turns the stored link into the id that is passed as
 * the "VIDEO_ID" extra. Returning the position as both view type and item id gives each row a
 * distinct type and id.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.VideoActivity;
import com.melbedex.shalomtidigs.custom_views.ButtonProgressBar;
import com.melbedex.shalomtidigs.model.MagazineListBaseModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterBaseMagazine extends RecyclerView.Adapter<AdapterBaseMagazine.ViewHolder> {
    private Context mContext;
    private List<MagazineListBaseModel> mMagazineListBaseModels;
    private Fragment mFragment;
    /**
     * Overwritten on every bind, so it refers to the most recently bound holder rather than to any
     * particular row.
     */
    public ViewHolder mHolder;
    private ButtonProgressBar txtPreview1;
    private TextView txtProgress1;
    TextView imgPdf1;
    private Boolean isDownloading = false;
    private boolean networkAvailable;

    public AdapterBaseMagazine(Context mContext, Fragment mFragment, String magazine_category, List<MagazineListBaseModel> magazineListBaseModels) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mMagazineListBaseModels = magazineListBaseModels;
    }
    public AdapterBaseMagazine(Context mContext,  List<MagazineListBaseModel> magazineListBaseModels) {
        this.mContext = mContext;
        this.mMagazineListBaseModels = magazineListBaseModels;
    }

    @Override
    public AdapterBaseMagazine.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_magazine, parent, false);
        return new AdapterBaseMagazine.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        mHolder = holder;
        holder.tiding_adadpter_staff.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.txtProgress.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.magazineName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
        // Views shared with the magazine card layout are switched off here and the video overlays
        // switched on, so every card looks like a video.
        holder.txtProgessBar.setVisibility(View.GONE);
        holder.iconEye.setVisibility(View.INVISIBLE);
        holder.imgPdf.setVisibility(View.GONE);
        holder.video_bg_image_view.setVisibility(View.VISIBLE);
        holder.video_play_image_view.setVisibility(View.VISIBLE);

        if (mMagazineListBaseModels != null && mMagazineListBaseModels.size() > 0) {
            // A null name leaves whatever text the layout or a previous bind put there.
            if (mMagazineListBaseModels.get(position).getName() != null) {
                holder.magazineName.setText(mMagazineListBaseModels.get(position).getName());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    // The link is parsed at click time; when it doesn't match, extractYTId returns
                    // null and that null is what gets passed as the extra.
                    intent.putExtra("VIDEO_ID",extractYTId(mMagazineListBaseModels.get(position).getVideo()));
                    mContext.startActivity(intent);
                }
            });

            // A missing or empty image URL falls back to the bundled no_image_found drawable at
            // the same 290 by 380 size, so every card keeps the same shape.
            if (mMagazineListBaseModels.get(position).getImage() != null && !mMagazineListBaseModels.get(position).getImage().equals("")) {
                Picasso.get().load(mMagazineListBaseModels.get(position).getImage()).placeholder(R.drawable.placeholder).resize(290, 380).into(holder.articleImage);
            } else {
                Picasso.get().load(R.drawable.no_image_found).placeholder(R.drawable.no_image_found).error(R.drawable.no_image_found).resize(290, 380).into(holder.articleImage);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mMagazineListBaseModels.size();
    }

    // Returns the YouTube video id from a watch, short, embed or user link, or null if none matches.
    private String extractYTId(String ytUrl) {
        String vId = null;
        // Removes only this exact start-time parameter; any other trailing parameter is excluded
        // because the captured id stops at &, #, ? or a newline.
        if(ytUrl.contains("&t=4s")){
            ytUrl = ytUrl.replace("&t=4s","");
        }
        Pattern pattern = Pattern.compile(
                "https://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w#]+/)+))([^&#?\n]+)");
        Matcher matcher = pattern.matcher(ytUrl.trim());
        // The id is read from the start of the link, so query parameters after it don't matter.
        if (matcher.lookingAt()){
            vId = matcher.group(1);
        }
        return vId;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays with its row only while the list order is unchanged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView video_bg_image_view;
        ImageView video_play_image_view;
        TextView tiding_adadpter_staff, tiding_adadpter_date, desc_adapter, encounter_item,magazineName;
        ImageView articleImage;
        ImageView iconEye;
        TextView imgPdf, txtProgress;
        ButtonProgressBar txtProgessBar;
        ViewHolder(View itemView) {
            super(itemView);
            magazineName = itemView.findViewById(R.id.magazineName);
            video_bg_image_view = itemView.findViewById(R.id.video_bg_image_view);
            video_play_image_view = itemView.findViewById(R.id.video_play_image_view);
            tiding_adadpter_staff = itemView.findViewById(R.id.tiding_adadpter_staff);
            tiding_adadpter_date = itemView.findViewById(R.id.tiding_adadpter_date);
            articleImage = itemView.findViewById(R.id.articleImage);
            iconEye = itemView.findViewById(R.id.iconEye);
            imgPdf = itemView.findViewById(R.id.imgPdf);
            txtProgress = itemView.findViewById(R.id.txtProgress);
            txtProgessBar = itemView.findViewById(R.id.txtProgessBar);
        }
    }
}
