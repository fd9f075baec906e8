/*
 * Shows a paged list of editorials in a shimmer recycler view. onCreate sets up the host toolbar,
 * disables the drawer, hides the text-size control and keeps the toolbar for setUserVisibleHint.
 * onCreateView reuses the list cached in ListModel when it is not empty and continues from page 2.
 * Otherwise it requests page 1 (5 items) when the network is available. Scrolling down to the end
 * calls getEditorialNext for pageCount. The loading flag blocks further requests until a non-empty
 * page arrives; pageCount then advances and the adapter appends the items.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.Recy_AdapterEditorial;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.EditorialListModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditorialFragment extends Fragment {
    private static final String TAG = "EventsFragment";

    private ShimmerRecyclerView shimmerRecyclerViewEditorial;
    private TextView noDataTxt, textViewEditorialsTitle;
    /*--Objects of LinearLayoutManager,Toolbar and EditorialModel--*/
    private LinearLayoutManager lLayout;
    private Toolbar toolbar;
    /**
     * Holds either the cached list or the first-page response; that list object is also the one
     * stored in ListModel and given to the adapter.
     */
    private List<EditorialListModel> mEditorialModelList;
    /*--Objects--*/
    private Recy_AdapterEditorial recy_adapterEditorial;
    /*--Variable to check Network Connection--*/
    private boolean networkAvailable;
    /*--Variables for RecyclerView Pagination--*/
    private boolean loading = true;
    /**
     * pageCount is the next page to request: it starts at 1, becomes 2 once the first page is
     * shown, and advances by one per non-empty page.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, pageCount = 1;
    private EditText write_status;
    private ProgressBar progressBar;
    /*--Variable to know which fragment is loaded in the BaseBackPressedListener class to differentiate--*/
    static Fragment fragment_new;

    /**
     * Each time the fragment becomes visible, re-applies the back description to the toolbar
     * reference captured in onCreate.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            toolbar.setNavigationContentDescription(getString(R.string.back));
        }
    }

    public static EditorialFragment newInstance(Fragment fragment, String TitleName) {
        EditorialFragment pFrag = new EditorialFragment();
        Bundle bundle = new Bundle();
        // Stored in a static field shared by all instances, so the latest call decides what
        // onCreateView passes to the activity's back listeners.
        fragment_new = fragment;
        bundle.putString("d", TitleName);
        pFrag.setArguments(bundle);
        return pFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getActivity() != null) {
                /*--Disabling Drawer in HomeActivity--*/
                ((HomeActivity) getActivity()).setDrawerEnabled(false);

                /*--Using Toolbar--*/
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                // Kept so setUserVisibleHint can reach the activity's toolbar without going
                // through the activity again.
                toolbar = mToolbar;

                /*--Back Button Press--*/
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            /*--  Removing Keyboard  Automatically --*/
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            View currentFocusedView = getActivity().getCurrentFocus();
                            if (currentFocusedView != null && inputManager != null) {
                                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                            }
                            getActivity().onBackPressed();
                        }
                    }
                });

                /*--For Home Menu--*/
                ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                FrameLayout frameLayout = ((HomeActivity) getActivity()).fragment_font;
                // Closes the font panel if an earlier screen left it open.
                if (frameLayout.getVisibility() == View.VISIBLE)
                    frameLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the media-scan layout and its view ids; only the title text is changed to the
        // editorials label.
        View view = inflater.inflate(R.layout.fragment_media_scan, container, false);

        if (getActivity() != null) {
            /*--Calling Super base activity classes in home activity class--*/
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), fragment_new);

            shimmerRecyclerViewEditorial = view.findViewById(R.id.shimmerRecyclerViewMediaScan);
            noDataTxt = view.findViewById(R.id.noDataTxt);
            progressBar = view.findViewById(R.id.progressBar);
            textViewEditorialsTitle = view.findViewById(R.id.mediaScanTitle);
            textViewEditorialsTitle.setText(getString(R.string.editorials));

            /*--Applying Font to Textview--*/
            textViewEditorialsTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf"));
            /*--Calling ShimmerAdapter for Shimmer effect on images--*/
            shimmerRecyclerViewEditorial.showShimmerAdapter();
            lLayout = new LinearLayoutManager(getActivity());
            shimmerRecyclerViewEditorial.setHasFixedSize(true);
            shimmerRecyclerViewEditorial.setLayoutManager(lLayout);

            /*-------------------Checking Network Status----------------*/
            networkAvailable = Utils.isNetworkAvailable(getActivity());

            /*-----------RecyclerView Pagination OnScroll----------*/
            shimmerRecyclerViewEditorial.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls can start paging; upward scrolls and layout passes
                    // with dy 0 are ignored.
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();
                        pastVisibleItems = lLayout.findFirstVisibleItemPosition();

                        if (loading) {
                            // Triggers once the last item is on screen. Example: with 5 items,
                            // first visible position 2 and 3 children visible, 3 + 2 >= 5, so the
                            // next page is requested.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                if (getActivity() != null) {
                                    if (Utils.isNetworkAvailable(getActivity())) {
                                        // Cleared before the request so that further scroll events
                                        // do not send duplicate requests. Only a non-empty page
                                        // sets it back to true, so an empty or failed page stops
                                        // paging for this view.
                                        loading = false;
                                        try {
                                            getEditorialNext(pageCount, Constants.appLanguage);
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
            List<EditorialListModel> mEditorialListModels = ListModel.getmEditorialListModelList();
            // A non-empty cache means page 1 is already known, so it is shown without a request
            // and paging continues from page 2.
            if (mEditorialListModels.size() > 0) {
                if (getActivity() != null) {
                    shimmerRecyclerViewEditorial.hideShimmerAdapter();
                    mEditorialModelList = mEditorialListModels;
                    recy_adapterEditorial = new Recy_AdapterEditorial(getActivity(), new EditorialFragment(), mEditorialModelList, noDataTxt);
                    shimmerRecyclerViewEditorial.setAdapter(recy_adapterEditorial);
                    pageCount = 2;
                }
            } else {
                // With an empty cache and no network, no request is sent and the shimmer adapter
                // stays visible.
                pageCount = 1;
                if (networkAvailable)
                    getEditorial(Constants.appLanguage);
            }
        }
        return view;
    }

    private void getEditorial(String langCode) {
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        //Calling a method of the interface
        Call<List<EditorialListModel>> call = apiInterface.getEditorial(5, 1, langCode);
        call.enqueue(new Callback<List<EditorialListModel>>() {
            @Override
            public void onResponse(Call<List<EditorialListModel>> call, Response<List<EditorialListModel>> response) {
                mEditorialModelList = response.body();
                System.out.println("EDITORIAL = " + mEditorialModelList);
                if (mEditorialModelList != null && mEditorialModelList.size() > 0) {
                    if (getActivity() != null) {
                        // Caches the first page so that a later onCreateView can show it without a
                        // request.
                        ListModel.setmEditorialListModelList(mEditorialModelList);
                        recy_adapterEditorial = new Recy_AdapterEditorial(getActivity(), new EditorialFragment(), mEditorialModelList, noDataTxt);
                        shimmerRecyclerViewEditorial.setAdapter(recy_adapterEditorial);
                        shimmerRecyclerViewEditorial.hideShimmerAdapter();
                        // Moves pageCount from 1 to 2, so the first scroll to the end asks for
                        // page 2.
                        pageCount = pageCount + 1;
                        loading = true;
                    }
                } else {
                    // A null or empty body shows the no-data text; loading stays true, but
                    // pageCount stays 1.
                    noDataTxt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<EditorialListModel>> call, Throwable t) {
                noDataTxt.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the progress bar while the request runs, and appends a non-empty page to the existing
     * adapter.
     */
    private void getEditorialNext(int page, String langCode) {
        /*Making progress bar visible*/
        progressBar.setVisibility(View.VISIBLE);
        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        //Calling a method of the interface
        Call<List<EditorialListModel>> call = apiInterface.getEditorial(5, page, langCode);
        call.enqueue(new Callback<List<EditorialListModel>>() {
            @Override
            public void onResponse(Call<List<EditorialListModel>> call, Response<List<EditorialListModel>> response) {
                // This local list shadows the field of the same name, so the field keeps the first
                // page and only the adapter receives these items.
                List<EditorialListModel> mEditorialModelList = response.body();
                /*Making progress bar invisible*/
                progressBar.setVisibility(View.GONE);
                System.out.println("MEDIA SCAN = " + mEditorialModelList);
                if (mEditorialModelList != null && mEditorialModelList.size() > 0) {
                    System.out.println("MEDIA SCAN = " + mEditorialModelList.size());
                    // If the list was never set up, for example because the first request failed,
                    // the page is dropped, but the counters still advance.
                    if (recy_adapterEditorial != null) {
                        recy_adapterEditorial.addAll(mEditorialModelList);
                    }
                    pageCount = pageCount + 1;
                    loading = true;
                }
            }

            // A failure only hides the progress bar; loading stays false and pageCount is
            // unchanged, so scrolling will not retry.
            @Override
            public void onFailure(Call<List<EditorialListModel>> call, Throwable t) {
                /*Making progress bar invisible*/
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
