/*
 * Inflates the about page through SettingsFragment.inflatePage, passing along the fragment given
 * to newInstance. It then fills the version label with the installed version reported by
 * AppUpdateChecker.
 */
package com.melbedex.shalomtidigs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.custom_views.AppUpdateChecker;

/**
 * Shows the app's name and installed version inside HomeActivity.
 */
public class AboutUsFragment extends Fragment {
    /**
     * Static, so every instance shares it, and the most recent newInstance call decides which
     * fragment is handed to inflatePage.
     */
    static Fragment fragment_new;

    public static AboutUsFragment newInstance(Fragment fragment, String someString) {
        AboutUsFragment myFragment = new AboutUsFragment();
        AboutUsFragment.fragment_new = fragment;
        Bundle args = new Bundle();
        args.putString("d", someString);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = SettingsFragment.inflatePage(this, inflater, container, R.layout.fragment_about_us, fragment_new);
        TextView about_version = rootView.findViewById(R.id.about_version);
        // label_version is a format string that receives the installed version as its argument.
        about_version.setText(getString(R.string.label_version, AppUpdateChecker.getAppInstalledVersion(getActivity())));
        return rootView;
    }
}
