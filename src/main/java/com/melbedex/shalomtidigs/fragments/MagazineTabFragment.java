/*
 * Builds a two-page swipeable screen with the magazine list on page 0 and the promo videos on page
 * 1, and labels its tabs from string resources. onCreate sets up the hosting HomeActivity's
 * toolbar, footer, drawer and font controls. onCreateView inflates the layout, registers with the
 * application event bus, fills the ViewPager2 through the inner adapter, binds the tabs with
 * TabLayoutMediator and restyles their text. Any EventChangeTabPosition posted on the bus between
 * onCreateView and onDestroy jumps back to the first tab.
 */
package com.melbedex.shalomtidigs.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.squareup.otto.Subscribe;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.model.EventChangeTabPosition;
import com.melbedex.shalomtidigs.utils.BasicApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MagazineTabFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the keyword argument.
     */
    private static final String ARG_PARAM1 = "keyWord";
    private TabLayout tabLayout;
    /**
     * Static, so it holds the keyword from the most recent newInstance call and every instance
     * shares it; the same value also goes into each fragment's arguments bundle.
     */
    private static String mKeyWord;

    /**
     * The keyword is written to both the static field and the arguments, and the system restores
     * the arguments when it recreates the fragment.
     */
    public static MagazineTabFragment newInstance(String keyWord){
        mKeyWord = keyWord;
        MagazineTabFragment fragment = new MagazineTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1,keyWord);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every host access casts to HomeActivity; any exception here is printed and swallowed, so
        // fragment creation continues without the host setup.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(true);
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                LinearLayout mContainer_footer = ((HomeActivity) getActivity()).mContainer_footer;
                mToolbar.setVisibility(View.VISIBLE);
                mContainer_footer.setVisibility(View.VISIBLE);
                mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                mToolbar.setNavigationContentDescription(getString(R.string.menu));
                // The menu button toggles the start-side drawer, opening it when closed and
                // closing it otherwise. getActivity is checked again because a click can arrive
                // after the fragment detaches.
                mToolbar.setNavigationOnClickListener(view -> {
                    if (getActivity() != null) {
                        if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                            ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                        } else {
                            ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(GravityCompat.START);
                        }
                    }
                });

                ((HomeActivity) requireActivity()).textSize.setVisibility(View.GONE);
                // The text-size control is hidden on this screen, and the font panel is closed if
                // it was left open.
                FrameLayout fragment_font = ((HomeActivity) requireActivity()).fragment_font;
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_magazine_tab_page, container, false);
        // Pairs with the unregister in onDestroy; events posted in between reach onTestEvent.
        BasicApplication.getEventBus().register(this);
        ViewPager2 viewPager = v.findViewById(R.id.viewpager);
        // The adapter must be set before the mediator attaches, because TabLayoutMediator.attach
        // requires the ViewPager2 to already have an adapter.
        setupViewPager(viewPager);
        tabLayout = v.findViewById(R.id.tabsMagazine);
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    // Titles are chosen by position and match the order of the pages added in
                    // setupViewPager; any position other than 0 or 1 gets no label.
                    if (position == 0) tab.setText(getString(R.string.magazines));
                    else if (position == 1) tab.setText(getString(R.string.promo_videos));
                }
        ).attach();
        // Runs after attach so the tab views that the mediator created exist and can be restyled.
        changeTabsFont();
        // Keeps up to two pages on each side of the current page alive, so with two pages both
        // stay created while swiping.
        viewPager.setOffscreenPageLimit(2);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasicApplication.getEventBus().unregister(this);
    }

    /**
     * Walks the TabLayout's first child, the strip that holds the tab views, then each tab's
     * children, and gives every TextView the regular asset font. It casts that child and each tab
     * view to ViewGroup, so it depends on TabLayout's internal view structure.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                // The font is loaded from assets again for each text view found.
                if (tabViewChild instanceof TextView && getActivity() != null) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
                }
            }
        }


    }

    /**
     * When the fragment is not attached, no adapter is set and the pager stays empty.
     */
    private void setupViewPager(ViewPager2 viewPager) {
        if (getActivity() != null) {
            // Built on this fragment, so the pages are hosted as child fragments and follow its
            // lifecycle.
            ViewPagerAdapter adapter = new ViewPagerAdapter(this);
            adapter.addFragment(new MagazineBaseFragment(), getString(R.string.magazines));
            adapter.addFragment(new VideoFragment(), getString(R.string.promo_videos));
            viewPager.setAdapter(adapter);
        }
    }


    /**
     * Any EventChangeTabPosition selects tab 0, whatever the event holds. Before the view exists,
     * tabLayout is null and the event is ignored. requireNonNull throws if the layout has no tab
     * at index 0.
     */
    @Subscribe
    public void onTestEvent(EventChangeTabPosition data){
        if(tabLayout!=null) Objects.requireNonNull(tabLayout.getTabAt(0)).select();
    }

    /**
     * Holds pre-built fragment instances in insertion order, with each title kept at the same
     * index in a parallel list.
     */
    public class ViewPagerAdapter extends FragmentStateAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the instance added for this position rather than creating a new one; the
            // pager only asks for positions 0 to getItemCount() - 1.
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            // The page count equals the number of addFragment calls, which is 2 here.
            return mFragmentList.size();
        }

        /**
         * Call it before the adapter is attached to the pager, since it sends no change
         * notification.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

    }
}
