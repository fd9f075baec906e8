/*
 * Shows one article opened from a notification. onCreate reads the article id from the launching
 * intent, binds the views, applies the saved text size and fonts, shows a progress dialog and
 * starts a Retrofit request for the article. The request callbacks then fill the views and hide
 * the dialog, or, on a non-200 status or a failure, restart the home screen as a fresh task. The
 * like and share handlers read notificationArticleModel, which only the success callback sets.
 * Back navigation from the toolbar or the system button goes to the home activity, not to the
 * previous screen.
 */
package com.melbedex.shalomtidigs.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.model.NotificationArticleModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationReaderActivity extends AppCompatActivity {

    private static final String TAG = "NotificationReaderActivity";

    public TextView encounterTV;
    public TextView txtRelated;
    LinearLayout next_article, prev_article, categoryButton, linear;
    public TextView article_title,  article_tiding_name, article_tiding_date, post_comment;
    public TextView articleDescription;
    ImageView article_like;
    public FloatingActionButton fab_audio;
    ImageView articleImage, article_detail_share;
    /**
     * Stays null until a 200 response with a non-null body arrives; the like and share click
     * handlers dereference it.
     */
    private NotificationArticleModel notificationArticleModel;
    private ProgressDialog mProgressDialog;
    private String articleId;
    private ScrollView scrollView;
    /**
     * Set once before the request in onCreate and checked again on each like click.
     */
    private boolean networkAvailable;

    @Override
    public void onBackPressed() {
        // Starts HomeActivity explicitly, because this screen may be the only one in its task when
        // opened from a notification, then finishes itself.
        startActivity(new Intent(NotificationReaderActivity.this,
                HomeActivity.class));
        finish();
        // Called after finish so the reverse slide animation applies to this activity's exit.
        overridePendingTransition(R.anim.back_left, R.anim.back_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        mProgressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);

        // Toolbar setup is wrapped so that any exception here is only printed and the rest of
        // onCreate still runs.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar_home_main_custom);
            toolbar.setNavigationIcon(R.drawable.back_with_rtl);
            toolbar.setNavigationContentDescription(getString(R.string.back));

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the soft keyboard if a view holds focus, before leaving through the
                    // same path as the system back button.
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View v = getCurrentFocus();
                    if (v != null && imm != null)
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        scrollView = findViewById(R.id.scrollView);
        // Kept hidden until onResponse fills in the article, so an empty layout is not shown while
        // loading.
        scrollView.setVisibility(View.GONE);
        encounterTV = (TextView) findViewById(R.id.encounterTV);
        txtRelated = findViewById(R.id.txtRelated);
        article_title = (TextView) findViewById(R.id.article_title);
        article_tiding_name = (TextView) findViewById(R.id.article_tiding_name);
        article_tiding_date = (TextView) findViewById(R.id.article_tiding_date);
        post_comment = (TextView) findViewById(R.id.post_comment);
        articleDescription = (TextView) findViewById(R.id.articleDescription);
        article_like = (ImageView) findViewById(R.id.article_like);
        articleImage = (ImageView) findViewById(R.id.articleImage);
        article_detail_share = (ImageView) findViewById(R.id.article_detail_share);

        prev_article = (LinearLayout) findViewById(R.id.prev_article);
        next_article = (LinearLayout) findViewById(R.id.next_article);
        categoryButton = findViewById(R.id.categoryButton);

        fab_audio = (FloatingActionButton) findViewById(R.id.fab_audio);
        linear = (LinearLayout) findViewById(R.id.linear);

        // Reads the reader's chosen size from preference key "txtSize", defaulting to 14;
        // setTextSize with a bare number uses sp units.
        int txtSize = SharedPrefsUtils.getIntegerPreference(getApplicationContext(), "txtSize", 14);
        articleDescription.setTextSize(txtSize);

        // Title uses the medium weight, the related label uses semibold, and every other text view
        // uses the regular face.
        Typeface myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Medium.ttf");
        article_title.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");
        encounterTV.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");
        article_tiding_name.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");
        article_tiding_date.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");
        post_comment.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-Regular.ttf");
        articleDescription.setTypeface(myTypeface);

        myTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Poppins-SemiBold.ttf");
        txtRelated.setTypeface(myTypeface);

        Bundle extras = getIntent().getExtras();
        // Without extras no request is made and no dialog is shown, so the scroll view stays
        // hidden.
        if (extras == null) {
            articleId = null;
        } else {
            articleId = extras.getString("id");
            // The dialog is hidden in both callbacks of webServiceSingleArticle, or at once offline.
            Utils.showProgressDialog(mProgressDialog, "", getResources().getString(R.string.label_loading));
            // When offline, the dialog opened just above is hidden at once and a no-internet
            // message is shown instead of making a request.
            networkAvailable = Utils.isNetworkAvailable(this);
            if (networkAvailable)
                webServiceSingleArticle(articleId, Constants.appLanguage);
            else {
                    Utils.hideProgressDialog(mProgressDialog);

                    StyleableToast st;
                    st = new StyleableToast.Builder(this)
                            .duration(Toast.LENGTH_SHORT)
                            .text(getResources().getString(R.string.no_internet)).textColor(Color.parseColor("#ca2027"))
                            .strokeWidth(2)
                            .typeface(Typeface.createFromAsset(getAssets(), "fonts/Myriadproregular.ttf"))
                            .backgroundColor(Color.parseColor("#FFFFFF"))
                            .build();
                    // The styled toast is used on API 16 and above; older devices get a plain
                    // Toast with the same text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        st.show();
                    } else {

                        Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }


            }
        }

        // Seeds the tag with the empty-heart drawable so the first click takes the like branch;
        // the icon is not set from the loaded article.
        article_like.setTag(R.drawable.empty_fav_large);

        article_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty "token" preference counts as logged in; an empty or missing token
                // shows the login prompt instead.
                String authToken = SharedPrefsUtils.getStringPreference(getApplicationContext(), "token", "");
                if (authToken != null && authToken.length() > 0) {

                    // When offline the click does nothing and shows no message.
                    networkAvailable = Utils.isNetworkAvailable(getApplicationContext());

                    if (networkAvailable) {

                        // The tag holds the drawable currently shown, toggled on each like
                        int iconId = 0;
                        Integer id = (Integer) article_like.getTag();
                        if (id != null)
                            iconId = id.intValue();

                        // Both branches send the same likeArticle call with the article id and
                        // differ only in the icon and tag they set. For example, a tag of
                        // empty_fav_large becomes like_large after one click and returns to
                        // empty_fav_large after the next.
                        if (iconId == R.drawable.empty_fav_large) {

                            Utils.likeArticle(NotificationReaderActivity.this, String.valueOf(notificationArticleModel.getId()));
                            article_like.setImageResource(R.drawable.like_large);
                            article_like.setTag(R.drawable.like_large);
                        } else if (iconId == R.drawable.like_large) {

                            Utils.likeArticle(NotificationReaderActivity.this, String.valueOf(notificationArticleModel.getId()));
                            article_like.setImageResource(R.drawable.empty_fav_large);
                            article_like.setTag(R.drawable.empty_fav_large);
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.label_please_login_to_like), Toast.LENGTH_SHORT).show();
                }
            }


        });

        article_detail_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing happens only when the loaded article has a URL.
                if (notificationArticleModel.getUrl() != null)
                    Utils.shareFromNotification(NotificationReaderActivity.this, notificationArticleModel.getUrl());


            }
        });

        // Previous/next navigation, comments and the audio button are hidden for articles opened
        // this way.
        next_article.setVisibility(View.GONE);
        prev_article.setVisibility(View.GONE);
        post_comment.setVisibility(View.GONE);
        fab_audio.setVisibility(View.GONE);

    }

    /**
     * Builds the request for one article in the given language and runs it asynchronously; the
     * callbacks run on the main thread and own hiding the progress dialog.
     */
    private void webServiceSingleArticle(final String articleId, String appLanguage) {
        APIInterface apiService =
                APIClient.shalomTidings().create(APIInterface.class);


        String authToken = SharedPrefsUtils.getStringPreference(getApplicationContext(), "token", "");

        Call<NotificationArticleModel> call = null;
        // With a stored token, the authenticated endpoint is used with the header value "Bearer "
        // plus the token, e.g. token abc gives "Bearer abc". Otherwise the anonymous endpoint is
        // called.
        if (authToken != null && authToken.length() > 0) {
            String bearerToken = "Bearer " + authToken;
            call = apiService.singleArtcleLogin(articleId, bearerToken, appLanguage);
        } else {
            call = apiService.singleArtcle(articleId, appLanguage);
        }


        call.enqueue(new Callback<NotificationArticleModel>() {
            @Override
            public void onResponse(Call<NotificationArticleModel> call, Response<NotificationArticleModel> response) {
                int statuscode = response.code();
                // Only status 200 counts as success; any other code, such as 404 or 500, goes to
                // the home screen.
                if (statuscode == 200) {

                    notificationArticleModel = response.body();

                    // Views are filled and the dialog hidden only when the body is present.
                    if (notificationArticleModel != null) {
                        scrollView.setVisibility(View.VISIBLE);

                        // Shows the first category's name, so the category list must contain at
                        // least one element here.
                        encounterTV.setText(notificationArticleModel.getCategory().get(0).getName());
                        article_title.setText(notificationArticleModel.getTitle());
                        article_tiding_name.setText(notificationArticleModel.getAuthor());

                        // The content arrives as HTML and is rendered into styled text rather than
                        // shown as raw markup.
                        articleDescription.setText(Html.fromHtml(notificationArticleModel.getContent()));

                        article_tiding_date.setText(notificationArticleModel.getDate());

                        // Picasso loads the image asynchronously into the view, and only when the
                        // image URL is neither null nor empty.
                        if (notificationArticleModel.getImage() != null && !notificationArticleModel.getImage().equals("") )
                        Picasso
                            .get()
                            .load(notificationArticleModel.getImage())
                            .into(articleImage);

                        Utils.hideProgressDialog(mProgressDialog);
                    }

                } else {
                    Utils.hideProgressDialog(mProgressDialog);

                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes this activity and everything else
                    // in the task, leaving home as the only screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Log error here since request failed
                Log.e(TAG, "Got error : " + t.getLocalizedMessage());

                Utils.hideProgressDialog(mProgressDialog);

                // Same redirect as a non-200 response, so the user never stays on a reader screen
                // with no content.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });


    }

}
