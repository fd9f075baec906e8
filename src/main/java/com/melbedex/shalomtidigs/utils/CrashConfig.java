package com.melbedex.shalomtidigs.utils;

import android.app.Activity;

import java.io.Serializable;

/**
 * What the crash screen offers: a restart into restartActivityClass, the error details, and an
 * image (null keeps the layout's own).
 */
public class CrashConfig implements Serializable {

    private boolean showRestartButton = true;
    private boolean showErrorDetails = true;
    private Class<? extends Activity> restartActivityClass;
    private Integer errorDrawable;

    public CrashConfig(Class<? extends Activity> restartActivityClass) {
        this.restartActivityClass = restartActivityClass;
    }

    public boolean isShowRestartButton() {
        return showRestartButton;
    }

    public boolean isShowErrorDetails() {
        return showErrorDetails;
    }

    public Class<? extends Activity> getRestartActivityClass() {
        return restartActivityClass;
    }

    public Integer getErrorDrawable() {
        return errorDrawable;
    }
}
