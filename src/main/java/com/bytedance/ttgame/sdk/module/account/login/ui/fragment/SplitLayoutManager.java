/*
 * Sets each child's width just before it is measured. In a row with a positive item count, every
 * child gets an even share of the inner width, minus its own side margins. Otherwise it measures
 * like a plain linear manager.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the login buttons out in a list; in a row, each gets an even share of its width.
 */
public class SplitLayoutManager extends LinearLayoutManager {
    private final int itemCount;

    public SplitLayoutManager(int orientation, int itemCount) {
        super(null, orientation, false);
        this.itemCount = itemCount;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // A count of 0 would divide by zero, so this check leaves vertical or empty layouts on the
        // default sizing.
        if (itemCount > 0 && getOrientation() == HORIZONTAL) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: width 1000, padding 20 and 20, 3 items and margins 10 and 10 give 960 / 3 −
            // 20 = 300; integer division drops any remainder.
            params.width = (getWidth() - getPaddingLeft() - getPaddingRight()) / itemCount - params.leftMargin - params.rightMargin;
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
