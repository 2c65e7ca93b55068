/*
 * addKeyBordListener hooks a global-layout listener on the root view. On each layout it measures
 * how much of the window is hidden, and it calls the listener only when the keyboard state, or the
 * orientation last given to onConfigurationChanged, differs from the last report. release unhooks
 * the listener and forgets the last state, so the first layout after adding again always reports.
 */
package com.melbevia;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard goes up or down: the keyboard is up while more than a
 * quarter of the root view is hidden. After an orientation change the state is told again, so the
 * listener can lay out for the new orientation.
 */
public class KeyboardHelper {
    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private Boolean keyboardUp;
    private Integer orientation;
    private Integer reportedOrientation;

    public void addKeyBordListener(View root, Integer orientation, KeyboardListener listener) {
        if (root == null || listener == null) {
            return;
        }
        // Any earlier hook is removed first, so one helper never leaves two listeners on the view
        // tree.
        release();
        this.root = root;
        this.orientation = orientation;
        layoutListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getRootView().getHeight();
            // Example: with a root height of 2000 px, 1400 visible hides 600, which is above 500,
            // so the keyboard is up. With 1600 visible it hides 400, so the keyboard is down.
            boolean up = height - visible.height() > height / 4;
            if (keyboardUp == null || up != keyboardUp || reportedOrientation != this.orientation) {
                keyboardUp = up;
                reportedOrientation = this.orientation;
                if (up) {
                    listener.onKeyBordUp();
                } else {
                    listener.onKeyBordDown();
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void onConfigurationChanged(Integer orientation) {
        this.orientation = orientation;
    }

    public void release() {
        if (root != null && layoutListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        root = null;
        layoutListener = null;
        keyboardUp = null;
    }
}
