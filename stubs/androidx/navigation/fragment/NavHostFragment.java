/*
 * Stand-in for the navigation library's host fragment, over support fragments: its view is the
 * container the NavController puts the destinations in.
 */
package androidx.navigation.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public class NavHostFragment extends Fragment {
    private NavController navController;

    public NavController getNavController() {
        // Made on first call here; the library makes it in onCreate and throws
        // IllegalStateException if asked earlier.
        if (navController == null) {
            navController = new NavController(this);
        }
        return navController;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(getId());
        Navigation.setViewNavController(view, getNavController());
        return view;
    }
}
