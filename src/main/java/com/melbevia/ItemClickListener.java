/*
 * Gets the tapped view and the position of its row in the list.
 */
package com.melbevia;

import android.view.View;

/** A list row (or its button) was tapped. */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
