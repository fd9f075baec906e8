/*
 * Works like the related-article pager but over saved articles. newInstance stores the id, the id
 * list, a fallback position, the models and the back target in static fields shared by all
 * instances, so the latest call decides what any view built afterwards shows. onCreate turns
 * HomeActivity's toolbar into a back arrow and hides the text-size button and the font panel.
 * onCreateView sets the back listeners, builds a horizontal snapping pager, starts it at the
 * matching article and closes audio on each scroll-state change. onDestroy closes audio again and
 * unregisters the adapter from the event bus.
 */
package com.melbedex.shalomtidigs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.SavedArticleDetailAdapter;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.model.SavedArticlesModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.CustomGridLayoutManager;

import java.util.List;

/**
 * Pager of the saved articles' details. It opens at the tapped article and goes back to the saved
 * list.
 */
public class SavedArticleDetailsFragment extends Fragment {

    private static final String ARG_PARAM1 = "id";

    static Fragment fragment_new;
    private static String mArticleId;
    /**
     * The fallback start page. It is fetched directly from the model list, so it must be a valid
     * index there whenever no id matches.
     */
    private static int mPosition;
    /**
     * Passed unchanged to the adapter together with the model list.
     */
    private static List<String> mIdList;
    /**
     * Set only by newInstance. The start page is fetched from it, so it cannot be empty when the
     * view is created.
     */
    private static List<SavedArticlesModel> mSavedArticlesModelList;
    private ShimmerRecyclerView shimmerRecyclerView;
    private CustomGridLayoutManager lLayout;

    public static SavedArticleDetailsFragment newInstance(Fragment fragment, String id, List<String> idList, int position, List<SavedArticlesModel> savedArticlesModelList) {
        // Must not be null, because onCreateView calls equalsIgnoreCase on it.
        mArticleId = id;
        mIdList = idList;
        mPosition = position;
        mSavedArticlesModelList = savedArticlesModelList;
        SavedArticleDetailsFragment savedArticleDetailsFragment = new SavedArticleDetailsFragment();
        Bundle args = new Bundle();
        fragment_new = fragment;
        args.putString(ARG_PARAM1, id);
        savedArticleDetailsFragment.setArguments(args);
        return savedArticleDetailsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while restyling the toolbar is only logged, so the screen still opens.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // The arrow goes through onBackPressed, so it takes the same route as the system
                // back key and the listeners set in onCreateView.
                mToolbar.setNavigationOnClickListener(v -> {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                        // Cleared after going back so the adapter's static playing flag does not
                        // stay set into the next screen.
                        SavedArticleDetailAdapter.isPlayingArticleDetail = false;
                    }
                });
                ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                // The font panel is closed only if it is showing, together with the hidden
                // text-size button.
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_article_page_recycler, container, false);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), fragment_new);
            shimmerRecyclerView = root.findViewById(R.id.shimmerRecyclerView);
            // Horizontal and not reversed, so saved articles scroll sideways in list order.
            lLayout = new CustomGridLayoutManager(getActivity(), CustomGridLayoutManager.HORIZONTAL, false);
            lLayout.setScrollEnabled(true);
            // A fixed size lets the list skip measuring itself again when the adapter's content
            // changes.
            shimmerRecyclerView.setHasFixedSize(true);
            shimmerRecyclerView.setLayoutManager(lLayout);
            // PagerSnapHelper settles each fling on a single item, centred in the list.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(shimmerRecyclerView);
            // The id decides the start page; the given position is kept when no id matches.
            int position = mPosition;
            // Ids are compared as text ignoring case, and the scan runs to the end so the last
            // match wins. With ids 3 and 5, a tapped "5" and mPosition 0, the pager opens at 1.
            for (int i = 0; i < mSavedArticlesModelList.size(); i++) {
                if (mArticleId.equalsIgnoreCase(String.valueOf(mSavedArticlesModelList.get(i).getId()))) {
                    position = i;
                }
            }
            // Unlike the related-article pager, this adapter gets the id list but not the layout
            // manager. A fresh HomeFragment is passed, not the back target.
            shimmerRecyclerView.setAdapter(new SavedArticleDetailAdapter(getActivity(), new HomeFragment(), mSavedArticlesModelList.get(position),
                    mIdList, position, mSavedArticlesModelList));
            // Jumps without animation. This must come after setAdapter so that the position
            // exists.
            lLayout.scrollToPosition(position);

            // Runs on every scroll-state change, whether dragging, settling or idle, so audio is
            // closed as soon as a swipe begins and again as it settles.
            shimmerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        if (getActivity() != null) {
                            // Stop any audio playing for the article being left
                            BasicApplication.getEventBus().post(new EventClose("close"));
                            SavedArticleDetailAdapter.isPlayingArticleDetail = false;
                            // Replacing the audio container's content with an empty Fragment
                            // clears it. commitNow applies the change before the callback returns.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_audio, new Fragment()).commitNow();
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
    public void onDestroy() {
        // Posted first so anything still playing is told to close as the screen goes away.
        BasicApplication.getEventBus().post(new EventClose("close"));
        super.onDestroy();
        // The adapter registered itself on the bus; it goes with this screen.
        if (shimmerRecyclerView.getAdapter() != null) {
            BasicApplication.getEventBus().unregister(shimmerRecyclerView.getAdapter());
        }
    }
}
