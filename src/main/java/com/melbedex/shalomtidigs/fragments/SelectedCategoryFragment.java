/*
 * Shows the article list for one category inside HomeActivity, with a shimmer placeholder until
 * data arrives. newInstance stores the category name and id in the arguments and keeps the calling
 * fragment in a static field. onCreate sets up the activity's toolbar and drawer and reads those
 * arguments. onCreateView chooses the back-press target from that static fragment, builds the
 * views in initUI, then either reuses the list held by ListModel or fetches it through
 * webserviceSingleCategory. The fetch stores its result back into ListModel and installs a
 * Recy_CategoryAdapter; on large and xlarge screens a span lookup lets some rows fill the full
 * two-column width.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.Recy_CategoryAdapter;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.BaseBackPressedListener;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectedCategoryFragment extends Fragment  {
    /**
     * Static, so it is shared by every instance, and each newInstance call overwrites it.
     * onCreateView dereferences it without a null check, so this fragment must be created through
     * newInstance before its view is built.
     */
    static Fragment fragment_new;
    /**
     * Argument key for the category name only; the id is stored under the literal key
     * "CATEGORY_ID".
     */
    private static final String CATEGORY_NAME = "CAT";
    private View mRootView;
    private Recy_CategoryAdapter recy_categoryAdapter;
    private List<CategoryArticleModel> mNavListArticleModelList;
    private String mCategoryName;
    private ShimmerRecyclerView gridView;
    private int cat_id;
    private boolean networkAvailable;
    private LinearLayout linearCategoryPage;
    private ErrorView linearErrorView;
    private TextView noDataTxt;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager lLayout;

    /**
     * Name and id go into the arguments bundle, so they survive the framework recreating the
     * fragment, but the fragment parameter is kept only in the static field.
     */
    public static SelectedCategoryFragment newInstance(Fragment fragment, String categoryName,int catId) {
        SelectedCategoryFragment selectedCategoryFragment = new SelectedCategoryFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_NAME, categoryName);
        args.putInt("CATEGORY_ID", catId);
        selectedCategoryFragment.setArguments(args);
        fragment_new=fragment;
        return selectedCategoryFragment;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The casts to HomeActivity can throw. Any exception is only printed, and the argument
        // reading below still runs.
        try {
            if (getActivity() != null) {
                ((HomeActivity )getActivity()).setDrawerEnabled(true);
                ((HomeActivity)getActivity()).mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                ((HomeActivity)getActivity()).mToolbar.setNavigationContentDescription(getString(R.string.menu));
                ((HomeActivity)getActivity()).mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (getActivity() != null) {
                            // Each tap on the navigation icon toggles the start-side drawer: it
                            // opens it when closed and closes it when open.
                            if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(Gravity.START);
                            } else {
                                ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(Gravity.START);
                            }

                        }
                    }
                });
                ((HomeActivity)getActivity()).textSize.setVisibility(View.GONE);
                // If the activity's font panel was left visible, it is hidden here, along with the
                // text size control above.
                FrameLayout  fragment_font=((HomeActivity)getActivity()).fragment_font;
                if(fragment_font.getVisibility()==View.VISIBLE)
                {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
e.printStackTrace();
        }
        if (getArguments() != null) {
            mCategoryName = getArguments().getString(CATEGORY_NAME);
            cat_id=getArguments().getInt("CATEGORY_ID");
            // The name is also written to shared preferences under "CATEGORY_NAME". Without
            // arguments, mCategoryName stays null and cat_id stays 0.
            SharedPrefsUtils.setStringPreference(getContext(), "CATEGORY_NAME", mCategoryName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_selected_category_page, container, false);
        if (getActivity() != null) {
            HomeFragment homeFragment=new HomeFragment();
            CategoryArticleFragment categoryArticleFragment=new CategoryArticleFragment();
            // Class names are compared through throwaway instances. When opened from HomeFragment
            // or CategoryArticleFragment, back goes to a new HomeFragment; from any other
            // fragment, back returns to that stored instance.
            if(fragment_new.getClass().getName().equals(homeFragment.getClass().getName())){
                ((HomeActivity)getActivity()).setBaseBackPressedListener(new BaseBackPressedListener(getActivity()),new HomeFragment());
                ((HomeActivity)getActivity()).setAnimatedBackPressedListener(null,new HomeFragment());
            }
            else   if(fragment_new.getClass().getName().equals(categoryArticleFragment.getClass().getName())){
                ((HomeActivity)getActivity()).setBaseBackPressedListener(new BaseBackPressedListener(getActivity()),new HomeFragment());
                ((HomeActivity)getActivity()).setAnimatedBackPressedListener(null,new HomeFragment());
            }
            else{
                ((HomeActivity)getActivity()).setBaseBackPressedListener(new BaseBackPressedListener(getActivity()),fragment_new);
                ((HomeActivity)getActivity()).setAnimatedBackPressedListener(null,fragment_new);
            }
            // initUI must run before the branches below, because they use gridView,
            // linearCategoryPage and linearErrorView, which it looks up.
            initUI();

            mNavListArticleModelList = ListModel.getNavListArticleModelList();
            // A non-empty list already in ListModel skips the network completely. The adapter
            // receives a fresh instance made by newInstance, which rewrites fragment_new with the
            // value it already holds.
            if (mNavListArticleModelList != null && mNavListArticleModelList.size() >= 1) {
                recy_categoryAdapter = new Recy_CategoryAdapter(getActivity(),newInstance(fragment_new,mCategoryName,cat_id), mNavListArticleModelList, mCategoryName, cat_id);
                gridView.setAdapter(recy_categoryAdapter);
                // The span lookup is installed only for the two screen sizes that initUI gives a
                // two-column grid; one-column grids need no lookup.
                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    spanSizeLookup(recy_categoryAdapter);

                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                        == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    spanSizeLookup(recy_categoryAdapter);

                }



                // Removes the placeholder that initUI started, now that the real adapter is set.
                gridView.hideShimmerAdapter();


            } else {
                // When offline, the error view replaces the page. Its retry listener, set in
                // initUI, checks the network again before fetching.
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable) {
                    linearCategoryPage.setVisibility(View.VISIBLE);
                    linearErrorView.setVisibility(View.GONE);
                    webserviceSingleCategory(Constants.appLanguage);
                } else {
                    linearCategoryPage.setVisibility(View.GONE);
                    linearErrorView.setVisibility(View.VISIBLE);
                }
            }
        }
        return mRootView;
    }


    /**
     * Must run after mRootView is inflated, since every view here is found in it. This method also
     * fixes the column count and installs the refresh and retry handlers.
     */
    private void initUI() {
        if (getActivity() != null) {


            mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeRefreshLayout);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshContent();
                }
            });

            linearCategoryPage = mRootView.findViewById(R.id.linearCategoryPage);
            linearErrorView = mRootView.findViewById(R.id.error_view);
            gridView = mRootView.findViewById(R.id.gridView);
            noDataTxt = mRootView.findViewById(R.id.textView);
            noDataTxt.setVisibility(View.GONE);

            // Large and xlarge screens get two columns. Normal, small and any other size get one,
            // for example a phone reporting SCREENLAYOUT_SIZE_NORMAL.
            if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                lLayout = new GridLayoutManager(getActivity(), 2);
            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                lLayout = new GridLayoutManager(getActivity(), 2);;

            }else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                lLayout = new GridLayoutManager(getActivity(), 1);

            }
            else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                lLayout = new GridLayoutManager(getActivity(), 1);
            } else {

                lLayout = new GridLayoutManager(getActivity(), 1);

            }
            gridView.setHasFixedSize(true);
            gridView.setLayoutManager(lLayout);
            // The shimmer stays until a load path calls hideShimmerAdapter, which happens on both
            // a filled and an empty response.
            gridView.showShimmerAdapter();
            gridView.getLayoutManager().setMeasurementCacheEnabled(false);

            // Retry repeats the network check. On success it swaps the error view back to the page
            // and fetches again; otherwise it shakes the error view so the tap gets visible
            // feedback.
            linearErrorView.setRetryListener(new ErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    networkAvailable = Utils.isNetworkAvailable(getActivity());
                    if (networkAvailable) {
                        linearErrorView.setVisibility(View.GONE);
                        linearCategoryPage.setVisibility(View.VISIBLE);
                        webserviceSingleCategory(Constants.appLanguage);

                    } else {
                        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        linearErrorView.startAnimation(myAnim);
                        linearCategoryPage.setVisibility(View.GONE);
                        linearErrorView.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Sets the title and the fonts here, and again each time a fetch starts.
            TextView tvCategoryTitle = mRootView.findViewById(R.id.categoryTitle);
            tvCategoryTitle.setText(mCategoryName);
            tvCategoryTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf"));
            TextView tv_latest_articles = mRootView.findViewById(R.id.latestArticlesLabel);
            tv_latest_articles.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf"));

        }

    }

    /**
     * After a 500 ms delay, refetches only if the fragment is attached and the network is up. The
     * spinner is stopped in every case, usually before the new response arrives.
     */
    private void refreshContent() {
        // A Handler created with no arguments uses the current thread's looper; here that is the
        // UI thread, because the refresh listener calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    networkAvailable = Utils.isNetworkAvailable(getActivity());
                    if (networkAvailable) {
                        webserviceSingleCategory(Constants.appLanguage);
                    }
                }
                mSwipeRefreshLayout.setRefreshing(false);

            }
        }, 500);

    }
    /**
     * Builds and enqueues one request for cat_id in the given language. Because enqueue is
     * asynchronous, the title setup after it runs before any response arrives.
     */
    private void webserviceSingleCategory(String appLanguage) {

        if (getActivity() != null) {

            String bearerToken;
            APIInterface apiService =
                    APIClient.shalomTidings().create(APIInterface.class);
            Call<List<CategoryArticleModel>> call;
            // The default is an empty string, so a missing token sends the anonymous request. A
            // token "abc" becomes the header value "Bearer abc", and cat_id 12 is sent as "12".
            String token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");
            if (token != null && token.length() > 0) {
                bearerToken = "Bearer " + token;
                call = apiService.getCategoryArticlesLogin(String.valueOf(cat_id),bearerToken,appLanguage);
            } else {
                call = apiService.getCategoryArticles(String.valueOf(cat_id),appLanguage);
            }

            // On Android, Retrofit delivers these callbacks on the main thread, which is why they
            // can update views directly.
            call.enqueue(new Callback<List<CategoryArticleModel>>() {
                @Override
                public void onResponse(@NonNull Call<List<CategoryArticleModel>> call, @NonNull Response<List<CategoryArticleModel>> response) {

                    // A null body, which includes non-success responses, and an empty list are
                    // treated the same: the grid is hidden and noDataTxt is shown.
                    mNavListArticleModelList = response.body();
                    if (mNavListArticleModelList != null && mNavListArticleModelList.size() > 0) {

                        // Storing the list lets a later onCreateView of this fragment show it
                        // without a network call.
                        ListModel.setNavListArticleModelList(mNavListArticleModelList);
                        if (getActivity() != null) {
                            // The adapter is rebuilt only while the fragment is attached. The
                            // shimmer is hidden below either way.
                            recy_categoryAdapter = new Recy_CategoryAdapter(getActivity(),newInstance(fragment_new,mCategoryName,cat_id), mNavListArticleModelList, mCategoryName, cat_id);
                            gridView.setAdapter(recy_categoryAdapter);

                            if (getActivity() != null && getActivity().getResources() != null) {
                                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                        == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                    spanSizeLookup(recy_categoryAdapter);

                                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                                        == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                    spanSizeLookup(recy_categoryAdapter);

                                }
                            }
                        }
                        // Hidden after the adapter swap, so the placeholder never gives way to an
                        // empty grid.
                        gridView.hideShimmerAdapter();
                    } else {
                        // With no data, the grid is removed and the no-data label, which initUI
                        // hid, is shown in its place.
                        gridView.hideShimmerAdapter();
                        gridView.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                    // As offline, the error view with its retry replaces the page.
                    linearCategoryPage.setVisibility(View.GONE);
                    // The page stays hidden until a retry, through the error view or a swipe
                    // refresh, succeeds.
                    linearErrorView.setVisibility(View.VISIBLE);
                }
            });
            TextView tvCategoryTitle = mRootView.findViewById(R.id.categoryTitle);
            tvCategoryTitle.setText(mCategoryName);
            tvCategoryTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf"));
            TextView tv_latest_articles = mRootView.findViewById(R.id.latestArticlesLabel);
            tv_latest_articles.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf"));
        }

    }

    /**
     * Maps the adapter's static view type to a column span on the two-column grid. Type 0 takes
     * both columns (a full-width row) and type 1 takes one. For example, types 0, 1, 1 at
     * positions 0 to 2 give one full row followed by a row of two.
     */
    private void spanSizeLookup(Recy_CategoryAdapter recy_categoryAdapter) {
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (recy_categoryAdapter.getItemViewTypeStatic(position)) {
                    case 0:

                        return 2;

                    case 1:
                        return 1;

                    default:
                        return -1;
                }
            }
        });
        // Sets the manager on gridView again after its lookup changes.
        gridView.setLayoutManager(lLayout);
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
