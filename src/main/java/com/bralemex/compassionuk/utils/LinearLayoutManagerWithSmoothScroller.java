/*
 * Layout manager that animates smoothScrollToPosition so the target item stops centred in the
 * RecyclerView rather than at the nearest edge. Each call builds a fresh CenteringScroller whose
 * distance calculation lines up the item's midpoint with the midpoint of the visible area. Layout
 * itself is LinearLayoutManager's, unchanged.
 */
package com.bralemex.compassionuk.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager
{

    public LinearLayoutManagerWithSmoothScroller(Context context) {
        // This constructor fixes the orientation to horizontal and non-reversed; the
        // three-argument constructor passes both values through instead.
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }




    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is needed on each call, because a SmoothScroller carries its own target
        // and running state.
        RecyclerView.SmoothScroller scroller = new CenteringScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public class CenteringScroller extends LinearSmoothScroller {
        public CenteringScroller(Context context) {
            super(context);
        }

        // Scrolls so that the target view ends up centred in the visible area
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: box 0–1000 and view 100–300 give 500 − 200 = 300, moving the view right by
            // 300 so its midpoint lands at 500. Integer division rounds odd widths down.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }
    }


}
