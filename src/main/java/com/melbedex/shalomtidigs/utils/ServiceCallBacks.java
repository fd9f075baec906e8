package com.melbedex.shalomtidigs.utils;

/**
 * What MediaPlayerService reports to the player screen bound to it.
 */
public interface ServiceCallBacks {
    void pause();

    void play();

    void start();

    void close();
}
