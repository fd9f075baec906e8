/*
 * Robolectric tests for the drawer: Saved Articles as a signed-in user and as a guest, plus the
 * share, social and footer rows. Favourites are checked in three places that must agree: the app's
 * lists, AppHost.server, and the favourite endpoint called over HTTP with the user's bearer token.
 * The token is read from the app's shared preferences. Direct calls stand in for changes made on
 * another of the user's devices, and a pull to refresh must then show them. The navigation,
 * waiting and liking helpers come from CategorySearchTest.
 */
package com.melbedex.shalomtidigs;

import static com.melbedex.shalomtidigs.CategorySearchTest.back;
import static com.melbedex.shalomtidigs.CategorySearchTest.filled;
import static com.melbedex.shalomtidigs.CategorySearchTest.like;
import static com.melbedex.shalomtidigs.CategorySearchTest.openDrawer;
import static com.melbedex.shalomtidigs.CategorySearchTest.page;
import static com.melbedex.shalomtidigs.CategorySearchTest.press;
import static com.melbedex.shalomtidigs.CategorySearchTest.pull;
import static com.melbedex.shalomtidigs.CategorySearchTest.row;
import static com.melbedex.shalomtidigs.CategorySearchTest.saved;
import static com.melbedex.shalomtidigs.CategorySearchTest.shared;
import static com.melbedex.shalomtidigs.CategorySearchTest.showing;
import static com.melbedex.shalomtidigs.CategorySearchTest.tap;
import static com.melbedex.shalomtidigs.CategorySearchTest.text;
import static com.melbedex.shalomtidigs.StartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.custom_views.ShimmerRecyclerView;
import com.melbedex.shalomtidigs.fragments.FragmentDrawer;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.fragments.SavedArticleDetailsFragment;
import com.melbedex.shalomtidigs.fragments.SavedArticlesListFragment;
import com.melbedex.shalomtidigs.fragments.SelectedCategoryFragment;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's Saved Articles and its other rows, from Home as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** What the server lists as this token's favourites. */
    static JsonArray favourites(String token) throws Exception {
        // A real HTTP GET to the server's URL. The response body is parsed as a JSON array, and
        // the reader is closed by try-with-resources.
        HttpURLConnection get = (HttpURLConnection) new URL(AppHost.server.url() + "/wp-json/v1/favorite").openConnection();
        get.setRequestProperty("Authorization", "Bearer " + token);
        try (Reader in = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray();
        }
    }

    /** Saves or unsaves the article for this token, as another of the user's devices would. */
    private static void toggle(String token, String id) throws Exception {
        // A POST with the article id in the query string. Any status other than 200 fails the
        // test.
        HttpURLConnection post = (HttpURLConnection) new URL(AppHost.server.url() + "/wp-json/v1/favorite?article_id=" + id).openConnection();
        post.setRequestMethod("POST");
        post.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(200, post.getResponseCode());
    }

    static SavedArticlesListFragment savedArticles(HomeActivity home) throws Exception {
        openDrawer(home);
        home.findViewById(R.id.linearSavedArticles).performClick();
        // Opens the drawer, taps its Saved Articles row and waits for the list fragment.
        return showing(SavedArticlesListFragment.class);
    }

    @Test
    public void savedArticlesListTheUsersFavouritesToReadAndRemove() throws Exception {
        // Signs in as a user whose favourites the rest of the test changes.
        HomeActivity home = home("john", "john1234");
        // john marks the first two articles of a category with their hearts.
        openDrawer(home);
        home.findViewById(R.id.linearCategories).performClick();
        RecyclerView categories = home.findViewById(R.id.recycler_drawer_second_list);
        // More than three children are needed because row 3 is tapped.
        assertTrue(AppHost.until(() -> categories.isShown() && categories.getChildCount() > 3, 2000));
        tap(categories, 3);
        SelectedCategoryFragment category = showing(SelectedCategoryFragment.class);
        RecyclerView grid = filled(category, R.id.gridView);
        // The articles come from the feed for category 5. The hearts on grid rows 0 and 1 are
        // compared with these entries, so both must list the same articles in the same order.
        JsonArray articles = AppHost.api("/wp-json/v1/cache/category?category_id=5").getAsJsonArray();
        for (int i = 0; i < 2; i++) {
            // Likes only what is not yet saved, so both articles are saved afterwards whatever
            // state the server started in.
            if (!saved("john", articles.get(i).getAsJsonObject())) {
                like("john", row(grid, i).findViewById(R.id.recy_like), articles.get(i).getAsJsonObject());
            }
        }

        // An empty category on the way leaves the cached category list empty: unsaving below still works.
        openDrawer(home);
        tap(categories, 6);
        SelectedCategoryFragment empty = showing(SelectedCategoryFragment.class, category);
        assertTrue(AppHost.until(() -> empty.getView().findViewById(R.id.textView).isShown(), 3000));

        // Reads the stored token, which defaults to an empty string when none is stored.
        String token = SharedPrefsUtils.getStringPreference(home, "token", "");
        JsonArray favourites = favourites(token);
        SavedArticlesListFragment list = savedArticles(home);
        RecyclerView rows = filled(list, R.id.gridView);
        // The saved list must hold exactly as many rows as the server returns for this token.
        assertEquals(favourites.size(), rows.getAdapter().getItemCount());
        // An article saved on another device shows after a pull to refresh, and goes once unsaved there.
        String other = null;
        // other stays null while each article is already saved, so the loop stops at the first one
        // in the category that is not saved.
        for (int i = 0; other == null; i++) {
            String id = articles.get(i).getAsJsonObject().get("id").getAsString();
            other = AppHost.server.getFavourites("john").contains(id) ? null : id;
        }
        // The first toggle saves the article and the second unsaves it. With 2 favourites, the
        // list must reach 3 and then 2 again.
        for (int change : new int[]{1, 0}) {
            toggle(token, other);
            pull(list.getView().findViewById(R.id.swipeRefreshLayout));
            assertTrue(AppHost.until(() -> rows.getAdapter().getItemCount() == favourites.size() + change, 3000));
        }
        // The list is expected in the server's order, so row 0 is the first favourite.
        JsonObject first = favourites.get(0).getAsJsonObject();
        JsonObject second = favourites.get(1).getAsJsonObject();
        assertEquals(first.get("title").getAsString(), text(rows.getChildAt(0), R.id.title_adapter));
        rows.getChildAt(0).performClick();

        SavedArticleDetailsFragment reader = showing(SavedArticleDetailsFragment.class);
        assertEquals(first.get("title").getAsString(), text(page(reader), R.id.article_title));
        // The article's HTML is shown as text, without its tags.
        assertFalse(text(page(reader), R.id.articleDescription).contains("<p>"));
        AtomicInteger readers = AppHost.made(SavedArticleDetailsFragment.class);
        // One press of next must create exactly one new reader, showing the second favourite.
        press(page(reader).findViewById(R.id.next_article));
        reader = showing(SavedArticleDetailsFragment.class, reader);
        assertEquals(1, readers.get());
        assertEquals(second.get("title").getAsString(), text(page(reader), R.id.article_title));
        // Previous returns to the first favourite in another new instance.
        press(page(reader).findViewById(R.id.prev_article));
        reader = showing(SavedArticleDetailsFragment.class, reader);
        assertEquals(first.get("title").getAsString(), text(page(reader), R.id.article_title));
        page(reader).findViewById(R.id.article_detail_share).performClick();
        assertTrue(shared().endsWith(first.get("url").getAsString()));
        // The article is already saved, so the heart removes it here, as the following check
        // confirms.
        like("john", page(reader).findViewById(R.id.article_like), first);
        assertFalse(saved("john", first));

        back();
        list = showing(SavedArticlesListFragment.class);
        RecyclerView left = filled(list, R.id.gridView);
        // Back on the list, the removed article is gone and the second favourite moves up to row
        // 0.
        assertEquals(favourites.size() - 1, left.getAdapter().getItemCount());
        assertEquals(second.get("title").getAsString(), text(left.getChildAt(0), R.id.title_adapter));
        left.getChildAt(0).findViewById(R.id.recy_like).performClick();
        // On this list the heart asks for confirmation first. Only the positive button removes the
        // article, from the server and from the list.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.until(() -> !saved("john", second) && left.getAdapter().getItemCount() == favourites.size() - 2, 3000));

        back();
        // Back from the list returns to a category fragment; only its class is checked.
        showing(SelectedCategoryFragment.class);
    }

    @Test
    public void savedArticlesOfAGuestOrAnExpiredSessionAreEmpty() throws Exception {
        HomeActivity home = home(null, null);
        SavedArticlesListFragment list = savedArticles(home);
        // A guest sees the no-data text and no grid.
        assertTrue(list.getView().findViewById(R.id.noDataTxt).isShown());
        assertFalse(list.getView().findViewById(R.id.gridView).isShown());

        // Stores a token the server will not accept, then goes back to Home and opens the list
        // again.
        SharedPrefsUtils.setStringPreference(home, "token", "expired");
        back();
        showing(HomeFragment.class);
        SavedArticlesListFragment again = savedArticles(home);
        assertTrue(AppHost.until(() -> again.getView().findViewById(R.id.noDataTxt).isShown(), 3000));
        // The shimmer gives way to the message.
        RecyclerView.Adapter<?> left = ((RecyclerView) again.getView().findViewById(R.id.gridView)).getAdapter();
        // Passes when the grid has no adapter or an adapter other than the shimmer placeholder.
        assertTrue(left == null || left.getClass().getEnclosingClass() != ShimmerRecyclerView.class);
    }

    @Test
    public void theDrawersShareSocialAndFooterRows() throws Exception {
        HomeActivity home = home(null, null);
        openDrawer(home);
        home.findViewById(R.id.linearShareApp).performClick();
        // Sharing the app must send text ending with the app's link.
        assertTrue(shared().endsWith("https://magazine.example/our-app"));
        // A second tap within a second shares nothing.
        home.findViewById(R.id.linearShareApp).performClick();
        // A null here means no second chooser was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The rows and the urls arrays are paired by index, so each row must open exactly the
        // address at the same position with ACTION_VIEW.
        int[] rows = {R.id.button_share_via_fb, R.id.button_share_via_twitter, R.id.button_share_via_whatsapp,
                R.id.button_share_prayer, R.id.button_share_website};
        String[] urls = {FragmentDrawer.FACEBOOK_URL, "https://twitter.com/examplemagazine?lang=en",
                "https://www.youtube.com/channel/YOUR_CHANNEL_ID", "https://www.media.example/contact/prayer",
                "http://www.magazine.example/"};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        String footer = ((TextView) home.findViewById(R.id.publication)).getText().toString();
        assertTrue(footer.startsWith("© " + Calendar.getInstance().get(Calendar.YEAR) + ", "));
    }
}
