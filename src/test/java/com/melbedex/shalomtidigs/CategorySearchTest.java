/*
 * Robolectric tests that drive HomeActivity the way a user would: into a category from the drawer
 * or a Home chip, and through search. They check each screen against what AppHost's server returns
 * for the same API path. Every wait goes through AppHost.until with a timeout in milliseconds, and
 * every screen is reached through AppHost.current, the activity in front, so a step only runs once
 * the one before it has settled. The static helpers here (showing, filled, tap, press, like, pull
 * and others) are also imported by DrawerTest, so a change to their waits or their assertions
 * affects both classes.
 */
package com.melbedex.shalomtidigs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.adapters.Recy_CategoryAdapter;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.fragments.CategoryArticleFragment;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.fragments.RelatedArticleDetailFragment;
import com.melbedex.shalomtidigs.fragments.SearchArticleFragment;
import com.melbedex.shalomtidigs.fragments.SearchFragment;
import com.melbedex.shalomtidigs.fragments.SelectedCategoryFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Browsing a category and searching articles, from Home as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {

    /** The fragment that the activity in front shows in this container. */
    static Fragment inContainer(int id) {
        // Returns whatever the fragment manager holds for this container id, or null when nothing
        // has been added there. It throws ClassCastException if the front activity is not a
        // FragmentActivity.
        return ((FragmentActivity) AppHost.current).getSupportFragmentManager().findFragmentById(id);
    }

    /** Waits until the content container shows a fragment of this class that is not the one given. */
    static <T extends Fragment> T showing(Class<T> type, Fragment not) throws Exception {
        // Four conditions must hold together: the class matches, the instance is not the excluded
        // one (compared by identity), its view exists, and the container is on screen. Passing the
        // old reader as the excluded one makes the wait hold until a new instance of the same
        // class has replaced it. The assertion message is the class's simple name, so a timeout
        // names the screen that never came.
        assertTrue(type.getSimpleName(), AppHost.until(() -> type.isInstance(inContainer(R.id.container)) && inContainer(R.id.container) != not
                && inContainer(R.id.container).getView() != null && AppHost.view(R.id.container).isShown(), 5000));
        // Reads the container again rather than reusing a value from inside the lambda; once the
        // wait has passed, this is the matching fragment.
        return type.cast(inContainer(R.id.container));
    }

    static <T extends Fragment> T showing(Class<T> type) throws Exception {
        // With null as the excluded instance, any fragment of the class qualifies, because the
        // isInstance check already rules out null.
        return showing(type, null);
    }

    /** The list once the server's rows have replaced the shimmer. */
    static RecyclerView filled(Fragment fragment, int id) throws Exception {
        // Looks the list up once, so the wait polls this same RecyclerView even if its adapter is
        // swapped.
        RecyclerView list = fragment.getView().findViewById(id);
        // The shimmer placeholder's adapter is a class nested in ShimmerRecyclerView, so a
        // different enclosing class (null for a top-level adapter) means the real rows have
        // arrived. At least one child must also be laid out.
        assertTrue(AppHost.until(() -> list.getAdapter() != null && list.getChildCount() > 0
                && list.getAdapter().getClass().getEnclosingClass() != ShimmerRecyclerView.class, 5000));
        return list;
    }

    /** The row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        // Scrolling only requests a layout. The view holder exists after a later pass, so the code
        // waits up to 2000 ms before returning the row.
        list.scrollToPosition(position);
        assertTrue(AppHost.until(() -> list.findViewHolderForAdapterPosition(position) != null, 2000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The reader's page in view. */
    static View page(Fragment reader) throws Exception {
        // The reader lays its article out as the first child of its own list, so the page is child
        // 0 once the shimmer has gone.
        return filled(reader, R.id.shimmerRecyclerView).getChildAt(0);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is not under the root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void toolbarButton(HomeActivity home) {
        // Clicks every ImageButton that is a direct child of the toolbar, not only the first one.
        // Buttons nested deeper are not reached.
        for (int i = 0; i < home.mToolbar.getChildCount(); i++) {
            if (home.mToolbar.getChildAt(i) instanceof ImageButton) {
                home.mToolbar.getChildAt(i).performClick();
            }
        }
    }

    static void openDrawer(HomeActivity home) throws Exception {
        toolbarButton(home);
        // The animation flag is false so the drawer opens at once. The wait of up to 2000 ms then
        // confirms the open state before callers click rows inside the drawer.
        home.mDrawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(AppHost.until(() -> home.mDrawerLayout.isDrawerOpen(GravityCompat.START), 2000));
    }

    /** A finger's tap on the row at this position, as the drawer's own touch listener reads it. */
    static void tap(RecyclerView list, int position) throws Exception {
        // A user's taps lie further apart than a double tap, which the list's gesture detector would take them for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        // The position is scrolled into view and bound first, so the coordinates below belong to a
        // row that is really laid out.
        View child = row(list, position);
        // The centre is taken in the list's coordinates, because a child's left and top are
        // relative to its parent. For example, a row at left 0 and width 200 with top 100 and
        // height 60 gives the point (100, 130).
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the downTime t, and UP comes 50 ms later: a short tap rather than a
        // long press, delivered through the list so its touch listener sees it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's press and release on the view. */
    static void press(View view) {
        long t = SystemClock.uptimeMillis();
        // Touches at (1, 1) in the view's own coordinates, inside any view at least two pixels
        // wide and high. Listeners that react to the raw touch then receive it, which performClick
        // would not trigger.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Back as the device sends it; never on Home, where a second press ends the process. */
    static void back() {
        // Fails the test first if Home is in front, so a stray back press cannot end the process.
        assertFalse(inContainer(R.id.container) instanceof HomeFragment);
        AppHost.current.onBackPressed();
    }

    /** The text the share chooser that was just started would send. */
    static String shared() {
        // getNextStartedActivity removes the intent it returns from the queue, so each call sees a
        // later start. It returns null when nothing was started, which would fail at getAction.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT, and the shared text lives on
        // that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static boolean saved(String user, JsonObject article) {
        // Reads the server's own favourites for the user, not the app's view of them. The id is
        // compared as a string.
        return AppHost.server.getFavourites(user).contains(article.get("id").getAsString());
    }

    /** Likes through this heart and waits until the server has toggled the article. */
    static void like(String user, View heart, JsonObject article) throws Exception {
        // The state is recorded before the click and the wait is for any change, so the same
        // helper covers both liking and unliking.
        boolean before = saved(user, article);
        heart.performClick();
        assertTrue(AppHost.until(() -> saved(user, article) != before, 3000));
    }

    /** Opens the reader's first related article, then goes back to the reader it came from. */
    static void relatedAndBack(View page, Class<? extends Fragment> reader) throws Exception {
        // Waits up to 3000 ms for at least one related row, because the related list fills after
        // the page itself.
        RecyclerView related = page.findViewById(R.id.relatedRecyclerView);
        assertTrue(AppHost.until(() -> related.getChildCount() > 0, 3000));
        related.getChildAt(0).findViewById(R.id.articleLayout).performClick();
        // The related article opens in its own container over the reader, not in R.id.container.
        assertTrue(AppHost.until(() -> AppHost.view(R.id.container_related_articles).isShown(), 2000));
        HomeActivity home = (HomeActivity) AppHost.current;
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_related_articles) instanceof RelatedArticleDetailFragment);
        // Back must close the related article alone: the reader of the same class is in front
        // again and the related container is hidden.
        back();
        showing(reader);
        assertFalse(AppHost.view(R.id.container_related_articles).isShown());
    }

    @Test
    public void aCategoryFromTheDrawerListsItsArticlesAndReadsThem() throws Exception {
        // Signs in as a user, so the heart below reaches the server instead of asking for a login.
        HomeActivity home = StartTest.home("maria", "Maria2020!");
        openDrawer(home);
        home.findViewById(R.id.linearCategories).performClick();
        RecyclerView categories = home.findViewById(R.id.recycler_drawer_second_list);
        // More than one child is needed because row 1 is tapped below.
        assertTrue(AppHost.until(() -> categories.isShown() && categories.getChildCount() > 1, 2000));
        JsonArray served = AppHost.api("/wp-json/v1/cache/categories").getAsJsonArray();
        // The drawer must list exactly the categories the server caches. The tap on row 1 relies
        // on the rows being in the served order.
        assertEquals(served.size(), categories.getAdapter().getItemCount());
        JsonObject family = served.get(1).getAsJsonObject();
        assertTrue(AppHost.shows(family.get("name").getAsString()));
        tap(categories, 1);

        SelectedCategoryFragment category = showing(SelectedCategoryFragment.class);
        assertEquals(family.get("name").getAsString(), text(category.getView(), R.id.categoryTitle));
        // The term_id element is appended with its JSON text, which for a number is its digits.
        JsonArray articles = AppHost.api("/wp-json/v1/cache/category?category_id=" + family.get("term_id")).getAsJsonArray();
        RecyclerView grid = filled(category, R.id.gridView);
        // An ad row stands before every fourth article.
        assertEquals(articles.size() + (articles.size() - 1) / 4, grid.getAdapter().getItemCount());
        // By the count above, the first extra row appears only once a fifth article exists, so
        // position 4 is the first place the rule can put one.
        assertEquals(0, ((Recy_CategoryAdapter) grid.getAdapter()).getItemViewTypeStatic(4));
        // The first grid child is the first served article, and the reader's title is compared
        // with it below.
        grid.getChildAt(0).performClick();

        CategoryArticleFragment reader = showing(CategoryArticleFragment.class);
        JsonObject first = articles.get(0).getAsJsonObject();
        assertEquals(first.get("title").getAsString(), text(page(reader), R.id.article_title));
        // The counter is taken just before the press and must read 1 after it: a single press must
        // create exactly one new reader.
        AtomicInteger readers = AppHost.made(CategoryArticleFragment.class);
        press(page(reader).findViewById(R.id.next_article));
        // The current reader is excluded so that the wait ends only when a different instance
        // shows.
        View next = page(showing(CategoryArticleFragment.class, reader));
        assertEquals(1, readers.get());
        JsonObject second = articles.get(1).getAsJsonObject();
        assertEquals(second.get("title").getAsString(), text(next, R.id.article_title));
        next.findViewById(R.id.article_detail_share).performClick();
        // The shared text must end with the article's URL; only its ending is checked.
        assertTrue(shared().endsWith(second.get("url").getAsString()));
        like("maria", next.findViewById(R.id.article_like), second);
        relatedAndBack(next, CategoryArticleFragment.class);

        // Two presses of back retrace the path: reader to category, then category to Home.
        back();
        showing(SelectedCategoryFragment.class);
        back();
        showing(HomeFragment.class);
    }

    @Test
    public void aCategoryChipOnHomeOpensItsListThatRefreshesAndGoesBack() throws Exception {
        // Runs as a guest, with no user name or password.
        HomeActivity home = StartTest.home(null, null);
        // find returns the first shown view with this id, so a chip hidden elsewhere in Home is
        // skipped.
        TextView chip = (TextView) find(inContainer(R.id.container).getView(), R.id.encounter_item);
        String name = chip.getText().toString();
        ((View) chip.getParent()).performClick();
        SelectedCategoryFragment category = showing(SelectedCategoryFragment.class);
        assertEquals(name, text(category.getView(), R.id.categoryTitle));
        RecyclerView grid = filled(category, R.id.gridView);

        // A guest's heart asks for a login and leaves the server alone.
        grid.getChildAt(0).findViewById(R.id.recy_like).performClick();
        // The toast text must equal the login prompt resource exactly.
        assertEquals(home.getString(R.string.label_please_login_to_like), ShadowToast.getTextOfLatestToast());

        // Pulling the list down fetches it again.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        SwipeRefreshLayout pull = category.getView().findViewById(R.id.swipeRefreshLayout);
        pull(pull);
        assertTrue(AppHost.until(() -> grid.getAdapter() != before, 3000));

        // With the server out of reach the page gives way to the error view, whose retry loads it.
        AppHost.reachable(false);
        // With the server marked unreachable, the same pull must end in the error view within 3000
        // ms.
        pull(pull);
        View error = category.getView().findViewById(R.id.error_view);
        assertTrue(AppHost.until(error::isShown, 3000));
        AppHost.reachable(true);
        // The adapter left after the failure is captured, so the retry counts only if it installs
        // another one, shows the grid again and hides the error view.
        RecyclerView.Adapter<?> failed = grid.getAdapter();
        error.findViewById(R.id.error_view_retry).performClick();
        assertTrue(AppHost.until(() -> grid.getAdapter() != failed && grid.isShown() && !error.isShown(), 3000));

        back();
        showing(HomeFragment.class);
    }

    /**
     * Pulls the list down. The pull's spinner calls the page's listener at the end of a view
     * animation, which the host doesn't draw, so the listener is called here.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reaches the private listener field by reflection. Renaming that field throws
        // NoSuchFieldException, and a page that never set a listener would fail here with a
        // NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Searches depth first and returns the first view with the id that is also shown. Unlike
     * findViewById, it skips hidden matches but still searches their children.
     */
    static View find(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchFindsArticlesThatOpenInItsReaderAndKeepsThemOnReturn() throws Exception {
        // A signed-in user, because the heart below must change the server's favourites.
        HomeActivity home = StartTest.home("maria", "Maria2020!");
        assertTrue(home.search_bar.isShown());
        home.search_bar.performClick();
        SearchFragment search = showing(SearchFragment.class);
        EditText word = search.getView().findViewById(R.id.edtSearchWord);
        // Only the last word counts: the results are compared with the server's answer for the
        // second word, not the first.
        word.setText("hope");
        word.setText("parish");
        JsonArray found = AppHost.api("/wp-json/v1/search?search=parish").getAsJsonArray();
        RecyclerView results = filled(search, R.id.recyclerSearch);
        // The list must hold exactly as many rows as the search endpoint returned.
        assertEquals(found.size(), results.getAdapter().getItemCount());
        JsonObject first = found.get(0).getAsJsonObject();
        assertTrue(AppHost.shows(first.get("title").getAsString()));
        like("maria", results.getChildAt(0).findViewById(R.id.recy_like), first);
        results.getChildAt(0).performClick();

        SearchArticleFragment reader = showing(SearchArticleFragment.class);
        assertEquals(first.get("title").getAsString(), text(page(reader), R.id.article_title));
        // Next goes to the second result, and the wait excludes the current reader so a new
        // instance must show.
        page(reader).findViewById(R.id.next_article).performClick();
        View next = page(showing(SearchArticleFragment.class, reader));
        JsonObject second = found.get(1).getAsJsonObject();
        assertEquals(second.get("title").getAsString(), text(next, R.id.article_title));
        relatedAndBack(next, SearchArticleFragment.class);

        // The page is read again from the container after returning from the related article, not
        // taken from the earlier reference.
        next = page(inContainer(R.id.container));
        next.findViewById(R.id.article_detail_share).performClick();
        assertTrue(shared().endsWith(second.get("url").getAsString()));
        like("maria", next.findViewById(R.id.article_like), second);
        // The device's part: the audio the player service plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second.get("audio").getAsString()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        next.findViewById(R.id.fab_audio).performClick();
        // The audio fragment has its own container, separate from the content container.
        assertTrue(AppHost.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_audio_without_footer) instanceof FragmentAudio, 2000));
        // The hidden progress arc shows that the player has finished preparing.
        assertTrue(AppHost.until(() -> !home.findViewById(R.id.progressArc).isShown(), 2000));

        // Back offline, the search shows the results it kept.
        HomeTest.online(false);
        // The toolbar buttons lead back to search, where the query and its rows must still be
        // there while offline.
        toolbarButton(home);
        search = showing(SearchFragment.class);
        word = search.getView().findViewById(R.id.edtSearchWord);
        assertEquals("parish", word.getText().toString());
        // The search must still show as many rows as the server first returned for this word.
        assertEquals(found.size(), filled(search, R.id.recyclerSearch).getAdapter().getItemCount());
        assertTrue(search.getView().findViewById(R.id.recyclerSearch).isShown());
        HomeTest.online(true);
        // Close must empty the field and show the no-data text, with the device online again.
        search.getView().findViewById(R.id.imageViewSearchClose).performClick();
        assertEquals("", word.getText().toString());
        assertTrue(search.getView().findViewById(R.id.noDataTxt).isShown());
    }

    @Test
    public void searchWithoutMatchesSaysSoAndAGuestCannotLikeAResult() throws Exception {
        // As a guest, the heart on a result must only ask for a login.
        HomeActivity home = StartTest.home(null, null);
        home.search_bar.performClick();
        SearchFragment search = showing(SearchFragment.class);
        EditText word = search.getView().findViewById(R.id.edtSearchWord);
        word.setText("parish");
        RecyclerView results = filled(search, R.id.recyclerSearch);
        results.getChildAt(0).findViewById(R.id.recy_like).performClick();
        assertEquals(home.getString(R.string.label_please_login_to_like), ShadowToast.getTextOfLatestToast());

        // A word with no matches must show the no-data text and hide the results list.
        word.setText("zzzz");
        assertTrue(AppHost.until(() -> search.getView().findViewById(R.id.noDataTxt).isShown(), 3000));
        assertFalse(results.isShown());

        // A search the server can't answer ends the same way, not in a shimmer that stays.
        AppHost.reachable(false);
        // The same word that matched before now ends in the no-data text once the server is out of
        // reach.
        word.setText("parish");
        assertTrue(AppHost.until(() -> search.getView().findViewById(R.id.noDataTxt).isShown() && !results.isShown(), 3000));
    }
}
