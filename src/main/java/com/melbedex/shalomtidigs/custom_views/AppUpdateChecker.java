package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melbedex.shalomtidigs.model.Update;
import com.melbedex.shalomtidigs.model.UpdateModel;
import com.melbedex.shalomtidigs.webservices.APIClient;
import com.melbedex.shalomtidigs.webservices.APIInterface;

import java.io.IOException;
import java.net.URL;

/**
 * Reads the installed version from the PackageManager and the latest one from the server's
 * app/version answer, compares them, and opens the store page of an update.
 */
public class AppUpdateChecker {

    public static void goToUpdate(Context context, URL url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Blocking call, for a background thread. Returns null when the request fails or the answer
     * has no Android version.
     */
    public static Update getLatestAppVersionHttp(Context context) {
        try {
            UpdateModel model = APIClient.shalomTidings().create(APIInterface.class).getLatestVerision().execute().body();
            if (model == null || model.getAndroid() == null || model.getAndroid().getAppVersion() == null) {
                return null;
            }
            Update update = new Update();
            update.setLatestVersionCode(model.getAndroid().getAppVersion());
            update.setLatestVersion(model.getAndroid().getBuildNumber());
            update.setUrlToDownload(new URL("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            return update;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppInstalledVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0.0.0.0";
        }
    }

    public static Integer getAppInstalledVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * An update is there when the latest version code is above the installed one.
     */
    public static Boolean isUpdateAvailable(Update installedVersion, Update latestVersion) {
        return installedVersion.getLatestVersionCode() != null && latestVersion.getLatestVersionCode() != null
                && latestVersion.getLatestVersionCode() > installedVersion.getLatestVersionCode();
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }
}
