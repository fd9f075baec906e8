/*
 * Aligns the item nearest to a horizontal list's start or end padding edge with that edge when the
 * list settles. findSnapView picks the child whose chosen edge is closest to the padding edge, and
 * calculateDistanceToFinalSnap returns how far to scroll to align it. Both measure through
 * distanceToEdge, which keeps one OrientationHelper for the current layout manager. Lists that
 * cannot scroll horizontally fall back to the centre snapping of LinearSnapHelper.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item lines up with the list's start (Gravity.START) or end
 * (Gravity.END) edge instead of its centre.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int mGravity;
    /**
     * Created on first use and rebuilt whenever a different layout manager is passed, because the
     * helper measures through the layout manager it was made for.
     */
    private OrientationHelper mHorizontalHelper;

    public GravitySnapHelper(int gravity) {
        mGravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
        // Only the x distance is returned; y stays 0 because alignment is only along the
        // horizontal axis.
        return new int[]{distanceToEdge(layoutManager, targetView), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager);
        }
        View closestChild = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // The absolute value lets children before and after the edge compete equally: with
            // offsets -40 and 25, the child at 25 wins.
            int distance = Math.abs(distanceToEdge(layoutManager, child));
            if (distance < closestDistance) {
                closestDistance = distance;
                closestChild = child;
            }
        }
        // Null when the layout manager has no children. On a tie the earlier child is kept,
        // because the comparison is strict.
        return closestChild;
    }

    private int distanceToEdge(RecyclerView.LayoutManager layoutManager, View child) {
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        // START and END follow the layout direction: in a right-to-left layout START is the right edge.
        int gravity = Gravity.getAbsoluteGravity(mGravity, layoutManager.getLayoutDirection());
        // A resolved LEFT measures from the child's left edge to the left padding edge, so a child
        // whose left edge sits 30 px right of the padding gives 30.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
            return mHorizontalHelper.getDecoratedStart(child) - mHorizontalHelper.getStartAfterPadding();
        }
        // Any other gravity, including RIGHT or a value with no horizontal part, aligns the
        // child's right edge with the right padding edge.
        return mHorizontalHelper.getDecoratedEnd(child) - mHorizontalHelper.getEndAfterPadding();
    }
}
