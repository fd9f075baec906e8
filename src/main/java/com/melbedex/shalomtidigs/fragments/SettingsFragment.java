package com.melbedex.shalomtidigs.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.activities.HomeActivity;
import com.melbedex.shalomtidigs.utils.AnimatedBackPressedListener;
import com.melbedex.shalomtidigs.webservices.Urls;

/**
 * Settings screen shown inside HomeActivity. Its rows open the notification and subscription
 * screens and the privacy policy and terms pages.
 */
public class SettingsFragment extends Fragment {
    static Fragment fragment_new;

    public static SettingsFragment newInstance(Fragment fragment, String someString) {
        SettingsFragment myFragment = new SettingsFragment();
        SettingsFragment.fragment_new = fragment;
        Bundle args = new Bundle();
        args.putString("d", someString);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflatePage(this, inflater, container, R.layout.fragment_settings, fragment_new);
        rootView.findViewById(R.id.settings_notification).setOnClickListener(v -> {
            if (getActivity() != null) ((HomeActivity) getActivity()).start_notification();
        });
        rootView.findViewById(R.id.settings_subscription).setOnClickListener(v -> {
            if (getActivity() != null) ((HomeActivity) getActivity()).start_subscription();
        });
        rootView.findViewById(R.id.settings_privacy_policy).setOnClickListener(v -> {
            if (getActivity() != null) ((HomeActivity) getActivity()).start_webView(Urls.PRIVACY_POLICY_URL);
        });
        rootView.findViewById(R.id.settings_terms).setOnClickListener(v -> {
            if (getActivity() != null) ((HomeActivity) getActivity()).start_webView(Urls.TERMS_URL);
        });
        return rootView;
    }

    /**
     * Inflates a screen of settings with back returning to prev, Poppins Regular on its texts and
     * the heading font on its title.
     */
    static View inflatePage(Fragment fragment, LayoutInflater inflater, ViewGroup container, int layout, Fragment prev) {
        View rootView = inflater.inflate(layout, container, false);
        setUpBack(fragment, prev);
        overrideFonts(inflater.getContext(), rootView);
        TextView page_title = rootView.findViewById(R.id.page_title);
        page_title.setTypeface(Typeface.createFromAsset(inflater.getContext().getAssets(), "fonts/Poppins-SemiBold.ttf"));
        return rootView;
    }

    /**
     * Turns the HomeActivity toolbar into a back button with the drawer off and the font size
     * controls hidden, and makes back return to prev, as the feedback screen does. The screens
     * opened from settings use it too.
     */
    static void setUpBack(Fragment fragment, Fragment prev) {
        final HomeActivity activity = (HomeActivity) fragment.getActivity();
        activity.setDrawerEnabled(false);
        activity.mToolbar.setNavigationIcon(R.drawable.back_with_rtl);
        activity.mToolbar.setNavigationContentDescription(fragment.getString(R.string.back));
        activity.mToolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        activity.textSize.setVisibility(View.GONE);
        activity.fragment_font.setVisibility(View.GONE);
        activity.setBaseBackPressedListener(null, prev);
        activity.setAnimatedBackPressedListener(new AnimatedBackPressedListener(activity), prev);
    }

    /**
     * Sets Poppins Regular on every TextView of the tree.
     */
    private static void overrideFonts(final Context context, final View v) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                overrideFonts(context, vg.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf"));
        }
    }
}
