/*
 * Feeds one tab's RecyclerView from a single row list that mixes articles, advert banners built
 * from ListModel's URL models, and a trailing "load" string that stands for a progress row. The
 * constructor and addAll put an advert before the article at every fourth index of each incoming
 * batch, and a running advert index makes the adverts cycle across batches. Through add, they also
 * keep separate article, pass-on and id lists, which are handed to ArticleFragment when an article
 * row is tapped. Row kind lives in the shared pos field: getItemViewType and getItemViewTypeStatic
 * set it for a position, and onCreateViewHolder and onBindViewHolder call getItemViewTypeStatic
 * before branching on it. Callers show a progress row with addLoader and drop it with
 * removeLoader, and addAll also drops it when it is last.
 */
package com.melbedex.shalomtidigs.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.fragments.ArticleFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.AdModel;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row's view type is its own position, so RecyclerView pools recycled holders per position
 * number and hands a holder back only to a row with that same position.
 */
public class MainTabAdapter extends RecyclerView.Adapter<MainTabAdapter.ViewHolder> {

    /**
     * Row kind of the position most recently passed to getItemViewType: 1 is an article, 0 is an
     * ad and 2 is the loader string. onCreateViewHolder and onBindViewHolder set it for their own
     * position and branch on it.
     */
    private int pos = 1;
    /**
     * Host fragment, passed as is to ArticleFragment.newInstance when an article row is tapped.
     */
    private Fragment fragment;
    /**
     * Click handlers cast this context to OnFragmentInteractionListener and to HomeActivity, so
     * article and category taps throw ClassCastException unless it is an activity of those kinds.
     */
    private Context mContext;
    /**
     * Tab label: setPageCount compares it with the latest, trending and recommended strings, and
     * it goes to ArticleFragment on a tap.
     */
    private final String mParam1;
    /**
     * Every article the adapter has received, in order and without ads; add appends here whatever
     * isClicked is.
     */
    private List<ArticleModel> mArticleListModelList;
    /**
     * Article list handed to ArticleFragment. It stops growing once isClicked is set, so pages
     * loaded after a tap are not appended.
     */
    private List<ArticleModel> mArticlePassList;
    /**
     * Ids handed to ArticleFragment with mArticlePassList; add puts a null article into
     * mArticlePassList but gives it no id here.
     */
    private List<String> mIdList = new ArrayList<>();
    /**
     * Rows actually shown: ArticleModel, AdModel or the String "load". getItemCount and every
     * position argument index into this list, not into the article lists.
     */
    private List<Object> dataList;
    /**
     * Every AdModel put into dataList, in insertion order.
     */
    private List<AdModel> adModelList;
    /**
     * The last page loaded for this adapter's tab, as set by setPageCount.
     */
    private int mPageCount;
    /**
     * Index of the next entry of ListModel.getUrlModels() to turn into an ad. It persists across
     * addAll calls, so ads keep cycling instead of restarting from the first one on each page.
     */
    private int adCount = 0;
    /**
     * Used only by addLoader to post the loader insertion onto the view's message queue.
     */
    private final RecyclerView recyclerView;
    /**
     * Holder of the most recently bound row; refresh and reMove change only that row's visibility.
     */
    private ViewHolder mHolder;
    /**
     * Set true when an article row is tapped and never reset in this class; from then on add stops
     * feeding mArticlePassList and mIdList.
     */
    boolean isClicked = false;

    /**
     * Builds dataList from the first articles with ads placed among them. Example with 9 articles
     * and 2 URL models: a0 a1 a2 a3 ad0 a4 a5 a6 a7 ad1 a8, which leaves adCount at 2. With no URL
     * models, no ad is put in.
     */
    public MainTabAdapter(Context mContext, RecyclerView recyclerView, Fragment fragment, List<ArticleModel> articleListModelList, String mParam1) {
        this.mContext = mContext;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        this.mParam1 = mParam1;
        mArticleListModelList = new ArrayList();
        mArticlePassList = new ArrayList();
        dataList = new ArrayList<>();
        adModelList = new ArrayList<>();
        System.out.println("articleListModelList.size()>>>>>>>>>>>>>>>>>>>>>>"+articleListModelList.size());
        // Index 0 never gets an ad, so the list starts with an article; indexes 4, 8, 12 and so on
        // get an ad placed just before their article.
        for (int i = 0; i < articleListModelList.size(); i++) {
            if (i == 0) {
                mArticleListModelList.add(articleListModelList.get(i));
                mArticlePassList.add(articleListModelList.get(i));
                dataList.add(articleListModelList.get(i));
            } else if (i % 4 == 0) {
                // A failure from ListModel here, such as a null URL list, is printed and skipped,
                // and the article below is still added.
                try {
                    // Takes the next URL model while adCount is still in range.
                    if (adCount < ListModel.getUrlModels().size()) {
                        AdModel adModel = new AdModel();
                        adModel.setAdUrl(ListModel.getUrlModels().get(adCount).getLink());
                        adModel.setAdImage(ListModel.getUrlModels().get(adCount).getImage());
                        adModelList.add(adModel);
                        dataList.add(adModel);
                        adCount++;

                    } else {
                        // Past the end, the index wraps to the first URL model; the range check
                        // below still fails for an empty list, so no ad is added then.
                        adCount = 0;
                        if (adCount >= 0 && adCount < ListModel.getUrlModels().size()) {
                            AdModel adModel = new AdModel();
                            adModel.setAdUrl(ListModel.getUrlModels().get(adCount).getLink());
                            adModel.setAdImage(ListModel.getUrlModels().get(adCount).getImage());
                            adModelList.add(adModel);
                            dataList.add(adModel);
                            adCount++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The article follows its ad, so the ad sits between input articles 3 and 4, 7 and
                // 8, and so on.
                mArticleListModelList.add(articleListModelList.get(i));
                mArticlePassList.add(articleListModelList.get(i));
                dataList.add(articleListModelList.get(i));
            } else {
                mArticleListModelList.add(articleListModelList.get(i));
                mArticlePassList.add(articleListModelList.get(i));
                dataList.add(articleListModelList.get(i));
            }

        }
        // mIdList starts empty and gets the ids here when the constructor gets at least one
        // article. add() appends to it while isClicked is false.
        if (articleListModelList != null && articleListModelList.size() > 0) {
            mIdList = new ArrayList<>();
            for (ArticleModel item : articleListModelList) {
                if (item != null) {
                    mIdList.add(item.getId());
                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Appends a page of articles with the same placement as the constructor, but the index
     * restarts at 0 for each batch while adCount carries on. Example: with adCount 1 and 2 URL
     * models, a batch of 5 gives a0 a1 a2 a3 ad1 a4 and leaves adCount at 2, so the next ad wraps
     * to the first URL model. Each article goes through add, which updates the article lists and
     * notifies the view, and is then appended to dataList.
     */
    public void addAll(@NonNull List<ArticleModel> articleList) {
        if (articleList != null) {
            // A trailing String is the loader row from addLoader; it is dropped first so the new
            // articles follow the last real row.
            if (dataList.get(dataList.size() - 1) instanceof String) {
                dataList.remove(dataList.size() - 1);
                notifyDataSetChanged();
                notifyItemRemoved(dataList.size());
            }

            for (int i = 0; i < articleList.size(); i++) {
                // The first article of each batch never has an ad before it, however many articles
                // came in earlier batches.
                if (i == 0) {
                    add(articleList.get(i));
                    dataList.add(articleList.get(i));
                } else if (i % 4 == 0) {
                    try {
                        if (adCount < ListModel.getUrlModels().size()) {
                            AdModel adModel = new AdModel();
                            adModel.setAdImage(ListModel.getUrlModels().get(adCount).getImage());
                            adModel.setAdUrl(ListModel.getUrlModels().get(adCount).getLink());
                            adModelList.add(adModel);
                            dataList.add(adModel);
                            adCount++;
                        } else {
                            adCount = 0;
                            if (adCount >= 0 && adCount < ListModel.getUrlModels().size()) {
                                AdModel adModel = new AdModel();
                                adModel.setAdUrl(ListModel.getUrlModels().get(adCount).getLink());
                                adModel.setAdImage(ListModel.getUrlModels().get(adCount).getImage());
                                adModelList.add(adModel);
                                dataList.add(adModel);
                                adCount++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    add(articleList.get(i));
                    dataList.add(articleList.get(i));
                } else {
                    add(articleList.get(i));
                    dataList.add(articleList.get(i));
                }

            }

        }
    }

    /**
     * Appends the "load" placeholder row, which onBindViewHolder shows as a progress bar. The
     * insertion is posted to the RecyclerView, so it runs later on the view's thread and not
     * inside the caller; with no RecyclerView, nothing is added.
     */
    public void addLoader(String imgFullPath) {
        if (recyclerView != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // This must stay a String: addAll, removeLoader and onBindViewHolder recognise
                    // the loader row only by instanceof String.
                    dataList.add("load");
                    notifyItemInserted(dataList.size() - 1);
                }
            });
        }
    }

    /**
     * Drops the last row only when it is the loader String and then redraws every row; with no
     * loader at the end the list is left as it is.
     */
    public void removeLoader(String imgFullPath) {
        if (dataList.get(dataList.size() - 1) instanceof String) {
            dataList.remove(dataList.size() - 1);
            notifyDataSetChanged();
        }
    }



    /**
     * Records one article in the article lists and notifies the view. It does not touch dataList,
     * so callers such as addAll must append the row themselves. After a tap only
     * mArticleListModelList grows. The inserted index is counted in mArticleListModelList, and the
     * notifyDataSetChanged that follows rebinds every row.
     */
    public void add(@NonNull ArticleModel item) {
        mArticleListModelList.add(item);
        if (!isClicked) {
            mArticlePassList.add(item);
            if (item != null) {
                mIdList.add(item.getId());
            }
        }
        notifyItemInserted(mArticleListModelList.size() - 1);
        notifyDataSetChanged();
        refresh();
    }
    /**
     * Shows the article content and hides the spinner on the last bound holder; does nothing
     * before the first bind.
     */
    public void refresh() {
        if (mHolder != null) {
            mHolder.articleLayout.setVisibility(View.VISIBLE);
            mHolder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the article content and the spinner on the last bound holder, leaving that row
     * blank.
     */
    public void reMove() {
        if (mHolder != null) {
            mHolder.articleLayout.setVisibility(View.GONE);
            mHolder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the page count only when this adapter's label matches the latest, trending or
     * recommended string, ignoring case. Any other label leaves the count unchanged.
     */
    public void setPageCount(int pageCount) {
        if (mParam1.equalsIgnoreCase(mContext.getString(R.string.label_latest))) {
            mPageCount = pageCount;

        }
        if (mParam1.equalsIgnoreCase(mContext.getString(R.string.label_trending))) {
            mPageCount = pageCount;

        }
        if (mParam1.equalsIgnoreCase(mContext.getString(R.string.label_recommended))) {
            mPageCount = pageCount;

        }

    }

    /**
     * Looks up the views of both row layouts by id; onBindViewHolder toggles articleLayout,
     * adLayout and progressBar to show the part its row needs.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout categoryButton, adLayout, articleLayout;
        public ImageView articleImage;
        ImageView recy_share, recy_like, adImage;
        ProgressBar progressBar;
        public TextView title_adapter;
        TextView encounter_item, tiding_adadpter_staff, desc_adapter,
                tiding_adadpter_date;

        ViewHolder(View itemView) {
            super(itemView);

            encounter_item = itemView.findViewById(R.id.encounter_item);
            title_adapter = itemView.findViewById(R.id.title_adapter);
            desc_adapter = itemView.findViewById(R.id.desc_adapter);
            tiding_adadpter_staff = itemView.findViewById(R.id.tiding_adadpter_staff);
            tiding_adadpter_date = itemView.findViewById(R.id.tiding_adadpter_date);
            recy_like = itemView.findViewById(R.id.recy_like);
            articleImage = itemView.findViewById(R.id.articleImage);
            recy_share = itemView.findViewById(R.id.recy_share);
            categoryButton = itemView.findViewById(R.id.categoryButton);
            adLayout = itemView.findViewById(R.id.adLayout);
            articleLayout = itemView.findViewById(R.id.articleLayout);
            adImage = itemView.findViewById(R.id.adImage);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

    }

    /**
     * Inflates the ad layout for an AdModel position and the article layout otherwise. On large
     * and extra-large screens an article or loader row gets a minimum height of a quarter of the
     * parent's measured height, so a 1600 px parent gives 400 px. Other screen sizes keep the
     * layout's own height.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The layout is chosen from pos, not from viewType. viewType is the position, so pos is
        // classified for it here. 1 and 2 inflate the article layout and 0 inflates the ad layout.
        getItemViewTypeStatic(viewType);
        if (pos == 1) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout, parent, false);
            holder = new ViewHolder(mView);

            if ((mContext.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                int height = parent.getMeasuredHeight() / 4;
                holder.itemView.setMinimumHeight(height);
            } else if ((mContext.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                int height = parent.getMeasuredHeight() / 4;
                holder.itemView.setMinimumHeight(height);
            }

        } else if (pos == 0) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout_ad, parent, false);
            holder = new ViewHolder(mView);


        } else if (pos == 2) {
            // The loader row reuses the article layout, because onBindViewHolder shows its
            // progressBar and hides articleLayout.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout, parent, false);
            holder = new ViewHolder(mView);

            if ((mContext.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                int height = parent.getMeasuredHeight() / 4;
                holder.itemView.setMinimumHeight(height);
            } else if ((mContext.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                int height = parent.getMeasuredHeight() / 4;
                holder.itemView.setMinimumHeight(height);
            }
        }
        // pos only ever holds 0, 1 or 2, so one branch always runs and holder is not null here.
        return holder;
    }

    /**
     * Binds the row at position by the kind getItemViewTypeStatic finds. Article rows get text,
     * image and click handlers, ad rows get the banner and a link to open, and loader rows show
     * the spinner. It also stores the holder in mHolder for refresh and reMove.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mHolder = holder;
        // pos is set again for this position because getItemViewType may have been called for
        // other rows since.
        getItemViewTypeStatic(position);

        if (pos == 1) {
            if (dataList != null && dataList.size() > 0) {
                holder.articleLayout.setVisibility(View.VISIBLE);
                holder.adLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                // Any other object at this position is hidden instead of bound.
                if (dataList.get(position) instanceof ArticleModel) {

                    // Fonts are loaded from the app's assets each time an article row is bound.
                    holder.encounter_item.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
                    holder.desc_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
                    holder.tiding_adadpter_staff.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
                    holder.tiding_adadpter_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
                    holder.title_adapter.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
                    //if bind item is article model
                    final ArticleModel articleModel = (ArticleModel) dataList.get(position);

                    if (articleModel != null) {
                        if (articleModel.getTitle() != null) {
                            holder.title_adapter.setText(Html.fromHtml(articleModel.getTitle()));
                        }
                        // A hide_title of true hides the title, while null or false shows it.
                        // Visibility is set both ways so a rebound holder does not keep an earlier
                        // state.
                        if (articleModel.getHide_title() != null && articleModel.getHide_title()) {
                            holder.title_adapter.setVisibility(View.GONE);
                        } else {
                            holder.title_adapter.setVisibility(View.VISIBLE);
                        }
                        if (articleModel.getAuthor() != null) {
                            holder.tiding_adadpter_staff.setText(articleModel.getAuthor());
                        }
                        if (articleModel.getContent() != null) {
                            holder.desc_adapter.setText(Html.fromHtml(articleModel.getContent()));
                        }
                        if (articleModel.getDate() != null) {
                            holder.tiding_adadpter_date.setText(articleModel.getDate());
                        }
                        // Only the first category is shown; a null category list leaves the
                        // label's previous text in place.
                        if ((articleModel.getCategory() != null && articleModel.getCategory().get(0).getName() != null)) {
                            holder.encounter_item.setText(articleModel.getCategory().get(0).getName());
                        }
                        if (articleModel.getImage() != null && !articleModel.getImage().equals("")) {
                            // KitKat (API 19) and later load the image at 400x207. Older versions
                            // load it at 300x155 and neither read from nor write to Picasso's
                            // memory cache.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Picasso.get().load(articleModel.getImage()).placeholder(R.drawable.placeholder).resize(400, 207).into(holder.articleImage);
                            } else {
                                Picasso.get().load(articleModel.getImage()).placeholder(R.drawable.placeholder).resize(300, 155)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.articleImage);
                            }
                        }
                        // Tapping the article sets isClicked, which freezes mArticlePassList and
                        // mIdList, then asks the host to show ArticleFragment with those lists,
                        // this row's dataList position, the tab label and mPageCount.
                        holder.articleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isClicked = true;
                                ((OnFragmentInteractionListener) mContext).changNextPage(
                                        ArticleFragment.newInstance(fragment,
                                                articleModel.getId(), mIdList, position, mArticlePassList, mParam1, mPageCount), false, true);
                            }
                        });
                        // In an article row the ad area only shows a toast; ad rows get their link
                        // handler in the ad branch below.
                        holder.adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(mContext, mContext.getString(R.string.label_ad_clicked), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Share is offered only for a non-empty URL; otherwise the icon is hidden.
                        if (articleModel.getUrl() != null && !articleModel.getUrl().equals("")) {
                            holder.recy_share.setVisibility(View.VISIBLE);
                            holder.recy_share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.share(mContext, articleModel.getUrl());
                                }
                            });
                        } else {
                            holder.recy_share.setVisibility(View.GONE);
                        }

                        // The category label and the category button both clear ListModel's nav
                        // article list and open the page of the first category, parsing its term
                        // id as an int; a non-numeric term id throws NumberFormatException.
                        holder.encounter_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ListModel.setNavListArticleModelList(null);
                                ((HomeActivity) mContext).start_category_page(articleModel.getCategory().get(0).getName(),
                                        Integer.parseInt(articleModel.getCategory().get(0).getTermId()));
                            }
                        });
                        holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ListModel.setNavListArticleModelList(null);
                                ((HomeActivity) mContext).start_category_page(articleModel.getCategory().get(0).getName(),
                                        Integer.parseInt(articleModel.getCategory().get(0).getTermId()));
                            }
                        });
                        // The drawable id stored as the view's tag records which icon is showing,
                        // so the click handler can flip it without reading the model again.
                        Integer emptyFavTag = R.drawable.empty_fav_large;
                        Integer likeTag = R.drawable.like_large;
                        if (articleModel.getFavorite()) {
                            holder.recy_like.setImageResource(R.drawable.like_large);
                            holder.recy_like.setTag(likeTag);
                        } else {
                            holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                            holder.recy_like.setTag(emptyFavTag);
                        }
                        // A like needs a non-empty stored "token" preference, and without one a
                        // toast asks the user to log in. With a token but no network the tap does
                        // nothing. Both icon states make the same Utils.likeArticle call and only
                        // swap the icon and tag; the model's favorite flag is not updated here.
                        holder.recy_like.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String loginToken = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                                if (loginToken != null && loginToken.length() > 0) {
                                    networkAvailable = Utils.isNetworkAvailable(mContext);
                                    if (networkAvailable) {
                                        Integer tagNumber = (Integer) holder.recy_like.getTag();
                                        // A missing tag becomes 0, which matches neither case, so
                                        // the tap is ignored.
                                        switch (tagNumber != null ? tagNumber : 0) {
                                            case R.drawable.empty_fav_large:
                                                Utils.likeArticle(mContext, articleModel.getId());
                                                holder.recy_like.setImageResource(R.drawable.like_large);
                                                holder.recy_like.setTag(R.drawable.like_large);
                                                break;
                                            case R.drawable.like_large:
                                                Utils.likeArticle(mContext, articleModel.getId());
                                                holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                                                holder.recy_like.setTag(R.drawable.empty_fav_large);
                                                break;
                                        }
                                    }
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }


                } else {
                    holder.articleLayout.setVisibility(View.GONE);
                    holder.adLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }

            }
        } else if (pos == 0) {
            if (dataList != null && dataList.size() > 0) {
                holder.articleLayout.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);

                if (dataList.get(position) instanceof AdModel) {
                    final AdModel adModel = (AdModel) dataList.get(position);
                    if (adModel != null) {
                        // Large and extra-large screens load the banner at its own size, and
                        // normal and small screens resize it to 1200x180; any other size class
                        // loads no image.
                        if ((mContext.getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            Picasso.get().load(adModel.getAdImage()).into(holder.adImage);
                        }
                        else if ((mContext.getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        Picasso.get().load(adModel.getAdImage()).into(holder.adImage);
                        }
                        else if ((mContext.getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                            Picasso.get().load(adModel.getAdImage()).resize(1200, 180).into(holder.adImage);
                        }
                        else if ((mContext.getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                            Picasso.get().load(adModel.getAdImage()).resize(1200, 180).into(holder.adImage);
                        }
                        // Opens the ad URL in whatever app handles ACTION_VIEW. A null URL does
                        // nothing, and any exception, such as no app to handle the link, is
                        // swallowed.
                        holder.adLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (adModel.getAdUrl() != null) {
                                    try {
                                        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getAdUrl()));
                                        mContext.startActivity(urlIntent);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });

                    }
                } else {
                    holder.articleLayout.setVisibility(View.GONE);
                    holder.adLayout.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }

            }
        } else if (pos == 2) {
            // Loader row: hides the article content and shows the spinner.
            if (dataList.get(position) instanceof String) {
                holder.articleLayout.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            // Binds an article in this layout much like the article branch, but without fonts,
            // hide_title handling or an article tap handler.
            if (dataList.get(position) instanceof ArticleModel) {
                holder.articleLayout.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                final ArticleModel articleModel = (ArticleModel) dataList.get(position);

                if (articleModel != null) {
                    if (articleModel.getTitle() != null) {
                        holder.title_adapter.setText(Html.fromHtml(articleModel.getTitle()));
                    }
                    if (articleModel.getAuthor() != null) {
                        holder.tiding_adadpter_staff.setText(articleModel.getAuthor());
                    }
                    if (articleModel.getContent() != null) {
                        holder.desc_adapter.setText(Html.fromHtml(articleModel.getContent()));
                    }
                    if (articleModel.getDate() != null) {
                        holder.tiding_adadpter_date.setText(articleModel.getDate());
                    }
                    if ((articleModel.getCategory() != null && articleModel.getCategory().get(0).getName() != null)) {
                        holder.encounter_item.setText(articleModel.getCategory().get(0).getName());
                    }
                    if (articleModel.getImage() != null && !articleModel.getImage().equals("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Picasso.get().load(articleModel.getImage()).placeholder(R.drawable.placeholder).resize(400, 207).into(holder.articleImage);
                        } else {
                            Picasso.get().load(articleModel.getImage()).placeholder(R.drawable.placeholder).resize(300, 155)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.articleImage);
                        }
                    }
                    if (articleModel.getUrl() != null && !articleModel.getUrl().equals("")) {
                        holder.recy_share.setVisibility(View.VISIBLE);
                        holder.recy_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.share(mContext, articleModel.getUrl());
                            }
                        });
                    } else {
                        holder.recy_share.setVisibility(View.GONE);
                    }

                    holder.encounter_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ListModel.setNavListArticleModelList(null);
                            ((HomeActivity) mContext).start_category_page(articleModel.getCategory().get(0).getName(),
                                    Integer.parseInt(articleModel.getCategory().get(0).getTermId()));
                        }
                    });
                    holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ListModel.setNavListArticleModelList(null);
                            ((HomeActivity) mContext).start_category_page(articleModel.getCategory().get(0).getName(),
                                    Integer.parseInt(articleModel.getCategory().get(0).getTermId()));
                        }
                    });
                    final Integer emptyFavTag = R.drawable.empty_fav_large;
                    final Integer likeTag = R.drawable.like_large;
                    if (articleModel.getFavorite()) {
                        holder.recy_like.setImageResource(R.drawable.like_large);
                        holder.recy_like.setTag(likeTag);
                    } else {
                        holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                        holder.recy_like.setTag(emptyFavTag);
                    }
                    holder.recy_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String loginToken = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                            if (loginToken != null && loginToken.length() > 0) {
                                networkAvailable = Utils.isNetworkAvailable(mContext);
                                if (networkAvailable) {
                                    Integer tagNumber = (Integer) holder.recy_like.getTag();
                                    switch (tagNumber != null ? tagNumber : 0) {
                                        case R.drawable.empty_fav_large:
                                            Utils.likeArticle(mContext, articleModel.getId());
                                            holder.recy_like.setImageResource(R.drawable.like_large);
                                            holder.recy_like.setTag(R.drawable.like_large);
                                            break;
                                        case R.drawable.like_large:
                                            Utils.likeArticle(mContext, articleModel.getId());
                                            holder.recy_like.setImageResource(R.drawable.empty_fav_large);
                                            holder.recy_like.setTag(R.drawable.empty_fav_large);
                                            break;
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            }
        }

    }

    /**
     * Written by the like handlers just before it is read; it carries nothing from one tap to the
     * next.
     */
    private boolean networkAvailable;

    /**
     * Returns the position itself as the view type, so every row has its own type, and sets pos as
     * a side effect. onCreateViewHolder relies on the type being a position it can use as an index
     * into dataList.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof ArticleModel) {
            pos = 1;
        } else if (dataList.get(position) instanceof AdModel) {
            pos = 0;
        } else if (dataList.get(position) instanceof String) {
            pos = 2;
        }
        return position;
    }

    /**
     * Classifies the row the same way as getItemViewType but returns pos. An object of none of the
     * three kinds leaves pos at its previous value.
     */
    public int getItemViewTypeStatic(int position) {
        if (dataList.get(position) instanceof ArticleModel) {
            pos = 1;
        } else if (dataList.get(position) instanceof AdModel) {
            pos = 0;
        } else if (dataList.get(position) instanceof String) {
            pos = 2;
        }
        return pos;
    }

    /**
     * Counts ad and loader rows as well as articles.
     */
    @Override
    public int getItemCount() {
        if (dataList != null)
            return dataList.size();
        else
            return 0;
    }


    /**
     * Shortens strings of 97 or more characters so they end at a space near index 95, then appends
     * four dots; shorter or empty strings come back unchanged. It checks one character at a time
     * from index 95 downwards and cuts just after the first space it finds, keeping that space.
     * Example: a space at index 90 makes skipLetters 10 and skipIndex 9, so the result is the
     * first 91 characters plus "....". With no space down to index 0 the cut falls at 1, leaving
     * one character and the dots.
     */
    private String getSafeSubstring(String s) {
        int skipIndex = 4;
        int skipLetters = 5;

        if (s.length() > 0) {
            if (s.length() >= 97) {
                // walk back from about 95 characters until a space is found
                while (!(s.substring(100 - skipLetters, 100 - skipIndex).equals(" "))
                        && (100 - skipLetters > 0)
                        && (100 - skipIndex > 0)) {
                    skipIndex++;
                    skipLetters++;
                }
                try {
                    s = s.substring(0, 100 - skipIndex);
                } catch (Exception e) {
                    s = s.substring(0, 95);
                }
                s = s + "....";
            }
        }
        return s;
    }

}
