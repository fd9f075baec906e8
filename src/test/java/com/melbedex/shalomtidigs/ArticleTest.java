/*
 * Exercises the article reader opened from a home row, from the featured carousel and from a
 * notification, checking each screen against what the server returns for the same request.
 * Expected titles, ids, urls and related lists are fetched through AppHost.api in the app's
 * current language, so the assertions hold for whatever content the server holds. tab, row, title,
 * text, press and home come from other test classes, and page reads the reader page currently in
 * view. Most steps are followed by AppHost.tick or until, which let the main looper run the app's
 * posted work before anything is checked.
 */
package com.melbedex.shalomtidigs;

import static com.melbedex.shalomtidigs.CategorySearchTest.inContainer;
import static com.melbedex.shalomtidigs.CategorySearchTest.press;
import static com.melbedex.shalomtidigs.CategorySearchTest.row;
import static com.melbedex.shalomtidigs.CategorySearchTest.text;
import static com.melbedex.shalomtidigs.HomeTest.tab;
import static com.melbedex.shalomtidigs.HomeTest.title;
import static com.melbedex.shalomtidigs.StartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.NotificationReaderActivity;
import com.melbedex.shalomtidigs.custom_views.PlayPauseButton;
import com.melbedex.shalomtidigs.fragments.ArticleFragment;
import com.melbedex.shalomtidigs.fragments.ChangeFontSizeFragment;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.RelatedArticleDetailFragment;
import com.melbedex.shalomtidigs.model.ArticleModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.RelatedPost;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Reading an article: the reader's pages, related articles, likes, text size, audio, and the notification reader. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * The first page of ten latest articles, whose entries the tests compare with home rows and
     * reader pages.
     */
    private static JsonArray latest() throws Exception {
        return AppHost.api("/wp-json/v1/cache/article/list?arg=latest&postperpage=10&page=1").getAsJsonArray();
    }

    /** Opens the reader at row p of the latest list and returns the reader's page shown. */
    private static View read(int p) throws Exception {
        // Tapping a row's article layout opens the reader, and one tick lets the fragment
        // transaction run before the visible page is read.
        row(tab(0).gridView, p).findViewById(R.id.articleLayout).performClick();
        AppHost.tick();
        return page();
    }

    /**
     * The reader is a RecyclerView of pages, and the page in view is the child at its first
     * visible position.
     */
    private static View page() {
        RecyclerView pager = AppHost.view(R.id.shimmerRecyclerView);
        return pager.getLayoutManager().findViewByPosition(((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void readerOpensAtTheTappedRowWithShareAdRelatedArticlesAndNext() throws Exception {
        home(null, null);
        JsonArray latest = latest();
        // Row 1 is tapped so that the reader has both a previous and a next article to move to.
        JsonObject tapped = latest.get(1).getAsJsonObject();
        View page = read(1);
        assertTrue(inContainer(R.id.container) instanceof ArticleFragment);
        assertEquals(title(latest, 1), text(page, R.id.article_title));

        // Share starts a chooser wrapping an ACTION_SEND whose text must end with the tapped
        // article's url.
        page.findViewById(R.id.article_detail_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(tapped.get("url").getAsString()));
        // A guest's like only shows the please-login toast.
        page.findViewById(R.id.article_like).performClick();
        assertEquals(AppHost.current.getString(R.string.label_please_login_to_like), toast());
        assertTrue(page.findViewById(R.id.adView).isShown());

        // The expected related posts come from the detail request for the tapped id.
        JsonArray related = AppHost.api("/wp-json/v1/cache/article?article_id=" + tapped.get("id").getAsString())
                .getAsJsonObject().getAsJsonArray("related_post");
        RecyclerView thumbs = page.findViewById(R.id.relatedRecyclerView);
        assertTrue(AppHost.until(() -> thumbs.getAdapter() != null && thumbs.getChildCount() > 0, 5000));
        assertEquals(related.size(), thumbs.getAdapter().getItemCount());
        // A related thumbnail opens its detail in a separate container over the reader, and back
        // hides that container and leaves the reader on the same article.
        thumbs.getChildAt(0).findViewById(R.id.articleLayout).performClick();
        assertTrue(AppHost.until(() -> AppHost.view(R.id.container_related_articles).isShown(), 1000));
        assertTrue(inContainer(R.id.container_related_articles) instanceof RelatedArticleDetailFragment);
        assertTrue(AppHost.shows(AppHost.view(R.id.container_related_articles), title(related, 0)));
        AppHost.current.onBackPressed();
        assertTrue(AppHost.until(() -> AppHost.view(R.id.container).isShown(), 1000));
        assertFalse(AppHost.view(R.id.container_related_articles).isShown());
        assertEquals(title(latest, 1), text(page(), R.id.article_title));

        // Counts ArticleFragment creations from here on; after next, exactly one must have been
        // made.
        AtomicInteger readers = AppHost.made(ArticleFragment.class);
        press(page().findViewById(R.id.next_article));
        AppHost.tick();
        assertEquals(title(latest, 2), text(page(), R.id.article_title));
        assertEquals(1, readers.get());
        press(page().findViewById(R.id.prev_article));
        AppHost.tick();
        assertEquals(title(latest, 1), text(page(), R.id.article_title));
        // the pages the reader fetched as it went are each held once
        RecyclerView pager = AppHost.view(R.id.shimmerRecyclerView);
        // Waits for the pager to grow past 20 pages as it fetches more, without asserting that it
        // does, and then requires the static id list read by reflection to hold no duplicate ids.
        AppHost.until(() -> pager.getAdapter().getItemCount() > 20, 2000);
        List<String> ids = ReflectionHelpers.getStaticField(ArticleFragment.class, "mIdList");
        assertEquals(ids.size(), new HashSet<>(ids).size());

        // A page swiped to shows its own article's related articles.
        assertTrue(AppHost.until(() -> ((RecyclerView) page().findViewById(R.id.relatedRecyclerView)).getChildCount() > 0, 5000));
        // Scrolling by one pager width moves to the next page, row 2, whose related list must
        // match its own detail request and not the one shown for row 1.
        pager.scrollBy(pager.getWidth(), 0);
        AppHost.tick();
        assertEquals(title(latest, 2), text(page(), R.id.article_title));
        RecyclerView theirs = page().findViewById(R.id.relatedRecyclerView);
        JsonArray own = AppHost.api("/wp-json/v1/cache/article?article_id=" + latest.get(2).getAsJsonObject().get("id").getAsString())
                .getAsJsonObject().getAsJsonArray("related_post");
        assertTrue(AppHost.until(() -> theirs.getAdapter() != null && theirs.getChildCount() > 0, 5000));
        // The adapter's related posts are read by reflection and compared title by title, in
        // order.
        List<RelatedPost> shown = ReflectionHelpers.getField(theirs.getAdapter(), "mRelatedPostList");
        assertEquals(own.size(), shown.size());
        for (int i = 0; i < own.size(); i++) {
            assertEquals(title(own, i), shown.get(i).getTitle());
        }
    }

    @Test
    public void carouselOpensTheReaderAtThatArticleAndItsFirstPageHasNoPrevious() throws Exception {
        // The carousel opens the reader at featured entry 0, where previous stays put and next
        // moves to featured entry 1.
        home(null, null);
        JsonArray featured = AppHost.api("/wp-json/v1/cache/article/list?arg=featured&postperpage=4&page=1").getAsJsonArray();
        RecyclerView carousel = AppHost.view(R.id.viewPager);
        carousel.getChildAt(0).performClick();
        AppHost.tick();
        assertEquals(title(featured, 0), text(page(), R.id.article_title));
        press(page().findViewById(R.id.prev_article));
        AppHost.tick();
        assertEquals(title(featured, 0), text(page(), R.id.article_title));
        press(page().findViewById(R.id.next_article));
        AppHost.tick();
        assertEquals(title(featured, 1), text(page(), R.id.article_title));
    }

    @Test
    public void likingTogglesTheFavouriteOnTheServerAndTheHeartAndCachedListsFollow() throws Exception {
        home("john", "john1234");
        String id = latest().get(2).getAsJsonObject().get("id").getAsString();
        // Records whether the article is already a favourite, so the test passes from either
        // state: the server's favourites and the heart's drawable tag must both flip.
        boolean before = AppHost.server.getFavourites("john").contains(id);
        View heart = read(2).findViewById(R.id.article_like);
        assertEquals(before ? R.drawable.like_large : R.drawable.empty_fav_large, heart.getTag());
        heart.performClick();
        assertTrue(AppHost.until(() -> AppHost.server.getFavourites("john").contains(id) != before, 3000));
        assertEquals(before ? R.drawable.empty_fav_large : R.drawable.like_large, heart.getTag());
        // Every cached copy of the article in the latest list must carry the new favourite flag.
        for (ArticleModel article : ListModel.getArticleModelLatest()) {
            if (article.getId().equals(id)) {
                assertEquals(!before, article.getFavorite());
            }
        }
        // Back on home, row 2's small heart must show the same change.
        AppHost.current.onBackPressed();
        AppHost.tick();
        assertEquals(before ? R.drawable.empty_fav_large : R.drawable.like_large, row(tab(0).gridView, 2).findViewById(R.id.recy_like).getTag());
    }

    @Test
    public void textSizePanelStoresTheSizeAndTheOpenReaderFollows() throws Exception {
        home(null, null);
        View page = read(0);
        // Large and then small: each round opens the panel, picks a size, and checks the stored
        // txtSize preference, 22 or 14, and the open page's text size.
        for (int id : new int[]{R.id.largeFontButton, R.id.smallFontButton}) {
            AppHost.view(R.id.textSize).performClick();
            AppHost.tick();
            assertTrue(inContainer(R.id.fragment_font) instanceof ChangeFontSizeFragment);
            assertTrue(AppHost.view(R.id.fragment_font).isShown());
            AppHost.view(id).performClick();
            AppHost.tick();
            int size = id == R.id.largeFontButton ? 22 : 14;
            assertEquals(size, SharedPrefsUtils.getIntegerPreference(AppHost.current, "txtSize", 0));
            // Converts sp to pixels with the display metrics, so the check holds at any density;
            // at density 1 and font scale 1, 22 sp is 22 px.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, AppHost.current.getResources().getDisplayMetrics());
            assertEquals(px, ((TextView) page().findViewById(R.id.articleDescription)).getTextSize(), 0.01);
            // The panel hides itself after a size is chosen.
            assertTrue(AppHost.until(() -> !AppHost.view(R.id.fragment_font).isShown(), 1000));
        }
    }

    @Test
    public void audioButtonPlaysTheArticleThroughTheServiceAndCloseSwipeOrItsEndStopIt() throws Exception {
        home(null, null);
        JsonObject article = null;
        int p = 0;
        JsonArray latest = latest();
        // Takes the first latest article whose audio url isn't empty.
        while (article == null) {
            if (!latest.get(p).getAsJsonObject().get("audio").getAsString().isEmpty()) {
                article = latest.get(p).getAsJsonObject();
            } else {
                p++;
            }
        }
        // Registers that url with ShadowMediaPlayer as 1000 ms long with a 50 ms preparation
        // delay, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(article.get("audio").getAsString()), new ShadowMediaPlayer.MediaInfo(1000, 50));
        // Rows from index 4 on sit one further down the home list than in the JSON array, hence p
        // + 1.
        View page = read(p < 4 ? p : p + 1);
        // Three rounds stop playback three ways: round 0 pauses, resumes and taps close; round 1
        // swipes across the panel; round 2 does nothing and waits for the 1000 ms track to end.
        for (int stop = 0; stop < 3; stop++) {
            page.findViewById(R.id.fab_audio).performClick();
            assertTrue(AppHost.until(() -> inContainer(R.id.fragment_audio) instanceof FragmentAudio
                    && ((PlayPauseButton) AppHost.view(R.id.play_pause_view)).isPlaying(), 3000));
            assertEquals(article.get("title").getAsString(), ((TextView) AppHost.view(R.id.programNameTextView)).getText().toString());
            // The playing MediaPlayer is read by reflection from FragmentAudio's static service
            // field.
            MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(FragmentAudio.class, "mediaPlayerService"), "mediaPlayer");
            assertTrue(player.isPlaying());
            View root = inContainer(R.id.fragment_audio).getView();
            if (stop == 0) {
                AppHost.view(R.id.play_pause_view).performClick();
                AppHost.tick();
                assertFalse(player.isPlaying());
                assertFalse(((PlayPauseButton) AppHost.view(R.id.play_pause_view)).isPlaying());
                AppHost.view(R.id.play_pause_view).performClick();
                AppHost.tick();
                assertTrue(player.isPlaying());
                AppHost.view(R.id.txtClose).performClick();
            } else if (stop == 1) {
                long t = SystemClock.uptimeMillis();
                // Down at x 300 and up at x 40 on the same y is a 260 px move to the left, a
                // right-to-left swipe that must close the panel.
                root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 20, 0));
            }
            assertTrue(AppHost.until(() -> !(inContainer(R.id.fragment_audio) instanceof FragmentAudio), 3000));
            AppHost.tick();
            // One more tick after the panel goes lets the player reach END, whichever way playback
            // stopped.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void notificationOpensItsArticleToLikeAndShareAndAFailedLoadGoesHome() throws Exception {
        home("john", "john1234");
        JsonObject article = AppHost.api("/wp-json/v1/cache/article?article_id=107").getAsJsonObject();
        boolean before = AppHost.server.getFavourites("john").contains("107");
        // Starts the notification reader directly with id 107 and waits for that article's title
        // and author on screen.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NotificationReaderActivity.class).putExtra("id", "107"));
        assertTrue(AppHost.until(() -> AppHost.shows(article.get("title").getAsString()), 3000));
        assertTrue(AppHost.shows(article.get("author").getAsString()));
        AppHost.view(R.id.article_like).performClick();
        // Liking from this reader must flip the favourite on the server too.
        assertTrue(AppHost.until(() -> AppHost.server.getFavourites("john").contains("107") != before, 3000));
        AppHost.view(R.id.article_detail_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shared text must end with the url from the article's own detail request.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(article.get("url").getAsString()));

        // An id that fails to load, 999, must send the app to HomeActivity within 3 seconds.
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NotificationReaderActivity.class).putExtra("id", "999"));
        assertTrue(AppHost.until(() -> AppHost.current instanceof HomeActivity, 3000));

        // Offline the reader asks for nothing, and its loading dialog doesn't stay up.
        HomeTest.online(false);
        AppHost.start(new Intent(RuntimeEnvironment.getApplication(), NotificationReaderActivity.class).putExtra("id", "107"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Turns connectivity back on once the offline check is done.
        HomeTest.online(true);
    }
}
