/*
 * Binds article pages into a RecyclerView, one page per entry of the article list, with the
 * previous and next buttons stepping through an id list by swapping in a new article fragment.
 * When a single detail model is set, the page text comes from it; otherwise the list entry at the
 * bound position fills the page and wires its like, share, comment, audio and ad controls. Every
 * bind then reads the list entry's id and, when the network is up, requests related posts and
 * fills a horizontal list inside the same page once the response arrives. A static holder field
 * keeps the last bound page, so a text-size event from the event bus resizes that page and then
 * rebinds all pages. The audio button reads and flips a static flag shared by all instances, which
 * decides whether a tap opens the player panel or posts a close event.
 */
package com.melbedex.shalomtidigs.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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
import com.melbedex.shalomtidigs.fragments.CategoryArticleFragment;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.fragments.SelectedCategoryFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.ArticleDetailsModel;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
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

public class  CategoryArticleDetailAdapter extends RecyclerView.Adapter<CategoryArticleDetailAdapter.ViewHolder> {
    /**
     * When non-null, each bind takes the page's category, title, author, content, date and image
     * from this one model instead of the list entry.
     */
    private ArticleDetailsModel mArticleDetailsModel;
    private CategoryArticleModel mNavListArticleModel;
    private Activity mContext;
    private String mCategoryName;
    private int mCat_id;
    private Fragment fragment_prev;
    private boolean fabStateVolume = false;
    private MediaPlayer mPlayer;
    /**
     * Article ids in page order; the previous and next buttons index it at position - 1 and
     * position + 1 and hand the whole list to the new fragment.
     */
    private List<String> mIdList;
    private int mPosition;
    /**
     * Per-page article data. Its size is the item count, and every bind reads the entry at the
     * bound position for its id, so it must be non-null and at least as long as the pages shown.
     */
    private List<CategoryArticleModel> mNavListArticleModelOffline;
    /**
     * Static, so it holds the holder of the most recent bind across every instance of this
     * adapter; the text-size handler acts on that holder only.
     */
    private static ViewHolder mHolder;
    private PostCommentModel postCommentModel;
    /**
     * Written by click handlers just before they check it, so it reflects the network state at the
     * moment of the click.
     */
    private boolean networkAvailable;
    /**
     * Static flag shared by all instances. The audio button sets it to true when it opens the
     * player panel and to false when it posts the close event, so the next tap does the other
     * action.
     */
    public static boolean isPlayingArticleDetail;

    /**
     * Body of the latest related-posts response. Each response overwrites it, so it holds
     * whichever request finished last, not necessarily the visible page's.
     */
    public ArticleDetailsModel mRelatedArticleModel;
    /**
     * The most recently enqueued related-posts call; each fetch replaces the reference with its
     * own call.
     */
    public Call<ArticleDetailsModel> callRelatedArticle;
    /**
     * Index of the ad picked by the most recent bind. Each bind hands its own pick to its ad
     * click handler.
     */
    private int adIndex;
    /**
     * Reassigned by every ViewHolder constructor, so it refers to the layout manager of the last
     * holder created.
     */
    CustomGridLayoutManager relateLayout;
    /**
     * Set only by the second constructor. Touch handlers call setScrollEnabled(true) on it when it
     * is non-null; the related-posts adapter also receives it.
     */
    private CustomGridLayoutManager mLayout;

    /**
     * This constructor leaves mLayout unset, so touches re-enable no scrolling, and does not
     * register with the event bus, so text size events never reach this instance.
     */
    public CategoryArticleDetailAdapter(Activity mContext, Fragment fragment_prev,
                                        String mCategoryName, int mCat_id,
                                        ArticleDetailsModel articleDetailsModel,
                                        List<String> mIdList, int mPosition,
                                        List<CategoryArticleModel> mNavListArticleModelOffline) {
        this.fragment_prev = fragment_prev;
        this.mCategoryName = mCategoryName;
        this.mCat_id = mCat_id;
        this.mContext = mContext;
        this.mArticleDetailsModel = articleDetailsModel;
        this.mNavListArticleModel = null;
        this.mIdList = mIdList;
        this.mPosition = mPosition;
        this.mNavListArticleModelOffline = mNavListArticleModelOffline;
    }

    /**
     * Builds a list-driven adapter. It keeps the scroll-controlling layout manager for the touch
     * handlers and registers with the event bus so onSampleEvent receives text-size events for
     * this instance.
     */
    public CategoryArticleDetailAdapter(Activity mContext, Fragment fragment_prev,
                                        String mCategoryName, int mCat_id,
                                        CategoryArticleModel navListArticleModel,
                                        List<String> mIdList, int mPosition,
                                        List<CategoryArticleModel> mNavListArticleModelOffline,
                                        CustomGridLayoutManager mLayout) {
        this.fragment_prev = fragment_prev;
        this.mCategoryName = mCategoryName;
        this.mCat_id = mCat_id;
        this.mContext = mContext;
        this.mNavListArticleModel = navListArticleModel;
        this.mLayout = mLayout;
        this.mArticleDetailsModel = null;
        this.mIdList = mIdList;
        this.mPosition = mPosition;
        this.mNavListArticleModelOffline = mNavListArticleModelOffline;
        BasicApplication.getEventBus().register(this);
    }

    @Override
    public CategoryArticleDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so layout params are read from it.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_article_page, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CategoryArticleDetailAdapter.ViewHolder holder, final int position) {
        // Recorded before anything else so a later text-size event reaches the page bound last.
        mHolder = holder;
        // Shown by default; the list-driven branch hides it again when the entry has no audio.
        holder.fab_audio.setVisibility(View.VISIBLE);
        if (mArticleDetailsModel != null) {
            // get(0) needs a non-empty category list on the detail model, or this throws.
            holder.encounterTV.setText(mArticleDetailsModel.getCategory().get(0).getName());
            holder.article_title.setText(mArticleDetailsModel.getTitle());
            holder.article_tiding_name.setText(mArticleDetailsModel.getAuthor());
            // replaceAll takes a regex. Removing "&nbsp;" drops those entities. Turning raw
            // newlines into <br> keeps the line breaks, which HTML parsing would otherwise fold
            // into spaces. Example: "a\nb" becomes "a<br>b".
            String html_text = mArticleDetailsModel.getContent().replaceAll("&nbsp;", "").replaceAll("\n", "<br>");
            holder.articleDescription.setText(fromHtml(html_text));
            holder.article_tiding_date.setText(mArticleDetailsModel.getDate());
            // The image is loaded only for a non-empty URL; with none, the ImageView keeps what it
            // showed before.
            if (mArticleDetailsModel.getImage() != null && !mArticleDetailsModel.getImage().equals("")) {
                Picasso.get().load(mArticleDetailsModel.getImage()).placeholder(R.drawable.placeholder).into(holder.articleImage);
            }
        } else if (mNavListArticleModelOffline != null) {


            // This branch casts the context to HomeActivity, and later to
            // OnFragmentInteractionListener and FragmentActivity, so the hosting activity must be
            // all three.
            final FrameLayout fragment_font = ((HomeActivity) mContext).fragment_font;
            final FrameLayout container = ((HomeActivity) mContext).container;
            ((HomeActivity) mContext).textSize.setVisibility(View.VISIBLE);
            // While the font panel is open the container beneath stops taking clicks; with the
            // panel hidden it takes them again.
            if (fragment_font.getVisibility() == View.VISIBLE) {
                container.setClickable(false);
            } else {
                container.setClickable(true);
            }

            // A touch on the article text closes the font panel. Returning false lets the TextView
            // still handle the touch as usual.
            holder.articleDescription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (fragment_font.getVisibility() == View.VISIBLE) {
                        fragment_font.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            // Falls back to 14 when no "txtSize" preference is stored. This value is reapplied on
            // every bind, including the rebinds the text-size event triggers.
            int textsize = SharedPrefsUtils.getIntegerPreference(mContext, "txtSize", 14);
            if (holder.articleDescription != null) {
                holder.articleDescription.setTextSize(textsize);
            }

            // Each call loads the font file from assets again, so every bind creates six to seven
            // Typeface objects.
            holder.article_title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
            holder.encounterTV.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.article_tiding_name.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.article_tiding_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.post_comment.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.articleDescription.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));

            // The comment button is hidden in this branch; the click handler set below is still
            // attached to it.
            holder.post_comment.setVisibility(View.GONE);

            holder.txtRelated.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-SemiBold.ttf"));
            holder.txtRelated.setVisibility(View.VISIBLE);
            holder.txtRelated.setFocusableInTouchMode(true);

            // Only the background changes at the ends; the touch handlers below repeat the bounds
            // check, so a tap on a disabled-looking button does nothing. Example with 5 ids:
            // position 0 gets a disabled previous button and position 4 a disabled next button,
            // since 4 < 5 - 1 is false.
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
            // Every MotionEvent of the gesture lands here and returns true. The whole gesture is
            // consumed, and changePage runs on release while position > 0.
            holder.prev_article.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Builds a fresh article fragment for the previous id, with a new category
                    // fragment over a new home fragment as the page to go back to. The next button
                    // makes the same call with position + 1 and true as the last argument.
                    if (event.getAction() == MotionEvent.ACTION_UP && position > 0) {
                        ((OnFragmentInteractionListener) mContext).changePage(
                                CategoryArticleFragment.newInstance(
                                        SelectedCategoryFragment.newInstance(
                                                new HomeFragment(),
                                                mCategoryName,
                                                mCat_id),
                                        String.valueOf(mIdList.get(position - 1)),
                                        mCategoryName,
                                        mCat_id,
                                        mIdList,
                                        position - 1,
                                        mNavListArticleModelOffline),
                                false,
                                false
                        );
                    }
                    // Returning true keeps the button from also getting a click.
                    return true;
                }
            });
            // Same as the previous button, one step forward: the whole gesture is consumed and the
            // page changes on release only while position is below the last index of mIdList.
            holder.next_article.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && position < mIdList.size() - 1) {
                        ((OnFragmentInteractionListener) mContext).changePage(
                                CategoryArticleFragment.newInstance(
                                        SelectedCategoryFragment.newInstance(
                                                new HomeFragment(),
                                                mCategoryName,
                                                mCat_id),
                                        String.valueOf(mIdList.get(position + 1)),
                                        mCategoryName,
                                        mCat_id,
                                        mIdList,
                                        position + 1,
                                        mNavListArticleModelOffline),
                                false,
                                true
                        );
                    }
                    return true;
                }
            });
            // Without network the click does nothing and gives no message. With network, an empty
            // stored token shows a login toast instead of the comment sheet.
            holder.post_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    networkAvailable = Utils.isNetworkAvailable(mContext);
                    if (networkAvailable == true) {
                        final String strToken = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                        if (!strToken.equals("")) {
                            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
                            View sheetView = mContext.getLayoutInflater().inflate(R.layout.fragment_post_comment, null);
                            Button post_comment = (Button) sheetView.findViewById(R.id.post_submit);
                            final TextView errorText = (TextView) sheetView.findViewById(R.id.errorText);
                            final EditText write_comment = (EditText) sheetView.findViewById(R.id.write_comment);

                            // The error text is hidden as soon as any text is typed; it is shown
                            // again only by a failed validation on submit.
                            write_comment.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (s.length() > 0) {
                                        errorText.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });

                            post_comment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The sheet is dismissed only after a submit that passes
                                    // validation, so a blank submit leaves it open with the error
                                    // text showing. The comment is sent for the id of the list
                                    // entry at this position.
                                    if (validation(write_comment, errorText)) {
                                        Utils.postCommentWebService(mContext, write_comment.getText().toString().trim(),
                                                String.valueOf(mNavListArticleModelOffline.get(position).getId()), strToken);
                                        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                                            bottomSheetDialog.dismiss();
                                        }
                                    }
                                }
                            });

                            bottomSheetDialog.setContentView(sheetView);
                            bottomSheetDialog.show();
                        } else {
                            final StyleableToast st = new StyleableToast.Builder(mContext)
                                    .duration(Toast.LENGTH_SHORT)
                                    .text(mContext.getString(R.string.label_please_login_to_comment))
                                    .textColor(Color.parseColor("#FFFFFF"))
                                    .strokeWidth(2)
                                    .typeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Myriadproregular.ttf"))
                                    .backgroundColor(Color.parseColor("#ca2027"))
                                    .build();

                            // StyleableToast is used on API 16 and above; older devices get a
                            // plain Toast with the same message.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                st.show();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_comment), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            // The share button is shown and wired only when the entry has a non-empty URL;
            // otherwise it is hidden.
            if (mNavListArticleModelOffline.get(position).getUrl() != null && !mNavListArticleModelOffline.get(position).getUrl().equals("")) {
                holder.article_detail_share.setVisibility(View.VISIBLE);
                holder.article_detail_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.share(mContext, mNavListArticleModelOffline.get(position).getUrl());
                    }
                });
            } else {
                holder.article_detail_share.setVisibility(View.GONE);
            }
            // The ImageView tag holds the drawable id that stands for the like state. Image and
            // tag are set in both cases.
            if (mNavListArticleModelOffline.get(position).getFavorite()) {
                holder.article_like.setImageResource(R.drawable.like_large);
                holder.article_like.setTag(R.drawable.like_large);
            } else {
                holder.article_like.setImageResource(R.drawable.empty_fav_large);
                holder.article_like.setTag(R.drawable.empty_fav_large);
            }
            // Needs a non-empty stored token; without one a login toast is shown. With a token but
            // no network, the click does nothing.
            holder.article_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strToken = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                    if (strToken != null && strToken.length() > 0) {
                        networkAvailable = Utils.isNetworkAvailable(mContext);
                        if (networkAvailable == true) {
                            Integer tag = (Integer) holder.article_like.getTag();
                            // A missing tag becomes 0, which matches no case, so the click does
                            // nothing.
                            // the drawable id kept in the tag tracks the current like state
                            switch (tag != null ? tag : 0) {
                                // Both cases send the same like request for this article; they
                                // differ only in which icon and tag they set, each flipping to the
                                // other state.
                                case R.drawable.empty_fav_large:
                                    Utils.likeCategoryArticle(mContext, String.valueOf(mNavListArticleModelOffline.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.like_large);
                                    holder.article_like.setTag(R.drawable.like_large);
                                    break;
                                case R.drawable.like_large:
                                    Utils.likeCategoryArticle(mContext, String.valueOf(mNavListArticleModelOffline.get(position).getId()));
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

            // The audio button is shown and wired only when the entry has a non-empty audio URL.
            if (mNavListArticleModelOffline.get(position).getAudio() != null && !mNavListArticleModelOffline.get(position).getAudio().equals("")) {
                holder.fab_audio.setVisibility(View.VISIBLE);
                holder.fab_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the flag is set, a tap clears it and posts a close event for bus
                        // subscribers. Otherwise, with network, it sets the flag, brings the audio
                        // frame to the front and replaces its fragment with a new player for this
                        // entry's title, image and audio URL.
                        if (isPlayingArticleDetail) {
                            isPlayingArticleDetail = false;
                            BasicApplication.getEventBus().post(new EventClose("close"));
                        } else {
                            networkAvailable = Utils.isNetworkAvailable(mContext);
                            if (networkAvailable == true) {
                                isPlayingArticleDetail = true;
                                FrameLayout fragment_audio = ((HomeActivity) mContext).fragment_audio;
                                fragment_audio.bringToFront();
                                fragment_audio.setVisibility(View.VISIBLE);
                                FragmentAudio fragmentAudio = FragmentAudio.newInstance(mNavListArticleModelOffline.get(position).getTitle(),
                                        mNavListArticleModelOffline.get(position).getImage(),
                                        mNavListArticleModelOffline.get(position).getAudio(), isPlayingArticleDetail);
                                FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragment_audio, fragmentAudio);
                                // commit() schedules the transaction rather than running it at
                                // once, so the fragment appears on a later pass of the main
                                // thread.
                                fragmentTransaction.commit();
                            }
                        }
                    }
                });
            } else {
                holder.fab_audio.setVisibility(View.GONE);
            }


            // Each field below is set only when the entry has it; a null field leaves the view as
            // it was. The category check still calls get(0), so a non-null category list must not
            // be empty.
            if (mNavListArticleModelOffline.get(position).getCategory() != null && mNavListArticleModelOffline.get(position).getCategory().get(0).getName() != null) {
                holder.encounterTV.setText(mNavListArticleModelOffline.get(position).getCategory().get(0).getName());
            }

            if (mNavListArticleModelOffline.get(position).getTitle() != null) {
                holder.article_title.setText(mNavListArticleModelOffline.get(position).getTitle());
            }
            if (mNavListArticleModelOffline.get(position).getAuthor() != null) {
                holder.article_tiding_name.setText(mNavListArticleModelOffline.get(position).getAuthor());
            }
            if (mNavListArticleModelOffline.get(position).getContent() != null) {
                String html_text = mNavListArticleModelOffline.get(position).getContent().replaceAll("&nbsp;", "").replaceAll("\n", "<br>");
                holder.articleDescription.setText(fromHtml(html_text));
            }
            if (mNavListArticleModelOffline.get(position).getDate() != null) {
                holder.article_tiding_date.setText(mNavListArticleModelOffline.get(position).getDate());
            }
            if (mNavListArticleModelOffline.get(position).getImage() != null && !mNavListArticleModelOffline.get(position).getImage().equals("")) {
                // Resized to 600 by 311 pixels before display; the detail-model branch loads its
                // image without resizing.
                Picasso.get().load(mNavListArticleModelOffline.get(position).getImage()).resize(600, 311).into(holder.articleImage);
            }

            // pick a random ad to show
            if (ListModel.getUrlModels() != null) {
                try {
                    Random rand = new Random();
                    adIndex = rand.nextInt(ListModel.getUrlModels().size());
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
                    // Reads the shared ad list again at click time and opens the link with
                    // ACTION_VIEW. Any exception from parsing or starting the activity, such as no
                    // app handling the link, is caught and printed.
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
        }

        // Runs for both branches, so even a detail-model page reads its id from the list entry at
        // this position.
        String id = mNavListArticleModelOffline.get(position).getId().toString();


        // Every page bound online fetches related posts for its own id, and each response keeps
        // its posts in its own list.
        holder.relatedRecyclerView.setAdapter(null);
        // Without network no request is made, so the progress row and empty text keep whatever
        // visibility they had, and the related list stays without an adapter.
        if (Utils.isNetworkAvailable(mContext)) {
            getRelatedArticles(id, holder, position, Constants.appLanguage);
        }

        // A touch anywhere in the page body turns scrolling back on for the outer layout manager.
        // Returning false leaves the touch to the child views.
        holder.linear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mLayout != null)
                    mLayout.setScrollEnabled(true);
                return false;
            }
        });
    }

    /**
     * Both paths parse in legacy mode: API 24 and above pass FROM_HTML_MODE_LEGACY explicitly;
     * older versions use the one-argument form, which behaves the same way.
     */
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
     * Shows the error text and returns false when the comment is null or empty; otherwise returns
     * true and leaves the error text as it is.
     */
    private boolean validation(EditText write_comment, TextView errorText) {

        if (!isValidString(write_comment.getText().toString())) {
            errorText.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    /**
     * True for any non-null string with at least one character; the text is not trimmed, so a
     * string of spaces counts as valid.
     */
    private boolean isValidString(String string) {
        boolean flag = false;
        if (string != null && string.length() > 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * Giving each position its own view type means RecyclerView reuses a holder only for the same
     * position, so the views a field leaves unset still show that page's earlier data.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Item count follows the list-driven data even when a detail model is set; a null list
        // makes this throw.
        return mNavListArticleModelOffline.size();
    }

    /**
     * Otto delivers text-size events here only for instances built with the second constructor.
     * The new size goes to the static last bound holder, then every page is rebound; rebinding a
     * list-driven page sets the size from the "txtSize" preference again.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize messageEvent) {
        if (mHolder.articleDescription != null) {
            mHolder.articleDescription.setTextSize(messageEvent.getTextSize());
            notifyDataSetChanged();
        }
    }

    /**
     * Not static because it reads the adapter's context and assigns the adapter's relateLayout
     * field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView encounterTV;
        TextView article_title;
        TextView article_tiding_name;
        TextView article_tiding_date;
        TextView post_comment;
        TextView articleDescription;
        ImageView article_like;
        ImageView articleImage;
        ImageView article_detail_share;
        LinearLayout prev_article;
        LinearLayout next_article;
        FloatingActionButton fab_audio;
        ImageView adView;
        private TextView txtRelated;
        RecyclerView relatedRecyclerView;
        public LinearLayout mLinearLayoutProgress;
        LinearLayout linear;
        private TextView noDataTxt;

        ViewHolder(View itemView) {
            super(itemView);

            encounterTV = (TextView) itemView.findViewById(R.id.encounterTV);
            article_title = (TextView) itemView.findViewById(R.id.article_title);
            article_tiding_name = (TextView) itemView.findViewById(R.id.article_tiding_name);
            article_tiding_date = (TextView) itemView.findViewById(R.id.article_tiding_date);
            post_comment = (TextView) itemView.findViewById(R.id.post_comment);
            articleDescription = (TextView) itemView.findViewById(R.id.articleDescription);
            article_like = (ImageView) itemView.findViewById(R.id.article_like);
            articleImage = (ImageView) itemView.findViewById(R.id.articleImage);
            article_detail_share = (ImageView) itemView.findViewById(R.id.article_detail_share);
            prev_article = (LinearLayout) itemView.findViewById(R.id.prev_article);
            next_article = (LinearLayout) itemView.findViewById(R.id.next_article);
            fab_audio = (FloatingActionButton) itemView.findViewById(R.id.fab_audio);
            adView = (ImageView) itemView.findViewById(R.id.adView);
            txtRelated = (TextView) itemView.findViewById(R.id.txtRelated);
            relatedRecyclerView = (RecyclerView) itemView.findViewById(R.id.relatedRecyclerView);
            mLinearLayoutProgress = itemView.findViewById(R.id.linearLayoutProgress);
            linear = itemView.findViewById(R.id.linear);
            noDataTxt = (TextView) itemView.findViewById(R.id.noDataTxt);

            // The related list's size does not depend on its contents, so RecyclerView can skip
            // relayout of the list when items change.
            relatedRecyclerView.setHasFixedSize(true);
            // A horizontal row whose layout manager refuses vertical scrolling, so vertical drags
            // over the related posts are left to the outer page.
            relateLayout = new CustomGridLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            relatedRecyclerView.setLayoutManager(relateLayout);
        }
    }

    /**
     * Shows the progress row and hides the list and empty text, then enqueues the related-posts
     * request asynchronously for this id and language. On Android, Retrofit runs the callback on
     * the main thread, where it fills the given holder. The position is passed on to the related
     * adapter.
     */
    private void getRelatedArticles(String id, final ViewHolder holder, final int position, String lang) {

        holder.noDataTxt.setVisibility(View.GONE);
        holder.relatedRecyclerView.setVisibility(View.GONE);
        holder.mLinearLayoutProgress.setVisibility(View.VISIBLE);

        System.out.println("ARTICLE ID FOR RELATED>>>>> : " + id);


        // Builds a fresh API service from the client for each fetch and stores the call in the
        // adapter field before enqueuing it.
        callRelatedArticle = APIClient.shalomTidings().create(APIInterface.class).getRelatedArticles(String.valueOf(id), lang);
        callRelatedArticle.enqueue(new Callback<ArticleDetailsModel>() {
            @Override
            public void onResponse(Call<ArticleDetailsModel> call, Response<ArticleDetailsModel> response) {
                mRelatedArticleModel = response.body();
                // With a body, a non-empty related list gets its own adapter and becomes visible;
                // a null or empty list shows the no-data text instead. Either way the progress row
                // is hidden.
                if (mRelatedArticleModel != null) {
                    // This page's own list, not the adapter-wide one.
                    List<RelatedPost> relatedPosts = mRelatedArticleModel.getRelatedPost();
                    if (relatedPosts != null && relatedPosts.size() > 0) {
                        // The related adapter receives a new article fragment, this page's next
                        // button, the related RecyclerView and the outer layout manager, along
                        // with the posts.
                        ArticleRelatedAdapter mRelatedAdapter = new ArticleRelatedAdapter(mContext, new CategoryArticleFragment(),
                                relatedPosts, holder.next_article, position, holder.relatedRecyclerView, mLayout);
                        holder.relatedRecyclerView.setAdapter(mRelatedAdapter);
                        holder.noDataTxt.setVisibility(View.GONE);
                        holder.relatedRecyclerView.setVisibility(View.VISIBLE);
                        holder.mLinearLayoutProgress.setVisibility(View.GONE);
                    } else {
                        holder.noDataTxt.setVisibility(View.VISIBLE);
                        holder.relatedRecyclerView.setVisibility(View.GONE);
                        holder.mLinearLayoutProgress.setVisibility(View.GONE);
                    }
                }
                // Set after every response, whether or not it had a body, so touches on the whole
                // page re-enable outer scrolling; returning false lets the touch continue to the
                // children.
                holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (mLayout != null)
                            mLayout.setScrollEnabled(true);
                        return false;
                    }
                });
            }

            @Override
            public void onFailure(Call<ArticleDetailsModel> call, Throwable t) {
            }
        });
    }
}
