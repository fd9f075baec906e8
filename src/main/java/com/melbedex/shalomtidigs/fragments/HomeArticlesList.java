/*
 * Shows one tab of article cards (latest, trending or recommended, picked by the label passed to
 * newInstance) in a shimmering RecyclerView grid with swipe refresh and endless scrolling. Each
 * tab's article list and next page number are kept in ListModel, so the view is first built from
 * that cache and calls the article web service through getArticleList only when the cached list is
 * empty. getArticleList loads a page and shows the whole list through a new adapter, while
 * getArticleListNextPage is started by the scroll listener and appends to the existing adapter;
 * both move the page counter on and store it back in ListModel. The loading flag stops the scroll
 * listener from starting a second next-page request until a non-empty page has arrived. The
 * fragment is on the Otto bus from onCreateView to onDestroyView, so like changes rebuild the
 * adapter from the cache.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.MainTabAdapter;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.LikeFeatureEvent;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class HomeArticlesList extends Fragment {

    // Bundle key under which newInstance stores the tab label that onCreate reads back into
    // mParam1.
    private static final String ARG_PARAM1 = "keyWord";

    // Set once the tab has shown cached data, or once getArticleList has had a response or a
    // failure. Until then setUserVisibleHint does nothing, so it cannot touch the grid before
    // onCreateView has made it and run the first load.
    private boolean isHomeAppsFragmentLoaded = false;
    // Local handles on the three article lists. onCreateView and setUserVisibleHint reload them
    // from ListModel, and each load adds pages into the list for this tab and stores it back.
    private List<ArticleModel> mArticleModelListLatest = new ArrayList<>();
    private List<ArticleModel> mArticleModelListTrending = new ArrayList<>();
    private List<ArticleModel> mArticleModelListRecommended = new ArrayList<>();

    // Tab label from the arguments. Every branch compares it with equalsIgnoreCase to the latest,
    // trending and recommended string resources, so it must be one of those labels or no loading
    // branch runs and the shimmer stays.
    private String mParam1;
    // Grid layout built in initUI with two spans on large and extra-large screens and one span
    // otherwise; spanSizeLookup puts its span rules on it.
    private GridLayoutManager lLayout;
    private View mRootView;
    private TextView noDataTxt;

    // One adapter field per tab type. Every place that creates an adapter first checks mParam1
    // against that adapter's label, so only the field for this tab is ever filled, and it is
    // replaced each time a fresh list is shown.
    private MainTabAdapter mainTabAdapterLatest;
    private MainTabAdapter mainTabAdapterTrending;
    private MainTabAdapter mainTabAdapterRecommended;
    // Last result of Utils.isNetworkAvailable, read again before each request.
    private boolean networkAvailable;
    // Scroll metrics sampled in onScrolled to decide when the end of the list is near.
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    // Next page number to request for each tab. A value of 1 means the list is being loaded from
    // scratch, and each non-empty response adds one.
    private int pageLatest = 1, pageTrending = 1, pageRecommended = 1;
    // Gate for endless scrolling: cleared when a next-page request starts and set again after a
    // non-empty page arrives or a list is shown, so one burst of scroll events starts only one
    // request.
    private boolean loading = true;

    private SwipeRefreshLayout mSwipeRefreshLayout;


    // Puts the label in the arguments rather than a constructor, because the fragment keeps an
    // empty constructor and gets its state back from the Bundle when the system recreates it.
    public static HomeArticlesList newInstance(String param1) {
        HomeArticlesList fragment = new HomeArticlesList();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeArticlesList() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The label is read here, before onCreateView, which relies on it for every branch.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    // Article grid found in initUI. It shows a shimmer placeholder until a list is set and is
    // hidden when a first load brings no articles.
    public ShimmerRecyclerView gridView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_articles_list_page, container, false);

        // Registered here so onTestEvent receives like changes, and unregistered in onDestroyView.
        BasicApplication.getEventBus().register(this);

        // Gives HomeActivity a new HomeFragment for both its plain and animated back-press
        // listeners; the cast needs the host activity to be a HomeActivity.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, HomeFragment.newInstance("",""));
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(null, HomeFragment.newInstance("",""));
        }


        noDataTxt = mRootView.findViewById(R.id.noDataTxt);

        // Hidden at start; only an empty or failed first load makes it visible.
        noDataTxt.setVisibility(View.GONE);
        // initUI must run before the branches below, because they use gridView and lLayout.
        initUI();

        // Each list is read from the shared ListModel cache, and a non-empty list is reused
        // without a network call.
        mArticleModelListLatest = ListModel.getArticleModelLatest();
        mArticleModelListTrending = ListModel.getArticleModelTrending();
        mArticleModelListRecommended = ListModel.getArticleModelRecommended();

        // Three parallel blocks follow, one per tab type. Each acts only when mParam1 matches its
        // label: it uses the cached items when there are any, and otherwise resets the tab and
        // fetches page 1.
        if (mArticleModelListLatest != null && mArticleModelListLatest.size() >= 1) {
            /*Take a cached data*/
            if (mParam1.equalsIgnoreCase(getString(R.string.label_latest)) && getActivity() != null) {
                if (mArticleModelListLatest.size() > 0) {
                    isHomeAppsFragmentLoaded = true;
                    gridView.hideShimmerAdapter();
                    // New adapter over the cached list. setPageCount gives it the current page
                    // counter before the counter is moved on below.
                    mainTabAdapterLatest = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListLatest, mParam1);
                    gridView.setAdapter(mainTabAdapterLatest);
                    mainTabAdapterLatest.setPageCount(pageLatest);


                    // On large and extra-large screens lLayout has two spans, so span sizes per
                    // view type are set. Smaller screens use one span and need none.
                    if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        spanSizeLookup(mainTabAdapterLatest);
                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        spanSizeLookup(mainTabAdapterLatest);

                    }

                    // Works out the next page to request. A cache of 10 or fewer items is one page
                    // of 10, so page 2 comes next. A longer cache takes the counter stored with
                    // it; for example, 30 items after pages 1 to 3 were loaded have a stored
                    // counter of 4.
                    if (mArticleModelListLatest.size() <= 10) {
                        pageLatest = 2;
                    } else {
                        pageLatest = ListModel.getPageLatest();
                    }

                    // Lets the scroll listener request the next page.
                    loading = true;
                }
            }
        } else {
            /*Take a web service data call here*/
            if (mParam1.equalsIgnoreCase(getString(R.string.label_latest)) && getActivity() != null) {
                // With no network nothing is requested, and the shimmer placeholder stays.
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable == true) {
                    // Resets this tab's counter to 1 and empties its list, so getArticleList
                    // starts from the first page.
                    clearListData();
                    getArticleList(mParam1, pageLatest, Constants.appLanguage);
                }
            }
        }


        // Same cache-or-fetch choice for the trending tab, with its own counter in ListModel.
        if (mArticleModelListTrending != null && mArticleModelListTrending.size() >= 1) {
            /*Take a cached data*/
            if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                if (mArticleModelListTrending.size() > 0) {
                    isHomeAppsFragmentLoaded = true;
                    gridView.hideShimmerAdapter();
                    if (getActivity() != null) {
                        mainTabAdapterTrending = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListTrending, mParam1);
                        gridView.setAdapter(mainTabAdapterTrending);
                        mainTabAdapterTrending.setPageCount(pageTrending);

                        if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            spanSizeLookup(mainTabAdapterTrending);
                        } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            spanSizeLookup(mainTabAdapterTrending);

                        }
                    }

                    if (mArticleModelListTrending.size() <= 10) {
                        pageTrending = 2;
                    } else {
                        pageTrending = ListModel.getPagetrending();
                    }

                    loading = true;
                }
            }
        } else {
            /*Take a web service data call here*/
            if (mParam1.equalsIgnoreCase(getString(R.string.label_trending)) && getActivity() != null) {
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable == true) {
                    clearListData();
                    getArticleList(mParam1, pageTrending, Constants.appLanguage);
                }
            }
        }

        // Same cache-or-fetch choice for the recommended tab.
        if (mArticleModelListRecommended != null && mArticleModelListRecommended.size() >= 1) {
            /*Take a cached data*/
            if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                if (mArticleModelListRecommended.size() > 0) {
                    isHomeAppsFragmentLoaded = true;
                    gridView.hideShimmerAdapter();
                    if (getActivity() != null) {
                        mainTabAdapterRecommended = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListRecommended, mParam1);
                        gridView.setAdapter(mainTabAdapterRecommended);
                        mainTabAdapterRecommended.setPageCount(pageRecommended);

                        if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            spanSizeLookup(mainTabAdapterRecommended);
                        } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            spanSizeLookup(mainTabAdapterRecommended);

                        }
                    }

                    if (mArticleModelListRecommended.size() <= 10) {
                        pageRecommended = 2;
                    } else {
                        pageRecommended = ListModel.getPageRecommended();
                    }

                    loading = true;
                }
            }
        } else {
            /*Take a web service data call here*/
            if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended)) && getActivity() != null) {
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                clearListData();
                getArticleList(mParam1, pageRecommended, Constants.appLanguage);
            }
        }

        return mRootView;
    }

    // Puts a lookup on lLayout that gives adapter view type 1 one span and types 0 and 2 both
    // spans. With the two-span grid, type 1 items sit two to a row and the others fill a whole
    // row. lLayout is then attached to the grid again.
    private void spanSizeLookup(final MainTabAdapter mainTabAdapter) {
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                final int type = mainTabAdapter.getItemViewTypeStatic(position);

                switch (type) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    case 2:
                        return 2;
                    default:
                        return -1;

                }

            }
        });
        gridView.setLayoutManager(lLayout);
    }

    // Sets up pull-to-refresh, finds the grid, picks the layout manager by screen size and adds
    // the endless-scroll listener. It only sets up views and requests nothing itself.
    private void initUI() {

        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshContent();
                    }
                }
        );


        gridView = mRootView.findViewById(R.id.gridView);
        gridView.setItemAnimator(new DefaultItemAnimator());

        if (getActivity() != null) {
            // screenLayout masked with SCREENLAYOUT_SIZE_MASK gives the size class: large and
            // extra large get two columns, while normal, small and undefined get one.
            if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                 lLayout = new GridLayoutManager(getActivity(), 2);
                lLayout.setAutoMeasureEnabled(false);

            } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                 lLayout = new GridLayoutManager(getActivity(), 2);
                lLayout.setAutoMeasureEnabled(false);


            } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                lLayout = new GridLayoutManager(getActivity(), 1);
                lLayout.setAutoMeasureEnabled(false);

            } else if ((getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                lLayout = new GridLayoutManager(getActivity(), 1);
                lLayout.setAutoMeasureEnabled(false);

            } else {
                lLayout = new GridLayoutManager(getActivity(), 1);
                lLayout.setAutoMeasureEnabled(false);
            }
        }

        // Placeholder rows stay until a list is loaded and hideShimmerAdapter is called.
        gridView.showShimmerAdapter();
        // Fixed size tells RecyclerView that adapter changes do not change its own size, so it
        // does not lay itself out again on each update.
        gridView.setHasFixedSize(true);
        gridView.setLayoutManager(lLayout);
        gridView.getLayoutManager().setMeasurementCacheEnabled(false);

        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end, so upward ones are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = lLayout.getChildCount();
                    totalItemCount = lLayout.getItemCount();
                    pastVisibleItems = lLayout.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last visible item is within 8 of the end. With 20 items,
                        // the first visible at position 8 and 5 on screen, 8 + 5 = 13 >= 12, so
                        // the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 8) {
                            if (getActivity() != null) {
                                networkAvailable = Utils.isNetworkAvailable(getActivity());
                                if (networkAvailable == true) {
                                    // Cleared before the request, so further scroll events do
                                    // nothing until a response sets it again.
                                    loading = false;
                                    try {
                                        if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                                            System.out.println("pageLatest>>>>>>>>>>>>>>>>>>>" + pageLatest);
                                            // Passes the tab's counter, which already points at
                                            // the page after the last one loaded.
                                            getArticleListNextPage(mParam1, pageLatest, Constants.appLanguage);
                                        }
                                        if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                                            System.out.println("pageTrending>>>>>>>>>>>>>>>>>>>" + pageTrending);
                                            getArticleListNextPage(mParam1, pageTrending, Constants.appLanguage);
                                        }
                                        if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                                            System.out.println("pageRecommended>>>>>>>>>>>>>>>>>>>" + pageRecommended);
                                            getArticleListNextPage(mParam1, pageRecommended, Constants.appLanguage);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    }
                }
            }
        });

    }

    // Appends the next page to the existing adapter. A loader entry is added at the end first,
    // then the page is fetched. On success the articles go into both the adapter and the local
    // list and the counter moves on. An empty or unreadable page takes the loader off, and a
    // failure calls refresh on the adapter.
    private void getArticleListNextPage(final String mParam1, final int pageCount, String appLanguage) {

        if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
            if (mainTabAdapterLatest != null) {
                // Loader entry shown at the bottom while the page is in flight; the empty-page
                // branch calls reMove to take it off again.
                mainTabAdapterLatest.addLoader("Loader");
            }
        }
        if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
            if (mainTabAdapterTrending != null) {
                mainTabAdapterTrending.addLoader("Loader");
            }
        }
        if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
            if (mainTabAdapterRecommended != null) {
                mainTabAdapterRecommended.addLoader("Loader");
            }
        }

        if (getActivity() != null) {
            // Retrofit service created from the shared client on each call.
            APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
            // A saved non-empty token picks the logged-in endpoint; with no token or an empty one,
            // the anonymous endpoint is used.
            final String token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");
            Call<List<ArticleModel>> call = null;
            // Stays empty if the label matches none of the three.
            String category = "";

            // The visible label is a string resource, so it is turned into the fixed category word
            // the API takes.
            if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                category = "latest";
            } else if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                category = "trending";
            } else if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                category = "recommended";
            }


            if (token != null && token.length() > 0) {
                // Both endpoints ask for 10 articles per page; the logged-in one also gets "Bearer
                // " followed by the token.
                call = apiInterface.getArticleLogin(10, pageCount, category, "Bearer " + token, appLanguage);
            } else {
                call = apiInterface.getArticle(10, pageCount, category, appLanguage);
            }

            // enqueue runs the request in the background, and on Android Retrofit delivers the
            // callbacks on the main thread, so views can be changed in them.
            call.enqueue(new Callback<List<ArticleModel>>() {
                @Override
                public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                    // The tab leaves with Home, and an answer that comes after that is dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    // Retrofit gives a null body for an unsuccessful HTTP status, so that case
                    // falls into the empty branch below, just like an empty page.
                    List<ArticleModel> articleModelListArrayList = response.body();

                    if (articleModelListArrayList != null && articleModelListArrayList.size() > 0) {

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                            if (mainTabAdapterLatest != null) {
                                // The adapter gets the number of the page just loaded, and then
                                // the counter moves on. For example, when page 3 arrives,
                                // setPageCount(3) is called, the counter becomes 4 and is saved in
                                // ListModel.
                                mainTabAdapterLatest.setPageCount(pageLatest);
                                mainTabAdapterLatest.addAll(articleModelListArrayList);
                            }

                            /*Place data in cache that's been fetched currently*/
                            for (ArticleModel articleModel : articleModelListArrayList) {
                                mArticleModelListLatest.add(articleModel);
                            }

                            pageLatest = pageLatest + 1;
                            ListModel.setPageLatest(pageLatest);
                            // Scroll loading is allowed again only after a non-empty page.
                            loading = true;
                        }

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {

                            if (mainTabAdapterTrending != null) {
                                mainTabAdapterTrending.setPageCount(pageTrending);
                                mainTabAdapterTrending.addAll(articleModelListArrayList);
                            }

                            /*Place data in cache that's been fetched currently*/
                            for (ArticleModel articleModel : articleModelListArrayList) {
                                mArticleModelListTrending.add(articleModel);
                            }

                            pageTrending = pageTrending + 1;
                            ListModel.setPagetrending(pageTrending);
                            loading = true;
                        }

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {

                            if (mainTabAdapterRecommended != null) {
                                mainTabAdapterRecommended.setPageCount(pageRecommended);
                                mainTabAdapterRecommended.addAll(articleModelListArrayList);
                            }

                            /*Place data in cache that's been fetched currently*/
                            for (ArticleModel articleModel : articleModelListArrayList) {
                                mArticleModelListRecommended.add(articleModel);
                            }

                            pageRecommended = pageRecommended + 1;
                            ListModel.setPageRecommended(pageRecommended);
                            loading = true;
                        }
                    } else {

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_latest)) && mainTabAdapterLatest != null) {
                            /*Remove Loader from lastPosition*/
                            mainTabAdapterLatest.addAll(articleModelListArrayList);
                            mainTabAdapterLatest.reMove();
                        }
                        if (mParam1.equalsIgnoreCase(getString(R.string.label_trending)) && mainTabAdapterTrending != null) {
                            /*Remove Loader from lastPosition*/
                            mainTabAdapterTrending.addAll(articleModelListArrayList);
                            mainTabAdapterTrending.reMove();
                        }
                        if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended)) && mainTabAdapterRecommended != null) {
                            /*Remove Loader from lastPosition*/
                            mainTabAdapterRecommended.addAll(articleModelListArrayList);
                            mainTabAdapterRecommended.reMove();
                        }

                        // Only an empty first page means the tab has nothing; on later pages the
                        // articles already shown stay.
                        if (pageCount == 1) {
                            gridView.hideShimmerAdapter();
                            gridView.setVisibility(View.GONE);
                            noDataTxt.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Runs when the request could not complete at all. HTTP error codes still go to
                // onResponse.
                @Override
                public void onFailure(Call call, Throwable t) {
                    // The tab leaves with Home, and an answer that comes after that is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Log error here since request failed
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_latest)) && mainTabAdapterLatest != null) {
                        mainTabAdapterLatest.refresh();
                    }
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_trending)) && mainTabAdapterTrending != null) {
                        mainTabAdapterTrending.refresh();
                    }
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended)) && mainTabAdapterRecommended != null) {
                        mainTabAdapterRecommended.refresh();
                    }


                    Log.e("HomeArticlesList", "Got error : " + t.getLocalizedMessage());

                    // As with an empty page, only a failed first page means no data; the articles
                    // already loaded stay.
                    if (pageCount == 1) {
                        gridView.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }


    // The pager calls this when the tab's visibility changes. Once the first load has happened, it
    // reads the lists from ListModel again and repeats onCreateView's cache-or-fetch choice, so a
    // tab coming back into view shows the cache as it is now.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isHomeAppsFragmentLoaded) {
            //Lazy loading would be done here.
            gridView.getLayoutManager().setMeasurementCacheEnabled(false);

            // Reading again here picks up whatever ListModel holds now, not the lists seen when
            // the view was created.
            mArticleModelListLatest = ListModel.getArticleModelLatest();
            mArticleModelListTrending = ListModel.getArticleModelTrending();
            mArticleModelListRecommended = ListModel.getArticleModelRecommended();

            if (getActivity() != null) {

                if (mArticleModelListLatest != null && mArticleModelListLatest.size() >= 1) {
                    /*Take a cached data*/
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                        if (mArticleModelListLatest.size() > 0) {
                            gridView.hideShimmerAdapter();
                            mainTabAdapterLatest = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListLatest, mParam1);
                            gridView.setAdapter(mainTabAdapterLatest);
                            mainTabAdapterLatest.setPageCount(pageLatest);
                            if (getActivity() != null) {
                                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                    spanSizeLookup(mainTabAdapterLatest);
                                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                    spanSizeLookup(mainTabAdapterLatest);

                                }
                            }

                            // Same next-page rule as in onCreateView: 10 or fewer cached items
                            // means page 2 comes next.
                            if (mArticleModelListLatest.size() <= 10) {
                                pageLatest = 2;
                            } else {
                                pageLatest = ListModel.getPageLatest();
                            }

                            loading = true;
                        }
                    }
                } else {
                    /*Take a web service data call here*/
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());

                        if (networkAvailable == true) {
                            clearListData();
                            getArticleList(mParam1, pageLatest, Constants.appLanguage);
                        }
                    }
                }


                if (mArticleModelListTrending != null && mArticleModelListTrending.size() >= 1) {
                    /*Take a cached data*/
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                        if (mArticleModelListTrending.size() > 0) {
                            gridView.hideShimmerAdapter();
                            mainTabAdapterTrending = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListTrending, mParam1);
                            gridView.setAdapter(mainTabAdapterTrending);
                            mainTabAdapterTrending.setPageCount(pageTrending);

                            if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                spanSizeLookup(mainTabAdapterTrending);
                            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                spanSizeLookup(mainTabAdapterTrending);

                            }

                            if (mArticleModelListTrending.size() <= 10) {
                                pageTrending = 2;
                            } else {
                                pageTrending = ListModel.getPagetrending();
                            }

                            loading = true;
                        }
                    }
                } else {
                    /*Take a web service data call here*/
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());

                        if (networkAvailable == true) {
                            clearListData();
                            getArticleList(mParam1, pageTrending, Constants.appLanguage);
                        }
                    }
                }

                if (mArticleModelListRecommended != null && mArticleModelListRecommended.size() >= 1) {
                    /*Take a cached data*/
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                        if (mArticleModelListRecommended.size() > 0) {
                            gridView.hideShimmerAdapter();
                            mainTabAdapterRecommended = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListRecommended, mParam1);
                            gridView.setAdapter(mainTabAdapterRecommended);
                            mainTabAdapterRecommended.setPageCount(pageRecommended);

                            if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                spanSizeLookup(mainTabAdapterRecommended);
                            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                spanSizeLookup(mainTabAdapterRecommended);

                            }

                            if (mArticleModelListRecommended.size() <= 10) {
                                pageRecommended = 2;
                            } else {
                                pageRecommended = ListModel.getPageRecommended();
                            }

                            loading = true;
                        }
                    }
                } else {
                    /*Take a web service data call here*/
                    if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());

                        if (networkAvailable == true) {
                            clearListData();
                            getArticleList(mParam1, pageRecommended, Constants.appLanguage);
                        }
                    }
                }
            }
        }
    }

    // Handles a swipe. After 500 ms on the handler's looper it sets this tab's counter to 1 and
    // calls getArticleList, which drops the old items when the first response arrives and builds a
    // new adapter.
    public void refreshContent() {
        /**
         * Handle the swipe refresh here
         */

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (getActivity() != null) {
                    // The network and activity are checked when the delay ends, because the
                    // fragment may have left its activity during those 500 ms.
                    networkAvailable = Utils.isNetworkAvailable(getActivity());
                    if (networkAvailable == true) {
                        if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                            // With the counter back at 1, getArticleList replaces the list instead
                            // of appending to it; the list is not cleared until the response
                            // comes.
                            pageLatest = 1;
                            getArticleList(mParam1, pageLatest, Constants.appLanguage);
                        }

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                            pageTrending = 1;
                            getArticleList(mParam1, pageTrending, Constants.appLanguage);
                        }

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                            pageRecommended = 1;
                            getArticleList(mParam1, pageRecommended, Constants.appLanguage);
                        }
                    }
                }


                // The spinner stops as soon as the request is queued, not when its answer arrives.
                // It also stops when there is no network or no activity.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    // Loads one page and shows the whole list through a new adapter. The list is stored in
    // ListModel and the counter moves on by one, so the next scroll load asks for the following
    // page.
    private void getArticleList(final String mParam1, final int pageCount, String appLanguage) {
        if (getActivity() != null) {
            APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
            final String token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");
            Call<List<ArticleModel>> call = null;
            String category = "";

            if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                category = "latest";
            } else if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                category = "trending";
            } else if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                category = "recommended";
            }

            // Same endpoint choice as for next-page loads: 10 articles per page, logged in when a
            // token is saved.
            if (token != null && token.length() > 0) {
                call = apiInterface.getArticleLogin(10, pageCount, category, "Bearer " + token, appLanguage);
            } else {
                call = apiInterface.getArticle(10, pageCount, category, appLanguage);
            }

            call.enqueue(new Callback<List<ArticleModel>>() {
                @Override
                public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                    // The tab leaves with Home, and an answer that comes after that is dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    // Marks the first load as done even if the page turns out empty, so
                    // setUserVisibleHint can act afterwards.
                    isHomeAppsFragmentLoaded = true;

                    List<ArticleModel> articleModelListArrayList = response.body();

                    if (articleModelListArrayList != null && articleModelListArrayList.size() > 0) {
                        // An earlier empty or failed load may have hidden the grid.
                        gridView.setVisibility(View.VISIBLE);
                        noDataTxt.setVisibility(View.GONE);

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                            // A counter of 1 means a fresh load, so the old items are dropped
                            // before the page is added. For example, a refresh with 30 items
                            // cached ends with only the 10 new ones.
                            if (pageLatest == 1) {
                                mArticleModelListLatest.clear();
                            }
                            for (ArticleModel articleModel : articleModelListArrayList) {
                                mArticleModelListLatest.add(articleModel);
                            }

                            if (getActivity() != null) {
                                // Stored back into ListModel, so onCreateView and
                                // setUserVisibleHint find it next time.
                                ListModel.setArticleModelLatest(mArticleModelListLatest);

                                // A new adapter is built over the whole list instead of adding to
                                // the old one.
                                mainTabAdapterLatest = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListLatest, mParam1);
                                gridView.setAdapter(mainTabAdapterLatest);

                                /***Re-init mainGrid Start****/
                                mainTabAdapterLatest.setPageCount(pageLatest);

                                // Span rules must be set again because the lookup made by
                                // spanSizeLookup holds the adapter it was given, and this adapter
                                // is a new one.
                                if (getActivity() != null && getActivity().getResources() != null) {
                                    if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                        spanSizeLookup(mainTabAdapterLatest);
                                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                        spanSizeLookup(mainTabAdapterLatest);

                                    }
                                }
                                /****Re-init mainGrid End****/

                                pageLatest = pageLatest + 1;
                                ListModel.setPageLatest(pageLatest);

                                loading = true;
                            }
                        }

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                            if (pageTrending == 1) {
                                mArticleModelListTrending.clear();
                            }
                            for (ArticleModel articleModel : articleModelListArrayList) {
                                mArticleModelListTrending.add(articleModel);
                            }
                            ListModel.setArticleModelTrending(mArticleModelListTrending);

                            if (getActivity() != null) {
                                mainTabAdapterTrending = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListTrending, mParam1);
                                gridView.setAdapter(mainTabAdapterTrending);

                                /***Re-init mainGrid Start****/
                                mainTabAdapterTrending.setPageCount(pageTrending);

                                if (getActivity() != null && getActivity().getResources() != null) {
                                    if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                        spanSizeLookup(mainTabAdapterTrending);
                                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                        spanSizeLookup(mainTabAdapterTrending);

                                    }
                                }
                                /****Re-init mainGrid End****/

                                pageTrending = pageTrending + 1;
                                ListModel.setPagetrending(pageTrending);

                                loading = true;
                            }
                        }

                        if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                            if (pageRecommended == 1) {
                                mArticleModelListRecommended.clear();
                            }
                            for (ArticleModel articleModel : articleModelListArrayList) {
                                mArticleModelListRecommended.add(articleModel);
                            }
                            ListModel.setArticleModelRecommended(mArticleModelListRecommended);

                            if (getActivity() != null) {
                                mainTabAdapterRecommended = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListRecommended, mParam1);
                                gridView.setAdapter(mainTabAdapterRecommended);

                                /***Re-init mainGrid Start****/
                                mainTabAdapterRecommended.setPageCount(pageRecommended);


                                if (getActivity() != null && getActivity().getResources() != null) {

                                    if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                        spanSizeLookup(mainTabAdapterRecommended);
                                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                        spanSizeLookup(mainTabAdapterRecommended);

                                    }
                                }
                                /****Re-init mainGrid End****/

                                pageRecommended = pageRecommended + 1;
                                ListModel.setPageRecommended(pageRecommended);

                                loading = true;
                            }

                        }
                    } else {
                        // An empty or unreadable first page hides the grid with its shimmer and
                        // shows the no-data text; on a later page nothing changes.
                        if (pageCount == 1) {
                            gridView.hideShimmerAdapter();
                            gridView.setVisibility(View.GONE);
                            noDataTxt.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // The tab leaves with Home, and an answer that comes after that is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Log error here since request failed
                    isHomeAppsFragmentLoaded = true;

                    Log.e("HomeArticlesList", "Got error : " + t.getLocalizedMessage());

                    // Unlike a failed next-page load, any failure here hides the grid, whichever
                    // page was requested.
                    gridView.setVisibility(View.GONE);
                    noDataTxt.setVisibility(View.VISIBLE);

                }
            });
        }
    }


    // Otto calls this for each posted LikeFeatureEvent while the fragment is registered. The event
    // object itself is not read; only ListModel's list for this tab is used, and the page counter
    // and scroll flag stay as they are.
    @Subscribe
    public void onTestEvent(LikeFeatureEvent testEvent) {
        //Rebuild the adapter from the cached list after a like change
        if (getActivity() != null) {
            if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
                mArticleModelListLatest = ListModel.getArticleModelLatest();

                ListModel.setArticleModelLatest(mArticleModelListLatest);
                mainTabAdapterLatest = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListLatest, mParam1);
                gridView.setAdapter(mainTabAdapterLatest);
            }
            if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
                mArticleModelListTrending = ListModel.getArticleModelTrending();

                ListModel.setArticleModelTrending(mArticleModelListTrending);
                mainTabAdapterTrending = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListTrending, mParam1);
                gridView.setAdapter(mainTabAdapterTrending);
            }
            if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
                mArticleModelListRecommended = ListModel.getArticleModelRecommended();

                ListModel.setArticleModelRecommended(mArticleModelListRecommended);
                mainTabAdapterRecommended = new MainTabAdapter(getActivity(), gridView, new HomeFragment(), mArticleModelListRecommended, mParam1);
                gridView.setAdapter(mainTabAdapterRecommended);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregistered with the view, which the pager makes again on the same instance, and
            // onCreateView registers it again. Otto throws when unregistering an object that is not
            // registered; the catch keeps that from crashing onDestroyView.
            BasicApplication.getEventBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // onResume, onConfigurationChanged and onPause only call through to Fragment.
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Resets only the tab named by mParam1: its counter goes to 1 and its list is emptied in
    // place, so the next getArticleList asks for page 1 and fills the same list object.
    private void clearListData() {
        if (mParam1.equalsIgnoreCase(getString(R.string.label_latest))) {
            pageLatest = 1;
            if (mArticleModelListLatest != null) {
                mArticleModelListLatest.clear();
            }
        } else if (mParam1.equalsIgnoreCase(getString(R.string.label_trending))) {
            pageTrending = 1;
            if (mArticleModelListTrending != null) {
                mArticleModelListTrending.clear();
            }
        } else if (mParam1.equalsIgnoreCase(getString(R.string.label_recommended))) {
            pageRecommended = 1;
            if (mArticleModelListRecommended != null) {
                mArticleModelListRecommended.clear();
            }
        }
    }
}
