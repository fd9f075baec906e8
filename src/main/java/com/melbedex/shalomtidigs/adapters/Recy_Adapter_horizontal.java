/*
 * Feeds a horizontal strip of featured articles and shows at most the first four. Each card has a
 * title, author, date, first category, image, and share and like buttons. The constructor keeps
 * the list and a matching list of ids. Each bind fills a card and wires taps that open the article
 * page or the category page, share the link, or toggle a like. Opening an article reloads the list
 * from ListModel's feature list and passes it, the ids, the tapped position and the params string
 * to ArticleFragment. The last bound holder is kept so that getPosition can report its adapter
 * position.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.fragments.ArticleFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Recy_Adapter_horizontal extends RecyclerView.Adapter<Recy_Adapter_horizontal.ViewHolder> {

    private Context mContext;
    private Fragment fragment;
    private List<ArticleModel> mArticleListModelList;
    /**
     * Ids in list order, built once in the constructor; null when the list is null or empty.
     */
    private List<String> mIdList;
    /**
     * A string that is passed through to ArticleFragment on click; the adapter itself does not
     * read it.
     */
    private String mParams;
    /**
     * Result of the most recent network check made by the like button.
     */
    private boolean networkAvailable;
    // Provide a suitable constructor (depends on the kind of dataset)
    public Recy_Adapter_horizontal(Context context, Fragment frag, List<ArticleModel> articleListModelList, String params) {
        mContext = context;
        fragment = frag;
        mArticleListModelList = articleListModelList;
        mParams = params;

        if (mArticleListModelList != null && mArticleListModelList.size() > 0){
            mIdList = new ArrayList<>();
            for (ArticleModel articleModel: mArticleListModelList) {
                mIdList.add(articleModel.getId());
            }

        }
        notifyDataSetChanged();
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView encounter_item, title_adapter, tiding_adadpter_staff, tiding_adadpter_date;
        ImageView view_like, articleImage, view_share;
        LinearLayout categoryButton;

        ViewHolder(View v) {
            super(v);
            encounter_item = (TextView) v.findViewById(R.id.encounterTV);

            title_adapter = (TextView) v.findViewById(R.id.viewpager_title);

            tiding_adadpter_staff = (TextView) v.findViewById(R.id.tiding_staff);

            tiding_adadpter_date = (TextView) v.findViewById(R.id.date);

            view_like = (ImageView) v.findViewById(R.id.view_like);
            view_share = (ImageView) v.findViewById(R.id.view_share);
            articleImage = v.findViewById(R.id.imageView);

            categoryButton = v.findViewById(R.id.categoryButton);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public Recy_Adapter_horizontal.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.recy_horizontal_item, parent, false);
        // On large and xlarge screens each card's width is set to the display width divided by
        // 1.29, so a 1290-pixel display gives 1000-pixel cards. Other screen sizes keep the width
        // from the layout.
        if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE){
            // on a large screen device ...
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // Because inflate was given the parent with attachToRoot false, the inflated view
                // already has layout params, and the new width applies when RecyclerView adds the
                // view.
                ViewGroup.LayoutParams params= v.getLayoutParams();
                params.width = (int) (width/1.29);

            }
        }else  if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            // on a xlarge screen device ...
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                ViewGroup.LayoutParams params= v.getLayoutParams();
                params.width = (int) (width/1.29);

            }
        }
        return new ViewHolder(v);
    }

    /**
     * Holder from the most recent bind, whatever position that was; getPosition reads it.
     */
    private ViewHolder viewHolder;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        viewHolder = holder;
        holder.encounter_item.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_staff.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.title_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

        if (mArticleListModelList != null && mArticleListModelList.size() > 0){
            final ArticleModel articleModel = mArticleListModelList.get(pos);

            if (articleModel != null){
                if (articleModel.getTitle() != null){
                    holder.title_adapter.setText(articleModel.getTitle());
                }
                // Hide_title is a Boolean, and null counts as shown.
                if (articleModel.getHide_title() != null && articleModel.getHide_title()){
                    holder.title_adapter.setVisibility(View.GONE);
                }else {
                    holder.title_adapter.setVisibility(View.VISIBLE);
                }
                if (articleModel.getAuthor() != null){
                    holder.tiding_adadpter_staff.setText(articleModel.getAuthor());
                }
                if (articleModel.getDate() != null){
                    holder.tiding_adadpter_date.setText(articleModel.getDate());
                }
                // Only the first category is used, both for this label and for the two category
                // taps below.
                if (articleModel.getCategory().get(0).getName() != null){
                    holder.encounter_item.setText(articleModel.getCategory().get(0).getName());
                }

                // The image loads only for a non-empty URL and is decoded at 600x311.
                if (articleModel.getImage() != null && !articleModel.getImage().equals("")){
                    Picasso.get()
                            .load(articleModel.getImage())
                            .resize(600, 311)
                            .placeholder(R.drawable.placeholder)
                            .into(holder.articleImage);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Before the page opens, the list is replaced by the current feature list
                        // from ListModel. The page receives that list, and later binds and
                        // getItemCount read it too.
                        mArticleListModelList = ListModel.getArticleModelFeature();
                        if(mArticleListModelList != null && articleModel != null){
                                ((OnFragmentInteractionListener) mContext).changNextPage(ArticleFragment.newInstance(fragment, articleModel.getId(), mIdList, pos, mArticleListModelList, mParams, 1), false, true);
                        }

                    }
                });

                // The share icon is hidden when there is no URL, so only articles with a link can
                // be shared.
                if (articleModel.getUrl() != null && !articleModel.getUrl().equals("")){
                    holder.view_share.setVisibility(View.VISIBLE);
                    holder.view_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.share(mContext, articleModel.getUrl());
                        }
                    });
                }else {
                    holder.view_share.setVisibility(View.GONE);
                }

                holder.encounter_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The navigation list in ListModel is cleared before the category page
                        // starts. The term id goes through Integer.parseInt, so a non-numeric id
                        // throws NumberFormatException.
                        ListModel.setNavListArticleModelList(null);
                        ((HomeActivity) mContext).start_category_page(articleModel.getCategory().get(0).getName(), Integer.parseInt(articleModel.getCategory().get(0).getTermId()));
                    }
                });


                holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListModel.setNavListArticleModelList(null);
                        ((HomeActivity) mContext).start_category_page(articleModel.getCategory().get(0).getName(), Integer.parseInt(articleModel.getCategory().get(0).getTermId()));
                    }
                });


                // The like handler reads the tag, not the icon, so both are set to the same state.
                if (articleModel.getFavorite()){
                    holder.view_like.setImageResource(R.drawable.like_large);
                    holder.view_like.setTag(R.drawable.like_large);
                }else {
                    holder.view_like.setImageResource(R.drawable.empty_fav_large);
                    holder.view_like.setTag(R.drawable.empty_fav_large);
                }

                holder.view_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Liking needs a non-empty token in shared preferences under "token",
                        // which defaults to empty. Without one, a toast asks the user to log in.
                        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                            if (token  != null && token.length() > 0){
                                // With no network the tap is ignored and no message is shown.
                                networkAvailable = Utils.isNetworkAvailable(mContext);
                                if (networkAvailable){
                                    // A missing tag maps to 0, which matches neither case, so the
                                    // tap does nothing.
                                    Integer tag = (Integer)holder.view_like.getTag();
                                    switch (tag != null ? tag : 0){
                                        // Both branches make the same Utils.likeFeatureArticle
                                        // call with the article id; the icon and tag alone flip
                                        // between empty and filled.
                                        case R.drawable.empty_fav_large:
                                            holder.view_like.setImageResource(R.drawable.like_large);
                                            holder.view_like.setTag(R.drawable.like_large);
                                            Utils.likeFeatureArticle(mContext, articleModel.getId());
                                            break;
                                        case R.drawable.like_large:
                                            Utils.likeFeatureArticle(mContext, articleModel.getId());
                                            holder.view_like.setImageResource(R.drawable.empty_fav_large);
                                            holder.view_like.setTag(R.drawable.empty_fav_large);
                                            break;
                                    }
                                }
                            }else {
                                Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                            }
                    }
                });
            }

        }
    }

    /**
     * Returns the adapter position of the last bound holder, which is not necessarily the card on
     * screen. A call before any bind finds viewHolder still null.
     */
    public int getPosition(){
        return viewHolder.getAdapterPosition();
    }

    @Override
    public int getItemCount() {
        // The strip is capped at four cards: 7 articles give 4, 3 give 3, and a null or empty list
        // gives 0.
        if (mArticleListModelList  != null && mArticleListModelList.size() > 0){
            if (mArticleListModelList.size() > 4){
                return 4;
            }
            return mArticleListModelList.size();
        }
        return 0;
    }
    /**
     * Each position is its own view type, so a holder is reused only for the same position.
     */
    public int getItemViewType(int position) {
        return position;
    }
}
