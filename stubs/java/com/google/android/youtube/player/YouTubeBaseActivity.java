// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
// served by any package registry. Written from this app's callers only.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The activity that hosts a YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
