package com.melbedex.shalomtidigs.model;

/**
 * One entry of the video endpoint, which the app never calls.
 */
public class VideoModel {
}
