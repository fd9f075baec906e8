/*
 * Process-wide store of fetched lists and paging counters, kept entirely in static fields so any
 * caller in the process reads the same data. Each getter returns the live list object, so adding
 * to or clearing the returned list changes what every other caller sees. Each setter replaces the
 * reference without copying, so a list obtained before that call keeps pointing at the old
 * contents. Nothing in this class clears or resets a value; each persists until overwritten or
 * until the process ends.
 */
package com.melbedex.shalomtidigs.model;

import java.util.ArrayList;
import java.util.List;

public class ListModel {

    /**
     * Every list starts as an empty ArrayList rather than null, so a get before any set returns an
     * empty list; passing null to a setter removes that guarantee.
     */
    private static List<ArticleModel> mArticleModelFeature = new ArrayList<>();
    private static List<ArticleModel> mArticleModelLatest = new ArrayList<>();
    private static List<ArticleModel> mArticleModelTrending = new ArrayList<>();
    private static List<ArticleModel> mArticleModelRecommended = new ArrayList<>();
    private static List<CategoryArticleModel> mNavListArticleModelList = new ArrayList<>();
    /**
     * The magazine list and the video list share MagazineListBaseModel as element type but are
     * separate objects, so items added to one never appear in the other.
     */
    private static List<MagazineListBaseModel> mMagazineListBaseModelList = new ArrayList<MagazineListBaseModel>();
    private static List<MagazineListBaseModel> mMagazineListVideoModelList = new ArrayList<MagazineListBaseModel>();
    private static List<MagazineArticleModel> mMagazineArticleModelList = new ArrayList<MagazineArticleModel>();
    private static List<SavedArticlesModel> mSavedArticlesModelList = new ArrayList<>();
    private static List<AdUrlModel> urlModels = new ArrayList<>();
    /**
     * The last search's results, distinct from mSavedArticlesModelList.
     */
    private static List<CategoryArticleModel> mSearchSavedModelList = new ArrayList<>();
    private static List<MediaScanListModel> mMediaScanListModelList = new ArrayList<>();
    private static List<EditorialListModel> mEditorialListModelList = new ArrayList<>();
    private static List<EventListModel> mEventListModelList = new ArrayList<>();
    private static List<PrayerCategoryModel> mPrayerCategoryModels = new ArrayList<>();
    /**
     * Starts null, unlike the lists, so getSavedString returns null until setSavedString is first
     * called.
     */
    private static String savedString;
    /**
     * Page counters start at 1. After setPageLatest(3), getPageLatest returns 3 until another set,
     * since nothing here increments or resets them.
     */
    private static int pageLatest = 1;
    /**
     * Independent of pageLatest and pageRecommended; moving one counter leaves the other two
     * unchanged.
     */
    private static int pagetrending = 1;
    private static int pageRecommended = 1;

    public static List<PrayerCategoryModel> getmPrayerCategoryModels() {
        return mPrayerCategoryModels;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through
     * getmPrayerCategoryModels.
     */
    public static void setmPrayerCategoryModels(List<PrayerCategoryModel> mPrayerCategoryModels) {
        ListModel.mPrayerCategoryModels = mPrayerCategoryModels;
    }

    public static List<MediaScanListModel> getmMediaScanListModelList() {
        return mMediaScanListModelList;
    }

    public static void setmMediaScanListModelList(List<MediaScanListModel> mMediaScanListModelList) {
        ListModel.mMediaScanListModelList = mMediaScanListModelList;
    }

    public static List<EditorialListModel> getmEditorialListModelList() {
        return mEditorialListModelList;
    }

    public static void setmEditorialListModelList(List<EditorialListModel> mEditorialListModelList) {
        ListModel.mEditorialListModelList = mEditorialListModelList;
    }

    public static List<EventListModel> getmEventListModelList() {
        return mEventListModelList;
    }

    public static void setmEventListModelList(List<EventListModel> mEventListModelList) {
        ListModel.mEventListModelList = mEventListModelList;
    }


    /**
     * Same element type as getNavListArticleModelList but a separate reference, so replacing one
     * leaves the other untouched.
     */
    public static List<CategoryArticleModel> getSearchSavedModelList() {
        return mSearchSavedModelList;
    }

    public static void setSearchSavedModelList(List<CategoryArticleModel> mSearchSavedModelList) {
        ListModel.mSearchSavedModelList = mSearchSavedModelList;
    }

    public static List<MagazineListBaseModel> getmMagazineListVideoModelList() {
        return mMagazineListVideoModelList;
    }

    public static void setmMagazineListVideoModelList(List<MagazineListBaseModel> mMagazineListVideoModelList) {
        ListModel.mMagazineListVideoModelList = mMagazineListVideoModelList;
    }

    public static List<AdUrlModel> getUrlModels() {
        return urlModels;
    }

    public static void setUrlModels(List<AdUrlModel> urlModels) {
        ListModel.urlModels = urlModels;
    }

    public static List<MagazineListBaseModel> getMagazineListBaseModelList() {
        return mMagazineListBaseModelList;
    }

    public static void setMagazineListBaseModelList(List<MagazineListBaseModel> mMagazineListBaseModelList) {
        ListModel.mMagazineListBaseModelList = mMagazineListBaseModelList;
    }

    public static List<CategoryArticleModel> getNavListArticleModelList() {
        return mNavListArticleModelList;
    }

    public static void setNavListArticleModelList(List<CategoryArticleModel> mNavListArticleModelList) {
        ListModel.mNavListArticleModelList = mNavListArticleModelList;
    }

    /**
     * Example: if this returns list L and a caller adds two articles to L, the next call from
     * anywhere sees two more items. Only setArticleModelFeature swaps in another object.
     */
    public static List<ArticleModel> getArticleModelFeature() {
        return mArticleModelFeature;
    }

    /**
     * A list set here does not affect Latest, Trending or Recommended, even though all four hold
     * ArticleModel.
     */
    public static void setArticleModelFeature(List<ArticleModel> mArticleModelFeature) {
        ListModel.mArticleModelFeature = mArticleModelFeature;
    }

    public static List<ArticleModel> getArticleModelLatest() {
        return mArticleModelLatest;
    }

    public static void setArticleModelLatest(List<ArticleModel> mArticleModelLatest) {
        ListModel.mArticleModelLatest = mArticleModelLatest;
    }

    public static List<ArticleModel> getArticleModelTrending() {
        return mArticleModelTrending;
    }

    public static void setArticleModelTrending(List<ArticleModel> mArticleModelTrending) {
        ListModel.mArticleModelTrending = mArticleModelTrending;
    }

    public static List<ArticleModel> getArticleModelRecommended() {
        return mArticleModelRecommended;
    }

    public static void setArticleModelRecommended(List<ArticleModel> mArticleModelRecommended) {
        ListModel.mArticleModelRecommended = mArticleModelRecommended;
    }

    public static List<MagazineArticleModel> getMagazineArticleModelList() {
        return mMagazineArticleModelList;
    }

    public static void setMagazineArticleModelList(List<MagazineArticleModel> mMagazineArticleModelList) {
        ListModel.mMagazineArticleModelList = mMagazineArticleModelList;
    }

    /**
     * Calling clear() on the returned list empties the saved articles for every caller, while the
     * search results list stays as it was.
     */
    public static List<SavedArticlesModel> getSavedArticlesModelList() {
        return mSavedArticlesModelList;
    }

    public static void setSavedArticlesModelList(List<SavedArticlesModel> mSavedArticlesModelList) {
        ListModel.mSavedArticlesModelList = mSavedArticlesModelList;
    }

    public static int getPageLatest() {
        return pageLatest;
    }

    /**
     * Accepts any int, including 0 or a negative value; no range check is made.
     */
    public static void setPageLatest(int pageLatest) {
        ListModel.pageLatest = pageLatest;
    }

    public static int getPagetrending() {
        return pagetrending;
    }

    public static void setPagetrending(int pagetrending) {
        ListModel.pagetrending = pagetrending;
    }

    public static int getPageRecommended() {
        return pageRecommended;
    }

    public static void setPageRecommended(int pageRecommended) {
        ListModel.pageRecommended = pageRecommended;
    }

    public static String getSavedString() {
        return savedString;
    }

    /**
     * Overwrites the single stored value: there is one savedString for the whole process, not one
     * per caller.
     */
    public static void setSavedString(String savedString) {
        ListModel.savedString = savedString;
    }
}
