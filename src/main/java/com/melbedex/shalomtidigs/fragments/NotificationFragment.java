/*
 * Inflates the notification layout through SettingsFragment.inflatePage, passing the fragment
 * remembered by newInstance.
 */
package com.melbedex.shalomtidigs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;

/**
 * Notifications screen opened from settings inside HomeActivity.
 */
public class NotificationFragment extends Fragment {
    /**
     * Static and shared by all instances. The most recent newInstance call decides which fragment
     * is passed to inflatePage.
     */
    static Fragment fragment_new;

    public static NotificationFragment newInstance(Fragment fragment, String someString) {
        NotificationFragment myFragment = new NotificationFragment();
        NotificationFragment.fragment_new = fragment;
        Bundle args = new Bundle();
        args.putString("d", someString);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return SettingsFragment.inflatePage(this, inflater, container, R.layout.fragment_notification, fragment_new);
    }
}
