/*
 * Stand-in for the navigation library: finds the NavController of the nav host a view belongs to.
 */
package androidx.navigation;

import android.view.View;
import android.view.ViewParent;

import java.util.Map;
import java.util.WeakHashMap;

public final class Navigation {
    private static final Map<View, NavController> controllers = new WeakHashMap<>();

    private Navigation() {
    }

    public static void setViewNavController(View view, NavController controller) {
        // Kept in a static weak map here; the library stores the controller as a tag on the view.
        controllers.put(view, controller);
    }

    public static NavController findNavController(View view) {
        for (View v = view; v != null; ) {
            NavController controller = controllers.get(v);
            if (controller != null) {
                return controller;
            }
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }
}
