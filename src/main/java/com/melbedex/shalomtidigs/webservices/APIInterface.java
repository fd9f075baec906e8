/*
 * Declares the Retrofit endpoints of the REST service, each method returning an unexecuted Call
 * whose relative path is resolved against the base URL of the Retrofit instance built from this
 * interface. Most content reads take a "langs" query value, and many come in pairs where the
 * "Login" variant differs only by an Authorization header. Retrofit leaves out any query parameter
 * or header whose value is null. Each returned Call runs once, through execute or enqueue, and
 * must be cloned to be sent again.
 */
package com.melbedex.shalomtidigs.webservices;

import com.melbedex.shalomtidigs.model.AdUrlModel;
import com.melbedex.shalomtidigs.model.ArticleDetailsModel;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.CategoriesModel;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.model.EditorialDetailsModel;
import com.melbedex.shalomtidigs.model.EditorialListModel;
import com.melbedex.shalomtidigs.model.EventListModel;
import com.melbedex.shalomtidigs.model.FavPrayer;
import com.melbedex.shalomtidigs.model.LanguageResponseModel;
import com.melbedex.shalomtidigs.model.LiveStreamModel;
import com.melbedex.shalomtidigs.model.LiveStreamTokenModel;
import com.melbedex.shalomtidigs.model.LoginRegistrationDataModel;
import com.melbedex.shalomtidigs.model.LoginRegistrationDataResponseModel;
import com.melbedex.shalomtidigs.model.MagazineArticleModel;
import com.melbedex.shalomtidigs.model.MagazineListBaseModel;
import com.melbedex.shalomtidigs.model.MediaScanDetailsModel;
import com.melbedex.shalomtidigs.model.MediaScanListModel;
import com.melbedex.shalomtidigs.model.NotificationArticleModel;
import com.melbedex.shalomtidigs.model.PostCommentModel;
import com.melbedex.shalomtidigs.model.PrayerCategoryModel;
import com.melbedex.shalomtidigs.model.PrayerListingModel;
import com.melbedex.shalomtidigs.model.SavedArticlesModel;
import com.melbedex.shalomtidigs.model.UpdateModel;
import com.melbedex.shalomtidigs.model.UserLikeModel;
import com.melbedex.shalomtidigs.model.UserLoginModel;
import com.melbedex.shalomtidigs.model.UserLoginRequestModel;
import com.melbedex.shalomtidigs.model.UserSignUpModel;
import com.melbedex.shalomtidigs.model.VideoModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIInterface {


    /**
     * Paging uses "postperpage" as the page size and "page" as the page index, so limit 10 and
     * pageNo 2 asks for the second block of ten articles.
     */
    @GET("cache/article/list")
    Call<List<ArticleModel>> getArticle(@Query("postperpage") int limit, @Query("page") int pageNo, @Query("arg") String argument, @Query("langs") String langs);

    /**
     * Same request as getArticle plus the Authorization header, so the server can tailor the list
     * to the signed-in user.
     */
    @GET("cache/article/list")
    Call<List<ArticleModel>> getArticleLogin(@Query("postperpage") int limit, @Query("page") int pageNo, @Query("arg") String id, @Header("Authorization") String auth, @Query("langs") String langs);

    @GET("cache/article")
    Call<ArticleDetailsModel> getArticleDetails(@Query("article_id") String id, @Query("langs") String langs);

    /**
     * Hits the same endpoint as getArticleDetails but maps the response to
     * NotificationArticleModel.
     */
    @GET("cache/article")
    Call<NotificationArticleModel> singleArtcle(@Query("article_id") String id, @Query("langs") String langs);

    @GET("cache/article")
    Call<NotificationArticleModel> singleArtcleLogin(@Query("article_id") String id, @Header("Authorization") String auth, @Query("langs") String langs);

    /**
     * Builds exactly the same request as getArticleDetails, with the same path, parameters and
     * response type.
     */
    @GET("cache/article")
    Call<ArticleDetailsModel> getRelatedArticles(@Query("article_id") String id, @Query("langs") String langs);

    @GET("prayer/favorite")
    Call<List<PrayerListingModel>> getPrayerList(@Header("Authorization") String auth, @Query("langs") String langs);

    /**
     * The page number is a String here, while other list calls take an int; Retrofit turns either
     * into the same query text.
     */
    @GET("prayer/search")
    Call<List<PrayerListingModel>> getPrayerListSearch(@Query("s") String s, @Query("postperpage") int limit, @Query("page") String pageNo, @Query("langs") String langs);

    @GET("prayer/search")
    Call<List<PrayerListingModel>> getPrayerListSearchLogin(@Header("Authorization") String auth, @Query("s") String s, @Query("postperpage") int limit, @Query("page") String pageNo, @Query("langs") String langs);

    /**
     * This overload has no Authorization header, so it sends the same request as
     * getPrayerListSearch.
     */
    @GET("prayer/search")
    Call<List<PrayerListingModel>> getPrayerListSearchLogin(@Query("s") String s, @Query("postperpage") int limit, @Query("page") String pageNo, @Query("langs") String langs);

    /**
     * The page size is a String and the page index an int, the reverse of the prayer search calls.
     */
    @GET("cache/prayer/list")
    Call<List<PrayerListingModel>> getPrayerListByCategoery(@Query("category_id") String catId, @Query("langs") String langs, @Query("postperpage") String limit, @Query("page") int page);

    @GET("cache/prayer/list")
    Call<List<PrayerListingModel>> getPrayerListByCategoeryLogin(@Header("Authorization") String auth, @Query("category_id") String catId, @Query("langs") String langs, @Query("postperpage") String limit, @Query("page") int page);

    @GET("cache/prayer/allcategories")
    Call<List<PrayerCategoryModel>> getPrayerAllCategoeryList(@Query("langs") String langs);

    @GET("cache/prayer/categories")
    Call<List<PrayerCategoryModel>> getPrayerCategoeryList(@Query("langs") String langs);

    /**
     * The "." path resolves to the base URL itself, and the body is returned as raw text, which
     * needs a converter that can produce String.
     */
    @GET(".")
    Call<String> getIpDetails();

    @GET("cache/category")
    Call<List<CategoryArticleModel>> getCategoryArticles(@Query("category_id") String catId, @Query("langs") String langs);

    @GET("cache/category")
    Call<List<CategoryArticleModel>> getCategoryArticlesLogin(@Query("category_id") String catId, @Header("Authorization") String auth, @Query("langs") String langs);

    @GET("search")
    Call<List<CategoryArticleModel>> getArticleSearch(@Query("search") String search, @Query("langs") String langs);

    @GET("search")
    Call<List<CategoryArticleModel>> getArticleSearchLogin(@Query("search") String search, @Header("Authorization") String auth, @Query("langs") String langs);

    /**
     * FormUrlEncoded is required for the Field parameters, which go in the body as an encoded form
     * rather than in the URL.
     */
    @FormUrlEncoded
    @POST("token")
    Call<UserLoginModel> userLogin(@Field("username") String username, @Field("password") String password);

    /**
     * The request model is serialized into the body by the converter configured on the Retrofit
     * instance.
     */
    @POST("register")
    Call<UserSignUpModel> userSignUp(@Body UserLoginRequestModel userLoginRequestModel);

    @POST("loginregistrationdata")
    Call<LoginRegistrationDataResponseModel> loginRegistrationData(@Body LoginRegistrationDataModel loginRegistrationDataModel);

    /**
     * A POST with no parameters or body; the result is a list of videos.
     */
    @POST("video")
    Call<List<VideoModel>> videoWebService();

    @GET("cache/media_scan")
    Call<List<MediaScanListModel>> getMediaScan(@Query("postperpage") int limit, @Query("page") int pageNo, @Query("langs") String langs);

    /**
     * "offset" is sent beside the item id, separate from the page-based paging of getMediaScan.
     */
    @GET("cache/media_scan/detail")
    Call<MediaScanDetailsModel> getMediaScanDetails(@Query("id") int id, @Query("offset") int offSet, @Query("langs") String langs);

    @GET("cache/magazine")
    Call<List<MagazineArticleModel>> magazineArticles(@Query("term_id") int termId, @Query("langs") String langs);

    @GET("cache/magazine")
    Call<List<MagazineArticleModel>> magazineArticlesLogin(@Query("term_id") int termId, @Header("Authorization") String auth, @Query("langs") String langs);

    @GET("cache/magazines")
    Call<List<MagazineListBaseModel>> magazineBase(@Query("langs") String langs);

    @GET("favorite")
    Call<List<SavedArticlesModel>> getSavedArticles(@Header("Authorization") String auth, @Query("langs") String langs);

    @GET("cache/editorial")
    Call<List<EditorialListModel>> getEditorial(@Query("postperpage") int limit, @Query("page") int pageNo, @Query("langs") String langs);

    @GET("cache/editorial/detail")
    Call<EditorialDetailsModel> getEditorialDetails(@Query("id") int id, @Query("langs") String langs);

    /**
     * Same path, method and query as userLike; only the response model differs, so the caller's
     * choice of method decides how the reply is parsed.
     */
    @POST("favorite")
    Call<FavPrayer> setSavedArticles(@Header("Authorization") String auth, @Query("article_id") String id);

    /**
     * The comment text and post id go in the query string, which Retrofit URL-encodes, not in a
     * request body.
     */
    @POST("comments")
    Call<PostCommentModel> userPostComments(@Query("content") String comment, @Query("post") String postId, @Header("Authorization") String auth);

    @POST("feedback")
    Call<UserSignUpModel> userFeedBack(@Query("message") String message, @Query("ip") String ip, @Query("device_info") String deviceInfo, @Query("language") String language, @Header("Authorization") String auth);

    /**
     * Guest version of userFeedBack; it sends the same query values without an Authorization
     * header.
     */
    @POST("feedback")
    Call<UserSignUpModel> userFeedBackGuestUser(@Query("message") String message, @Query("ip") String ip, @Query("device_info") String deviceInfo, @Query("language") String language);

    /**
     * The two passwords go in a form body, with the header identifying the account whose password
     * is changed.
     */
    @FormUrlEncoded
    @POST("resetpassword")
    Call<UserSignUpModel> userRestPassWord(@Field("current_password") String currentPswd, @Field("new_password") String newPswd, @Header("Authorization") String auth);

    /**
     * The "user_login" value is sent as a query parameter on a POST.
     */
    @POST("forget_password")
    Call<UserSignUpModel> forgotPassword(@Query("user_login") String user_login);

    @POST("resend_email_varification")
    Call<UserSignUpModel> resendEmail(@Query("email") String email);

    @GET("cache/events")
    Call<List<EventListModel>> getEvents(@Query("postperpage") int limit, @Query("page") int pageNo, @Query("langs") String langs);

    /**
     * Pairs the email address with the code that was sent to it; resendEmail requests a fresh one.
     */
    @POST("email_varification")
    Call<UserSignUpModel> userVerifyEmail(@Query("email") String email, @Query("verification_code") String code);

    @GET("cache/categories")
    Call<List<CategoriesModel>> getCategories(@Query("langs") String langs);

    @POST("favorite")
    Call<UserLikeModel> userLike(@Query("article_id") String articleId, @Header("Authorization") String auth);

    @GET("cache/languages")
    Call<List<LanguageResponseModel>> getLanguages();

    @GET("cache/app/version")
    Call<UpdateModel> getLatestVerision();

    /**
     * Although it only reads ads, this is a POST carrying the language as a query parameter.
     */
    @POST("adv")
    Call<List<AdUrlModel>> adload(@Query("langs") String langs);

    @GET("live/stream")
    Call<LiveStreamModel> getLiveStream(@Query("langs")String language);

    @GET("live/token")
    Call<LiveStreamTokenModel> getLiveStreamToken(@Query("langs") String langs);

}
