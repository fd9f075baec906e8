package com.melbedex.shalomtidigs.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.adapters.AdapterFavPrayerDetails;
import com.melbedex.shalomtidigs.adapters.AdapterPrayerDetails;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.fragments.ChangeFontSizeFragment;
import com.melbedex.shalomtidigs.model.PrayerListingModel;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.LocaleHelper;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows prayers one per page in a horizontal, swipe-paged list starting at the tapped position.
 * Outside favourites mode it fetches further pages as the user nears the end.
 */
public class PrayerDetailsActivity extends AppCompatActivity {
    /**
     * Keeps scroll events from starting overlapping page requests. Both request callbacks clear
     * it.
     */
    private boolean isLoading = false;
    private List<PrayerListingModel> prayerListingModels;
    private LinearLayoutManager lLayout;
    /**
     * The last page number requested. It is incremented before each fetch.
     */
    private int pageNo;
    private Resources resources;
    private AdapterPrayerDetails adapterPrayerDetails;
    private boolean mIsFromFav;
    private boolean mIsFromSearch;
    private String mSearchString;
    private String mCategoryId;
    private String mPosition;
    public FrameLayout fragment_font;
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_details);
        String language = LocaleHelper.getLanguage(PrayerDetailsActivity.this);
        String languageName = LocaleHelper.getLanguageName(PrayerDetailsActivity.this);
        Context context;
        // Chinese accepts both the "zh-rCN"/"zh-TW" style and the "zh-CN" style, split into
        // language and country. Every other language is set without a country.
        if (language.equals("zh-rCN") || language.equals("zh-CN")) {
            context = LocaleHelper.setLocaleWithCountry(PrayerDetailsActivity.this,"zh", "CN",languageName);
        } else if (language.equals("zh-rTW") || language.equals("zh-TW")) {
            context = LocaleHelper.setLocaleWithCountry(PrayerDetailsActivity.this,"zh", "TW",languageName);
        } else {
            context = LocaleHelper.setLocaleWithoutCountry(PrayerDetailsActivity.this,language,languageName);
        }
        // Resources from the localized context are passed to the adapters so prayer text follows
        // the app language.
        resources = context.getResources();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These key spellings ("mCategoeryId", "mPostion") must match whatever the sender puts
            // in the intent.
            if (bundle.containsKey("mCategoeryId")) {
                mCategoryId = bundle.getString("mCategoeryId");
            }
            if (bundle.containsKey("mPostion")) {
                mPosition = bundle.getString("mPostion");
            }
            if (bundle.containsKey("mPageCount")) {
                pageNo = bundle.getInt("mPageCount");
            }
            if (bundle.containsKey("mIsFromFav")) {
                mIsFromFav = bundle.getBoolean("mIsFromFav");
            }
            if (bundle.containsKey("mIsFromSearch")) {
                mIsFromSearch = bundle.getBoolean("mIsFromSearch");
            }
            if (bundle.containsKey("mSearchString")) {
                mSearchString = bundle.getString("mSearchString");
            }
        }
        // This is null if the extra is absent, and then no adapter is set.
        prayerListingModels = getIntent().getParcelableArrayListExtra("prayerListingModels");
        initUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BasicApplication.getEventBus().unregister(this);
        // The adapter registered itself on the bus; it goes with this screen.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) findViewById(R.id.linViewFavouritePrayer)).getAdapter();
        if (adapter != null) {
            BasicApplication.getEventBus().unregister(adapter);
        }
    }

    private void initUi() {
        fragment_font = findViewById(R.id.fragment_font);
        // Keeps the font panel drawn above the pager.
        fragment_font.bringToFront();
        TextView textSize = findViewById(R.id.textSize);
        ErrorView errorViewLayout = (ErrorView) findViewById(R.id.error_view);
        ShimmerRecyclerView recyclerView = findViewById(R.id.linViewFavouritePrayer);
        recyclerView.setHasFixedSize(true);
        // Each swipe settles on exactly one prayer.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        lLayout = new LinearLayoutManager(PrayerDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        // Favourites never page in more items, so they only get the listener that hides the font
        // panel.
        if (!mIsFromFav) {
            recyclerView.addOnScrollListener(recyclerViewOnScrollListenerPrayerList);
        } else {
            recyclerView.addOnScrollListener(recyclerViewOnScrollListenerDisableFontView);
        }
        recyclerView.setLayoutManager(lLayout);
        // mPosition must be a numeric string; Integer.parseInt throws on null or non-numeric
        // input.
        lLayout.scrollToPosition(Integer.parseInt(mPosition));
        textSize.setVisibility(View.VISIBLE);
        if (prayerListingModels != null && prayerListingModels.size() > 0) {
            if (mIsFromFav) {
                recyclerView.setAdapter(new AdapterFavPrayerDetails(PrayerDetailsActivity.this, prayerListingModels, Integer.parseInt(mPosition), mIsFromFav, resources));
            } else {
                // Only this path keeps the adapter reference that paging appends to.
                adapterPrayerDetails = new AdapterPrayerDetails(PrayerDetailsActivity.this, prayerListingModels, Integer.parseInt(mPosition), mIsFromFav, resources);
                recyclerView.setAdapter(adapterPrayerDetails);
            }
        }
        errorViewLayout.setRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {

            }
        });
        AppCompatImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(view -> onBackPressed());

        textSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping toggles the panel, which fades out over 500 ms and becomes GONE only
                // once the fade ends.
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.animate()
                            .alpha(0.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    fragment_font.setVisibility(View.GONE);
                                }
                            });

                } else {
                    // The panel must be VISIBLE before the alpha rises, otherwise the fade-in
                    // would not be seen.
                    fragment_font.setVisibility(View.VISIBLE);
                    fragment_font.animate()
                            .alpha(1.0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                    fragment_font.bringToFront();

                    // A fresh font fragment replaces the old one on every open. commitNow attaches
                    // it before this handler returns.
                    ChangeFontSizeFragment fontSizeFragment = ChangeFontSizeFragment.newInstance(false);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_font, fontSizeFragment);
                    transaction.commitNow();
                }
            }
        });
    }

    private final RecyclerView.OnScrollListener recyclerViewOnScrollListenerPrayerList = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Any scroll hides the font panel.
            if (fragment_font.getVisibility() == View.VISIBLE) {
                fragment_font.animate()
                        .alpha(0.0f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                fragment_font.setVisibility(View.GONE);
                            }
                        });

            }
            // Only forward swipes toward later items can trigger loading.
            if (dx > 0) {
                int visibleItemCount = lLayout.getChildCount();
                int totalItemCount = lLayout.getItemCount();
                int pastVisibleItems = lLayout.findFirstVisibleItemPosition();
                if (!isLoading) {
                    // Load the next page when within five items of the end
                    if ((visibleItemCount + pastVisibleItems) >= (totalItemCount - 5)) {
                        isLoading = true;
                        pageNo = pageNo + 1;
                        if (Utils.isNetworkAvailable(PrayerDetailsActivity.this)) {
                            webServicePrayerListing(pageNo);
                        } else {
                            isLoading = false;
                            pageNo = pageNo - 1;
                        }
                    }
                }
            }
        }

    };

    /**
     * The parameter shadows the pageNo field. Both endpoints request 10 items per page, but search
     * takes the page as a string and category takes the size as a string.
     */
    private void webServicePrayerListing(final int pageNo) {
        if (mIsFromSearch) {
            final APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
            String token = SharedPrefsUtils.getStringPreference(PrayerDetailsActivity.this, "token", "");
            Call<List<PrayerListingModel>> call;
            // A stored non-empty token selects the logged-in endpoint with a Bearer header.
            // Otherwise the anonymous endpoint is used.
            if (token != null && !token.equals("")) {
                call = apiInterface.getPrayerListSearchLogin("Bearer " + token, mSearchString, 10, String.valueOf(pageNo), Constants.appLanguage);
            } else {
                call = apiInterface.getPrayerListSearch(mSearchString, 10, String.valueOf(pageNo), Constants.appLanguage);
            }
            call.enqueue(new Callback<List<PrayerListingModel>>() {
                @Override
                public void onResponse(Call<List<PrayerListingModel>> call, Response<List<PrayerListingModel>> response) {
                    // The field is replaced with just the latest page. A null or empty body adds
                    // nothing to the adapter.
                    prayerListingModels = response.body();
                    if (prayerListingModels != null && prayerListingModels.size() > 0) {
                        adapterPrayerDetails.addAll(prayerListingModels);
                    }
                    // Cleared on both success and failure so later scrolls can request again.
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<List<PrayerListingModel>> call, Throwable t) {
                    isLoading = false;
                }
            });
        } else {
            final APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
            String token = SharedPrefsUtils.getStringPreference(PrayerDetailsActivity.this, "token", "");
            Call<List<PrayerListingModel>> call;
            if (token != null && !token.equals("")) {
                call = apiInterface.getPrayerListByCategoeryLogin("Bearer " + token, mCategoryId,  Constants.appLanguage, "10", pageNo);
            } else {
                call = apiInterface.getPrayerListByCategoery(mCategoryId, Constants.appLanguage, "10", pageNo);
            }
            call.enqueue(new Callback<List<PrayerListingModel>>() {
                @Override
                public void onResponse(Call<List<PrayerListingModel>> call, Response<List<PrayerListingModel>> response) {
                    prayerListingModels = response.body();
                    if (prayerListingModels != null && prayerListingModels.size() > 0) {
                        adapterPrayerDetails.addAll(prayerListingModels);
                    }
                    isLoading = false;
                }

                @Override
                public void onFailure(Call<List<PrayerListingModel>> call, Throwable t) {
                    isLoading = false;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, and "isFavClicked" is added only after setChange has
        // been called.
        Intent returnIntent = new Intent();
        if (isChanged){
            returnIntent.putExtra("isFavClicked",true);
        }
        setResult(RESULT_OK,returnIntent);
        finish();
        // Called after finish to suppress the exit animation.
        overridePendingTransition(0,0);
    }

    private final RecyclerView.OnScrollListener recyclerViewOnScrollListenerDisableFontView = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (fragment_font.getVisibility() == View.VISIBLE) {
                fragment_font.animate()
                        .alpha(0.0f)
                        .setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                fragment_font.setVisibility(View.GONE);
                            }
                        });

            }
        }
    };

    /**
     * Marks that the caller should be told something changed when this screen closes.
     */
    public void setChange(){
        isChanged = true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved app locale before any resources are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
