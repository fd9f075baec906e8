/*
 * Plays one video by placing a YouTubeFragment in a child container, and switches HomeActivity
 * into a back-navigation mode while it is shown. onCreate disables the drawer, sets a back icon,
 * hides the footer and font controls, and reads the video id from the arguments. onCreateView then
 * creates the player from that id and fragment_new, and shows fragment_audio. Pressing the toolbar
 * back icon pops through onBackPressed and then restores the menu icon, the drawer toggle, the
 * toolbar and the footer.
 */
package com.melbedex.shalomtidigs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.custom_views.YouTubeFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideoLoadingFragment extends Fragment {

    /**
     * Set by newInstance on each instance. It is passed on to YouTubeFragment and is not kept in
     * the arguments.
     */
    private Fragment fragment_new;
    /**
     * Read in onCreate from the "videoId" argument, and null when there are no arguments.
     * onCreateView relies on onCreate having already set it.
     */
    private String mVideoId;

    public VideoLoadingFragment() {
    }

    /**
     * Only videoId goes into the arguments. fragment is assigned directly to the new instance's
     * field.
     */
    public static VideoLoadingFragment newInstance(Fragment fragment, String videoId) {
        VideoLoadingFragment videoLoadingFragment = new VideoLoadingFragment();
        Bundle bundle = new Bundle();
        videoLoadingFragment.fragment_new = fragment;
        bundle.putString("videoId", videoId);
        videoLoadingFragment.setArguments(bundle);
        return videoLoadingFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts to HomeActivity and its field accesses may throw. Any exception is printed,
        // and the argument read below still runs because it sits outside this try.
        try {
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).setDrawerEnabled(false);
                Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
                mToolbar.setNavigationContentDescription(getString(R.string.back));
                // onBackPressed runs first, and only then is the chrome restored, so the menu
                // icon, drawer toggle and visible footer are set after the pop.
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                            ((HomeActivity) getActivity()).setDrawerEnabled(true);
                            Toolbar mToolbar = ((HomeActivity) getActivity()).mToolbar;
                            LinearLayout mContainer_footer = ((HomeActivity) getActivity()).mContainer_footer;
                            mToolbar.setVisibility(View.VISIBLE);
                            mContainer_footer.setVisibility(View.VISIBLE);
                            mToolbar.setNavigationIcon(R.drawable.ic_action_menu_icon);
                            mToolbar.setNavigationContentDescription(getString(R.string.back));
                            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getActivity() != null) {
                                        if (!((HomeActivity) getActivity()).mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                            ((HomeActivity) getActivity()).mDrawerLayout.openDrawer(GravityCompat.START);
                                        } else {
                                            ((HomeActivity) getActivity()).mDrawerLayout.closeDrawer(GravityCompat.START);
                                        }
                                    }
                                }
                            });
                            if (getActivity() != null) {
                                ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                                if (fragment_font.getVisibility() == View.VISIBLE) {
                                    fragment_font.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
                ((HomeActivity) getActivity()).fragment_fontLayout.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).mContainer_footer.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).textSize.setVisibility(View.GONE);
                // The font panel is hidden only when it is showing, matching the check in the back
                // handler.
                FrameLayout fragment_font = ((HomeActivity) getActivity()).fragment_font;
                if (fragment_font.getVisibility() == View.VISIBLE) {
                    fragment_font.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getArguments() != null) {
            mVideoId = getArguments().getString("videoId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.video_loader_fragment_layout, container, false);
        // A detached fragment inflates the layout but adds no player and leaves fragment_audio
        // unchanged.
        if (getActivity() != null) {
            Fragment fragment = YouTubeFragment.newInstance(fragment_new, mVideoId);
            // The player goes into this fragment's own manager, whose container is in rootView.
            // commit runs the transaction once this fragment's view is in place; the parent
            // manager may still be executing the transaction that adds this fragment.
            getChildFragmentManager().beginTransaction().replace(R.id.container_vid, fragment).commit();
            ((HomeActivity) getActivity()).fragment_audio.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

}
