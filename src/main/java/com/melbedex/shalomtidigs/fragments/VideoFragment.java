/*
 * Shows a grid of entries that carry a video, taken from the shared ListModel cache or fetched
 * through Retrofit when that cache is empty. onCreate sets HomeActivity's toolbar, drawer toggle
 * and footer for this page. onCreateView inflates the layout, applies fonts, registers back-press
 * listeners and calls initUi, which also runs again on every configuration change. initUi, its
 * retry listener and setUserVisibleHint each load the list the same way: fetched lists are
 * filtered to entries with a non-empty video string and written back to ListModel, so later loads
 * skip the network. Three views take turns: the list, a no-data text, and an error view with retry
 * that appears only when there is no network at load time.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.AdapterBaseMagazine;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.custom_views.YouTubeContent;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.MagazineListBaseModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideoFragment extends Fragment {

    /**
     * Static, so it is shared by every VideoFragment: each newInstance call overwrites it, and
     * onCreateView hands HomeActivity whatever the latest call stored.
     */
    private static Fragment fragment_new;
    private static final String TAG = "VideoFragment";
    /**
     * Recomputed just before each load in initUi, the retry listener and setUserVisibleHint, and
     * read only right after being set.
     */
    private boolean networkAvailable;

    private View rootView;
    /**
     * Rebuilt by initUi from orientation and screen size. If no branch matches, it keeps its
     * previous value, which is null before the first match.
     */
    private GridLayoutManager lLayout;
    private ErrorView error_view;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    ShimmerRecyclerView listView;
    TextView noDataTxt;
    /**
     * Holds the last filtered list from any of the three fetch paths. The same list object goes
     * both to ListModel and to the adapter.
     */
    ArrayList<MagazineListBaseModel> newMagazineListBaseModels;


    /**
     * obj is stored in the arguments under "d". fragment goes only into the static field, not into
     * the bundle.
     */
    public static VideoFragment newInstance(Fragment fragment, String obj) {

        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        fragment_new = fragment;
        bundle.putString("d", obj);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    public VideoFragment() {
        // Required empty public constructor
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Runs initUi again against the existing rootView. This rebuilds the grid for the new
     * orientation, rebinds the view fields, clears YouTubeContent.ITEMS and reloads from the cache
     * or the network.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initUi();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts throw ClassCastException if the host is not a HomeActivity, and any field
        // access may fail. Every such exception is only printed, leaving the activity chrome as it
        // was.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                LinearLayout mContainer_footer = ((HomeActivity) getActivity()).mContainer_footer;
                RelativeLayout fragment_fontLayout = ((HomeActivity) getActivity()).fragment_fontLayout;
                TextView textSize = ((HomeActivity) getActivity()).textSize;
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                mToolbar.setNavigationContentDescription(getString(R.string.menu));
                // Toggles the start drawer, opening it when closed and closing it when open.
                // getActivity is checked again because the click can arrive after the fragment has
                // detached.
                mToolbar.setNavigationOnClickListener(v -> {
                    if (getActivity() != null) {
                        if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                            ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                        } else {
                            ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                    }
                });
                mToolbar.setVisibility(View.VISIBLE);
                mContainer_footer.setVisibility(View.VISIBLE);
                fragment_fontLayout.setVisibility(View.VISIBLE);
                // On this page the font layout is shown while the text-size view and the font
                // panel stay hidden.
                textSize.setVisibility(View.GONE);
                if(fragment_font.getVisibility() == View.VISIBLE){
                    fragment_font.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        // Fonts are applied before initUi runs. initUi later gives video_heading the SemiBold
        // face, so the heading ends up SemiBold while every other TextView gets Poppins-Regular.
        if (getActivity() != null) {
            overrideFonts(getActivity(), rootView);
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setBaseBackPressedListener(null,fragment_new);
                ((HomeActivity) getActivity()).setAnimatedBackPressedListener(null,fragment_new);
            }
        }
        initUi();
        return rootView;
    }

    /**
     * Walks the view tree depth first. ViewGroups are only descended, and every TextView subclass,
     * buttons included, gets a Typeface freshly loaded from assets. A failure is caught inside the
     * call for that one child, so the parent's loop goes on to the remaining siblings.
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

    private void initUi() {
        if (getActivity() != null) {
            // Replaces the static YouTubeContent.ITEMS with an empty list on every initUi. Nothing
            // in this file adds items to it.
            YouTubeContent.ITEMS = new ArrayList<>();
            listView = rootView.findViewById(R.id.listView);
            noDataTxt = rootView.findViewById(R.id.noDataTxt);
            error_view = rootView.findViewById(R.id.error_view);
            mSwipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            TextView video_heading = rootView.findViewById(R.id.video_heading);
            video_heading.setVisibility(View.GONE);
            video_heading.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf"));
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
            // A pull stops the spinner at once and does not reload anything.
            mSwipeRefreshLayout.setOnRefreshListener(() -> mSwipeRefreshLayout.setRefreshing(false));
            listView.showShimmerAdapter();
            listView.setHasFixedSize(true);
            // Masking screenLayout with SCREENLAYOUT_SIZE_MASK isolates the size bits. Small,
            // normal and large screens get 2 columns; xlarge gets 4 in landscape and 3 in
            // portrait. For example, an xlarge tablet held upright shows 3 columns.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    lLayout = new GridLayoutManager(getActivity(), 2);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                    lLayout = new GridLayoutManager(getActivity(), 2);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    lLayout = new GridLayoutManager(getActivity(), 2);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    lLayout = new GridLayoutManager(getActivity(), 4);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    lLayout = new GridLayoutManager(getActivity(), 2);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                    lLayout = new GridLayoutManager(getActivity(), 2);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    lLayout = new GridLayoutManager(getActivity(), 2);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    lLayout = new GridLayoutManager(getActivity(), 3);
                }
            }

            listView.setLayoutManager(lLayout);
            // requireNonNull throws if lLayout is still null. With the measurement cache disabled,
            // the layout manager measures children again on each pass instead of reusing cached
            // sizes.
            Objects.requireNonNull(listView.getLayoutManager()).setMeasurementCacheEnabled(false);
            listView.showShimmerAdapter();

            // The network check comes before the cache check, so when offline the error view is
            // shown even if ListModel already holds a list.
            networkAvailable = Utils.isNetworkAvailable(getActivity());
            if (networkAvailable) {
                // A non-empty cached list is shown at once without a request. A null or empty
                // cache falls through to a fetch.
                List<MagazineListBaseModel> magazineListBaseModels = ListModel.getmMagazineListVideoModelList();
                if (magazineListBaseModels != null && magazineListBaseModels.size() > 0) {
                    listView.setAdapter(new AdapterBaseMagazine(getActivity(), magazineListBaseModels));
                    listView.hideShimmerAdapter();
                } else {
                    APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
                    Call<List<MagazineListBaseModel>> call = apiInterface.magazineBase(Constants.appLanguage);
                    // The request runs asynchronously. Its callbacks use listView, error_view and
                    // noDataTxt as they are when the callback fires, and a later initUi may have
                    // rebound those fields.
                    call.enqueue(new Callback<List<MagazineListBaseModel>>() {
                        @Override
                        public void onResponse(Call<List<MagazineListBaseModel>> call, Response<List<MagazineListBaseModel>> response) {
                            List<MagazineListBaseModel> magazineListBaseModelList = response.body();
                            // body() is null for an unsuccessful HTTP response. A null or empty
                            // body is handled like a failure and shows the no-data text.
                            if (magazineListBaseModelList != null && magazineListBaseModelList.size() > 0) {
                                newMagazineListBaseModels = new ArrayList<>();
                                for (int i = 0; i < magazineListBaseModelList.size(); i++) {
                                    // Keeps only entries whose video string is not empty, which
                                    // requires getVideo to be non-null. For example, 5 entries
                                    // with 2 empty videos leave 3.
                                    if (!magazineListBaseModelList.get(i).getVideo().equalsIgnoreCase("")) {
                                        newMagazineListBaseModels.add(magazineListBaseModelList.get(i));
                                    }
                                }
                                // An empty filtered list is stored as well, but the size check
                                // before each load treats it as no cache, so the next load fetches
                                // again. If every entry was filtered out, an empty adapter is set
                                // and noDataTxt stays hidden.
                                ListModel.setmMagazineListVideoModelList(newMagazineListBaseModels);
                                // The adapter needs a Context, and the fragment may have detached
                                // before the response arrived. The cache is updated either way.
                                if (getActivity() != null) {
                                    listView.setAdapter(new AdapterBaseMagazine(getActivity(), newMagazineListBaseModels));
                                    listView.hideShimmerAdapter();
                                }
                            } else {
                                // An empty server result and a failed request both lead to the
                                // no-data text. error_view is reserved for having no network at
                                // load time.
                                listView.hideShimmerAdapter();
                                error_view.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                noDataTxt.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                            listView.hideShimmerAdapter();
                            error_view.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            noDataTxt.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } else {
                // Offline at load time: the list is hidden and error_view is shown, and its retry
                // listener below takes over.
                listView.hideShimmerAdapter();
                listView.setVisibility(View.GONE);
                noDataTxt.setVisibility(View.GONE);
                error_view.setVisibility(View.VISIBLE);
            }

            // Retry checks the network again; if it is still offline nothing changes and the error
            // view stays. When online it always fetches and ignores the cache. It first makes the
            // list visible again, because the offline branch hid it, and hides error_view, so the
            // failure branches below only need to show the no-data text.
            error_view.setRetryListener(() -> {
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable) {
                    listView.setVisibility(View.VISIBLE);
                    listView.showShimmerAdapter();
                    noDataTxt.setVisibility(View.GONE);
                    error_view.setVisibility(View.GONE);
                    APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
                    Call<List<MagazineListBaseModel>> call = apiInterface.magazineBase(Constants.appLanguage);
                    call.enqueue(new Callback<List<MagazineListBaseModel>>() {
                        @Override
                        public void onResponse(Call<List<MagazineListBaseModel>> call, Response<List<MagazineListBaseModel>> response) {
                            List<MagazineListBaseModel> magazineListBaseModelList = response.body();
                            if (magazineListBaseModelList != null && magazineListBaseModelList.size() > 0) {
                                newMagazineListBaseModels = new ArrayList<>();
                                for (int i = 0; i < magazineListBaseModelList.size(); i++) {
                                    if (!magazineListBaseModelList.get(i).getVideo().equalsIgnoreCase("")) {
                                        newMagazineListBaseModels.add(magazineListBaseModelList.get(i));
                                    }
                                }
                                ListModel.setmMagazineListVideoModelList(newMagazineListBaseModels);
                                if (getActivity() != null) {
                                    listView.setAdapter(new AdapterBaseMagazine(getActivity(), newMagazineListBaseModels));
                                    listView.hideShimmerAdapter();
                                }
                            } else {
                                listView.hideShimmerAdapter();
                                listView.setVisibility(View.GONE);
                                noDataTxt.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                            listView.hideShimmerAdapter();
                            listView.setVisibility(View.GONE);
                            noDataTxt.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Can run before onCreateView, while listView is still null, and then only initUi loads. Each
     * time the page becomes visible after that, it reloads from the cache or fetches as in initUi.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both null checks are needed: a non-null listView means initUi has already bound the
        // views.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (listView != null) {
                listView.showShimmerAdapter();
            }
            if (getActivity() != null && listView != null) {
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable) {
                    // Uses the same cache-first order as initUi: a non-empty cached list is shown
                    // without a request.
                    List<MagazineListBaseModel> magazineListBaseModels = ListModel.getmMagazineListVideoModelList();
                    if (magazineListBaseModels != null && magazineListBaseModels.size() > 0) {
                        listView.setAdapter(new AdapterBaseMagazine(getActivity(), magazineListBaseModels));
                        listView.hideShimmerAdapter();
                    } else {
                        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
                        Call<List<MagazineListBaseModel>> call = apiInterface.magazineBase(Constants.appLanguage);
                        call.enqueue(new Callback<List<MagazineListBaseModel>>() {
                            @Override
                            public void onResponse(Call<List<MagazineListBaseModel>> call, Response<List<MagazineListBaseModel>> response) {
                                List<MagazineListBaseModel> magazineListBaseModelList = response.body();
                                if (magazineListBaseModelList != null && magazineListBaseModelList.size() > 0) {
                                    newMagazineListBaseModels = new ArrayList<>();
                                    for (int i = 0; i < magazineListBaseModelList.size(); i++) {
                                        if (!magazineListBaseModelList.get(i).getVideo().equalsIgnoreCase("")) {
                                            newMagazineListBaseModels.add(magazineListBaseModelList.get(i));
                                        }
                                    }
                                    // Unlike the other two fetch paths, this one shows the no-data
                                    // text when every entry is filtered out. It then still caches
                                    // the empty list and sets an empty adapter behind the hidden
                                    // list.
                                    if (newMagazineListBaseModels.size() == 0) {
                                        listView.hideShimmerAdapter();
                                        error_view.setVisibility(View.GONE);
                                        listView.setVisibility(View.GONE);
                                        noDataTxt.setVisibility(View.VISIBLE);
                                    }
                                    ListModel.setmMagazineListVideoModelList(newMagazineListBaseModels);
                                    if (getActivity() != null) {
                                        listView.setAdapter(new AdapterBaseMagazine(getActivity(), newMagazineListBaseModels));
                                        listView.hideShimmerAdapter();
                                    }
                                } else {
                                    listView.hideShimmerAdapter();
                                    error_view.setVisibility(View.GONE);
                                    listView.setVisibility(View.GONE);
                                    noDataTxt.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                                listView.hideShimmerAdapter();
                                error_view.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                noDataTxt.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        }
    }

}
