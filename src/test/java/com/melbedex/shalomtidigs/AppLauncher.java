package com.melbedex.shalomtidigs;

import androidx.recyclerview.widget.RecyclerView;

import com.melbedex.shalomtidigs.activities.LanguageSelectionActivity;
import com.melbedex.shalomtidigs.activities.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app under Robolectric against the server stand-in, runs it until it settles,
 * prints the foreground activity and writes its screenshot to target/screenshot.png.
 * With -Dlauncher.newUser=true it answers the first screens as a new user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppHost.launch();
        AppHost.settle(3000);
        if (Boolean.getBoolean("launcher.newUser")) {
            if (AppHost.current instanceof LanguageSelectionActivity) {
                RecyclerView languages = AppHost.view(R.id.languageListRecyclerView);
                AppHost.until(() -> languages.getChildCount() > 0, 10000);
                languages.getChildAt(0).performClick();
                AppHost.settle(3000);
            }
            if (AppHost.current instanceof SignUpActivity) {
                AppHost.view(R.id.signUpSkip).performClick();
                AppHost.settle(5000);
            }
        }
        System.out.println("Foreground activity: " + AppHost.current.getClass().getName());
        AppHost.screenshot("target/screenshot.png");
        System.out.println("Screenshot: target/screenshot.png");
    }
}
