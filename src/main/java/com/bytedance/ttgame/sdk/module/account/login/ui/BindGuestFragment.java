/*
 * Shows a confirm or cancel page for a guest account passed in the fragment arguments. Cancel
 * hands the guest's own login response to the activity-scoped LoginViewModel and turns auto-login
 * on. Confirm sends the guest's user id and token through a fragment-scoped
 * AccountManagementViewModel, and handleBindResult forwards that result to the same
 * LoginViewModel. Both buttons therefore end in the activity's handleLoginResult.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.accountmanager.viewmodel.AccountManagementViewModel;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.melbevia.AccountInfoHolder;
import com.melbevia.LoginAccountRepository;
import com.melbevia.LoginConstants;
import com.melbevia.LoginPlatformUtils;
import com.melbevia.LoginSkinManager;
import com.melbevia.SharedPrefsUtils;

import game_sdk.packers.rocket_sdk.R;

import java.util.HashMap;

public class BindGuestFragment extends Fragment implements View.OnClickListener {
    private View cancelButton;
    private View confirmButton;

    private ImageView loginTypeImage;

    /**
     * Stays null when the arguments lack it, and then both buttons do nothing.
     */
    private UserInfoResponse guestAccount = null;

    private AccountManagementViewModel bindViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = LoginSkinManager.getInstance().inflaterView(inflater, container, "fragment_bind_guest", getActivity());
        LoginSkinManager.getInstance().registerActivity(getActivity());

        // LoginActivity uses its intent extras as this start destination's arguments, so the
        // account must be in the intent under this key.
        guestAccount = (UserInfoResponse) getArguments().getSerializable(LoginConstants.BIND_GUEST_CURRENT_ACCOUNT);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LoginSkinManager.getInstance().changeSkin(getActivity(), view);

        cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        loginTypeImage = view.findViewById(R.id.img_login_type);
        // The icon is only set once a user info is held. The cast requires the host to be
        // LoginActivity.
        if (AccountInfoHolder.getInstance().getTTUserInfo() != null) {
            loginTypeImage.setImageDrawable(LoginPlatformUtils.getIconByUserType(getActivity(), AccountInfoHolder.getInstance().getTTUserInfo().getUserType(), ((LoginActivity)getActivity()).isCustome()));
        }

        bindViewModel = ViewModelProviders.of(this).get(AccountManagementViewModel.class);
        bindViewModel.getBindData().observe(this, this::handleBindResult);
    }

    /** The bound account (kept in the history) or the failure becomes the login result. */
    private void handleBindResult(Resource<UserInfoResponse> result) {
        // LOADING updates are skipped so that only a final state reaches the login flow. A
        // detached fragment has no activity whose ViewModel could take the result.
        if (result == null || result.status == Resource.Status.LOADING || getActivity() == null) {
            return;
        }
        UserInfoResponse response = result.data;
        // A missing body becomes a response with code -3000 that carries the Resource's message,
        // so the activity takes its failure branch (code not 0) for it.
        if (response == null) {
            response = new UserInfoResponse();
            response.code = -3000;
            response.message = result.message;
        } else if (response.isSuccess()) {
            // Only a successful bind is written to the history store before it is handed on.
            // Failed replies pass through unchanged.
            new LoginAccountRepository().saveLoginAccount(response.data);
        }
        ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginLiveData().setValue(response);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (getActivity() == null || getActivity().isFinishing() || guestAccount == null) {
                return;
            }

            // Replays the guest's earlier response as the login result, so the activity completes
            // the login with the guest account without sending a request.
            ViewModelProviders.of(getActivity())
                    .get(LoginViewModel.class)
                    .getLoginLiveData()
                    .setValue(guestAccount);

            //保存登录 进行自动登录
            SharedPrefsUtils.setSharedPreferences("is_auto_login", true
                    , SdkCoreData.getInstance().getAppContext());
        } else if (v.getId() == R.id.btn_confirm) {
            if (guestAccount == null || guestAccount.data == null) {
                return;
            }
            // Each press builds a new map, and the switchMap replaces any earlier bind request
            // with a fresh one.
            HashMap<String, Object> params = new HashMap<>();
            params.put("user_id", guestAccount.data.userId);
            params.put("token", guestAccount.data.token);
            bindViewModel.startBind(params);
        }
    }
}
