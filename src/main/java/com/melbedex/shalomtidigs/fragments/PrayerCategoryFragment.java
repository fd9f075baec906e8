/*
 * Shows the list of prayer categories and sets up the host activity's toolbar, drawer button and
 * footer for this screen. onCreate adjusts that host chrome before any view exists, and
 * onCreateView inflates the layout and calls initUi. initUi builds a one-column grid, shows a
 * shimmer placeholder, then either uses categories already cached in ListModel or calls
 * webServicePrayerCategory. The fetch stores a non-empty result back into ListModel and fills the
 * grid. Otherwise it shows the no-data text, or the error view when offline, whose retry listener
 * re-runs the fetch once the network is back.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.AdapterPrayerCategoery;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.PrayerCategoryModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrayerCategoryFragment extends Fragment {

    /**
     * Key under which newInstance stores its single string argument.
     */
    private static final String ARG_PARAM1 = "keyWordkeyWord";
    private ShimmerRecyclerView shimmerRecyclerViewPrayer;
    private GridLayoutManager lLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ErrorView error_view;
    private TextView noDataTxt;
    private boolean networkAvailable;
    private View rootView;

    /**
     * Puts param1 in the arguments bundle under ARG_PARAM1, so the value stays with the fragment
     * if the system recreates it.
     */
    public static PrayerCategoryFragment newInstance(String param1) {
        final PrayerCategoryFragment fragment = new PrayerCategoryFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Configures the host screen's chrome: it enables the drawer, hides the search bar, buy bar,
     * text-size control and font panel, and shows the toolbar and footer. Each step casts
     * getActivity() to HomeActivity, and the whole block is wrapped so that any exception, such as
     * a failed cast, is printed instead of stopping onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getActivity() != null) {

                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                final Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                final LinearLayout mContainer_footer = ((HomeActivity) getActivity()).mContainer_footer;
                ((HomeActivity) getActivity()).search_bar.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).linearBuy.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
                mContainer_footer.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                mToolbar.setNavigationContentDescription(getString(R.string.menu));
                // The menu icon toggles the start-edge drawer, opening it when closed and closing
                // it when open. getActivity() is checked again because the click can arrive after
                // the fragment has been detached.
                mToolbar.setNavigationOnClickListener(v -> {
                    if (getActivity() != null) {
                        if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                            ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                        } else {
                            ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                    }
                });

                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                    final FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                    if (fragment_font.getVisibility() == View.VISIBLE) {
                        fragment_font.setVisibility(View.GONE);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_prayer_category_list_page, container, false);
        // initUi reads every view through rootView, so it must run after the inflate has assigned
        // it.
        initUi();
        return rootView;
    }

    private void initUi() {
        shimmerRecyclerViewPrayer = rootView.findViewById(R.id.gridViewPrayer);
        noDataTxt = rootView.findViewById(R.id.noDataTxt);
        noDataTxt.setText(R.string.no_prayer_found);
        if (getActivity() != null) {
            noDataTxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
        }
        error_view = rootView.findViewById(R.id.error_view);
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark, R.color.colorPrimaryDark);

        // The refresh gesture only clears the spinner; the list is not reloaded from here.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {


            mSwipeRefreshLayout.setRefreshing(false);

        });
        shimmerRecyclerViewPrayer.setHasFixedSize(true);

        if (getActivity() != null) {
            // The screen-size bits of screenLayout are compared with each size class, and all four
            // classes (small, normal, large, xlarge) get a one-column grid.
            if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                lLayout = new GridLayoutManager(getActivity(), 1);

            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                lLayout = new GridLayoutManager(getActivity(), 1);

            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                lLayout = new GridLayoutManager(getActivity(), 1);

            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                lLayout = new GridLayoutManager(getActivity(), 1);

            }

        }
        shimmerRecyclerViewPrayer.setLayoutManager(lLayout);
        shimmerRecyclerViewPrayer.getLayoutManager().setMeasurementCacheEnabled(false);
        // The shimmer placeholder stays until a branch below sets a real adapter or hides it.
        shimmerRecyclerViewPrayer.showShimmerAdapter();


        // The category list is kept in ListModel across fragment instances. A non-empty cached
        // list is shown at once with no network call, and only a null or empty list leads to a
        // fetch.
        final List<PrayerCategoryModel> list = ListModel.getmPrayerCategoryModels();
        if (list != null && list.size() > 0) {
            if (getActivity() != null) {
                shimmerRecyclerViewPrayer.setAdapter(new AdapterPrayerCategoery(getActivity(), list));
                shimmerRecyclerViewPrayer.hideShimmerAdapter();
            }
        } else {
            webServicePrayerCategory();
        }

        // Retry checks the network again. When it is back, the grid and shimmer are restored and
        // the fetch runs. Otherwise the error view shakes and stays visible with the grid hidden.
        error_view.setRetryListener(() -> {
            if (getActivity() != null) {
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable) {
                    shimmerRecyclerViewPrayer.setVisibility(View.VISIBLE);
                    shimmerRecyclerViewPrayer.showShimmerAdapter();
                    noDataTxt.setVisibility(View.GONE);
                    error_view.setVisibility(View.GONE);

                    webServicePrayerCategory();
                } else {
                    final Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    error_view.startAnimation(shake);
                    shimmerRecyclerViewPrayer.hideShimmerAdapter();
                    shimmerRecyclerViewPrayer.setVisibility(View.GONE);
                    noDataTxt.setVisibility(View.GONE);
                    error_view.setVisibility(View.VISIBLE);
                }


            }
        });
    }


    // Method to fetch the Prayer Category

    /**
     * This method is called to fetch the prayer category from web-service.
     */
    private void webServicePrayerCategory() {
        // Requests all categories for Constants.appLanguage asynchronously. Nothing happens if the
        // fragment has no activity; offline, the error view is shown at once and no request is
        // made.
        if (getActivity() != null) {
            networkAvailable = Utils.isNetworkAvailable(getActivity());
            if (networkAvailable) {
                final Call<List<PrayerCategoryModel>> responseCall = APIClient.shalomTidings()
                        .create(APIInterface.class)
                        .getPrayerAllCategoeryList(Constants.appLanguage);
                responseCall.enqueue(new Callback<List<PrayerCategoryModel>>() {
                    @Override
                    public void onResponse(Call<List<PrayerCategoryModel>> call, Response<List<PrayerCategoryModel>> response) {

                        // A null body, which Retrofit gives for a non-success HTTP status, and an
                        // empty list are both handled as no data.
                        List<PrayerCategoryModel> mPrayerCategoryModelList = response.body();
                        if (mPrayerCategoryModelList != null && mPrayerCategoryModelList.size() > 0) {
                            // Caching the result here lets later instances of this fragment show
                            // the list without fetching it again.
                            ListModel.setmPrayerCategoryModels(mPrayerCategoryModelList);

                            // The fragment may have detached while the request was pending, so the
                            // adapter is only built when an activity is still present.
                            if (getActivity() != null) {
                                shimmerRecyclerViewPrayer.setAdapter(new AdapterPrayerCategoery(getActivity(), mPrayerCategoryModelList));
                                shimmerRecyclerViewPrayer.hideShimmerAdapter();
                            }
                        } else {

                            shimmerRecyclerViewPrayer.hideShimmerAdapter();
                            shimmerRecyclerViewPrayer.setVisibility(View.GONE);
                            noDataTxt.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A failed request shows the no-data text, not the error view; the error
                        // view with its retry is only used when no network is detected before the
                        // call.
                        shimmerRecyclerViewPrayer.hideShimmerAdapter();
                        shimmerRecyclerViewPrayer.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                shimmerRecyclerViewPrayer.hideShimmerAdapter();
                shimmerRecyclerViewPrayer.setVisibility(View.GONE);
                noDataTxt.setVisibility(View.GONE);
                error_view.setVisibility(View.VISIBLE);
            }
        }
    }
}
