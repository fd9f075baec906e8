/*
 * Binds one full article page for each item of an article list, each item inflated from the
 * article page layout. The constructors store the host activity, the article list and the list of
 * ids used for paging. onBindViewHolder fills a page's text, image and advert, and wires its
 * previous/next, comment, like, share and audio controls; previous/next ask the host activity to
 * replace the page. getRelatedArticles then loads that page's related posts over Retrofit into a
 * nested adapter. State is shared through the static activity field (read by every ViewHolder
 * constructor), the static audio-playing flag and the last bound holder (used by the text-size
 * event), so an adapter must be constructed before any ViewHolder is created.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.SearchArticleFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.ArticleDetailsModel;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.model.ListModel;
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

/**
 * Each position gets its own view type (see getItemViewType), so a holder is only ever rebound to
 * the position it was first created for.
 */
public class SearchDetailAdapter extends RecyclerView.Adapter<SearchDetailAdapter.ViewHolder>{
    /**
     * Static, so every constructor overwrites it for all instances and for the static ViewHolder;
     * the activity of the most recently constructed adapter is the one used everywhere.
     */
    private static Activity mContext;
    private Fragment fragment_prev;
    private List<CategoryArticleModel> mNavListArticleModelOffline;
    /**
     * adIndex is overwritten on every bind with the advert picked for that bind; the click
     * listener keeps its own copy.
     */
    private int mCat_id, mPosition, adIndex;
    private ArticleDetailsModel mRelatedArticleModel;
    /**
     * The previous/next buttons read this at position - 1 and position + 1, so it is indexed by
     * the same positions as the article list.
     */
    private List<String> mIdList;
    private String mCategoryName;
    private boolean networkAvailable;
    /**
     * The holder from the most recent bind; only the text-size event handler reads it.
     */
    private ViewHolder mHolder;
    /**
     * Static, so one flag covers the audio button of every page and every adapter instance.
     */
    public static boolean isPlayingArticleDetail = false;
    /**
     * The outer list's layout manager; touching a page re-enables its scrolling, and it is handed
     * on to each related-posts adapter.
     */
    private CustomGridLayoutManager mlLayout;

    /**
     * Does not register on the event bus, so an adapter built this way never receives text-size
     * events.
     */
    public SearchDetailAdapter(Activity context, Fragment fragment_prev,
                               String category_name,
                               int cat_id, ArticleDetailsModel articleDetailsModel,
                               List<String> mIdList, int mPosition,
                               List<CategoryArticleModel> navListArticleModelOffline) {
        this.mContext = context;
        this.fragment_prev = fragment_prev;
        this.mCategoryName = category_name;
        this.mCat_id = cat_id;
        this.mIdList = mIdList;
        this.mPosition = mPosition;
        this.mNavListArticleModelOffline = navListArticleModelOffline;
    }

    /**
     * Registers on the application event bus so that onSampleEvent receives text-size changes.
     */
    public SearchDetailAdapter(Activity homeActivity,
                               Fragment fragment_prev,
                               String category_name,
                               int cat_id, CategoryArticleModel navListArticleModel,
                               List<String> mIdList, int mPosition,
                               List<CategoryArticleModel> navListArticleModelOffline,
                               CustomGridLayoutManager mlLayout) {
        this.mContext = homeActivity;
        this.fragment_prev = fragment_prev;
        this.mCategoryName = category_name;
        this.mCat_id = cat_id;
        this.mlLayout = mlLayout;
        this.mIdList = mIdList;
        this.mPosition = mPosition;
        this.mNavListArticleModelOffline = navListArticleModelOffline;
        BasicApplication.getEventBus().register(this);
    }


    @Override
    public SearchDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params only; attachToRoot is false because RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fragment_article_page, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Kept for onSampleEvent; the click lambdas below that must act on this page use the
        // holder parameter instead, since this field changes on every bind.
        mHolder = holder;

        // Reset at the start of every bind; the audio button is hidden again below when the
        // article has no audio, and the progress view is shown again by getRelatedArticles when a
        // network is available.
        mHolder.mLinearLayoutProgress.setVisibility(View.GONE);
        mHolder.fab_audio.setVisibility(View.VISIBLE);

        // With no list nothing is bound and the page keeps its layout defaults.
        if (mNavListArticleModelOffline != null) {

            // These casts require the activity to be a HomeActivity; the click handlers below also
            // cast it to OnFragmentInteractionListener and FragmentActivity.
            FrameLayout fragment_font = ((HomeActivity) mContext).fragment_font;
            FrameLayout container = ((HomeActivity) mContext).container;
            ((HomeActivity) mContext).textSize.setVisibility(View.VISIBLE);
            // While the font panel is open the container underneath stops taking clicks.
            if (fragment_font.getVisibility() == View.VISIBLE) {
                container.setClickable(false);
            } else {
                container.setClickable(true);
            }
            // Touching the article text closes the font panel; returning false lets the touch
            // still reach the text view for scrolling and selection.
            mHolder.articleDescription.setOnTouchListener((v, event) -> {
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
                return false;
            });

            // Falls back to 14 when no size has been saved; every rebind reads the preference
            // again.
            int txtSize = SharedPrefsUtils.getIntegerPreference(mContext, "txtSize", 14);

            if (mHolder.articleDescription != null) {
                mHolder.articleDescription.setTextSize(txtSize);
            }

            // Each bind loads the three typefaces from assets anew.
            Typeface mediumTypeface= Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf");
            mHolder.article_title.setTypeface(mediumTypeface);
            mHolder.article_title_new.setTypeface(mediumTypeface);
            Typeface regularTypeface=Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf");
            mHolder.encounterTV.setTypeface(regularTypeface);
            mHolder.article_tiding_name.setTypeface(regularTypeface);
            mHolder.article_tiding_date.setTypeface(regularTypeface);
            mHolder.post_comment.setTypeface(regularTypeface);
            mHolder.articleDescription.setTypeface(regularTypeface);
            mHolder.post_comment.setVisibility(View.GONE);
            Typeface semiBoldTypeface= Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-SemiBold.ttf");
            mHolder.txtRelated.setTypeface(semiBoldTypeface);
            mHolder.txtRelated.setVisibility(View.VISIBLE);
            mHolder.txtRelated.setFocusableInTouchMode(true);

            if (mNavListArticleModelOffline != null) {
                if (position > 0) {
                    mHolder.prev_article.setBackgroundResource(R.drawable.article_previous_article_bg);
                } else {
                    mHolder.prev_article.setBackgroundResource(R.drawable.article_previous_article_bg_disabled);
                }

                // Example: with 3 ids, position 0 shows a disabled previous button and position 2
                // a disabled next button.
                if (position < mIdList.size() - 1) {
                    mHolder.next_article.setBackgroundResource(R.drawable.article_next_article_bg);
                } else {
                    mHolder.next_article.setBackgroundResource(R.drawable.article_next_article_bg_disabled);
                }

                // Both buttons replace the page with a new SearchArticleFragment for the
                // neighbouring id, at index position - 1 or + 1. The two calls differ only in
                // that index and the last flag.
                mHolder.prev_article.setOnClickListener(v -> {
                    // This guard repeats the background check, so tapping a button drawn as
                    // disabled does nothing.
                    if (position > 0) {
                        ((OnFragmentInteractionListener) mContext).changePage(SearchArticleFragment.newInstance(fragment_prev,
                                String.valueOf(mIdList.get(position - 1)), mCategoryName, mCat_id, mIdList, position - 1,
                                mNavListArticleModelOffline), false, false);
                    }
                });

                mHolder.next_article.setOnClickListener(v -> {
                    if (position < mIdList.size() - 1) {
                        ((OnFragmentInteractionListener) mContext).changePage(SearchArticleFragment.newInstance(fragment_prev,
                                String.valueOf(mIdList.get(position + 1)), mCategoryName, mCat_id, mIdList, position + 1,
                                mNavListArticleModelOffline), false, true);
                    }
                });

                // The flow needs a network and then a saved token; without a network the tap does
                // nothing, and with an empty token a login message is shown instead of the sheet.
                mHolder.post_comment.setOnClickListener(v -> {

                    networkAvailable = Utils.isNetworkAvailable(mContext);
                    if (networkAvailable) {
                        String mToken = SharedPrefsUtils.getStringPreference(mContext, "token", "");

                        if (!mToken.equals("")) {
                            final BottomSheetDialog mBottomSheetCommentDialog = new BottomSheetDialog(mContext);
                            @SuppressLint("InflateParams") View sheetView = mContext.getLayoutInflater().inflate(R.layout.fragment_post_comment, null);
                            Button mPostSubmitButton = sheetView.findViewById(R.id.post_submit);
                            TextView errorText = sheetView.findViewById(R.id.errorText);
                            final EditText writeComment = sheetView.findViewById(R.id.write_comment);
                            // Only onTextChanged acts: once any text is present the error message
                            // is hidden again.
                            writeComment.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (s.length() > 0){
                                        errorText.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                }
                            });

                            // A failed validation leaves the sheet open with the error shown.
                            mPostSubmitButton.setOnClickListener(v1 -> {
                                if (validation(writeComment, errorText)) {

                                    // The comment text is trimmed before sending, and the id comes
                                    // from the article at this page's position.
                                    Utils.postCommentWebService(mContext, writeComment.getText().toString().trim(),
                                            String.valueOf(mNavListArticleModelOffline.get(position).getId()), mToken);

                                    // The sheet is closed right after the post call returns,
                                    // without waiting for any result here.
                                    if (mBottomSheetCommentDialog != null && mBottomSheetCommentDialog.isShowing()) {
                                        mBottomSheetCommentDialog.dismiss();
                                    }
                                }
                            });

                            mBottomSheetCommentDialog.setContentView(sheetView);
                            mBottomSheetCommentDialog.show();

                        } else {
                            StyleableToast mStyleableToastNetwork = new StyleableToast.Builder(mContext).
                                    duration(Toast.LENGTH_SHORT).
                                    text(mContext.getString(R.string.label_please_login_to_comment)).
                                    textColor(Color.parseColor("#FFFFFF")).
                                    strokeWidth(2).
                                    typeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Myriadproregular.ttf")).
                                    backgroundColor(Color.parseColor("#ca2027")).build();
                            // On API 16 and later the styled toast is used; older devices get a
                            // plain toast with the same text.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mStyleableToastNetwork.show();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_comment), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // The share button appears only for a non-null, non-empty URL.
                if (mNavListArticleModelOffline.get(position).getUrl() != null && !mNavListArticleModelOffline.get(position).getUrl().equals("")) {
                    mHolder.article_detail_share.setVisibility(View.VISIBLE);
                    mHolder.article_detail_share.setOnClickListener(v -> Utils.share(mContext, mNavListArticleModelOffline.get(position).getUrl()));
                } else {
                    mHolder.article_detail_share.setVisibility(View.GONE);
                }

                // The tag stores the drawable id currently shown and acts as the like state that
                // the click handler below reads.
                if (mNavListArticleModelOffline.get(position).getFavorite()) {
                    mHolder.article_like.setImageResource(R.drawable.like_large);
                    mHolder.article_like.setTag(R.drawable.like_large);
                } else {
                    mHolder.article_like.setImageResource(R.drawable.empty_fav_large);
                    mHolder.article_like.setTag(R.drawable.empty_fav_large);
                }

                // Checks the token first, then the network; with no network the tap does nothing.
                mHolder.article_like.setOnClickListener(v -> {
                    String mToken = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                    if (mToken != null && mToken.length() > 0) {
                        networkAvailable = Utils.isNetworkAvailable(mContext);
                        if (networkAvailable) {
                            // Uses the holder captured by this bind rather than mHolder, so the
                            // icon that changes is this page's own.
                            Integer tag = (Integer) holder.article_like.getTag();
                            // A missing tag becomes 0, which matches neither drawable, so the
                            // click does nothing. Both states call the same method with the
                            // article id and only the resulting icon and tag differ.
                            switch(tag != null ? tag : 0){
                                case R.drawable.empty_fav_large:
                                    Utils.likeCategoryArticleSearch(mContext, String.valueOf(mNavListArticleModelOffline.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.like_large);
                                    holder.article_like.setTag(R.drawable.like_large);
                                    break;
                                case R.drawable.like_large:
                                    Utils.likeCategoryArticleSearch(mContext, String.valueOf(mNavListArticleModelOffline.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.empty_fav_large);
                                    holder.article_like.setTag(R.drawable.empty_fav_large);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }
                });

                // Without an audio URL the audio button stays hidden and gets no listener.
                if (mNavListArticleModelOffline.get(position).getAudio() != null && !mNavListArticleModelOffline.get(position).getAudio().equals("")) {
                    mHolder.fab_audio.setVisibility(View.VISIBLE);
                    mHolder.fab_audio.setOnClickListener(view -> {
                        // Because the flag is static, a tap on any page while audio is playing
                        // stops it: a close event is posted and the audio container gets an empty
                        // fragment in place of the player.
                        if (isPlayingArticleDetail) {
                            isPlayingArticleDetail = false;
                            BasicApplication.getEventBus().post(new EventClose("close"));
                            FragmentManager fragmentManager = ((FragmentActivity) (mContext)).getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.fragment_audio_without_footer, new Fragment());
                            fragmentTransaction.commit();
                        } else {
                            // Starting needs a network; otherwise neither the flag nor the
                            // container changes.
                            networkAvailable = Utils.isNetworkAvailable(mContext);
                            if (networkAvailable) {
                                isPlayingArticleDetail = true;
                                // The container is raised above its siblings and shown before the
                                // player fragment is placed in it.
                                FrameLayout fragment_audio_without_footeer = ((HomeActivity) (mContext)).fragment_audio_without_footeer;
                                fragment_audio_without_footeer.bringToFront();
                                fragment_audio_without_footeer.setVisibility(View.VISIBLE);
                                // The flag is already true here, so the player is always created
                                // with true.
                                FragmentAudio mFragmentAudio = FragmentAudio.newInstance(mNavListArticleModelOffline.get(position).getTitle(),
                                        mNavListArticleModelOffline.get(position).getImage(), mNavListArticleModelOffline.get(position).getAudio(), isPlayingArticleDetail);
                                FragmentManager fragmentManager = ((FragmentActivity) (mContext)).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_audio_without_footer, mFragmentAudio);
                                fragmentTransaction.commit();
                            }
                        }
                    });
                } else {
                    mHolder.fab_audio.setVisibility(View.GONE);
                }

                // When the category list is null or empty, or its first entry is null, the
                // category label is left as the layout defines it.
                if (mNavListArticleModelOffline.get(position).getCategory() != null && mNavListArticleModelOffline.get(position).getCategory().size() > 0 && mNavListArticleModelOffline.get
                        (position).getCategory().get(0) != null) {
                    if (mNavListArticleModelOffline.get(position).getCategory().get(0).getName() != null && mNavListArticleModelOffline.get(position).getCategory().size() > 0) {
                        mHolder.encounterTV.setText(mNavListArticleModelOffline.get(position).getCategory().get(0).getName());
                    } else {
                        mHolder.encounterTV.setVisibility(View.GONE);
                    }
                }

                // The title goes into both title views; the hide-title setting further down
                // decides which one is visible.
                if (mNavListArticleModelOffline.get(position).getTitle() != null) {
                    mHolder.article_title.setText(fromHtml(mNavListArticleModelOffline.get(position).getTitle()));
                    mHolder.article_title_new.setText(fromHtml(mNavListArticleModelOffline.get(position).getTitle()));
                }

                if (mNavListArticleModelOffline.get(position).getAuthor() != null) {
                    mHolder.article_tiding_name.setText(mNavListArticleModelOffline.get(position).getAuthor());
                }

                if (mNavListArticleModelOffline.get(position).getContent() != null) {
                    // &nbsp; entities are dropped and raw newlines become <br>, because
                    // Html.fromHtml treats a plain newline as ordinary whitespace. For example,
                    // "a\nb" becomes "a<br>b" and shows as two lines.
                    String htmlAsString = mNavListArticleModelOffline.get(position).getContent().replaceAll("&nbsp;", "").replaceAll("\n", "<br>");
                    mHolder.articleDescription .setText(fromHtml(htmlAsString));
                }

                if (mNavListArticleModelOffline.get(position).getDate() != null) {
                    mHolder.article_tiding_date.setText(mNavListArticleModelOffline.get(position).getDate());
                }

                if (mNavListArticleModelOffline.get(position).getImage() != null && !mNavListArticleModelOffline.get(position).getImage().equals("")) {
                    Picasso.get().load(mNavListArticleModelOffline.get(position).getImage()).into(mHolder.articleImage);
                }

                // A random advert is chosen on every bind. Example: with 3 adverts nextInt(3)
                // gives 0, 1 or 2. An empty list makes nextInt throw, which is caught here and
                // hides the advert view.
                if (ListModel.getUrlModels() != null) {
                    try {
                        adIndex = new Random().nextInt(ListModel.getUrlModels().size());
                        Picasso.get().load(ListModel.getUrlModels().get(adIndex).getImage()).into(mHolder.adView);
                    }catch (Exception e){
                        e.printStackTrace();
                        mHolder.adView.setVisibility(View.GONE);
                    }
                } else {
                    mHolder.adView.setVisibility(View.GONE);
                }
                // The index this bind picked, for the ad this row shows.
                final int shownAdIndex = adIndex;
                // The listener reads the advert list again at click time using the index fixed at
                // bind.
                mHolder.adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An advert without a link does nothing when tapped.
                        if (ListModel.getUrlModels().get(shownAdIndex).getLink() != null) {
                            try {
                                // Exceptions from parsing or starting the view intent, such as no
                                // app to handle the link, are caught and printed.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ListModel.getUrlModels().get(shownAdIndex).getLink()));
                                mContext.startActivity(browserIntent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });

                // Any touch on the page turns scrolling of the outer layout manager back on;
                // returning false lets the touch continue to child views.
                mHolder.linear.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mlLayout.setScrollEnabled(true);
                        return false;
                    }
                });

                String articleId = mNavListArticleModelOffline.get(position).getId();

                // Each page fetches its own related posts while a network is available; each
                // response keeps its posts in its own list.
                mHolder.relatedRecyclerView.setAdapter(null);
                // Without a network no request is made, and the related list stays cleared with
                // its progress view hidden.
                if (Utils.isNetworkAvailable(mContext)) {
                    getRelatedArticles(articleId, mHolder, position, Constants.appLanguage);
                }

                mHolder.linear.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mlLayout.setScrollEnabled(true);
                        return false;
                    }
                });

                // When hide-title is true the second title view is shown; false and null both show
                // the main title.
                if (mNavListArticleModelOffline.get(position).getHide_title() != null) {
                    if (mNavListArticleModelOffline.get(position).getHide_title()) {
                        mHolder.article_title_new.setVisibility(View.VISIBLE);
                        mHolder.article_title.setVisibility(View.GONE);
                    } else {
                        mHolder.article_title_new.setVisibility(View.GONE);
                        mHolder.article_title.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHolder.article_title_new.setVisibility(View.GONE);
                    mHolder.article_title.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Both branches parse with the legacy HTML rules; the two-argument form exists only from API
     * 24, hence the version check.
     */
    @SuppressLint("NewApi")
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

    /**
     * Static, so it has no adapter instance and reads the static activity field, which a
     * constructor must have set first.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        TextView noDataTxt, encounterTV, txtRelated, article_title, article_title_new, article_tiding_name, article_tiding_date, post_comment, articleDescription;
        ImageView article_like, articleImage, article_detail_share, adView;
        LinearLayout prev_article, next_article, mLinearLayoutProgress, linear;
        FloatingActionButton fab_audio;
        RecyclerView relatedRecyclerView;

        ViewHolder(View view) {
            super(view);


            noDataTxt = view.findViewById(R.id.noDataTxt);
            encounterTV = view.findViewById(R.id.encounterTV);
            txtRelated = view.findViewById(R.id.txtRelated);
            article_title = view.findViewById(R.id.article_title);
            article_title_new = view.findViewById(R.id.article_title_new);
            article_tiding_name = view.findViewById(R.id.article_tiding_name);
            article_tiding_date = view.findViewById(R.id.article_tiding_date);
            post_comment = view.findViewById(R.id.post_comment);
            articleDescription = view.findViewById(R.id.articleDescription);
            article_like = view.findViewById(R.id.article_like);
            articleImage = view.findViewById(R.id.articleImage);
            article_detail_share = view.findViewById(R.id.article_detail_share);
            prev_article = view.findViewById(R.id.prev_article);
            next_article = view.findViewById(R.id.next_article);
            fab_audio = view.findViewById(R.id.fab_audio);
            adView = view.findViewById(R.id.adView);
            relatedRecyclerView = view.findViewById(R.id.relatedRecyclerView);
            mLinearLayoutProgress = view.findViewById(R.id.linearLayoutProgress);
            linear = view.findViewById(R.id.linear);


            // The related-posts list scrolls only horizontally; vertical scrolling is switched off
            // so the page keeps vertical gestures.
            RecyclerView.LayoutManager mLayoutManager = new CustomGridLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            relatedRecyclerView.setLayoutManager(mLayoutManager);
            relatedRecyclerView.setHasFixedSize(true);
        }
    }

    /**
     * False for null and for the empty string, true for anything else including whitespace.
     */
    private boolean isValidString(String message) {
        return !(message == null || message.length() <= 0);
    }

    /**
     * One page per article in the list.
     */
    @Override
    public int getItemCount() {
        return mNavListArticleModelOffline.size();
    }

    /**
     * Shows the error message and returns false when the comment box is empty; the message is
     * hidden again by the text watcher once text is typed.
     */
    private boolean validation(EditText writeComment, TextView errorText) {
        if (!isValidString(writeComment.getText().toString())) {
            errorText.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never hands one
     * page's holder to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Received only by adapters made with the second constructor, which register on the bus.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize mEventBusTextSize) {
        // Applies the size at once to the last bound page only; notifyDataSetChanged then rebinds
        // every page, and each bind sets its size from the saved preference.
        mHolder.articleDescription.setTextSize(mEventBusTextSize.getTextSize());
        notifyDataSetChanged();
    }

    /**
     * Shows the progress view while related posts for article articleId load in the given language.
     */
    private void getRelatedArticles(String articleId, ViewHolder holder, int position, String appLanguage) {

        // Before the request only the progress view is visible; the callbacks decide between the
        // list and the no-data text.
        holder.noDataTxt.setVisibility(View.GONE);
        holder.relatedRecyclerView.setVisibility(View.GONE);
        holder.mLinearLayoutProgress.setVisibility(View.VISIBLE);
        System.out.println("ARTICLE ID FOR RELATED>>>>> : " + articleId);
        APIInterface apiService =
                APIClient.shalomTidings().create(APIInterface.class);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so views can be updated directly in them.
        apiService.getRelatedArticles(articleId, appLanguage).enqueue(new Callback<ArticleDetailsModel>(){
            @Override
            public void onResponse(Call<ArticleDetailsModel> call, Response<ArticleDetailsModel> response)
            {
                // The field is overwritten by each response; everything below uses this response's
                // own data.
                mRelatedArticleModel = response.body();
                if (mRelatedArticleModel != null)
                {
                    // This page's own list, so each page shows its own related posts.
                    List<RelatedPost> relatedPosts = mRelatedArticleModel.getRelatedPost();
                    if (relatedPosts != null && relatedPosts.size() > 0) {
                        // Each response builds a new adapter for this page's posts, with a fresh
                        // SearchArticleFragment, this page's next button, position and list, and
                        // the outer layout manager.
                        ArticleRelatedAdapter articleRelatedAdapter = new ArticleRelatedAdapter(mContext,
                                new SearchArticleFragment(),
                                relatedPosts, holder.next_article, position, holder.relatedRecyclerView, mlLayout);

                        holder.relatedRecyclerView.setAdapter(articleRelatedAdapter);
                        holder.noDataTxt.setVisibility(View.GONE);
                        holder.relatedRecyclerView.setVisibility(View.VISIBLE);
                        holder.mLinearLayoutProgress.setVisibility(View.GONE);

                    } else {
                        // A response with no related posts shows the no-data text instead of the
                        // list.
                        holder.noDataTxt.setVisibility(View.VISIBLE);
                        holder.relatedRecyclerView.setVisibility(View.GONE);
                        holder.mLinearLayoutProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArticleDetailsModel> call, Throwable t) {
                // On failure only the progress view is hidden, so neither the list nor the no-data
                // text appears.
                holder.mLinearLayoutProgress.setVisibility(View.GONE);

            }
        });


    }
}
