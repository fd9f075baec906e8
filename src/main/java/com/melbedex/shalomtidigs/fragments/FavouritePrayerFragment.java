/*
 * Lists favourite prayers fetched with the token kept in shared preferences. onCreateView applies
 * the regular font to every TextView, registers with the event bus and calls initUi. initUi shows
 * the shimmer and either calls webServiceFavPrayerListing or, when offline, shows the error view,
 * whose retry listener checks the network again. The outcome of the request decides which of the
 * list, the no-data text and the error view is shown. A result for request 221 carrying
 * isFavClicked set to true runs the same request again to refresh the list, and onCreate turns the
 * host HomeActivity's toolbar into a drawer toggle.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.AdapterPrayerListing;
import com.melbedex.shalomtidigs.custom_views.ErrorView;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.PrayerListingModel;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouritePrayerFragment extends Fragment {
    private boolean networkAvailable;
    private View rootView;
    private ShimmerRecyclerView favouriteRecyclerView;
    private AdapterPrayerListing adapterPrayerListing;
    private TextView noDataTxt;
    private ErrorView error_view;

    /**
     * Stores data in the arguments under key "d".
     */
    public static FavouritePrayerFragment newInstance(String data) {
        FavouritePrayerFragment fragmentFirst = new FavouritePrayerFragment();
        Bundle args = new Bundle();
        args.putString("d", data);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 221 is handled, and only when the extras hold isFavClicked set to true; any
        // other result leaves the list as it is.
        if (requestCode == 221) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                if (bundle.containsKey("isFavClicked")) {
                    boolean isFavClicked = bundle.getBoolean("isFavClicked");
                    if (isFavClicked) {
                        webServiceFavPrayerListing();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure to cast the host to HomeActivity or to read its views is caught and
            // printed, and the toolbar stays unchanged.
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                TextView textView = ((HomeActivity) getActivity()).textSize;
                RelativeLayout fragment_fontLayout = ((HomeActivity) getActivity()).fragment_fontLayout;
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                mToolbar.setNavigationContentDescription(getString(R.string.menu));
                // Opens the drawer when it is closed and closes it otherwise.
                mToolbar.setNavigationOnClickListener(v -> {
                    if (getActivity() != null && !((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                    } else {
                        ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                });
                mToolbar.setVisibility(View.VISIBLE);
                if (getActivity() != null)
                    ((HomeActivity) getActivity()).mContainer_footer.setVisibility(View.VISIBLE);
                fragment_fontLayout.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite_prayer, container, false);
        if (getActivity() != null) {
            // Runs before initUi, so every TextView under the root, including those initUi fills
            // later, already uses the regular font.
            overrideFonts(getActivity(), rootView);
        }
        // Registers this fragment with the application-wide event bus held by BasicApplication.
        BasicApplication.getEventBus().register(this);
        initUi();
        return rootView;
    }

    private void initUi() {
        if (getActivity() != null) {
            error_view = rootView.findViewById(R.id.error_view);
            noDataTxt = rootView.findViewById(R.id.noDataTxt);
            noDataTxt.setText(R.string.no_prayer_found);
            favouriteRecyclerView = rootView.findViewById(R.id.favouriteRecyclerView);
            // The placeholder stays until a response, a failure or the offline branch hides it.
            favouriteRecyclerView.showShimmerAdapter();
            favouriteRecyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            favouriteRecyclerView.setLayoutManager(linearLayoutManager);
            networkAvailable = Utils.isNetworkAvailable(getActivity());
            if (networkAvailable) {
                webServiceFavPrayerListing();
            } else {
                favouriteRecyclerView.hideShimmerAdapter();
                favouriteRecyclerView.setVisibility(View.GONE);
                noDataTxt.setVisibility(View.GONE);
                error_view.setVisibility(View.VISIBLE);
            }
            // Retry reads the network state again instead of reusing the stored flag. If the
            // device is still offline, the error view shakes and the same offline state is applied
            // again.
            error_view.setRetryListener(() -> {
                if (getActivity() != null) {

                    networkAvailable = Utils.isNetworkAvailable(getActivity());
                    if (networkAvailable) {
                        webServiceFavPrayerListing();
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        error_view.startAnimation(shake);
                        favouriteRecyclerView.hideShimmerAdapter();
                        favouriteRecyclerView.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.GONE);
                        error_view.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void webServiceFavPrayerListing() {
        if (getActivity() != null) {
            // A missing token gives the default empty string, which takes the else branch below
            // without sending any request.
            String token = SharedPrefsUtils.getStringPreference(getActivity(), "token", "");
            if (token != null && !token.equals("")) {
                // The shimmer is shown again because this method also runs on retry and on
                // activity results, after an earlier load has hidden it.
                favouriteRecyclerView.showShimmerAdapter();
                APIInterface apiInterface = APIClient.shalomTidings().create(APIInterface.class);
                // The token is sent as a Bearer authorization header, together with the current
                // app language.
                Call<List<PrayerListingModel>> call = apiInterface.getPrayerList("Bearer " + token, Constants.appLanguage);
                call.enqueue(new Callback<List<PrayerListingModel>>() {
                    @Override
                    public void onResponse(Call<List<PrayerListingModel>> call, Response<List<PrayerListingModel>> response) {
                        List<PrayerListingModel> prayerListingModelList = response.body();
                        // A null body from a non-success response is treated as empty, the same as
                        // an empty list.
                        if (prayerListingModelList != null && prayerListingModelList.size() > 0) {
                            if (getActivity() != null) {
                                // A new adapter is built on each successful load; it also receives
                                // the recycler view and the no-data view, with the flags true and
                                // false.
                                adapterPrayerListing = new AdapterPrayerListing(getActivity(), prayerListingModelList, "", "", favouriteRecyclerView, noDataTxt, true, false,"");
                                favouriteRecyclerView.setAdapter(adapterPrayerListing);
                                favouriteRecyclerView.hideShimmerAdapter();
                                favouriteRecyclerView.setVisibility(View.VISIBLE);
                                noDataTxt.setVisibility(View.GONE);
                                error_view.setVisibility(View.GONE);
                            }
                        } else {
                            favouriteRecyclerView.hideShimmerAdapter();
                            favouriteRecyclerView.setVisibility(View.GONE);
                            noDataTxt.setVisibility(View.VISIBLE);
                            error_view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        favouriteRecyclerView.hideShimmerAdapter();
                        favouriteRecyclerView.setVisibility(View.GONE);
                        noDataTxt.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                favouriteRecyclerView.hideShimmerAdapter();
                favouriteRecyclerView.setVisibility(View.GONE);
                noDataTxt.setVisibility(View.VISIBLE);
                error_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the view tree depth first: each ViewGroup recurses into its children, and every other
     * view that is a TextView, including EditText and Button, gets Poppins-Regular. A new Typeface
     * is created from the asset for each such view.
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
}
