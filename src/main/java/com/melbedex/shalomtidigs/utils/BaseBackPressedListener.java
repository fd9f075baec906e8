package com.melbedex.shalomtidigs.utils;

import androidx.fragment.app.FragmentActivity;

import com.melbedex.shalomtidigs.interfaces.OnBackPressedListener;

/**
 * Marks a screen whose back press returns to the previous page without animation; doBack pops the
 * fragment back stack.
 */
public class BaseBackPressedListener implements OnBackPressedListener {

    private final FragmentActivity activity;

    public BaseBackPressedListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doBack() {
        activity.getSupportFragmentManager().popBackStack();
    }
}
