/*
 * Loads the featured and latest article lists from the web service and then moves the given
 * activity on to HomeActivity. doInBackground checks connectivity, enqueues the featured request
 * through setUpFeaturedArticles and then the latest request, each sent with a Bearer token when
 * one is stored. Each success callback stores its list in ListModel and sets its completion flag,
 * and whichever callback finds both flags set starts HomeActivity and finishes the calling
 * activity. A failure of either request stores its message in msg and publishes progress code 1,
 * which onProgressUpdate turns into a toast and the same navigation.
 */
package com.melbedex.shalomtidigs.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class StoreMainListAsnyc extends AsyncTask<URL, Integer, Long> {

    private Activity mContext;
    private List<ArticleModel> mArticleModelListLatest = new ArrayList<>();
    private List<ArticleModel> mArticleModelList = new ArrayList<>();
    /**
     * Both completion flags are set only by the success callbacks; navigation waits until both are
     * true, whichever request answers second.
     */
    private boolean isFeaturedCompleted = false;
    private boolean isLatestcompleted = false;
    /**
     * Holds the message of the most recent failure so onProgressUpdate can show it.
     */
    String msg;
    private boolean networkAvailable;

    public StoreMainListAsnyc(Activity context) {
        this.mContext = context;
        this.isFeaturedCompleted = false;
        this.isLatestcompleted = false;
    }

    @Override
    protected Long doInBackground(URL... urls) {
        // With no network nothing is requested and no navigation happens, so the calling activity
        // stays on screen.
        this.networkAvailable = Utils.isNetworkAvailable(mContext);
        if (this.networkAvailable) {
            // The featured request is enqueued before the latest one, but either may finish first.
            setUpFeaturedArticles();
            APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
            // The stored token defaults to an empty string, so a missing token falls through to
            // the anonymous request.
            String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");
            Call<List<ArticleModel>> latestCall;
            if (token != null && token.length() > 0) {
                String newToken = "Bearer " + token;
                latestCall = apiInterface.getArticleLogin(10, 1, "latest", newToken, Constants.appLanguage);
            } else {
                latestCall = apiInterface.getArticle(10, 1, "latest", Constants.appLanguage);
            }

            // enqueue returns at once, so doInBackground returns null before any response and all
            // navigation happens in the callbacks.
            latestCall.enqueue(new Callback<List<ArticleModel>>() {
                @Override
                public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                    // An error status has no body and is handled as a failure.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The latest list lives in ListModel rather than in this task, so HomeActivity
                    // can read it after this task is gone.
                    ListModel.setArticleModelLatest(response.body());
                    isLatestcompleted=true;
                    // If the featured callback already ran, this one opens HomeActivity; otherwise
                    // the featured callback will when it arrives.
                    if (isFeaturedCompleted && isLatestcompleted){
                        final Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        mContext.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        // Finishing the calling activity keeps the back button from returning to
                        // it.
                        mContext.finish();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e("HomeArticlesList", "Got error : " + t.getLocalizedMessage());
                    msg = t.getLocalizedMessage();
                    // Code 1 hands the failure to onProgressUpdate, which runs on the UI thread.
                    publishProgress(1);
                }
            });

        }

        return null;
    }

    private void setUpFeaturedArticles() {
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        String token = SharedPrefsUtils.getStringPreference(mContext, "token", "");
        Call<List<ArticleModel>> featuredCall;
        if (token != null && token.length() > 0) {
            String newToken = "Bearer " + token;
            featuredCall = apiInterface.getArticleLogin(4, 1, "featured", newToken, Constants.appLanguage);

        } else {
            featuredCall = apiInterface.getArticle(4, 1, "featured", Constants.appLanguage);
        }

        featuredCall.enqueue(new Callback<List<ArticleModel>>() {
            @Override
            public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                // Retrofit's body() is null for a non-2xx response, which is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The field is replaced by the response list, not filled from it.
                mArticleModelList = response.body();
                ListModel.setArticleModelFeature(mArticleModelList);
                isFeaturedCompleted=true;
                if (isFeaturedCompleted && isLatestcompleted){
                    final Intent intent = new Intent(mContext, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    mContext.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    mContext.finish();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("HomeArticlesList", "Got error : " + t.getLocalizedMessage());
                msg = t.getLocalizedMessage();
                publishProgress(1);

            }
        });
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only progress code 1 is acted on; any other value is ignored. When both requests fail,
        // the second failure finds the activity already finishing and opens nothing more.
        if(values==null) return;
        if (values[0] == 1 && !mContext.isFinishing()) {
            // The message can be null, in which case only the navigation happens.
            if (msg != null)
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            final Intent intent = new Intent(mContext, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            mContext.finish();
        }
    }

    @Override
    protected void onPostExecute(Long aLong) {
    }
}
