/*
 * Wraps a base context so that, once resources from given archive paths are loaded, asset,
 * resource and theme requests are served from them. Both load methods add paths to an AssetManager
 * by reflection, force the display metrics to landscape, build a Resources object and derive a
 * theme from the current one. Until a load succeeds, each getter falls back to the base context.
 */
package com.renmevia.gse;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Method;

public class DexContext extends ContextWrapper {
    static final String TAG = "DexContext";

    /**
     * These stay null until a load succeeds; each getter returns the base context's value while
     * its field is null.
     */
    AssetManager mAssetManager = null;
    Resources mResources = null;
    Resources.Theme mTheme = null;

    public DexContext(Context base) {
        super(base);
    }

    /**
     * A null assetManager gets a fresh, empty one; a path that cannot be added is logged and
     * skipped rather than stopping the load.
     */
    public void loadResources(AssetManager assetManager, DisplayMetrics displayMetrics, Configuration config, String apkPaths[]) {
        try {
            if (assetManager == null) {
                assetManager = AssetManager.class.newInstance();
            }

            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);

            // 为资源管理器添加各个APK包路径到列表中用于加载
            for (String apkPath : apkPaths) {
                Integer result = (Integer) addAssetPath.invoke(assetManager, apkPath);
                // addAssetPath returns a cookie that is 0 on failure, so a result of 0 or less
                // means the path was not added.
                if (result <= 0) {
                    Log.w(TAG, "loadResources " + apkPath + " fail");
                }
            }

            mAssetManager = assetManager;

            //保持横屏
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                try {
                    int width = displayMetrics.widthPixels;
                    displayMetrics.widthPixels = displayMetrics.heightPixels;
                    displayMetrics.heightPixels = width;
                } catch (Exception e) {
                    Log.d(TAG, "loadResources. change display pixels fail. width = " + displayMetrics.widthPixels + ", height = displayMetrics.heightPixels");
                }
            }

            mResources = new Resources(mAssetManager, displayMetrics, config);
            Resources.Theme theme = mResources.newTheme();
            // getTheme() here still returns the previous mTheme or the base theme, so the new
            // theme starts from those attributes.
            theme.setTo(getTheme());
            mTheme = theme;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-path variant; unlike loadResources it stores the asset manager only after Resources
     * and the theme are built, so an early failure keeps the earlier one.
     */
    public void loadResource(AssetManager assetManager, DisplayMetrics displayMetrics, Configuration config, String apkPath) {
        try {
            if (assetManager == null) {
                assetManager = AssetManager.class.newInstance();
            }

            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            Integer result = (Integer) addAssetPath.invoke(assetManager, apkPath);
            if (result <= 0) {
                Log.w(TAG, "loadResources " + apkPath + " fail");
            }

            //保持横屏
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                try {
                    int width = displayMetrics.widthPixels;
                    displayMetrics.widthPixels = displayMetrics.heightPixels;
                    displayMetrics.heightPixels = width;
                } catch (Exception e) {
                    Log.d(TAG, "loadResource. change display pixels fail. width = " + displayMetrics.widthPixels + ", height = displayMetrics.heightPixels");
                }
            }

            mResources = new Resources(assetManager, displayMetrics, config);
            Resources.Theme theme = mResources.newTheme();
            theme.setTo(getTheme());
            mTheme = theme;

            mAssetManager = assetManager;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AssetManager getAssets() {
        return (mAssetManager == null) ? super.getAssets() : mAssetManager;
    }

    @Override
    public Resources getResources() {
        return (mResources == null) ? super.getResources() : mResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return (mTheme == null) ? super.getTheme() : mTheme;
    }
}
