/*
 * Shows magazine articles one full page per row. Each row has the title, author, date, category,
 * HTML body and image, a random ad, and buttons for previous/next, share, like, audio and
 * comments. The host must be HomeActivity, which also serves as OnFragmentInteractionListener and
 * FragmentActivity: binding reaches into its font panel, text-size control and audio container.
 * The constructor turns the article ids into strings, and the previous/next handlers read them
 * back to build the new details page. The adapter registers on the application event bus. A
 * text-size event then acts on the static last-bound holder and rebinds every row, and each bind
 * reapplies the size saved in preferences.
 */
package com.melbedex.shalomtidigs.adapters;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.MagazineArticleDetailsFragment;
import com.melbedex.shalomtidigs.fragments.MagazineArticleListFragment;
import com.melbedex.shalomtidigs.fragments.MagazineBaseFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.AdUrlModel;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.MagazineArticleModel;
import com.melbedex.shalomtidigs.model.MagazineCategory;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdapterMagazineArticle extends RecyclerView.Adapter<AdapterMagazineArticle.ViewHolder> {

    /**
     * Passed to both the rebuilt list fragment and the new details fragment when the reader moves
     * to a neighbouring article.
     */
    private final String mMagazineName;
    /**
     * Used only to rebuild the list fragment that goes along with each new details page.
     */
    private final int mTermId;
    /**
     * Static, so it is shared by every instance of this adapter and holds whichever holder was
     * bound last by any of them; onSampleEvent acts on this one holder and it is null until the
     * first bind.
     */
    private static  ViewHolder mHolder;
    /**
     * Must be a HomeActivity, since binding casts it to HomeActivity,
     * OnFragmentInteractionListener and FragmentActivity; any other activity fails with
     * ClassCastException.
     */
    private Activity mContext;
    /**
     * Article ids as strings, built in the constructor; it stays null when the article list is
     * null or empty, and null articles are skipped, so its indexes line up with the article list
     * only while that list has no null entries.
     */
    private List<String> mIdList;
    private List<MagazineArticleModel> mMagazineArticleModel;
    /**
     * Image URL handed on unchanged to the fragments created by the previous/next handlers.
     */
    private String mImage;
    /**
     * Overwritten by each click handler right before it is read, so it only holds the result of
     * the latest network check.
     */
    private boolean networkAvailable;
    /**
     * Written on every bind and read back only through the per-bind copy shownAdIndex.
     */
    private int adIndex;

    /**
     * Static and public, so all adapters share one audio state: it turns true when an audio
     * fragment is opened and false when the audio button is tapped again.
     */
    public static boolean isPlayingArticleDetail=false;

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show up here.
     */
    public AdapterMagazineArticle(Activity mContext, String mMagazineName, String image, int mTermId,
                                  List<MagazineArticleModel> articleDetailModelList) {
        this.mContext = mContext;
        this.mMagazineName = mMagazineName;
        mImage = image;
        this.mTermId = mTermId;
        mMagazineArticleModel = articleDetailModelList;
        // The id list is only built for a non-empty list; with an empty or null list the
        // navigation handlers never get a valid neighbour, so it is never read.
        if (mMagazineArticleModel != null && mMagazineArticleModel.size() > 0)  {
            mIdList = new ArrayList<>();
            for (MagazineArticleModel item : mMagazineArticleModel) {
                if (item != null) {
                    // Example: an article whose getId() gives 42 is stored as "42" and later
                    // turned back into 42 by Integer.parseInt in the navigation handlers.
                    mIdList.add(String.valueOf(item.getId()));
                }
            }
        }
        // Registering is what lets the bus deliver EventBusTextSize posts to onSampleEvent.
        BasicApplication.getEventBus().register(this);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the view type; attachToRoot is false so
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_season, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Remembered so that a later text-size event can resize this row's body text.
        mHolder = holder;

        // Both frames belong to the host activity; the font panel's visibility decides whether the
        // container takes clicks.
        final FrameLayout fragment_font = ((HomeActivity) mContext).fragment_font;
        final FrameLayout container = ((HomeActivity) mContext).container;
        ((HomeActivity) mContext).textSize.setVisibility(View.VISIBLE);
        if (mMagazineArticleModel != null) {

            // The clickable state is decided only at bind time, from the panel's visibility at
            // that moment.
            if (fragment_font.getVisibility() == View.VISIBLE) {
                container.setClickable(false);
            } else {
                container.setClickable(true);
            }

            // Any touch on the body hides an open font panel, and returning false lets the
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

            // Falls back to 14 when no size has been saved; the single-argument setTextSize reads
            // the value as scaled pixels.
            int txtSize = SharedPrefsUtils.getIntegerPreference(mContext, "txtSize", 14);
            if(holder.articleDescription != null){
                holder.articleDescription.setTextSize(txtSize);
            }

            // Each bind loads the fonts again from the assets folder, once for each of these six
            // views.
            holder.article_title.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Poppins-Medium.ttf"));
            holder.encounterTV.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Poppins-Regular.ttf"));
            holder.article_tiding_name.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Poppins-Regular.ttf"));
            holder.article_tiding_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Poppins-Regular.ttf"));
            holder.post_comment.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Poppins-Regular.ttf"));
            holder.articleDescription.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/Poppins-Regular.ttf"));

            // The comment link is hidden on every bind, so its click handler set below only acts
            // once something makes the view visible.
            holder.post_comment.setVisibility(View.GONE);
            // Example with three articles: row 0 gets the disabled previous look, row 2 the
            // disabled next look, and row 1 both enabled looks.
            if (position > 0) {
                holder.prev_article.setBackgroundResource(R.drawable.article_previous_article_bg);
            } else {
                holder.prev_article.setBackgroundResource(R.drawable.article_previous_article_bg_disabled);
            }

            if (position < mMagazineArticleModel.size() - 1) {
                holder.next_article.setBackgroundResource(R.drawable.article_next_article_bg);
            } else {
                holder.next_article.setBackgroundResource(R.drawable.article_next_article_bg_disabled);
            }

            // The touch is consumed by returning true. On release the handler opens a new details
            // fragment for the article at position - 1 and passes the whole list along. At
            // position 0 nothing happens.
            holder.prev_article.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && position > 0) {
                        ((OnFragmentInteractionListener) mContext).changePage(MagazineArticleDetailsFragment.newInstance(
                                MagazineArticleListFragment.newInstance(new MagazineBaseFragment(), mMagazineName,
                                        mTermId, mImage),
                                Integer.parseInt(mIdList.get(position - 1)),
                                mMagazineName,
                                mImage,
                                position - 1,
                                mMagazineArticleModel
                        ), false, false);
                    }

                    return true;
                }
            });

            // Mirrors the previous-article handler for position + 1, and passes true as the last
            // changePage flag where that handler passes false. Returning true on every event
            // consumes the whole gesture, so no click listener on this view would fire.
            holder.next_article.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP && position < mMagazineArticleModel.size() - 1) {
                        ((OnFragmentInteractionListener) mContext).changePage(MagazineArticleDetailsFragment.newInstance(
                                MagazineArticleListFragment.newInstance(new MagazineBaseFragment(), mMagazineName, mTermId, mImage),
                                Integer.parseInt(mIdList.get(position + 1)),
                                mMagazineName,
                                mImage,
                                position + 1,
                                mMagazineArticleModel

                        ), false, true);
                    }

                    return true;
                }
            });

            // The share button shows only for a non-empty URL, and tapping it hands that same URL
            // to Utils.share.
            if (mMagazineArticleModel.get(position).getUrl() != null &&
                    !mMagazineArticleModel.get(position).getUrl().equals("")) {
                holder.article_detail_share.setVisibility(View.VISIBLE);
                holder.article_detail_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.share(mContext, mMagazineArticleModel.get(position).getUrl());
                    }
                });
            } else {
                holder.article_detail_share.setVisibility(View.GONE);
            }
            // The tag records which icon is on screen; the like handler switches on this tag, not
            // on the model, so each tap flips whatever the row shows.
            holder.article_like.setTag(R.drawable.empty_fav_large);
            // The starting icon comes from the article's favorite flag each time the row is bound.
            if (mMagazineArticleModel.get(position).getFavorite()) {
                holder.article_like.setImageResource(R.drawable.like_large);
                holder.article_like.setTag(R.drawable.like_large);

            } else {
                holder.article_like.setImageResource(R.drawable.empty_fav_large);
                holder.article_like.setTag(R.drawable.empty_fav_large);
            }
            holder.article_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking needs a non-empty saved token; without one a login toast shows, and
                    // with a token but no network the tap does nothing.
                    String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                    if (token != null && token.length()>0){
                        networkAvailable = Utils.isNetworkAvailable(mContext); if(networkAvailable==true) {
                            Integer tag = (Integer) holder.article_like.getTag();

                            // A null tag maps to 0, which matches neither case, so no call is
                            // made. Both branches make the same Utils call and differ only in the
                            // icon they set; the model's favorite flag is left as it was, so a
                            // later bind takes the icon from getFavorite() again.
                            switch (tag == null ? 0 : tag) {
                                case R.drawable.empty_fav_large:
                                    Utils.likeMagazineArticle(mContext, String.valueOf(mMagazineArticleModel.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.like_large);
                                    holder.article_like.setTag(R.drawable.like_large);
                                    break;
                                case R.drawable.like_large:
                                    Utils.likeMagazineArticle(mContext, String.valueOf(mMagazineArticleModel.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.empty_fav_large);
                                    holder.article_like.setTag(R.drawable.empty_fav_large);
                                    break;
                            }
                        }
                    }else{
                        Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The audio button shows only when the article has a non-empty audio URL.
            if (mMagazineArticleModel.get(position).getAudio() != null &&
                    !mMagazineArticleModel.get(position).getAudio().equals("")) {
                holder.fab_audio.setVisibility(View.VISIBLE);
                holder.fab_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while audio is marked as playing clears the flag and posts
                        // EventClose on the bus, leaving the closing to its subscribers.
                        // Otherwise, with network, it sets the flag, brings the audio frame to the
                        // front and replaces its content with a FragmentAudio for this article's
                        // title, image and audio, passing the flag, which is true at that point.
                        if(isPlayingArticleDetail==true){
                            isPlayingArticleDetail=false;
                            BasicApplication.getEventBus().post(new EventClose("close"));
                        }else {
                            networkAvailable = Utils.isNetworkAvailable(mContext); if(networkAvailable==true){
                            isPlayingArticleDetail=true;
                            FrameLayout fragment_audio = ((HomeActivity) mContext).fragment_audio;
                            fragment_audio.bringToFront();
                            fragment_audio.setVisibility(View.VISIBLE);
                            Fragment mFragmentAudio = FragmentAudio
                                    .newInstance(mMagazineArticleModel.get(position).getTitle(),
                                            mMagazineArticleModel.get(position).getImage(),
                                            mMagazineArticleModel.get(position).getAudio(),isPlayingArticleDetail);
                            // commit() only schedules the replacement; the fragment is attached on
                            // a later pass of the main thread.
                            FragmentManager mFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                            mFragmentTransaction.replace(R.id.fragment_audio, mFragmentAudio);
                            mFragmentTransaction.commit();
                        }}
                    }
                });
            } else {
                holder.fab_audio.setVisibility(View.GONE);
            }
            //encounterTV
            if (mMagazineArticleModel.get(position).getCategory() != null && !mMagazineArticleModel.get(position).getCategory().isEmpty() && mMagazineArticleModel.get(position).getCategory().get(0).getName() != null) {
                // The label shows only the first category's name; without one, the view keeps
                // whatever text it already had.
                holder.encounterTV.setText(mMagazineArticleModel.get(position).getCategory().get(0).getName());
            }
            holder.categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An article with no category has no page to open.
                    if (mMagazineArticleModel.get(position).getCategory() == null || mMagazineArticleModel.get(position).getCategory().isEmpty())
                        return;
                    // The navigation article list is cleared before the category page opens with
                    // the first category's name and term id.
                    ListModel.setNavListArticleModelList(null);
                    ((HomeActivity) mContext).start_category_page(
                            mMagazineArticleModel.get(position).getCategory().get(0).getName(),
                            mMagazineArticleModel.get(position).getCategory().get(0).getTermId());
                }
            });

            // Null title, author or date leave the matching view's text as it was rather than
            // blanking it.
            if (mMagazineArticleModel.get(position).getTitle() != null) {
                holder.article_title.setText(mMagazineArticleModel.get(position).getTitle());
            }

            if (mMagazineArticleModel.get(position).getAuthor() != null) {
                holder.article_tiding_name.setText(mMagazineArticleModel.get(position).getAuthor());
            }

            if (mMagazineArticleModel.get(position).getContent() != null) {
                // Rewrites the markup before parsing. <strong> becomes <b>, &nbsp; is dropped, and
                // raw newlines become <br>, since the HTML parser treats them as plain whitespace.
                // Example: "a\n<strong>b</strong>&nbsp;" becomes "a<br><b>b</b>".
                String content = mMagazineArticleModel.get(position).getContent().replaceAll("<strong>", "<b>");
                content = content.replaceAll("</strong>", "</b>");
                content = content.replaceAll("&nbsp;", "");
                content = content.replaceAll("\n", "<br>");

                // Tags such as <b> and <br> become styled spans in the TextView through the
                // SDK-aware helper below.
                holder.articleDescription.setText(fromHtml(content));
            }

            if (mMagazineArticleModel.get(position).getDate() != null) {
                holder.article_tiding_date.setText(mMagazineArticleModel.get(position).getDate());
            }

            if (mMagazineArticleModel.get(position).getImage() != null &&
                    !mMagazineArticleModel.get(position).getImage().equals("")) {
                // Resized to 600 by 311 pixels, with the placeholder shown until the download
                // finishes; an empty URL skips the load and leaves the view as it was.
                Picasso.get().load(mMagazineArticleModel.get(position).getImage()).resize(600, 311).placeholder(R.drawable.placeholder).into(holder.articleImage);

            }

            // Each bind picks a new random ad and stores its index in the single adIndex field,
            // and the click handler below keeps this bind's pick. An empty list makes nextInt(0) throw
            // IllegalArgumentException, which is caught here and hides the ad.
            if (ListModel.getUrlModels() != null) {
                try {
                    Random rand = new Random();
                    adIndex = rand.nextInt(ListModel.getUrlModels().size());
                    // Example: with four ads, nextInt(4) yields an index from 0 to 3, and that
                    // entry's image is shown.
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
                public void onClick(View view) {
                    // The ad list is read again when the ad is tapped, at the index saved for this
                    // row; the link opens through an ACTION_VIEW intent, and any exception, such
                    // as no app to handle it, is printed and ignored.
                    if (ListModel.getUrlModels().get(shownAdIndex).getLink() != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(ListModel.getUrlModels().get(shownAdIndex).getLink()));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        // Set for every row, including when the article list is null; it needs network and a saved
        // token before it opens the comment sheet.
        holder.post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                networkAvailable = Utils.isNetworkAvailable(mContext); if(networkAvailable==true) {
                    final String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                    if (!token.equals("")) {

                        final BottomSheetDialog bottomSheetDialog;
                        View bottomSheetView;

                        bottomSheetDialog = new BottomSheetDialog(mContext);
                        // Inflated with no parent because the bottom sheet dialog receives the
                        // view through setContentView below.
                        bottomSheetView = LayoutInflater.from(mContext).inflate(R.layout.fragment_post_comment, null);

                        Button button = (Button) bottomSheetView.findViewById(R.id.post_submit);
                        final TextView errorText = (TextView) bottomSheetView.findViewById(R.id.errorText);
                        final EditText write_comment = (EditText) bottomSheetView.findViewById(R.id.write_comment);

                        // Only onTextChanged does work: once the box holds any text, the error
                        // label shown by validation is hidden again.
                        write_comment.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                                if (s.length() > 0) {
                                    errorText.setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The check is on the raw text but the trimmed text is what gets
                                // posted; for example "  hi " passes and is sent as "hi".
                                if (validation(write_comment, errorText)) {
                                    Utils.postCommentWebService(mContext, write_comment.getText().toString().trim(), String.valueOf(mMagazineArticleModel.get(position).getId()), token);
                                    // The sheet closes only after a valid post; an empty submit
                                    // leaves it open with the error label showing.
                                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                                        bottomSheetDialog.dismiss();
                                    }
                                }
                            }
                        });

                        bottomSheetDialog.setContentView(bottomSheetView);
                        bottomSheetDialog.show();
                    } else {

                        // Not logged in: a styled toast with white text on red and a stroke width
                        // of 2, using a font from the assets folder.
                        StyleableToast st = new StyleableToast.Builder(mContext).duration(Toast.LENGTH_SHORT).text(mContext.getString(R.string.label_please_login_to_comment)).
                                textColor(Color.parseColor("#FFFFFF")).strokeWidth(2).
                                typeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Myriadproregular.ttf")).
                                backgroundColor(Color.parseColor("#ca2027")).build();

                        // JELLY_BEAN is API 16; on older devices the same message falls back to a
                        // plain Toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            st.show();
                        } else {

                            Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_comment), Toast.LENGTH_SHORT).show();

                        }

                    }
                }
            }

        });
    }

    /**
     * On API 24 (N) and later the two-argument call with FROM_HTML_MODE_LEGACY is used, and below
     * that the deprecated one-argument form, whose warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    private static Spanned fromHtml(String content) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(content);
    }

    @Override
    public int getItemCount() {
        // One row per entry in the article list, null entries included.
        return mMagazineArticleModel.size();
    }

    /**
     * Looks up every view of a row once, when it is inflated, so that binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView encounterTV;
        TextView article_title;
        TextView article_tiding_name;
        TextView article_tiding_date;
        TextView post_comment;
        TextView articleDescription;
        ImageView article_like;
        ImageView articleImage;
        ImageView adView;
        ImageView article_detail_share;
        LinearLayout prev_article;
        LinearLayout next_article;
        LinearLayout categoryButton;
        FloatingActionButton fab_audio;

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
            categoryButton = (LinearLayout) itemView.findViewById(R.id.categoryButton);
            fab_audio = (FloatingActionButton) itemView.findViewById(R.id.fab_audio);
            adView = (ImageView) itemView.findViewById(R.id.adView);

        }
    }

    /**
     * Shows the error label and returns false for empty text; the TextWatcher hides the label
     * again once typing starts.
     */
    private boolean validation(EditText mEditText, TextView mTextView) {
        if (!isValidString(mEditText.getText().toString())) {
            mTextView.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position and never across different articles.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Any non-empty string counts as valid, including one made only of spaces.
     */
    private boolean isValidString(String value) {
        return value != null && value.length() > 0;
    }
    /**
     * Otto calls this for each EventBusTextSize posted on the bus. It resizes the last-bound
     * holder's body, then notifyDataSetChanged rebinds all rows, and each bind sets the size again
     * from the saved txtSize preference.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize mMessage) {
            if(mHolder.articleDescription != null){
                mHolder.articleDescription.setTextSize(mMessage.getTextSize());
                notifyDataSetChanged();
            }
    }
}
