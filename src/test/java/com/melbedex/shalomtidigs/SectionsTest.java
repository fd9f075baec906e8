/*
 * Covers the sections reached from the drawer and Home: editorials, media scan, events, settings,
 * and the web pages they open. List and detail content is checked against JSON fetched through
 * AppHost.api. Fragment screens are identified by what inContainer finds in R.id.container. Web
 * pages are identified by the URL the shadow WebView last loaded. One test fills ListModel's
 * static event, media scan and editorial lists directly and empties them in a finally block.
 */
package com.melbedex.shalomtidigs;

import static com.melbedex.shalomtidigs.CategorySearchTest.inContainer;
import static com.melbedex.shalomtidigs.CategorySearchTest.row;
import static com.melbedex.shalomtidigs.StartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.WebViewActivity;
import com.melbedex.shalomtidigs.activities.WebViewBookBuyActivity;
import com.melbedex.shalomtidigs.adapters.Recy_AdapterEvent;
import com.melbedex.shalomtidigs.adapters.Recy_AdapterFeaturedEvent;
import com.melbedex.shalomtidigs.adapters.Recy_AdapterMediaScan;
import com.melbedex.shalomtidigs.fragments.EditorialDetailFragment;
import com.melbedex.shalomtidigs.fragments.EditorialFragment;
import com.melbedex.shalomtidigs.fragments.FragmentWebView;
import com.melbedex.shalomtidigs.fragments.MediaScanDetailFragment;
import com.melbedex.shalomtidigs.fragments.NotificationFragment;
import com.melbedex.shalomtidigs.fragments.SettingsFragment;
import com.melbedex.shalomtidigs.fragments.SubscriptionFragment;
import com.melbedex.shalomtidigs.model.EditorialListModel;
import com.melbedex.shalomtidigs.model.EventListModel;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.model.MediaScanListModel;
import com.melbedex.shalomtidigs.webservices.Urls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer's and Home's sections: editorials, media scan, events, settings and the web pages they open. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * Gson's get returns null for an absent key, so a missing key fails here with an exception
     * rather than giving a default.
     */
    private static String text(JsonObject item, String key) {
        return item.get(key).getAsString();
    }

    /** The URL that the WebView in front was asked to load. */
    private static String opened() {
        // Read from whichever activity AppHost has in front, so a test must wait for the right
        // screen before calling this.
        WebView page = AppHost.view(R.id.webview);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void drawerEditorialsPageOnScrollAndReadMoreOpensTheDetail() throws Exception {
        HomeActivity home = home(null, null);
        // The drawer's editorials row replaces the container with EditorialFragment, which pages
        // its list 5 at a time, matching postperpage=5.
        AppHost.view(R.id.linearEditorials).performClick();
        RecyclerView list = AppHost.view(R.id.shimmerRecyclerViewMediaScan);
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof EditorialFragment && list.getChildCount() > 0, 5000));
        assertEquals(5, list.getAdapter().getItemCount());

        JsonObject first = AppHost.api("/wp-json/v1/cache/editorial?postperpage=5&page=1").getAsJsonArray().get(0).getAsJsonObject();
        // The detail is fetched by the first item's id, so the expected title, highlight, author
        // and link are the server's own.
        JsonObject detail = AppHost.api("/wp-json/v1/cache/editorial/detail?id=" + text(first, "id")).getAsJsonObject();
        row(list, 0).findViewById(R.id.btnReadMore).performClick();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof EditorialDetailFragment && AppHost.shows(text(detail, "title")), 5000));
        assertTrue(AppHost.shows(text(detail, "highlight_text")) && AppHost.shows(text(detail, "author_name")));
        assertTrue(AppHost.shows("what it teaches us"));
        AppHost.view(R.id.editorial_detail_share).performClick();
        // The share chooser wraps the share intent. Its text ends with the editorial's link.
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(text(detail, "link")));

        // Back pops the detail and restores EditorialFragment. The list is looked up again because
        // its view is rebuilt.
        home.onBackPressed();
        assertTrue(inContainer(R.id.container) instanceof EditorialFragment);
        RecyclerView again = AppHost.view(R.id.shimmerRecyclerViewMediaScan);
        // The result is not asserted; this only waits for rows before the scroll.
        AppHost.until(() -> again.getChildCount() > 0, 2000);
        // Scrolling 10000 down keeps reaching the end while pages load, until the count equals
        // everything the server has. postperpage=100 fetches that total in one page.
        again.scrollBy(0, 10000);
        int all = AppHost.api("/wp-json/v1/cache/editorial?postperpage=100").getAsJsonArray().size();
        assertTrue(AppHost.until(() -> again.getAdapter().getItemCount() == all, 5000));

        // A detail the server can't answer says so.
        AppHost.reachable(false);
        row(again, 0).findViewById(R.id.btnReadMore).performClick();
        assertTrue(AppHost.until(() -> home.getString(R.string.label_request_failed).equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void drawerMediaScanReadMoreAndVisitWebsiteOpensTheLink() throws Exception {
        HomeActivity home = home(null, null);
        View mediaScanRow = AppHost.view(R.id.linearMediaScan);
        // The media scan row must be visible in the drawer before it is tapped.
        assertEquals(View.VISIBLE, mediaScanRow.getVisibility());
        mediaScanRow.performClick();
        RecyclerView list = AppHost.view(R.id.shimmerRecyclerViewMediaScan);
        // The list needs at least two items and two laid-out rows because the second one is
        // opened.
        assertTrue(AppHost.until(() -> list.getAdapter() instanceof Recy_AdapterMediaScan
                && list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1, 5000));
        JsonObject second = AppHost.api("/wp-json/v1/cache/media_scan?postperpage=5&page=1").getAsJsonArray().get(1).getAsJsonObject();
        row(list, 1).findViewById(R.id.btnReadMore).performClick();
        assertTrue(AppHost.until(() -> inContainer(R.id.container) instanceof MediaScanDetailFragment && AppHost.shows(text(second, "title")), 5000));

        // Visit website starts WebViewActivity, which loads the item's link.
        AppHost.view(R.id.txtMediaVisitWebsite).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof WebViewActivity, 2000));
        assertEquals(text(second, "link"), opened());
    }

    @Test
    public void eventsShowFeaturedInTheStripAndOpenTheirLinks() throws Exception {
        HomeActivity home = home(null, null);
        // start_events is called directly on Home instead of being reached through the UI.
        home.start_events();
        RecyclerView strip = AppHost.view(R.id.shimmerRecyclerViewFeaturedEvent);
        RecyclerView list = AppHost.view(R.id.shimmerRecyclerViewEvent);
        JsonArray events = AppHost.api("/wp-json/v1/cache/events?postperpage=10&page=1").getAsJsonArray();
        List<JsonObject> featured = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        // A served event counts as featured only when its flag is exactly yes. The featured ones
        // go to the top strip and the rest to the list below.
        for (int i = 0; i < events.size(); i++) {
            JsonObject event = events.get(i).getAsJsonObject();
            (text(event, "featured").equals("yes") ? featured : others).add(event);
        }
        assertTrue(AppHost.until(() -> strip.getAdapter() instanceof Recy_AdapterFeaturedEvent && list.getAdapter() instanceof Recy_AdapterEvent
                && strip.getChildCount() > 0 && list.getChildCount() > 0, 5000));
        assertEquals(featured.size(), strip.getAdapter().getItemCount());
        assertEquals(others.size(), list.getAdapter().getItemCount());
        assertTrue(AppHost.shows(text(featured.get(0), "title")) && AppHost.shows(text(others.get(0), "title")));

        row(strip, 0).findViewById(R.id.txtReadMore).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof WebViewActivity, 2000));
        // Read more in the strip loads the featured event's link in a WebViewActivity.
        assertEquals(text(featured.get(0), "link"), opened());
        row(list, 0).findViewById(R.id.btnMore).performClick();
        // The list's More button is checked through the static WebViewActivity.WEB_URL instead of
        // through a loaded page.
        assertEquals(text(others.get(0), "link"), WebViewActivity.WEB_URL);
    }

    @Test
    public void textsWithoutSpacesAreCutAndEventsWithoutImageShowThePlaceholder() throws Exception {
        HomeActivity home = home(null, null);
        // A 120-letter word with no spaces, so any cut has to fall inside the word.
        char[] letters = new char[120];
        Arrays.fill(letters, 'x');
        String word = new String(letters);
        EventListModel plain = new EventListModel();
        plain.setTitle(word);
        // An empty image string, checked below to still give the event image a drawable.
        plain.setImage("");
        plain.setFeatured("yes");
        EventListModel listed = new EventListModel();
        listed.setTitle(word);
        listed.setFeatured("no");
        // An event without a featured flag is in neither list.
        EventListModel unflagged = new EventListModel();
        unflagged.setTitle("unflagged");
        // Minimal JSON turned into a media scan and an editorial item by Gson, both with the long
        // word as content.
        String item = "{\"id\":1,\"offset\":0,\"title\":\"t\",\"content\":\"" + word + "\"}";
        // These static lists are filled by hand. The start_ methods below show them, and the
        // finally block empties them for other tests.
        ListModel.setmEventListModelList(new ArrayList<>(Arrays.asList(plain, listed, unflagged)));
        ListModel.setmMediaScanListModelList(new ArrayList<>(Arrays.asList(new Gson().fromJson(item, MediaScanListModel.class))));
        ListModel.setmEditorialListModelList(new ArrayList<>(Arrays.asList(new Gson().fromJson(item, EditorialListModel.class))));
        try {
            home.start_events();
            RecyclerView strip = AppHost.view(R.id.shimmerRecyclerViewFeaturedEvent);
            RecyclerView list = AppHost.view(R.id.shimmerRecyclerViewEvent);
            AppHost.until(() -> strip.getChildCount() > 0 && list.getChildCount() > 0, 2000);
            // A featured title is cut to its first 95 letters followed by four dots. The listed
            // title below is cut to 45 letters.
            assertEquals(word.substring(0, 95) + "....", ((TextView) row(strip, 0).findViewById(R.id.mainEventTitle)).getText().toString());
            assertTrue(((ImageView) row(strip, 0).findViewById(R.id.imageEvent)).getDrawable() != null);
            assertEquals(word.substring(0, 45) + "....", ((TextView) row(list, 0).findViewById(R.id.txtEventTitle)).getText().toString());
            // The unflagged event is in neither the strip nor the list, so the list holds only the
            // one marked no.
            assertEquals(1, list.getAdapter().getItemCount());

            home.onBackPressed();
            home.start_media_scan();
            RecyclerView scans = AppHost.view(R.id.shimmerRecyclerViewMediaScan);
            AppHost.until(() -> scans.getChildCount() > 0, 2000);
            // A media scan description is cut to 95 letters plus four dots. An editorial
            // description below is shown whole.
            assertEquals(word.substring(0, 95) + "....", ((TextView) row(scans, 0).findViewById(R.id.txtMediaDescription)).getText().toString());

            home.onBackPressed();
            home.start_editorial();
            RecyclerView editorials = AppHost.view(R.id.shimmerRecyclerViewMediaScan);
            AppHost.until(() -> editorials.getChildCount() > 0, 2000);
            assertEquals(word, ((TextView) row(editorials, 0).findViewById(R.id.txtEditorialDescription)).getText().toString());
        } finally {
            ListModel.setmEventListModelList(new ArrayList<>());
            ListModel.setmMediaScanListModelList(new ArrayList<>());
            ListModel.setmEditorialListModelList(new ArrayList<>());
        }
    }

    @Test
    public void settingsScreensAndWebPagesOpenAndBackReturns() throws Exception {
        HomeActivity home = home(null, null);
        AppHost.view(R.id.linearBuy).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof WebViewBookBuyActivity, 2000));
        // The buy page loads the store's product page for the prayer book.
        assertEquals("https://store.example/product/treasury-of-prayers/", opened());
        AppHost.view(R.id.imgBack).performClick();
        // The back arrow finishes the web activity.
        assertTrue(AppHost.current.isFinishing());

        // Set back by hand because nothing changes AppHost.current when that activity finishes.
        AppHost.current = home;
        home.start_settings();
        assertTrue(inContainer(R.id.container) instanceof SettingsFragment);
        int[] rows = {R.id.settings_notification, R.id.settings_subscription};
        Class<?>[] screens = {NotificationFragment.class, SubscriptionFragment.class};
        // Each settings row opens its own fragment in the container, and back returns to
        // SettingsFragment before the next row.
        for (int i = 0; i < rows.length; i++) {
            AppHost.view(rows[i]).performClick();
            assertTrue(screens[i].isInstance(inContainer(R.id.container)));
            home.onBackPressed();
            assertTrue(inContainer(R.id.container) instanceof SettingsFragment);
        }

        AppHost.view(R.id.settings_privacy_policy).performClick();
        assertTrue(inContainer(R.id.container) instanceof FragmentWebView);
        // The privacy policy opens inside a FragmentWebView in the container, not in a new
        // activity, and loads Urls.PRIVACY_POLICY_URL.
        assertEquals(Urls.PRIVACY_POLICY_URL, opened());
        home.onBackPressed();
        assertTrue(inContainer(R.id.container) instanceof SettingsFragment);
    }
}
