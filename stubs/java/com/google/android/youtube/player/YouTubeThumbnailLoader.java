// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
// served by any package registry. Written from this app's callers only.
package com.google.android.youtube.player;

/**
 * Loads the thumbnail of a video into its YouTubeThumbnailView.
 */
public class YouTubeThumbnailLoader {

    private final YouTubeThumbnailView mThumbnailView;

    YouTubeThumbnailLoader(YouTubeThumbnailView thumbnailView) {
        mThumbnailView = thumbnailView;
    }

    public void setVideo(String videoId) {
        mThumbnailView.setText(videoId);
    }

    /** The stand-in holds no connection, so there is nothing to free. */
    public void release() {
    }
}
