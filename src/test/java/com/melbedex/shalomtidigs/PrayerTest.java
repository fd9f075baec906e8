/*
 * Exercises the Prayer tab and the screens it opens, on a HomeActivity started by home() as a
 * guest or as a signed-in user. AppHost finds views, polls conditions with until, switches the
 * server's reachability and answers the same JSON requests the app makes, so expected counts and
 * ids come from live responses rather than constants. The private helpers form one path. prayerTab
 * taps the tab and waits for category rows. morningPrayers goes from the first category through
 * its first subcategory into PrayerListingActivity. open taps a row and returns the reader's paged
 * list. back closes the reader and delivers its result by hand, then points AppHost.current at the
 * opener.
 */
package com.melbedex.shalomtidigs;

import static com.melbedex.shalomtidigs.CategorySearchTest.row;
import static com.melbedex.shalomtidigs.StartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.PrayerDetailsActivity;
import com.melbedex.shalomtidigs.activities.PrayerListingActivity;
import com.melbedex.shalomtidigs.activities.SearchPrayers;
import com.melbedex.shalomtidigs.activities.WebViewBookBuyActivity;
import com.melbedex.shalomtidigs.adapters.AdapterPrayerCategoery;
import com.melbedex.shalomtidigs.adapters.AdapterPrayerListing;
import com.melbedex.shalomtidigs.fragments.FavouritePrayerFragment;
import com.melbedex.shalomtidigs.fragments.PrayerCategoryFragment;
import com.melbedex.shalomtidigs.fragments.PrayerTabFragment;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Prayer tab and the prayer screens it leads to, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrayerTest {

    /**
     * Taps the Prayer tab and waits up to 5000 for the category grid to hold the category adapter
     * and to have at least one laid-out row. The row check matters because morningPrayers reads
     * getChildAt(0) right away.
     */
    private RecyclerView prayerTab() throws Exception {
        AppHost.view(R.id.tab4Layout).performClick();
        assertTrue(AppHost.until(() -> AppHost.view(R.id.gridViewPrayer) != null
                && ((RecyclerView) AppHost.view(R.id.gridViewPrayer)).getAdapter() instanceof AdapterPrayerCategoery
                && ((RecyclerView) AppHost.view(R.id.gridViewPrayer)).getChildCount() > 0, 5000));
        // Looked up again instead of reusing the lambda's lookup; after the wait the same id
        // resolves to the populated grid.
        return AppHost.view(R.id.gridViewPrayer);
    }

    /** The listing of Morning Prayers, reached through its category, with its first page shown. */
    private RecyclerView morningPrayers() throws Exception {
        // The first category row holds its own nested list under the same gridViewPrayer id.
        // Tapping itemLinear expands it, so the subcategories are searched inside this row;
        // AppHost.view would find the outer grid.
        View daily = prayerTab().getChildAt(0);
        daily.findViewById(R.id.itemLinear).performClick();
        RecyclerView subcategories = daily.findViewById(R.id.gridViewPrayer);
        // Both conditions are needed: the nested list can exist with children before it is shown,
        // and a tap on a hidden row would not lead anywhere.
        assertTrue(AppHost.until(() -> subcategories.isShown() && subcategories.getChildCount() > 0, 3000));
        subcategories.getChildAt(0).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof PrayerListingActivity, 3000));
        // Once PrayerListingActivity is in front, the same id names the listing's list, not the
        // category grid.
        RecyclerView prayers = AppHost.view(R.id.gridViewPrayer);
        // More than one child is required because several tests open the row at position 1.
        assertTrue(AppHost.until(() -> prayers.getAdapter() instanceof AdapterPrayerListing && prayers.getChildCount() > 1, 5000));
        return prayers;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out. That case
     * yields false instead of an exception, so this can be polled inside until while the reader
     * re-binds.
     */
    private static boolean shown(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.findViewById(id).isShown();
    }

    /** Taps the prayer at this position and returns the reader's pages. */
    private RecyclerView open(RecyclerView list, int position) throws Exception {
        row(list, position).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof PrayerDetailsActivity, 3000));
        // The reader's pages scroll sideways, one page per prayer. Tests move through them with
        // multiples of getWidth().
        return AppHost.view(R.id.linViewFavouritePrayer);
    }

    /** Back from the reader: its result reaches the activity that opened it, as on a device. */
    private void back(Activity to) {
        // Captured before onBackPressed, because the reader's result code and intent are read from
        // it after it finishes.
        Activity from = AppHost.current;
        from.onBackPressed();
        // Robolectric does not hand a finished activity's result to its caller. receiveResult
        // passes the result into the opener's onActivityResult, and the intent aimed at the
        // reader's class lets it be matched to the request the opener started with.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppHost.current = to;
    }

    /**
     * With 20 rows loaded: scrolling on while offline, then with the server out of reach, keeps the
     * list, and the page that wasn't loaded comes once the server answers again.
     */
    private static void pagesOnAfterOfflineAndUnreachable(RecyclerView list, int all) throws Exception {
        // Offline, scrolling 5000 down reaches the end of the 20 rows, but no next page is added.
        // The list is then online yet unreachable.
        HomeTest.online(false);
        list.scrollBy(0, 5000);
        HomeTest.online(true);
        AppHost.reachable(false);
        // Scrolling up 300 and back down again makes the list reach its end once more, so the load
        // for the next page is attempted again in the new network state.
        list.scrollBy(0, -300);
        list.scrollBy(0, 5000);
        // The condition is never true, so this is a fixed 500 pause that gives a failing request
        // time to finish before the checks.
        AppHost.until(() -> false, 500);
        assertTrue(list.isShown());
        // The failed request must leave the 20 rows already loaded. It neither clears them nor
        // adds any.
        assertEquals(20, list.getAdapter().getItemCount());
        AppHost.reachable(true);
        // The same up-and-down nudge after reachability returns must load every remaining page
        // until the count equals all.
        list.scrollBy(0, -300);
        list.scrollBy(0, 5000);
        assertTrue(AppHost.until(() -> list.getAdapter().getItemCount() == all, 3000));
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.titlePrayerName)).getText().toString();
    }

    @Test
    public void prayerTabBrowsesCategoriesToASubcategorysPrayersPageByPage() throws Exception {
        // Both arguments are null, so Home starts with no signed-in user.
        HomeActivity home = home(null, null);
        RecyclerView categories = prayerTab();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The tab fragment hosts two child pages, categories and favourites, checked by their
        // classes rather than by order.
        assertTrue(tab instanceof PrayerTabFragment);
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            pages.add(page.getClass());
        }
        assertTrue(pages.contains(PrayerCategoryFragment.class) && pages.contains(FavouritePrayerFragment.class));
        // The grid shows one row per category the server lists.
        assertEquals(AppHost.api("/wp-json/v1/cache/prayer/allcategories").getAsJsonArray().size(), categories.getAdapter().getItemCount());
        assertTrue(AppHost.shows("Daily Prayers") && AppHost.shows("30 Prayers"));
        ((TabLayout) AppHost.view(R.id.tabsMagazine)).getTabAt(1).select();
        // As a guest, the favourites page shows the no_prayer_found text. The categories page is
        // selected again because morningPrayers reads the category grid.
        assertTrue(AppHost.until(() -> AppHost.shows(home.getString(R.string.no_prayer_found)), 3000));
        ((TabLayout) AppHost.view(R.id.tabsMagazine)).getTabAt(0).select();

        RecyclerView prayers = morningPrayers();
        assertTrue(AppHost.shows("Morning Prayers") && AppHost.shows("Morning Prayer 1"));
        // The first page holds 10 prayers, the postperpage size the listing pages by. Scrolling
        // 3000 down requests page two, giving 20.
        assertEquals(10, prayers.getAdapter().getItemCount());
        prayers.scrollBy(0, 3000);
        assertTrue(AppHost.until(() -> prayers.getAdapter().getItemCount() == 20, 3000));
        // 26 in this category: two full pages of 10, then a last page of 6 that arrives after the
        // offline and unreachable attempts.
        pagesOnAfterOfflineAndUnreachable(prayers, 26);

        // Position 1 must be laid out again after the long scrolls before row() can tap it.
        prayers.scrollToPosition(0);
        // The reader opened from listing position 1 shows page 1 as Morning Prayer 2, so reader
        // pages follow listing positions one to one.
        assertEquals("Morning Prayer 2", title(row(open(prayers, 1), 1)));
    }

    @Test
    public void favouritingInTheReaderTogglesItOnTheServerAndTheListingReloads() throws Exception {
        String name = "anna";
        // Signs in with a user the server knows, so favouriting goes to that user's list on the
        // server.
        home(name, "Anna2020!");
        RecyclerView prayers = morningPrayers();
        Activity listing = AppHost.current;
        RecyclerView reader = open(prayers, 1);
        View page = row(reader, 1);
        // The description keeps the prayer's line break and body text, and the view count is the
        // number the server serves for this prayer.
        assertTrue(((TextView) page.findViewById(R.id.desceriptionPrayer)).getText().toString().contains("to you. \nHear our prayer number 2"));
        assertEquals("27", ((TextView) page.findViewById(R.id.view_count)).getText().toString());

        page.findViewById(R.id.favTextView).performClick();
        // The id the server lists second on the category's first page, the same prayer as the
        // tapped row. The favourite is checked in the server's list for this user.
        String id = AppHost.api("/wp-json/v1/cache/prayer/list?category_id=61&postperpage=10&page=1").getAsJsonArray().get(1).getAsJsonObject().get("id").getAsString();
        assertTrue(AppHost.until(() -> AppHost.server.getFavourites(name).contains(id), 2000));
        // The reader swaps to its favourited marker only after the server has the favourite.
        assertTrue(AppHost.until(() -> shown(reader, 1, R.id.favourited_article), 1000));
        // The adapter is kept so the wait below can tell that the listing replaced it with a new
        // one, which shows the listing reloaded on the reader's result.
        Object before = prayers.getAdapter();
        back(listing);
        assertTrue(AppHost.until(() -> prayers.getAdapter() != before && prayers.getAdapter() instanceof AdapterPrayerListing
                && prayers.getChildCount() > 1, 3000));
        // The reloaded listing carries the favourite, so a reader opened from it starts with the
        // marker shown.
        assertTrue(row(open(prayers, 1), 1).findViewById(R.id.favourited_article).isShown());
    }

    @Test
    public void theReaderSharesResizesPagesOnAndAsksAGuestToLogIn() throws Exception {
        home(null, null);
        RecyclerView reader = open(morningPrayers(), 0);
        View page = row(reader, 0);
        // A guest's favourite tap shows the please-login toast and leaves the not-favourited
        // marker in place.
        page.findViewById(R.id.favTextView).performClick();
        assertEquals(AppHost.current.getString(R.string.label_please_login_to_like), ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.not_fav_article).isShown());

        page.findViewById(R.id.share).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT carries the share intent. Its text ends with
        // the prayer's path on the site.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("prayer/501/"));

        AppHost.view(R.id.textSize).performClick();
        assertTrue(AppHost.view(R.id.fragment_font).isShown());
        AppHost.view(R.id.largeFontButton).performClick();
        // The large font button sets 22 sp. applyDimension turns that into pixels with the same
        // display metrics, so it compares exactly with getTextSize, which reports pixels.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, AppHost.current.getResources().getDisplayMetrics());
        // The first page is read afresh on each poll because re-binding can replace the view that
        // page held.
        assertTrue(AppHost.until(() -> ((TextView) reader.getChildAt(0).findViewById(R.id.desceriptionPrayer)).getTextSize() == large, 2000));

        // Paging offline asks for nothing, and the next page comes once online.
        HomeTest.online(false);
        // Scrolling six page widths while offline reaches the end of the first 10 pages without a
        // request. Moving back one page and forward again online triggers the load to 20.
        reader.scrollBy(reader.getWidth() * 6, 0);
        HomeTest.online(true);
        reader.scrollBy(-reader.getWidth(), 0);
        reader.scrollBy(reader.getWidth(), 0);
        assertTrue(AppHost.until(() -> reader.getAdapter().getItemCount() == 20, 3000));
    }

    @Test
    public void favouritesOpenInTheReaderAndUnfavouritingRemovesThem() throws Exception {
        String name = "rosa";
        // Signs in as a different user from the other favourites test, so this user's server
        // favourites start empty.
        HomeActivity home = home(name, "Rosa2020!");
        // The first page of the category as the server serves it. Its ids let the test check each
        // favourite on the server.
        JsonArray morning = AppHost.api("/wp-json/v1/cache/prayer/list?category_id=61&postperpage=10&page=1").getAsJsonArray();
        String second = morning.get(1).getAsJsonObject().get("id").getAsString();
        // She marks the first two morning prayers in the reader, then goes back to Home, whose Prayer tab,
        // opened anew from the Home tab, loads them (the listing is started for no result).
        RecyclerView prayers = morningPrayers();
        Activity listing = AppHost.current;
        RecyclerView marked = open(prayers, 0);
        // Pages 0 and 1 of one reader are marked in turn. Each wait makes sure the server holds
        // that id before the next tap.
        for (int i = 0; i < 2; i++) {
            String id = morning.get(i).getAsJsonObject().get("id").getAsString();
            row(marked, i).findViewById(R.id.favTextView).performClick();
            assertTrue(AppHost.until(() -> AppHost.server.getFavourites(name).contains(id), 2000));
        }
        // Two backs: reader to listing, then listing to Home. The listing gives no result to Home.
        back(listing);
        back(home);
        // Going to the Home tab and back to Prayer builds the Prayer tab again, so its favourites
        // page loads the two new favourites.
        AppHost.view(R.id.tab2Layout).performClick();
        prayerTab();
        ((TabLayout) AppHost.view(R.id.tabsMagazine)).getTabAt(1).select();
        RecyclerView favourites = AppHost.view(R.id.favouriteRecyclerView);
        assertTrue(AppHost.until(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 2, 5000));

        // A reader opened from favourites position 1 shows page 1 as Morning Prayer 2, so the
        // favourites come in the order they were added.
        RecyclerView reader = open(favourites, 1);
        assertEquals("Morning Prayer 2", title(row(reader, 1)));
        // Tapping the favourited label removes the favourite on the server, and the label goes
        // back to the add text.
        row(reader, 1).findViewById(R.id.favouritedTextView).performClick();
        assertTrue(AppHost.until(() -> !AppHost.server.getFavourites(name).contains(second), 2000));
        assertEquals(home.getString(R.string.label_add_to_favourites), ((TextView) row(reader, 1).findViewById(R.id.favTextView)).getText().toString());
        back(home);
        // On the reader's result Home's favourites page reloads to one item, both in the adapter
        // and in laid-out rows.
        assertTrue(AppHost.until(() -> favourites.getAdapter().getItemCount() == 1 && favourites.getChildCount() == 1, 3000));

        // Removing from the list asks for confirmation first. Only the positive button of that
        // AlertDialog removes it.
        row(favourites, 0).findViewById(R.id.favImageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.until(() -> favourites.getAdapter().getItemCount() == 0, 3000));
        assertTrue(AppHost.until(() -> AppHost.server.getFavourites(name).isEmpty(), 2000));
        // With no favourites left, the page shows the same no_prayer_found text a guest sees.
        assertTrue(AppHost.shows(home.getString(R.string.no_prayer_found)));
    }

    @Test
    public void aStaleTokenBrowsesAsAGuestAndHasNoFavourites() throws Exception {
        HomeActivity home = home(null, null);
        // A token the server does not accept is stored by hand before the Prayer tab opens.
        SharedPrefsUtils.setStringPreference(home, "token", "stale");
        prayerTab();
        ((TabLayout) AppHost.view(R.id.tabsMagazine)).getTabAt(1).select();
        // With that token the favourites page is empty, like a guest's.
        assertTrue(AppHost.until(() -> AppHost.shows(home.getString(R.string.no_prayer_found)), 3000));
        ((TabLayout) AppHost.view(R.id.tabsMagazine)).getTabAt(0).select();
        // The listing still loads its first page of 10, so the rejected token does not stop
        // browsing.
        assertEquals(10, morningPrayers().getAdapter().getItemCount());
    }

    @Test
    public void searchFindsPrayersPageByPageAndOpensThemInTheReader() throws Exception {
        home(null, null);
        morningPrayers();
        // The search bar on the listing opens SearchPrayers.
        AppHost.view(R.id.search_bar).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof SearchPrayers, 3000));
        EditText query = AppHost.view(R.id.edtSearchWord);
        query.setText("no such words");
        // A query with no match shows the no_prayer_found text instead of a list.
        assertTrue(AppHost.until(() -> AppHost.shows(AppHost.current.getString(R.string.no_prayer_found)), 3000));

        query.setText("Prayer");
        RecyclerView found = AppHost.view(R.id.recyclerSearch);
        // Results page by 10 like the listing. The same offline and unreachable paging check then
        // runs, with 30 results in all.
        assertTrue(AppHost.until(() -> found.getAdapter() instanceof AdapterPrayerListing && found.getAdapter().getItemCount() == 10, 3000));
        found.scrollBy(0, 3000);
        assertTrue(AppHost.until(() -> found.getAdapter().getItemCount() == 20, 3000));
        pagesOnAfterOfflineAndUnreachable(found, 30);

        // Back at the top so position 0 is laid out to be tapped.
        found.scrollToPosition(0);
        RecyclerView reader = open(found, 0);
        assertEquals("Morning Prayer 1", title(row(reader, 0)));
        // Scrolling 28 page widths drives the reader toward the end of the results, so it has to
        // load more pages.
        reader.scrollBy(reader.getWidth() * 28, 0);
        // postperpage=100 asks for the search results in a single page, so its size is the total
        // the reader must reach.
        int total = AppHost.api("/wp-json/v1/prayer/search?s=Prayer&postperpage=100&page=1").getAsJsonArray().size();
        assertTrue(AppHost.until(() -> reader.getAdapter().getItemCount() == total, 3000));
    }

    @Test
    public void buyOpensTheBookStoreInAWebView() throws Exception {
        home(null, null);
        // The buy row is on Home and visible to a guest.
        View buy = AppHost.view(R.id.linearBuy);
        assertTrue(buy.isShown());
        buy.performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof WebViewBookBuyActivity, 3000));
        // The activity gets its address from the url extra and loads that same string into its
        // WebView, as the shadow's last loaded URL shows.
        String url = AppHost.current.getIntent().getStringExtra("url");
        assertTrue(url.startsWith("https://"));
        assertEquals(url, shadowOf((WebView) AppHost.view(R.id.webview)).getLastLoadedUrl());
    }
}
