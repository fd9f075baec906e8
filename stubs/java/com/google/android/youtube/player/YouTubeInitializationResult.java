// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
// served by any package registry. Written from this app's callers only.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player or thumbnail could not be initialised. The stand-in always initialises, so it
 * never hands one out.
 */
public enum YouTubeInitializationResult {
    ;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
