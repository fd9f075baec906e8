/*
 * Click callback that hands the tapped YouTubeContent.YouTubeVideo item to the implementer.
 */
package com.melbedex.shalomtidigs.interfaces;

import com.melbedex.shalomtidigs.custom_views.YouTubeContent;

public interface RecyclerClickInterface {
    void onClick(YouTubeContent.YouTubeVideo item);
}
