// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
// served by any package registry. Written from this app's callers only.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment holding a YouTubePlayerView. initialize() may come before the view exists; the
 * listener is then told once the view is created.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayerView mPlayerView;
    private String mDeveloperKey;
    private YouTubePlayer.OnInitializedListener mListener;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mDeveloperKey = developerKey;
        mListener = listener;
        if (mPlayerView != null) {
            mPlayerView.initialize(developerKey, listener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPlayerView = new YouTubePlayerView(inflater.getContext());
        if (mListener != null) {
            mPlayerView.initialize(mDeveloperKey, mListener);
        }
        return mPlayerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPlayerView = null;
    }
}
