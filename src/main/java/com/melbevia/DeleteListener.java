/*
 * The int passed is the position of the tapped row in its list.
 */
package com.melbevia;

/** The delete icon of a list row was tapped. */
public interface DeleteListener {
    void onItemDelete(int position);
}
