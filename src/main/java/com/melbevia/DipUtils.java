/*
 * Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 =
 * 28 px.
 */
package com.melbevia;

import android.content.Context;

public class DipUtils {
    /** Converts density-independent pixels to pixels of this screen, rounded. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
