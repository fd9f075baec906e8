/*
 * Takes the app through first start, sign-up, code verification, login and the sign-up intro the
 * way a user would, then checks screens, toasts, shared preferences and the server's mail log. The
 * package-visible static helpers are meant to be chained. firstStart ends on SignUpActivity. type
 * and click act on views by id. logIn waits for Home. signUpAndLogIn combines them and returns the
 * password. Several tests reset static fields in Utils, Constants and ListModel, or swap
 * AppHost.server, before a new launch, because a launch reads what they hold.
 */
package com.melbedex.shalomtidigs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.LanguageSelectionActivity;
import com.melbedex.shalomtidigs.activities.LoginActivity;
import com.melbedex.shalomtidigs.activities.SignUpActivity;
import com.melbedex.shalomtidigs.activities.SignUpIntroActivity;
import com.melbedex.shalomtidigs.model.ListModel;
import com.melbedex.shalomtidigs.utils.Constants;
import com.melbedex.shalomtidigs.utils.LocaleHelper;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;
import com.melbedex.shalomtidigs.utils.Utils;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, sign-up, verification, login and the sign-up intro, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** The first start up to SignUpActivity, choosing the served language at this position. */
    static void firstStart(int language) throws Exception {
        // Launches the app from its entry point and waits for language selection.
        AppHost.launch();
        assertTrue(AppHost.until(() -> AppHost.current instanceof LanguageSelectionActivity, 5000));
        RecyclerView languages = AppHost.view(R.id.languageListRecyclerView);
        // The list must hold more items than the index, so position language exists.
        assertTrue(AppHost.until(() -> languages.getAdapter().getItemCount() > language, 5000));
        languages.scrollToPosition(language);
        // A view holder exists only after the scrolled-to row is laid out. The result is not
        // asserted; the click that follows fails on its own if the row is missing.
        AppHost.until(() -> languages.findViewHolderForAdapterPosition(language) != null, 1000);
        languages.findViewHolderForAdapterPosition(language).itemView.performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof SignUpActivity, 3000));
    }

    /**
     * Replaces the whole text of the EditText with this id in the activity in front.
     */
    static void type(int id, String text) {
        ((EditText) AppHost.view(id)).setText(text);
    }

    static void click(int id) {
        AppHost.view(id).performClick();
    }

    /** On the login screen: logs in and waits for Home. */
    static void logIn(String user, String password) throws Exception {
        type(R.id.loginUserName, user);
        type(R.id.loginPassword, password);
        click(R.id.loginBtn);
        // Home is the only screen that counts as a finished login; a failed login times out here
        // after 10000.
        assertTrue(AppHost.until(() -> AppHost.current instanceof HomeActivity, 10000));
    }

    /** From the first start: registers a new user, enters the mailed code and logs in; returns the password. */
    static String signUpAndLogIn(String name) throws Exception {
        // Password and email are built from the name, so one name gives a repeatable account.
        firstStart(0);
        String email = name + "@example.net";
        type(R.id.signUpUserName, name);
        type(R.id.signUpEmail, email);
        type(R.id.signUpPassword, "pw-" + name);
        type(R.id.signUpConfirmPassword, "pw-" + name);
        click(R.id.signUpBtn);
        assertTrue(AppHost.until(() -> AppHost.view(R.id.verificationLayout).isShown(), 5000));
        // The verification code is the last mail sent to this address with every non-digit
        // removed.
        type(R.id.verificationCode, AppHost.server.lastMailTo(email).replaceAll("\\D", ""));
        click(R.id.verifyBtn);
        assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 5000));
        logIn(name, "pw-" + name);
        return "pw-" + name;
    }

    private static String pref(String key) {
        // Gives null when the key was never stored.
        return SharedPrefsUtils.getStringPreference(AppHost.current, key, null);
    }

    @Test
    public void firstStartFallsBackToTheBundledLanguagesWhenTheServerFails() throws Exception {
        // The running server is kept and a freshly started server is stopped at once, so every
        // start-up request fails.
        NewsServer live = AppHost.server;
        AppHost.server = NewsServer.start();
        AppHost.server.stop();
        try {
            AppHost.launch();
            assertTrue(AppHost.until(() -> AppHost.current instanceof LanguageSelectionActivity, 5000));
        } finally {
            AppHost.server = live;
        }
        RecyclerView languages = AppHost.view(R.id.languageListRecyclerView);
        // Start-up falls back to the bundled language list, so the selection shows exactly those
        // entries.
        assertEquals(Utils.loadLanguagesFromLocal(AppHost.current).size(), languages.getAdapter().getItemCount());
        // After the failed start the IP address holds the empty string.
        assertEquals("", Utils.IPAddress);
    }

    @Test
    public void laterStartMapsTheStoredLanguageAndOffersTheUpdate() throws Exception {
        // Position 5 of the served languages stores the zh-CN locale.
        firstStart(5);
        assertEquals("zh-CN", LocaleHelper.getLanguage(AppHost.current));
        Application app = RuntimeEnvironment.getApplication();
        // Lowering the installed versionCode to 0 makes the next launch show an update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // These statics are cleared so the next launch has to rebuild the language, the IP address
        // and the URL models itself.
        Constants.appLanguage = "";
        Utils.IPAddress = null;
        ListModel.setUrlModels(null);

        AppHost.launch();
        // The stored zh-CN locale is mapped to zh-hans for the app's language.
        assertEquals("zh-hans", Constants.appLanguage);
        assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        assertFalse(ListModel.getUrlModels().isEmpty());
        // The update button starts an ACTION_VIEW intent, which is checked after idling the main
        // looper, and the start screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(AppHost.current.isFinishing());

        AppHost.launch();
        assertTrue(AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));
        // Declining the update lets start-up go on to SignUpActivity, and the IP address is filled
        // in this time.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.until(() -> AppHost.current instanceof SignUpActivity, 5000));
        assertEquals("127.0.0.1", Utils.IPAddress);
    }

    @Test
    public void signUpVerifiesTheMailedCodeAndForgotPasswordMailsANewOne() throws Exception {
        firstStart(0);
        String email = "sara4@example.net";
        type(R.id.signUpUserName, "sara4");
        type(R.id.signUpPassword, "pw1");
        click(R.id.signUpBtn);
        // With the email missing, sign-up stops at a field error on the email.
        assertNotNull(((EditText) AppHost.view(R.id.signUpEmail)).getError());
        type(R.id.signUpEmail, email);
        type(R.id.signUpConfirmPassword, "pw2");
        click(R.id.signUpBtn);
        // Passwords that differ stop sign-up at a field error on the confirm field. The settle and
        // the null mail check show that nothing reached the server.
        assertNotNull(((EditText) AppHost.view(R.id.signUpConfirmPassword)).getError());
        AppHost.settle(200);
        assertNull(AppHost.server.lastMailTo(email));

        type(R.id.signUpConfirmPassword, "pw1");
        click(R.id.signUpBtn);
        assertTrue(AppHost.until(() -> AppHost.view(R.id.verificationLayout).isShown(), 5000));
        String first = AppHost.server.lastMailTo(email);
        // The toast count before resending, so the wait below sees the new toast even if its text
        // repeats.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.resendCode);
        assertTrue(AppHost.until(() -> ShadowToast.shownToastCount() > toasts, 5000));
        // Resending mails a different code. The first code is then refused with a not-valid toast
        // and the screen stays on sign-up.
        assertNotEquals(first, AppHost.server.lastMailTo(email));
        type(R.id.verificationCode, first.replaceAll("\\D", ""));
        click(R.id.verifyBtn);
        assertTrue(AppHost.until(() -> ShadowToast.getTextOfLatestToast().contains("not valid"), 5000));
        assertTrue(AppHost.current instanceof SignUpActivity);
        // Only the newest mailed code verifies the account and leads to the login screen.
        type(R.id.verificationCode, AppHost.server.lastMailTo(email).replaceAll("\\D", ""));
        click(R.id.verifyBtn);
        assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 5000));
        type(R.id.loginUserName, "sara4");
        // Forgot password uses the user name typed in the login field, and the server mails a
        // message that mentions the password.
        click(R.id.loginForgotPassword);
        assertTrue(AppHost.until(() -> AppHost.server.lastMailTo(email).contains("password"), 5000));
    }

    @Test
    public void loginStoresTheSessionAndTheLaterStartOpensHome() throws Exception {
        firstStart(0);
        click(R.id.signUpAlreadyHaveAccount);
        assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 3000));
        // Logs in with an account the server already has, reached from sign-up through the
        // already-have-an-account link.
        logIn("maria", "Maria2020!");
        assertEquals("maria@example.org", pref("user_email"));
        assertEquals("Maria Thomas", pref("user_display_name"));
        // The password is kept in preferences as typed, and the login status flag is set.
        assertEquals("Maria2020!", pref("userPassword"));
        assertTrue(SharedPrefsUtils.getBooleanPreference(AppHost.current, "loginStatus", false));
        // The server must record a login event for this email. The wait allows that report to
        // arrive after Home is shown.
        assertTrue(AppHost.until(() -> AppHost.server.getLoginRegistrationData().stream()
                .anyMatch(d -> d.get("type").getAsString().equals("login") && d.get("email").getAsString().equals("maria@example.org")), 3000));
        String token = pref("token");
        assertFalse(token.isEmpty());

        // A later launch with the stored session goes straight to Home and keeps the same token.
        AppHost.launch();
        assertTrue(AppHost.until(() -> AppHost.current instanceof HomeActivity, 10000));
        assertEquals(token, pref("token"));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndShowsTheServersMessageForAWrongPassword() throws Exception {
        firstStart(0);
        click(R.id.signUpAlreadyHaveAccount);
        assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 3000));
        // An empty user name is refused with a field error before any request.
        click(R.id.loginBtn);
        assertNotNull(((EditText) AppHost.view(R.id.loginUserName)).getError());
        type(R.id.loginUserName, "john");
        type(R.id.loginPassword, "wrong");
        click(R.id.loginBtn);
        assertTrue(AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        // The toast shows the server's error message unchanged.
        assertEquals("The password for john is wrong.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.current instanceof LoginActivity);
        assertFalse(SharedPrefsUtils.getBooleanPreference(AppHost.current, "loginStatus", false));
    }

    @Test
    public void signUpIntroFollowsTheSkipCount() throws Exception {
        firstStart(0);
        // Back from sign-up on the first start opens the intro, with its log-in link shown.
        AppHost.current.onBackPressed();
        assertTrue(AppHost.until(() -> AppHost.current instanceof SignUpIntroActivity, 3000));
        assertTrue(AppHost.view(R.id.logIn).isShown());
        click(R.id.signUPIntroGetStartedBtn);
        assertTrue(AppHost.until(() -> AppHost.current instanceof SignUpActivity, 3000));
        click(R.id.signUpSkip);
        assertTrue(AppHost.until(() -> AppHost.current instanceof HomeActivity, 10000));
        // After skipping sign-up once, the stored skip count reads 2.
        assertEquals(2, Utils.readSkipCount(AppHost.current));

        // With the skip count written as 5, the next launch goes to SignUpActivity instead of
        // Home.
        Utils.writeSkipCount(AppHost.current, 5);
        AppHost.launch();
        assertTrue(AppHost.until(() -> AppHost.current instanceof SignUpActivity, 5000));
        AppHost.current.onBackPressed();
        assertTrue(AppHost.until(() -> AppHost.current instanceof SignUpIntroActivity, 3000));
        // At this count the intro hides its log-in link, and get started leads to LoginActivity
        // instead of sign-up.
        assertFalse(AppHost.view(R.id.logIn).isShown());
        click(R.id.signUPIntroGetStartedBtn);
        assertTrue(AppHost.until(() -> AppHost.current instanceof LoginActivity, 3000));
    }
}
