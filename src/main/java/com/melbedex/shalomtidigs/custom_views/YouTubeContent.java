package com.melbedex.shalomtidigs.custom_views;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the video list, shared by the screen that fills it and the adapter that shows it.
 */
public class YouTubeContent {

    public static List<YouTubeVideo> ITEMS = new ArrayList<>();

    public static class YouTubeVideo {
        public String id;
        public String title;
    }
}
