/*
 * Takes an activity and a callback once; each runtimePermissions call checks every permission
 * again, so permissions already granted are never requested twice.
 */
package com.melbedex.shalomtidigs.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melbedex.shalomtidigs.interfaces.RuntimePermissionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted, with request code Utils.MULTIPLE_PERMISSIONS, whose
 * result the activity handles. When all are granted already, the task runs at once.
 */
public class RunTimePermission {

    private Activity mActivity;
    private RuntimePermissionInterface mRuntimePermissionInterface;

    public RunTimePermission(Activity activity, RuntimePermissionInterface runtimePermissionInterface) {
        this.mActivity = activity;
        this.mRuntimePermissionInterface = runtimePermissionInterface;
    }

    public void runtimePermissions(List<String> permissions) {
        List<String> permissionsNeeded = new ArrayList<>();
        // Below API 23 permissions are granted at install, so the list stays empty and the task
        // runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(permission);
                }
            }
        }
        // An empty input list also lands here and runs the task.
        if (permissionsNeeded.isEmpty()) {
            mRuntimePermissionInterface.doTaskAfterPermission();
        } else {
            // Only the missing permissions are requested; the task then waits for the activity's
            // result handler for MULTIPLE_PERMISSIONS.
            ActivityCompat.requestPermissions(mActivity, permissionsNeeded.toArray(new String[0]), Utils.MULTIPLE_PERMISSIONS);
        }
    }
}
