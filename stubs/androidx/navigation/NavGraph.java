/*
 * Stand-in for the navigation library: a graph of destinations, its global actions and its start
 * destination.
 */
package androidx.navigation;

import java.util.LinkedHashMap;
import java.util.Map;

public class NavGraph extends NavDestination {
    /**
     * Direct destinations only; the library also searches nested graphs.
     */
    final Map<Integer, NavDestination> destinations = new LinkedHashMap<>();
    private int startDestination;

    NavGraph(int id) {
        super(id, null);
    }

    public void setStartDestination(int startDestId) {
        startDestination = startDestId;
    }

    public int getStartDestination() {
        return startDestination;
    }
}
