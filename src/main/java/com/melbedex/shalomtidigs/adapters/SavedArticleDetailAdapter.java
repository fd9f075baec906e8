/*
 * Shows saved articles as full-page items in a RecyclerView, one page per entry of the offline
 * list. Which constructor is used decides the binding: the first fills every page from one fixed
 * article, and the second fills each page from the offline list by position and wires
 * previous/next paging, share, comment, like, audio and a random ad. The host activity must be a
 * HomeActivity that also implements OnFragmentInteractionListener and is a FragmentActivity,
 * because binding and the click handlers cast it to each of these. Two static fields carry state
 * across instances: the last bound holder, which the text-size event handler resizes, and the
 * audio playing flag, which the audio button toggles.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.fragments.SavedArticleDetailsFragment;
import com.melbedex.shalomtidigs.fragments.SavedArticlesListFragment;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.SavedArticlesModel;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.util.List;
import java.util.Random;

/**
 * This class has the implementation of RecyclerView Adapter for fragment article detail screen.
 */
public class SavedArticleDetailAdapter extends RecyclerView.Adapter<SavedArticleDetailAdapter.ViewHolder> {

    /**
     * Cast at bind and click time to HomeActivity, OnFragmentInteractionListener and
     * FragmentActivity, so a context that is not all three throws ClassCastException.
     */
    private Activity mContext;
    /**
     * Set only by the second constructor. When non-null it selects the interactive binding, but
     * that binding reads all article data from mArticleListModelOffline by position, not from this
     * object.
     */
    private SavedArticlesModel mArticleListModel;
    /**
     * Set only by the first constructor. When non-null, every row is bound from this single
     * article.
     */
    private SavedArticlesModel mArticleDetailsModel;
    /**
     * Ids used for paging: a page at position p opens mIdList.get(p - 1) or mIdList.get(p + 1),
     * and the list size decides whether a next page exists.
     */
    private List<String> mIdList;
    /**
     * Static, so it is shared by every adapter instance. The audio button reads and flips it, and
     * it is passed to FragmentAudio when a player is opened.
     */
    public static boolean isPlayingArticleDetail;
    /**
     * Backing list whose size is the item count. In list mode each row reads its article from it
     * at the bound position.
     */
    private List<SavedArticlesModel> mArticleListModelOffline;
    /**
     * Static and overwritten on every bind, so it always holds the most recently bound row, not
     * necessarily the one on screen.
     */
    private static ViewHolder mHolder;
    /**
     * Refreshed inside each click handler just before it is read, so the value from an earlier
     * click is never used.
     */
    private boolean networkAvailable;
    private Fragment fragment_prev;
    /**
     * Overwritten by every bind that picks an ad. The click handler copies it into a local first,
     * so each row keeps its own pick.
     */
    private int adIndex;

    /**
     * Details-mode constructor. It does not register on the event bus, so this instance never
     * receives text-size events.
     */
    public SavedArticleDetailAdapter(Activity context, Fragment fragment_prev, SavedArticlesModel articlesModel, List<String> idList, int position, List<SavedArticlesModel> saved_articles_model, ShimmerRecyclerView shimmerRecyclerView) {
        mContext = context;
        this.fragment_prev = fragment_prev;
        mArticleDetailsModel = articlesModel;
        mArticleListModel = null;
        mIdList = idList;
        mArticleListModelOffline = saved_articles_model;
    }

    /**
     * List-mode constructor. It registers with the Otto event bus, which is what delivers
     * EventBusTextSize to onSampleEvent.
     */
    public SavedArticleDetailAdapter(Activity context, HomeFragment fragment_prev, SavedArticlesModel articlesModel, List<String> idList, int position, List<SavedArticlesModel> saved_articles_model) {
        mContext = context;
        this.fragment_prev = fragment_prev;
        mArticleListModel = articlesModel;
        mArticleDetailsModel = null;
        mIdList = idList;
        mArticleListModelOffline = saved_articles_model;
        BasicApplication.getEventBus().register(this);
    }

    /**
     * Returning the position gives every row its own view type, so the recycled-view pool never
     * hands a holder bound at one position to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_article_page, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Stored so onSampleEvent can reach a row; each later bind replaces it.
        mHolder = holder;

        // These views belong to the activity, not the row, so every bound page reads and changes
        // the same font panel and container.
        final FrameLayout fragment_font = ((HomeActivity) mContext).fragment_font;
        final FrameLayout container = ((HomeActivity) mContext).container;

        ((HomeActivity) mContext).textSize.setVisibility(View.VISIBLE);
        holder.relatedRecyclerView.setVisibility(View.GONE);
        holder.linearLayoutProgress.setVisibility(View.GONE);
        // The first category is read without a check here, so the single article must carry at
        // least one category.
        if (mArticleDetailsModel != null) {
            holder.encounterTV.setText(mArticleDetailsModel.getCategory().get(0).getName());
            holder.article_title.setText(mArticleDetailsModel.getTitle());
            holder.article_tiding_name.setText(mArticleDetailsModel.getAuthor());
            holder.articleDescription.setText(fromHtml(mArticleDetailsModel.getContent()));
            holder.article_tiding_date.setText(mArticleDetailsModel.getDate());
            // Picasso is called only for a non-null, non-empty image URL; otherwise articleImage
            // keeps whatever it already shows.
            if (mArticleDetailsModel.getImage() != null && !mArticleDetailsModel.getImage().equals("")) {
                Picasso.get().load(mArticleDetailsModel.getImage()).into(holder.articleImage);
            }
        } else if (mArticleListModel != null) {
            // While the font panel is visible the container is made non-clickable; the choice is
            // made once per bind, from the visibility at that moment.
            if (fragment_font.getVisibility() == View.VISIBLE) {
                container.setClickable(false);
            } else {
                container.setClickable(true);
            }
            // Any touch on the text hides the font panel. Returning false leaves the event to the
            // TextView, so its normal scrolling and selection still work.
            holder.articleDescription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (fragment_font.getVisibility() == View.VISIBLE) {
                        fragment_font.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
            // Stored size with a default of 14. setTextSize with one argument uses sp units, so a
            // stored 18 shows 18sp text.
            int txtSize = SharedPrefsUtils.getIntegerPreference(mContext, "txtSize", 14);
            if (holder.articleDescription != null) {
                holder.articleDescription.setTextSize(txtSize);
            }

            // Each typeface is created from its asset file again on every bind of a list-mode row.
            holder.article_title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Medium.ttf"));
            holder.encounterTV.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.article_tiding_name.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.article_tiding_date.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.post_comment.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));
            holder.articleDescription.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Poppins-Regular.ttf"));

            // The comment button is hidden, although its click listener below is still attached.
            holder.post_comment.setVisibility(View.GONE);

            // Only the background changes here; the touch listener below does its own position
            // check. Position 0 gets the disabled look.
            if (position > 0) {
                holder.prev_article.setBackgroundResource(R.drawable.article_previous_article_bg);
            } else {
                holder.prev_article.setBackgroundResource(R.drawable.article_previous_article_bg_disabled);
            }

            // With five ids, positions 0 to 3 show an active next button and position 4 shows the
            // disabled one.
            if (position < mIdList.size() - 1) {
                holder.next_article.setBackgroundResource(R.drawable.article_next_article_bg);
            } else {
                holder.next_article.setBackgroundResource(R.drawable.article_next_article_bg_disabled);
            }


            // Returning true consumes every touch event, so no click handling follows. changePage
            // is called on release while position > 0.
            holder.prev_article.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && position > 0) {
                        ((OnFragmentInteractionListener) mContext).changePage(SavedArticleDetailsFragment.newInstance(new SavedArticlesListFragment(), String.valueOf(mIdList.get(position - 1)), mIdList, position - 1, mArticleListModelOffline), false, false);
                    }
                    return true;
                }
            });


            // Same as the previous button: every event is consumed, and the page changes on release while a
            // next item exists.
            holder.next_article.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && position < mIdList.size() - 1) {
                        ((OnFragmentInteractionListener) mContext).changePage(SavedArticleDetailsFragment.newInstance(new SavedArticlesListFragment(), String.valueOf(mIdList.get(position + 1)), mIdList, position + 1, mArticleListModelOffline), false, true);
                    }
                    return true;
                }
            });


            // Share is offered only for a non-empty URL. The click reads the URL from the list
            // again at click time.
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

            holder.post_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network the click does nothing and shows no message.
                    networkAvailable = Utils.isNetworkAvailable(mContext);
                    if (networkAvailable) {
                        // An empty token, the default when none is stored, means the user is not
                        // logged in, and a login toast is shown instead of the sheet.
                        final String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

                        if (!token.equals("")) {
                            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                            // Inflated with no parent because the dialog provides the container
                            // through setContentView below.
                            View sheetView = mContext.getLayoutInflater().inflate(R.layout.fragment_post_comment, null);
                            Button post_comment = (Button) sheetView.findViewById(R.id.post_submit);
                            final TextView errorText = (TextView) sheetView.findViewById(R.id.errorText);
                            final EditText write_comment = (EditText) sheetView.findViewById(R.id.write_comment);

                            // The error line hides as soon as any text is typed; only validation
                            // shows it again.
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
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            post_comment.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Validation needs non-empty text as typed, while the text
                                    // sent is trimmed. The article id comes from the offline list
                                    // at this row's position.
                                    if (validation(write_comment, errorText)) {
                                        Utils.postCommentWebService(mContext, write_comment.getText().toString().trim(), String.valueOf(mArticleListModelOffline.get(position).getId()), token);
                                        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
                                            mBottomSheetDialog.dismiss();
                                        }
                                    }
                                }
                            });

                            mBottomSheetDialog.setContentView(sheetView);

                            mBottomSheetDialog.show();
                        } else {

                            // Styled toast with white text on a red background. Below API 16 a
                            // plain Toast with the same message is shown instead.
                            StyleableToast st = new StyleableToast.Builder(mContext)
                                    .duration(Toast.LENGTH_SHORT)
                                    .text(mContext.getString(R.string.label_please_login_to_comment))
                                    .textColor(Color.parseColor("#FFFFFF"))
                                    .strokeWidth(2)
                                    .typeface(Typeface.createFromAsset(mContext.getAssets(),
                                            "fonts/Myriadproregular.ttf"))
                                    .backgroundColor(Color.parseColor("#ca2027"))
                                    .build();
                            // Same message either way; only the look depends on the API level.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                st.show();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_comment), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

            // The tag records which drawable is showing, because an ImageView cannot report its
            // resource id. Each bind resets both icon and tag to like_large.
            holder.article_like.setImageResource(R.drawable.like_large);
            holder.article_like.setTag(R.drawable.like_large);
            holder.article_like.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The login check comes before the network check. Without a network a
                    // logged-in click does nothing; only the logged-out case shows a toast.
                    String token_val = SharedPrefsUtils.getStringPreference(mContext, "token", "");
                    if (token_val != null && token_val.length() > 0) {
                        networkAvailable = Utils.isNetworkAvailable(mContext);
                        if (networkAvailable) {

                            // The tag set at bind time or by the last click decides which branch
                            // runs.
                            Integer tag = (Integer) holder.article_like.getTag();
                            // A missing tag becomes 0, which matches neither case, so the click
                            // does nothing.
                            // Both cases make the same likeCategoryArticle call. Only the icon and
                            // tag flip between the two drawables.
                            switch (tag != null ? tag : 0) {
                                case R.drawable.empty_fav_large:
                                    Utils.likeCategoryArticle(mContext, String.valueOf(mArticleListModelOffline.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.like_large);
                                    holder.article_like.setTag(R.drawable.like_large);
                                    break;
                                case R.drawable.like_large:
                                    Utils.likeCategoryArticle(mContext, String.valueOf(mArticleListModelOffline.get(position).getId()));
                                    holder.article_like.setImageResource(R.drawable.empty_fav_large);
                                    holder.article_like.setTag(R.drawable.empty_fav_large);
                                    break;
                            }

                        }
                    } else {
                        // Shown only when no token is stored.
                        Toast.makeText(mContext, mContext.getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The audio button is shown only for a non-empty audio URL.
            if (mArticleListModelOffline.get(position).getAudio() != null && !mArticleListModelOffline.get(position).getAudio().equals("")) {
                holder.fab_audio.setVisibility(View.VISIBLE);
                holder.fab_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap while playing closes the player by posting EventClose and clearing
                        // the flag, with no network check. A tap while stopped opens the player
                        // only when online.
                        if (isPlayingArticleDetail) {
                            isPlayingArticleDetail = false;
                            BasicApplication.getEventBus().post(new EventClose("close"));
                        } else {
                            networkAvailable = Utils.isNetworkAvailable(mContext);
                            if (networkAvailable) {
                                // Set before FragmentAudio.newInstance, so the player is always
                                // created with true.
                                isPlayingArticleDetail = true;
                                FrameLayout fragment_audio = ((HomeActivity) mContext).fragment_audio;
                                // Brought to front before being shown, so the player container is
                                // drawn above its siblings. replace then swaps out any audio
                                // fragment already in that container.
                                fragment_audio.bringToFront();

                                fragment_audio.setVisibility(View.VISIBLE);
                                FragmentAudio fragmentAudio = FragmentAudio.newInstance(mArticleListModelOffline.get(position).getTitle(), mArticleListModelOffline.get(position).getImage(), mArticleListModelOffline.get(position).getAudio(), isPlayingArticleDetail);
                                FragmentTransaction ft = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.fragment_audio, fragmentAudio);
                                ft.commit();
                            }
                        }
                    }
                });
            } else {
                holder.fab_audio.setVisibility(View.GONE);
            }

            // A null or empty category list shows no category.
            if (mArticleListModelOffline.get(position).getCategory() != null && !mArticleListModelOffline.get(position).getCategory().isEmpty() && mArticleListModelOffline.get(position).getCategory().get(0).getName() != null) {
                holder.encounterTV.setText(mArticleListModelOffline.get(position).getCategory().get(0).getName());
            }
            // Each field is set only when non-null. A null value leaves the view as it already
            // was, either the layout default or an earlier bind of this same position.
            if (mArticleListModelOffline.get(position).getTitle() != null) {
                holder.article_title.setText(mArticleListModelOffline.get(position).getTitle());
            }
            if (mArticleListModelOffline.get(position).getAuthor() != null) {
                holder.article_tiding_name.setText(mArticleListModelOffline.get(position).getAuthor());
            }
            if (mArticleListModelOffline.get(position).getContent() != null) {
                // Offline content is parsed as HTML too, with "&nbsp;" removed first.
                holder.articleDescription.setText(fromHtml(mArticleListModelOffline.get(position).getContent().replaceAll("&nbsp;", "")));
            }
            if (mArticleListModelOffline.get(position).getDate() != null) {
                holder.article_tiding_date.setText(mArticleListModelOffline.get(position).getDate());
            }
            // A placeholder is shown while loading, and the image is resized to 600 by 311 pixels.
            if (mArticleListModelOffline.get(position).getImage() != null && !mArticleListModelOffline.get(position).getImage().equals("")) {
                Picasso.get().load(mArticleListModelOffline.get(position).getImage()).placeholder(R.drawable.placeholder).resize(600,311).into(holder.articleImage);
            }
            // Without an ad list the ad view is hidden, but the click listener below is still
            // attached.
            if (ListModel.getUrlModels() != null) {
                try {
                    Random random = new Random();
                    // nextInt throws for an empty list, so with zero ads the catch hides the ad
                    // view. With 3 ads, adIndex is 0, 1 or 2.
                    adIndex = random.nextInt(ListModel.getUrlModels().size());
                    Picasso.get().load(ListModel.getUrlModels().get(adIndex).getImage()).into(holder.adView);
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.adView.setVisibility(View.GONE);
                }

            } else {
                holder.adView.setVisibility(View.GONE);
            }

            // The click reads the index this bind picked, for the ad this row shows, not the
            // field adIndex, which a later bind of another position overwrites.
            final int shownAdIndex = adIndex;
            holder.adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is read at click time from the shared ad list at this row's own
                    // index. Any exception from opening it is swallowed, such as
                    // ActivityNotFoundException when no app handles the URI.
                    if (ListModel.getUrlModels().get(shownAdIndex).getLink() != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ListModel.getUrlModels().get(shownAdIndex).getLink()));
                            mContext.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }

    /**
     * On API 24 and later the mode flag FROM_HTML_MODE_LEGACY is passed; older versions only have
     * the one-argument form.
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
     * Returns false and shows the error line only when the text is empty. It never hides the
     * error; the TextWatcher does that.
     */
    private boolean validation(EditText write_comment, TextView errorText) {
        boolean isValid = true;

        if (!isValidString(write_comment.getText().toString())) {
            isValid = false;
            errorText.setVisibility(View.VISIBLE);
        }
        return isValid;
    }

    /**
     * Whitespace counts as content, so "  " is valid here.
     */
    private boolean isValidString(String text) {
        return text != null && text.length() > 0;
    }

    @Override
    public int getItemCount() {
        // Taken from the offline list in both modes, so in details mode there are as many rows as
        // the list holds, each showing the same article.
        return mArticleListModelOffline.size();
    }

    /**
     * This class has views for every element in ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView encounterTV;
        private TextView article_title;
        private TextView article_tiding_name;
        private TextView article_tiding_date;
        private TextView post_comment;
        private ImageView article_like;
        private ImageView articleImage;
        private ImageView article_detail_share;
        private TextView articleDescription;
        private LinearLayout categoryButton;
        private LinearLayout prev_article, next_article;
        private FloatingActionButton fab_audio;
        private ImageView adView;
        LinearLayout linearLayoutProgress;
        RecyclerView relatedRecyclerView;

        /**
         * Every child view is looked up once when the holder is created, so binds reuse the stored
         * references.
         */
        ViewHolder(View convertView) {
            super(convertView);

            encounterTV = (TextView) convertView.findViewById(R.id.encounterTV);
            article_title = (TextView) convertView.findViewById(R.id.article_title);
            article_tiding_name = (TextView) convertView.findViewById(R.id.article_tiding_name);
            article_tiding_date = (TextView) convertView.findViewById(R.id.article_tiding_date);
            post_comment = (TextView) convertView.findViewById(R.id.post_comment);
            articleDescription = (TextView) convertView.findViewById(R.id.articleDescription);
            article_like = (ImageView) convertView.findViewById(R.id.article_like);
            articleImage = (ImageView) convertView.findViewById(R.id.articleImage);
            article_detail_share = (ImageView) convertView.findViewById(R.id.article_detail_share);
            prev_article = (LinearLayout) convertView.findViewById(R.id.prev_article);
            next_article = (LinearLayout) convertView.findViewById(R.id.next_article);
            categoryButton = (LinearLayout) convertView.findViewById(R.id.categoryButton);
            fab_audio = (FloatingActionButton) convertView.findViewById(R.id.fab_audio);
            adView = (ImageView)  convertView.findViewById(R.id.adView);
            relatedRecyclerView = (RecyclerView) convertView.findViewById(R.id.relatedRecyclerView);
            linearLayoutProgress = (LinearLayout) convertView.findViewById(R.id.linearLayoutProgress);
        }
    }

    /**
     * Otto calls this for each posted EventBusTextSize, but only on instances built with the
     * second constructor, since only it registers. It resizes the last-bound row and then rebinds
     * every row. In list mode the rebind sets each row's size from the stored txtSize preference.
     */
    @Subscribe
    public void onSampleEvent(EventBusTextSize sampleEvent) {
        if (mHolder.articleDescription != null) {
            mHolder.articleDescription.setTextSize(sampleEvent.getTextSize());
            notifyDataSetChanged();
        }
    }
}
