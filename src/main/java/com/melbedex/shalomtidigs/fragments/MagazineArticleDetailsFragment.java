/*
 * Shows the articles of one magazine as a horizontal pager inside HomeActivity, starting at the
 * article whose id matches the one passed in. newInstance keeps the previous fragment, the cover
 * image and the article list in static fields, and the name and id in the arguments. onCreate
 * reads the arguments and sets up the host toolbar, then onCreateView builds the views and the
 * adapter. Scrolling posts a close event on the application's event bus, clears the adapter's
 * playing flag and empties the audio container; destroying the screen posts the same event.
 */
package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.AdapterMagazineArticle;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.model.EventClose;
import com.melbedex.shalomtidigs.model.MagazineArticleModel;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.utils.BasicApplication;

import java.util.List;

public class MagazineArticleDetailsFragment extends Fragment {
    private static final String ARG_PARAM1 = "mMagazineName";
    private static final String ARG_PARAM2 = "mTermId";

    private String mMagazineName;
    private int mTermId;
    private View mRootView;
    private LinearLayoutManager lLayout;
    /**
     * Static like mPrevFragment and mImage: set by the latest newInstance call, shared by every
     * instance and not stored in the arguments.
     */
    private static List<MagazineArticleModel> mMagazineArticleModelOffline;
    private ShimmerRecyclerView shimmerRecyclerView;
    private AdapterMagazineArticle adapterMagazineArticle;
    private static Fragment mPrevFragment;
    private int pastVisibleItems;
    private static String mImage;

    public MagazineArticleDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The id is unboxed when put into the arguments, so a null id throws here.
     */
    public static MagazineArticleDetailsFragment newInstance(Fragment fragment, Integer id, String magazineName, String image, int pos, List<MagazineArticleModel> magazineArticleModelOffline) {
        mPrevFragment = fragment;
        mImage = image;
        mMagazineArticleModelOffline = magazineArticleModelOffline;
        MagazineArticleDetailsFragment fragmentMagazine = new MagazineArticleDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, magazineName);
        args.putInt(ARG_PARAM2, id);
        fragmentMagazine.setArguments(args);
        return fragmentMagazine;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if(getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(getActivity() != null) {
                            getActivity().onBackPressed();
                            // Goes back first, then clears the playing flag. The adapter is
                            // assigned only in onCreateView, and only when an article list was
                            // given.
                            adapterMagazineArticle.isPlayingArticleDetail = false;
                        }
                    }
                });
                ((HomeActivity)getActivity()).textSize.setVisibility(View.GONE);
                final FrameLayout fragment_font = ((HomeActivity)getActivity()).fragment_font;
                if(fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read after the toolbar setup and outside its try, so a failure there does not skip the
        // name and id.
        if (getArguments() != null) {
            mMagazineName = getArguments().getString(ARG_PARAM1);
            mTermId = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_magazine_article_page, container, false);
        if(getActivity() != null) {
            // Sets the regular font on every text view before initUI gives the title its semibold
            // font; in the reverse order the title would end up regular.
            overrideFonts(getActivity(), mRootView);
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, mPrevFragment);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(new AnimatedBackPressedListener(getActivity()), mPrevFragment);
        }
        initUI();
        int pos = 0;
        // Keeps the last index whose id equals the term id. With ids 5, 9, 5 and term id 5, the
        // pager starts at index 2; with no match or no list, it starts at 0.
        for (int i = 0; mMagazineArticleModelOffline != null && i < mMagazineArticleModelOffline.size(); i++) {
            if(mTermId == mMagazineArticleModelOffline.get(i).getId()) {
                pos = i;
            }
        }
        // Without a list no adapter is set, and the shimmer placeholder from initUI stays in
        // place.
        if(mMagazineArticleModelOffline != null) {
            if(getActivity() != null) {
                adapterMagazineArticle = new AdapterMagazineArticle(getActivity(), mMagazineName, mImage, mTermId, mMagazineArticleModelOffline);
                shimmerRecyclerView.setAdapter(adapterMagazineArticle);
                shimmerRecyclerView.scrollToPosition(pos);
            }
        }
        return mRootView;
    }

    private void overrideFonts(final Context context, final View v) {
        try {
            // Walks the view tree depth first, so Buttons and other TextView subclasses get the
            // font too, with a new Typeface loaded from assets for each. An exception in one
            // child's call is caught there, so its siblings are still handled.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            }
            else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf"));
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    private void initUI() {
        if(getActivity() != null) {

            ImageView topImage = (ImageView) mRootView.findViewById(R.id.magazineImage);
            topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            // Raises the image above its siblings in drawing order.
            topImage.bringToFront();
            // Picasso loads only a non-empty address; otherwise the image keeps what the layout
            // gives it.
            if(mImage != null && !mImage.equals("")) {
                Picasso.get().load(mImage).into(topImage);
            }

            TextView txtNoData = (TextView) mRootView.findViewById(R.id.txtArticleNoData);
            txtNoData.setVisibility(View.GONE);

            TextView txtTitle = (TextView) mRootView.findViewById(R.id.magazine_heading);
            shimmerRecyclerView = (ShimmerRecyclerView) mRootView.findViewById(R.id.gridView);
            // Placeholder rows show until onCreateView sets the real adapter.
            shimmerRecyclerView.showShimmerAdapter();

            Typeface typefaceTitle = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-SemiBold.ttf");
            txtTitle.setTypeface(typefaceTitle);

            // With a label L and magazine name N, the heading reads L- N.
            txtTitle.setText(getString(R.string.magazine) + "- " + mMagazineName);

            lLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            shimmerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            shimmerRecyclerView.setHasFixedSize(true);
            shimmerRecyclerView.setLayoutManager(lLayout);

            // A horizontal list with a PagerSnapHelper settles on one article per swipe.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(shimmerRecyclerView);

            // Item measurements are not cached, so items are measured again on each layout pass.
            shimmerRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);

            // Scroll listener on recycler view: closes any playing article audio
            shimmerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    lLayout.findFirstVisibleItemPosition();

                    try {
                        if (getActivity() != null) {
                            BasicApplication.getEventBus().post(new EventClose("close"));
                            adapterMagazineArticle.isPlayingArticleDetail = false;
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // Putting an empty Fragment into the audio container replaces whatever
                            // was shown there. commitNow applies it before returning, and the
                            // exception it throws once state is saved is caught and printed.
                            fragmentTransaction.replace(R.id.fragment_audio, new Fragment());
                            fragmentTransaction.commitNow();
                        }
                    }
                    catch (Exception e) { e.printStackTrace(); }
                }
            });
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
        // Posted before super and before the adapter is unregistered, so the adapter is still on
        // the bus when the event is sent.
        BasicApplication.getEventBus().post(new EventClose("close"));
        super.onDestroy();
        // The adapter registered itself on the bus; it goes with this screen.
        if (adapterMagazineArticle != null) {
            BasicApplication.getEventBus().unregister(adapterMagazineArticle);
        }
    }
}
