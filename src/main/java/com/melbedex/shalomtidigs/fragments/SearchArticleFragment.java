/*
 * Shows search results as a horizontal pager of article details, one page at a time, starting at
 * the article whose id was passed in. newInstance writes its inputs into static fields shared by
 * all instances, so onCreateView reads whatever the latest call set. onCreateView finds the
 * starting index, and getSingleArticleOffline binds a SearchDetailAdapter over the whole list and
 * scrolls to that index. Each scroll state change posts an EventClose on the app's event bus and
 * empties the audio container. Back, from the toolbar or the key, calls HomeActivity.start_search,
 * and onDestroy posts a final close and unregisters the adapter.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.SearchDetailAdapter;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.CategoryArticleModel;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.CustomGridLayoutManager;

import java.util.List;

public class SearchArticleFragment extends Fragment {

    private static final String ARG_PARAM1 = "id";

    /**
     * Like the fields below, these are static and assigned only in newInstance, so they are not
     * kept in the arguments Bundle.
     */
    static Fragment fragment_new;
    public SearchDetailAdapter searchDetailAdapter;
    private static List<CategoryArticleModel> mNavListArticleModelListOffline;
    private static String mArticleId, mCategoryName;
    private static int mCat_id;
    private static List<String> mIdList;
    private ShimmerRecyclerView shimmerRecyclerView;
    private CustomGridLayoutManager lLayout;
    private int pastVisibleItems;

    public SearchArticleFragment() {
    }

    /**
     * Only the article id is placed in the arguments, under ARG_PARAM1; the rest of the inputs go
     * into static fields.
     */
    public static SearchArticleFragment newInstance(Fragment fragment_item, String articleId,
                                                    String categoryName, int cat_id, List<String> idList,
                                                    int position, List<CategoryArticleModel> navListArticleModelListOffline) {
        SearchArticleFragment fragment = new SearchArticleFragment();
        Bundle args = new Bundle();

        mArticleId = articleId;
        mCategoryName = categoryName;
        mCat_id = cat_id;
        mIdList = idList;
        mNavListArticleModelListOffline = navListArticleModelListOffline;


        fragment_new = fragment_item;
        args.putString(ARG_PARAM1, mArticleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The navigation drawer is disabled on this screen, and the toolbar's back icon
            // returns to search and clears SearchDetailAdapter's shared playing flag.
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                TextView textSize = ((HomeActivity) getActivity()).textSize;
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;

                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            ((HomeActivity) getActivity()).start_search();
                            SearchDetailAdapter.isPlayingArticleDetail = false;
                        }
                    }
                });
                textSize.setVisibility(View.GONE);
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Precondition: position must be a valid index into the offline list, or get throws. The
     * adapter receives the full list, the start position and the layout manager, and the pager
     * then jumps straight to that page.
     */
    private void getSingleArticleOffline(int position) {
        CategoryArticleModel articleModel = mNavListArticleModelListOffline.get(position);
        if (articleModel != null) {
            if (getActivity() != null) {
                searchDetailAdapter = new SearchDetailAdapter(getActivity(), fragment_new, mCategoryName, mCat_id, articleModel, mIdList, position, mNavListArticleModelListOffline, lLayout);
                shimmerRecyclerView.setAdapter(searchDetailAdapter);

                lLayout.scrollToPosition(position);
            }
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_article_page_recycler, container, false);
        if (getActivity() != null) {
            overrideFonts(getActivity(), rootView);

            shimmerRecyclerView = rootView.findViewById(R.id.shimmerRecyclerView);
            // A horizontal layout manager with scrolling enabled lays the articles out side by
            // side.
            lLayout = new CustomGridLayoutManager(getActivity(), CustomGridLayoutManager.HORIZONTAL, false);
            lLayout.setScrollEnabled(true);
            shimmerRecyclerView.showShimmerAdapter();
            shimmerRecyclerView.setHasFixedSize(true);
            shimmerRecyclerView.setLayoutManager(lLayout);
            shimmerRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);

            // Snapping makes each fling settle with one article filling the pager.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(shimmerRecyclerView);

            // The loop has no break, so the last matching id wins, and position stays 0 when none
            // matches. For example, ids 5, 9, 5 with article id "5" give position 2. Both the list
            // and mArticleId must be non-null here.
            int position = 0;
            for (int i = 0; i < mNavListArticleModelListOffline.size(); i++) {
                if (mArticleId.equalsIgnoreCase(String.valueOf(mNavListArticleModelListOffline.get(i).getId()))) {
                    position = i;
                }
            }
            getSingleArticleOffline(position);

            // This fires on each change among dragging, settling and idle, so one swipe can post
            // several close events. commitNow runs each replacement synchronously.
            shimmerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    pastVisibleItems = lLayout.findFirstVisibleItemPosition();

                    try {
                        if (getActivity() != null) {
                            BasicApplication.getEventBus().post(new EventClose("close"));
                            SearchDetailAdapter.isPlayingArticleDetail = false;
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            // Swapping in an empty Fragment removes whatever was showing in the
                            // audio container.
                            transaction.replace(R.id.fragment_audio_without_footer, new Fragment());
                            transaction.commitNow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable and focused to receive key events. The back key is
        // consumed here and returns to search, while other keys pass on.
        if (getActivity() != null && getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (getActivity() != null) {
                            ((HomeActivity) getActivity()).start_search();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Same depth-first font walk as in the saved-articles list: leaf TextViews get the Regular
     * face, and each call catches its own errors.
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

        // The close event is posted before the adapter is unregistered below, so it is still
        // subscribed when the event goes out.
        BasicApplication.getEventBus().post(new EventClose("close"));
        super.onDestroy();
        // The adapter registered itself on the bus; it goes with this screen.
        if (searchDetailAdapter != null) {
            BasicApplication.getEventBus().unregister(searchDetailAdapter);
        }
    }


}
