/*
 * Shows the signed-in user's saved articles in a one- or two-column grid, fetched from the web
 * service with a token kept in shared preferences. onCreate reconfigures the host HomeActivity's
 * toolbar, and onCreateView inflates the layout, applies fonts and calls initUI. initUI picks the
 * column count, starts a shimmer placeholder and chooses one of three screens: no token (no-data
 * text), offline (error view with retry) or online (getSavedArticles). Pull-to-refresh and the
 * retry button repeat the same checks. A non-empty server list is cached in ListModel and bound to
 * a Recy_AdapterSaved, while an empty, null or failed result hides the shimmer and shows the
 * no-data text.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.Recy_AdapterSaved;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.SavedArticlesModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedArticlesListFragment extends Fragment {
    /**
     * Set by newInstance and shared by every instance of this class, so the most recent call wins.
     * onCreateView hands it to HomeActivity as the target of both back-pressed listeners.
     */
    static Fragment fragment_new;
    private ShimmerRecyclerView gridView;
    private ErrorView linearErrorView;
    private LinearLayout linearCategoryPage;
    private TextView noDataTxt;
    private boolean networkAvailable;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mRootView;
    /**
     * Holds the list from ListModel in initUI and refreshContent, then the response body once
     * getSavedArticles answers.
     */
    private List<SavedArticlesModel> mSavedArticlesModelList;
    /**
     * Read from preferences in initUI and again on each refresh; the retry listener reuses
     * whatever value was read last.
     */
    private String token;

    public SavedArticlesListFragment() {
    }

    /**
     * fragment_item goes into the static field rather than the Bundle, so it is not saved with the
     * arguments. param1 is stored under the key "d".
     */
    public static SavedArticlesListFragment newInstance(Fragment fragment_item, String param1) {
        SavedArticlesListFragment fragment = new SavedArticlesListFragment();
        Bundle args = new Bundle();
        fragment_new = fragment_item;
        args.putString("d", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The casts assume the host is a HomeActivity. Any exception here, such as a failed cast,
        // is printed and the toolbar is left as it was.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);

                TextView textSize = ((HomeActivity) getActivity()).textSize;
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // Back navigation first hides the soft keyboard when a view holds focus, then
                // hands off to the activity's own back handling.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (getActivity() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View view = getActivity().getCurrentFocus();
                            if (view != null && imm != null)
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            getActivity().onBackPressed();
                        }
                    }
                });
                // The text-size control and the font panel are hidden while this list is shown.
                textSize.setVisibility(View.GONE);
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_saved_articles_page, container, false);

        // These views are looked up before the activity check because initUI and its listeners
        // change their visibility.
        noDataTxt = mRootView.findViewById(R.id.noDataTxt);
        linearErrorView = mRootView.findViewById(R.id.error_view);
        linearCategoryPage = mRootView.findViewById(R.id.linearCategoryPage);

        if (getActivity() != null) {
            overrideFonts(getActivity(), mRootView);

            // The plain back listener is cleared and an animated one installed, both aimed at
            // fragment_new rather than at this fragment.
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
                ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new
                        AnimatedBackPressedListener(getActivity()), fragment_new);
            }

            initUI();

            TextView savedArticlesTitle = mRootView.findViewById(R.id.savedArticlesTitle);
            // The title gets SemiBold only after overrideFonts has set Regular on every TextView.
            // Swapping the two steps would leave the title in Regular.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf");
            savedArticlesTitle.setTypeface(typeface);
        }
        return mRootView;
    }

    /**
     * Walks the view tree depth first: ViewGroups recurse into each child, and leaf TextViews
     * (Buttons and EditTexts included, being subclasses) get the Regular face. Each call has its
     * own try, so a failure on one view is printed and its siblings are still processed.
     */
    private void overrideFonts(final Context context, final View v) {

        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initUI() {
        if (getActivity() != null) {
            gridView = mRootView.findViewById(R.id.gridView);
            mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeRefreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
            mSwipeRefreshLayout.setOnRefreshListener(this::refreshContent);
            RecyclerView.LayoutManager layoutManager;

            if (getContext() != null) {
                // The size bucket is screenLayout masked with SCREENLAYOUT_SIZE_MASK. LARGE and
                // XLARGE give 2 columns, while NORMAL, SMALL and any other value give 1; for
                // example, a tablet reporting LARGE shows articles two per row.
                if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {

                    layoutManager = new GridLayoutManager(getActivity(), 2);
                } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

                    layoutManager = new GridLayoutManager(getActivity(), 2);
                } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

                    layoutManager = new GridLayoutManager(getActivity(), 1);
                } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {

                    layoutManager = new GridLayoutManager(getActivity(), 1);
                } else {

                    layoutManager = new GridLayoutManager(getActivity(), 1);
                }
                gridView.setLayoutManager(layoutManager);
            }
            // With the measurement cache off, the layout manager measures items again on each
            // layout pass.
            gridView.getLayoutManager().setMeasurementCacheEnabled(false);
            gridView.setHasFixedSize(true);

            if (gridView != null) {
                // The placeholder stays up until getSavedArticles' callback replaces or hides it.
                gridView.showShimmerAdapter();
            }

            token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");

            // A missing or zero-length token means nobody is signed in. In that case no request is
            // made and only the no-data text is shown.
            if (token != null && token.length() > 0) {
                mSavedArticlesModelList = ListModel.getSavedArticlesModelList();

                networkAvailable = Utils.isNetworkAvailable(getActivity());

                if (networkAvailable) {


                    // The call is asynchronous, so the grid is made visible right away and shows
                    // the shimmer until the response arrives.
                    getSavedArticles(token, Constants.appLanguage);
                    noDataTxt.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    linearErrorView.setVisibility(View.GONE);
                    linearCategoryPage.setVisibility(View.VISIBLE);

                } else {
                    // Offline, the whole category page is hidden and only the error view with its
                    // retry button remains.
                    linearErrorView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    noDataTxt.setVisibility(View.GONE);
                    linearCategoryPage.setVisibility(View.GONE);
                }
            } else {
                // The category page stays visible here so the no-data text inside it can be seen,
                // while the grid is hidden.
                noDataTxt.setVisibility(View.VISIBLE);
                linearErrorView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                linearCategoryPage.setVisibility(View.VISIBLE);
            }

            // A retry checks only connectivity, not the token, and reuses the stored token. When
            // still offline, the error view shakes instead of changing screens.
            linearErrorView.setRetryListener(new ErrorView.RetryListener() {
                @Override
                public void onRetry() {

                    if (getActivity() != null) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());

                        if (networkAvailable) {
                            getSavedArticles(token, Constants.appLanguage);

                            linearErrorView.setVisibility(View.GONE);
                            gridView.setVisibility(View.VISIBLE);
                            noDataTxt.setVisibility(View.GONE);
                            linearCategoryPage.setVisibility(View.VISIBLE);
                        } else {

                            Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

                            linearErrorView.startAnimation(shakeAnimation);
                            linearErrorView.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                            noDataTxt.setVisibility(View.GONE);
                            linearCategoryPage.setVisibility(View.GONE);
                        }
                    }
                }
            });

        }
    }

    /**
     * Waits 500 ms, then asks the network when online. Offline it reuses the list cached in
     * ListModel if it is non-empty.
     */
    private void refreshContent() {
        // A Handler built with no arguments uses the calling thread's looper. Refresh callbacks
        // arrive on the main thread, so the delayed Runnable also runs there and may touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null) {

                        token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");

                        if (token != null && token.length() > 0) {
                            mSavedArticlesModelList = ListModel.getSavedArticlesModelList();

                            // The cached branch needs all three conditions. For example, with 3
                            // cached articles and no network, the grid is rebuilt from those 3 and
                            // the visibility flags are left unchanged.
                            if (mSavedArticlesModelList != null && mSavedArticlesModelList.size() > 0 && !Utils.isNetworkAvailable(getActivity())) {
                                // The adapter receives a fresh SavedArticlesListFragment instance,
                                // not this one, along with noDataTxt.
                                gridView.setAdapter(new Recy_AdapterSaved(getActivity(), new SavedArticlesListFragment(), mSavedArticlesModelList, noDataTxt));
                            } else {
                                networkAvailable = Utils.isNetworkAvailable(getActivity());

                                if (networkAvailable) {
                                    getSavedArticles(token, Constants.appLanguage);

                                    noDataTxt.setVisibility(View.GONE);
                                    gridView.setVisibility(View.VISIBLE);
                                    linearErrorView.setVisibility(View.GONE);
                                    linearCategoryPage.setVisibility(View.VISIBLE);
                                } else {
                                    linearErrorView.setVisibility(View.VISIBLE);
                                    gridView.setVisibility(View.GONE);
                                    noDataTxt.setVisibility(View.GONE);
                                    linearCategoryPage.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            noDataTxt.setVisibility(View.VISIBLE);
                            linearErrorView.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                            linearCategoryPage.setVisibility(View.VISIBLE);
                        }
                    }
                    // The refresh spinner is stopped on each path that reaches this line,
                    // including when the fragment has no activity.
                    mSwipeRefreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 500);
    }

    /**
     * Builds the Retrofit service, sends the token with a "Bearer " prefix plus the language code,
     * and enqueues the call. Retrofit on Android delivers both callbacks on the main thread, so
     * they may touch views directly.
     */
    private void getSavedArticles(String authorization, String language) {
        APIInterface apiService = APIClient.shalomTidings().create(APIInterface.class);
        Call<List<SavedArticlesModel>> savedArticlesModelCall = apiService.getSavedArticles("Bearer " + authorization, language);
        savedArticlesModelCall.enqueue(new Callback<List<SavedArticlesModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<SavedArticlesModel>> call, @NonNull Response<List<SavedArticlesModel>> response) {
                // Retrofit gives a null body for a non-2xx response, so a server error takes the
                // same branch as an empty list.
                mSavedArticlesModelList = response.body();

                if (mSavedArticlesModelList != null && mSavedArticlesModelList.size() > 0) {
                    // Only a non-empty result overwrites the ListModel cache, so an empty answer
                    // keeps the earlier list for offline refreshes.
                    ListModel.setSavedArticlesModelList(mSavedArticlesModelList);
                    // The adapter is bound only while attached, because it needs the activity as
                    // its context.
                    if (getActivity() != null) {
                        gridView.setAdapter(new Recy_AdapterSaved(getActivity(), new SavedArticlesListFragment(), mSavedArticlesModelList, noDataTxt));
                        gridView.hideShimmerAdapter();
                    }
                } else {
                    gridView.hideShimmerAdapter();
                    noDataTxt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<SavedArticlesModel>> call, Throwable t) {
                // A transport failure is shown the same way as an empty result.
                gridView.hideShimmerAdapter();
                noDataTxt.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
