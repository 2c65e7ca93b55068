/*
 * Applies login screen skins only when the hosting LoginActivity asks for a custom look. The
 * skin-change and registration methods first check that the activity is present and not finishing
 * and that isCustome() returns true. Only then do they hand views to SkinManager and pass the
 * activity's skin suffix. The web variant instead clears the web view background, and layout
 * inflation is delegated without any check.
 */
package com.melbevia;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.just.agentweb.AgentWeb;

public class LoginSkinManager {


    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded, which happens on the first
     * getInstance call.
     */
    public static LoginSkinManager getInstance() {
        return LoginSkinManager.Holder.INSTANCE;
    }


    static class Holder {
        static LoginSkinManager INSTANCE = new LoginSkinManager();

        private Holder() {
        }
    }


    public void registerActivity(Activity activity){
        if (activity != null && !activity.isFinishing()) {
            // The cast requires the activity to be a LoginActivity; any other non-null, unfinished
            // activity throws ClassCastException here.
            if (((LoginActivity) activity).isCustome()) {
                SkinManager.getInstance().register(activity);
            }
        }
    }

    public View inflaterView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, String layoutPath,
                             Activity activity) {
        return SkinManager.getInstance().inflaterView(inflater,parent,layoutPath,activity);
    }

    public View inflaterView(String layoutPath,
                             Activity activity) {
        return SkinManager.getInstance().inflaterView(layoutPath,activity);
    }

    /**
     * 改变activity下的view皮肤
     * @param activity
     * @param root
     */
    public void changeSkin(Activity activity, View root){
        if (activity != null && !activity.isFinishing() && root != null) {
            if (((LoginActivity) activity).isCustome()) {
                // Fragment views under root are reskinned first, then SkinManager applies the
                // activity's suffix to its registered views.
                FragmentSkinHelper.changeFragmentSkin(root);
                SkinManager.getInstance().changeSkin(((LoginActivity) activity).getSkinSuffix());
            }
        }
    }

    public void changeSkinDialog(Activity activity, View root){
        if (activity != null && !activity.isFinishing() && root != null) {
            if (((LoginActivity) activity).isCustome()) {
                // The dialog root is registered before changeSkinDialog runs, so the suffix
                // applied next reaches it.
                SkinManager.getInstance().registerDialogView(root);
                SkinManager.getInstance().changeSkinDialog(((LoginActivity) activity).getSkinSuffix());
            }
        }
    }

    /**
     * 用于相似Dailog的改变
     * @param activity
     * @param root
     */
    public void changeSkinPopupWindow(Activity activity, View root){
        if (activity != null && !activity.isFinishing() && root != null) {
            if (((LoginActivity) activity).isCustome()) {
                // Popup roots are registered as popup views, then go through the same dialog skin
                // pass as dialogs.
                SkinManager.getInstance().registerPopupView(root);
                SkinManager.getInstance().changeSkinDialog(((LoginActivity) activity).getSkinSuffix());
            }
        }
    }

    public void changeSkinForProtolFragment(Activity activity, AgentWeb agentWeb) {
        if (activity != null && !activity.isFinishing() && agentWeb != null) {
            if (((LoginActivity) activity).isCustome()){
                // Color 0 is fully transparent, so the web parent layout and the page show what
                // lies behind them.
                applyWebBackground(agentWeb, 0);
            }
        }
    }

    private void applyWebBackground(AgentWeb agentWeb, int color) {
        // Each web creator part is checked for null first, so a web view that has not been created
        // yet is left untouched.
        if (agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebParentLayout() != null && agentWeb.getWebCreator().getWebView() != null) {
            agentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(color);
            agentWeb.getWebCreator().getWebView().setBackgroundColor(color);
        }
    }

}
