package com.melbedex.shalomtidigs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.LanguageSelectionActivity;
import com.melbedex.shalomtidigs.activities.LoginActivity;
import com.melbedex.shalomtidigs.activities.SignUpActivity;
import com.melbedex.shalomtidigs.adapters.MainTabAdapter;
import com.melbedex.shalomtidigs.fragments.HomeFragment;
import com.melbedex.shalomtidigs.utils.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first start, as a new user goes through it: language, sign-up skipped, Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Home with its latest list, from the first start: the first language, then sign-up skipped or, with a user, logged in. */
    static HomeActivity home(String user, String password) throws Exception {
        SignInTest.firstStart(0);
        if (user == null) {
            SignInTest.click(R.id.signUpSkip);
        } else {
            SignInTest.click(R.id.signUpAlreadyHaveAccount);
            assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 3000));
            SignInTest.logIn(user, password);
        }
        assertTrue(AppHost.until(() -> AppHost.current instanceof HomeActivity && HomeTest.tab(0) != null
                && HomeTest.tab(0).gridView.getAdapter() instanceof MainTabAdapter, 10000));
        CategorySearchTest.showing(HomeFragment.class);
        return (HomeActivity) AppHost.current;
    }

    private static RecyclerView firstStartLanguages() throws Exception {
        AppHost.launch();
        assertTrue(AppHost.until(() -> AppHost.current instanceof LanguageSelectionActivity, 5000));
        RecyclerView languages = AppHost.view(R.id.languageListRecyclerView);
        AppHost.until(() -> languages.getAdapter() != null && languages.getChildCount() > 0, 10000);
        return languages;
    }

    @Test
    public void firstStartListsTheServersLanguages() throws Exception {
        RecyclerView languages = firstStartLanguages();
        JsonArray served = AppHost.api("/wp-json/v1/cache/languages").getAsJsonArray();
        assertEquals(served.size(), languages.getAdapter().getItemCount());
        assertTrue(AppHost.shows(served.get(1).getAsJsonObject().get("native_name").getAsString()));
    }

    @Test
    public void choosingALanguageStoresItAndOpensSignUp() throws Exception {
        RecyclerView languages = firstStartLanguages();
        String code = AppHost.api("/wp-json/v1/cache/languages").getAsJsonArray().get(1).getAsJsonObject().get("code").getAsString();
        languages.getChildAt(1).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof SignUpActivity, 3000));
        assertEquals(code, LocaleHelper.getLanguage(AppHost.current));
    }
}
