// Stands in for com.github.rubensousa.gravitysnaphelper.GravitySnapHelper (not served): after a
// scroll, snaps the item nearest the list's start edge (gravity TOP, START or LEFT) or end edge
// (any other gravity) onto that edge.
package com.github.rubensousa.gravitysnaphelper;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class GravitySnapHelper extends LinearSnapHelper {
    private final boolean toStart;

    public GravitySnapHelper(int gravity) {
        // Any gravity other than TOP, START or LEFT, CENTER included, falls through to end-edge
        // snapping in this stub, unlike the library's GravitySnapHelper, which throws
        // IllegalArgumentException for a gravity it does not support.
        toStart = gravity == Gravity.TOP || gravity == Gravity.START || gravity == Gravity.LEFT;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        out[layoutManager.canScrollHorizontally() ? 0 : 1] = distance(helper(layoutManager), targetView);
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper helper = helper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int d = Math.abs(distance(helper, child));
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        return closest;
    }

    private int distance(OrientationHelper helper, View view) {
        return toStart ? helper.getDecoratedStart(view) - helper.getStartAfterPadding()
                : helper.getDecoratedEnd(view) - helper.getEndAfterPadding();
    }

    private static OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.canScrollHorizontally() ? OrientationHelper.createHorizontalHelper(layoutManager)
                : OrientationHelper.createVerticalHelper(layoutManager);
    }
}
