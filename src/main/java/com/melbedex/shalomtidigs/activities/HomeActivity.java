/*
 * Hosts the app's main screen: a toolbar with a navigation drawer, a five-tab footer, and three
 * stacked content frames (container, container_magazine, container_related_articles), and the
 * page-switching methods choose which of these frames is visible. Tab taps, drawer selections and
 * calls from fragments go through start_ methods. Most of these skip the swap when the requested
 * fragment class is already in container; otherwise they call changePage and recolour the footer.
 * Fragments register a back listener and a fragment to return to, and onBackPressed shows that
 * fragment again and re-highlights its tab; with no listener registered, two presses within 2000
 * ms close the app. A connectivity receiver shows an indefinite snackbar while the device is
 * offline, and doTaskAfterPermission, reached through the storage permission flow, loads the first
 * home and magazine pages.
 */
package com.melbedex.shalomtidigs.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.StyleableToast;
import com.melbedex.shalomtidigs.fragments.AboutUsFragment;
import com.melbedex.shalomtidigs.fragments.AccountFragment;
import com.melbedex.shalomtidigs.fragments.ChangeFontSizeFragment;
import com.melbedex.shalomtidigs.fragments.ChangepasswordFragment;
import com.melbedex.shalomtidigs.fragments.EditorialFragment;
import com.melbedex.shalomtidigs.fragments.EventsFragment;
import com.melbedex.shalomtidigs.fragments.FeedbackFragment;
import com.melbedex.shalomtidigs.fragments.FragmentDrawer;
import com.melbedex.shalomtidigs.fragments.FragmentWebView;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.fragments.LiveFragment;
import com.melbedex.shalomtidigs.fragments.MagazineTabFragment;
import com.melbedex.shalomtidigs.fragments.MediaScanFragment;
import com.melbedex.shalomtidigs.fragments.NotificationFragment;
import com.melbedex.shalomtidigs.fragments.PrayerListingFragment;
import com.melbedex.shalomtidigs.fragments.PrayerTabFragment;
import com.melbedex.shalomtidigs.fragments.SavedArticlesListFragment;
import com.melbedex.shalomtidigs.fragments.SearchFragment;
import com.melbedex.shalomtidigs.fragments.SelectedCategoryFragment;
import com.melbedex.shalomtidigs.fragments.SettingsFragment;
import com.melbedex.shalomtidigs.fragments.SubscriptionFragment;
import com.melbedex.shalomtidigs.interfaces.OnAnimatedBackPressedListener;
import com.melbedex.shalomtidigs.interfaces.OnBackPressedListener;
import com.melbedex.shalomtidigs.interfaces.OnFragmentInteractionListener;
import com.melbedex.shalomtidigs.interfaces.RuntimePermissionInterface;
import com.melbedex.shalomtidigs.model.EventBusSearchVisible;
import com.melbedex.shalomtidigs.model.EventChangeTabPosition;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.LanguageAsnyc;
import com.melbedex.shalomtidigs.utils.LocaleHelper;
import com.melbedex.shalomtidigs.utils.RunTimePermission;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Besides the usual activity role, it serves as the drawer's selection and close callback, as the
 * OnFragmentInteractionListener that fragments use to swap pages (changePage and the changNextPage
 * variants), as the callback RunTimePermission reports to, and as the receiver of memory-trim
 * notifications.
 */
public class HomeActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener, FragmentDrawer.OnNavigationDrawerCloseClick, OnFragmentInteractionListener, RuntimePermissionInterface, ComponentCallbacks2 {

    public Toolbar mToolbar;
    /**
     * Set by the first back press when no back listener is registered and cleared again by a
     * delayed runnable 2000 ms later; a second press while it is still true finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    public FragmentDrawer drawerFragment;
    /**
     * Three stacked frames: changePage and changNextPage show container, changNextPageRelated
     * shows container_related_articles, and start_magazine shows container_magazine, hiding the
     * other two in each case.
     */
    public FrameLayout container, container_magazine,container_related_articles;
    public DrawerLayout mDrawerLayout;
    public Snackbar snackbar;
    /**
     * fragment_font is the overlay for the font-size panel; textSize fades it in and out, and
     * onBackPressed hides it without animation.
     */
    public FrameLayout fragment_font,fragment_audio,fragment_audio_without_footeer;
    /**
     * Every start_ method hides this search icon before switching pages.
     */
    public ImageView search_bar;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * mContainer_footer holds the five tabs; search, web view, feedback and change-password pages
     * hide it, and both tab-colour methods and onBackPressed show it again.
     */
    public LinearLayout mContainer_toolbar,mContainer_footer;
    public RelativeLayout fragment_fontLayout;
    public TextView textSize;
    /**
     * onBackPressed consults this listener only while baseBackPressedListener is null, so the base
     * listener wins when both are set.
     */
    private OnAnimatedBackPressedListener onAnimatedBackPressedListener;


    /**
     * The activity is passed both as the context and as the RuntimePermissionInterface callback,
     * so a granted request can reach doTaskAfterPermission.
     */
    private RunTimePermission permission = new RunTimePermission(this, this);
    private OnBackPressedListener baseBackPressedListener;
    /**
     * Shared by both back-listener setters, so whichever setter ran last decides which page a back
     * press returns to.
     */
    private Fragment fragment_prev;

    /**
     * Tab numbering follows the click handlers: tab1 is magazine, tab2 home, tab3 video, tab4
     * prayer and tab5 account.
     */
    public TextView mTab1Text, mTab2Text, mTab3Text, mTab4Text, mTab5Text;
    private ImageView  mTab1, mTab2, mTab3, mTab4, mTab5;
    /**
     * Every start_ method hides this buy row when it switches pages.
     */
    public LinearLayout linearBuy;

    /**
     * Neither setter clears the other listener; onBackPressed checks the listener only for null
     * and then replaces container with fragment_prev itself.
     */
    public void setBaseBackPressedListener(OnBackPressedListener onBackPressedListener,Fragment fragment_prev) {
        this.baseBackPressedListener = onBackPressedListener;
        this.fragment_prev = fragment_prev;
    }

    /**
     * Registering here makes a back press slide fragment_prev in from the left, unless a base
     * listener is also set.
     */
    public void setAnimatedBackPressedListener(OnAnimatedBackPressedListener listener, Fragment fragment_prev) {
        this.onAnimatedBackPressedListener = listener;
        this.fragment_prev = fragment_prev;
    }


    /**
     * Back has three outcomes: with a base listener, fragment_prev is shown without animation;
     * with only an animated listener, it slides back in; with neither, the double-press exit
     * applies.
     */
    @Override
    public void onBackPressed() {

        if (baseBackPressedListener != null) {

            // The footer comes back first because several pages hide it, and the page being
            // returned to expects the tabs.
            mContainer_footer.setVisibility(View.VISIBLE);
            if(fragment_font.getVisibility() == View.VISIBLE) {
                // Alpha is reset to 0 as well as hiding the overlay, so the next textSize tap
                // fades in from transparent instead of appearing at full opacity.
                fragment_font.setAlpha(0f);
                fragment_font.setVisibility(View.GONE);
            }

            // Tabs are matched by fully qualified class-name strings, so renaming or moving a
            // fragment class silently drops its highlight. The first pair passed to
            // changeSelectedTabColor is the one highlighted; for HomeFragment that is mTab2, the
            // home tab, and ArticleFragment also maps to home.
            if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.HomeFragment")){
                changeSelectedTabColor(mTab2,mTab2Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab1, mTab1Text,mTab3,mTab3Text,"HomeFragment");
            }
            if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.ArticleFragment")){
                changeSelectedTabColor(mTab2,mTab2Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab1, mTab1Text,mTab3,mTab3Text,"ArticleFragment");
            }
            // All three magazine fragment classes highlight mTab1, so returning from an article
            // list or article detail still marks the magazine tab.
            if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.MagazineTabFragment")){
                changeSelectedTabColor(mTab1,mTab1Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab3, mTab3Text,mTab2,mTab2Text,"MagazineTabFragment");
            }
            if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.MagazineArticleListFragment")){
                changeSelectedTabColor(mTab1,mTab1Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab3, mTab3Text,mTab2,mTab2Text,"MagazineArticleListFragment");
            }
            if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.MagazineArticleDetailsFragment")){
                changeSelectedTabColor(mTab1,mTab1Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab3, mTab3Text,mTab2,mTab2Text,"MagazineArticleDetailsFragment");
            }
            if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.VideoFragment")){
                changeSelectedTabColor(mTab3,mTab3Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab2, mTab2Text,mTab1,mTab1Text,"VideoFragment");
            }
            if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.SavedArticlesListFragment")){
                changeSelectedTabColor(mTab4,mTab4Text,mTab3,mTab3Text,mTab5,mTab5Text,mTab2, mTab2Text,mTab1,mTab1Text,"SavedArticlesListFragment");
            }
            if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.AccountFragment")){
                changeSelectedTabColor(mTab5,mTab5Text,mTab4,mTab4Text,mTab3,mTab3Text,mTab2, mTab2Text,mTab1,mTab1Text,"AccountFragment");
            }


            // isFrontPage true makes changePage do a plain replace with no animation; the isRight
            // value is then ignored.
            changePage(fragment_prev, true, true);
        } else {

            // This branch maps more classes than the base branch, including the two prayer
            // fragments, which highlight mTab4, but it does not include the article and magazine
            // sub-pages.
            if (onAnimatedBackPressedListener != null) {

                if(fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setAlpha(0f);
                    fragment_font.setVisibility(View.GONE);
                }


                mContainer_footer.setVisibility(View.VISIBLE);

                if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.HomeFragment")){
                    changeSelectedTabColor(mTab2,mTab2Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab1, mTab1Text,mTab3,mTab3Text,"HomeFragment");
                }
                if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.MagazineTabFragment")){
                    changeSelectedTabColor(mTab1,mTab1Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab3, mTab3Text,mTab2,mTab2Text,"MagazineTabFragment");
                }
                if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.VideoFragment")){
                    changeSelectedTabColor(mTab3,mTab3Text,mTab4,mTab4Text,mTab5,mTab5Text,mTab2, mTab2Text,mTab1,mTab1Text,"VideoFragment");
                }
                if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.SavedArticlesListFragment")){
                    changeSelectedTabColor(mTab4,mTab4Text,mTab3,mTab3Text,mTab5,mTab5Text,mTab2, mTab2Text,mTab1,mTab1Text,"SavedArticlesListFragment");
                }
                if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.AccountFragment")){
                    changeSelectedTabColor(mTab5,mTab5Text,mTab4,mTab4Text,mTab3,mTab3Text,mTab2, mTab2Text,mTab1,mTab1Text,"AccountFragment");
                }
                if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.PrayerListingFragment")){
                    changeSelectedTabColor(mTab4,mTab4Text,mTab5,mTab5Text,mTab3,mTab3Text,mTab2, mTab2Text,mTab1,mTab1Text,"PrayerListingFragment");
                }
                if(fragment_prev.getClass().getName().equals("com.melbedex.shalomtidigs.fragments.PrayerTabFragment")){
                    changeSelectedTabColor(mTab4,mTab4Text,mTab5,mTab5Text,mTab3,mTab3Text,mTab2, mTab2Text,mTab1,mTab1Text,"PrayerTabFragment");
                }


                // isFrontPage false with isRight false selects the enter_from_left and
                // exit_to_right animations, so the previous page slides back in from the left.
                changePage(fragment_prev, false, false);
            } else {
                // Reached only when no back listener is registered. For example, presses 1.5 s
                // apart exit, while presses 2.5 s apart show the hint toast a second time.
                if (doubleBackToExitPressedOnce) {
                    this.finish();
                    System.exit(0);
                    return;
                }
                doubleBackToExitPressedOnce = true;
                // The hint toast uses the Myriad font from assets and a white stroke over the
                // app's highlight colour.
                StyleableToast st = new StyleableToast.Builder(this).duration(Toast.LENGTH_SHORT)
                        .text(getString(R.string.label_click_back_again_to_exit)).textColor(Color.WHITE)
                        .strokeWidth(2).typeface(Typeface.createFromAsset(getAssets(), "fonts/Myriadproregular.ttf"))
                        .backgroundColor(Color.parseColor("#ca2027")).build();
                // Below JELLY_BEAN the plain platform toast with the same text is used instead of
                // the styled one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    st.show();
                } else {
                    Toast toast = Toast.makeText(this, getString(R.string.label_click_back_again_to_exit), Toast.LENGTH_SHORT);
                    toast.show();
                }
                // The no-argument Handler binds to the main looper because back presses arrive on
                // the UI thread, so the flag is reset on the same thread that reads it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }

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


    /**
     * The base context is wrapped before anything inflates, so resources resolve in the language
     * LocaleHelper has stored rather than in the device default.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public void changeLanguage(String languageCode){
    }

    /**
     * Two-part codes go through setLocaleWithoutCountry. The three-part overload below uses
     * setLocaleWithCountry with the country.
     */
    public void changeLanguageNew(String language, String languageName) {
        updateViews(language,languageName);
    }

    public void changeLanguageNew(String language, String country, String languageName) {
        updateViews(language,country,languageName);
    }


    /**
     * The locale is stored through LocaleHelper first, and only then is LanguageAsnyc started with
     * this activity; the context returned here is not kept.
     */
    private void updateViews(String languageCode,String languageName) {
        Context context = LocaleHelper.setLocaleWithoutCountry(this, languageCode,languageName);
        context.getResources();
        new LanguageAsnyc(this).execute();
    }

    /**
     * Identical to the two-argument form except that the country is forwarded as well, so regional
     * variants can be stored.
     */
    private void updateViews(String languageCode,String country,String languageName) {
        Context context = LocaleHelper.setLocaleWithCountry(this, languageCode,country,languageName);
        context.getResources();
        new LanguageAsnyc(this).execute();
    }

    static {
        // A static initialiser runs when the class loads, before any instance inflates views, so
        // AppCompat vector resources work for every layout this activity inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * onCreate wires the whole screen once: locale constants, toolbar and drawer, the font overlay
     * toggle, the offline snackbar, the connectivity receiver, the footer tabs, layout direction,
     * and finally the permission request that leads to the first pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Large devices follow the sensor and may rotate, while other devices are locked to
        // portrait.
        if (Utils.isLargeDevice(getBaseContext()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_home_page);
        // Registers on the shared event bus that the search icon and start_magazine post to.
        BasicApplication.getEventBus().register(this);

        // Normalises the stored language into the code kept in Constants.appLanguage: both zh-rCN
        // and zh-CN become zh-hans, both zh-rTW and zh-TW become zh-hant, and pt becomes pt-br;
        // any other value, for example fr, is copied unchanged.
        if (LocaleHelper.getLanguage(this).equals("zh-rCN")) {
            Constants.appLanguage = "zh-hans";
        } else if (LocaleHelper.getLanguage(this).equals("zh-CN")) {
            Constants.appLanguage = "zh-hans";
        } else if (LocaleHelper.getLanguage(this).equals("zh-rTW")) {
            Constants.appLanguage = "zh-hant";
        } else if (LocaleHelper.getLanguage(this).equals("zh-TW")) {
            Constants.appLanguage = "zh-hant";
        } else if (LocaleHelper.getLanguage(this).equals("pt-br")) {
            Constants.appLanguage = "pt-br";
        } else if (LocaleHelper.getLanguage(this).equals("pt")) {
            Constants.appLanguage = "pt-br";
        } else {
            Constants.appLanguage = LocaleHelper.getLanguage(this);
        }
        Constants.appLanguageName = LocaleHelper.getLanguageName(this);
        // Remove PDF file from sdcard
        try {
            // Any failure while deleting sample.pdf from the external storage root is caught and
            // printed, so startup continues either way.
            File file = new File(Environment.getExternalStorageDirectory(), "sample.pdf");
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Hides any action bar the theme supplies; the custom toolbar is installed as the action
        // bar further down.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }


        fragment_font=(FrameLayout)findViewById(R.id.fragment_font);
        fragment_audio=(FrameLayout)findViewById(R.id.fragment_audio);
        container_related_articles=(FrameLayout)findViewById(R.id.container_related_articles);
        container_magazine=(FrameLayout) findViewById(R.id.container_magazine);
        fragment_audio_without_footeer=(FrameLayout)findViewById(R.id.fragment_audio_without_footer);
        // Starting fully transparent lets the first textSize tap fade the overlay in from 0 to 1.
        fragment_font.setAlpha(0f);
        fragment_fontLayout=(RelativeLayout)findViewById(R.id.fragment_fontLayout);
        container = (FrameLayout) findViewById(R.id.container);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_home_main_custom);
        textSize = (TextView) findViewById(R.id.textSize);
        search_bar = (ImageView) findViewById(R.id.search_bar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed
        // mToolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer fragment comes from the layout. setUp ties it to mDrawerLayout and the
        // toolbar, and setDrawerListener routes item picks to onDrawerItemSelected.
        drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, mDrawerLayout, mToolbar);
        drawerFragment.setDrawerListener(this);

        // A transparent scrim leaves the content behind an open drawer undimmed.
        mDrawerLayout.setScrimColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        mToolbar.setNavigationContentDescription(getString(R.string.menu));
        //Change the Toggle Button
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                // This runs inside a posted runnable, so it executes after onCreate's current
                // pass, once the drawer setup above has already configured the toolbar, and the
                // custom menu icon replaces whatever navigation icon was set there.
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_action_menu_icon, null);
                mToolbar.setNavigationIcon(drawable);
            }
        });

        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When container shows anything other than PrayerListingFragment, including
                // nothing, the saved search text and results are cleared before the search page
                // opens; when the prayer listing is showing, an EventBusSearchVisible(true) event
                // is posted and no page is swapped.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                // An instance is created only to read its class name for the comparison.
                PrayerListingFragment prayerListingFragment = new PrayerListingFragment();
                if (fragment == null || !fragment.getClass().getName().equals(prayerListingFragment.getClass().getName())) {
                    ListModel.setSavedString("");
                    ListModel.setSearchSavedModelList(new ArrayList<>());
                    start_search();
                } else {
                    BasicApplication.getEventBus().post(new EventBusSearchVisible(true));
                }
            }
        });

        textSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

// Tapping textSize toggles the font overlay: a visible overlay fades out over 500 ms and becomes
// GONE once the fade ends; a hidden one is shown and filled with a fresh ChangeFontSizeFragment.
if(fragment_font.getVisibility() == View.VISIBLE) {
    fragment_font.animate().alpha(0f)
            .setDuration(500)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    fragment_font.setVisibility(View.GONE);
                }
            });
}
else
{
    try {
        // The view must be VISIBLE before the alpha animation starts, because a GONE view does not
        // draw while it fades.
        fragment_font.setVisibility(View.VISIBLE);


        // The listener on a view's animator stays in place across animations, so this no-op
        // listener replaces the fade-out listener that sets GONE. Without it, the end of this
        // fade-in would hide the panel again.
        fragment_font.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });


        // bringToFront lifts the overlay above its siblings in the parent, so it is drawn over the
        // page content.
        fragment_font.bringToFront();
        final boolean showEditorialTabs = true;
        ChangeFontSizeFragment changeFontSizeFragment = ChangeFontSizeFragment.newInstance(showEditorialTabs);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitNow attaches the fragment synchronously, so the panel has content while the fade
        // runs. Exceptions from the transaction are printed and the overlay stays visible.
        fragmentTransaction.replace(R.id.fragment_font, changeFontSizeFragment);
        fragmentTransaction.commitNow();
    } catch (Exception e) {
        e.printStackTrace();
    }

}



            }
        });

        // Created once and reused: the LENGTH_LONG duration is overridden to indefinite, so the
        // snackbar stays until dismissSnackBar runs.
        snackbar = Snackbar.make(mDrawerLayout, getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
        snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
        View snackbarView = snackbar.getView();
        // The cast assumes the snackbar view carries FrameLayout layout parameters; any other type
        // would throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        // The bottom margin lifts the bar 54 dp above the bottom edge, converted to pixels for the
        // current density.
        params.setMargins(0, 0, 0, Utils.dpToPx(getApplicationContext(), 54));
        params.gravity = Gravity.BOTTOM;
        snackbarView.setLayoutParams(params);
        snackbar.getView().setBackgroundColor(Color.parseColor("#ca2027"));

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.ttf"));
        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout. Large and
        // xlarge screens get 15 sp text, and every other size, including undefined, gets 13 sp.
        int screenLayout = getApplicationContext().getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextSize(15);
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textView.setTextSize(15);
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            textView.setTextSize(13);
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            textView.setTextSize(13);
        } else {
            textView.setTextSize(13);
        }

        // The receiver field is initialised when the activity is constructed, so it exists at this
        // point; onDestroy unregisters it again.
        registerReceiver(mConnectivityChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));



        //Footer section

        mContainer_footer = (LinearLayout) findViewById(R.id.container_footer);
        // The toolbar container is looked up here, but the visibility changes in this class act on
        // the footer.
        mContainer_toolbar = (LinearLayout) findViewById(R.id.container_toolbar);

        linearBuy = (LinearLayout) findViewById(R.id.linearBuy);


        // Each tab has three click targets (row, icon and label) with identical handlers, so a tap
        // anywhere on a tab behaves the same.
        LinearLayout mTab5Layout = (LinearLayout) findViewById(R.id.tab5Layout);
        LinearLayout mTab4Layout = (LinearLayout) findViewById(R.id.tab4Layout);
        LinearLayout mTab3Layout = (LinearLayout) findViewById(R.id.tab3Layout);
        LinearLayout mTab2Layout = (LinearLayout) findViewById(R.id.tab2Layout);
        LinearLayout mTab1Layout = (LinearLayout) findViewById(R.id.tab1Layout);


        mTab5 = (ImageView) findViewById(R.id.tab5);
        mTab4 = (ImageView) findViewById(R.id.tab4);
        mTab3 = (ImageView) findViewById(R.id.tab3);
        mTab2 = (ImageView) findViewById(R.id.tab2);
        mTab1 = (ImageView) findViewById(R.id.tab1);


        mTab5Text = (TextView) findViewById(R.id.tab5Text);
        // Each label loads its own Typeface from the Poppins-Medium asset.
        mTab5Text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));

        mTab4Text = (TextView) findViewById(R.id.tab4Text);
        mTab4Text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));

        mTab3Text = (TextView) findViewById(R.id.tab3Text);
        mTab3Text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));

        mTab2Text = (TextView) findViewById(R.id.tab2Text);
        mTab2Text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));

        mTab1Text = (TextView) findViewById(R.id.tab1Text);
        mTab1Text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf"));


        // Each account-tab handler logs a SELECT_CONTENT event whose item id and content type are
        // both ACCOUNT_TAB_SELECTED, then opens the account page.
        mTab5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "ACCOUNT_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ACCOUNT_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


                start_account();
            }
        });
        mTab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "ACCOUNT_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ACCOUNT_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


                start_account();
            }
        });
        mTab5Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "ACCOUNT_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ACCOUNT_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


                start_account();
            }
        });


        // Magazine tab handlers log MAGAZINE_TAB_SELECTED and then call start_magazine.
        mTab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "MAGAZINE_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MAGAZINE_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_magazine();
            }
        });
        mTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "MAGAZINE_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MAGAZINE_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_magazine();
            }
        });
        mTab1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "MAGAZINE_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MAGAZINE_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_magazine();
            }
        });


                // Prayer tab handlers log PRAYER_TAB_SELECTED and then call start_prayer_request.
                mTab4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "PRAYER_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PRAYER_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_prayer_request();
            }
        });
        mTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "PRAYER_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PRAYER_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_prayer_request();
            }
        });
        mTab4Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "PRAYER_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "PRAYER_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_prayer_request();
            }
        });


        // Video tab handlers log VIDEO_TAB_SELECTED and then call start_video, which opens
        // LiveFragment.
        mTab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "VIDEO_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "VIDEO_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_video();
            }
        });
        mTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "VIDEO_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "VIDEO_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_video();
            }
        });
        mTab3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "VIDEO_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "VIDEO_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_video();
            }
        });


        // Home tab handlers log HOME_TAB_SELECTED and then call start_home.
        mTab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "HOME_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "HOME_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_home();
            }
        });
        mTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "HOME_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "HOME_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_home();
            }
        });
        mTab2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mFirebaseAnalytics = FirebaseAnalytics.getInstance(HomeActivity.this);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "HOME_TAB_SELECTED");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "HOME_TAB_SELECTED");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

                start_home();
            }
        });


        // Opens WebViewBookBuyActivity, passing a fixed store page under the url extra.
        linearBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, WebViewBookBuyActivity.class);
                intent.putExtra("url", "https://store.example/product/treasury-of-prayers/");
                startActivity(intent);
            }
        });

        // Mirror the drawer layout for right-to-left locales
        Locale locale = Locale.getDefault();
        // TextUtils returns the writing direction of the locale's script, for example RTL for
        // Arabic and LTR for English.
        int directionFlag = TextUtils.getLayoutDirectionFromLocale(locale);
        if (directionFlag == View.LAYOUT_DIRECTION_RTL) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // The home and magazine pages are loaded by doTaskAfterPermission, so the content frames
        // stay empty until the permission flow reaches it.
        checkPermissions();

    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is requested, passed as a list because RunTimePermission takes a
     * list. The denial dialog calls this method again to ask once more.
     */
    private void checkPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.runtimePermissions(permissions);
    }

    /**
     * Only request code 221 is forwarded, and only to a PrayerTabFragment or PrayerListingFragment
     * currently in container; all other results go only to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 221) {
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrayerTabFragment) {
                PrayerTabFragment fragment = (PrayerTabFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrayerListingFragment) {
                PrayerListingFragment fragment = (PrayerListingFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Only Utils.MULTIPLE_PERMISSIONS is handled. A single DENIED entry blocks the page load. An
     * empty grantResults array, which the platform delivers when a request is interrupted, leaves
     * isAllGranted true, so the pages still load.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Utils.MULTIPLE_PERMISSIONS) {
            Boolean isAllGranted = true;

            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        isAllGranted = false;
                    }
                }
            }
            if (isAllGranted) {
                doTaskAfterPermission();
            } else {
                // The dialog explains why storage access is needed, and its positive button
                // requests the permission again through checkPermissions.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setMessage(getResources().getString(R.string.label_storage_permission));
                builder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkPermissions();


                            }
                        });
                builder.create().show();
                builder.setCancelable(false);
            }

        }

    }

    /**
     * The home page goes into container and the magazine tabs go into container_magazine, both
     * committed synchronously. Each load has its own try block, so a failure in the first still
     * lets the second run.
     */
    @Override
    public void doTaskAfterPermission() {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            HomeFragment homeFragment = HomeFragment.newInstance("HomeFragment", "");
            if (homeFragment != null) {
                fragmentManager.beginTransaction().replace(R.id.container, homeFragment).commitNow();
                // The home tab is highlighted only after the home fragment has been committed.
                changeSelectedTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab1, mTab1Text, mTab5, mTab5Text, "HomeFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The magazine fragment is loaded ahead of time with argument 0, so start_magazine can
            // later reveal container_magazine without rebuilding it.
            MagazineTabFragment magazineTabFragment = MagazineTabFragment.newInstance("0");
            if (magazineTabFragment != null) {
                fragmentManager.beginTransaction().replace(R.id.container_magazine, magazineTabFragment).commitNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Switches to the magazine view by revealing container_magazine. The switch happens only when
     * container already holds some fragment of another class; with an empty container only the
     * preamble runs, and the tabs are not recoloured.
     */
    private void start_magazine() {
        try {
            if(drawerFragment!=null) {
                if (drawerFragment.mDrawerToggle != null)
                    drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(true);
            }
            search_bar.setVisibility(View.GONE);
            linearBuy.setVisibility(View.GONE);
            // The event posted here and the preference reset below run on every magazine tap, even
            // when no switch follows.
            BasicApplication.getEventBus().post(new EventChangeTabPosition("changeTabPosition"));
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            MagazineTabFragment magazineTabFragment = MagazineTabFragment.newInstance("0");
            // The key stays spelled as written. Resetting it to 0 makes the magazine view open on
            // its first tab.
            SharedPrefsUtils.setIntegerPreference(getApplicationContext(),"magazineTabPostion",0);
            if (fragment != null && !fragment.getClass().getName().equals(magazineTabFragment.getClass().getName())) {

                // The frames are toggled immediately here, not after the 100 ms delay that
                // changePage uses.
                findViewById(R.id.container).setVisibility(View.GONE);
                findViewById(R.id.container_related_articles).setVisibility(View.GONE);
                findViewById(R.id.container_magazine).setVisibility(View.VISIBLE);

                // A new MagazineTabFragment is put into the now-hidden container, so the class
                // check above fails on the next tap and the switch is not repeated. commit is
                // asynchronous, unlike the commitNow used elsewhere.
                getSupportFragmentManager().beginTransaction().replace(R.id.container,magazineTabFragment).commit();
                changeSelectedTabColor(mTab1,mTab1Text,mTab4,mTab4Text,mTab3,mTab3Text,mTab2, mTab2Text,mTab5,mTab5Text,"MagazineTabFragment");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the account page without animation and highlights tab5, unless AccountFragment is
     * already in container.
     */
    private void start_account() {
        if(drawerFragment!=null) {
            if (drawerFragment.mDrawerToggle != null)
                drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        AccountFragment accountFragment = new AccountFragment();
        if (fragment == null || !fragment.getClass().getName().equals(accountFragment.getClass().getName())) {
            changePage(new AccountFragment(), true, true);
            changeSelectedTabColor(mTab5,mTab5Text,mTab4,mTab4Text,mTab3,mTab3Text,mTab2, mTab2Text,mTab1,mTab1Text,"AccountFragment");
        }
    }

    /**
     * Opens search with a fresh HomeFragment as its argument. The footer is hidden only after
     * changeTabColor, because changeTabColor makes the footer visible.
     */
    public void start_search() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        SearchFragment searchFragment = new SearchFragment();
        if (fragment == null || !fragment.getClass().getName().equals(searchFragment.getClass().getName())) {
            changePage(SearchFragment.newInstance(new HomeFragment(),""), true, true);
            changeTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab1, mTab1Text, mTab5, mTab5Text);
            mContainer_footer.setVisibility(View.GONE);
        }
    }


    /**
     * The fragment currently in container is passed to LiveFragment.newInstance; it is null when
     * nothing is showing.
     */
    private void start_video() {
        if(drawerFragment!=null) {
            if (drawerFragment.mDrawerToggle != null)
                drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        LiveFragment liveFragment = new LiveFragment();
        if (fragment == null || !fragment.getClass().getName().equals(liveFragment.getClass().getName())) {
            changePage(LiveFragment.newInstance(fragment, ""), true, true);
            changeSelectedTabColor(mTab3, mTab3Text, mTab4, mTab4Text, mTab5, mTab5Text, mTab2, mTab2Text, mTab1, mTab1Text, "LiveFragment");
        }
    }

    /**
     * Unlike the other tab openers, this one leaves the drawer toggle indicator unchanged.
     */
    private void start_home() {

        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        HomeFragment homeFragment = new HomeFragment();
        if (fragment == null || !fragment.getClass().getName().equals(homeFragment.getClass().getName())) {
            changePage(HomeFragment.newInstance("HomeFragment", ""), true, true);
            changeSelectedTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab5, mTab5Text, mTab3, mTab3Text, mTab1, mTab1Text, "HomeFragment");
        }
    }

    /**
     * Same as start_subscription except that isFrontPage is false, so the page slides in from the
     * right instead of appearing without animation.
     */
    public void start_subscription_animation() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
        if (fragment == null || !fragment.getClass().getName().equals(subscriptionFragment.getClass().getName())) {
            changePage(SubscriptionFragment.newInstance(fragment, ""), false, true);
            changeSelectedTabColor(mTab5, mTab5Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab2, mTab2Text, mTab1, mTab1Text, "SubscriptionFragment");
        }
    }

    /**
     * Subscription pages highlight the account tab, tab5.
     */
    public void start_subscription() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
        if (fragment == null || !fragment.getClass().getName().equals(subscriptionFragment.getClass().getName())) {
            changePage(SubscriptionFragment.newInstance(fragment, ""), true, true);
            changeSelectedTabColor(mTab5, mTab5Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab2, mTab2Text, mTab1, mTab1Text, "SubscriptionFragment");
        }
    }

    /**
     * Notifications also highlight the account tab.
     */
    public void start_notification() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        NotificationFragment notificationFragment = new NotificationFragment();
        if (fragment == null || !fragment.getClass().getName().equals(notificationFragment.getClass().getName())) {
            changePage(NotificationFragment.newInstance(fragment, ""), true, true);
            changeSelectedTabColor(mTab5, mTab5Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab2, mTab2Text, mTab1, mTab1Text, "NotificationFragment");
        }
    }


    /**
     * Opens the about page with the current fragment as its argument and highlights the account
     * tab.
     */
    private void start_about_us() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        if (fragment == null || !fragment.getClass().getName().equals(aboutUsFragment.getClass().getName())) {
            changePage(AboutUsFragment.newInstance(fragment, ""), true, true);
            changeSelectedTabColor(mTab5, mTab5Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab2, mTab2Text, mTab1, mTab1Text, "AboutUsFragment");
        }
    }

    /**
     * The url is handed to FragmentWebView. The footer is hidden, and the tab colours are left
     * unchanged.
     */
    public void start_webView(String url) {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        FragmentWebView fragmentWebView = new FragmentWebView();
        if (fragment == null || !fragment.getClass().getName().equals(fragmentWebView.getClass().getName())) {
            changePage(FragmentWebView.newInstance(fragment, url), true, true);
            mContainer_footer.setVisibility(View.GONE);
        }
    }

    /**
     * Slides in from the right and highlights tab5, then hides the footer; this order matters
     * because changeSelectedTabColor makes the footer visible again.
     */
    public void start_feedback() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        if (fragment == null || !fragment.getClass().getName().equals(feedbackFragment.getClass().getName())) {
            changePage(FeedbackFragment.newInstance(fragment, ""), false, true);
            changeSelectedTabColor(mTab5, mTab5Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab2, mTab2Text, mTab1, mTab1Text, "FeedbackFragment");
            mContainer_footer.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the fragment handed to EventsFragment: if HomeFragment or PrayerTabFragment is
     * showing, a fresh instance of that class is passed instead of the live one; any other
     * fragment is passed as is. An empty container gives backText "", so null is passed.
     */
    public void start_events() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        EventsFragment eventsFragment = new EventsFragment();
        if (fragment == null || !fragment.getClass().getName().equals(eventsFragment.getClass().getName())) {
            String backText = fragment == null ? "" : fragment.getClass().getName();
            if (backText.equals("com.melbedex.shalomtidigs.fragments.HomeFragment")) {
                changePage(EventsFragment.newInstance(new HomeFragment(), ""), false, true);
            } else if (backText.equals("com.melbedex.shalomtidigs.fragments.PrayerTabFragment")) {
                changePage(EventsFragment.newInstance(new PrayerTabFragment(), ""), false, true);
            } else {
                changePage(EventsFragment.newInstance(fragment, ""), false, true);
            }
            // All tabs are greyed because events is not one of the five tabs.
            changeTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab1, mTab1Text, mTab5, mTab5Text);
        }
    }


    /**
     * Follows the same pattern as start_events, except that an empty container does nothing at
     * all.
     */
    public void start_media_scan() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        MediaScanFragment mediaScanFragment = new MediaScanFragment();
        if (fragment!=null && !fragment.getClass().getName().equals(mediaScanFragment.getClass().getName())) {
            String backText = fragment.getClass().getName();
            if (backText.equals("com.melbedex.shalomtidigs.fragments.HomeFragment")) {
                changePage(MediaScanFragment.newInstance(new HomeFragment(), ""), false, true);
            } else if (backText.equals("com.melbedex.shalomtidigs.fragments.PrayerTabFragment")) {
                changePage(MediaScanFragment.newInstance(new PrayerTabFragment(), ""), false, true);
            } else {
                changePage(MediaScanFragment.newInstance(fragment, ""), false, true);
            }
            changeTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab1, mTab1Text, mTab5, mTab5Text);
        }
    }


    /**
     * Editorial follows the same pattern: fresh Home or PrayerTab instances for those two classes,
     * otherwise the live fragment, which may be null.
     */
    public void start_editorial() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        EditorialFragment editorialFragment = new EditorialFragment();
        if (fragment == null || !fragment.getClass().getName().equals(editorialFragment.getClass().getName())) {
            String backText = fragment == null ? "" : fragment.getClass().getName();
            if (backText.equals("com.melbedex.shalomtidigs.fragments.HomeFragment")) {
                changePage(EditorialFragment.newInstance(new HomeFragment(), ""), false, true);
            } else if (backText.equals("com.melbedex.shalomtidigs.fragments.PrayerTabFragment")) {
                changePage(EditorialFragment.newInstance(new PrayerTabFragment(), ""), false, true);
            } else {
                changePage(EditorialFragment.newInstance(fragment, ""), false, true);
            }
            changeTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab1, mTab1Text, mTab5, mTab5Text);
        }
    }


    /**
     * Saved articles follow the same pattern and also grey every tab, even though onBackPressed
     * maps SavedArticlesListFragment to tab4.
     */
    public void start_saved_articles() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        SavedArticlesListFragment savedArticlesListFragment = new SavedArticlesListFragment();
        if (fragment == null || !fragment.getClass().getName().equals(savedArticlesListFragment.getClass().getName())) {
            String backText = fragment == null ? "" : fragment.getClass().getName();
            if (backText.equals("com.melbedex.shalomtidigs.fragments.HomeFragment")) {
                changePage(SavedArticlesListFragment.newInstance(new HomeFragment(), ""), false, true);
            } else if (backText.equals("com.melbedex.shalomtidigs.fragments.PrayerTabFragment")) {
                changePage(SavedArticlesListFragment.newInstance(new PrayerTabFragment(), ""), false, true);
            } else {
                changePage(SavedArticlesListFragment.newInstance(fragment, ""), false, true);
            }
            changeTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab1, mTab1Text, mTab5, mTab5Text);
        }
    }


    /**
     * Opens the prayer tabs without animation and highlights tab4, unless PrayerTabFragment is
     * already showing.
     */
    public void start_prayer_request() {
        if(drawerFragment!=null) {
            if (drawerFragment.mDrawerToggle != null)
                drawerFragment.mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        PrayerTabFragment prayerTabFragment = new PrayerTabFragment();
        if (fragment == null || !fragment.getClass().getName().equals(prayerTabFragment.getClass().getName())) {
            changePage(PrayerTabFragment.newInstance(fragment, ""), true, true);
            changeSelectedTabColor(mTab4, mTab4Text, mTab5, mTab5Text, mTab3, mTab3Text, mTab2, mTab2Text, mTab1, mTab1Text, "PrayerTabFragment");
        }
    }

    /**
     * From another page, the navigation article list is cleared and the category page opens with
     * the current fragment as its argument. From a category page, it reopens only when
     * categoryName differs from the stored CATEGORY_NAME preference: showing Faith and choosing
     * Faith again does nothing, while choosing Prayer reloads.
     */
    public void start_category_page(String categoryName, int label) {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        SelectedCategoryFragment selectedCategoryFragment = new SelectedCategoryFragment();
        if (fragment == null || !fragment.getClass().getName().equals(selectedCategoryFragment.getClass().getName())) {
            ListModel.setNavListArticleModelList(new ArrayList<>());
            changePage(SelectedCategoryFragment.newInstance(fragment, categoryName, label), true, true);

            changeTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab1, mTab1Text, mTab5, mTab5Text);
        }
        else{
            if(fragment.getClass().getName().equals(selectedCategoryFragment.getClass().getName()))
            {
                if(!categoryName.equals(SharedPrefsUtils.getStringPreference(getApplicationContext(),"CATEGORY_NAME",""))){
                    ListModel.setNavListArticleModelList(new ArrayList<>());
                    // On a reload a fresh HomeFragment is passed instead of the current category
                    // page.
                    changePage(SelectedCategoryFragment.newInstance( new HomeFragment(), categoryName, label), true, true);
                    changeTabColor(mTab2, mTab2Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab1, mTab1Text, mTab5, mTab5Text);
                }
            }
        }
    }

    /**
     * Slides the change-password page in from the right and hides the footer; the tab colours are
     * left unchanged.
     */
    public void start_change_password() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        ChangepasswordFragment changePasswordFragment = new ChangepasswordFragment();
        if (fragment == null || !fragment.getClass().getName().equals(changePasswordFragment.getClass().getName())) {
            changePage(ChangepasswordFragment.newInstance(fragment, ""), false, true);
            mContainer_footer.setVisibility(View.GONE);
        }
    }

    /**
     * Settings slides in from the right and highlights the account tab.
     */
    public void start_settings() {
        search_bar.setVisibility(View.GONE);
        linearBuy.setVisibility(View.GONE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        SettingsFragment settingsFragment = new SettingsFragment();
        if (fragment == null || !fragment.getClass().getName().equals(settingsFragment.getClass().getName())) {
            changePage(SettingsFragment.newInstance(fragment, ""), false, true);
            changeSelectedTabColor(mTab5, mTab5Text, mTab4, mTab4Text, mTab3, mTab3Text, mTab2, mTab2Text, mTab1, mTab1Text, "SettingsFragment");
        }
    }

    //Receiver
    private final BroadcastReceiver mConnectivityChangeReceiver = new BroadcastReceiver() {
        // Runs on each connectivity broadcast. Offline, it shows the indefinite snackbar; online,
        // it dismisses the snackbar and calls drawerFragment.webServices. drawerFragment is
        // assigned in onCreate before registration, so it is set whenever this runs.
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isAvailable = HomeActivity.this.isNetworkAvailable();
            if (!isAvailable) {
                showSnackBar();
            } else {
                dismissSnackBar();
                drawerFragment.webServices();
            }
        }
    };

    /**
     * Unregistering here pairs with the registerReceiver call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mConnectivityChangeReceiver);
    }

    //Fragment Drawer
    private void displayView(int position, String categoryName, int label) {
        // Only the category name and label are forwarded; the position is not passed on.
        start_category_page(categoryName, label);
    }

    /**
     * label arrives boxed and is unboxed when passed to displayView, so a null label throws
     * NullPointerException.
     */
    @Override
    public void onDrawerItemSelected(View view, int position, String categoryName, Integer label) {
        displayView(position, categoryName, label);
    }

    /**
     * Closes the drawer on the START edge, which becomes the right edge under RTL layout.
     */
    @Override
    public void onNavigationCloseClick() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The central page swap into container. isFrontPage true means no animation; otherwise isRight
     * picks slide-from-right or slide-from-left. commitNow attaches the fragment before returning.
     * A null fragment does nothing, and a transaction the FragmentManager refuses throws and is
     * only printed.
     */
    @Override
    public void changePage(final Fragment fragment, boolean isFrontPage, boolean isRight) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragment != null) {
                if (isFrontPage) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow();
                } else {
                    if (isRight) {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).replace(R.id.container, fragment).commitNow();
                    } else {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.container, fragment).commitNow();
                    }
                }
                // 100 ms later container is shown and the other two frames hidden; until then the
                // previously visible frame stays on screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.container).setVisibility(View.VISIBLE);
                        findViewById(R.id.container_magazine).setVisibility(View.GONE);
                        findViewById(R.id.container_related_articles).setVisibility(View.GONE);
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as changePage except for the animated non-right case, which passes exit_to_left as the
     * enter animation and enter_from_right as the exit animation.
     */
    @Override
    public void changNextPage(final Fragment fragment,boolean isFrontPage, boolean isRight) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragment != null) {
                if (isFrontPage) {
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow();
                } else {
                    if (isRight) {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).replace(R.id.container, fragment).commitNow();
                    } else {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.exit_to_left, R.anim.enter_from_right).replace(R.id.container, fragment).commitNow();
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.container).setVisibility(View.VISIBLE);
                        findViewById(R.id.container_magazine).setVisibility(View.GONE);
                        findViewById(R.id.container_related_articles).setVisibility(View.GONE);
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always a plain replace into container_related_articles; isFrontPage and isRight are not
     * used. container keeps its fragment attached and is only hidden.
     */
    @Override
    public void changNextPageRelated(final Fragment fragment,boolean isFrontPage, boolean isRight) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragment != null) {
                fragmentManager.beginTransaction().replace(R.id.container_related_articles, fragment).commitNow();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.container).setVisibility(View.GONE);
                        findViewById(R.id.container_magazine).setVisibility(View.GONE);
                        findViewById(R.id.container_related_articles).setVisibility(View.VISIBLE);
                    }
                }, 100);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The related-articles frame with the same animation choice as changePage; after 100 ms that
     * frame is the only one shown.
     */
    @Override
    public void changNextPageRelatedAnimation(final Fragment fragment,boolean isFrontPage, boolean isRight) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragment != null) {
                if (isFrontPage){
                    fragmentManager.beginTransaction().replace(R.id.container_related_articles, fragment).commitNow();
                } else {
                    if (isRight) {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left).replace(R.id.container_related_articles, fragment).commitNow();
                    } else {
                        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right).replace(R.id.container_related_articles, fragment).commitNow();
                    }

                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.container).setVisibility(View.GONE);
                        findViewById(R.id.container_magazine).setVisibility(View.GONE);
                        findViewById(R.id.container_related_articles).setVisibility(View.VISIBLE);
                    }
                }, 100);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first icon and label pair gets highlightColor and the other four get grey, so the order
     * of the last four arguments does not matter. For example, start_video passes mTab3 first, so
     * the video tab lights up. The footer is made visible as a side effect.
     */
    public void changeSelectedTabColor(ImageView mtab1, TextView mtab1TextView, ImageView mtab2, TextView mtab2TextView, ImageView mtab3, TextView mtab3TextView, ImageView mtab4, TextView mtab4TextView, ImageView mtab5, TextView mtab5TextView, String type) {
        mContainer_footer.setVisibility(View.VISIBLE);
        int color = Color.parseColor("#808080");
        int highlightColor = Color.parseColor("#ca2027");
        mtab1.setColorFilter(highlightColor);
        mtab1TextView.setTextColor(highlightColor);

        mtab2.setColorFilter(color);
        mtab2TextView.setTextColor(color);

        mtab3.setColorFilter(color);
        mtab3TextView.setTextColor(color);

        mtab4.setColorFilter(color);
        mtab4TextView.setTextColor(color);

        mtab5.setColorFilter(color);
        mtab5TextView.setTextColor(color);

    }

    /**
     * Resets all five icons to their default drawables through the fields, then greys the views
     * passed in; each caller passes all five tabs, so no tab ends up highlighted.
     */
    public void changeTabColor(ImageView mtab1, TextView mtab1TextView, ImageView mtab2, TextView mtab2TextView, ImageView mtab3, TextView mtab3TextView, ImageView mtab4, TextView mtab4TextView, ImageView mtab5, TextView mtab5TextView) {
        mContainer_footer.setVisibility(View.VISIBLE);
        int color = Color.parseColor("#808080");

        mTab2.setImageResource(R.drawable.ic_articles);
        mTab1.setImageResource(R.drawable.footer_magazine_icon);
        mTab3.setImageResource(R.drawable.footer_videos_icon);
        mTab4.setImageResource(R.drawable.footer_prayer);
        mTab5.setImageResource(R.drawable.footer_account_icon);



        mtab1.setColorFilter(color);
        mtab1TextView.setTextColor(color);

        mtab2.setColorFilter(color);
        mtab2TextView.setTextColor(color);

        mtab3.setColorFilter(color);
        mtab3TextView.setTextColor(color);

        mtab4.setColorFilter(color);
        mtab4TextView.setTextColor(color);

        mtab5.setColorFilter(color);
        mtab5TextView.setTextColor(color);
    }

    /**
     * The null check covers calls made before onCreate has built the snackbar.
     */
    public void showSnackBar() {
        if (snackbar != null)
            snackbar.show();
    }

    /**
     * Dismisses only a snackbar that is currently shown.
     */
    public void dismissSnackBar() {
        if (snackbar != null)
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks opening it by swipe.
     */
    public void setDrawerEnabled(boolean enabled) {
        mDrawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Most levels are only logged. MODERATE and BACKGROUND share a label, as do RUNNING_LOW and
     * RUNNING_MODERATE, through case fall-through. Only RUNNING_CRITICAL frees memory, by
     * cancelling Picasso requests tagged with the Application object and requesting garbage
     * collection.
     */
    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>TRIM_MEMORY_COMPLETE");
                break;

            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_BACKGROUND:
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>TRIM_MEMORY_MODERATE");
                break;

            case TRIM_MEMORY_UI_HIDDEN:
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>TRIM_MEMORY_UI_HIDDEN");
                break;

            case TRIM_MEMORY_RUNNING_CRITICAL:
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>TRIM_MEMORY_RUNNING_CRITICAL");
                Picasso.get().cancelTag(getApplication());
                System.gc();
                break;
            case TRIM_MEMORY_RUNNING_LOW:
            case TRIM_MEMORY_RUNNING_MODERATE:
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>TRIM_MEMORY_RUNNING_LOW");
                break;

            default:
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>default");
                break;
        }
    }

    /**
     * Returns false when the system service is missing, when there is no active network, or when
     * any exception occurs; otherwise it reports whether the active network is connected.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
                return false;
            }

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
