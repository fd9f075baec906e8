/*
 * Runs the article search screen. Each edit of the search field, or the keyboard's search action,
 * sends the query to the article search web service, and matches appear in a one- or two-column
 * grid, with a "no data" text when nothing comes back. The last query and the last non-empty
 * result list are kept in ListModel, so a newly built view refills the field and shows those
 * results at once. onCreate adjusts the host HomeActivity's toolbar, onCreateView wires views and
 * listeners, and webServiceSearch keeps at most one request in the call field, cancelling the
 * older one first. The fragment is on the app event bus from onCreateView until onDestroyView.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.squareup.otto.Subscribe;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.Recy_SearchAdapter;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.model.LikeCategoryEventSearch;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {
    private ShimmerRecyclerView recyclerSearch;
    private EditText edtSearchWord;
    private TextView noDataTxt;

    private GridLayoutManager lLayout;
    private boolean networkAvailable;
    private Recy_SearchAdapter recy_searchAdapter;
    /**
     * Static, so it is shared by every SearchFragment and each newInstance call overwrites it. It
     * is handed to HomeActivity's back-pressed listeners and to every Recy_SearchAdapter this
     * class builds.
     */
    static Fragment fragment_new;
    /**
     * The single request in flight. It is replaced by each webServiceSearch and cancelled when the
     * field becomes empty, so an older reply cannot overwrite a newer query's results.
     */
    public Call<List<CategoryArticleModel>> call;
    private List<CategoryArticleModel> articleModelList;
    /**
     * Replaced in onCreateView by the result list saved in ListModel. An empty list is treated
     * like null, and no saved results are shown.
     */
    List<CategoryArticleModel> offlineSavedeModelList = new ArrayList<>();
    private ImageView imageViewSearchClose;

    public SearchFragment() {
        // Required empty public constructor
    }

    /**
     * The fragment goes into the static field, not the Bundle, so it does not survive recreation
     * through arguments. Only the string is stored, under key "d".
     */
    public static SearchFragment newInstance(Fragment fragment, String string) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment_new = fragment;
        args.putString("d", string);
        searchFragment.setArguments(args);
        return searchFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The HomeActivity casts sit inside this try. If any step throws, for example because the
        // host is another activity type, the trace is printed and the remaining toolbar steps are
        // skipped.
        try {
            if (getActivity() != null) {
                ((HomeActivity) Objects.requireNonNull(getActivity())).setDrawerEnabled(false);
                TextView text_size = ((HomeActivity) getActivity()).textSize;
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                Toolbar toolbar = ((HomeActivity) getActivity()).mToolbar;
                ImageView search_bar = ((HomeActivity) getActivity()).search_bar;

                toolbar.setNavigationIcon(R.drawable.back_with_rtl);
                toolbar.setNavigationContentDescription(getString(R.string.back));
                // The search icon is shown again before going back, because onCreate hides it
                // below for as long as this screen is open.
                toolbar.setNavigationOnClickListener((View v) -> {
                    if (getActivity() != null) {
                        search_bar.setVisibility(View.VISIBLE);
                        getActivity().onBackPressed();
                    }
                });

                // The text-size control, the search icon and an open font panel are hidden so that
                // only the search field is active here.
                text_size.setVisibility(View.GONE);
                search_bar.setVisibility(View.GONE);
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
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
        View view = inflater.inflate(R.layout.fragment_search, container, false);


        // All view wiring happens inside this check. Without an activity, the inflated view is
        // returned with no listeners and no layout manager.
        if (getActivity() != null) {
            BasicApplication.getEventBus().register(this);
            ((HomeActivity) Objects.requireNonNull(getActivity())).setBaseBackPressedListener(null,
                    fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new
                            AnimatedBackPressedListener(getActivity()),
                    fragment_new);
            recyclerSearch = view.findViewById(R.id.recyclerSearch);
            recyclerSearch.setOnClickListener(v -> hideKeyBoard());
            edtSearchWord = view.findViewById(R.id.edtSearchWord);
            noDataTxt = view.findViewById(R.id.noDataTxt);
            imageViewSearchClose = view.findViewById(R.id.imageViewSearchClose);

            edtSearchWord.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
            noDataTxt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));


            // Column count comes from the screen size bucket. Masking screenLayout with
            // SCREENLAYOUT_SIZE_MASK to SIZE_LARGE or SIZE_XLARGE gives 2 columns. SIZE_NORMAL or
            // SIZE_SMALL gives 1. An undefined size also gives 1, with auto-measure turned off.
            switch (getActivity().getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) {
                case Configuration.SCREENLAYOUT_SIZE_LARGE:

                    lLayout = new GridLayoutManager(getActivity(), 2);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:

                    lLayout = new GridLayoutManager(getActivity(), 2);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:

                    lLayout = new GridLayoutManager(getActivity(), 1);
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    lLayout = new GridLayoutManager(getActivity(), 1);
                    break;
                default:


                    lLayout = new GridLayoutManager(getActivity(), 1);
                    lLayout.setAutoMeasureEnabled(false);
                    break;
            }
            // The shimmer placeholder is set up, but the list stays hidden until a search runs or
            // saved results are found below.
            recyclerSearch.showShimmerAdapter();
            recyclerSearch.setHasFixedSize(true);

            recyclerSearch.setLayoutManager(lLayout);
            recyclerSearch.setVisibility(View.GONE);

            imageViewSearchClose.setVisibility(View.GONE);
            imageViewSearchClose.setOnClickListener(view1 -> {
                // Clearing the text fires afterTextChanged with length 0. When online, that
                // cancels the pending call and shows the no-data text.
                if (edtSearchWord.getText().length() > 0 && !edtSearchWord.getText().toString().equals("")) {
                    edtSearchWord.getText().clear();
                    imageViewSearchClose.setVisibility(View.GONE);
                }
            });


            // The keyboard is shown for whichever view has focus now, which is before
            // edtSearchWord requests focus on the next lines.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null && imm != null) {
                imm.showSoftInput(focusedView, 0);
            }
            edtSearchWord.requestFocus();
            // Only IME_ACTION_SEARCH is consumed. It returns true even when offline, when nothing
            // happens. This path trims the query, so "faith " is sent as "faith", while the text
            // watcher sends the text untrimmed.
            edtSearchWord.setOnEditorActionListener((textView, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getActivity() != null) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());
                        if (networkAvailable) {
                            recyclerSearch.showShimmerAdapter();
                            recyclerSearch.setLayoutManager(lLayout);

                            if (edtSearchWord.getText().length() == 0) {
                                if (call != null) {
                                    call.cancel();
                                }
                                recyclerSearch.setVisibility(View.GONE);
                                noDataTxt.setVisibility(View.VISIBLE);
                            } else {
                                webServiceSearch(edtSearchWord.getText().toString().trim(),
                                        Constants.appLanguage);
                                recyclerSearch.setVisibility(View.VISIBLE);
                                noDataTxt.setVisibility(View.GONE);
                                if (textView != null && imm != null) {
                                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                                }
                            }

                        }
                    }
                    return true;
                }
                return false;
            });
            edtSearchWord.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                // Runs after every edit, so each keystroke starts a new request. webServiceSearch
                // cancels the previous one. When offline, the visible views are left as they were.
                @Override
                public void afterTextChanged(Editable editable) {

                    if (getActivity() != null) {
                        networkAvailable = Utils.isNetworkAvailable(getActivity());

                        if (networkAvailable) {

                            recyclerSearch.showShimmerAdapter();

                            recyclerSearch.setLayoutManager(lLayout);

                            if (editable.length() == 0) {
                                if (call != null) {
                                    call.cancel();
                                }
                                recyclerSearch.setVisibility(View.GONE);
                                noDataTxt.setVisibility(View.VISIBLE);
                            } else {

                                webServiceSearch(editable.toString(), Constants.appLanguage);

                                recyclerSearch.setVisibility(View.VISIBLE);
                                // The clear icon appears once the field holds text. The click
                                // listener above hides it again.
                                if (imageViewSearchClose.getVisibility() == View.GONE) {
                                    imageViewSearchClose.setVisibility(View.VISIBLE);
                                }
                                noDataTxt.setVisibility(View.GONE);


                            }
                        }
                    }
                }
            });
            // setText triggers afterTextChanged, so restoring a saved query also starts a new
            // search when online. Focus is then cleared and the keyboard hidden, so the user sees
            // the results rather than the keyboard.
            String savedQuery = ListModel.getSavedString();
            if (savedQuery != null && savedQuery.length() != 0) {
                edtSearchWord.setText(savedQuery);
                edtSearchWord.clearFocus();
                if (getActivity() != null) {
                    View currentFocusedView = getActivity().getCurrentFocus();
                    if (currentFocusedView != null && imm != null) {
                        imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                    }
                }
            }
            // Previous results are shown at once. If the restarted search returns a non-empty
            // list, its new adapter replaces this one.
            offlineSavedeModelList = ListModel.getSearchSavedModelList();
            if (offlineSavedeModelList != null && offlineSavedeModelList.size() > 0) {
                recy_searchAdapter = new Recy_SearchAdapter(getActivity(),
                        SearchFragment.newInstance(fragment_new, ""),
                        offlineSavedeModelList, "", 1);
                recyclerSearch.setAdapter(recy_searchAdapter);
                recyclerSearch.setVisibility(View.VISIBLE);

            }
        }


        return view;
    }

    /**
     * Saves the query to ListModel before sending it, so a later view restores the latest query
     * even if the request fails. Picks the logged-in endpoint when a token is stored and the
     * anonymous one otherwise.
     */
    private void webServiceSearch(String searchWord, String appLanguage) {
        if (getActivity() != null) {
            articleModelList = new ArrayList<>();

            ListModel.setSavedString(searchWord);

            recyclerSearch.setVisibility(View.VISIBLE);
            if (call != null) {
                call.cancel();
            }
            APIInterface api = APIClient.shalomTidings().create(APIInterface.class);
            // A missing preference reads as "", which has length 0 and so selects the anonymous
            // search.
            String authToken = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");
            if (authToken != null && authToken.length() > 0) {
                call = (api.getArticleSearchLogin(searchWord, "Bearer " + authToken, appLanguage));
            } else {
                call = (api.getArticleSearch(searchWord, appLanguage));
            }
            call.enqueue(new Callback<List<CategoryArticleModel>>() {
                @Override
                public void onResponse(Call<List<CategoryArticleModel>> call,
                                       Response<List<CategoryArticleModel>> response) {

                    // Retrofit gives a null body for unsuccessful HTTP responses. A null or empty
                    // list takes the no-data branch. Only non-empty lists are saved to ListModel,
                    // so an empty result keeps the earlier saved list.
                    articleModelList = response.body();
                    if (articleModelList != null && articleModelList.size() > 0) {
                        noDataTxt.setVisibility(View.GONE);
                        ListModel.setSearchSavedModelList(articleModelList);
                        // The reply can arrive after the fragment has left its activity. The
                        // adapter needs a Context, so it is only built while attached.
                        if (getActivity() != null) {


                            recy_searchAdapter = new Recy_SearchAdapter(getActivity(),
                                    SearchFragment.newInstance(fragment_new, ""),
                                    articleModelList, "", 1);
                            recyclerSearch.setAdapter(recy_searchAdapter);

                        }
                    } else {
                        recyclerSearch.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onFailure(Call<List<CategoryArticleModel>> call, Throwable t) {
                    // A call cancelled for a newer query is left to that query.
                    if (!call.isCanceled()) {
                        // Any failure that was not a cancellation hides the list and shows the
                        // no-data text.
                        recyclerSearch.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    private void hideKeyBoard() {
        if (getActivity() != null) {
            // Hides the keyboard for whatever view has focus. Does nothing when no view is
            // focused.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null && inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                //hide keyboard
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again when the view is made again.
        BasicApplication.getEventBus().unregister(this);
    }

    /**
     * Otto delivers LikeCategoryEventSearch posts here only while the fragment is registered,
     * between onCreateView and onDestroyView.
     */
    @Subscribe
    public void onTestEvent(LikeCategoryEventSearch response) {

    }
}
