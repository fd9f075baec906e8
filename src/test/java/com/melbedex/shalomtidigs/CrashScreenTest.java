/*
 * Robolectric test that throws an uncaught exception on a worker thread and follows the app's
 * crash handling. The process kill is recorded, the error screen comes to the front, its details
 * dialog carries the exception, copying puts it on the clipboard, and restart starts
 * SplashScreenActivity and finishes the error screen.
 */
package com.melbedex.shalomtidigs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.melbedex.shalomtidigs.activities.ErrorShowingActivity;
import com.melbedex.shalomtidigs.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** A crash anywhere in the app opens the crash screen, with the error's details and a restart. */
@RunWith(RobolectricTestRunner.class)
public class CrashScreenTest {

    @Test
    public void aCrashOpensTheErrorScreenWithDetailsCopyAndRestart() throws Exception {
        // Launches the app first, so a crash handler is installed before the worker thread throws.
        AppHost.launch();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("feed parser gave up");
        });
        // join waits until the thread has died, so the uncaught-exception handler has run before
        // the kill is checked.
        worker.start();
        worker.join();
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(AppHost.until(() -> AppHost.current instanceof ErrorShowingActivity, 2000));
        Activity errorScreen = AppHost.current;

        errorScreen.findViewById(R.id.crashReportingClass_more_info_button).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must hold both the exception's class name and its message.
        assertTrue(shadowOf(details).getMessage().toString().contains("IllegalStateException: feed parser gave up"));
        // The neutral button copies the details. The clipboard is then polled for up to 1000 ms
        // for the message.
        details.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ClipboardManager clipboard = (ClipboardManager) errorScreen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(AppHost.until(clipboard::hasPrimaryClip, 1000));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("feed parser gave up"));

        errorScreen.findViewById(R.id.crashReportingClass_restart_button).performClick();
        // The restart intent must name SplashScreenActivity, and the error screen must be
        // finishing.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(errorScreen.isFinishing());
    }
}
