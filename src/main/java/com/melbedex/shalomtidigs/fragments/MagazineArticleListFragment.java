/*
 * Shows the articles of one magazine issue, picked by a term id, as a grid that can be refreshed
 * by swiping. newInstance keeps the previous fragment in a static field and the name, term id and
 * image in the arguments. onCreate sets up the host toolbar and reads those arguments.
 * onCreateView inflates the layout and calls initUI, which builds the grid layout manager and
 * starts the shimmer placeholder, before it fills the list from the ListModel cache or from the
 * Retrofit call in magazineWebservice. The back key, the toolbar navigation icon and the magazine
 * image all swap the container back to MagazineBaseFragment.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.AdapterMagazineArticleList;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.MagazineArticleModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * mMagazineArticleModelList and mPrevFragment are static, so every instance of this fragment sees
 * the value set last by any instance.
 */
public class MagazineArticleListFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "mMagazineName";
    /**
     * Argument key for the term id, which is read back as an int.
     */
    private static final String ARG_PARAM2 = "mTermId";
    private static final String ARG_PARAM3 = "image";
    /**
     * Log tag, used only when the article request fails.
     */
    private static final String TAG = "MagazineBaseFragment";
    private String mMagazineName;
    /**
     * Sent to both article endpoints and to the adapter; it stays 0 when the fragment has no
     * arguments.
     */
    private int mTermId;
    private String mImage;
    private View mRootView;
    /**
     * Filled from the ListModel cache in onCreateView or from the response body in
     * magazineWebservice, and then handed to the adapter.
     */
    private static List<MagazineArticleModel> mMagazineArticleModelList = null;
    private AdapterMagazineArticleList adapterMagazineArticleList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ShimmerRecyclerView shimmerRecyclerView;
    private TextView txtArticleNoData;
    /**
     * Built in initUI with one or two columns; spanSizeLookup reuses it, so initUI must run before
     * any adapter is set.
     */
    private GridLayoutManager lLayout;
    private ErrorView linearErrorView;
    /**
     * Holds only the latest network check; onCreateView, the retry listener and refreshContent
     * each overwrite it before they read it.
     */
    boolean networkAvailable;
    /**
     * Set by newInstance and passed to the host back listeners and to the PDF and web fragments
     * opened from the PDF button.
     */
    private static Fragment mPrevFragment = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static MagazineArticleListFragment newInstance(Fragment prevFragment, String magazineName, int termId, String image) {
        MagazineArticleListFragment fragment = new MagazineArticleListFragment();
        // The previous fragment goes into a static field instead of the Bundle, so a later
        // newInstance call replaces it for every instance.
        mPrevFragment = prevFragment;
        // The name and image go in as strings and the term id as an int, under the keys that
        // onCreate reads back.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, magazineName);
        args.putInt(ARG_PARAM2, termId);
        args.putString(ARG_PARAM3, image);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The view exists by now, so getView() is used directly; it is made focusable and given focus
     * so that its key listener gets the BACK key.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // The event action is not checked, so this runs for both key down and key up;
                // after commitNow the container already holds MagazineBaseFragment, so the second
                // event finds equal class names and swaps nothing.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    if (getActivity() != null) {
                        if (getFragmentManager() != null) {
                            Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
                            MagazineBaseFragment magazineBaseFragment = new MagazineBaseFragment();
                            // Compares class names, so the swap only happens when the container
                            // does not already hold a MagazineBaseFragment. The new one is built
                            // before the check and is discarded if the names match.
                            if (!currentFragment.getClass().getName().equals(magazineBaseFragment.getClass().getName())) {
                                // The article container is hidden and the magazine container shown
                                // before the replace; commitNow runs the transaction at once
                                // instead of queuing it.
                                getActivity().findViewById(R.id.container).setVisibility(View.GONE);
                                getActivity().findViewById(R.id.container_magazine).setVisibility(View.VISIBLE);
                                getFragmentManager().beginTransaction().replace(R.id.container, magazineBaseFragment).commitNow();
                            }
                        }
                    }
                    // BACK is consumed even when no activity is attached, so it never reaches the
                    // default handling from this listener; every other key returns false and
                    // passes on.
                    return true;
                }
                return false;
            }
        } );
    }

    /**
     * The casts assume a HomeActivity host. Any exception here, such as a failed cast, is only
     * printed, so the arguments below are still read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getActivity() != null) {
                ((HomeActivity)getActivity()).setDrawerEnabled(false);

                //getting the toolbar
                Toolbar mToolbar = ((HomeActivity)getActivity()).mToolbar;

                // Shows a back arrow with a readable description in place of the drawer icon,
                // since the drawer is turned off above.
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                final FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                final TextView textSize = ((HomeActivity) getActivity()).textSize;
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // Does the same swap back to MagazineBaseFragment as the BACK key in
                // onActivityCreated.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            if (getFragmentManager() != null) {
                                Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
                                MagazineBaseFragment magazineBaseFragment = new MagazineBaseFragment();
                                if (!currentFragment.getClass().getName().equals(magazineBaseFragment.getClass().getName())) {
                                    getActivity().findViewById(R.id.container).setVisibility(View.GONE);
                                    getActivity().findViewById(R.id.container_magazine).setVisibility(View.VISIBLE);
                                    getFragmentManager().beginTransaction().replace(R.id.container, magazineBaseFragment).commitNow();
                                }
                            }
                        }

                    }
                });

                // Hides the host's text size control, and its font panel if that panel is open,
                // while this list is shown.
                textSize.setVisibility(View.GONE);
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the arguments load even if the toolbar setup failed; without
        // arguments the name and image stay null and the term id stays 0.
        if (getArguments() != null) {
            mMagazineName = getArguments().getString(ARG_PARAM1);
            mTermId = getArguments().getInt(ARG_PARAM2);
            mImage = getArguments().getString(ARG_PARAM3);
        }

    }


    /**
     * The order matters: views are found first, then initUI builds the layout manager, and only
     * after that may an adapter and span lookup be set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_magazine_article_list_page, container, false);
        if (getActivity() != null) {
            // Every TextView in the tree gets the regular font here; initUI then gives the heading
            // the semibold font, so the heading keeps that one.
            overrideFonts(getActivity(), mRootView);
        }
        linearErrorView = mRootView.findViewById(R.id.error_view);
        shimmerRecyclerView = mRootView.findViewById(R.id.gridView);
        txtArticleNoData = mRootView.findViewById(R.id.txtArticleNoData);
        TextView imgPdf = mRootView.findViewById(R.id.imgPdf);
        // The PDF button starts out hidden.
        imgPdf.setVisibility(View.GONE);
        txtArticleNoData.setVisibility(View.GONE);
        // The host's base back listener is cleared and an animated one is set, both tied to the
        // previous fragment.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, mPrevFragment);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), mPrevFragment);

        }
        //initialize the recyclerview and Swipe layout
        initUI();

        //initialize the webservice to get dataset
        if (getActivity() != null) {

            // Reads the PDF link saved in shared preferences under MagazinePdf, with an empty
            // default when none is saved.
            final String mMagazinePdf = SharedPrefsUtils.getStringPreference(getActivity(), "MagazinePdf", "");
            if(mMagazinePdf.length() == 0 || mMagazinePdf.equals("")) {
                imgPdf.setVisibility(View.GONE);
            } else {
                imgPdf.setVisibility(View.GONE);
            }
            final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf");
            imgPdf.setTypeface(tf);
            // From Lollipop on, the PDF opens in PdfRendererBasicFragment, which can use the
            // platform PdfRenderer added in that version; older devices load the link inside a web
            // viewer page in FragmentWebView.
            imgPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((OnFragmentInteractionListener) getActivity()).changePage(PdfRendererBasicFragment.newInstance(mPrevFragment, mMagazinePdf, mImage, mMagazineName), true, true);
                        } else {
                            String mPdfUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + mMagazinePdf;
                            ((OnFragmentInteractionListener) getActivity()).changePage(FragmentWebView.newInstance(mPrevFragment, mPdfUrl), false, true);
                        }
                    }
                }
            });
            // The cached list is used first and is read without the term id; a non-empty cache
            // skips the network, while an empty or null cache starts a request or shows the error
            // view.
            mMagazineArticleModelList = ListModel.getMagazineArticleModelList();
            if (mMagazineArticleModelList != null && mMagazineArticleModelList.size() > 0) {
                adapterMagazineArticleList = new AdapterMagazineArticleList(getActivity(), mMagazineName, mImage, mTermId, mMagazineArticleModelList);
                shimmerRecyclerView.setAdapter(adapterMagazineArticleList);
                if (getActivity() != null && getActivity().getResources() != null) {
                    // Only large and xlarge screens get the header lookup, matching the two-column
                    // layout initUI makes for those sizes.
                    if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        spanSizeLookup(adapterMagazineArticleList);
                    } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        spanSizeLookup(adapterMagazineArticleList);
                    }
                }
                // The shimmer placeholder is hidden only after the real adapter is in place.
                shimmerRecyclerView.hideShimmerAdapter();
            } else {
                networkAvailable = Utils.isNetworkAvailable(getActivity());
                if (networkAvailable) {
                    // The error and no-data views are hidden while the request runs; the shimmer
                    // started in initUI stays until a response comes.
                    magazineWebservice(Constants.appLanguage);
                    linearErrorView.setVisibility(View.GONE);
                    txtArticleNoData.setVisibility(View.GONE);
                } else {
                    shimmerRecyclerView.setVisibility(View.GONE);
                    linearErrorView.setVisibility(View.VISIBLE);
                    txtArticleNoData.setVisibility(View.GONE);
                }
            }
            // Retry checks the network again; when online it shows the list and reloads, and
            // returns early so the shake below is skipped.
            linearErrorView.setRetryListener(new ErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    networkAvailable = Utils.isNetworkAvailable(getActivity());
                    if (networkAvailable) {
                        shimmerRecyclerView.setVisibility(View.VISIBLE);
                        linearErrorView.setVisibility(View.GONE);
                        txtArticleNoData.setVisibility(View.GONE);
                        magazineWebservice(Constants.appLanguage);
                        return;
                    }
                    // Still offline: the error view shakes and stays visible while the list and
                    // the no-data text are hidden.
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    linearErrorView.startAnimation(shake);
                    shimmerRecyclerView.setVisibility(View.GONE);
                    txtArticleNoData.setVisibility(View.GONE);
                    linearErrorView.setVisibility(View.VISIBLE);

                }
            });
        }
        return mRootView;
    }

    /**
     * Sets the column width of each row from the adapter view type. With two columns, a type 0
     * header takes 2 of 2 spans and so fills a row alone, while type 1 articles take 1 each, so
     * two articles sit side by side.
     */
    private void spanSizeLookup(final AdapterMagazineArticleList adapterMagazineArticleList) {
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header rows span the full width, article rows take one column
                switch (adapterMagazineArticleList.getItemViewTypeStatic(position)) {
                    case 0:
                        return 2;
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        // Setting lLayout on the list again makes the new lookup take effect.
        shimmerRecyclerView.setLayoutManager(lLayout);
    }

    /**
     * Needs an attached activity for its assets and screen size. Without one, nothing here runs
     * and lLayout stays null.
     */
    private void initUI() {
        if (getActivity() != null) {
            //Swipe to refresh
            mSwipeRefreshLayout = mRootView.findViewById(R.id.swipeRefreshLayout);
            // One colour is given for every step of the refresh spinner.
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark,
                    R.color.colorPrimaryDark,
                    R.color.colorPrimaryDark);
            //Setup refresh listener which triggers new data loading
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshContent();
                }
            });

            TextView txtHeading = mRootView.findViewById(R.id.magazine_heading);

            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf");
            txtHeading.setTypeface(tf);
            // The heading is the localized magazine label, a dash and the magazine name.
            txtHeading.setText(getString(R.string.magazine) + "- " + mMagazineName);
            ImageView imgMagazine = mRootView.findViewById(R.id.magazineImage);
            // Tapping the cover does the same swap back to MagazineBaseFragment as the BACK key.
            imgMagazine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        if (getFragmentManager() != null) {
                            Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
                            MagazineBaseFragment magazineBaseFragment = new MagazineBaseFragment();
                            if (!currentFragment.getClass().getName().equals(magazineBaseFragment.getClass().getName())) {
                                getActivity().findViewById(R.id.container).setVisibility(View.GONE);
                                getActivity().findViewById(R.id.container_magazine).setVisibility(View.VISIBLE);
                                getFragmentManager().beginTransaction().replace(R.id.container, magazineBaseFragment).commitNow();
                            }
                        }
                    }

                }
            });
            // Picasso loads the cover only for a non-empty image URL; otherwise the layout's own
            // image stays.
            if (mImage != null && !mImage.equals("")) {
                Picasso.get().load(mImage).into(imgMagazine);
            }

            linearErrorView = mRootView.findViewById(R.id.error_view);
            txtArticleNoData = mRootView.findViewById(R.id.txtArticleNoData);
            txtArticleNoData.setVisibility(View.GONE);
            //get the recycler view
            shimmerRecyclerView = mRootView.findViewById(R.id.gridView);
            // Large and xlarge screens get two columns; normal, small and undefined sizes get one.
            // For example, a tablet reporting SCREENLAYOUT_SIZE_LARGE gets a grid with 2 spans.
            if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                lLayout = new GridLayoutManager(getActivity(), 2);
            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                lLayout = new GridLayoutManager(getActivity(), 2);
            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                lLayout = new GridLayoutManager(getActivity(), 1);
            } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                lLayout = new GridLayoutManager(getActivity(), 1);
            } else {
                lLayout = new GridLayoutManager(getActivity(), 1);
            }

            // The shimmer placeholder is shown right after the layout manager is set, and it stays
            // until an adapter with data replaces it.
            shimmerRecyclerView.setHasFixedSize(true);
            shimmerRecyclerView.setLayoutManager(lLayout);
            //show the shimmer placeholder while loading
            shimmerRecyclerView.showShimmerAdapter();
            // The measurement cache is turned off, so rows are measured again instead of reusing
            // cached sizes.
            shimmerRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
        }
    }

    /**
     * Does nothing without an activity, because the token is read from shared preferences through
     * it.
     */
    private void magazineWebservice(String lang) {

        if (getActivity() != null) {
            //Creating an object of our api interface
            final APIInterface api = APIClient.shalomTidings().create(APIInterface.class);
            String token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");
            Call<List<MagazineArticleModel>> call;
            // A saved token is sent as "Bearer " plus the token to the logged-in endpoint; with no
            // token the public endpoint is called with the same term id and language.
            if (token != null && token.length() > 0) {
                token = "Bearer " + token;
                call = api.magazineArticlesLogin(mTermId, token, lang);
            } else {
                call = api.magazineArticles(mTermId, lang);
            }
            // enqueue runs the request in the background, and on Android Retrofit delivers these
            // callbacks on the main thread, so they can touch views directly.
            call.enqueue(new Callback<List<MagazineArticleModel>>() {

                @Override
                public void onResponse(Call<List<MagazineArticleModel>> call, Response<List<MagazineArticleModel>> response) {
                    // body() is null when the response is not successful, so an HTTP error takes
                    // the same no-data branch as an empty list.
                    mMagazineArticleModelList = response.body();
                    if (mMagazineArticleModelList != null && mMagazineArticleModelList.size() > 0) {
                        // The list is cached in ListModel, so the next onCreateView can show it
                        // without a request.
                        ListModel.setMagazineArticleModelList(mMagazineArticleModelList);
                        // An earlier empty or failed load may have hidden the list.
                        shimmerRecyclerView.setVisibility(View.VISIBLE);
                        txtArticleNoData.setVisibility(View.GONE);
                        //intiate refreshing adapter
                        if (getActivity() != null) {
                            // A new adapter is built from the response on each successful load,
                            // including after a swipe refresh, in place of the old one.
                            adapterMagazineArticleList = new AdapterMagazineArticleList(getActivity(), mMagazineName, mImage, mTermId, mMagazineArticleModelList);
                            shimmerRecyclerView.setAdapter(adapterMagazineArticleList);
                            if (getActivity() != null && getActivity().getResources() != null) {
                                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                                    spanSizeLookup(adapterMagazineArticleList);
                                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                                    spanSizeLookup(adapterMagazineArticleList);
                                }
                            }
                        }
                        shimmerRecyclerView.hideShimmerAdapter();

                    } else {
                        // An empty or unsuccessful result shows the no-data text, not the error
                        // view; the error view is only for having no network.
                        txtArticleNoData.setVisibility(View.VISIBLE);
                        shimmerRecyclerView.setVisibility(View.GONE);
                        linearErrorView.setVisibility(View.GONE);
                        setTextSize();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e(TAG, "Got error : " + t.getLocalizedMessage());
                    txtArticleNoData.setVisibility(View.VISIBLE);
                    shimmerRecyclerView.setVisibility(View.GONE);
                    linearErrorView.setVisibility(View.GONE);
                    setTextSize();
                }
            });
        }

    }

    /**
     * Waits 500 ms, then reloads only if the network is up. The spinner is stopped either way, so
     * when offline the pull just ends without showing the error view.
     */
    private void refreshContent() {
        //reload the articles after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    networkAvailable = Utils.isNetworkAvailable(getActivity());
                    if (networkAvailable) {
                        magazineWebservice(Constants.appLanguage);
                    }
                }

                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * The no-data text is 16 on small and normal screens and 24 on large and xlarge screens;
     * setTextSize(float) uses sp units. An undefined size keeps the layout's own size.
     */
    private void setTextSize() {
        try {
            if (getActivity() != null) {
                if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                    txtArticleNoData.setTextSize(16);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    txtArticleNoData.setTextSize(16);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    txtArticleNoData.setTextSize(24);
                } else if ((getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    txtArticleNoData.setTextSize(24);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes down the tree depth first and sets the regular font on every TextView leaf, including
     * subclasses such as Button. A new Typeface is created for each one.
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
                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");
                ((TextView) v).setTypeface(tf);
            }
        } catch (Exception e) {
            // Each recursive call has its own catch, so a failure in one child is printed and the
            // loop goes on with that child's siblings.
            e.printStackTrace();
        }
    }

    /**
     * Only calls super; there is no work of its own on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only calls super; no request or listener is stopped on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
