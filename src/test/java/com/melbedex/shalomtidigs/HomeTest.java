/*
 * Robolectric tests drive the Home screen through HomeActivity. They cover the featured carousel,
 * the latest, trending and recommended lists with paging and pull-to-refresh, the footer tabs, the
 * drawer, the offline snackbar and the back-to-exit toast. Each test starts Home through
 * StartTest.home and compares what the views show with the same endpoints fetched through
 * AppHost.api. title is also imported by MagazineTest. online and the real-animation switch change
 * global state, so the saved network and the @After reset stop one test's setup from leaking into
 * the next.
 */
package com.melbedex.shalomtidigs;

import static com.melbedex.shalomtidigs.CategorySearchTest.inContainer;
import static com.melbedex.shalomtidigs.CategorySearchTest.row;
import static com.melbedex.shalomtidigs.StartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.MainTabAdapter;
import com.melbedex.shalomtidigs.fragments.AccountFragment;
import com.melbedex.shalomtidigs.fragments.ArticleFragment;
import com.melbedex.shalomtidigs.fragments.EventsFragment;
import com.melbedex.shalomtidigs.fragments.HomeArticlesList;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.fragments.LiveFragment;
import com.melbedex.shalomtidigs.fragments.MagazineTabFragment;
import com.melbedex.shalomtidigs.fragments.PrayerTabFragment;
import com.melbedex.shalomtidigs.fragments.SearchFragment;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Home: the featured carousel, the three article tabs, and HomeActivity's footer, drawer, back and offline bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Query values for the three tabs in tab order, so index i matches tab(i) and the arg=
     * parameter of the list endpoint; ARGS[2] fetches the recommended list.
     */
    static final String[] ARGS = {"latest", "trending", "recommended"};
    /**
     * Holds the network info that was active before online(false) cut it, kept so online(true) can
     * put it back. It stays null until an offline switch has seen an active network, and while it
     * is null online(true) sets no active network.
     */
    private static NetworkInfo network;

    /** The list page of tab i (0 latest, 1 trending, 2 recommended) that Home shows now. */
    static HomeArticlesList tab(int i) {
        // Reads whatever activity AppHost last recorded, so that activity must be a HomeActivity
        // or the cast throws.
        HomeActivity home = (HomeActivity) AppHost.current;
        // Tabs are told apart by their localised label, the value each list page carries under the
        // keyWord argument, not by their position.
        String label = home.getString(new int[]{R.string.label_latest, R.string.label_trending, R.string.label_recommended}[i]);
        HomeArticlesList found = null;
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Before the Home page is attached, or after another screen has replaced it, there are no
        // child pages to search; returning null lets callers keep waiting in AppHost.until.
        if (page == null || !page.isAdded()) {
            return null;
        }
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            // If several children carry the same label, the last match in the list is the one
            // returned.
            if (f instanceof HomeArticlesList && label.equals(f.getArguments().getString("keyWord"))) {
                found = (HomeArticlesList) f;
            }
        }
        return found;
    }

    static String title(JsonArray list, int i) {
        return list.get(i).getAsJsonObject().get("title").getAsString();
    }

    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves only when an active network exists, so a second offline call in a row does not
        // overwrite the saved info with null.
        if (!on && cm.getActiveNetworkInfo() != null) {
            network = cm.getActiveNetworkInfo();
        }
        // Null makes getActiveNetworkInfo report no network to every caller in the app.
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** Runs the app until the condition holds, drawing a frame each tick as a device's renderer does. */
    static boolean frames(BooleanSupplier condition) throws Exception {
        View decor = AppHost.current.getWindow().getDecorView();
        return AppHost.until(() -> {
            // mAttachInfo.mDrawingTime is the frame time that view animations read while drawing.
            // Setting it to the present uptime on each tick lets them advance with the clock that
            // Robolectric moves.
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            // Drawing into a fresh bitmap the size of the window runs each view's draw pass, which
            // is where animations step. The decor must already be laid out, because
            // Bitmap.createBitmap rejects a zero width or height.
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            return condition.getAsBoolean();
        }, 3000);
    }

    @After
    public void runViewAnimationsAsRobolectricDoes() {
        // Real view animations are a static Robolectric switch that the paging test turns on.
        // Resetting it after every test keeps later tests on the default.
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void homeShowsTheFeaturedCarouselAndTheThreeListsWithAnAdBeforeEveryFourthArticle() throws Exception {
        home(null, null);
        // Both the recommended and trending pages must have a MainTabAdapter before their rows are
        // read.
        assertTrue(AppHost.until(() -> tab(2) != null && tab(2).gridView.getAdapter() instanceof MainTabAdapter
                && tab(1).gridView.getAdapter() instanceof MainTabAdapter, 5000));
        JsonArray featured = AppHost.api("/wp-json/v1/cache/article/list?arg=featured&postperpage=4&page=1").getAsJsonArray();
        RecyclerView carousel = AppHost.view(R.id.viewPager);
        View dots = AppHost.view(R.id.dotindicator);
        // The featured endpoint is asked for 4 posts, and the carousel holds one page per post.
        assertEquals(4, carousel.getAdapter().getItemCount());
        assertTrue(dots.isShown());
        assertTrue(AppHost.shows(carousel, title(featured, 0)));
        // Scrolling one carousel width moves exactly one page, so the first visible position
        // becomes 1.
        carousel.scrollBy(carousel.getWidth(), 0);
        assertEquals(1, ((LinearLayoutManager) carousel.getLayoutManager()).findFirstVisibleItemPosition());
        for (int i = 0; i < 3; i++) {
            JsonArray page = AppHost.api("/wp-json/v1/cache/article/list?arg=" + ARGS[i] + "&postperpage=10&page=1").getAsJsonArray();
            MainTabAdapter rows = (MainTabAdapter) tab(i).gridView.getAdapter();
            // Ten articles per page plus two ad rows, one before the fifth and one before the
            // tenth article, gives 12 rows.
            assertEquals(12, rows.getItemCount());
            for (int p = 0; p < 12; p++) {
                // View type 0 is an ad row and 1 is an article. With ads at positions 4 and 9, row
                // 5 shows article index 4, as checked below.
                assertEquals(p == 4 || p == 9 ? 0 : 1, rows.getItemViewTypeStatic(p));
            }
            assertEquals(title(page, 0), ((TextView) row(tab(i).gridView, 0).findViewById(R.id.title_adapter)).getText().toString());
            assertEquals(title(page, 4), ((TextView) row(tab(i).gridView, 5).findViewById(R.id.title_adapter)).getText().toString());
            assertTrue(row(tab(i).gridView, 4).findViewById(R.id.adLayout).isShown());
        }
        // The first child of a TabLayout is its strip of tab views, and child 2 of the strip is
        // the recommended tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) AppHost.view(R.id.tab_layout)).getChildAt(0);
        strip.getChildAt(2).performClick();
        AppHost.tick();
        assertEquals(2, ((ViewPager) AppHost.view(R.id.pager)).getCurrentItem());
        // The chosen tab is also stored under the TabPosition preference, so 2 is read back.
        assertEquals(2, SharedPrefsUtils.getIntegerPreference(AppHost.current, "TabPosition", 0));
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPageUntilNoneIsLeftAndPullingDownReloadsTheFirst() throws Exception {
        ShadowView.setUseRealViewAnimations(true); // view animations run as frames are drawn, as on a device
        home(null, null);
        assertTrue(AppHost.until(() -> tab(2) != null && tab(2).gridView.getAdapter() instanceof MainTabAdapter, 5000));
        ((ViewGroup) ((ViewGroup) AppHost.view(R.id.tab_layout)).getChildAt(0)).getChildAt(2).performClick();
        RecyclerView list = tab(2).gridView;
        // A 5000 px scroll reaches the end of the first page's 12 rows and starts the load of page
        // 2. Its 5 articles and 1 ad make 12 + 6 = 18 rows.
        list.scrollBy(0, 5000);
        // page 2 holds the last 5 of the 15 recommended articles, with an ad before its fifth
        assertTrue(AppHost.until(() -> list.getAdapter().getItemCount() == 18, 5000));
        list.scrollBy(0, 5000);
        // This wait is not asserted. The next line requires the count to settle back at 18, which
        // means no further page added rows.
        AppHost.until(() -> list.getAdapter().getItemCount() == 19, 1000);
        assertTrue(AppHost.until(() -> list.getAdapter().getItemCount() == 18, 3000));

        // A swipe-refresh layout only takes a pull while its list cannot scroll up, so the list
        // goes back to the top first.
        list.scrollToPosition(0);
        AppHost.tick();
        View pull = tab(2).getView().findViewById(R.id.swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A hand-made drag: down at y 10, moves every 20 px up to 400, then up at 400. This gives
        // a 390 px pull spread over 420 ms.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 400; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
        // The refresh spinner animates only as frames are drawn, so frames drives it until the
        // list is back to the first page's 12 rows.
        assertTrue(frames(() -> tab(2).gridView.getAdapter().getItemCount() == 12));

        // A next page the server can't answer leaves the loaded articles in place.
        AppHost.reachable(false);
        RecyclerView reloaded = tab(2).gridView;
        reloaded.scrollBy(0, 5000);
        // A condition that never holds turns until into a fixed wait of its full 500 limit, giving
        // the failed next-page request time to finish.
        AppHost.until(() -> false, 500);
        assertTrue(reloaded.isShown());
        assertFalse(tab(2).getView().findViewById(R.id.noDataTxt).isShown());
    }

    @Test
    public void withStorageDeniedHomeIsEmptyYetTheFooterTabsSearchAndDrawerPagesOpen() throws Exception {
        home(null, null);
        // startDenied launches a fresh HomeActivity and returns it, and the search bar of that
        // denied instance is clicked.
        startDenied().search_bar.performClick();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof SearchFragment, 1000));
        AppHost.view(R.id.tab5Layout).performClick();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof AccountFragment, 1000));
        // A second denied start checks the events page, calling start_events directly rather than
        // opening the drawer.
        startDenied().start_events();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof EventsFragment, 1000));
    }

    /** Starts Home anew with storage denied; its container stays empty. */
    private static HomeActivity startDenied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application shadow denies write-storage before the activity starts, so the
        // activity's permission check finds it missing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity denied = (HomeActivity) AppHost.start(new Intent(app, HomeActivity.class));
        // Delivers by hand the system's answer to the permission request:
        // Utils.MULTIPLE_PERMISSIONS as the request code and a denial for the single permission.
        denied.onRequestPermissionsResult(Utils.MULTIPLE_PERMISSIONS, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(inContainer(R.id.container));
        return denied;
    }

    @Test
    public void homeRestoredOfflineShowsTheErrorViewAndRetryLoadsItOnceOnline() throws Exception {
        home(null, null);
        online(false);
        Utils.clearAllList(); // the system restores Home in a new process, which holds no lists yet
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        AppHost.tick();
        assertTrue(AppHost.view(R.id.error_view).isShown());
        assertFalse(AppHost.view(R.id.fragment_home_page).isShown());
        // A retry while still offline must leave the error view in place.
        AppHost.view(R.id.error_view_retry).performClick();
        AppHost.tick();
        assertTrue(AppHost.view(R.id.error_view).isShown());
        online(true);
        AppHost.view(R.id.error_view_retry).performClick();
        // Here the featured list is fetched with postperpage=5; only its first title is needed to
        // see that the page loaded.
        String featured = title(AppHost.api("/wp-json/v1/cache/article/list?arg=featured&postperpage=5&page=1").getAsJsonArray(), 0);
        assertTrue(AppHost.until(() -> AppHost.shows(featured), 5000));
        assertFalse(AppHost.view(R.id.error_view).isShown());
    }

    @Test
    public void footerTabsOpenTheirScreensHighlightedAndTheDrawerAndOfflineBarShow() throws Exception {
        HomeActivity home = home(null, null);
        // The order visits Magazine, Live, Prayer and Account and ends on Home, so the drawer and
        // snackbar checks run with Home showing. layouts, texts and screens are parallel arrays
        // indexed by i.
        int[] layouts = {R.id.tab1Layout, R.id.tab3Layout, R.id.tab4Layout, R.id.tab5Layout, R.id.tab2Layout};
        TextView[] texts = {home.mTab1Text, home.mTab3Text, home.mTab4Text, home.mTab5Text, home.mTab2Text};
        Class<?>[] screens = {MagazineTabFragment.class, LiveFragment.class, PrayerTabFragment.class, AccountFragment.class, HomeFragment.class};
        for (int i = 0; i < layouts.length; i++) {
            AppHost.view(layouts[i]).performClick();
            int k = i;
            assertTrue(AppHost.until(() -> screens[k].isInstance(inContainer(R.id.container))
                    && AppHost.view(k == 0 ? R.id.container_magazine : R.id.container).isShown(), 1000));
            for (TextView text : texts) {
                // After each tap, only the tapped tab's label has colour ca2027 and every other
                // label has 808080.
                assertEquals(text == texts[i] ? Color.parseColor("#ca2027") : Color.parseColor("#808080"), text.getCurrentTextColor());
            }
        }

        ImageButton menu = null;
        // Finds the toolbar's navigation button by type; the loop keeps the last ImageButton among
        // the toolbar's children.
        for (int i = 0; i < home.mToolbar.getChildCount(); i++) {
            if (home.mToolbar.getChildAt(i) instanceof ImageButton) {
                menu = (ImageButton) home.mToolbar.getChildAt(i);
            }
        }
        menu.performClick();
        // The drawer slides open by animation, so frames keeps drawing until the drawer reports
        // open at the start edge.
        assertTrue(frames(() -> home.mDrawerLayout.isDrawerOpen(Gravity.START)));

        online(false);
        // The snackbar follows the connectivity broadcast, so one is sent after each switch.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.tick();
        assertTrue(home.snackbar.isShownOrQueued());
        assertEquals(home.getString(R.string.no_internet), ((TextView) home.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString());
        online(true);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.tick();
        assertFalse(home.snackbar.isShownOrQueued());
    }

    @Test
    public void backLeavesADetailForItsScreenAndTwiceWithinTwoSecondsExits() throws Exception {
        HomeActivity home = home(null, null);
        // Row 0 of the latest tab is an article, since the ads sit at rows 4 and 9.
        row(tab(0).gridView, 0).findViewById(R.id.articleLayout).performClick();
        AppHost.tick();
        assertTrue(inContainer(R.id.container) instanceof ArticleFragment);
        home.onBackPressed();
        AppHost.tick();
        assertTrue(inContainer(R.id.container) instanceof HomeFragment);
        assertEquals(Color.parseColor("#ca2027"), home.mTab2Text.getCurrentTextColor());

        String again = home.getString(R.string.label_click_back_again_to_exit);
        // The first back on Home shows the press-again toast instead of leaving.
        home.onBackPressed();
        assertEquals(again, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Idling the main looper for 2100 ms lets the 2 s window close, so the next back counts as
        // a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(again, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // System.exit would end the test JVM, so this security manager turns it into a
        // SecurityException that carries the status. checkPermission allows every other check,
        // including the one made by System.setSecurityManager(null) in the finally block.
        SecurityManager exit = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exit);
        try {
            home.onBackPressed();
            // Reached only if onBackPressed returned without calling System.exit. AssertionError
            // is not a SecurityException, so it escapes the catch.
            throw new AssertionError("the second back within 2 s did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The exit threw, so isFinishing can only be true if finish ran before System.exit was
        // called.
        assertTrue(home.isFinishing());
    }
}
