/*
 * A static shortcut that hands the view to the shared SkinManager instance.
 */
package com.melbevia;

import android.view.View;

/**
 * Skins a login page's view with the current skin.
 */
public class FragmentSkinHelper {
    public static void changeFragmentSkin(View view) {
        SkinManager.getInstance().changeViewSkin(view);
    }
}
