/*
 * Shows two buttons that set the reading text size to a small or large value and then fade out the
 * panel that holds them. Each button reads the screen size bucket from the configuration and picks
 * a point size for it. It saves that size under "txtSize" and posts it on the application event
 * bus so that screens already open can resize their text. The host activity's fragment_font
 * container is then faded out, and the static mIsFromHome flag decides whether the host is treated
 * as HomeActivity or PrayerDetailsActivity.
 */
package com.melbedex.shalomtidigs.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.activities.PrayerDetailsActivity;
import com.melbedex.shalomtidigs.model.EventBusTextSize;
import com.melbedex.shalomtidigs.utils.BasicApplication;
import com.melbedex.shalomtidigs.utils.SharedPrefsUtils;

public class ChangeFontSizeFragment extends Fragment {

    /**
     * Both views are bound in onCreateView and are only used there to attach the click listeners.
     */
    TextView smallFontButton, largeFontButton;
    /**
     * This flag is static, so the most recent newInstance call decides the host cast for every
     * instance of this fragment. It defaults to true, which treats the host as HomeActivity.
     */
    private static boolean mIsFromHome = true;

    /**
     * The flag is written to the static field rather than to the fragment's arguments, so it is
     * not restored from a saved Bundle.
     */
    public static ChangeFontSizeFragment newInstance(boolean isFromHome) {
        ChangeFontSizeFragment fragment = new ChangeFontSizeFragment();
        mIsFromHome = isFromHome;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        View rootView = inflater.inflate(R.layout.choose_size_fragment, container, false);
        smallFontButton = rootView.findViewById(R.id.smallFontButton);
        largeFontButton = rootView.findViewById(R.id.largeFontButton);

        // The small button keeps the size in preferences and posts it on the bus, so listeners
        // update at once and the value is still there on the next launch.
        smallFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    v.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.click));
                    // Masking keeps only the screen size bits of screenLayout. For example, a
                    // LARGE screen gives 17 and an XLARGE screen gives 19.
                    int size = getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                    if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "txtSize", 17);
                        BasicApplication.getEventBus().post(new EventBusTextSize(17));
                    } else if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "txtSize", 19);
                        BasicApplication.getEventBus().post(new EventBusTextSize(19));
                    } else if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "txtSize", 14);
                        BasicApplication.getEventBus().post(new EventBusTextSize(14));
                    } else if (size == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "txtSize", 14);
                        BasicApplication.getEventBus().post(new EventBusTextSize(14));
                    }
                }

                // The cast must match the real host activity, because casting a
                // PrayerDetailsActivity to HomeActivity throws ClassCastException.
                if (mIsFromHome) {
                    // The fade only runs while the panel is VISIBLE, so a second tap during or
                    // after the fade starts no new animation.
                    if (getActivity() != null && ((HomeActivity) getActivity()).fragment_font != null && ((HomeActivity) getActivity()).fragment_font.getVisibility() == View.VISIBLE) {
                        ((HomeActivity) getActivity()).fragment_font.animate()
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // The fade ends 500 ms later, and the fragment may have
                                        // been detached by then, so the activity is checked again
                                        // before the panel is set to GONE.
                                        if (getActivity() != null)
                                            ((HomeActivity) getActivity()).fragment_font.setVisibility(View.GONE);
                                    }
                                });
                    }
                } else {
                    if (getActivity() != null && ((PrayerDetailsActivity) getActivity()).fragment_font != null && ((PrayerDetailsActivity) getActivity()).fragment_font.getVisibility() == View.VISIBLE) {
                        ((PrayerDetailsActivity) getActivity()).fragment_font.animate()
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (getActivity() != null)
                                            ((PrayerDetailsActivity) getActivity()).fragment_font.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
            }
        });


        // The large button mirrors the small one with bigger sizes. It also stores "txtPosition"
        // as 2, which the small button never changes.
        largeFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    v.startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.click));
                    SharedPrefsUtils.setIntegerPreference(getActivity(), "txtPosition", 2);
                    // A LARGE or XLARGE screen gives 25, while a SMALL or NORMAL screen gives 22.
                    // For example, a phone with a NORMAL layout saves and posts 22.
                    int size = getActivity().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                    if (size == Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "txtSize", 25);
                        BasicApplication.getEventBus().post(new EventBusTextSize(25));
                    } else if (size == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "txtSize", 25);
                        BasicApplication.getEventBus().post(new EventBusTextSize(25));
                    } else if (size == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "txtSize", 22);
                        BasicApplication.getEventBus().post(new EventBusTextSize(22));
                    } else if (size == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                        SharedPrefsUtils.setIntegerPreference(getActivity(), "txtSize", 22);
                        BasicApplication.getEventBus().post(new EventBusTextSize(22));
                    }
                }

                // This hides the panel the same way as the small button: it fades alpha to 0 over
                // 500 ms, then sets the panel to GONE if the fragment is still attached.
                if (mIsFromHome) {
                    if (getActivity() != null && ((HomeActivity) getActivity()).fragment_font != null && ((HomeActivity) getActivity()).fragment_font.getVisibility() == View.VISIBLE) {
                        ((HomeActivity) getActivity()).fragment_font.animate()
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (getActivity() != null)
                                            ((HomeActivity) getActivity()).fragment_font.setVisibility(View.GONE);
                                    }
                                });
                    }
                } else {
                    if (getActivity() != null && ((PrayerDetailsActivity) getActivity()).fragment_font != null && ((PrayerDetailsActivity) getActivity()).fragment_font.getVisibility() == View.VISIBLE) {
                        ((PrayerDetailsActivity) getActivity()).fragment_font.animate()
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (getActivity() != null)
                                            ((PrayerDetailsActivity) getActivity()).fragment_font.setVisibility(View.GONE);
                                    }
                                });
                    }
                }


            }
        });

        return rootView;
    }
}
