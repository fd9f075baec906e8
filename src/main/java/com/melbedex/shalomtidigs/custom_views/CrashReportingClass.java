/*
 * Turns an uncaught exception into an error screen from which the app can restart. The two extra
 * keys are private, so the error screen reads them only through getConfigFromIntent and
 * getAllErrorDetailsFromIntent. restartApplication starts the CrashConfig's restart class in a
 * cleared task and then kills the process. closeApplication only finishes the activity and kills
 * the process.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.melbedex.shalomtidigs.activities.ErrorShowingActivity;
import com.melbedex.shalomtidigs.activities.SplashScreenActivity;
import com.melbedex.shalomtidigs.utils.CrashConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The uncaught-exception handler: on a crash it opens ErrorShowingActivity with the stack trace
 * and a CrashConfig, then ends the process. A crash of the error screen itself goes to the
 * handler that was installed before.
 */
public class CrashReportingClass implements Thread.UncaughtExceptionHandler {

    private static final String EXTRA_CONFIG = "com.melbedex.shalomtidigs.EXTRA_CONFIG";
    private static final String EXTRA_STACK_TRACE = "com.melbedex.shalomtidigs.EXTRA_STACK_TRACE";

    /**
     * The application context is kept because the handler outlives any activity. Starting an
     * activity from it needs the NEW_TASK flag set below.
     */
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mPreviousHandler;

    public CrashReportingClass(Context context, Thread.UncaughtExceptionHandler previousHandler) {
        this.mContext = context.getApplicationContext();
        this.mPreviousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        // Detects a crash inside the error screen by searching the trace text for its class name.
        // Without this check, such a crash would reopen the error screen again and again.
        if (stackTrace.toString().contains(ErrorShowingActivity.class.getName())) {
            if (mPreviousHandler != null) {
                mPreviousHandler.uncaughtException(thread, throwable);
            }
            return;
        }
        Intent intent = new Intent(mContext, ErrorShowingActivity.class);
        intent.putExtra(EXTRA_STACK_TRACE, stackTrace.toString());
        intent.putExtra(EXTRA_CONFIG, new CrashConfig(SplashScreenActivity.class));
        // NEW_TASK is needed to start from the application context. CLEAR_TASK drops the
        // activities of the crashed task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
        // The process is ended right after the start request, so the error screen runs in a new
        // process.
        killCurrentProcess();
    }

    public static CrashConfig getConfigFromIntent(Intent intent) {
        // Returns null when the intent carries no config extra.
        return (CrashConfig) intent.getSerializableExtra(EXTRA_CONFIG);
    }

    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        // Stays "Unknown" when the package lookup fails.
        String versionName = "Unknown";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Plain text in four parts: app version, device maker and model, Android release with API
        // level, then the stored stack trace.
        return "App version: " + versionName + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n\n"
                + "Stack trace:\n" + intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    public static void restartApplication(Activity activity, CrashConfig config) {
        Intent intent = new Intent(activity, config.getRestartActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.finish();
        // Finishes first, then starts the restart target, which comes up in a new process once
        // this one is killed.
        activity.startActivity(intent);
        killCurrentProcess();
    }

    public static void closeApplication(Activity activity, CrashConfig config) {
        activity.finish();
        killCurrentProcess();
    }

    private static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }
}
