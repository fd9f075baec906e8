/*
 * Shows full article pages in a RecyclerView, one page per row, working in one of two modes chosen
 * by the constructor. In detail mode the single mArticleDetailsModel fills the text and image of
 * each bound page. In list mode each row binds the article at its position in
 * mArticleListModelOffline, and wires previous/next paging, share, category, comment, like, audio,
 * an ad and related posts. mIdList runs parallel to that list, so one index names the same article
 * in both, and prev/next hand both lists on to a new ArticleFragment. State is shared through
 * static fields: mContext must be a HomeActivity that also implements
 * OnFragmentInteractionListener. mHolder and isPlayingArticleDetail are shared the same way, and
 * the text size comes from the "txtSize" preference and from EventBusTextSize events.
 */
package com.melbedex.shalomtidigs.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.fragments.ArticleFragment;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.AdUrlModel;
import com.melbedex.shalomtidigs.model.ArticleDetailsCategoryModel;
import com.melbedex.shalomtidigs.model.ArticleDetailsModel;
import com.melbedex.shalomtidigs.model.ArticleListCategoryModel;
import com.melbedex.shalomtidigs.model.ArticleModel;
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

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("All")
public class ArticleDetailAdapter extends RecyclerView.Adapter<ArticleDetailAdapter.ViewHolder> {
    /**
     * Static, so every instance shares it; each bind overwrites it, leaving the holder bound most
     * recently, which onSampleEvent resizes.
     */
    private static ViewHolder mHolder;
    private Fragment fragment_prev;
    /**
     * Exactly one of these two models is non-null: the first constructor sets this one and nulls
     * the list model, the second does the reverse. onBindViewHolder picks its mode by testing this
     * field.
     */
    private ArticleDetailsModel mArticleDetailsModel;
    private ArticleModel mArticleListModel;
    /**
     * Backing list for list mode; its size is the item count in both modes, and each row reads the
     * entry at its own position. The constructor stores the caller's reference, so add() changes
     * the caller's list too.
     */
    private List<ArticleModel> mArticleListModelOffline;
    /**
     * Article ids kept parallel to mArticleListModelOffline; add() appends to both so index i
     * names the same article. Prev/next bounds and targets are taken from this list.
     */
    private List<String> mIdList;
    private int mPosition;
    /**
     * Body of the latest related-posts response. It is one field for the whole adapter, so each
     * response overwrites it; the callback reads its list into a local at once.
     */
    private ArticleDetailsModel mRelatedArticleModel;
    private PostCommentModel postCommentModel;
    /**
     * Rechecked at each click that needs the network, so it reflects the state at click time, not
     * bind time.
     */
    private boolean networkAvailable;
    /**
     * Static, set by every constructor, so all instances and ViewHolder use the activity of the
     * adapter built last. Binding casts it to HomeActivity, FragmentActivity and
     * OnFragmentInteractionListener, so it must be all three.
     */
    public static Activity mContext;
    /**
     * The comment sheet built by the latest comment click; a valid submission dismisses it.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Number of pages loaded so far, passed on by prev/next to ArticleFragment.newInstance. addAll
     * adds one for each page appended.
     */
    private int mPageCount;
    /**
     * Passed on unchanged to ArticleFragment.newInstance when paging.
     */
    private String mParam1;
    /**
     * Layout manager of the outer list, set only by the list-mode constructor. Touching a page's
     * linear layout re-enables its scrolling, and it is handed to each ArticleRelatedAdapter.
     */
    private CustomGridLayoutManager mlLayout;
    /**
     * Index into ListModel.getUrlModels() of the ad chosen at the latest bind.
     */
    private int adIndex;
    /**
     * Static audio toggle shared by all pages: set when the FAB opens the audio fragment, cleared
     * when a second press posts EventClose. Because it is static, a press on any page after
     * playback started closes it.
     */
    public static boolean isPlayingArticleDetail;

    /**
     * Detail-mode constructor. It does not register with the event bus, so text size events never
     * reach this instance. mlLayout and mParam1 stay null and mPageCount stays 0.
     */
    public ArticleDetailAdapter(Activity mContext, Fragment fragment, ArticleDetailsModel articleModel, List<String> idList, int activePosition,
                                List<ArticleModel> mArticleListModelOffline, ShimmerRecyclerView shimerRecyclerView) {
        ArticleDetailAdapter.mContext = mContext;
        fragment_prev = fragment;
        mArticleDetailsModel = articleModel;
        mArticleListModel = null;
        mIdList = idList;
        mPosition = activePosition;
        this.mArticleListModelOffline = mArticleListModelOffline;
    }

    /**
     * List-mode constructor; registering with the Otto bus is what lets onSampleEvent receive
     * EventBusTextSize posts.
     */
    public ArticleDetailAdapter(Activity mContext, HomeFragment homeFragment, ArticleModel articleListModel, List<String> idList, int mPosition,
            List<ArticleModel> mArticleListModelOffline, CustomGridLayoutManager mlLayout, String mParam1, int mPageCount) {
        ArticleDetailAdapter.mContext = mContext;
        fragment_prev = homeFragment;
        mArticleListModel = articleListModel;
        this.mlLayout = mlLayout;
        this.mParam1 = mParam1;
        this.mPageCount = mPageCount;
        mArticleDetailsModel = null;
        mIdList = idList;
        this.mPosition = mPosition;
        this.mArticleListModelOffline = mArticleListModelOffline;
        BasicApplication.getEventBus().register(this);
    }

    /**
     * Appends one loaded page. Example: 10 items after 2 pages, addAll of 10 more leaves
     * mPageCount 3 and both lists at 20 entries.
     */
    public void addAll(List<ArticleModel> postItems) {
        // A page more is loaded, so prev/next hand on the last page loaded, not the first.
        mPageCount++;
        int size = postItems.size();
        for (int i = 0; i < size; i++) {
            add(postItems.get(i));
        }
    }

    /**
     * Appends to both parallel lists, so they stay aligned. Example: with 10 items the new one
     * lands at index 10 and notifyItemInserted(10) is sent. notifyDataSetChanged then rebinds
     * every row.
     */
    public void add(ArticleModel item) {
        mArticleListModelOffline.add(item);
        mIdList.add(item.getId());
        notifyItemInserted(mArticleListModelOffline.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Sends the same notifications as add() without touching the data, for when the shared list
     * was already changed by its owner.
     */
    public void refresh() {
        notifyItemInserted(mArticleListModelOffline.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public ArticleDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the layout params come from parent
        // but RecyclerView does the attaching.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_article_page, parent, false);
        return new ArticleDetailAdapter.ViewHolder(v);
    }

    // Involves populating data into the item through holder
    @SuppressLint({"SimpleDateFormat", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(final ArticleDetailAdapter.ViewHolder holder, final int position) {

        mHolder = holder;
        // HomeActivity's public font panel and content container; the touch rules below show and
        // hide the panel.
        final FrameLayout fragment_font = ((HomeActivity) mContext).fragment_font;
        final FrameLayout container = ((HomeActivity) mContext).container;

        ((HomeActivity) mContext).textSize.setVisibility(View.VISIBLE);

        // Detail mode sets only text and the image, with no listeners. It reads the first category
        // unchecked, so an empty category list throws here.
        if (mArticleDetailsModel != null) {
            holder.encounterTV.setText(mArticleDetailsModel.getCategory().get(0).getName());
            holder.article_title.setText(mArticleDetailsModel.getTitle());
            holder.article_title_new.setText(mArticleDetailsModel.getTitle());
            holder.article_tiding_name.setText(mArticleDetailsModel.getAuthor());

            String data = mArticleDetailsModel.getContent();
            // <strong> tags become <b> before Html parsing; the rest of the markup is passed
            // through as it is.
            data = data.replaceAll("<strong>", "<b>")
                    .replaceAll("</strong>", "</b>");
            holder.articleDescription.setText(fromHtml(data));
            holder.article_tiding_date.setText(mArticleDetailsModel.getDate());

            // With a null or empty image URL nothing is loaded, and articleImage keeps what it
            // already showed.
            if (mArticleDetailsModel.getImage() != null && !mArticleDetailsModel.getImage().equals("")) {
                Picasso.get().load(mArticleDetailsModel.getImage()).into(holder.articleImage);
            }

            // hide_title true shows article_title_new and hides article_title; false or null shows
            // article_title instead.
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

        } else {
            // List mode; nothing is bound when the list is null.
            if (mArticleListModelOffline != null) {
                // The container is clickable only while the font panel is hidden.
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    container.setClickable(false);
                } else {
                    container.setClickable(true);
                }

                // Any touch on the description hides the font panel. Returning false lets the
                // TextView still handle the touch itself.
                holder.articleDescription.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (fragment_font.getVisibility() == View.VISIBLE) {
                            fragment_font.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

                // The stored size defaults to 14; TextView.setTextSize(float) reads it in sp.
                int size = SharedPrefsUtils.getIntegerPreference(mContext, "txtSize", 14);
                if (holder.articleDescription != null) {
                    holder.articleDescription.setTextSize(size);
                }

                // Typefaces are loaded from assets again on every bind.
                holder.article_title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
                holder.article_title_new.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
                holder.encounterTV.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
                holder.article_tiding_name.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
                holder.article_tiding_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
                holder.post_comment.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
                holder.articleDescription.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
                holder.txtRelated.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-SemiBold.ttf"));

                // The comment button is hidden in this mode, while its click listener below is
                // still attached.
                holder.txtRelated.setVisibility(View.VISIBLE);
                holder.txtRelated.setFocusableInTouchMode(true);
                holder.post_comment.setVisibility(View.GONE);

                // The prev background shows as disabled only at position 0. The next one is
                // disabled at the last index of mIdList; with 5 ids, position 4 fails 4 < 4 and
                // gets the disabled background.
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

                // This listener runs for every MotionEvent it receives and returns true to consume
                // each one. The page change is issued once, on release, when the bounds check
                // passes.
                holder.prev_article.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On release, with a previous id present, a new ArticleFragment opens at
                        // position - 1 with both lists, mParam1 and mPageCount. The third
                        // changePage argument is false here and true for next.
                        if (event.getAction() == MotionEvent.ACTION_UP && position > 0) {
                            ((OnFragmentInteractionListener) mContext).changePage(ArticleFragment.newInstance(new HomeFragment(), String.valueOf(mIdList.get(position - 1)), mIdList, position - 1, mArticleListModelOffline, mParam1, mPageCount), false, false);
                        }
                        return true;
                    }
                });

                holder.next_article.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Mirror of prev: only on release and only when position + 1 is still
                        // inside mIdList.
                        if (event.getAction() == MotionEvent.ACTION_UP && position < mIdList.size() - 1) {
                            ((OnFragmentInteractionListener) mContext).changePage(ArticleFragment.newInstance(new HomeFragment(), String.valueOf(mIdList.get(position + 1)), mIdList, position + 1, mArticleListModelOffline, mParam1, mPageCount), false, true);
                        }
                        return true;
                    }
                });

                // Share is shown only with a non-empty URL; the click reads the URL again from the
                // list at that time.
                if (mArticleListModelOffline.get(position).getUrl() != null && !mArticleListModelOffline.get(position).getUrl().equals("")) {
                    holder.article_detail_share.setVisibility(View.VISIBLE);
                    holder.article_detail_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.share(mContext, mArticleListModelOffline.get(position).getUrl());
                        }
                    });
                } else {
                    holder.article_detail_share.setVisibility(View.GONE);
                }

                // Clears the stored navigation list, then opens the category page for the
                // article's first category. Integer.parseInt throws NumberFormatException if its
                // term id is not numeric.
                holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ListModel.setNavListArticleModelList(null);
                        ((HomeActivity) mContext).start_category_page(mArticleListModelOffline.get(position).getCategory().get(0).getName(), Integer.parseInt(mArticleListModelOffline.get(position).getCategory().get(0).getTermId()));
                    }
                });

                holder.post_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offline, the click does nothing and shows no message.
                        networkAvailable = Utils.isNetworkAvailable(mContext);
                        if (networkAvailable) {

                            // An empty token, the default when none is stored, is treated as
                            // logged out and leads to the login toast.
                            String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

                            if (!token.equals("")) {

                                // A new sheet is built on each click, and its layout is inflated
                                // with no parent.
                                bottomSheetDialog = new BottomSheetDialog(mContext);
                                View sheetView = mContext.getLayoutInflater().inflate(R.layout.fragment_post_comment, null);

                                Button post_comment = sheetView.findViewById(R.id.post_submit);
                                TextView errorText = sheetView.findViewById(R.id.errorText);
                                EditText write_comment = sheetView.findViewById(R.id.write_comment);

                                write_comment.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // The error hides as soon as any text is typed; validation
                                        // shows it again on an empty submit.
                                        if (s.length() > 0) {
                                            errorText.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                post_comment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // With text present, the trimmed text is posted with the
                                        // article id and the token, and the sheet is dismissed.
                                        // With empty text the sheet stays open and errorText is
                                        // shown.
                                        if (validation(write_comment, errorText)) {

                                            Utils.postCommentWebService(mContext, write_comment.getText().toString().trim(), mArticleListModelOffline.get(position).getId(), token);

                                            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                                                bottomSheetDialog.dismiss();
                                            }
                                        }

                                    }
                                });

                                bottomSheetDialog.setContentView(sheetView);
                                bottomSheetDialog.show();

                            } else {

                                // The login prompt uses StyleableToast from JELLY_BEAN on, and a
                                // plain Toast with the same text below it.
                                StyleableToast styleableToast = new StyleableToast
                                        .Builder(mContext)
                                        .duration(Toast.LENGTH_SHORT)
                                        .text(mContext.getString(R.string.label_please_login_to_comment))
                                        .textColor(Color.parseColor("#FFFFFF"))
                                        .strokeWidth(2)
                                        .typeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Myriadproregular.ttf"))
                                        .backgroundColor(Color.parseColor("#ca2027"))
                                        .build();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    styleableToast.show();
                                } else {
                                    Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_comment), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

                // The tag holds the drawable id that represents the current like state, and the
                // click handler switches on it. Image and tag are set in both cases, so a rebind
                // shows the model's state.
                if (mArticleListModelOffline.get(position).getFavorite()) {
                    holder.article_like.setImageResource(R.drawable.like_large);
                    holder.article_like.setTag(R.drawable.like_large);
                } else {
                    holder.article_like.setImageResource(R.drawable.empty_fav_large);
                    holder.article_like.setTag(R.drawable.empty_fav_large);
                }

                holder.article_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

                        // Likes need a non-empty token and a network connection. Offline, the
                        // click does nothing; without a token, a toast asks the user to log in.
                        if (token != null && token.length() > 0) {

                            networkAvailable = Utils.isNetworkAvailable(mContext);
                            if (networkAvailable) {
                                // A missing tag maps to 0, which matches neither case, so the
                                // click does nothing. Both cases send the same likeArticle call;
                                // only the icon and tag flip.
                                Integer tag = (Integer) holder.article_like.getTag();
                                switch (tag != null ? tag : 0) {

                                    case R.drawable.empty_fav_large:
                                        Utils.likeArticle(mContext, mArticleListModelOffline.get(position).getId());
                                        holder.article_like.setImageResource(R.drawable.like_large);
                                        holder.article_like.setTag(R.drawable.like_large);
                                        break;

                                    case R.drawable.like_large:
                                        Utils.likeArticle(mContext, mArticleListModelOffline.get(position).getId());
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

                // The audio FAB appears only for a non-empty audio URL. A press while playing
                // clears the flag and posts EventClose("close"). Otherwise, when online, it sets
                // the flag, raises the audio container and replaces its fragment with one built
                // from title, image and audio URL.
                if (mArticleListModelOffline.get(position).getAudio() != null && !mArticleListModelOffline.get(position).getAudio().equals("")) {
                    holder.fab_audio.setVisibility(View.VISIBLE);
                    holder.fab_audio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isPlayingArticleDetail) {
                                isPlayingArticleDetail = false;
                                BasicApplication.getEventBus().post(new EventClose("close"));
                            } else {
                                networkAvailable = Utils.isNetworkAvailable(mContext);
                                if (networkAvailable) {
                                    isPlayingArticleDetail = true;
                                    FrameLayout fragment_audio = ((HomeActivity) mContext).fragment_audio;
                                    fragment_audio.bringToFront();
                                    fragment_audio.setVisibility(View.VISIBLE);
                                    FragmentAudio fragmentAudio = FragmentAudio.newInstance(mArticleListModelOffline.get(position).getTitle(), mArticleListModelOffline.get(position).getImage(), mArticleListModelOffline.get(position).getAudio(), isPlayingArticleDetail);
                                    FragmentTransaction transaction = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.fragment_audio, fragmentAudio);
                                    transaction.commit();
                                }
                            }
                        }
                    });
                } else {
                    holder.fab_audio.setVisibility(View.GONE);
                }

                // The name is set only when both the category list and the first name are present;
                // an empty list still throws at get(0).
                if (mArticleListModelOffline.get(position).getCategory() != null) {
                    if (mArticleListModelOffline.get(position).getCategory().get(0).getName() != null) {
                        holder.encounterTV.setText(mArticleListModelOffline.get(position).getCategory().get(0).getName());
                    }
                }

                // Each field below is set only when non-null; a null field leaves the view's
                // existing text.
                if (mArticleListModelOffline.get(position).getTitle() != null) {
                    holder.article_title.setText(mArticleListModelOffline.get(position).getTitle());
                    holder.article_title_new.setText(mArticleListModelOffline.get(position).getTitle());
                }

                if (mArticleListModelOffline.get(position).getAuthor() != null) {
                    holder.article_tiding_name.setText(mArticleListModelOffline.get(position).getAuthor());
                }

                if (mArticleListModelOffline.get(position).getContent() != null) {
                    String data = mArticleListModelOffline.get(position).getContent();
                    // &nbsp; entities are removed and raw newlines become <br>, because Html
                    // parsing would otherwise not keep them as line breaks.
                    data = data.replaceAll("&nbsp;", "")
                            .replaceAll("\n", "<br>");

                    holder.articleDescription.setText(fromHtml(data));
                }

                if (mArticleListModelOffline.get(position).getDate() != null) {
                    holder.article_tiding_date.setText(mArticleListModelOffline.get(position).getDate());
                }

                if (mArticleListModelOffline.get(position).getImage() != null && !mArticleListModelOffline.get(position).getImage().equals("")) {
                    // Images are resized to 600 by 311 and show the placeholder until Picasso
                    // finishes.
                    Picasso.get().load(mArticleListModelOffline.get(position).getImage()).resize(600, 311).placeholder(R.drawable.placeholder).into(holder.articleImage);
                }

                // With no ad models the ad view is hidden. In the shown code nothing sets it
                // visible again.
                if (ListModel.getUrlModels() != null && ListModel.getUrlModels().size() > 0) {
                    try {
                        // A random ad is picked on every bind. adIndex is one field for the whole
                        // adapter, so the click handler below keeps this bind's pick.
                        adIndex = new Random().nextInt(ListModel.getUrlModels().size());
                        // If loading the chosen ad fails, for example on a bad URL, the exception
                        // is printed and the ad view hidden.
                        Picasso.get().load(ListModel.getUrlModels().get(adIndex).getImage()).into(holder.adView);
                    } catch (Exception e) {
                        e.printStackTrace();

                        holder.adView.setVisibility(View.GONE);
                    }
                } else {
                    holder.adView.setVisibility(View.GONE);
                }

                // The index this bind picked, for the ad this row shows.
                final int shownAdIndex = adIndex;
                holder.adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ad list is read again at click time. A null link does nothing, and a
                        // failed start, such as no app to handle the URI, is caught and printed.
                        if (ListModel.getUrlModels().get(shownAdIndex).getLink() != null) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ListModel.getUrlModels().get(shownAdIndex).getLink()));
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Id of this row's article, used to fetch its related posts.
                final String id = mArticleListModelOffline.get(position).getId();

                // Related posts are fetched for each page while online. Each response keeps its
                // posts in its own list.
                holder.relatedRecyclerView.setAdapter(null);
                // Offline, the list stays empty and no request is sent. The progress and no-data
                // views keep their layout state.
                if (Utils.isNetworkAvailable(mContext)) {
                    getRelatedArticles(id, holder, position, Constants.appLanguage);
                }

                // Any touch on the page body turns outer-list scrolling back on. Returning false
                // lets the touch go on to the child views.
                holder.linear.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mlLayout.setScrollEnabled(true);
                        return false;
                    }
                });

                // Same hide_title rule as in detail mode, applied to this row's article.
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
            }
        }

    }

    /**
     * Shows only the progress view, then sends an async request for the article's related posts in
     * the given language. Retrofit delivers the callback on Android's main thread, so the views
     * are updated there.
     */
    private void getRelatedArticles(String articleID, final ArticleDetailAdapter.ViewHolder viewHolder, final int position, String language) {
        viewHolder.noDataTxt.setVisibility(View.GONE);
        viewHolder.relatedRecyclerView.setVisibility(View.GONE);
        viewHolder.mLinearLayoutProgress.setVisibility(View.VISIBLE);

        System.out.println("ARTICLE ID FOR RELATED>>>>> : " + articleID);

        // A new service proxy is created on each call from APIClient's shared builder.
        APIInterface shalomTidingClient = APIClient.shalomTidings().create(APIInterface.class);

        shalomTidingClient.getRelatedArticles(articleID, language)
                .enqueue(new Callback<ArticleDetailsModel>() {
                    @Override
                    public void onResponse(Call<ArticleDetailsModel> call, Response<ArticleDetailsModel> response) {

                        // A null body, as Retrofit gives for an unsuccessful HTTP status, changes
                        // nothing, and the progress view stays visible.
                        mRelatedArticleModel = response.body();

                        if (mRelatedArticleModel != null) {
                            // This page's own list. It can be null if the response has no related
                            // posts.
                            List<RelatedPost> relatedPosts = mRelatedArticleModel.getRelatedPost();
                            if (relatedPosts != null && relatedPosts.size() > 0) {
                                // Each page gets its own related adapter, given this page's next
                                // button, position, list and the outer layout manager.
                                ArticleRelatedAdapter articleRelatedAdapter = new ArticleRelatedAdapter(mContext, new ArticleFragment(), relatedPosts, viewHolder.next_article, position, viewHolder.relatedRecyclerView, mlLayout);
                                viewHolder.relatedRecyclerView.setAdapter(articleRelatedAdapter);
                                viewHolder.noDataTxt.setVisibility(View.GONE);
                                viewHolder.relatedRecyclerView.setVisibility(View.VISIBLE);
                                viewHolder.mLinearLayoutProgress.setVisibility(View.GONE);
                            } else {
                                viewHolder.noDataTxt.setVisibility(View.VISIBLE);
                                viewHolder.relatedRecyclerView.setVisibility(View.GONE);
                                viewHolder.mLinearLayoutProgress.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ArticleDetailsModel> call, Throwable t) {
                        // On a network failure only the progress hides; both the list and the
                        // no-data text stay hidden.
                        viewHolder.mLinearLayoutProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * From Android N the flagged overload is needed; FROM_HTML_MODE_LEGACY keeps the same parsing
     * as the one-argument form used on older versions.
     */
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(msg);
        }
    }

    /**
     * Returns true for any non-empty text, including whitespace only. On failure it also shows
     * errorText.
     */
    private boolean validation(EditText writeComment, TextView errorText) {

        boolean isValid;

        if (isValidString(writeComment.getText().toString())) {
            isValid = true;
        } else {
            errorText.setVisibility(View.VISIBLE);
            isValid = false;
        }

        return isValid;
    }

    private boolean isValidString(String value) {
        // Null or zero-length strings fail; everything else passes.
        return value != null && value.length() > 0;
    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        // Both modes count rows from the offline list, so in detail mode the list given to the
        // first constructor decides how many pages show.
        return mArticleListModelOffline.size();
    }

    /**
     * Otto calls this for each EventBusTextSize posted while the adapter is registered, which
     * happens only in list mode. It resizes the last-bound holder. notifyDataSetChanged then
     * rebinds the rows, and in list mode each rebind sets the size again from the "txtSize"
     * preference.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize event) {
        if (mHolder.articleDescription != null) {
            mHolder.articleDescription.setTextSize(event.getTextSize());
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are inserted.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position. That keeps each page's listeners and async results attached to one row.
        return position;
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    final static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static nested class; it still reads the adapter's static mContext to build its layout
         * manager, so an adapter must have been constructed first.
         */
        private TextView noDataTxt;
        public TextView encounterTV;
        public TextView txtRelated;
        public TextView article_title;
        public TextView article_title_new;
        public TextView article_tiding_name;
        public TextView article_tiding_date;
        public TextView post_comment;
        public TextView articleDescription;

        public FloatingActionButton fab_audio;

        ImageView adView;
        ImageView articleImage;
        ImageView article_like;
        ImageView article_detail_share;
        LinearLayout prev_article;
        LinearLayout linear;
        LinearLayout next_article;
        LinearLayout categoryButton;
        RecyclerView relatedRecyclerView;
        LinearLayout mLinearLayoutProgress;

        ViewHolder(View itemView) {
            super(itemView);
            noDataTxt = itemView.findViewById(R.id.noDataTxt);
            encounterTV = itemView.findViewById(R.id.encounterTV);
            txtRelated = itemView.findViewById(R.id.txtRelated);
            article_title = itemView.findViewById(R.id.article_title);
            article_title_new = itemView.findViewById(R.id.article_title_new);
            article_tiding_name = itemView.findViewById(R.id.article_tiding_name);
            article_tiding_date = itemView.findViewById(R.id.article_tiding_date);
            post_comment = itemView.findViewById(R.id.post_comment);
            articleDescription = itemView.findViewById(R.id.articleDescription);
            article_like = itemView.findViewById(R.id.article_like);
            articleImage = itemView.findViewById(R.id.articleImage);
            article_detail_share = itemView.findViewById(R.id.article_detail_share);
            prev_article = itemView.findViewById(R.id.prev_article);
            next_article = itemView.findViewById(R.id.next_article);
            categoryButton = itemView.findViewById(R.id.categoryButton);
            relatedRecyclerView = itemView.findViewById(R.id.relatedRecyclerView);
            fab_audio = itemView.findViewById(R.id.fab_audio);
            adView = itemView.findViewById(R.id.adView);
            linear = itemView.findViewById(R.id.linear);
            mLinearLayoutProgress = itemView.findViewById(R.id.linearLayoutProgress);

            // The related list's size does not depend on its adapter contents, so adapter changes
            // skip a full relayout.
            relatedRecyclerView.setHasFixedSize(true);

            // horizontal list that never scrolls vertically
            CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            relatedRecyclerView.setLayoutManager(mLayoutManager);
        }
    }
}
