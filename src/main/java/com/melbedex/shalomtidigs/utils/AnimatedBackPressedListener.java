package com.melbedex.shalomtidigs.utils;

import androidx.fragment.app.FragmentActivity;

import com.melbedex.shalomtidigs.interfaces.OnAnimatedBackPressedListener;

/**
 * Marks a screen whose back press returns to the previous page with a slide; doBack pops the
 * fragment back stack.
 */
public class AnimatedBackPressedListener implements OnAnimatedBackPressedListener {

    private final FragmentActivity activity;

    public AnimatedBackPressedListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doBack() {
        activity.getSupportFragmentManager().popBackStack();
    }
}
