/*
 * Static helpers for the app's screens: network and screen-size checks, dp-to-pixel conversion,
 * progress dialogs, share intents, a stored skip count, a device IPv4 lookup, language-list
 * loading, and Retrofit requests for comments, likes, saved articles, prayers and login data. The
 * like methods all follow one path: they flip the favorite flag on matching items in the in-memory
 * lists held by ListModel, post an event on BasicApplication's event bus, then send userLike with
 * the token stored under "token". A 200 reply with a body then triggers updateSavedArticleList,
 * which replaces the saved-articles list in ListModel. Every request is sent with enqueue, so no
 * method here waits for the server. Shared state is the ListModel lists, the static language cache
 * and the "token" preference.
 */
package com.melbedex.shalomtidigs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.model.FavPrayer;
import com.melbedex.shalomtidigs.model.LanguageResponseModel;
import com.melbedex.shalomtidigs.model.LikeCategoryEvent;
import com.melbedex.shalomtidigs.model.LikeCategoryEventSearch;
import com.melbedex.shalomtidigs.model.LikeEvent;
import com.melbedex.shalomtidigs.model.LikeFeatureEvent;
import com.melbedex.shalomtidigs.model.LikeMagazineEvent;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.LoginRegistrationDataModel;
import com.melbedex.shalomtidigs.model.LoginRegistrationDataResponseModel;
import com.melbedex.shalomtidigs.model.MagazineArticleModel;
import com.melbedex.shalomtidigs.model.PostCommentModel;
import com.melbedex.shalomtidigs.model.SavedArticlesModel;
import com.melbedex.shalomtidigs.model.UserLikeModel;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Has no instance members; every field and method is static, so all callers share the same field
 * values for the life of the process.
 */
public class Utils {

    public static final int MULTIPLE_PERMISSIONS = 150;
    /**
     * Public and mutable, starting as an empty string; nothing in this class reads or assigns it,
     * so its value depends entirely on callers.
     */
    public static String IPAddress = "";
    private static final String TAG = "Utils";

    /**
     * These three location strings start empty and are neither read nor written by this class;
     * callers set and read them directly.
     */
    public static String cityName = "";
    public static String stateName = "";
    public static String countryName = "";

    /**
     * Cached language list; it stays null until setLanguageResponseModelList is called, and
     * loadLanguagesFromLocal returns its result without storing it here.
     */
    private static List<LanguageResponseModel> languageResponseModelList;

    /**
     * Returns true only when there is an active network that reports isConnected; a null activity,
     * a missing ConnectivityManager, no active network, or any exception all give false.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        try {
            if (activity != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                // With no active network at all, this test fails and control falls through to the
                // final return false.
                if (connectivityManager != null && null != connectivityManager.getActiveNetworkInfo()) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    return activeNetwork != null && activeNetwork.isConnected();
                }
            }

        } catch (Exception e) {
            // Any exception is printed and reported as no network rather than thrown to the
            // caller.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same check as the Activity overload but without the explicit null test; a null context
     * throws inside the try, is caught below, and the method returns false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connectivityManager != null && null != connectivityManager.getActiveNetworkInfo()) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    return activeNetwork != null && activeNetwork.isConnected();
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Uses the display's logical density through applyDimension and truncates toward zero; with
     * density 1.5, 25 dp gives 37.5, returned as 37.
     */
    public  static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Scales by the physical horizontal dpi divided by 160 and rounds instead of truncating; with
     * xdpi 240, 25 dp gives 37.5, returned as 38, so the two overloads can differ for the same
     * input.
     */
    public static int dpToPx(Context context , int sizeInDp) {
        float scale = context.getResources().getDisplayMetrics().xdpi / 160.0f;
        return Math.round(sizeInDp * scale);
    }

    /**
     * Sets title and message before showing; a null dialog is silently skipped.
     */
    public static void showProgressDialog(ProgressDialog progressDialog, String title, String message) {
        if (progressDialog != null) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Acts only on a non-null dialog that is currently showing, so repeated calls or calls after
     * dismissal do nothing.
     */
    public static void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // dismiss follows hide so the dialog is removed, not just made invisible.
            progressDialog.hide();
            progressDialog.dismiss();
        }
    }

    /**
     * Posts a comment for postId with the given token sent as a Bearer header, using the client
     * from shalomTidingsPost rather than shalomTidings. The result is only shown to the user as a
     * toast; nothing is returned or stored. mContext is used inside the callbacks, so the activity
     * must still be able to show toasts when the reply arrives.
     */
    public static void postCommentWebService(Activity mContext, String postId, String commentString, final String token) {
        Retrofit client = APIClient.shalomTidingsPost();
        Call<PostCommentModel> call = client.create(APIInterface.class).userPostComments(postId, commentString, "Bearer " + token);
        call.enqueue(new retrofit2.Callback<PostCommentModel>() {
            @Override
            public void onResponse(Call<PostCommentModel> call, Response<PostCommentModel> response) {
                // Only status 201 counts as success; any other code, including 200, goes to the
                // error toast in the else branch.
                if (response.code() == 201) {

                    PostCommentModel postCommentModel = response.body();
                    // A 201 with an empty or unparsable body shows no toast at all.
                    if (postCommentModel != null) {


                        Toast.makeText(mContext, mContext.getString(R.string.label_comment_saved_successfully), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Builds a styled toast with fixed text and background colors, a stroke width
                    // of 2 and a font loaded from assets; the message is a fixed English string,
                    // unlike the success text, which comes from resources.
                    String msg = "Sorry, Unable to post your comment right now. Try again later !";
                    StyleableToast st;
                    st = new StyleableToast.Builder(mContext).duration(Toast.LENGTH_SHORT)
                            .text(msg).textColor(Color.parseColor("#FFFFFF"))
                            .strokeWidth(2)
                            .typeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Myriadproregular.ttf"))
                            .backgroundColor(Color.parseColor("#ca2027")).build();
                    // On versions from JELLY_BEAN the styled toast is shown; on older versions a
                    // plain Toast with the same text is used instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        st.show();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Called for transport failures such as no connection or timeout, not for HTTP
                // error codes, which arrive in onResponse.
                Log.e("TAG", "Got error : " + t.getLocalizedMessage());

                // Shows the same styled error toast as a non-201 reply, so the user sees one
                // message for both kinds of failure.
                String msg = "Sorry, Unable to post your comment right now. Try again later !";
                StyleableToast st;
                st = new StyleableToast.Builder(mContext).duration(Toast.LENGTH_SHORT)
                        .text(msg).textColor(Color.parseColor("#FFFFFF"))
                        .strokeWidth(2)
                        .typeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Myriadproregular.ttf"))
                        .backgroundColor(Color.parseColor("#ca2027")).build();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    st.show();
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Toggles the favorite state of articleId locally in the latest, trending, recommended and
     * feature lists, posts a LikeEvent, then sends userLike. The local toggle happens before the
     * request and stays in place whatever the server answers. Each list item's id must be
     * non-null, since equals is called on it.
     */
    public static void likeArticle(final Context mContext, final String articleId) {

        List<ArticleModel> articleModelListLatest = ListModel.getArticleModelLatest();
        List<ArticleModel> articleModelListTrending = ListModel.getArticleModelTrending();
        List<ArticleModel> articleModelListRecommended = ListModel.getArticleModelRecommended();
        List<ArticleModel> articleModelListFeature = ListModel.getArticleModelFeature();

        // Flips every item whose id equals articleId and leaves the others unchanged; for example,
        // an item with id "17" and favorite true becomes false when articleId is "17". If an id
        // appears twice in a list, both copies flip.
        for (ArticleModel articleModelLatest : articleModelListLatest) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }

        // The list is written back through the setter after it has been changed in place.
        ListModel.setArticleModelLatest(articleModelListLatest);

        for (ArticleModel articleModelLatest : articleModelListTrending) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelTrending(articleModelListTrending);


        for (ArticleModel articleModelLatest : articleModelListRecommended) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelRecommended(articleModelListRecommended);


        for (ArticleModel articleModelLatest : articleModelListFeature) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelFeature(articleModelListFeature);

        // Posted after all four lists are flipped, so subscribers that redraw see the new favorite
        // state; exceptions from the bus are printed and do not stop the request below.
        try {
            BasicApplication.getEventBus().post(new LikeEvent("test message"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Retrofit client = APIClient.shalomTidings();

        // An absent token gives an empty string, so the header becomes just "Bearer " followed by
        // nothing.
        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

        Call<UserLikeModel> call = client.create(APIInterface.class).userLike(articleId, "Bearer " + token);

        call.enqueue(new retrofit2.Callback<UserLikeModel>() {
            @Override
            public void onResponse(Call<UserLikeModel> call, Response<UserLikeModel> response) {


                // Only a 200 reply with a parsed body refreshes the saved-articles list; other
                // codes are ignored here.
                if (response.code() == 200) {

                    UserLikeModel userLikeModel = response.body();

                    if (userLikeModel != null) {


                        // The refresh uses whatever Constants.appLanguage holds when the reply
                        // arrives, not when the like was sent.
                        updateSavedArticleList(mContext, Constants.appLanguage);
                    }

                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Failures are only logged; the local toggle and the event already posted remain
                // in effect.
                Log.e("Utils", "Got error : " + t.getLocalizedMessage());

            }
        });


    }

    /**
     * Same local toggle, event and request as likeArticle, but it posts a LikeFeatureEvent and
     * shows a toast on a non-200 reply.
     */
    public static void likeFeatureArticle(final Context mContext, final String articleId) {
        List<ArticleModel> articleModelListLatest = ListModel.getArticleModelLatest();
        List<ArticleModel> articleModelListTrending = ListModel.getArticleModelTrending();
        List<ArticleModel> articleModelListRecommended = ListModel.getArticleModelRecommended();
        List<ArticleModel> articleModelListFeature = ListModel.getArticleModelFeature();


        for (ArticleModel articleModelLatest : articleModelListLatest) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }

        ListModel.setArticleModelLatest(articleModelListLatest);


        for (ArticleModel articleModelLatest : articleModelListTrending) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelTrending(articleModelListTrending);


        for (ArticleModel articleModelLatest : articleModelListRecommended) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelRecommended(articleModelListRecommended);


        for (ArticleModel articleModelLatest : articleModelListFeature) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelFeature(articleModelListFeature);

        try {
            BasicApplication.getEventBus().post(new LikeFeatureEvent("test message"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Retrofit client = APIClient.shalomTidings();

        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

        Call<UserLikeModel> call = client.create(APIInterface.class).userLike(articleId, "Bearer " + token);

        call.enqueue(new retrofit2.Callback<UserLikeModel>() {
            @Override
            public void onResponse(Call<UserLikeModel> call, Response<UserLikeModel> response) {


                if (response.code() == 200) {

                    UserLikeModel userLikeModel = response.body();
                    if (userLikeModel != null) {

                        updateSavedArticleList(mContext, Constants.appLanguage);

                    }

                } else {
                    // On a non-200 reply the toast text is the string form of the errorBody
                    // object, shown only when an error body exists.
                    if (response.errorBody() != null) {
                        Toast.makeText(mContext, response.errorBody().toString(), Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("Utils", "Got error : " + t.getLocalizedMessage());

            }
        });


    }

    /**
     * Like likeArticle, but it also flips matching items in the navigation category list and posts
     * a LikeCategoryEvent, so the category screen and the four article lists stay in step.
     */
    public static void likeCategoryArticle(final Context mContext, final String articleId) {
        List<ArticleModel> articleModelListLatest = ListModel.getArticleModelLatest();
        List<ArticleModel> articleModelListTrending = ListModel.getArticleModelTrending();
        List<ArticleModel> articleModelListRecommended = ListModel.getArticleModelRecommended();
        List<ArticleModel> articleModelListFeature = ListModel.getArticleModelFeature();
        List<CategoryArticleModel> categoryArticleModelListSearch = ListModel.getNavListArticleModelList();

        // Category ids are compared ignoring case, while the article lists below use exact equals;
        // "AB" matches "ab" here but not in the four ArticleModel loops.
        for (CategoryArticleModel categoryArticleModelLatest : categoryArticleModelListSearch) {
            if (categoryArticleModelLatest.getId().equalsIgnoreCase(articleId) && categoryArticleModelLatest.getFavorite()) {
                categoryArticleModelLatest.setFavorite(false);
            } else if (categoryArticleModelLatest.getId().equalsIgnoreCase(articleId) && !categoryArticleModelLatest.getFavorite()) {
                categoryArticleModelLatest.setFavorite(true);
            }
        }

        ListModel.setNavListArticleModelList(categoryArticleModelListSearch);


        for (ArticleModel articleModelLatest : articleModelListLatest) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }

        ListModel.setArticleModelLatest(articleModelListLatest);


        for (ArticleModel articleModelLatest : articleModelListTrending) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelTrending(articleModelListTrending);


        for (ArticleModel articleModelLatest : articleModelListRecommended) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelRecommended(articleModelListRecommended);


        for (ArticleModel articleModelLatest : articleModelListFeature) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelFeature(articleModelListFeature);

        try {
            BasicApplication.getEventBus().post(new LikeCategoryEvent("test message"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Retrofit client = APIClient.shalomTidings();

        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

        Call<UserLikeModel> call = client.create(APIInterface.class).userLike(articleId, "Bearer " + token);

        call.enqueue(new retrofit2.Callback<UserLikeModel>() {
            @Override
            public void onResponse(Call<UserLikeModel> call, Response<UserLikeModel> response) {


                if (response.code() == 200) {

                    UserLikeModel userLikeModel = response.body();
                    if (userLikeModel != null) {

                        updateSavedArticleList(mContext, Constants.appLanguage);

                    }

                } else {
                    // Same non-200 handling as likeFeatureArticle: the error body's string form is
                    // shown only when an error body exists.
                    if (response.errorBody() != null) {
                        Toast.makeText(mContext, response.errorBody().toString(), Toast.LENGTH_SHORT).show();
                    }

                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("Utils", "Got error : " + t.getLocalizedMessage());

            }
        });


    }

    /**
     * Covers the most lists of any like method: it flips the search saved list first, then the
     * navigation category list, then the four article lists, and posts a LikeCategoryEventSearch
     * before sending userLike.
     */
    public static void likeCategoryArticleSearch(final Context mContext, final String articleId) {


        // The search list is flipped and written back before the other lists are even fetched from
        // ListModel.
        List<CategoryArticleModel> categoryArticleModelListSearch = ListModel.getSearchSavedModelList();

        for (CategoryArticleModel categoryArticleModelLatest : categoryArticleModelListSearch) {
            if (categoryArticleModelLatest.getId().equalsIgnoreCase(articleId) && categoryArticleModelLatest.getFavorite()) {
                categoryArticleModelLatest.setFavorite(false);
            } else if (categoryArticleModelLatest.getId().equalsIgnoreCase(articleId) && !categoryArticleModelLatest.getFavorite()) {
                categoryArticleModelLatest.setFavorite(true);
            }
        }

        ListModel.setSearchSavedModelList(categoryArticleModelListSearch);

        List<ArticleModel> articleModelListLatest = ListModel.getArticleModelLatest();
        List<ArticleModel> articleModelListTrending = ListModel.getArticleModelTrending();
        List<ArticleModel> articleModelListRecommended = ListModel.getArticleModelRecommended();
        List<ArticleModel> articleModelListFeature = ListModel.getArticleModelFeature();
        List<CategoryArticleModel> categoryArticleModelList = ListModel.getNavListArticleModelList();


        // Same case-insensitive match as the search loop above, applied to the navigation list.
        for (CategoryArticleModel categoryArticleModelLatest : categoryArticleModelList) {
            if (categoryArticleModelLatest.getId().equalsIgnoreCase(articleId) && categoryArticleModelLatest.getFavorite()) {
                categoryArticleModelLatest.setFavorite(false);
            } else if (categoryArticleModelLatest.getId().equalsIgnoreCase(articleId) && !categoryArticleModelLatest.getFavorite()) {
                categoryArticleModelLatest.setFavorite(true);
            }
        }

        ListModel.setNavListArticleModelList(categoryArticleModelList);


        for (ArticleModel articleModelLatest : articleModelListLatest) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }

        ListModel.setArticleModelLatest(articleModelListLatest);


        for (ArticleModel articleModelLatest : articleModelListTrending) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelTrending(articleModelListTrending);


        for (ArticleModel articleModelLatest : articleModelListRecommended) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelRecommended(articleModelListRecommended);


        for (ArticleModel articleModelLatest : articleModelListFeature) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelFeature(articleModelListFeature);

        try {
            BasicApplication.getEventBus().post(new LikeCategoryEventSearch("test message"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Retrofit client = APIClient.shalomTidings();

        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

        Call<UserLikeModel> call = client.create(APIInterface.class).userLike(articleId, "Bearer " + token);

        call.enqueue(new retrofit2.Callback<UserLikeModel>() {
            @Override
            public void onResponse(Call<UserLikeModel> call, Response<UserLikeModel> response) {


                if (response.code() == 200) {

                    UserLikeModel userLikeModel = response.body();
                    if (userLikeModel != null) {

                        updateSavedArticleList(mContext, Constants.appLanguage);

                    }

                } else {
                    if (response.errorBody() != null) {
                        Toast.makeText(mContext, response.errorBody().toString(), Toast.LENGTH_SHORT).show();
                    }

                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("Utils", "Got error : " + t.getLocalizedMessage());

            }
        });


    }

    /**
     * Like likeArticle, but it also flips the matching magazine article and posts a
     * LikeMagazineEvent. Magazine items store an int id, while the request still sends articleId
     * as a string.
     */
    public static void likeMagazineArticle(final Context mContext, final String articleId) {
        List<ArticleModel> articleModelListLatest = ListModel.getArticleModelLatest();
        List<ArticleModel> articleModelListTrending = ListModel.getArticleModelTrending();
        List<ArticleModel> articleModelListRecommended = ListModel.getArticleModelRecommended();
        List<ArticleModel> articleModelListFeature = ListModel.getArticleModelFeature();
        List<MagazineArticleModel> magazineArticleModelList = ListModel.getMagazineArticleModelList();

        for (MagazineArticleModel magazineArticleModel : magazineArticleModelList) {
            // articleId is parsed once per comparison for every magazine item; it must be a
            // decimal integer whenever this list is non-empty, or parseInt throws and none of the
            // later lists are changed. For example, "42" matches the item whose id is 42.
            if (magazineArticleModel.getId() == Integer.parseInt(articleId)  && magazineArticleModel.getFavorite()) {
                magazineArticleModel.setFavorite(false);
            } else if (magazineArticleModel.getId() == Integer.parseInt(articleId)  && !magazineArticleModel.getFavorite()) {
                magazineArticleModel.setFavorite(true);
            }
        }

        ListModel.setMagazineArticleModelList(magazineArticleModelList);


        for (ArticleModel articleModelLatest : articleModelListLatest) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }

        ListModel.setArticleModelLatest(articleModelListLatest);


        for (ArticleModel articleModelLatest : articleModelListTrending) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelTrending(articleModelListTrending);


        for (ArticleModel articleModelLatest : articleModelListRecommended) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelRecommended(articleModelListRecommended);


        for (ArticleModel articleModelLatest : articleModelListFeature) {
            if (articleModelLatest.getId().equals(articleId) && articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(false);
            } else if (articleModelLatest.getId().equals(articleId) && !articleModelLatest.getFavorite()) {
                articleModelLatest.setFavorite(true);
            }
        }
        ListModel.setArticleModelFeature(articleModelListFeature);

        try {
            BasicApplication.getEventBus().post(new LikeMagazineEvent("test message"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Retrofit client = APIClient.shalomTidings();

        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

        Call<UserLikeModel> call = client.create(APIInterface.class).userLike(articleId, "Bearer " + token);

        call.enqueue(new retrofit2.Callback<UserLikeModel>() {
            @Override
            public void onResponse(Call<UserLikeModel> call, Response<UserLikeModel> response) {


                if (response.code() == 200) {

                    UserLikeModel userLikeModel = response.body();
                    if (userLikeModel != null) {

                        updateSavedArticleList(mContext, Constants.appLanguage);

                    }

                } else {
                    if (response.errorBody() != null) {
                        Toast.makeText(mContext, response.errorBody().toString(), Toast.LENGTH_SHORT).show();
                    }

                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("Utils", "Got error : " + t.getLocalizedMessage());

            }
        });
    }

    /**
     * Fetches the user's saved articles for lang with the stored token and replaces ListModel's
     * saved-articles list with the result.
     */
    private static void updateSavedArticleList(Context context, String lang) {
        String token = SharedPrefsUtils.getStringPreference(context, "token", "");

        Retrofit client = APIClient.shalomTidings();
        Call<List<SavedArticlesModel>> call = client.create(APIInterface.class).getSavedArticles("Bearer " + token, lang);
        call.enqueue(new retrofit2.Callback<List<SavedArticlesModel>>() {
            @Override
            public void onResponse(Call<List<SavedArticlesModel>> call, Response<List<SavedArticlesModel>> response) {
                // Retrofit leaves the body null for non-success codes, so an error reply lands in
                // the else branch just like an empty list.
                List<SavedArticlesModel> savedArticlesModelList = response.body();
                if (savedArticlesModelList != null && savedArticlesModelList.size() > 0) {
                    ListModel.setSavedArticlesModelList(savedArticlesModelList);
                } else {
                    // An empty list is stored instead of null, so readers of the saved list can
                    // iterate without a null check.
                    ListModel.setSavedArticlesModelList(new ArrayList<SavedArticlesModel>());
                }
            }

            // On a transport failure the previously stored saved-articles list is left as it was.
            @Override
            public void onFailure(Call<List<SavedArticlesModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Opens the system chooser with a plain-text message: the app name as subject and the share
     * label followed by a newline and articleUrl as body.
     */
    public static void share(Context context, String articleUrl) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);

        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.label_share_article_content) + "\n" + articleUrl);
        i.setType("text/plain");


        // The chooser makes the user pick a target app each time instead of using a default.
        context.startActivity(Intent.createChooser(i, context.getString(R.string.label_share_article_via)));

    }

    /**
     * Same chooser as share, but the body is prayerContent alone, with no label or link.
     */
    public static void sharePrayer(Context context, String prayerContent) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);

        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, prayerContent);
        i.setType("text/plain");


        context.startActivity(Intent.createChooser(i, context.getString(R.string.label_share_article_via)));

    }

    /**
     * Identical to share except that FLAG_ACTIVITY_NEW_TASK is added to the shared intent before
     * the chooser is started.
     */
    public static void shareFromNotification(Context context, String articleUrl) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);

        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.label_share_article_content) + "\n" + articleUrl);
        i.setType("text/plain");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(i, context.getString(R.string.label_share_article_via)));

    }

    /**
     * Masks screenLayout down to its size bits and returns true only for LARGE or XLARGE; SMALL,
     * NORMAL and UNDEFINED all give false.
     */
    public static boolean isLargeDevice(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                || (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Replaces eight ListModel lists with new empty lists: the four article lists, the navigation
     * list, saved articles, the magazine base list and the magazine article list. The search saved
     * list is not among them.
     */
    public static void clearAllList() {
        ListModel.setArticleModelFeature(new ArrayList<ArticleModel>());
        ListModel.setArticleModelLatest(new ArrayList<ArticleModel>());
        ListModel.setArticleModelTrending(new ArrayList<ArticleModel>());
        ListModel.setArticleModelRecommended(new ArrayList<ArticleModel>());
        ListModel.setNavListArticleModelList(new ArrayList<CategoryArticleModel>());
        ListModel.setSavedArticlesModelList(new ArrayList<SavedArticlesModel>());
        // The diamond lets the compiler infer the element type from the setter's parameter.
        ListModel.setMagazineListBaseModelList(new ArrayList<>());
        ListModel.setMagazineArticleModelList(new ArrayList<MagazineArticleModel>());

    }

    /**
     * Stores skipCount in shared preferences under "skip_count".
     */
    public static void writeSkipCount(Context context, int skipCount) {
        // Overwrites any earlier value each time; readSkipCount reads it back.
        SharedPrefsUtils.setIntegerPreference(context, "skip_count", skipCount);
    }

    /**
     * Returns 1 when no skip count has been stored yet, so a first read never gives 0.
     */
    public static int readSkipCount(Context context) {
        return SharedPrefsUtils.getIntegerPreference(context, "skip_count", 1);
    }

    /**
     * Walks the network interfaces in the order the system returns them and gives back the first
     * IPv4 address that is not loopback. IPv6 addresses are skipped, and the result is an empty
     * string when nothing matches or the interfaces cannot be read.
     */
    public static String getDeviceIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // An empty string, not null, signals that no address was found.
        return "";
    }


    /**
     * Sends the login or registration data and does nothing with the reply or a failure, so
     * callers cannot learn the outcome.
     */
    public static void loginRegistrationData(LoginRegistrationDataModel loginRegistrationDataModel) {
        Retrofit client = APIClient.shalomTidings();

        Call<LoginRegistrationDataResponseModel> call = client.create(APIInterface.class).loginRegistrationData(loginRegistrationDataModel);
        call.enqueue(new retrofit2.Callback<LoginRegistrationDataResponseModel>() {
            @Override
            public void onResponse(Call<LoginRegistrationDataResponseModel> call, Response<LoginRegistrationDataResponseModel> response) {
            }

            @Override
            public void onFailure(Call<LoginRegistrationDataResponseModel> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the prayer with the stored token through setSavedArticles. The response body is not
     * used, and failures are dropped.
     */
    public static void addToFavprayer(Context mContext, String prayer){

        // The token is read fresh on each call, so a token saved after login is used from then on.
        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");

        Retrofit client = APIClient.shalomTidings();
        Call<FavPrayer> call = client.create(APIInterface.class).setSavedArticles("Bearer " + token, prayer);
        call.enqueue(new retrofit2.Callback<FavPrayer>() {
            @Override
            public void onResponse(Call<FavPrayer> call, Response<FavPrayer> response) {
            }

            @Override
            public void onFailure(Call<FavPrayer> call, Throwable t) {

            }
        });

    }

    /**
     * Returns the cached list as stored, which is null until the setter has been called.
     */
    public static List<LanguageResponseModel> getLanguageResponseModelList() {
        return languageResponseModelList;
    }

    /**
     * Stores the caller's list reference; later changes to that list are visible through the
     * getter.
     */
    public static void setLanguageResponseModelList(List<LanguageResponseModel> languageResponseModelList) {
        Utils.languageResponseModelList = languageResponseModelList;
    }

    /**
     * Parses languages.json from assets into a list of LanguageResponseModel. It returns null when
     * the asset cannot be read, when parsing throws, or when the file is empty, and it does not
     * update the static cache.
     */
    public static List<LanguageResponseModel> loadLanguagesFromLocal(final Activity activity) {
        Gson gson = new Gson();
        List<LanguageResponseModel> languageResponseModels = null;
        try {
            // The anonymous TypeToken subclass keeps the full generic type
            // List<LanguageResponseModel> at runtime, so Gson builds typed elements instead of
            // generic maps.
            Type listType = new TypeToken<List<LanguageResponseModel>>() {
            }.getType();

            // When the loader returns null after an IOException, Gson returns null for the null
            // input and that null is passed to the caller.
            languageResponseModels = gson.fromJson(loadLanguagesJSONFromAsset(activity), listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return languageResponseModels;
    }

    /**
     * Reads the whole languages.json asset into a UTF-8 string, or returns null when opening or
     * reading fails.
     */
    private static String loadLanguagesJSONFromAsset(Activity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("languages.json");

            // The buffer is sized from available(), and a single read fills it, so the string is
            // only as long as that reported size.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // Bytes are decoded as UTF-8, so the asset must be saved in that encoding for
            // non-ASCII language names to come out right.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
