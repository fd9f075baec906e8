/*
 * Shows the prayers of one category in a vertical list and loads them ten at a time as the user
 * scrolls. initUi sets up the views and, when online, requests page 1. Each later page is
 * triggered by the scroll listener when the user nears the end. pageNo and isLoading are the
 * shared state: the scroll listener advances pageNo and sets isLoading, and both request callbacks
 * clear isLoading. The search icon and a search-visible event from the app's event bus both open
 * the separate prayer search screen. A flagged result from another screen reloads from page 1.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.SearchPrayers;
import com.melbedex.shalomtidigs.adapters.AdapterPrayerListing;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.EventBusSearchVisible;
import com.melbedex.shalomtidigs.model.PrayerListingModel;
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

public class PrayerListingFragment extends Fragment {
    /**
     * The category id and name are set by newInstance on each instance, not in the arguments.
     */
    String mCategoeryId;
    /**
     * Title shown above the list; when null the title view is hidden.
     */
    private String mCategoryName;
    public ImageView search_bar;
    private ShimmerRecyclerView gridViewPrayer;
    private View mRootView;
    private TextView prayerCategoryTitleTextView, txtArticleNoData;
    private ErrorView errorView;
    private boolean networkAvailable;
    private LinearLayoutManager lLayout;
    private ImageView imageViewSearchClose;
    private EditText edtSearchWord;
    /**
     * Holds every prayer loaded so far. Page 1 replaces it with the response body, and later pages
     * are appended to it.
     */
    private List<PrayerListingModel> prayerListingModelList = new ArrayList<>();
    private AdapterPrayerListing adapterPrayerListing;

    private LinearLayout searchLinear;

    /**
     * pageNo is the last page requested, starting at 1. isLoading blocks further page requests
     * while one is in flight.
     */
    private int pageNo = 1;
    private boolean isLoading = false;

    /**
     * Only downward scrolls (dy > 0) are checked. A new page is requested when the visible items
     * reach within five of the end. For example, 4 visible items from position 6 with 10 loaded
     * gives 4 + 6 = 10 >= 10 - 5, so page 2 is requested.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListenerPrayerList = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                int visibleItemCount = lLayout.getChildCount();
                final int totalItemCount = lLayout.getItemCount();
                final int firstVisibleItemPosition = lLayout.findFirstVisibleItemPosition();

                if (!isLoading) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= (totalItemCount - 5)) {
                        isLoading = true;
                        pageNo++;
                        if (getActivity() != null && Utils.isNetworkAvailable(getActivity())) {
                            webServicePrayerListing(pageNo);
                        } else {
                            // Offline, the increment is undone and loading is cleared, so the same
                            // page is tried on the next scroll.
                            isLoading = false;
                            pageNo--;
                        }
                    }
                }
            }
        }
    };

    /**
     * The arguments bundle is left empty. Both values go into the new instance's fields.
     */
    public static PrayerListingFragment newInstance(final String categoeryId, final String categoryName) {
        final PrayerListingFragment fragment = new PrayerListingFragment();
        final Bundle args = new Bundle();
        fragment.mCategoeryId = categoeryId;
        fragment.mCategoryName = categoryName;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that the bus stops delivering events to this
        // fragment once it is destroyed.
        BasicApplication.getEventBus().unregister(this);
    }

    /**
     * A result for request code 221 whose extras carry isFavClicked set to true reloads the list
     * from page 1, replacing what was shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 221) {
            if (data != null && data.getExtras() != null) {
                final Bundle extras = data.getExtras();
                if (extras.containsKey("isFavClicked")) {
                    boolean isFavClicked = extras.getBoolean("isFavClicked");
                    if (isFavClicked) {
                        pageNo = 1;
                        webServicePrayerListing(pageNo);
                    }
                }
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, so an event can arrive before initUi;
        // visibleSearchbar ignores it until searchLinear is set.
        BasicApplication.getEventBus().register(this);
    }

    /**
     * Called through the bus; only an event reporting visible opens the search screen.
     */
    @Subscribe
    public void onSampleEvent(EventBusSearchVisible mModel) {
        if (mModel.isVisible()) {
            visibleSearchbar();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.activity_prayer_listing, container, false);
        initUi();
        return mRootView;
    }

    /**
     * Finds the views, attaches the scroll listener and a vertical layout manager, and then either
     * requests page 1 or, when offline, shows the error view with the list and no-data text
     * hidden.
     */
    private void initUi() {
        if (getActivity() != null) {
            searchLinear = mRootView.findViewById(R.id.searchLinear);
            search_bar = mRootView.findViewById(R.id.search_bar);
            searchLinear.setVisibility(View.GONE);
            search_bar.setVisibility(View.VISIBLE);

            edtSearchWord = mRootView.findViewById(R.id.edtSearchWord);
            imageViewSearchClose = mRootView.findViewById(R.id.imageViewSearchClose);
            prayerCategoryTitleTextView = mRootView.findViewById(R.id.prayerCategoryTitle);
            errorView = mRootView.findViewById(R.id.error_view);
            gridViewPrayer = mRootView.findViewById(R.id.gridViewPrayer);
            txtArticleNoData = mRootView.findViewById(R.id.txtArticleNoData);
            gridViewPrayer.showShimmerAdapter();
            gridViewPrayer.setHasFixedSize(true);
            gridViewPrayer.addOnScrollListener(recyclerViewOnScrollListenerPrayerList);


            lLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            gridViewPrayer.setLayoutManager(lLayout);
            txtArticleNoData.setText(R.string.no_prayer_found);
            if (getActivity() != null) {
                txtArticleNoData.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            }

            // Closing search empties the search field and shows the loaded list again in a new
            // adapter, or the no-data text if nothing has been loaded.
            imageViewSearchClose.setOnClickListener(v -> {
                searchLinear.setVisibility(View.GONE);
                edtSearchWord.setText("");
                if (prayerListingModelList != null && prayerListingModelList.size() > 0) {
                    if (getActivity() != null) {
                        gridViewPrayer.setAdapter(new AdapterPrayerListing(getActivity(), prayerListingModelList, mCategoryName, mCategoeryId, gridViewPrayer, txtArticleNoData, true, false, ""));
                        gridViewPrayer.hideShimmerAdapter();
                        gridViewPrayer.setVisibility(View.VISIBLE);
                        txtArticleNoData.setVisibility(View.GONE);
                    }
                } else {
                    gridViewPrayer.hideShimmerAdapter();
                    gridViewPrayer.setVisibility(View.GONE);
                    txtArticleNoData.setVisibility(View.VISIBLE);
                }
            });
            search_bar.setOnClickListener(v -> {
                visibleSearchbar();
            });
            if (mCategoryName != null) {
                prayerCategoryTitleTextView.setVisibility(View.VISIBLE);
                prayerCategoryTitleTextView.setText(mCategoryName);
                if (getActivity() != null) {
                    prayerCategoryTitleTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Medium.ttf"));
                }
            } else {
                prayerCategoryTitleTextView.setVisibility(View.GONE);
            }


            // The first load always starts at page 1, and its response replaces the list instead
            // of appending to it.
            if (getActivity() != null) {
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable) {
                    pageNo = 1;
                    webServicePrayerListing(pageNo);
                } else {

                    gridViewPrayer.hideShimmerAdapter();
                    gridViewPrayer.setVisibility(View.GONE);
                    txtArticleNoData.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Opens the SearchPrayers activity with a custom transition. The searchLinear check means
     * nothing happens before initUi has run.
     */
    public void visibleSearchbar() {
        if (searchLinear != null) {
            startActivity(new Intent(getActivity(), SearchPrayers.class));
            if (getActivity() != null)
                getActivity().overridePendingTransition(R.anim.right, R.anim.left);
        }
    }


    //Method to fetch the prayer based on category id
    private void webServicePrayerListing(final int mPageNo) {
        // Page 1 resets the screen to the shimmer placeholder; any later page adds a loader row to
        // the existing adapter. A stored login token selects the authenticated endpoint with a
        // Bearer header; otherwise the public endpoint is used. Both ask for 10 items of the given
        // page in Constants.appLanguage.
        if (getActivity() != null) {
            String token = "";
            if (mPageNo == 1) {
                gridViewPrayer.showShimmerAdapter();
                errorView.setVisibility(View.GONE);
                txtArticleNoData.setVisibility(View.GONE);
            } else {
                // Posting delays the loader insertion until after the current scroll callback,
                // because RecyclerView rejects adapter changes made during one.
                gridViewPrayer.post(() -> {
                    adapterPrayerListing.addLoader();
                });
            }
            APIInterface apii = APIClient.shalomTidings()
                    .create(APIInterface.class);

            // The stored token falls back to the empty string passed as the default, which selects
            // the public endpoint.
            token = SharedPrefsUtils.getStringPreference(getActivity(), "token", token);
            Call<List<PrayerListingModel>> responseCall;
            if (token != null && !token.equals("")) {
                final String mToken = "Bearer " + token;
                responseCall = apii.getPrayerListByCategoeryLogin(mToken, mCategoeryId, Constants.appLanguage, "10", mPageNo);
            } else {
                responseCall = apii.getPrayerListByCategoery(mCategoeryId, Constants.appLanguage, "10", mPageNo);
            }
            responseCall.enqueue(new Callback<List<PrayerListingModel>>() {
                @Override
                public void onResponse(Call<List<PrayerListingModel>> call, Response<List<PrayerListingModel>> response) {
                    if (mPageNo == 1) {
                        // The field is replaced by the body and can become null after an
                        // unsuccessful response. In that case the no-data branch runs, and the
                        // close-search handler also finds nothing to show.
                        prayerListingModelList = response.body();
                        if (prayerListingModelList != null && prayerListingModelList.size() > 0) {
                            if (getActivity() != null) {
                                adapterPrayerListing = new AdapterPrayerListing(getActivity(), prayerListingModelList, mCategoryName, mCategoeryId, gridViewPrayer, txtArticleNoData, false, false, "");
                                gridViewPrayer.setAdapter(adapterPrayerListing);
                                gridViewPrayer.hideShimmerAdapter();
                                gridViewPrayer.setVisibility(View.VISIBLE);
                                errorView.setVisibility(View.GONE);
                                txtArticleNoData.setVisibility(View.GONE);
                                // The adapter is told which page was loaded last.
                                adapterPrayerListing.setPageCount(mPageNo);
                            }
                        } else {
                            gridViewPrayer.hideShimmerAdapter();
                            gridViewPrayer.setVisibility(View.GONE);
                            txtArticleNoData.setVisibility(View.VISIBLE);

                        }
                    } else {
                        // For later pages the loader row is removed first, and any non-empty
                        // result is appended before the adapter is told the data changed. An empty
                        // page leaves the list as it was.
                        adapterPrayerListing.setPageCount(mPageNo);
                        adapterPrayerListing.removeLoader();
                        final List<PrayerListingModel> list = response.body();
                        if (list != null && list.size() > 0) {
                            prayerListingModelList.addAll(list);
                        }
                        adapterPrayerListing.notifyDataSetChanged();
                    }
                    // Clearing the flag only after the response is handled lets the scroll
                    // listener request the next page.
                    isLoading = false;
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    isLoading = false;
                    // Only pages after the first have a loader row to remove, and their page number
                    // is stepped back so the next scroll asks for it again. The check reads the
                    // field pageNo, not this call's mPageNo.
                    if (pageNo != 1) {
                        adapterPrayerListing.removeLoader();
                        pageNo--;
                    } else {
                        // A failed first page hides the list and shows the no-data text.
                        gridViewPrayer.hideShimmerAdapter();
                        gridViewPrayer.setVisibility(View.GONE);
                        txtArticleNoData.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

}
