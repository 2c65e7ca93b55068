/*
 * Stand-in for the navigation library (its served builds are AndroidX-only; this app hosts its graph
 * in support fragments): one destination of a graph, the fragment class it shows and the actions
 * defined on it (action id -> destination id).
 */
package androidx.navigation;

import java.util.HashMap;
import java.util.Map;

public class NavDestination {
    private final int id;
    private final String className;
    /**
     * Plain destination ids; the library keeps NavAction objects with navigation options.
     */
    final Map<Integer, Integer> actions = new HashMap<>();

    NavDestination(int id, String className) {
        this.id = id;
        this.className = className;
    }

    public int getId() {
        return id;
    }

    String getClassName() {
        return className;
    }
}
