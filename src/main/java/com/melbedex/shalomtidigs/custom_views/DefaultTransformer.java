package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * The plain slide between pages: each page keeps its size and opacity and moves with the scroll.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    public DefaultTransformer(Context context) {
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setAlpha(1);
    }
}
