/*
 * Shows a list of category articles with ad banners mixed in, building one mixed row list once in
 * the constructor from the articles and the ad entries in ListModel. Every later step classifies a
 * row by checking whether its dataList entry is an AdModel, and stores the result in the shared
 * pos field just before reading it. Article rows show text and an image, and their click asks the
 * hosting context, cast to OnFragmentInteractionListener, to open the article page. Article rows
 * also carry a like toggle and a share button. Ad rows load a banner sized to the screen, and a
 * click opens the ad's link.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.fragments.CategoryArticleFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.AdModel;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the category article list, with an ad inserted before every fourth article.
 */

public class Recy_CategoryAdapter extends RecyclerView.Adapter<Recy_CategoryAdapter.ViewHolder> {
    /**
     * Rows in display order, holding CategoryArticleModel and AdModel objects mixed together;
     * positions, the count and the row kinds all come from this list.
     */
    private List<Object> dataList;
    /**
     * Articles only, in input order with no ads, passed whole to the article page when a row is
     * clicked.
     */
    private List<CategoryArticleModel> mCategoryArticleModelList;
    /**
     * Each ad that was built, in the order it was inserted into dataList.
     */
    private List<AdModel> adModelList;
    private Context mContext;
    private Fragment mFragment;
    private int cat_id;
    private String mCategoryName;
    /**
     * Ids of the ad-free article list as strings, in the same order; left null when the input list
     * is empty.
     */
    private List<String> mIdList;
    /**
     * Result of the latest network check, made when the like icon is clicked.
     */
    private boolean networkAvailable;
    /**
     * Holds the row kind (AD or DATA) found by the latest classification. onCreateViewHolder and
     * onBindViewHolder classify their own position into it and then read it.
     */
    private int pos = 1;
    /**
     * Row kinds stored in pos; getItemViewTypeStatic returns one of these, while getItemViewType
     * returns the position instead.
     */
    private static final int DATA = 1;
    private static final int AD = 0;

    public Recy_CategoryAdapter(Context context, Fragment fragment, List<CategoryArticleModel> categoryArticleModels, String categoryName, int category_id) {
        mContext = context;
        mFragment = fragment;
        mCategoryArticleModelList = new ArrayList<>();
        mCategoryName = categoryName;
        dataList = new ArrayList<>();
        adModelList = new ArrayList<>();
        cat_id = category_id;
        // Index of the next ad entry to use, wrapping back to the first one after the last.
        // Example: with 9 articles and 2 ad entries, ad 0 goes before article 4 and ad 1 before
        // article 8, so dataList is a0 a1 a2 a3 ad0 a4 a5 a6 a7 ad1 a8 and holds 11 rows.
        int index = 0;
        for (int i = 0; i < categoryArticleModels.size(); i++) {
            if (i == 0) {
                mCategoryArticleModelList.add(categoryArticleModels.get(i));
                dataList.add(categoryArticleModels.get(i));
            } else if (i % 4 == 0) {
                try {
                    if (index < ListModel.getUrlModels().size()) {
                        AdModel model = new AdModel();
                        model.setAdImage(ListModel.getUrlModels().get(index).getImage());
                        model.setAdUrl(ListModel.getUrlModels().get(index).getLink());
                        adModelList.add(model);
                        dataList.add(model);
                        index++;
                    } else {
                        index = 0;
                        if (ListModel.getUrlModels().size() > 0) {
                            AdModel model = new AdModel();
                            model.setAdImage(ListModel.getUrlModels().get(0).getImage());
                            model.setAdUrl(ListModel.getUrlModels().get(0).getLink());
                            adModelList.add(model);
                            dataList.add(model);
                            index++;
                        } else {
                            // With no ad entries at all, no ad row is added and the article goes
                            // in alone.
                            index = 0;
                        }
                    }
                } catch (Exception e) {
                    // An exception while building an ad only skips that ad. The article add below
                    // sits outside the try, so the article is still kept.
                    e.printStackTrace();
                }
                mCategoryArticleModelList.add(categoryArticleModels.get(i));
                dataList.add(categoryArticleModels.get(i));
            } else {

                mCategoryArticleModelList.add(categoryArticleModels.get(i));
                dataList.add(categoryArticleModels.get(i));
            }
        }
        if (categoryArticleModels != null && categoryArticleModels.size() > 0) {
            mIdList = new ArrayList<>();
            for (CategoryArticleModel articleModel : mCategoryArticleModelList) {
                mIdList.add(String.valueOf(articleModel.getId()));
            }
            // Adapter position is the row's place in dataList, which counts ad rows.
            notifyDataSetChanged();
        }
    }


    /**
     * The returned value is the position itself, so each row gets its own view type, and the
     * create step classifies that position again.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof AdModel) {
            pos = AD;
        } else {
            pos = DATA;
        }
        return position;
    }

    /**
     * Classifies the row at position into pos and returns AD (0) or DATA (1), so the caller can
     * either read the return value or read pos afterwards.
     */
    public int getItemViewTypeStatic(int position) {
        if (dataList.get(position) instanceof AdModel) {
            pos = AD;
        } else {
            pos = DATA;
        }
        return pos;
    }

    @Override
    public Recy_CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        // viewType is the position.
        getItemViewTypeStatic(viewType);
        // RecyclerView passes the value getItemViewType returned, which is the position, so
        // classifying it again picks the article layout or the ad layout.
        if (pos == DATA) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout, viewGroup, false);
            viewHolder = new ViewHolder(view);
        } else if (pos == AD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout_ad, viewGroup, false);
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Which branch runs depends on pos, set here for this same position.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        getItemViewTypeStatic(position);
        // The fonts are loaded from assets again on every bind, for all five text views, before
        // the row kind is checked.
        holder.encounter_item.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
        holder.desc_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_staff.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.tiding_adadpter_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
        holder.title_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));

        if (pos == DATA) {
            if (dataList != null && dataList.size() > 0) {
                // The cast relies on getItemViewTypeStatic having just set pos to DATA for this
                // same position.
                final CategoryArticleModel categoryArticleModel = (CategoryArticleModel) dataList.get(position);
                if (categoryArticleModel != null) {

                    // Each field is set only when it is present, so a missing value leaves
                    // whatever text the reused holder already showed.
                    if (categoryArticleModel.getTitle() != null) {
                        holder.title_adapter.setText(categoryArticleModel.getTitle());
                    }
                    if (categoryArticleModel.getAuthor() != null) {
                        holder.tiding_adadpter_staff.setText(categoryArticleModel.getAuthor());
                    }
                    if (categoryArticleModel.getContent() != null) {
                        holder.desc_adapter.setText(fromHtml(categoryArticleModel.getContent()));
                    }

                    if (categoryArticleModel.getDate() != null) {
                        holder.tiding_adadpter_date.setText(categoryArticleModel.getDate());
                    }
                    if (categoryArticleModel.getCategory() != null && categoryArticleModel.getCategory().size() > 0) {
                        if (categoryArticleModel.getCategory().get(0).getName() != null) {
                            holder.encounter_item.setText(categoryArticleModel.getCategory().get(0).getName());
                        }
                    }
                    // From KitKat up the image is resized to 400x207. Below KitKat it is resized
                    // to 300x155 and skips Picasso's memory cache, neither reading it nor storing
                    // into it.
                    if (categoryArticleModel.getImage() != null && !categoryArticleModel.getImage().equals("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Picasso.get().load(categoryArticleModel.getImage()).placeholder(R.drawable.placeholder).resize(400, 207).into(holder.articleImage);
                        } else {
                            Picasso.get().load(categoryArticleModel.getImage()).placeholder(R.drawable.placeholder).resize(300, 155).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.articleImage);
                        }
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (categoryArticleModel.getId() != null) {
                                ((OnFragmentInteractionListener) mContext).changNextPage(CategoryArticleFragment.newInstance(mFragment, String.valueOf(categoryArticleModel.getId()), mCategoryName, cat_id, mIdList, position, mCategoryArticleModelList), false, true);
                            }
                        }
                    });
                    // The tag records which drawable is showing, because the like click handler
                    // reads the tag to decide the current state. A null favorite flag leaves both
                    // the image and the tag as they were.
                    if (categoryArticleModel.getFavorite() != null) {
                        if (categoryArticleModel.getFavorite()) {
                            holder.recy_like.setImageResource(R.drawable.like_large);
                            holder.recy_like.setTag(R.drawable.like_large);
                        } else {
                            holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                            holder.recy_like.setTag(R.drawable.empty_fav_large);
                        }
                    }
                }
                holder.recy_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Liking needs a stored token under the key "token" that is not empty;
                        // otherwise only a toast asking the user to log in is shown.
                        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                        if (token != null && token.length() > 0) {
                            networkAvailable = Utils.isNetworkAvailable(mContext);
                            if (networkAvailable) {
                                Integer categoryDrawableId = (Integer) holder.recy_like.getTag();
                                // A holder whose tag was never set reads as 0, which falls to the
                                // default case, so the click does nothing.
                                int drawableResourceId = categoryDrawableId != null ? categoryDrawableId : 0;
                                switch (drawableResourceId) {
                                    case R.drawable.empty_fav_large:
                                        // Both states make the same likeCategoryArticle call with
                                        // the article id, and only the local icon and tag differ.
                                        // Empty turns to liked, and liked turns back to empty.
                                        Utils.likeCategoryArticle(mContext, String.valueOf(categoryArticleModel.getId()));
                                        holder.recy_like.setImageResource(R.drawable.like_large);
                                        holder.recy_like.setTag(R.drawable.like_large);
                                        break;
                                    case R.drawable.like_large:
                                        Utils.likeCategoryArticle(mContext, String.valueOf(categoryArticleModel.getId()));
                                        holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                                        holder.recy_like.setTag(R.drawable.empty_fav_large);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The share button shows only for a URL that is not empty; otherwise it is hidden,
                // so a reused holder does not keep an old listener visible.
                if (categoryArticleModel.getUrl() != null && !categoryArticleModel.getUrl().equals("")) {
                    holder.recy_share.setVisibility(View.VISIBLE);
                    holder.recy_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.share(mContext, categoryArticleModel.getUrl());
                        }
                    });
                } else {
                    holder.recy_share.setVisibility(View.GONE);
                }
            }
        } else if (pos == AD) {
            if (dataList != null && dataList.size() > 0) {
                // The cast relies on pos being AD for this position, which was set at the start of
                // this bind.
                final AdModel adModel = (AdModel) dataList.get(position);
                if (adModel != null) {
                    // Masking screenLayout keeps only the size bucket. Large and xlarge screens
                    // load the banner at its own size, normal and small screens resize it to
                    // 1200x180, and an undefined size loads nothing.
                    int screenSize = mContext.getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_SIZE_MASK;
                    switch (screenSize) {
                        case Configuration.SCREENLAYOUT_SIZE_LARGE:
                            Picasso.get().load(adModel.getAdImage()).into(holder.adImage);
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                            Picasso.get().load(adModel.getAdImage()).into(holder.adImage);
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                            Picasso.get().load(adModel.getAdImage()).resize(1200, 180).into(holder.adImage);
                            break;
                        case Configuration.SCREENLAYOUT_SIZE_SMALL:
                            Picasso.get().load(adModel.getAdImage()).resize(1200, 180).into(holder.adImage);
                            break;
                        default:
                            break;
                    }

                    holder.adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the ad link with ACTION_VIEW. Any exception from parsing or
                            // starting the activity, such as no app being able to handle the link,
                            // is printed and the click is ignored.
                            if (adModel.getAdUrl() != null) {
                                try {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(adModel.getAdUrl()));
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            }

        }

    }


    // Converts HTML content to styled text, using legacy mode on API 24 and above
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }


    @Override
    public int getItemCount() {
        // The count includes ad rows, so 9 articles with 2 ads give 11.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * One holder type serves both layouts. Every id is looked up whichever layout was inflated,
     * and a field whose id the layout lacks stays null.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView encounter_item, title_adapter, desc_adapter, tiding_adadpter_staff, tiding_adadpter_date;
        ImageView recy_like, articleImage, recy_share, adImage;
        LinearLayout adLayout, articleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            encounter_item = (TextView) itemView.findViewById(R.id.encounter_item);
            title_adapter = (TextView) itemView.findViewById(R.id.title_adapter);
            desc_adapter = (TextView) itemView.findViewById(R.id.desc_adapter);
            tiding_adadpter_staff = (TextView) itemView.findViewById(R.id.tiding_adadpter_staff);
            tiding_adadpter_date = (TextView) itemView.findViewById(R.id.tiding_adadpter_date);
            recy_like = (ImageView) itemView.findViewById(R.id.recy_like);
            articleImage = (ImageView) itemView.findViewById(R.id.articleImage);
            recy_share = (ImageView) itemView.findViewById(R.id.recy_share);
            adLayout = (LinearLayout) itemView.findViewById(R.id.adLayout);
            articleLayout = (LinearLayout) itemView.findViewById(R.id.articleLayout);
            adImage = (ImageView) itemView.findViewById(R.id.adImage);
        }
    }
}
