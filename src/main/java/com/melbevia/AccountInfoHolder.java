/*
 * Keeps the current user in one process-wide instance and turns the results of each login step
 * into a UserInfoResponse that is posted to the activity's LoginViewModel. setTTUserInfo stores
 * the user and also pushes its sdkOpenId into GameSdkConfig, and adapt copies server account data
 * into that user type. switchAccountResult and autoLoginResult are used one after the other: a
 * successful switch starts the second login through the view model, and that login's result ends
 * the flow. Every failure, and the final result, leave through publish. authorizeCallback wraps a
 * platform sign-in so that its bundle is exchanged with the server for an account, which is saved
 * on success and reported to the button's callback.
 */
package com.melbevia;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;

import java.util.List;

/**
 * Holds the logged-in user of the process, and turns the steps of a login (a platform's sign-in,
 * an account switch, a login again) into the login result.
 */
public class AccountInfoHolder {
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * the one ttUserInfo.
     */
    private static final AccountInfoHolder INSTANCE = new AccountInfoHolder();

    /**
     * volatile so that a write made on one thread is seen by readers on any other; null means no
     * user is set.
     */
    private volatile TTUserInfo ttUserInfo;

    public static AccountInfoHolder getInstance() {
        return INSTANCE;
    }

    public TTUserInfo getTTUserInfo() {
        return ttUserInfo;
    }

    /**
     * Passing null clears the user, and the unique id is then reset to an empty string rather than
     * null.
     */
    public void setTTUserInfo(TTUserInfo userInfo) {
        ttUserInfo = userInfo;
        // the web page's and the bridge's open_id
        GameSdkConfig.setUniqueId(userInfo == null ? "" : userInfo.sdkOpenId);
    }

    /**
     * A field-by-field copy into a new object. A null input gives null, so a missing response body
     * can be passed straight through.
     */
    public TTUserInfo adapt(UserInfoData data) {
        if (data == null) {
            return null;
        }
        TTUserInfo info = new TTUserInfo();
        info.userId = data.userId;
        info.nickname = data.nickname;
        info.avatarUrl = data.avatarUrl;
        info.token = data.token;
        info.userType = data.userType;
        info.isBound = data.isBound;
        info.loginTime = data.loginTime;
        info.hasPwd = data.hasPwd;
        info.mobile = data.mobile;
        info.sdkOpenId = data.sdkOpenId;
        info.ttUserId = data.ttUserId;
        return info;
    }

    /** After the switch to the matched saved account, logs it in again; a failed switch ends the login. */
    public void switchAccountResult(FragmentActivity activity, Resource<TTSwitchAccountResponse> result,
                                    SwitchAccountViewModel viewModel, UserInfoData matched) {
        // LOADING is an intermediate value of the same result, so it is ignored until the final
        // SUCCESS or ERROR arrives. Without an activity there is no LoginViewModel to publish to.
        if (activity == null || result == null || result.status == Resource.Status.LOADING) {
            return;
        }
        // Success needs all three: a SUCCESS status, a body and body code 0. A SUCCESS whose body
        // has code 5 still takes the failure branch and is published with code 5.
        if (result.status == Resource.Status.SUCCESS && result.data != null && result.data.code == 0) {
            viewModel.startSecondLogin(matched);
        } else {
            UserInfoResponse failure = new UserInfoResponse();
            // With no body the code is -3000 and the message comes from the Resource itself, so
            // the published failure always carries a code.
            failure.code = result.data != null ? result.data.code : -3000;
            failure.message = result.data != null ? result.data.message : result.message;
            publish(activity, failure);
        }
    }

    /** The login again of the matched saved account ends the login, as a success (kept in the history) or a failure. */
    public void autoLoginResult(Fragment fragment, UserInfoData matched, Resource<UserInfoResponse> result,
                                List<Object> history, int userType) {
        // getActivity() is null once the fragment is detached, and there would then be no view
        // model to publish to.
        if (fragment.getActivity() == null || result == null || result.status == Resource.Status.LOADING) {
            return;
        }
        UserInfoResponse response = result.data;
        // A missing body becomes a built failure with code -3000, so publish always receives a
        // response.
        if (response == null) {
            response = new UserInfoResponse();
            response.code = -3000;
            response.message = result.message;
        } else if (response.isSuccess()) {
            // When the server answers with ttUserId 0, the saved account's id is copied in, so the
            // history entry keeps the id that AccountSwitcher later switches with.
            if (response.data.ttUserId == 0 && matched != null) {
                response.data.ttUserId = matched.ttUserId;
            }
            new LoginAccountRepository().saveLoginAccount(response.data);
        }
        // The auto-login flag follows the outcome: it is true after a success and false after any
        // failure, including the -3000 case.
        SharedPrefsUtils.setSharedPreferences("is_auto_login", response.isSuccess(), fragment.getActivity().getApplicationContext());
        publish(fragment.getActivity(), response);
    }

    /**
     * The platform's sign-in data is sent to the server, which answers with the account of that
     * platform user (kept in the history); the answer or the failure goes to the callback.
     */
    public AuthCallback authorizeCallback(Activity activity, PlatformType platformType,
                                          LoginPlatformButton.AuthCallback callback) {
        return new AuthCallback() {
            @Override
            public void onSuccess(Bundle data) {
                LoginAccountRepository repository = new LoginAccountRepository();
                // The platform type is mapped to the user type that is sent along with the sign-in
                // bundle.
                LiveData<Resource<UserInfoResponse>> login = repository.authLogin(data, LoginPlatformUtils.getUserType(platformType));
                // observeForever has no lifecycle owner, so the observer must remove itself at the
                // first final result. Otherwise it would keep the callback reachable and could
                // fire again on later changes.
                login.observeForever(new Observer<Resource<UserInfoResponse>>() {
                    @Override
                    public void onChanged(Resource<UserInfoResponse> result) {
                        if (result == null || result.status == Resource.Status.LOADING) {
                            return;
                        }
                        // Removed before the callback runs, so each sign-in is reported exactly
                        // once.
                        login.removeObserver(this);
                        if (result.data == null) {
                            callback.onFailed(-3000, result.message);
                        } else if (result.data.isSuccess()) {
                            repository.saveLoginAccount(result.data.data);
                            callback.onSuccess(result.data);
                        } else {
                            callback.onFailed(result.data.code, result.data.message);
                        }
                    }
                });
            }

            @Override
            public void onError(AuthError error) {
                // Platform errors are reported with code -1 and a message that joins the
                // platform's code and text; for example, code 7 with text "cancelled" gives "7
                // cancelled".
                callback.onFailed(-1, error.platformErrorCode + " " + error.platformErrorMsg);
            }
        };
    }

    /**
     * setValue must run on the main thread. The view model is scoped to the activity, so whatever
     * observes it on that activity receives the result.
     */
    private static void publish(FragmentActivity activity, UserInfoResponse response) {
        ViewModelProviders.of(activity).get(LoginViewModel.class).getLoginLiveData().setValue(response);
    }
}
