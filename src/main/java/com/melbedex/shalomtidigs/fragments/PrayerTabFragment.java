package com.melbedex.shalomtidigs.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;

/**
 * Prayer screen with two tabs: the prayer categories and the signed-in user's favourite prayers.
 * Each page sets up the toolbar itself.
 */
public class PrayerTabFragment extends Fragment {

    static Fragment fragment_new;
    private TabLayout tabLayout;

    public PrayerTabFragment() {
    }

    public static PrayerTabFragment newInstance(Fragment fragment_item, String param1) {
        PrayerTabFragment fragment = new PrayerTabFragment();
        Bundle args = new Bundle();
        fragment_new = fragment_item;
        args.putString("d", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_magazine_tab_page, container, false);
        if (getActivity() != null) {
            // A main tab: back goes to the exit rule, as on the other footer tabs.
            ((HomeActivity) getActivity()).setBaseBackPressedListener(null, fragment_new);
            ((HomeActivity) getActivity()).setAnimatedBackPressedListener(null, fragment_new);
        }
        ViewPager2 viewPager = v.findViewById(R.id.viewpager);
        // The pages live in this fragment's child fragment manager, where onActivityResult finds
        // them.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? PrayerCategoryFragment.newInstance("") : FavouritePrayerFragment.newInstance("");
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        tabLayout = v.findViewById(R.id.tabsMagazine);
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(position == 0 ? R.string.categories : R.string.favourites)
        ).attach();
        changeTabsFont();
        viewPager.setOffscreenPageLimit(2);
        return v;
    }

    /**
     * Results for request code 221 come from the prayer details that a page opened. They reach
     * HomeActivity, which hands them here, and each page decides what to reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 221) {
            for (Fragment page : getChildFragmentManager().getFragments()) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        for (int j = 0; j < vg.getChildCount(); j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            for (int i = 0; i < vgTab.getChildCount(); i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView && getActivity() != null) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Poppins-Regular.ttf"));
                }
            }
        }
    }
}
