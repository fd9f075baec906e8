/*
 * Two playback states for media, either playing or paused.
 */
package com.melbedex.shalomtidigs.enums;

public enum PlaybackStatus {
    PLAYING,
    PAUSED
}
