/*
 * Shows the articles of one selected category as a horizontal list that snaps to one article at a
 * time, opened on a chosen article, with no network paging. newInstance stores the list, ids and
 * category in static fields shared by every instance, and builds the back-navigation target from
 * the category name and id. onCreate sets up the toolbar; onCreateView finds the article's
 * position and builds the adapter there. Every scroll state change closes any audio for the
 * article being left, and onDestroy does the same before unregistering the adapter from the event
 * bus.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.CategoryArticleDetailAdapter;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.CustomGridLayoutManager;

import java.util.List;

public class CategoryArticleFragment extends Fragment {

    private static final String ARG_PARAM1 = "id";

    /**
     * Built in newInstance from the category name and id; used as the back target in onCreateView
     * and handed to the adapter.
     */
    static Fragment fragment_new;
    private ShimmerRecyclerView shimmerRecyclerView;
    /**
     * Static, so the latest newInstance call decides these for every instance.
     */
    private static String mArticleId, mCategoryName;
    private static int mCat_id;
    private static List<String> mIdList;
    private CustomGridLayoutManager lLayout;
    private static List<CategoryArticleModel> mNavListArticleModelListOffline;
    private int pastVisibleItems;
    private CategoryArticleDetailAdapter categoryArticleDetailAdapter;

    /**
     * Only the id goes into the arguments bundle. The rest lives in static fields read in the
     * lifecycle methods, so this must run before the fragment is created or added.
     */
    public static CategoryArticleFragment newInstance(Fragment fragment, String id, String categoryName,
                                                      int catId, List<String> idList,
                                                      int currentPage, List<CategoryArticleModel> mNavArticleListModelOffline) {
        mArticleId = id;
        mCategoryName = categoryName;
        mCat_id = catId;
        mIdList = idList;
        mNavListArticleModelListOffline = mNavArticleListModelOffline;

        CategoryArticleFragment categoryArticleFragment = new CategoryArticleFragment();
        Bundle args = new Bundle();
        // The back target is a new category fragment built from the same name and id, given a new
        // HomeFragment.
        fragment_new = SelectedCategoryFragment.newInstance(new HomeFragment(), mCategoryName, mCat_id);
        args.putString(ARG_PARAM1, id);
        categoryArticleFragment.setArguments(args);
        return categoryArticleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The casts assume a HomeActivity host; any exception is printed and the rest of the setup
        // is skipped.
        try {

            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;


                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);

                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // The back arrow acts as the system back and also clears the adapter's playing
                // flag.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                            categoryArticleDetailAdapter.isPlayingArticleDetail = false;
                        }


                    }
                });
                ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                // Close the font panel if it is open, after hiding the text-size control.
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the adapter over the whole list at the chosen position, with the category, the back
     * target and the layout manager, then moves the list there. A position outside the list
     * throws, including 0 on an empty list.
     */
    private void getSingleArticleOffline(int position) {

        CategoryArticleModel articleModel = mNavListArticleModelListOffline.get(position);

        if (articleModel != null) {
            if (getActivity() != null) {
                categoryArticleDetailAdapter = new CategoryArticleDetailAdapter(getActivity(), fragment_new, mCategoryName, mCat_id, articleModel,
                        mIdList, position, mNavListArticleModelListOffline, lLayout);
                shimmerRecyclerView.setAdapter(categoryArticleDetailAdapter);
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

            lLayout = new CustomGridLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);

            shimmerRecyclerView.showShimmerAdapter();
            shimmerRecyclerView.setHasFixedSize(true);
            shimmerRecyclerView.setLayoutManager(lLayout);
            // With the measurement cache off, items are measured again on each layout instead of
            // reusing cached sizes.
            shimmerRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(shimmerRecyclerView);
            // Ids are compared as strings ignoring case; the last match wins, and no match opens
            // position 0.
            int position = 0;
            for (int i = 0; i < mNavListArticleModelListOffline.size(); i++) {
                if (mArticleId.equalsIgnoreCase(String.valueOf(mNavListArticleModelListOffline.get(i).getId()))) {
                    position = i;
                }
            }

            getSingleArticleOffline(position);


            shimmerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Runs on every scroll state change, idle included.
                    super.onScrollStateChanged(recyclerView, newState);


                    lLayout.findFirstVisibleItemPosition();


                    try {
                        if (getActivity() != null) {

                            // Stop any audio playing for the article being left
                            BasicApplication.getEventBus().post(new EventClose("close"));
                            // Clear the adapter's playing flag and replace the audio container
                            // with an empty fragment; commitNow applies the swap before the
                            // listener returns.
                            categoryArticleDetailAdapter.isPlayingArticleDetail = false;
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Depth-first walk that gives every TextView the Poppins Regular typeface from assets. An
     * exception is caught in the call that raised it, so only that view or subtree is skipped.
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
        if (categoryArticleDetailAdapter != null) {
            BasicApplication.getEventBus().unregister(categoryArticleDetailAdapter);
        }
    }
}
