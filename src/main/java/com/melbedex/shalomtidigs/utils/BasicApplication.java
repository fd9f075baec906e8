package com.melbedex.shalomtidigs.utils;

import android.app.Application;

import com.melbedex.shalomtidigs.custom_views.CrashReportingClass;
import com.squareup.otto.Bus;

/**
 * Holds the app-wide event bus and installs the crash screen as the uncaught-exception handler.
 */
public class BasicApplication extends Application {

    private static Bus mEventBus;

    @Override
    public void onCreate() {
        super.onCreate();
        mEventBus = new Bus();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportingClass(this, Thread.getDefaultUncaughtExceptionHandler()));
    }

    public static Bus getEventBus() {
        return mEventBus;
    }
}
