/*
 * Builds the home screen: a horizontal carousel of featured articles with a dot indicator, above a
 * three-tab pager of article lists. On view creation it either shows the featured list cached in
 * ListModel, or fetches it over Retrofit when that cache is empty and the device is online,
 * showing a shimmer placeholder until the list arrives and then caching it. When the cache is
 * empty and the device is offline, it shows a retry view instead. It also sets up the host
 * HomeActivity's toolbar and drawer and stores the selected tab in shared preferences so it can be
 * restored. It registers on the Otto bus and rebuilds the carousel when a LikeEvent arrives.
 */
package com.melbedex.shalomtidigs.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.squareup.otto.Subscribe;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.HomePagerAdapter;
import com.melbedex.shalomtidigs.adapters.Recy_Adapter_horizontal;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.GravitySnapHelper;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.HomeTabCategoryModel;
import com.melbedex.shalomtidigs.model.LikeEvent;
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

/**
 * Must be hosted by HomeActivity, because onCreate, onCreateView and the retry listener cast
 * getActivity() to it to reach its toolbar, drawer, search bar and page switching.
 */
public class HomeFragment extends Fragment  {
    public static final String TAG = "HomeFragment";
    private ShimmerRecyclerView mRecyclerViewPager;
    private Recy_Adapter_horizontal mRecy_adapter_horizontal;
    /**
     * Featured articles behind the carousel; set from the network response, or reread from the
     * ListModel cache after a LikeEvent.
     */
    private List<ArticleModel> mArticleModelList;
    /**
     * Horizontal layout manager created in initUI; the scroll listeners read it to move the
     * selected dot and to remember the scroll position.
     */
    private LinearLayoutManager linearLayoutManager;
    private DotIndicator dotindicator;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * First completely visible carousel position, updated on every scroll and used by onTestEvent
     * to restore the scroll after the adapter is rebuilt; RecyclerView reports -1 when no item is
     * fully visible.
     */
    private int mFirstVisiblePosition;
    private FirebaseAnalytics mFirebaseAnalytics;
    private View mRootView;
    /**
     * Shown in place of noArticleFoundTextView: after each response or failure exactly one of the
     * two is visible.
     */
    private FrameLayout featuredArticlesLayout;
    private TextView noArticleFoundTextView;
    private ErrorView linearErrorView;
    private LinearLayout fragment_home_page;
    /**
     * Result of the latest connectivity check, taken again on view creation and on each retry.
     */
    private boolean networkAvailable;
    private int lastItem;

    /**
     * Factory used to register a home fragment as the activity's back-press target; it stores both
     * strings under the keys "s" and "d", which this class never reads back.
     */
    public static HomeFragment newInstance(String s, String d) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("s", s);
        bundle.putString("d", d);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; the retry
     * path and the adapters also create instances through it.
     */
    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every step here works on HomeActivity's views, so any exception from the cast or those
        // views is printed and creation continues without the toolbar set up.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                TextView textSize = ((HomeActivity) getActivity()).textSize;
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                // Puts the menu icon on the toolbar and makes the search bar visible, so the
                // toolbar shows the home screen's controls.
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                ((HomeActivity) getActivity()).search_bar.setVisibility(View.VISIBLE);
                mToolbar.setNavigationContentDescription(getString(R.string.menu));
                // The navigation button toggles the start-side drawer: it opens the drawer when
                // closed and closes it when open.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(Gravity.START);
                            } else {
                                ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(Gravity.START);
                            }
                        }
                    }
                });
                // Hides the activity's text-size control and font panel, which the home screen
                // keeps hidden.
                textSize.setVisibility(View.GONE);
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }


            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        mRootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        if (getActivity() != null) {
            // Applies the Poppins font to every TextView in the inflated tree before any child
            // view is looked up.
            overrideFonts(getActivity(), mRootView);
            // Registration happens only when an activity is present; onDestroy unregisters inside
            // a try, so any exception from unregistering is printed instead of thrown.
            BasicApplication.getEventBus().register(this);
            featuredArticlesLayout = (FrameLayout) mRootView.findViewById(R.id.featuredArticlesLayout);
            noArticleFoundTextView = (TextView) mRootView.findViewById(R.id.noArticleFoundTextView);
            viewPager = (ViewPager) mRootView.findViewById(R.id.pager);
            fragment_home_page = (LinearLayout) mRootView.findViewById(R.id.fragment_home_page);
            linearErrorView = (ErrorView) mRootView.findViewById(R.id.error_view);
            linearErrorView.bringToFront();
            // The cached featured list picks the path. An empty cache means a fetch is needed. A
            // non-empty cache is bound right away with no request. A null cache also takes the
            // bind-right-away path, where setdata hides the indicator.
            List<ArticleModel> articleModelFeature = ListModel.getArticleModelFeature();
            networkAvailable = Utils.isNetworkAvailable(getActivity());
            if (articleModelFeature != null && articleModelFeature.size() < 1) {
                // Online: show the content, build the tabs and the carousel with its shimmer
                // placeholder, then request the featured list.
                if (networkAvailable) {
                    fragment_home_page.setVisibility(View.VISIBLE);
                    linearErrorView.setVisibility(View.GONE);
                    initUI();
                    mRecy_adapter_horizontal = new Recy_Adapter_horizontal(getActivity(), new HomeFragment(), mArticleModelList, "featured");
                    dotindicator = (DotIndicator) mRootView.findViewById(R.id.dotindicator);
                    // Zero dots and hidden until the response supplies the article count.
                    dotindicator.setNumberOfItems(0);
                    dotindicator.setVisibility(View.GONE);
                    if (articleModelFeature.size() == 0) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());
                        if (networkAvailable) {
                            setUpFeaturedArticles();
                        }
                    } else {
                        setdata(articleModelFeature);
                        mRecyclerViewPager.hideShimmerAdapter();
                    }
                } else {
                    fragment_home_page.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                    linearErrorView.setVisibility(View.VISIBLE);
                    linearErrorView.bringToFront();
                }
            } else {
                // Cached list present, or null: build the UI and bind the cache at once, then drop
                // the shimmer placeholder.
                initUI();
                mRecy_adapter_horizontal = new Recy_Adapter_horizontal(getActivity(), new HomeFragment(), mArticleModelList, "featured");
                dotindicator = (DotIndicator) mRootView.findViewById(R.id.dotindicator);
                setdata(articleModelFeature);
                mRecyclerViewPager.hideShimmerAdapter();

            }
            // The indicator is shown only on small and normal screen sizes, where initUI attaches
            // a pager-style snap. Large, extra-large and undefined sizes hide it.
            if (dotindicator != null) {
                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    dotindicator.setVisibility(View.VISIBLE);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                    dotindicator.setVisibility(View.VISIBLE);
                } else {
                    dotindicator.setVisibility(View.GONE);
                }
            }
            // Retry reloads the whole screen by replacing this fragment with a new HomeFragment
            // once a connection is back; otherwise it shakes the error view and keeps it in front
            // of the content.
            linearErrorView.setRetryListener(new ErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    if (getActivity() != null) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());
                        if (networkAvailable) {
                            ((HomeActivity) getActivity()).changePage(new HomeFragment(), true, true);
                        } else {
                            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                            linearErrorView.startAnimation(shake);
                            fragment_home_page.setVisibility(View.GONE);
                            linearErrorView.setVisibility(View.VISIBLE);
                            linearErrorView.bringToFront();
                        }
                    }
                }
            });
            // Closes any open soft keyboard and registers a fresh HomeFragment as the target of
            // both back-press listeners, with null as the first argument.
            if (getActivity() != null) {
                hideKeyboard(getActivity());
                ((HomeActivity) getActivity()).setBaseBackPressedListener(null, newInstance("", ""));
                ((HomeActivity) getActivity()).setAnimatedBackPressedListener(null, newInstance("", ""));
            }
        }
        return mRootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only large and extra-large sizes rebuild the carousel adapter from mArticleModelList and
        // remove the shimmer; small and normal sizes keep the current adapter. The null check
        // skips this when initUI never ran, as on the offline path.
        if (getActivity() != null && getActivity().getResources() != null && mRecyclerViewPager != null) {
            if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                mRecy_adapter_horizontal = new Recy_Adapter_horizontal(getActivity(), new HomeFragment(), mArticleModelList, "featured");
                dotindicator = (DotIndicator) mRootView.findViewById(R.id.dotindicator);
                mRecyclerViewPager.hideShimmerAdapter();
                mRecyclerViewPager.setAdapter(mRecy_adapter_horizontal);
            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                mRecy_adapter_horizontal = new Recy_Adapter_horizontal(getActivity(), new HomeFragment(), mArticleModelList, "featured");
                dotindicator = (DotIndicator) mRootView.findViewById(R.id.dotindicator);
                mRecyclerViewPager.hideShimmerAdapter();
                mRecyclerViewPager.setAdapter(mRecy_adapter_horizontal);
            }
        }
    }

    /**
     * Depth-first walk: each ViewGroup recurses into its children, and each TextView, including
     * subclasses such as EditText and Button, gets the Poppins font; other views are left alone.
     * Each TextView loads its own Typeface from assets. Each call has its own try, so a failure on
     * one child is printed and the loop in the parent goes on to the next sibling.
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

    /**
     * Binds the given list to the carousel and sizes the dot indicator, capped at four dots: 7
     * articles give 4 dots, 3 give 3, and one article or an empty or null list hides it. Callers
     * must assign dotindicator and run initUI first, because both it and mRecyclerViewPager are
     * dereferenced.
     */
    private void setdata(List<ArticleModel> articleModelsFeatuered) {
        if (articleModelsFeatuered != null&& articleModelsFeatuered.size() > 0) {
            if (articleModelsFeatuered.size() > 4) {
                dotindicator.setNumberOfItems(4);
            } else if (articleModelsFeatuered.size() > 1) {
                dotindicator.setNumberOfItems(articleModelsFeatuered.size());
            } else {
                dotindicator.setVisibility(View.GONE);
            }
        }else {
            dotindicator.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            mRecy_adapter_horizontal = new Recy_Adapter_horizontal(getActivity(), new HomeFragment(), articleModelsFeatuered, "featured");
            mRecyclerViewPager.setAdapter(mRecy_adapter_horizontal);

            // Each scroll moves the selected dot to the first visible carousel position, and any
            // exception from the indicator is printed and ignored. Every call to setdata adds one
            // more such listener.
            mRecyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        dotindicator.setSelectedItem(linearLayoutManager.findFirstVisibleItemPosition(), true);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Requests the featured list with the fixed arguments 5 and 1, the category "featured" and the
     * app language. A non-empty stored token selects the logged-in call, sent as a Bearer header;
     * otherwise the anonymous call is used. The call runs asynchronously and its callback updates
     * the views.
     */
    private void setUpFeaturedArticles() {
        if (getActivity() != null) {
            APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
            String token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");
            Call<List<ArticleModel>> call;
            if (token != null && token.length() > 0) {
                call = apiInterface.getArticleLogin(5, 1, "featured", "Bearer " + token, Constants.appLanguage);
            } else {
                call = apiInterface.getArticle(5, 1, "featured", Constants.appLanguage);
            }
            // On Android, Retrofit delivers these callbacks on the main thread, so the views are
            // changed directly inside them.
            call.enqueue(new Callback<List<ArticleModel>>() {
                @Override
                public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {
                    // Retrofit's body() is null for a non-success HTTP status, so error responses
                    // fall through to the "no article found" branch, just as an empty list does.
                    mArticleModelList = response.body();
                    if (mArticleModelList != null && mArticleModelList.size() > 0) {
                        featuredArticlesLayout.setVisibility(View.VISIBLE);
                        noArticleFoundTextView.setVisibility(View.GONE);
                        // Caching the list means that later home screens take the cached path in
                        // onCreateView and make no new request.
                        ListModel.setArticleModelFeature(mArticleModelList);
                        // Same four-dot cap as setdata: 5 articles give 4 dots and 2 give 2, while
                        // a single article hides the indicator.
                        if (mArticleModelList.size() > 4) {
                            dotindicator.setNumberOfItems(4);
                        } else if (mArticleModelList.size() > 1) {
                            dotindicator.setNumberOfItems(mArticleModelList.size());
                        } else {
                            dotindicator.setVisibility(View.GONE);
                        }
                        if (getActivity() != null) {
                            mRecy_adapter_horizontal = new Recy_Adapter_horizontal(getActivity(), new HomeFragment(), mArticleModelList, "featured");
                            mRecyclerViewPager.setAdapter(mRecy_adapter_horizontal);
                            mRecyclerViewPager.hideShimmerAdapter();
                            // Adds one more listener to keep the selected dot on the first visible
                            // position; exceptions from the indicator are printed and ignored.
                            mRecyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    try {
                                        dotindicator.setSelectedItem(linearLayoutManager.findFirstVisibleItemPosition(), true);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        featuredArticlesLayout.setVisibility(View.GONE);
                        noArticleFoundTextView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // Network and parsing failures are logged and shown the same way as an empty
                    // result.
                    Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                    featuredArticlesLayout.setVisibility(View.GONE);
                    noArticleFoundTextView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Builds the carousel and the tab pager. It must run before setdata, the network callback,
     * onConfigurationChanged or onActivityCreated use mRecyclerViewPager, linearLayoutManager or
     * tabLayout.
     */
    private void initUI() {
        if (getActivity() != null) {
            hideKeyboard(getActivity());
            EditText editText = (EditText) mRootView.findViewById(R.id.edit);
            // TYPE_NULL keeps the soft keyboard from opening when the field is touched.
            editText.setInputType(InputType.TYPE_NULL);
            mRecyclerViewPager = (ShimmerRecyclerView) mRootView.findViewById(R.id.viewPager);
            mRecyclerViewPager.setHasFixedSize(true);
            linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mRecyclerViewPager.setLayoutManager(linearLayoutManager);
            // With the measurement cache off, item sizes are measured again on each layout pass.
            mRecyclerViewPager.getLayoutManager().setMeasurementCacheEnabled(false);
            mRecyclerViewPager.setAdapter(mRecy_adapter_horizontal);
            mRecyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Keeps the position that onTestEvent scrolls back to after rebuilding the
                    // adapter.
                    mFirstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>newState    " + newState);
                    System.out.println(">>>>>>>>>>>>>>>>>>>>>>>newState1   " + firstVisiblePosition);
                }
            });
            // The shimmer placeholder covers the carousel until hideShimmerAdapter is called once
            // real data is bound.
            mRecyclerViewPager.showShimmerAdapter();
            // Snapping depends on screen size: small and normal screens snap one item per fling,
            // like a pager. Large and extra-large screens snap the nearest item to the start edge.
            // Undefined sizes get no snapping.
            if (getContext() != null &&(getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                SnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(mRecyclerViewPager);
            } else if (getContext() != null &&(getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                SnapHelper snapHelper = new PagerSnapHelper();
                snapHelper.attachToRecyclerView(mRecyclerViewPager);
            }else if (getContext() != null &&(getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                SnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
                snapHelper.attachToRecyclerView(mRecyclerViewPager);
            }else if (getContext() != null &&(getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                SnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
                snapHelper.attachToRecyclerView(mRecyclerViewPager);
            }
            tabLayout = (TabLayout) mRootView.findViewById(R.id.tab_layout);
            // Three fixed tabs in order: latest, trending, recommended. The same list and the tab
            // count go to HomePagerAdapter, so pages and tabs match by index.
            List<HomeTabCategoryModel> homeTabCategoryModels = new ArrayList<>();
            HomeTabCategoryModel homeTabCategoryModel = new HomeTabCategoryModel();
            homeTabCategoryModel.setCatName(getString(R.string.label_latest));
            homeTabCategoryModels.add(homeTabCategoryModel);
            homeTabCategoryModel = new HomeTabCategoryModel();
            homeTabCategoryModel.setCatName(getString(R.string.label_trending));
            homeTabCategoryModels.add(homeTabCategoryModel);
            homeTabCategoryModel = new HomeTabCategoryModel();
            homeTabCategoryModel.setCatName(getString(R.string.label_recommended));
            homeTabCategoryModels.add(homeTabCategoryModel);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            for (HomeTabCategoryModel tabModel : homeTabCategoryModels) {
                tabLayout.addTab(tabLayout.newTab().setText(tabModel.getCatName()));
            }
            HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), homeTabCategoryModels);
            viewPager.setAdapter(adapter);
            // With three pages and a limit of 3, every tab page stays alive once it has been
            // created.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(0);
            // Passes pager swipes on to the tab strip; the tab listener below handles the opposite
            // direction.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // Must follow addTab, because it only styles tab views that already exist.
            changeTabsFont();

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Stores the index so that onActivityCreated selects the same tab the next
                    // time the screen is built.
                    viewPager.setCurrentItem(tab.getPosition());
                    if (getActivity() != null) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "TabPosition", tab.getPosition());
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (getActivity() != null) {
                // Restores the tab stored by onTabSelected, defaulting to 0. tabLayout is null on
                // the offline path. An index with no tab makes getTabAt return null, and the catch
                // absorbs the exception that follows.
                int tabPosition = SharedPrefsUtils.getIntegerPreference(getActivity(), "TabPosition", 0);
                if (tabLayout != null) {
                    tabLayout.getTabAt(tabPosition).select();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            BasicApplication.getEventBus().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeTabsFont() {
        // Walks the views that TabLayout builds, where the first child holds one ViewGroup per
        // tab; each TextView child, the tab label, gets the Poppins font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    if (getActivity() != null) {
                        ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
                    }
                }
            }
        }
    }

    /**
     * Expects an Activity context, because of the cast below.
     */
    private void hideKeyboard(final Context act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = ((Activity) act).getCurrentFocus();
        //If no view currently has focus, there is no keyboard to hide
        if (view == null) {
            return;

        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Subscribe
    public void onTestEvent(LikeEvent event) {
        // A like changes the cached featured list, so the carousel is rebuilt from ListModel
        // rather than from the old field and then scrolled back to the last fully visible
        // position. Before initUI has created the carousel, only the field is updated.
        mArticleModelList = ListModel.getArticleModelFeature();
        if (getActivity() != null && mRecyclerViewPager != null) {
            mRecy_adapter_horizontal = new Recy_Adapter_horizontal(getActivity(), new HomeFragment(), mArticleModelList, "featured");
            mRecyclerViewPager.setAdapter(mRecy_adapter_horizontal);
            linearLayoutManager.scrollToPosition(mFirstVisiblePosition);
        }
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
