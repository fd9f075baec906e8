/*
 * Shows the articles of one home-list category as a horizontal list that snaps to one article at a
 * time, opens on a chosen article and fetches more pages as the reader nears the end. newInstance
 * must run first, because it writes the list, the category label, the starting page and the
 * article id into static fields. onCreate, onCreateView and the network callbacks all read those
 * fields, so every instance shares one set of paging state. onCreate seeds the category's page
 * counter and sets up the toolbar. onCreateView builds the adapter at the chosen article and
 * requests the next page, the scroll listener requests further pages, and getArticleListNextPage
 * appends each result and advances the counter.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.ArticleDetailAdapter;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.CustomGridLayoutManager;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleFragment extends Fragment {

    private static final String ARG_PARAM1 = "id";

    /**
     * The fragment handed to newInstance, passed to both back-press listener setters in
     * onCreateView. It is static, so the latest newInstance call decides it for every instance.
     */
    static Fragment fragment_new;
    private ShimmerRecyclerView shimmerRecyclerView;
    /**
     * Id of the article to open first; onCreateView searches the list for it.
     */
    private static String mId;
    /**
     * Page value handed to the adapter. getSingleArticleOffline picks it from the category's
     * counter before onCreateView advances that counter.
     */
    private static int nextPageCount;
    private static List<String> mIdList;
    /**
     * Category label. Every branch compares it, ignoring case, against the latest, trending and
     * recommended string resources; a label matching none leaves paging untouched and sends an
     * empty category name.
     */
    private static String mParam;
    /**
     * pageCount is the starting page from newInstance, overwritten with each page that arrives.
     * Once a fetch succeeds, the three per-category counters hold the page to request next.
     */
    private static int pageCount, pageLatest, pageTrending, pageRecommended;
    /**
     * Gate for the scroll listener. It is cleared when a request starts and set only when a page
     * with items arrives, so scrolling starts at most one request at a time, and an empty or
     * failed page stops further scroll requests.
     */
    private static boolean isLoading;
    private CustomGridLayoutManager lLayout;
    /**
     * The article list shared with the adapter. getSingleArticleOffline indexes it, so it must
     * hold at least one item.
     */
    private static List<ArticleModel> mArticleListModelOffline;
    private int visibleItemCount, totalItemCount, pastVisibleItems = 0;
    private boolean networkAvailable;
    private ArticleDetailAdapter articleDetailAdapter;

    /**
     * Only the id goes into the arguments bundle. Everything else the fragment reads comes from
     * the static fields set here, so this must be called before the fragment is created or added.
     */
    public static ArticleFragment newInstance(Fragment fragment, String id, List<String> idList, int nextPageCount, List<ArticleModel> mArticleModelList, String param, int pgCount) {
        mIdList = idList;
        mArticleListModelOffline = mArticleModelList;
        mParam = param;
        pageCount = pgCount;
        ArticleFragment articleFragment = new ArticleFragment();
        Bundle args = new Bundle();
        fragment_new = fragment;
        args.putString(ARG_PARAM1, id);
        mId = id;
        articleFragment.setArguments(args);
        return articleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seed the matching counter with the starting page. For example, pageCount 2 with the
        // latest label makes pageLatest 2, and onCreateView then requests page 3.
        if (mParam.equalsIgnoreCase(getString(R.string.label_latest)))
            pageLatest = pageCount;
        if (mParam.equalsIgnoreCase(getString(R.string.label_trending)))
            pageTrending = pageCount;
        if (mParam.equalsIgnoreCase(getString(R.string.label_recommended)))
            pageRecommended = pageCount;

        // The casts assume the host is HomeActivity; any exception is printed and the rest of the
        // toolbar setup is skipped.
        try {

            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                TextView tv_text = ((HomeActivity) getActivity()).textSize;
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                ImageView search_bar = ((HomeActivity) getActivity()).search_bar;
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // The back arrow acts as the system back and also clears the adapter's playing
                // flag.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                            articleDetailAdapter.isPlayingArticleDetail = false;
                        }


                    }
                });
                // Hide the text-size control, the search icon and any open font panel while an
                // article is shown.
                tv_text.setVisibility(View.GONE);
                search_bar.setVisibility(View.GONE);
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter around the whole list at the tapped article's position, logs the open to
     * Firebase Analytics with the title as both item id and name, and scrolls the list to that
     * position.
     */
    private void getSingleArticleOffline(int position) {

        // A position outside the list throws here, including position 0 on an empty list.
        ArticleModel articleModel = mArticleListModelOffline.get(position);


        if (articleModel != null) {

            if (getActivity() != null) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, articleModel.getTitle());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, articleModel.getTitle());
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ARTICLE_OPENED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            }


            // Pick the page value the adapter receives. This runs before onCreateView advances the
            // counter, so with pageLatest 2 the adapter gets 2 while page 3 is requested.
            if (mParam.equalsIgnoreCase(getString(R.string.label_latest)))
                nextPageCount = pageLatest;
            if (mParam.equalsIgnoreCase(getString(R.string.label_trending)))
                nextPageCount = pageTrending;
            if (mParam.equalsIgnoreCase(getString(R.string.label_recommended)))
                nextPageCount = pageRecommended;

            if (getActivity() != null) {
                // The adapter receives a new HomeFragment, not the fragment_new field.
                articleDetailAdapter = new ArticleDetailAdapter(getActivity(), new HomeFragment(), articleModel, mIdList, position, mArticleListModelOffline, lLayout, mParam, nextPageCount);
                shimmerRecyclerView.setAdapter(articleDetailAdapter);
                lLayout.scrollToPosition(position);
            }


        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_page_recycler, container, false);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), fragment_new);
            overrideFonts(getActivity(), root);
            shimmerRecyclerView = root.findViewById(R.id.shimmerRecyclerView);

            // A horizontal layout plus the PagerSnapHelper below makes each swipe settle on a
            // single article.
            lLayout = new CustomGridLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            lLayout.setScrollEnabled(true);

            shimmerRecyclerView.showShimmerAdapter();
            shimmerRecyclerView.setHasFixedSize(true);
            shimmerRecyclerView.setLayoutManager(lLayout);
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(shimmerRecyclerView);
            // The comparison ignores case and the last match wins; if no id matches, the list
            // opens at position 0.
            int position = 0;
            for (int i = 0; i < mArticleListModelOffline.size(); i++) {
                if (mId.equalsIgnoreCase(mArticleListModelOffline.get(i).getId())) {
                    position = i;
                }
            }

            getSingleArticleOffline(position);


            // The window resizes instead of being covered when the soft keyboard opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            try {
                totalItemCount = lLayout.getItemCount();
                // Advance the counter before the first fetch so the request is for the page after
                // the starting one. The success callback advances it once more, so it points at
                // the page after that.
                if (mParam.equalsIgnoreCase(getString(R.string.label_latest))) {
                    pageLatest = pageLatest + 1;
                    getArticleListNextPage(mParam, pageLatest, Constants.appLanguage);
                }
                if (mParam.equalsIgnoreCase(getString(R.string.label_trending))) {
                    pageTrending = pageTrending + 1;
                    getArticleListNextPage(mParam, pageTrending, Constants.appLanguage);
                }
                if (mParam.equalsIgnoreCase(getString(R.string.label_recommended))) {
                    pageRecommended = pageRecommended + 1;
                    getArticleListNextPage(mParam, pageRecommended, Constants.appLanguage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            shimmerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Load the next page when nearing the end of the horizontal list
                    if (dx > 0) {
                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();
                        pastVisibleItems = lLayout.findFirstVisibleItemPosition();


                        // Fetch when the last visible item is within five of the end. With 20
                        // items, first visible position 14 and 1 visible child, 1 + 14 = 15 >= 20
                        // - 5 triggers.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 5) {

                            if (getActivity() != null) {
                                networkAvailable = Utils.isNetworkAvailable(getActivity());
                                if (networkAvailable) {
                                    // Only when the previous page has arrived. The success
                                    // callback already advanced the counter, so the request reuses
                                    // it without incrementing.
                                    if (isLoading) {


                                        try {
                                            if (mParam.equalsIgnoreCase(getString(R.string.label_latest))) {
                                                getArticleListNextPage(mParam, pageLatest, Constants.appLanguage);
                                            }
                                            if (mParam.equalsIgnoreCase(getString(R.string.label_trending))) {
                                                getArticleListNextPage(mParam, pageTrending, Constants.appLanguage);
                                            }
                                            if (mParam.equalsIgnoreCase(getString(R.string.label_recommended))) {
                                                getArticleListNextPage(mParam, pageRecommended, Constants.appLanguage);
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

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Every scroll state change, idle included, posts the close event, clears the
                    // playing flag and swaps the audio container for an empty fragment. commitNow
                    // applies the swap before the listener returns.
                    try {
                        if (getActivity() != null) {

                            BasicApplication.getEventBus().post(new EventClose("close"));
                            articleDetailAdapter.isPlayingArticleDetail = false;
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction trans = manager.beginTransaction();
                            trans.replace(R.id.fragment_audio, new Fragment());

                            trans.commitNow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        }
        return root;
    }


    /**
     * page is the page number sent to the server, and 10 is the page size. Nothing is
     * requested while the fragment is detached.
     */
    private void getArticleListNextPage(final String mParam, final int page, String locale) {

        // The gate is cleared before the request, so the scroll listener cannot start a second one
        // while this one is pending.
        if (getActivity() != null) {
            isLoading = false;
            APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
            // A stored non-empty token selects the authenticated endpoint with a Bearer header.
            // Otherwise the anonymous endpoint gets the same page size, page, category and locale.
            String token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");
            String categoryName = "";
            // Map the label to the category key the server takes; no match sends an empty key.
            if (mParam.equalsIgnoreCase(getString(R.string.label_latest))) {
                categoryName = "latest";
            } else if (mParam.equalsIgnoreCase(getString(R.string.label_trending))) {
                categoryName = "trending";
            } else if (mParam.equalsIgnoreCase(getString(R.string.label_recommended))) {
                categoryName = "recommended";
            }

            Call<List<ArticleModel>> call;
            if (token != null && token.length() > 0) {
                call = apiInterface.getArticleLogin(10, page, categoryName, "Bearer " + token, locale);
            } else {
                call = apiInterface.getArticle(10, page, categoryName, locale);
            }
            articleDetailAdapter.notifyDataSetChanged();
            call.enqueue(new Callback<List<ArticleModel>>() {
                @Override
                public void onResponse(Call<List<ArticleModel>> call, Response<List<ArticleModel>> response) {

                    // A null body and an empty list both leave the gate closed, so the scroll
                    // listener makes no further requests.
                    List<ArticleModel> articleModelList = response.body();


                    if (articleModelList != null && articleModelList.size() > 0) {


                        // A response that arrives after the fragment has detached is dropped
                        // without touching the counters.
                        if (getActivity() != null) {
                            // This page is now the last one loaded, so a reader made again from
                            // the statics (back from a related article) asks for the one after it.
                            pageCount = page;
                            // Each branch appends the items, advances its counter, publishes it to
                            // ListModel and reopens the gate. For example, page 3 arriving moves
                            // pageLatest from 3 to 4.
                            if (mParam.equalsIgnoreCase(getActivity().getString(R.string.label_latest))) {

                                articleDetailAdapter.addAll(articleModelList);
                                pageLatest = pageLatest + 1;
                                ListModel.setPageLatest(pageLatest);
                                articleDetailAdapter.notifyDataSetChanged();
                                isLoading = true;

                            }
                            if (mParam.equalsIgnoreCase(getActivity().getString(R.string.label_trending))) {

                                articleDetailAdapter.addAll(articleModelList);
                                pageTrending = pageTrending + 1;
                                ListModel.setPagetrending(pageTrending);
                                articleDetailAdapter.notifyDataSetChanged();

                                isLoading = true;

                            }
                            if (mParam.equalsIgnoreCase(getActivity().getString(R.string.label_recommended))) {

                                articleDetailAdapter.addAll(articleModelList);
                                pageRecommended = pageRecommended + 1;
                                ListModel.setPageRecommended(pageRecommended);
                                articleDetailAdapter.notifyDataSetChanged();

                                isLoading = true;
                            }

                        }


                    } else {
                        isLoading = false;
                    }


                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // A failed call also leaves the gate closed, so scrolling requests nothing
                    // further.
                    isLoading = false;
                    Log.e("HomeArticlesList", "Got error : " + t.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Walks the view tree depth-first and sets every TextView to Poppins Regular, loading the
     * typeface from assets anew for each one. An exception is caught in the call that raised it,
     * so only that view or subtree is skipped and its siblings continue.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Posted before the adapter is unregistered below, so the adapter is still on the bus when
        // the close event goes out.
        BasicApplication.getEventBus().post(new EventClose("close"));
        super.onDestroy();
        // The adapter registered itself on the bus; it goes with this screen.
        if (articleDetailAdapter != null) {
            BasicApplication.getEventBus().unregister(articleDetailAdapter);
        }
    }
}
