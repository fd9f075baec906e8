/*
 * Supplies the pages of the home screen's tab pager. FragmentStatePagerAdapter calls getItem
 * whenever a page has to be built, and positions 0 to 2 each get a new HomeArticlesList made from
 * the category name at the same index of catName. The page count is whatever number of tabs the
 * caller passed in.
 */
package com.melbedex.shalomtidigs.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melbedex.shalomtidigs.fragments.HomeArticlesList;
import com.melbedex.shalomtidigs.model.HomeTabCategoryModel;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed by page position, so it needs an entry for every position that getItem builds.
     */
    private List<HomeTabCategoryModel> catName;

    /**
     * Reported as the page count; only positions 0, 1 and 2 produce a fragment, and any other
     * position returns null.
     */
    private int mNumOfTabs;
    /**
     * Each of these fields holds the fragment most recently built for its tab, since a page that
     * is rebuilt replaces the earlier instance.
     */
    private HomeArticlesList currentHomeArticlesList1;
    private HomeArticlesList currentHomeArticlesList2;
    private HomeArticlesList currentHomeArticlesList3;

    public HomePagerAdapter(FragmentManager fm, int NumOfTabs,List<HomeTabCategoryModel> catName) {
        super(fm);
        this.catName=catName;
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // catName.get throws if the list has no entry at this position.
                HomeArticlesList homeTab1 = HomeArticlesList.newInstance(catName.get(position).getCatName());
                currentHomeArticlesList1 = homeTab1;
                return homeTab1;
            case 1:
                HomeArticlesList homeTab2 = HomeArticlesList.newInstance(catName.get(position).getCatName());
                currentHomeArticlesList2 = homeTab2;
                return homeTab2;
            case 2:
                HomeArticlesList homeTab3 = HomeArticlesList.newInstance(catName.get(position).getCatName());
                currentHomeArticlesList3 = homeTab3;
                return homeTab3;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
