/*
 * Drives the Account tab under Robolectric, checking both what the screens show and what the
 * server recorded. Each test starts on the home screen through StartTest.home, as a guest or
 * signed in, and opens the tab. The private helpers hold the shared steps: waiting for a fragment
 * in the container, reading row labels and language ticks, and sending feedback. Every wait goes
 * through AppHost.until, which runs the app in ticks until a condition holds or time runs out, and
 * each one is asserted true so a timeout fails the test.
 */
package com.melbedex.shalomtidigs;

import static com.melbedex.shalomtidigs.CategorySearchTest.inContainer;
import static com.melbedex.shalomtidigs.CategorySearchTest.row;
import static com.melbedex.shalomtidigs.StartTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.LoginActivity;
import com.melbedex.shalomtidigs.fragments.AccountFragment;
import com.melbedex.shalomtidigs.fragments.ChangepasswordFragment;
import com.melbedex.shalomtidigs.fragments.FeedbackFragment;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.LocaleHelper;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Account tab: its rows, the content language, logout, change password and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Only waits, for up to 3 seconds, until the fragment in the container is of this class, so
     * the caller must already have made the click that changes the screen.
     */
    private static void open(Class<? extends Fragment> screen) throws Exception {
        assertTrue(AppHost.until(() -> screen.isInstance(inContainer(R.id.container)), 3000));
    }

    /**
     * The AccountFragment check after the click is what ties tab5 to this screen.
     */
    private static void openAccount() throws Exception {
        SignInTest.click(R.id.tab5);
        open(AccountFragment.class);
    }

    /**
     * Reads the label of a laid-out row in the account list, so call it only after openAccount.
     */
    private static String rowText(int position) throws Exception {
        return ((TextView) row(AppHost.view(R.id.recycler_account), position).findViewById(R.id.text_item)).getText().toString();
    }

    /**
     * Waits until the language list is visible and holds more than one row, because the rows may
     * arrive only after a server request.
     */
    private static RecyclerView openLanguages() throws Exception {
        SignInTest.click(R.id.linearLanguage);
        RecyclerView languages = AppHost.view(R.id.recycler_language);
        assertTrue(AppHost.until(() -> languages.isShown() && languages.getChildCount() > 1, 3000));
        return languages;
    }

    /**
     * A language row counts as chosen when its tick view is visible.
     */
    private static boolean ticked(int position) throws Exception {
        return row(AppHost.view(R.id.recycler_language), position).findViewById(R.id.selectTick).getVisibility() == View.VISIBLE;
    }

    /** Sends this text on the feedback screen and waits until the server holds it; returns what it stored. */
    private static JsonObject sendFeedback(String text) throws Exception {
        // Submits once with the field empty, which must leave an error on it, and then types the
        // text and submits again.
        open(FeedbackFragment.class);
        SignInTest.click(R.id.feed_back_submit);
        assertNotNull(((EditText) AppHost.view(R.id.write_status)).getError());
        SignInTest.type(R.id.write_status, text);
        SignInTest.click(R.id.feed_back_submit);
        // Stored feedback is found by its message, so each test passes its own distinct text.
        assertTrue(AppHost.until(() -> AppHost.server.getFeedback().stream().anyMatch(f -> f.get("message").getAsString().equals(text)), 5000));
        // The return to the Account screen is checked before the entry is read, which leaves the
        // caller on the tab for its next row click.
        open(AccountFragment.class);
        return AppHost.server.getFeedback().stream().filter(f -> f.get("message").getAsString().equals(text)).findFirst().get();
    }

    @Test
    public void guestSeesLoginAndFeedbackAndTheServedLanguagesAndSendsFeedback() throws Exception {
        home(null, null);
        // As after a later start, whose splash fetches no languages, the tab asks the server.
        Utils.setLanguageResponseModelList(null);
        openAccount();
        // A guest gets two rows, with Login first, against three for a signed-in user.
        assertEquals(2, ((RecyclerView) AppHost.view(R.id.recycler_account)).getAdapter().getItemCount());
        assertEquals("Login", rowText(0));
        RecyclerView languages = openLanguages();
        // The loading dialog must be gone once the languages have come in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The row count must equal the length of the language array the server returns to a direct
        // request.
        assertEquals(AppHost.api("/wp-json/v1/cache/languages").getAsJsonArray().size(), languages.getAdapter().getItemCount());
        assertTrue(ticked(0));
        assertFalse(ticked(1));

        // For a guest, row 1 opens feedback, as the FeedbackFragment wait inside sendFeedback
        // confirms.
        row(AppHost.view(R.id.recycler_account), 1).performClick();
        JsonObject feedback = sendFeedback("Guest feedback from issue 4");
        // A guest's feedback is stored with a JSON null user and with the language en.
        assertTrue(feedback.get("user").isJsonNull());
        assertEquals("en", feedback.get("language").getAsString());
    }

    @Test
    public void choosingAnotherLanguageReloadsHomeInIt() throws Exception {
        home(null, null);
        openAccount();
        // Keeps the old activity, so the wait can see a new HomeActivity replace it, and so the
        // finishing check after it can run.
        Activity before = AppHost.current;
        openLanguages();
        // Picking row 1 switches the app's language to es and restarts home, which must then show
        // the featured list filled again.
        row(AppHost.view(R.id.recycler_language), 1).performClick();
        assertTrue(AppHost.until(() -> AppHost.current != before && AppHost.current instanceof HomeActivity, 10000));
        assertTrue(before.isFinishing());
        assertEquals("es", Constants.appLanguage);
        assertEquals("es", LocaleHelper.getLanguage(AppHost.current));
        assertFalse(ListModel.getArticleModelFeature().isEmpty());
        // Home shows the server's articles in Spanish, and none of the English ones.
        assertTrue(AppHost.until(() -> AppHost.shows("Una parroquia encuentra esperanza"), 5000));
        assertFalse(AppHost.shows("A parish finds hope"));
        openAccount();
        openLanguages();
        // After the restart, the tick has moved from row 0 to row 1.
        assertTrue(ticked(1));
        assertFalse(ticked(0));
    }

    @Test
    public void signedInFeedbackCarriesTheUserAndLogoutClearsTheSession() throws Exception {
        home("maria", "Maria2020!");
        openAccount();
        // Signed in, the list grows to three rows, with Logout at position 2 and feedback still at
        // position 1.
        assertEquals(3, ((RecyclerView) AppHost.view(R.id.recycler_account)).getAdapter().getItemCount());
        assertEquals("Logout", rowText(2));
        row(AppHost.view(R.id.recycler_account), 1).performClick();
        // The stored feedback names the signed-in user instead of null.
        assertEquals("maria", sendFeedback("Signed-in feedback from issue 4").get("user").getAsString());

        row(AppHost.view(R.id.recycler_account), 2).performClick();
        // Logout first asks for confirmation in an AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Its buttons read in the app's red on the white dialog, as in the app's other dialogs.
        int red = AppHost.current.getColor(R.color.colorPrimary);
        assertEquals(red, confirm.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(red, confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        // Confirming goes to LoginActivity with the token stored as an empty string and
        // loginStatus false; the default of true on that read makes a missing key fail the check.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 3000));
        assertEquals("", SharedPrefsUtils.getStringPreference(AppHost.current, "token", null));
        assertFalse(SharedPrefsUtils.getBooleanPreference(AppHost.current, "loginStatus", true));
    }

    @Test
    public void changePasswordRefusesBadInputAndAWrongCurrentPasswordThenLogsOut() throws Exception {
        // The password returned here is kept for the last, correct attempt.
        String password = SignInTest.signUpAndLogIn("paul4");
        openAccount();
        row(AppHost.view(R.id.recycler_account), 0).performClick();
        open(ChangepasswordFragment.class);
        // An empty submit marks the current-password field with an error.
        SignInTest.click(R.id.change_pass);
        assertNotNull(((EditText) AppHost.view(R.id.current_password)).getError());
        SignInTest.type(R.id.current_password, "wrong");
        SignInTest.type(R.id.new_password, "new-paul4");
        // The new password and its retyped copy differ by one character, so the screen reports the
        // mismatch and no loading dialog opens.
        SignInTest.type(R.id.re_enter_password, "new-paul");
        SignInTest.click(R.id.change_pass);
        assertNotNull(((EditText) AppHost.view(R.id.re_enter_password)).getError());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once the two new passwords match, the wrong current password gets as far as the server,
        // whose refusal shows as a toast while the screen stays on change password.
        SignInTest.type(R.id.re_enter_password, "new-paul4");
        SignInTest.click(R.id.change_pass);
        assertTrue(AppHost.until(() -> "Your current password is incorrect.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(inContainer(R.id.container) instanceof ChangepasswordFragment);

        // With the real current password the change goes through and the app signs out to
        // LoginActivity.
        SignInTest.type(R.id.current_password, password);
        SignInTest.click(R.id.change_pass);
        assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 5000));
        assertFalse(SharedPrefsUtils.getBooleanPreference(AppHost.current, "loginStatus", true));
    }
}
