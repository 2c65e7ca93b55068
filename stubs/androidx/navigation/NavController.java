/*
 * Stand-in for the navigation library: shows the graph's destinations as child fragments of its
 * NavHostFragment and keeps the back stack that navigateUp pops.
 */
package androidx.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayDeque;
import java.util.Deque;

public class NavController {
    private final NavHostFragment host;
    private final Deque<Object[]> backStack = new ArrayDeque<>();
    private NavGraph graph;

    public NavController(NavHostFragment host) {
        this.host = host;
    }

    public NavInflater getNavInflater() {
        return new NavInflater(host.getActivity());
    }

    /** Sets the graph and shows its start destination, with an empty back stack. */
    public void setGraph(NavGraph navGraph) {
        setGraph(navGraph, null);
    }

    /** Sets the graph and shows its start destination with these arguments, with an empty back stack. */
    public void setGraph(NavGraph navGraph, Bundle startDestinationArgs) {
        graph = navGraph;
        backStack.clear();
        show(graph.destinations.get(graph.getStartDestination()), startDestinationArgs);
    }

    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : (NavDestination) backStack.peek()[0];
    }

    public void navigate(int resId) {
        navigate(resId, null);
    }

    /** resId is an action of the current destination, a global action of the graph or a destination. */
    public void navigate(int resId, Bundle args) {
        if (graph == null) {
            throw new IllegalStateException("no navigation graph set");
        }
        NavDestination current = getCurrentDestination();
        Integer target = current != null ? current.actions.get(resId) : null;
        if (target == null) {
            target = graph.actions.get(resId);
        }
        NavDestination destination = graph.destinations.get(target != null ? target : resId);
        if (destination == null) {
            throw new IllegalArgumentException("navigation destination " + resId + " is unknown to this NavController");
        }
        show(destination, args);
    }

    /** Goes back to the previous destination; false when the current one is the first. */
    public boolean navigateUp() {
        if (backStack.size() < 2) {
            return false;
        }
        backStack.pop();
        Object[] previous = backStack.pop();
        // Makes a new fragment from the stored class name and arguments; the library instead pops
        // the fragment back stack and restores the earlier fragment with its saved state.
        show((NavDestination) previous[0], (Bundle) previous[1]);
        return true;
    }

    private void show(NavDestination destination, Bundle args) {
        backStack.push(new Object[]{destination, args});
        Fragment fragment = Fragment.instantiate(host.getActivity(), destination.getClassName(), args);
        host.getChildFragmentManager().beginTransaction().replace(host.getId(), fragment).commit();
    }
}
