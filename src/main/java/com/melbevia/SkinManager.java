/*
 * A single shared instance keeps the current suffix and two lists of weak references to registered
 * view trees. Changing the skin stores the suffix and walks one of the lists. Resource names are
 * resolved at run time through getIdentifier.
 */
package com.melbevia;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Skins the login screens by resource name: a skin is a suffix, and a layout or a view's background
 * named "<name>_<suffix>" replaces the plain one when it exists. Views are registered, then
 * changeSkin (screens) or changeSkinDialog (dialogs and pop-ups) applies a suffix to them.
 */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private Context context;
    private String suffix = "";
    /**
     * Weak references let closed screens and dialogs be collected. Cleared entries stay in the
     * list and are skipped by apply.
     */
    private final List<WeakReference<View>> screenViews = new ArrayList<>();
    private final List<WeakReference<View>> dialogViews = new ArrayList<>();

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String suffix) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.suffix = suffix;
    }

    public void register(Activity activity) {
        screenViews.add(new WeakReference<>(activity.getWindow().getDecorView()));
    }

    public void registerDialogView(View view) {
        dialogViews.add(new WeakReference<>(view));
    }

    /**
     * Pop-ups share the dialog list, so changeSkinDialog reskins both.
     */
    public void registerPopupView(View view) {
        dialogViews.add(new WeakReference<>(view));
    }

    public View inflaterView(LayoutInflater inflater, ViewGroup parent, String layoutName, Activity activity) {
        // With suffix "red", layout "login" inflates login_red when it exists and login otherwise.
        // attachToRoot false means the parent only supplies layout params.
        return inflater.inflate(skinned(layoutName, "layout"), parent, false);
    }

    public View inflaterView(String layoutName, Activity activity) {
        return LayoutInflater.from(activity).inflate(skinned(layoutName, "layout"), null);
    }

    public void changeSkin(String suffix) {
        // The suffix is shared, so changing the screens' skin also changes what later dialogs and
        // inflations use.
        this.suffix = suffix;
        apply(screenViews);
    }

    public void changeSkinDialog(String suffix) {
        this.suffix = suffix;
        apply(dialogViews);
    }

    /** Applies the current skin to one view tree. */
    public void changeViewSkin(View view) {
        // With an empty suffix, or before init while context is still null, the walk stops here.
        if (TextUtils.isEmpty(suffix) || context == null) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            try {
                // For example, a view with id btn_login and suffix "red" gets drawable
                // btn_login_red when the app has one. getIdentifier returns 0 when it has none,
                // and the view keeps its background.
                int background = context.getResources().getIdentifier(
                        context.getResources().getResourceEntryName(view.getId()) + "_" + suffix, "drawable", context.getPackageName());
                if (background != 0) {
                    view.setBackgroundResource(background);
                }
            } catch (Resources.NotFoundException e) {
                // an id made at run time has no name, so no skinned resource
            }
        }
        // The walk recurses through the whole tree, so a registered decor view reskins every view
        // on its screen.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                changeViewSkin(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void apply(List<WeakReference<View>> views) {
        for (WeakReference<View> reference : views) {
            if (reference.get() != null) {
                changeViewSkin(reference.get());
            }
        }
    }

    private int skinned(String name, String type) {
        // The suffixed name is tried first and the plain name second. If neither exists the result
        // is 0, which inflate rejects with Resources.NotFoundException.
        int id = TextUtils.isEmpty(suffix) ? 0 : context.getResources().getIdentifier(name + "_" + suffix, type, context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
