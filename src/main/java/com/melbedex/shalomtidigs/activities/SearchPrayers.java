/*
 * Searches prayers as the user types and shows the results in a paged list that loads more rows as
 * the user scrolls down. Each non-empty text change resets the page to 1 and calls
 * webServiceSearch. That call chooses a logged-in or anonymous request by whether a token is
 * saved. Its callback builds a new adapter for page 1, or appends rows to the shared list for
 * later pages. The scroll listener and the callback share pageNo and isLoading: the listener
 * raises pageNo and sets isLoading, and the callback clears isLoading once an answer or failure
 * arrives.
 */
package com.melbedex.shalomtidigs.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.adapters.AdapterPrayerListing;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.PrayerListingModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPrayers extends AppCompatActivity {
    private ShimmerRecyclerView recyclerSearch;
    private EditText edtSearchWord;
    /**
     * Rows shown by the list. A page-1 answer replaces this with the response body, and later
     * pages append to it before notifyDataSetChanged is called on the adapter built from it.
     */
    private List<PrayerListingModel> prayerListingModels;
    private AdapterPrayerListing adapterPrayerListing;
    /**
     * Last non-empty query typed. Clearing the text leaves it unchanged, so onActivityResult and
     * later pages still search for it.
     */
    private String search;
    private LinearLayoutManager lLayout;
    /**
     * Set only by the scroll listener, so it blocks a second page request while one is in flight;
     * page-1 requests from typing do not touch it.
     */
    private boolean isLoading = false;
    private TextView noDataTxt;
    private boolean networkAvailable;
    private ImageView imageViewSearchClose;
    /**
     * Page last requested, starting at 1. Typing and a favourite change reset it to 1, and
     * scrolling raises it by one.
     */
    private int pageNo = 1;
    private AppCompatImageView imageViewBack;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 221 with isFavClicked true in the extras reloads page 1 of the current
        // query. Any other code, missing extras or false leaves the list as it is.
        if (requestCode == 221) {
            if(data != null && data.getExtras() != null){
                Bundle bundle = data.getExtras();
                if(bundle.containsKey("isFavClicked")){
                    boolean isFavClicked = bundle.getBoolean("isFavClicked");
                    if(isFavClicked){
                        pageNo = 1;
                        webServiceSearch(search, pageNo);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish() so this close uses the custom back animations instead of the
        // default ones.
        overridePendingTransition(R.anim.back_left, R.anim.back_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_prayer);
        initUi();

    }

    /**
     * INITIALISE WIDGETS
     */
    private void initUi() {
        recyclerSearch = findViewById(R.id.recyclerSearch);
        // Tapping the list hides the soft keyboard through hideKeyBoard.
        recyclerSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
            }
        });
        edtSearchWord = findViewById(R.id.edtSearchWord);
        noDataTxt = findViewById(R.id.noDataTxt);
        imageViewSearchClose = findViewById(R.id.imageViewSearchClose);
        noDataTxt.setText(R.string.no_prayer_found);
        imageViewBack = findViewById(R.id.imgBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imageViewSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only happens when there is text, and the clear fires onTextChanged with
                // empty text, which hides the list and shows the no-data text if the network is
                // up.
                if (edtSearchWord.getText().length() > 0 && !edtSearchWord.getText().toString().equals("")) {
                    edtSearchWord.getText().clear();
                    imageViewSearchClose.setVisibility(View.GONE);
                }
            }
        });
        edtSearchWord.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        noDataTxt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        // The shimmer placeholder stays hidden until the first page-1 request shows it.
        recyclerSearch.hideShimmerAdapter();
        recyclerSearch.setHasFixedSize(true);
        lLayout = new LinearLayoutManager(SearchPrayers.this, LinearLayoutManager.VERTICAL, false);
        recyclerSearch.setLayoutManager(lLayout);
        recyclerSearch.addOnScrollListener(recyclerViewOnScrollListenerPrayerList);
        edtSearchWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Network is checked on every keystroke; with no network the change is ignored, so
                // no request is sent, the close icon is not shown and the list keeps its old rows.
                networkAvailable = Utils.isNetworkAvailable(SearchPrayers.this);
                if (networkAvailable) {
                    if (s.toString().length() == 0) {
                        recyclerSearch.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.VISIBLE);
                    } else {
                        search = s.toString();
                        // Every keystroke sends its own page-1 request, and no earlier call is
                        // cancelled; webServiceSearch drops the answers to older queries.
                        pageNo = 1;
                        webServiceSearch(search, pageNo);
                        if (imageViewSearchClose.getVisibility() == View.GONE) {
                            imageViewSearchClose.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /*      GET SEARCH PRAYER      */
    private void webServiceSearch(final String prayerSearch, final int pageNo) {
        // Page 1 swaps the no-data text for a shimmer placeholder. A later page instead gets a
        // loader row, posted to run after the current onScrolled call that triggered this request.
        if (pageNo == 1) {
            System.out.print("<><><>" + pageNo);
            noDataTxt.setVisibility(View.GONE);
            recyclerSearch.showShimmerAdapter();
            recyclerSearch.setVisibility(View.VISIBLE);
        } else {
            recyclerSearch.post(new Runnable() {
                @Override
                public void run() {
                    adapterPrayerListing.addLoader();
                }
            });
        }
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        // The token defaults to an empty string, so a missing or empty token sends the anonymous
        // request. For example, a token "abc" sends the header "Bearer abc". Both variants ask for
        // 10 rows and pass the page as a string plus Constants.appLanguage.
        final String token = SharedPrefsUtils.getStringPreference(SearchPrayers.this, "token", "");
        Call<List<PrayerListingModel>> call;
        if (token != null && !token.equals(""))
            call = apiInterface.getPrayerListSearchLogin("Bearer " + token, prayerSearch, 10, String.valueOf(pageNo), Constants.appLanguage);
        else
            call = apiInterface.getPrayerListSearch(prayerSearch, 10, String.valueOf(pageNo), Constants.appLanguage);
        // Retrofit runs the request off the main thread and, on Android, delivers the callback on
        // the main thread, where the views below may be touched.
        call.enqueue(new Callback<List<PrayerListingModel>>() {
            @Override
            public void onResponse(Call<List<PrayerListingModel>> call, Response<List<PrayerListingModel>> result) {
                // This pageNo is the final parameter captured when the call was made, not the
                // field, so each response knows which page it answers. An answer for an older
                // query than the one typed now is dropped.
                if (!prayerSearch.equals(search))
                    return;
                // Each page-1 answer builds a fresh adapter, replacing the rows of any earlier
                // query.
                if (pageNo == 1) {
                    prayerListingModels = result.body();
                    if (prayerListingModels != null && prayerListingModels.size() > 0) {
                        adapterPrayerListing = new AdapterPrayerListing(SearchPrayers.this,
                                prayerListingModels, "search", "", recyclerSearch, noDataTxt, false, true, prayerSearch);
                        recyclerSearch.setAdapter(adapterPrayerListing);
                        recyclerSearch.hideShimmerAdapter();
                        noDataTxt.setVisibility(View.GONE);
                        adapterPrayerListing.setPageCount(pageNo);

                    } else {
                        // A null or empty first page hides the list and shows the no-data text.
                        recyclerSearch.hideShimmerAdapter();
                        recyclerSearch.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The loader row is removed before new rows are added. A null or empty later
                    // page adds nothing, yet pageNo keeps its raised value, so the next qualifying
                    // scroll asks for the page after it.
                    adapterPrayerListing.setPageCount(pageNo);
                    adapterPrayerListing.removeLoader();
                    List<PrayerListingModel> prayerListingModelNewList = result.body();
                    if (prayerListingModelNewList != null && prayerListingModelNewList.size() > 0) {
                        prayerListingModels.addAll(prayerListingModelNewList);
                    }
                    adapterPrayerListing.notifyDataSetChanged();
                }
                isLoading = false;
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                isLoading = false;
                // A failure on a later page removes its loader row and steps the page number back,
                // so the next scroll asks for it again. A failed first page hides the list and
                // shows the no-data text.
                if (pageNo != 1) {
                    adapterPrayerListing.removeLoader();
                    // The field is named through SearchPrayers.this because the final parameter
                    // pageNo hides it. For example, a failed page 3 sets the field back to 2.
                    SearchPrayers.this.pageNo = pageNo - 1;
                } else {
                    recyclerSearch.hideShimmerAdapter();
                    recyclerSearch.setVisibility(View.GONE);
                    noDataTxt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /* SCROLL RECYCLERVIEW */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListenerPrayerList = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only downward scrolling (dy greater than 0) can ask for more rows.
            if (dy > 0) {
                int visibleItemCount = lLayout.getChildCount();
                int totalItemCount = lLayout.getItemCount();
                int pastVisibleItems = lLayout.findFirstVisibleItemPosition();
                if (!isLoading) {
                    // More is requested once the last visible row is within 7 of the end. For
                    // example, with 20 rows, 5 visible and the first visible at index 8, 5 + 8 =
                    // 13 is at least 20 - 7 = 13, so page 3 is requested. After a 10-row first
                    // page, the threshold is 3, so any downward scroll qualifies.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount - 7) {
                        //api call
                        isLoading = true;
                        // The page number is advanced before the network check, and stepped
                        // back when no request is sent.
                        pageNo += 1;
                        boolean isNetwork = Utils.isNetworkAvailable(SearchPrayers.this);
                        if (isNetwork) {
                            // Uses the search field, so the next page follows the query typed most
                            // recently.
                            webServiceSearch(search, pageNo);
                        } else {
                            isLoading = false;
                            pageNo -= 1;
                        }
                    }
                }
            }
        }
    };

    /**
     *  Method to hide keyboard soft key
     */
    private void hideKeyBoard(){
        // The keyboard is hidden through the focused view's window token; with no focused view or
        // no input service, nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
