/*
 * Adds offsets to each item so a RecyclerView grid shows equal gaps. An item's column is its
 * adapter position modulo the span count. The left and right insets are split so that the insets
 * of neighbouring items always add up to space.
 */
package com.talvatra.hfszbjx.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格等间距：列与列、行与行之间留 space 像素；includeEdge 为 true 时四周也留
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public GridSpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed or not yet bound have no adapter position, so they keep zero
        // offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Layout managers that are not grids count as one column.
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Each item is taken to fill exactly one cell; spans from a size lookup are not taken into
        // account.
        int column = position % spanCount;

        if (includeEdge) {
            // Example with spanCount 3 and space 30: left/right come out as 30/10, 20/20 and
            // 10/30, so every inner gap and both outer edges are 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // Example with spanCount 3 and space 30: left/right are 0/20, 10/10 and 20/0, so the
            // outer edges stay flush and the inner gaps are 30.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
