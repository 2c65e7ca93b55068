/*
 * Defines the login platform buttons, each pairing an icon drawable and a display name with a
 * PlatformType, together with their click behaviour. The default onClickAction first checks the
 * stored protocol-agreement flag. Without agreement, it navigates to the protocol screen with the
 * user agreement and privacy policy links taken from CloudConfigManager. With agreement, it shows
 * a loading indicator when the host supports one, logs the click, starts authorization and writes
 * the result into the LoginActivity's LoginViewModel live data. More overrides the click to open
 * the more-options screen, and a second overload lets callers supply their own AuthCallback.
 */
package com.melbevia;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;

import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import game_sdk.packers.rocket_sdk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum LoginPlatformButton {
    Tiktok(R.drawable.icon_tiktok, "Tiktok", PlatformType.Tiktok),
    Facebook(R.drawable.icon_facebook, "Facebook", PlatformType.Facebook),
    Gmail(R.drawable.icon_gmail, "Google", PlatformType.Google),
    Kakao(R.drawable.icon_kakao, "Kakao Talk", PlatformType.Kakao),
    VK(R.drawable.icon_vk, "VK", PlatformType.Vk),
    Twitter(R.drawable.icon_twitter, "Twitter", PlatformType.Twitter),
    Line(R.drawable.icon_line, "Line", PlatformType.Line),
    /**
     * More has a null platform, so it must not reach the default onClickAction, which calls
     * getPlatform().getPlatformName(); its override only navigates.
     */
    More(R.drawable.icon_more, "More", null) {
        @Override
        public void onClickAction(View view, int enterType) {
            try {
                // If the view has no NavController, findNavController throws; the exception is
                // printed and swallowed.
                Navigation.findNavController(view).navigate(R.id.action_login_main_to_more);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private int icon;
    private String name;
    private PlatformType platform;

    public PlatformType getPlatform() {
        return platform;
    }

    LoginPlatformButton(int icon, String name, PlatformType platform) {
        this.icon = icon;
        this.name = name;
        this.platform = platform;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void onClickAction(View view, int enterType) {
        // The flag is stored as a string. Boolean.valueOf returns true only for "true", ignoring
        // case, so a missing value falls back to "false" and counts as not agreed.
        String agree = SpManager.get("Login", "key_cb_agree_protocol", "false");
        //是否同意协议
        if (!Boolean.valueOf(agree)) {
            // The protocol screen receives the user agreement first and the privacy policy second.
            ProtocolInfo user = new ProtocolInfo();
            user.protocolTitle = SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_user_agree);
            user.protocolUrl = CloudConfigManager.getInstance().userProtocolUrl();

            ProtocolInfo policy = new ProtocolInfo();
            policy.protocolTitle = SdkCoreData.getInstance().getAppContext().getString(R.string.gsdk_account_privacy_policy);
            policy.protocolUrl = CloudConfigManager.getInstance().privatePolicyUrl();

            List<ProtocolInfo> protocolInfoList = new ArrayList<>();
            protocolInfoList.add(user);
            protocolInfoList.add(policy);
            Bundle data = new Bundle();
            // ArrayList is Serializable, which is what makes this cast valid.
            data.putSerializable("protocol_info", (Serializable) protocolInfoList);
            try {
                Navigation.findNavController(view).navigate(R.id.action_login_main_to_protocol, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        //内存回收时数据为空
        if (view == null || view.getContext() == null) {
            return;
        }

        // The loading indicator is shown only when the host implements LoadingDialogHost. It is
        // never hidden here.
        if (view.getContext() instanceof LoadingDialogHost) {
            LoadingDialogHost host = (LoadingDialogHost) view.getContext();
            host.showLoading();
        }

        LoginLogger.sendLoginClick(getPlatform().getPlatformName());
        //发送请求授权埋点
        LoginLogger.sendLogin(getPlatform().getPlatformName(), 0);
        // The context is cast to Activity here and to LoginActivity in both callbacks, so this
        // path requires the view to sit inside a LoginActivity. LiveData.setValue also requires
        // the callbacks to arrive on the main thread.
        AuthorizeServiceProvider.provideAuthorizeService().authorize((Activity) view.getContext(), getPlatform(), new AuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                //登录成功
                ViewModelProviders.of(((LoginActivity) view.getContext()))
                        .get(LoginViewModel.class).getLoginLiveData().setValue(response);
                SharedPrefsUtils.setSharedPreferences("is_auto_login", true, view.getContext().getApplicationContext());
            }

            @Override
            public void onFailed(int code, String message) {
                // 失败
                UserInfoResponse response = new UserInfoResponse();
                response.code = code;
                response.message = message;
                ViewModelProviders.of(((LoginActivity) view.getContext()))
                        .get(LoginViewModel.class).getLoginLiveData().setValue(response);
                SharedPrefsUtils.setSharedPreferences("is_auto_login", false, view.getContext().getApplicationContext());
            }
        });
    }

    /**
     * Skips the agreement check, the loading indicator, logging and the ViewModel; the caller's
     * callback gets the raw authorization result.
     */
    public void onClickAction(View view, AuthCallback authCallback) {
        if (view == null || view.getContext() == null) {
            return;
        }

        AuthorizeServiceProvider.provideAuthorizeService().authorize((Activity) view.getContext(), getPlatform(), authCallback);
    }

    public interface AuthCallback {

        void onSuccess(UserInfoResponse userInfoResponse);

        void onFailed(int code, String message);
    }

    /**
     * Declares no members of its own; ThirdPartyConnector passes an instance of it to authorize.
     */
    public interface AuthListener extends AuthCallback {

    }

}
