/*
 * Shows one full article page per entry of the article list given to the constructor, with its
 * title, author, date, HTML body, image, share, like and audio buttons, previous and next
 * navigation, a random ad banner and a horizontal strip of related posts. onBindViewHolder fills a
 * page and, when online, calls getRelatedArticles, whose Retrofit callback fills that page's
 * related strip. The static mContext must be a HomeActivity that also implements
 * OnFragmentInteractionListener and is a FragmentActivity, because binding casts it to all three.
 * The adapter registers itself on the application event bus so that text-size events reach
 * onSampleEvent, which rebinds every row.
 */
package com.melbedex.shalomtidigs.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.fragments.ArticleFragment;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.fragments.RelatedArticleDetailFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.ArticleDetailsModel;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.PostCommentModel;
import com.melbedex.shalomtidigs.model.RelatedPost;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.CustomGridLayoutManager;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelatedArticleDetailAdapter extends RecyclerView.Adapter<RelatedArticleDetailAdapter.ViewHolder> {

    /**
     * Static, so each new adapter overwrites it for all instances; the ViewHolder constructor and
     * every bind read it.
     */
    public static Activity mContext;
    /**
     * Static flag shared by every row and adapter: the audio button sets it to true when it opens
     * the audio fragment and back to false when it posts the close event.
     */
    public static boolean isPlayingArticleDetail = false;
    /**
     * Holds only the most recent related-posts request, since each online bind replaces it.
     */
    public Call<ArticleDetailsModel> callRelatedArticle;
    public ArticleDetailsModel mRelatedArticleModel;
    public List<RelatedPost> mRelatedPostList = new ArrayList<>();
    /**
     * Reassigned by every ViewHolder constructor, so it refers to the layout manager of the most
     * recently created holder.
     */
    CustomGridLayoutManager relateLayout;
    private List<RelatedPost> mArticleListModelOffline;
    private int mPosition;
    private CustomGridLayoutManager mlLayout;
    private RelatedPost mArticleDetailsModel;
    private PostCommentModel postCommentModel;
    private BottomSheetDialog bottomSheetDialog;
    private boolean networkAvailable;
    /**
     * Article ids as strings, in the same order as mArticleListModelOffline; the navigation code
     * reads only its size.
     */
    private List<String> mIdList;
    private int adIndex;
    /**
     * The holder bound last, which onSampleEvent resizes directly.
     */
    private ViewHolder mHolder;
    /**
     * Handed on to each RelatedArticleDetailFragment that the previous and next buttons create.
     */
    private Fragment fragment_prev;


    /**
     * The id list is rebuilt from articleListModelOffline, so ids 5 and 9 give ["5", "9"].
     * Registering on the event bus is what lets onSampleEvent receive EventBusTextSize posts.
     */
    public RelatedArticleDetailAdapter(Activity context, HomeFragment homeFragment, RelatedPost mArticleDetailsModel, List<String> mIdList, int position, List<RelatedPost> articleListModelOffline, CustomGridLayoutManager lLayout) {
        mContext = context;
        this.fragment_prev = homeFragment;
        this.mArticleDetailsModel = null;
        this.mlLayout = lLayout;
        this.mPosition = position;
        this.mArticleListModelOffline = articleListModelOffline;
        BasicApplication.getEventBus().register(this);
        this.mIdList = new ArrayList<>();
        for (int j = 0; j < mArticleListModelOffline.size(); j++) {
            this.mIdList.add(String.valueOf((mArticleListModelOffline.get(j).getId())));
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates the whole article page layout; attachToRoot is false because
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_article_page, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        mHolder = holder;
        // These casts fail with ClassCastException if the adapter was built with any activity
        // other than HomeActivity.
        final FrameLayout fragment_font = ((HomeActivity) mContext).fragment_font;
        final FrameLayout container = ((HomeActivity) mContext).container;
        ((HomeActivity) mContext).textSize.setVisibility(View.VISIBLE);
        if (mArticleDetailsModel != null) {
            holder.encounterTV.setText(mArticleDetailsModel.getCategory().get(0).getName());
            holder.article_title.setText(mArticleDetailsModel.getTitle());
            holder.article_title_new.setText(mArticleDetailsModel.getTitle());
            if (mArticleDetailsModel.getHide_title() != null) {
                if (mArticleDetailsModel.getHide_title()) {
                    holder.article_title_new.setVisibility(View.VISIBLE);
                    holder.article_title.setVisibility(View.GONE);
                } else {
                    holder.article_title_new.setVisibility(View.GONE);
                    holder.article_title.setVisibility(View.VISIBLE);
                }
            } else {
                holder.article_title_new.setVisibility(View.GONE);
                holder.article_title.setVisibility(View.VISIBLE);
            }
            holder.article_tiding_name.setText(mArticleDetailsModel.getAuthor());
            if (mArticleDetailsModel.getContent() != null) {
                String htmlText = mArticleDetailsModel.getContent();
                htmlText = htmlText.replaceAll("&nbsp;", "");
                // "&nbsp;" is removed outright rather than turned into a space. Raw newlines
                // become <br>, because HTML parsing would otherwise collapse them. Example:
                // "a&nbsp;b\nc" becomes "ab<br>c".
                htmlText = htmlText.replaceAll("\n", "<br>");

                holder.articleDescription.setText(fromHtml(htmlText));
            }
            holder.article_tiding_date.setText(mArticleDetailsModel.getDate());
            if (mArticleDetailsModel.getImage() != null && !mArticleDetailsModel.getImage().equals("")) {
                Picasso.get().load(mArticleDetailsModel.getImage()).into(holder.articleImage);
            }
        } else if (mArticleListModelOffline != null) {
            // While the font panel is showing, the container behind it does not take clicks; once
            // the panel is hidden it takes clicks again.
            if (fragment_font.getVisibility() == View.VISIBLE) {
                container.setClickable(false);
            } else {
                container.setClickable(true);
            }
            // Touching the article body closes the font panel; returning false leaves the touch to
            // the TextView for scrolling and selection.
            holder.articleDescription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (fragment_font.getVisibility() == View.VISIBLE)
                        fragment_font.setVisibility(View.GONE);
                    return false;
                }
            });
            // The body size comes from the "txtSize" preference and defaults to 14, in sp units,
            // because setTextSize(float) uses sp.
            int fontSize = SharedPrefsUtils.getIntegerPreference(mContext, "txtSize", 14);


            if (holder.articleDescription != null) {
                holder.articleDescription.setTextSize(fontSize);
            }

            // Each font is loaded from assets again on every bind; titles use Medium, the related
            // header uses SemiBold, and the other texts use Regular.
            holder.article_title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
            holder.article_title_new.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
            holder.encounterTV.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.article_tiding_name.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.article_tiding_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.post_comment.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.articleDescription.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.txtRelated.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-SemiBold.ttf"));
            holder.txtRelated.setVisibility(View.VISIBLE);
            holder.txtRelated.setFocusableInTouchMode(true);
            // The comment field is always hidden on these pages, while the related-posts header is
            // shown and can take focus.
            holder.post_comment.setVisibility(View.GONE);

            // getId() must not be null here, because toString() is called on it.
            String article_id = mArticleListModelOffline.get(position).getId().toString();
            if (Utils.isNetworkAvailable(mContext)) {
                // mRelatedPostList holds the last fetch's posts. A new empty one is set and the old
                // adapter detached before each fetch, so a row never shows another article's
                // related posts while the request is pending.
                mRelatedPostList = new ArrayList<>();
                holder.relatedRecyclerView.setAdapter(null);
                getRelatedArticles(article_id, holder, position, Constants.appLanguage);
            } else {
                // Offline, the row reuses whatever the last successful fetch left in
                // mRelatedPostList. If nothing was fetched yet, that list is empty.
                ArticleRelatedAdapter mArticleRelatedAdapter = new ArticleRelatedAdapter(mContext, new ArticleFragment(), mRelatedPostList, holder.next_article, position, holder.relatedRecyclerView, mlLayout);
                holder.relatedRecyclerView.setAdapter(mArticleRelatedAdapter);
                holder.noDataTxt.setVisibility(View.GONE);
                holder.mLinearLayoutProgress.setVisibility(View.GONE);
                holder.relatedRecyclerView.setVisibility(View.VISIBLE);
            }


            // The arrow backgrounds match the click guards below; for a list of 3 articles,
            // position 0 shows a disabled previous arrow and position 2 a disabled next arrow.
            if (position > 0) {
                holder.prev_article.setBackgroundResource(R.drawable.article_previous_article_bg);

            } else {
                holder.prev_article.setBackgroundResource(R.drawable.article_previous_article_bg_disabled);

            }
            if (position < mIdList.size() - 1) {
                holder.next_article.setBackgroundResource(R.drawable.article_next_article_bg);
            } else {
                holder.next_article.setBackgroundResource(R.drawable.article_next_article_bg_disabled);

            }

            // Opens a new detail fragment for the article at position - 1 through the activity;
            // the last argument is false here and true for the next button.
            holder.prev_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position > 0) {
                        ((OnFragmentInteractionListener) mContext).changNextPageRelatedAnimation(RelatedArticleDetailFragment.newInstance(fragment_prev, mArticleListModelOffline, position - 1
                                , mArticleListModelOffline.get(position - 1).getId()), false, false);

                    }
                }
            });

            holder.next_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same bound as the next arrow's background, so a click on the last page does
                    // nothing.
                    if (position < mIdList.size() - 1) {
                        ((OnFragmentInteractionListener) mContext).changNextPageRelatedAnimation(RelatedArticleDetailFragment.newInstance(fragment_prev, mArticleListModelOffline, position + 1
                                , mArticleListModelOffline.get(position + 1).getId()), false, true);

                    }
                }
            });
            // The share button appears only for a non-empty URL and shares that URL through
            // Utils.share.
            if (mArticleListModelOffline.get(position).getUrl() != null && !mArticleListModelOffline.get(position).getUrl().equals("")) {
                holder.article_detail_share.setVisibility(View.VISIBLE);
                holder.article_detail_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.share(mContext, mArticleListModelOffline.get(position).getUrl());
                    }
                });
            } else {
                holder.article_detail_share.setVisibility(View.GONE);
            }


            // The drawable id is also stored as the view tag, so the click handler can read the
            // current state from the view instead of from the model.
            if (mArticleListModelOffline.get(position).getFavorite()) {
                holder.article_like.setImageResource(R.drawable.like_large);
                holder.article_like.setTag(R.drawable.like_large);
            } else {
                holder.article_like.setImageResource(R.drawable.empty_fav_large);
                holder.article_like.setTag(R.drawable.empty_fav_large);

            }

            // Liking requires a non-empty "token" preference; without one a toast asks the user to
            // log in, and with no network the click does nothing.
            holder.article_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                    if (token != null && token.length() > 0) {
                        networkAvailable = Utils.isNetworkAvailable(mContext);
                        if (networkAvailable) {
                            // A missing tag maps to 0, which matches neither case, so nothing
                            // happens. Both cases send the same Utils.likeArticle call with the
                            // article id, and only the icon and tag they set differ.
                            Integer tag = (Integer) holder.article_like.getTag();
                            switch (tag != null ? tag : 0) {
                                case R.drawable.empty_fav_large:
                                    Utils.likeArticle(mContext, String.valueOf(mArticleListModelOffline.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.like_large);
                                    holder.article_like.setTag(R.drawable.like_large);
                                    break;
                                case R.drawable.like_large:
                                    Utils.likeArticle(mContext, String.valueOf(mArticleListModelOffline.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.empty_fav_large);
                                    holder.article_like.setTag(R.drawable.empty_fav_large);
                                    break;
                            }
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }

                }
            });


            // Hidden first, so the audio button is visible only for articles with a non-empty
            // audio value.
            holder.fab_audio.setVisibility(View.GONE);


            if (mArticleListModelOffline.get(position).getAudio() != null && !mArticleListModelOffline.get(position).getAudio().equals("")) {
                holder.fab_audio.setVisibility(View.VISIBLE);
                holder.fab_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works as a toggle: a second press posts EventClose("close") on the bus
                        // for the audio player's subscribers, and a first press, when online,
                        // brings the audio frame to the front and replaces its content with a new
                        // FragmentAudio for this article.
                        if (isPlayingArticleDetail) {
                            isPlayingArticleDetail = false;
                            BasicApplication.getEventBus().post(new EventClose("close"));
                        } else {
                            networkAvailable = Utils.isNetworkAvailable(mContext);
                            if (networkAvailable) {
                                isPlayingArticleDetail = true;
                                final FrameLayout fragment_audio = ((HomeActivity) mContext).fragment_audio;
                                fragment_audio.bringToFront();
                                fragment_audio.setVisibility(View.VISIBLE);


                                FragmentAudio fragmentAudio = FragmentAudio.newInstance(mArticleListModelOffline.get(position).getTitle(), mArticleListModelOffline.get(position).getImage(), mArticleListModelOffline.get(position).getAudio(), isPlayingArticleDetail);
                                FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_audio, fragmentAudio);
                                fragmentTransaction.commit();

                            }

                        }
                    }
                });
            } else {
                holder.fab_audio.setVisibility(View.GONE);
            }


            // Besides a non-null category list this needs at least one entry, because get(0)
            // throws on an empty list.
            if (mArticleListModelOffline.get(position).getCategory() != null && mArticleListModelOffline.get(position).getCategory().get(0).getName() != null) {
                holder.encounterTV.setText(mArticleListModelOffline.get(position).getCategory().get(0).getName());
            }
            if (mArticleListModelOffline.get(position).getTitle() != null) {
                holder.article_title.setText(mArticleListModelOffline.get(position).getTitle());
                holder.article_title_new.setText(mArticleListModelOffline.get(position).getTitle());
            }

            // A hide_title of true shows article_title_new and hides article_title; false or null
            // does the opposite. Both views hold the same title text.
            if (mArticleListModelOffline.get(position).getHide_title() != null) {
                if (mArticleListModelOffline.get(position).getHide_title()) {
                    holder.article_title_new.setVisibility(View.VISIBLE);
                    holder.article_title.setVisibility(View.GONE);
                } else {
                    holder.article_title_new.setVisibility(View.GONE);
                    holder.article_title.setVisibility(View.VISIBLE);
                }
            } else {
                holder.article_title_new.setVisibility(View.GONE);
                holder.article_title.setVisibility(View.VISIBLE);
            }
            if (mArticleListModelOffline.get(position).getAuthor() != null) {
                holder.article_tiding_name.setText(mArticleListModelOffline.get(position).getAuthor());
            }
            if (mArticleListModelOffline.get(position).getContent() != null) {
                String htmlText = mArticleListModelOffline.get(position).getContent();
                htmlText = htmlText.replaceAll("&nbsp;", "");
                htmlText = htmlText.replaceAll("\n", "<br>");

                holder.articleDescription.setText(fromHtml(htmlText));
            }
            if (mArticleListModelOffline.get(position).getDate() != null) {
                holder.article_tiding_date.setText(mArticleListModelOffline.get(position).getDate());
            }
            if (mArticleListModelOffline.get(position).getImage() != null && !mArticleListModelOffline.get(position).getImage().equals("")) {
                // The image is resized to 600 by 311 pixels, and the placeholder shows until it
                // loads.
                Picasso.get().load(mArticleListModelOffline.get(position).getImage()).resize(600, 311).placeholder(R.drawable.placeholder).into(holder.articleImage);
            }

            // Show a randomly chosen ad banner; its index is kept for the click handler
            if(ListModel.getUrlModels() != null) {
                try {
                    Random r = new Random();
                    if (ListModel.getUrlModels() != null) {
                        // If the ad list is empty, nextInt(0) throws IllegalArgumentException, and
                        // the catch below hides the banner. The chosen index goes into the shared
                        // field adIndex, and the click handler keeps this bind's pick.
                        adIndex = r.nextInt(ListModel.getUrlModels().size());
                        Picasso.get().load(ListModel.getUrlModels().get(adIndex).getImage()).into(holder.adView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.adView.setVisibility(View.GONE);
                }
            }else{
                // With no ad list the banner is hidden, and its click listener below is still
                // attached.
                holder.adView.setVisibility(View.GONE);
            }

            // The index this bind picked, for the ad this row shows.
            final int shownAdIndex = adIndex;
            holder.adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the ad list again at click time, using the index this bind picked.
                    if (ListModel.getUrlModels().get(shownAdIndex).getLink() != null) {
                        try {
                            // Opens the ad link in whatever activity handles ACTION_VIEW for it; a
                            // failure such as no matching activity is only printed.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ListModel.getUrlModels().get(shownAdIndex).getLink()));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
        // Any touch on the page re-enables scrolling on the outer layout manager mlLayout, which
        // ArticleRelatedAdapter also receives; returning false lets the touch continue to child
        // views.
        holder.linear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mlLayout.setScrollEnabled(true);

                return false;
            }
        });

    }


    /**
     * Sends an asynchronous Retrofit request for the related posts of one article in the given
     * language. Retrofit on Android delivers the callbacks on the main thread, so they update the
     * captured holder's views directly.
     */
    private void getRelatedArticles(String article_id, final ViewHolder holder, final int position, String language) {
        holder.noDataTxt.setVisibility(View.GONE);


        System.out.println("ARTICLE ID FOR RELATED>>>>> : " + article_id);
        // A new APIInterface is created from APIClient.shalomTidings() on every call, and the Call
        // is kept in callRelatedArticle.
        callRelatedArticle = APIClient.shalomTidings().create(APIInterface.class).getRelatedArticles(article_id, language);
        callRelatedArticle.enqueue(new Callback<ArticleDetailsModel>() {
            @Override
            public void onResponse(Call<ArticleDetailsModel> call, Response<ArticleDetailsModel> response) {
                mRelatedArticleModel = response.body();
                if (mRelatedArticleModel != null) {
                    // Each response gets its own list, so a row bound earlier keeps its posts.
                    // getRelatedPost() must not return null here, since the copy needs a collection.
                    mRelatedPostList = new ArrayList<>(mRelatedArticleModel.getRelatedPost());
                    if (mRelatedPostList != null && mRelatedPostList.size() > 0) {

                        ArticleRelatedAdapter mArticleRelatedAdapter = new ArticleRelatedAdapter(mContext, new ArticleFragment(), mRelatedPostList, holder.next_article, position, holder.relatedRecyclerView, mlLayout);
                        holder.relatedRecyclerView.setAdapter(mArticleRelatedAdapter);
                        holder.noDataTxt.setVisibility(View.GONE);
                        holder.mLinearLayoutProgress.setVisibility(View.GONE);
                        holder.relatedRecyclerView.setVisibility(View.VISIBLE);

                    } else {
                        // An empty related list shows the no-data text in place of the strip.
                        holder.noDataTxt.setVisibility(View.VISIBLE);
                        holder.relatedRecyclerView.setVisibility(View.GONE);
                        holder.mLinearLayoutProgress.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void onFailure(Call<ArticleDetailsModel> call, Throwable t) {
                // On failure only the progress layout is hidden; the related strip and the no-data
                // text keep the state they had.
                t.printStackTrace();
                t.getMessage();
                holder.mLinearLayoutProgress.setVisibility(View.GONE);
            }
        });
    }


    /**
     * On API 24 and later the two-argument form is used with FROM_HTML_MODE_LEGACY, which keeps
     * the older parsing behaviour; older versions fall back to the deprecated one-argument form,
     * whose warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }


    /**
     * Otto calls this for each posted EventBusTextSize. The last bound holder is resized at once,
     * but notifyDataSetChanged then rebinds every row, and each rebind reads its size from the
     * "txtSize" preference rather than from the event.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize event) {

        mHolder.articleDescription.setTextSize(event.getTextSize());
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {

        // One page per article in the list passed to the constructor.
        return mArticleListModelOffline.size();
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, and visibility changes made for one article never carry over to another.
        return position;
    }


    /**
     * Non-static, so it can read mContext and write the outer relateLayout field; each holder gets
     * its own horizontal CustomGridLayoutManager for the related-posts strip.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLinearLayoutProgress;
        private TextView noDataTxt;
        public TextView encounterTV, article_title, article_title_new, article_tiding_name, article_tiding_date, txtRelated, post_comment, articleDescription;
        public FloatingActionButton fab_audio;
        RecyclerView relatedRecyclerView;
        ImageView article_like, articleImage, article_detail_share,adView;
        LinearLayout prev_article, next_article, categoryButton, linear;

        ViewHolder(View itemView) {
            super(itemView);
            noDataTxt = (TextView) itemView.findViewById(R.id.noDataTxt);
            encounterTV = (TextView) itemView.findViewById(R.id.encounterTV);
            txtRelated = (TextView) itemView.findViewById(R.id.txtRelated);
            article_title = (TextView) itemView.findViewById(R.id.article_title);
            article_title_new = (TextView) itemView.findViewById(R.id.article_title_new);
            article_tiding_name = (TextView) itemView.findViewById(R.id.article_tiding_name);
            article_tiding_date = (TextView) itemView.findViewById(R.id.article_tiding_date);
            post_comment = (TextView) itemView.findViewById(R.id.post_comment);
            articleDescription = (TextView) itemView.findViewById(R.id.articleDescription);
            article_like = (ImageView) itemView.findViewById(R.id.article_like);
            articleImage = (ImageView) itemView.findViewById(R.id.articleImage);
            article_detail_share = (ImageView) itemView.findViewById(R.id.article_detail_share);
            prev_article = (LinearLayout) itemView.findViewById(R.id.prev_article);
            next_article = (LinearLayout) itemView.findViewById(R.id.next_article);
            categoryButton = (LinearLayout) itemView.findViewById(R.id.categoryButton);
            fab_audio = (FloatingActionButton) itemView.findViewById(R.id.fab_audio);
            adView = (ImageView) itemView.findViewById(R.id.adView);
            relatedRecyclerView = (RecyclerView) itemView.findViewById(R.id.relatedRecyclerView);
            // Tells RecyclerView that the strip's own size does not change with its adapter's
            // contents, so item changes don't remeasure it.
            relatedRecyclerView.setHasFixedSize(true);
            relateLayout = new CustomGridLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            relatedRecyclerView.setLayoutManager(relateLayout);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            mLinearLayoutProgress = (LinearLayout) itemView.findViewById(R.id.linearLayoutProgress);


        }
    }

}
