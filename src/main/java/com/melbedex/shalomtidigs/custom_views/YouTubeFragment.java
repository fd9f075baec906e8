/*
 * Plays one YouTube video inside HomeActivity and switches the host's toolbar, drawer and font
 * controls into a back-navigation mode while it is shown. onCreate disables the drawer, sets a
 * back arrow as the toolbar's navigation icon, hides the font controls, works out the video id and
 * starts player initialization. onInitializationSuccess stores the player in the static
 * youTubePlayer and then loads or resumes the video. The toolbar back click and the hardware back
 * key both pause that shared player and restore the magazine container, toolbar, footer, drawer
 * toggle and menu icon.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;

public class YouTubeFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener{

    /**
     * Bundle key used both for the creation arguments and in onSaveInstanceState, so onCreate can
     * read the id with one lookup from either source.
     */
    private static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
    /**
     * Request code passed to the recovery dialog shown in onInitializationFailure.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Static, so it holds the last player that finished initializing, across instances; both back
     * handlers read it to pause playback.
     */
    public static YouTubePlayer youTubePlayer;
    private String mVideoId;
    private static Fragment fragment_new;

    /**
     * Puts videoId into the arguments for onCreate to read; a null videoId leaves mVideoId null,
     * so no video is loaded. The given fragment is kept in the static fragment_new.
     */
    public static YouTubeFragment newInstance(Fragment fragment,String videoId){
        YouTubeFragment youTubeFragment = new YouTubeFragment();
        fragment_new = fragment;
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_ID,videoId);
        youTubeFragment.setArguments(args);
        return youTubeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Host setup runs only while attached to an activity. Any exception, such as a
        // ClassCastException when the host is not a HomeActivity, is printed, and the id lookup
        // and initialization below still run.
        try {
            if (getActivity()!=null){
                ((HomeActivity)getActivity()).setDrawerEnabled(false);

                final Toolbar mToolbar = ((HomeActivity)getActivity()).mToolbar;

                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // A toolbar back click reverses this setup: it pauses the player, shows the
                // magazine container, toolbar and footer again, and re-enables the drawer.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (getActivity() != null) {

                            if (youTubePlayer != null) {
                                youTubePlayer.pause();
                            }

                            ((HomeActivity) getActivity()).container_magazine.setVisibility(View.VISIBLE);
                            ((HomeActivity)getActivity()).setDrawerEnabled(true);

                            final Toolbar mToolbar = ((HomeActivity)getActivity()).mToolbar;

                            final LinearLayout mContainer_footer = ((HomeActivity)getActivity()).mContainer_footer;

                            mToolbar.setVisibility(View.VISIBLE);
                            mContainer_footer.setVisibility(View.VISIBLE);

                            mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                            mToolbar.setNavigationContentDescription(getString(R.string.back));
                            // Makes the drawer toggle the navigation action again, replacing this
                            // back listener.
                            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Toggles the start drawer: it opens the drawer when closed
                                    // and closes it when open.
                                    if (!((HomeActivity)getActivity()).mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                        ((HomeActivity)getActivity()).mDrawerLayout.openDrawer(Gravity.START);
                                    } else {
                                        ((HomeActivity)getActivity()).mDrawerLayout.closeDrawer(Gravity.START);
                                    }
                                }
                            });

                            if (getActivity()!=null){
                                ((HomeActivity)getActivity()).textSize.setVisibility(View.GONE);
                                FrameLayout fragment_font = ((HomeActivity)getActivity()).fragment_font;
                                if (fragment_font.getVisibility()==View.VISIBLE){
                                    fragment_font.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });

                ((HomeActivity)getActivity()).fragment_fontLayout.setVisibility(View.GONE);
                ((HomeActivity)getActivity()).textSize.setVisibility(View.GONE);
                // The font panel stays hidden while the video is shown; its visibility is changed
                // only when it is currently visible.
                FrameLayout fragment_font = ((HomeActivity)getActivity()).fragment_font;
                if (fragment_font.getVisibility()==View.VISIBLE){
                    fragment_font.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Bundle args = getArguments();
        // Saved state takes priority over arguments, so a recreated fragment uses the id stored by
        // onSaveInstanceState. If neither bundle has the key, mVideoId keeps its current value.
        if ( savedInstanceState != null && savedInstanceState.containsKey(KEY_VIDEO_ID) ) {
            mVideoId = savedInstanceState.getString(KEY_VIDEO_ID);
        } else if (args != null && args.containsKey(KEY_VIDEO_ID)) {
            mVideoId = args.getString(KEY_VIDEO_ID);
        }
        // Starts asynchronous initialization with the developer key from resources; the result
        // comes back to onInitializationSuccess or onInitializationFailure on this object.
        initialize(getString(R.string.DEVELOPER_KEY), this);
    }

    /**
     * Replaces the id and initializes again, so the new id is loaded in onInitializationSuccess.
     * getString needs the fragment to be attached to a context.
     */
    public void setVideoId(String videoId){
        mVideoId = videoId;
        initialize(getString(R.string.DEVELOPER_KEY), this);
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;

        // With a null id the player is still set up, but nothing is loaded. When wasRestored is
        // true the player already holds the earlier video, so it only resumes instead of loading
        // again from the start.
        if (mVideoId != null ){
            if ( wasRestored ){
                player.play();
            }else{
                player.loadVideo(mVideoId);
            }
        }

        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

        // The fullscreen button is hidden and fullscreen is forced off, so playback stays inside
        // this fragment's view.
        player.setShowFullscreenButton(false);
        player.setFullscreen(false);

        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {


            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {

            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });

        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {

            }

            @Override
            public void onPaused() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int i) {

            }
        });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Only user-recoverable failures show the recovery dialog; other failures take no action
        // here.
        if ( errorReason.isUserRecoverableError() ) {
            errorReason.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current id, which may have been changed by setVideoId after creation, so
        // onCreate reloads the same video after recreation.
        outState.putString(KEY_VIDEO_ID, mVideoId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view must be focusable in touch mode and hold focus, or the key listener never
        // receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key restores the same host state as the toolbar back click and returns
                // true to consume the event. Any other key returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (youTubePlayer != null) {
                        youTubePlayer.pause();
                    }

                    ((HomeActivity) getActivity()).container_magazine.setVisibility(View.VISIBLE);
                    ((HomeActivity)getActivity()).setDrawerEnabled(true);

                    final Toolbar mToolbar = ((HomeActivity)getActivity()).mToolbar;

                    final LinearLayout mContainer_footer = ((HomeActivity)getActivity()).mContainer_footer;

                    mToolbar.setVisibility(View.VISIBLE);
                    mContainer_footer.setVisibility(View.VISIBLE);

                    mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!((HomeActivity)getActivity()).mDrawerLayout.isDrawerOpen(Gravity.START)) {
                                ((HomeActivity)getActivity()).mDrawerLayout.openDrawer(Gravity.START);
                            } else {
                                ((HomeActivity)getActivity()).mDrawerLayout.closeDrawer(Gravity.START);
                            }
                        }
                    });

                    ((HomeActivity)getActivity()).textSize.setVisibility(View.GONE);
                    FrameLayout fragment_font = ((HomeActivity)getActivity()).fragment_font;
                    if (fragment_font.getVisibility()==View.VISIBLE){
                        fragment_font.setVisibility(View.GONE);
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
