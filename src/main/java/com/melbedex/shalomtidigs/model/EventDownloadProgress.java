package com.melbedex.shalomtidigs.model;

/**
 * Event carrying the percentage of a magazine download.
 */
public class EventDownloadProgress {
    public int progress;

    public EventDownloadProgress(int progress) {
        this.progress = progress;
    }
}
