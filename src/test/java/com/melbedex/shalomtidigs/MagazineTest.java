/*
 * Robolectric tests of the Magazine footer tab. They cover the issue grid from the magazines
 * endpoint, each issue's article list with its ad row, like, share and category chip, and the
 * swipeable reader with its font, audio and ad controls. They also check a signed-in user's likes
 * against the server's favourites and the promo video list that opens VideoActivity. openIssue
 * drives the path from the footer tap to an issue's list. The shown helpers find views by id only
 * among visible views, because several screens in one window reuse ids such as gridView.
 */
package com.melbedex.shalomtidigs;

import static com.melbedex.shalomtidigs.CategorySearchTest.inContainer;
import static com.melbedex.shalomtidigs.CategorySearchTest.press;
import static com.melbedex.shalomtidigs.CategorySearchTest.row;
import static com.melbedex.shalomtidigs.HomeTest.title;
import static com.melbedex.shalomtidigs.StartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.VideoActivity;
import com.melbedex.shalomtidigs.adapters.AdapterMagazineArticleList;
import com.melbedex.shalomtidigs.fragments.FragmentAudio;
import com.melbedex.shalomtidigs.fragments.MagazineArticleDetailsFragment;
import com.melbedex.shalomtidigs.fragments.MagazineArticleListFragment;
import com.melbedex.shalomtidigs.fragments.MagazineTabFragment;
import com.melbedex.shalomtidigs.fragments.SelectedCategoryFragment;
import com.melbedex.shalomtidigs.model.ListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The Magazine tab: the issues, an issue's articles, the reader and the promo videos. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest {

    /** Taps the footer's Magazine tab and then the card of the issue at this index; returns the article list. */
    private static RecyclerView openIssue(int index) throws Exception {
        // The issue count from this endpoint is the size the grid must reach before a card is
        // picked.
        JsonArray issues = AppHost.api("/wp-json/v1/cache/magazines").getAsJsonArray();
        AppHost.view(R.id.tab1Layout).performClick();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof MagazineTabFragment
                && grid() != null && grid().getAdapter().getItemCount() == issues.size(), 5000));
        String name = issues.get(index).getAsJsonObject().get("name").getAsString();
        View card = row(grid(), index);
        assertEquals(name, ((TextView) card.findViewById(R.id.magazineName)).getText().toString());
        card.performClick();
        // The heading is the magazine label, a dash and a space, then the issue name; an issue
        // named April reads as the label followed by "- April".
        String heading = AppHost.current.getString(R.string.magazine) + "- " + name;
        // The wait ends either on the no-data text, for an empty or unanswered issue, or on the
        // article adapter, so openIssue serves both cases and callers check which one they got.
        assertTrue(AppHost.until(() -> AppHost.shows(heading) && (shown(R.id.txtArticleNoData) != null
                || grid() != null && grid().getAdapter() instanceof AdapterMagazineArticleList), 5000));
        // Returns whatever gridView is shown now, which the wait above made the article list
        // unless the no-data text appeared instead.
        return grid();
    }

    private static JsonArray articles(int index) throws Exception {
        // An issue's articles are fetched by its term_id, the key the magazine endpoint takes.
        int termId = AppHost.api("/wp-json/v1/cache/magazines").getAsJsonArray().get(index).getAsJsonObject().get("term_id").getAsInt();
        return AppHost.api("/wp-json/v1/cache/magazine?term_id=" + termId).getAsJsonArray();
    }

    private static RecyclerView grid() {
        return shown(R.id.gridView);
    }

    private static <T extends View> T shown(int id) {
        // Searches from the current activity's decor view, so views in other activities are never
        // found.
        return shown(AppHost.current.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(View root, int id) {
        // isShown also requires every ancestor to be visible, so a view with the same id hidden
        // under another screen is passed over.
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        // The search is depth-first, with children in index order; it returns the first shown
        // match, or null if there is none.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String sharedText() {
        // Takes the next started activity, expected to be the share chooser, and reads the text
        // from the intent it wraps. Each call consumes one started intent, so the share click must
        // come first.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static int readerPosition() {
        // In the reader the shown gridView holds articles only, so after tapping list row 5
        // (article 4, behind the ad at row 4) this reads 4.
        return ((LinearLayoutManager) grid().getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void magazineTabListsTheIssuesAndEachCardOpensItsOwnArticles() throws Exception {
        home(null, null);
        JsonArray issues = AppHost.api("/wp-json/v1/cache/magazines").getAsJsonArray();
        RecyclerView may = openIssue(0);
        JsonArray mayArticles = articles(0);
        // For this issue the list has exactly one row per article.
        assertEquals(mayArticles.size(), may.getAdapter().getItemCount());
        assertTrue(AppHost.shows(title(mayArticles, 0)));
        // Back on the Magazine tab, the next card shows its own issue, not the one opened before.
        RecyclerView april = openIssue(1);
        assertEquals(title(articles(1), 0), ((TextView) row(april, 0).findViewById(R.id.title_adapter)).getText().toString());
        // An issue with no articles says so.
        assertEquals(0, articles(issues.size() - 1).size());
        openIssue(issues.size() - 1);
        assertTrue(AppHost.until(() -> shown(R.id.txtArticleNoData) != null, 3000));

        // An issue the server didn't answer shows its articles after a pull once it does.
        AppHost.reachable(false);
        // The failed fetch shows the same no-data text that an empty issue shows.
        openIssue(0);
        assertTrue(AppHost.until(() -> shown(R.id.txtArticleNoData) != null, 3000));
        AppHost.reachable(true);
        // Pulling the shown swipe layout fetches again; success swaps in the article adapter and
        // removes the no-data text.
        CategorySearchTest.pull(shown(R.id.swipeRefreshLayout));
        assertTrue(AppHost.until(() -> grid() != null && grid().getAdapter() instanceof AdapterMagazineArticleList
                && shown(R.id.txtArticleNoData) == null, 3000));
    }

    @Test
    public void articleListShowsTheIssueWithAnAdAfterFourArticlesAndItsControls() throws Exception {
        home(null, null);
        RecyclerView april = openIssue(1);
        JsonArray articles = articles(1);
        JsonObject first = articles.get(0).getAsJsonObject();
        // The extra row is a single ad, placed before the fifth article.
        assertEquals(articles.size() + 1, april.getAdapter().getItemCount());
        View row = row(april, 0);
        assertEquals(first.get("title").getAsString(), ((TextView) row.findViewById(R.id.title_adapter)).getText().toString());
        assertEquals(first.get("author").getAsString(), ((TextView) row.findViewById(R.id.tiding_adadpter_staff)).getText().toString());
        assertEquals(first.get("date").getAsString(), ((TextView) row.findViewById(R.id.tiding_adadpter_date)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.desc_adapter)).getText().toString().startsWith("From the April issue"));
        // With no signed-in user, a like only shows the login toast.
        row.findViewById(R.id.recy_like).performClick();
        assertEquals(AppHost.current.getString(R.string.label_please_login_to_like), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.recy_share).performClick();
        assertTrue(sharedText().endsWith(first.get("url").getAsString()));
        // The fifth row is the first ad, opened in the browser; the fifth article follows it.
        row(april, 4).findViewById(R.id.adLayout).performClick();
        // The ad opens the link of the first ad model in ListModel, which arrives as the data of
        // the next started activity.
        assertEquals(ListModel.getUrlModels().get(0).getLink(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(title(articles, 4), ((TextView) row(april, 5).findViewById(R.id.title_adapter)).getText().toString());
        // The chip shows the article's first category name, and tapping it must open
        // SelectedCategoryFragment for that category.
        String category = first.getAsJsonArray("category").get(0).getAsJsonObject().get("name").getAsString();
        TextView chip = row(april, 0).findViewById(R.id.encounter_item);
        assertEquals(category, chip.getText().toString());
        chip.performClick();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof SelectedCategoryFragment && AppHost.shows(category), 3000));
    }

    @Test
    public void readerOpensAtTheTappedArticleAndFollowsItsControls() throws Exception {
        home(null, null);
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView april = openIssue(1);
        JsonArray articles = articles(1);
        // The device's part: the audio the player service plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(articles.get(4).getAsJsonObject().get("audio").getAsString()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(april, 5).performClick();
        assertTrue(AppHost.until(() -> AppHost.shows(title(articles, 4)) && readerPosition() == 4, 3000));
        AtomicInteger readers = AppHost.made(MagazineArticleDetailsFragment.class);
        press(shown(R.id.prev_article));
        assertTrue(AppHost.until(() -> AppHost.shows(title(articles, 3)) && readerPosition() == 3, 3000));
        assertEquals(1, readers.get());
        press(shown(R.id.next_article));
        assertTrue(AppHost.until(() -> AppHost.shows(title(articles, 4)) && readerPosition() == 4, 3000));
        AppHost.view(R.id.textSize).performClick();
        shown(R.id.largeFontButton).performClick();
        // Converts 22 sp to pixels with the device's metrics; getTextSize also returns pixels, so
        // the two compare exactly.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics());
        assertTrue(AppHost.until(() -> ((TextView) shown(R.id.articleDescription)).getTextSize() == large, 2000));
        shown(R.id.article_like).performClick();
        assertEquals(app.getString(R.string.label_please_login_to_like), ShadowToast.getTextOfLatestToast());
        shown(R.id.article_detail_share).performClick();
        assertTrue(sharedText().endsWith(articles.get(4).getAsJsonObject().get("url").getAsString()));
        // The reader's ad may be any of the ad models, so the test only checks that the opened
        // link belongs to one of them.
        shown(R.id.adView).performClick();
        String opened = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(ListModel.getUrlModels().stream().anyMatch(ad -> ad.getLink().equals(opened)));
        shown(R.id.fab_audio).performClick();
        // Playing, the player shows the article's title and no longer spins.
        assertTrue(AppHost.until(() -> inContainer(R.id.fragment_audio) instanceof FragmentAudio
                && AppHost.shows(inContainer(R.id.fragment_audio).getView(), title(articles, 4))
                && !inContainer(R.id.fragment_audio).getView().findViewById(R.id.progressArc).isShown(), 3000));
        AppHost.current.onBackPressed();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof MagazineArticleListFragment && AppHost.shows(title(articles, 0)), 3000));
    }

    @Test
    public void aUsersLikeIsKeptByTheServerAndShownInListAndReader() throws Exception {
        home("john", "john1234");
        RecyclerView may = openIssue(0);
        String id = articles(0).get(0).getAsJsonObject().get("id").getAsString();
        // The server's favourites give the starting state, so the test holds whichever way the
        // like begins.
        boolean before = AppHost.server.getFavourites("john").contains(id);
        View like = row(may, 0).findViewById(R.id.recy_like);
        // The like icon keeps its drawable as the view tag: the filled icon when liked, the empty
        // one otherwise.
        assertEquals(before ? R.drawable.like_large : R.drawable.empty_fav_large, like.getTag());
        like.performClick();
        // Waits until the server's favourite has flipped from the starting state.
        assertTrue(AppHost.until(() -> AppHost.server.getFavourites("john").contains(id) != before, 3000));
        row(may, 0).performClick();
        assertTrue(AppHost.until(() -> shown(R.id.article_like) != null, 3000));
        // The reader must show the flipped state that the list's tap saved.
        assertEquals(before ? R.drawable.empty_fav_large : R.drawable.like_large, shown(R.id.article_like).getTag());
        shown(R.id.article_like).performClick();
        // A second tap, from the reader, restores the server's starting state.
        assertTrue(AppHost.until(() -> AppHost.server.getFavourites("john").contains(id) == before, 3000));
    }

    @Test
    public void promoVideosListTheIssuesWithAVideoAndPlayTheTappedOne() throws Exception {
        HomeActivity home = home(null, null);
        AppHost.view(R.id.tab1Layout).performClick();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof MagazineTabFragment, 3000));
        ((TabLayout) shown(R.id.tabsMagazine)).getTabAt(1).select();
        List<String> links = new ArrayList<>();
        for (JsonElement issue : AppHost.api("/wp-json/v1/cache/magazines").getAsJsonArray()) {
            // Only issues with a non-empty video link get a row, in the endpoint's order.
            if (!issue.getAsJsonObject().get("video").getAsString().isEmpty()) {
                links.add(issue.getAsJsonObject().get("video").getAsString());
            }
        }
        assertTrue(AppHost.until(() -> shown(R.id.listView) != null && ((RecyclerView) shown(R.id.listView)).getAdapter().getItemCount() == links.size(), 3000));
        // The link of the third carries a start time after the id.
        row(shown(R.id.listView), 2).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof VideoActivity, 3000));
        // The id is the text after the first "v=" up to the next "&", so "v=abc&t=30" gives "abc";
        // the player screen must show it.
        assertTrue(AppHost.shows(links.get(2).split("v=")[1].split("&")[0]));
        // The fourth's link, as a shared link is, carries another parameter after the id.
        Activity first = AppHost.current;
        first.onBackPressed();
        // After backing out of the first video, AppHost.current is set back to Home by hand so
        // that shown and row search Home's window.
        AppHost.current = home;
        row(shown(R.id.listView), 3).performClick();
        // A second, distinct VideoActivity must open.
        assertTrue(AppHost.until(() -> AppHost.current instanceof VideoActivity && AppHost.current != first, 3000));
        assertTrue(AppHost.shows(links.get(3).split("v=")[1].split("&")[0]));
    }
}
