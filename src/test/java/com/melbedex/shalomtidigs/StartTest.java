/*
 * Robolectric tests that drive the app's first launch through the shared helpers AppHost,
 * SignInTest, HomeTest and CategorySearchTest. They cover the language list, the choice of a
 * language, the sign-up screen and Home. home() can be reused by other tests; it returns the Home
 * activity once tab 0's grid holds a MainTabAdapter. Waiting is done with AppHost.until and a
 * limit in milliseconds rather than with fixed delays, except in the offline and error start,
 * which counts started Home intents over a window.
 */
package com.melbedex.shalomtidigs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.LanguageSelectionActivity;
import com.melbedex.shalomtidigs.activities.LoginActivity;
import com.melbedex.shalomtidigs.activities.SignUpActivity;
import com.melbedex.shalomtidigs.adapters.MainTabAdapter;
import com.melbedex.shalomtidigs.fragments.HomeArticlesList;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.utils.LocaleHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start, as a new user goes through it: language, sign-up skipped, Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Home with its latest list, from the first start: the first language, then sign-up skipped or, with a user, logged in. */
    static HomeActivity home(String user, String password) throws Exception {
        SignInTest.firstStart(0);
        // A null user takes the skip path; any other value goes to the login screen and logs in
        // with the given password.
        if (user == null) {
            SignInTest.click(R.id.signUpSkip);
        } else {
            SignInTest.click(R.id.signUpAlreadyHaveAccount);
            assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 3000));
            SignInTest.logIn(user, password);
        }
        // Home counts as ready only when tab 0 exists and its grid has a MainTabAdapter bound,
        // allowing up to 10 s for the list to load.
        assertTrue(AppHost.until(() -> AppHost.current instanceof HomeActivity && HomeTest.tab(0) != null
                && HomeTest.tab(0).gridView.getAdapter() instanceof MainTabAdapter, 10000));
        CategorySearchTest.showing(HomeFragment.class);
        return (HomeActivity) AppHost.current;
    }

    private static RecyclerView firstStartLanguages() throws Exception {
        AppHost.launch();
        assertTrue(AppHost.until(() -> AppHost.current instanceof LanguageSelectionActivity, 5000));
        RecyclerView languages = AppHost.view(R.id.languageListRecyclerView);
        // Waits up to 10 s for an adapter and at least one bound row, so callers can reach rows
        // with getChildAt.
        AppHost.until(() -> languages.getAdapter() != null && languages.getChildCount() > 0, 10000);
        return languages;
    }

    @Test
    public void aStartThatCantReachTheServerOpensHomeOnceAndAPullLoadsItsListOnceItAnswers() throws Exception {
        startWithoutTheLists(false);
    }

    @Test
    public void aStartTheServerAnswersWithErrorsOpensHomeOnceAndAPullLoadsItsListOnceItAnswers() throws Exception {
        startWithoutTheLists(true);
    }

    /** Skips sign-up while the server can't be reached, or answers with errors, and pulls Home's list once it answers. */
    private static void startWithoutTheLists(boolean errors) throws Exception {
        SignInTest.firstStart(0);
        // The failure is set before sign-up is skipped, so the Home start and its first load both
        // meet it.
        if (errors) {
            AppHost.failing();
        } else {
            AppHost.reachable(false);
        }
        SignInTest.click(R.id.signUpSkip);
        Application app = RuntimeEnvironment.getApplication();
        int homes = 0;
        Intent home = null;
        // t advances by 20 per pass, giving 100 passes; each advances the main looper by 10 ms and
        // sleeps 10 ms of real time for background work, about 1 s of each.
        for (int t = 0; t < 2000; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            // Robolectric records started activities, and this call takes each one off that queue,
            // so a second Home start within the window is counted separately.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                homes++;
                home = next;
            }
        }
        // Exactly one start is required: zero means the failure kept Home from opening, and two
        // means it was opened again.
        assertEquals(1, homes);
        AppHost.start(home);
        // With no list loaded, tab 0 must show its no-data text within 5 s.
        assertTrue(AppHost.until(() -> HomeTest.tab(0) != null && HomeTest.tab(0).getView() != null
                && HomeTest.tab(0).getView().findViewById(R.id.noDataTxt).isShown(), 5000));
        // The server becomes reachable only after the empty state is seen, so the list checked
        // below comes from the pull.
        AppHost.reachable(true);
        HomeArticlesList latest = HomeTest.tab(0);
        CategorySearchTest.pull(latest.getView().findViewById(R.id.swipeRefreshLayout));
        assertTrue(AppHost.until(() -> latest.gridView.getAdapter() instanceof MainTabAdapter && latest.gridView.isShown(), 3000));
        // Once the list shows, the no-data text must be hidden rather than left visible beside it.
        assertFalse(latest.getView().findViewById(R.id.noDataTxt).isShown());
    }

    @Test
    public void firstStartListsTheServersLanguages() throws Exception {
        RecyclerView languages = firstStartLanguages();
        // The expected count is read from the test server's languages endpoint, so it follows the
        // served data rather than a fixed number.
        JsonArray served = AppHost.api("/wp-json/v1/cache/languages").getAsJsonArray();
        assertEquals(served.size(), languages.getAdapter().getItemCount());
        // Checking entry 1 by its native name needs at least two served languages.
        assertTrue(AppHost.shows(served.get(1).getAsJsonObject().get("native_name").getAsString()));
    }

    @Test
    public void choosingALanguageStoresItAndOpensSignUp() throws Exception {
        RecyclerView languages = firstStartLanguages();
        // Row 1 is compared with served entry 1, which relies on the list keeping the server's
        // order.
        String code = AppHost.api("/wp-json/v1/cache/languages").getAsJsonArray().get(1).getAsJsonObject().get("code").getAsString();
        languages.getChildAt(1).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof SignUpActivity, 3000));
        // LocaleHelper must report that code for the sign-up activity, which shows the choice was
        // stored before sign-up opened.
        assertEquals(code, LocaleHelper.getLanguage(AppHost.current));
    }
}
