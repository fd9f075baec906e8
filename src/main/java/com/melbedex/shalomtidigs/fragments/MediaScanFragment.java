/*
 * Shows a scrolling list of media scan entries loaded page by page from the web service. onCreate
 * turns the host HomeActivity toolbar into a back button and hides its font controls. onCreateView
 * sets up the list, reuses entries already cached in ListModel when there are any, and otherwise
 * requests the first page through getMediaScan. A scroll listener calls getMediaScanNext once the
 * last item is on screen. The loading and pageCount fields, cleared by the listener and advanced
 * by the callbacks, allow one next-page request at a time and move to the next page after each
 * non-empty result.
 */
package com.melbedex.shalomtidigs.fragments;

import android.app.Activity;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.Recy_AdapterMediaScan;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.MediaScanListModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaScanFragment extends Fragment {
    private static final String TAG = "MediaScanFragment";
    /**
     * Read once in onCreateView and used only to decide whether the first page is requested; the
     * scroll listener checks the network again on its own.
     */
    private boolean networkAvailable;
    private TextView textViewMediaScanTitle;
    private ShimmerRecyclerView shimmerRecyclerViewMediaScan;
    private LinearLayoutManager lLayout;
    private Recy_AdapterMediaScan recy_adapterMediaScan;
    /**
     * Starts empty and is replaced either by the ListModel cache or by the first response body;
     * this is the list handed to the adapter.
     */
    private List<MediaScanListModel> mMediaScanModelList = new ArrayList<>();
    private TextView noDataTxt;

    private EditText write_status;

    /**
     * True means a next-page request may start. The scroll listener sets it false before
     * requesting, and only a non-empty first or next page sets it true again, so after a failed or
     * empty next page no further pages are requested.
     */
    private boolean loading = true;
    /**
     * Scratch values read from the layout manager on each downward scroll.
     */
    private int pastVisibleItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Page number the next scroll request sends: 1 before anything is loaded, 2 once the first
     * page is shown from the cache or the network, then one higher after each non-empty next page.
     */
    private int pageCount = 1;
    private ProgressBar progressBar;
    /**
     * Static, so it is shared by every instance; newInstance sets it and onCreateView hands it to
     * the HomeActivity back listeners.
     */
    static Fragment fragment_new;

    /**
     * The previous fragment is stored in the static field rather than in the Bundle; only the page
     * string goes into the arguments, under key "d".
     */
    public static MediaScanFragment newInstance(Fragment previousFragment,String page) {
        MediaScanFragment fragment = new MediaScanFragment();
        Bundle args = new Bundle();
        fragment_new=previousFragment;
        args.putString("d", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The body casts the host to HomeActivity; any exception it throws is printed and the rest
        // of the toolbar setup is skipped.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;

                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));

                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {


                            // Hides the soft keyboard of whatever view has focus before going
                            // back, so it does not stay open over the previous screen.
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            View view = getActivity().getCurrentFocus();

                            if (view != null && imm != null) {
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }

                            getActivity().onBackPressed();
                        }
                    }
                });
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                    FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_media_scan, container, false);

        // All view binding happens inside this check; with no activity the inflated layout is
        // returned with nothing bound.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null,fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()),fragment_new);

            shimmerRecyclerViewMediaScan = view.findViewById(R.id.shimmerRecyclerViewMediaScan);

            noDataTxt = view.findViewById(R.id.noDataTxt);
            noDataTxt.setText(R.string.no_data_found);

            progressBar = view.findViewById(R.id.progressBar);
            shimmerRecyclerViewMediaScan.showShimmerAdapter();

            lLayout = new LinearLayoutManager(getActivity());
            shimmerRecyclerViewMediaScan.setHasFixedSize(true);
            shimmerRecyclerViewMediaScan.setLayoutManager(lLayout);
            textViewMediaScanTitle = view.findViewById(R.id.mediaScanTitle);
            textViewMediaScanTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf"));

            networkAvailable = Utils.isNetworkAvailable(getActivity());

            // call API from pagination
            shimmerRecyclerViewMediaScan.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Only downward scrolls are checked, so scrolling up never starts a request.
                    if (dy > 0) {
                        visibleItemCount = lLayout.getChildCount();
                        totalItemCount = lLayout.getItemCount();
                        pastVisibleItems = lLayout.findFirstVisibleItemPosition();

                        if (loading) {
                            // Example: with 5 items loaded, 4 on screen and the first visible at
                            // position 1, 4 + 1 = 5 >= 5, so the next page is requested.
                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {

                                if (getActivity() != null) {
                                    // If offline here, loading stays true and the next downward
                                    // scroll tries again.
                                    boolean connectionStatus = Utils.isNetworkAvailable(getActivity());
                                    if (connectionStatus) {
                                        loading = false;
                                        try {
                                            getMediaScanNext(pageCount, Constants.appLanguage);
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

            // The cache is filled by getMediaScan, so a recreated view shows the earlier entries
            // without a network call and sets pageCount to 2 so scrolling asks for page 2.
            List<MediaScanListModel> mMediaScanListModelList = ListModel.getmMediaScanListModelList();
            if (mMediaScanListModelList.size() > 0) {
                shimmerRecyclerViewMediaScan.hideShimmerAdapter();
                mMediaScanModelList = mMediaScanListModelList;

                if (getActivity() != null) {
                    recy_adapterMediaScan = new Recy_AdapterMediaScan(getActivity(),new MediaScanFragment(), mMediaScanModelList, noDataTxt);
                    shimmerRecyclerViewMediaScan.setAdapter(recy_adapterMediaScan);
                }
                pageCount = 2;
            } else {
                pageCount = 1;
                if (networkAvailable) {
                    getMediaScan(Constants.appLanguage);
                }
            }
        }
        return view;
    }

    private void getMediaScan(String language) {

        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        // Always requests with the fixed arguments 5 and 1, whatever pageCount holds.
        Call<List<MediaScanListModel>> call = apiInterface.getMediaScan(5, 1, language);

        call.enqueue(new Callback<List<MediaScanListModel>>() {
            @Override
            public void onResponse(Call<List<MediaScanListModel>> call, Response<List<MediaScanListModel>> response) {
                // The body replaces the field; a null or empty body goes to the else branch and
                // shows the no-data text.
                mMediaScanModelList = response.body();
                if (mMediaScanModelList != null && mMediaScanModelList.size() > 0) {

                    System.out.println("MEDIA SCAN = " + mMediaScanModelList.size());
                    // Cached so a later onCreateView can skip this request.
                    ListModel.setmMediaScanListModelList(mMediaScanModelList);

                    if (getActivity() != null) {
                        recy_adapterMediaScan = new Recy_AdapterMediaScan(getActivity(),new MediaScanFragment(), mMediaScanModelList, noDataTxt);
                        shimmerRecyclerViewMediaScan.setAdapter(recy_adapterMediaScan);
                        shimmerRecyclerViewMediaScan.hideShimmerAdapter();
                    }
                    // Moves pageCount from 1 to 2 and sets loading true so the scroll listener can
                    // fetch the next page.
                    pageCount = pageCount + 1;
                    loading = true;
                } else {
                    noDataTxt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<MediaScanListModel>> call, Throwable t) {

                // A transport failure is treated like an empty result, showing the no-data text.
                noDataTxt.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getMediaScanNext(int page, String language) {

        // Shown for the length of the request; both callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);

        APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
        // Unlike the first load, this call sends the tracked page number.
        Call<List<MediaScanListModel>> call = apiInterface.getMediaScan(5, page, language);
        call.enqueue(new Callback<List<MediaScanListModel>>() {
            @Override
            public void onResponse(Call<List<MediaScanListModel>> call, Response<List<MediaScanListModel>> response) {
                List<MediaScanListModel> mMediaScanListModel = response.body();

                progressBar.setVisibility(View.GONE);

                System.out.println("MEDIA SCAN = " + mMediaScanListModel);
                // Entries are appended only when the first page has created the adapter; a null or
                // empty page leaves pageCount unchanged and loading false.
                if (mMediaScanListModel != null && mMediaScanListModel.size() > 0 && recy_adapterMediaScan != null) {
                    recy_adapterMediaScan.addAll(mMediaScanListModel);

                    System.out.println("MEDIA SCAN = >>>>>>>>>>>>>>" + mMediaScanListModel.size());
                    // Prints the size of the field list, not of the page just appended.
                    System.out.println("MEDIA SCAN full = >>>>>>>>>>>"+mMediaScanModelList.size());
                    pageCount = pageCount + 1;
                    loading = true;
                }
            }

            @Override
            public void onFailure(Call<List<MediaScanListModel>> call, Throwable t) {

                // The bar is hidden, but loading is not set back to true.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
