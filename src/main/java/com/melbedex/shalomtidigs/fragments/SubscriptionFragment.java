/*
 * Builds the subscription screen by handing its layout to SettingsFragment.inflatePage, which also
 * sets the toolbar back button and points back navigation at the fragment passed to newInstance.
 * newInstance has to run before the view is created, because onCreateView reads the static
 * fragment_new that it sets.
 */
package com.melbedex.shalomtidigs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melbedex.shalomtidigs.R;

/**
 * Subscription screen opened from settings inside HomeActivity. There is no billing, so it shows
 * that no subscription is active.
 */
public class SubscriptionFragment extends Fragment {
    /**
     * Static, so it is shared by every instance: the most recent newInstance call decides where
     * back leads for any SubscriptionFragment.
     */
    static Fragment fragment_new;

    public static SubscriptionFragment newInstance(Fragment fragment, String someString) {
        SubscriptionFragment myFragment = new SubscriptionFragment();
        SubscriptionFragment.fragment_new = fragment;
        Bundle args = new Bundle();
        args.putString("d", someString);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // inflatePage casts the host activity to HomeActivity, so this fragment can only be
        // attached to a HomeActivity.
        return SettingsFragment.inflatePage(this, inflater, container, R.layout.fragment_subscription, fragment_new);
    }
}
