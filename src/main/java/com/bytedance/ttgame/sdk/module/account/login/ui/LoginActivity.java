/*
 * Picks a login path when the activity is created, from intent extras and the saved auto-login
 * flag, and hosts the navigation graph that shows the chosen page. The paths are a third-party
 * connect, a quick switch, the guest bind page, a login without UI, an auto-login with the first
 * history account, or routing by whether any history exists. Login results are published into the
 * LoginViewModel's login LiveData, which handleLoginResult observes: success stores the user,
 * posts a LoginStatusEvent on EventBus and finishes, and failure clears the user and shows or
 * returns the error. The is_auto_login preference carries state across launches.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginWithoutUIViewModel;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.SecondaryLoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.melbevia.AccountDatabase;
import com.melbevia.AccountInfoHolder;
import com.melbevia.AccountSwitcher;
import com.melbevia.AuthLogger;
import com.melbevia.AuthorizeServiceProvider;
import com.melbevia.AutoLoginRepository;
import com.melbevia.BaseLoginActivity;
import com.melbevia.HeaderUtils;
import com.melbevia.KakaoAuthService;
import com.melbevia.LoginAccountRepository;
import com.melbevia.LoginErrorUtils;
import com.melbevia.LoginLogger;
import com.melbevia.LoginMonitorReporter;
import com.melbevia.LoginPlatformButton;
import com.melbevia.LoginPlatformUtils;
import com.melbevia.LoginViewModelFactory;
import com.melbevia.PlatformType;
import com.melbevia.ServiceLocator;
import com.melbevia.SecondaryLoginViewModelFactory;
import com.melbevia.SharedPrefsUtils;
import com.melbevia.SkinManager;
import com.melbevia.SpManager;
import com.melbevia.ThirdPartyConnector;

import game_sdk.packers.rocket_sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Main Activity of the Login Module
 * <p>
 * Hosts the login navigation graph.
 * </p>
 */

public class LoginActivity extends BaseLoginActivity {
    /**
     * Replaced by the list that routeByLoginState loads from the database. handleAutoLoginResult
     * reads its first entry and removes an account whose token failed, so its order is that of
     * getHistoryAccount.
     */
    List<UserInfoData> historyAccounts = new ArrayList<>();

    private LoginAccountRepository accountStore;

    NavController navController;
    NavGraph navGraph;

    private ViewModelProvider.Factory loginViewModelFactory;
    private LoginWithoutUIViewModel loginWithoutUiViewModel;
    private SecondaryLoginViewModel secondaryLoginViewModel;
    private ViewModelProvider.Factory secondaryViewModelFactory;

    /**
     * Only read here. getSkinSuffix maps true to the cgame suffix and false to an empty suffix.
     */
    private boolean customFlag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        //初始化sdk的一些模块
        if (getApplicationContext() != null) {
            SkinManager.getInstance().init(getApplicationContext(), "");
        }
        SpManager.initSpManager(getApplicationContext());
        AuthorizeServiceProvider.provideAuthorizeService().init(getApplicationContext());
        AuthLogger.init(getApplicationContext());

        //初始化ViewModel和NavController
        accountStore = new LoginAccountRepository();
        // The factory gives the LoginViewModel its repository. Activity scope lets fragments reach
        // the same instance through ViewModelProviders.of(getActivity()) and publish results into
        // it.
        loginViewModelFactory = new LoginViewModelFactory(accountStore);
        LoginViewModel viewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel.class);

        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.my_nav_host_fragment);
        // Without the nav host no route is chosen, but the login observer at the end of this
        // method is still registered.
        if (navHostFragment != null){
            navController = navHostFragment.getNavController();
            navGraph = navController
                    .getNavInflater()
                    .inflate(R.navigation.nav_not_login_graph);

            // Order of precedence: third-party connect, then quick switch, then the bind page, then
            // no-UI login, then saved auto-login, and otherwise routing by history.
            if (isConnectAccount()) {
                if (getIntent() != null) {
                    // Reads -1 when the extra is absent, and the connector receives that value as
                    // is.
                    int connectType = getIntent().getIntExtra("connect_auth_type", -1);
                    ThirdPartyConnector connector = new ThirdPartyConnector();
                    connector.connectThirdPartyAccount(this, connectType);
                }
            } else if (isSwitchAccount()) {
                startSwitchAccount();
            } else if (getIntent().getBooleanExtra("is_bind_guest", false)) {
                // The bind page of the guest account that the intent carries.
                navGraph.setStartDestination(R.id.bind_guest);
                // The intent extras become the start destination's arguments. This is how
                // BindGuestFragment receives the guest account.
                navController.setGraph(navGraph, getIntent().getExtras());
            } else if (isWithoutUi()) {
                int loginType = getIntent().getIntExtra("without_ui_type", -1);

                // The ViewModel survives configuration changes, so its isDealed flag stops a
                // recreated activity from starting the no-UI login a second time.
                loginWithoutUiViewModel = ViewModelProviders.of(this).get(LoginWithoutUIViewModel.class);

                if (!loginWithoutUiViewModel.isDealed()) {
                    // Type 1 runs a guest login through the view model. A connect request takes
                    // the third-party route, and any other type is mapped to a platform and
                    // authorized.
                    if (loginType == 1) {
                        viewModel.visitorLoginInfo().observe(this, this::handleVisitorLoginResult);
                        viewModel.startVisitorLogin();
                        loginWithoutUiViewModel.setDealed(true);
                    } else if (isConnectAccount()) {
                        if (getIntent() != null) {
                            int connectType = getIntent().getIntExtra("connect_auth_type", -1);
                            ThirdPartyConnector connector = new ThirdPartyConnector();
                            connector.connectThirdPartyAccount(this, connectType);
                            loginWithoutUiViewModel.setDealed(true);
                        }
                    } else {
                        LoginLogger.sendLogin(loginType);
                        // If the mapping yields null, loginWithPlatform returns without
                        // authorizing anything.
                        loginWithPlatform(LoginPlatformUtils.getPlatformByUserType(loginType));
                        loginWithoutUiViewModel.setDealed(true);
                    }
                }
            } else if (isLogin()) {
                startSecondaryLogin();
            } else {
                routeByLoginState("is_login");
            }
        }

        // Registered after routing on every path, so results from fragments and auth callbacks all
        // reach handleLoginResult. LiveData also hands this new observer the latest value once the
        // activity is started.
        viewModel.getLoginLiveData().observe(this, this::handleLoginResult);
    }


    private boolean isConnectAccount() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("is_connect_account", false);
        }
        return false;
    }

    /**
     * Defaults to false, so a launch with no saved flag never tries auto-login.
     */
    private boolean isLogin() {
        return SharedPrefsUtils.getSharedPreferences(
                "is_auto_login", getApplicationContext(), false );
    }

    /**
     * 判断是否是快速切换
     */
    private boolean isSwitchAccount() {
        return getIntent().getBooleanExtra("is_switch", false);
    }

    /**
     * 判断是否无界面
     */
    private boolean isWithoutUi() {
        // Needs both the flag and a type other than -1. A missing type reads as -1 and turns the
        // no-UI path off.
        return getIntent().getBooleanExtra("is_without_ui", false)
                && (-1 != getIntent().getIntExtra("without_ui_type", -1));
    }

    /**
     * Check the result of Login
     * if success,finish and return
     * if fail,clear the user info and show the Error message or report the result.
     * @param response : login result
     */
    private void handleLoginResult(UserInfoResponse response) {
        // Runs before the null check, so even a null value closes the loading dialog.
        dismissLoadingDialog();

        if (response == null)
            return;
        // Success needs both code 0 and a body. The synthesized -3000 responses, and a 0 code with
        // no data, take the failure branch.
        if ((response.code == 0) && (response.data != null)) { //登录成功
            //登录成功，将数据提供给用户userId和用户的内部id ttuserid
            UserInfoData userData = response.data;
            HeaderUtils.updateCustomHeaders(userData.userId,LoginPlatformUtils.getPlatformNameByUserType(userData.userType));
            AccountInfoHolder.getInstance().setTTUserInfo(AccountInfoHolder.getInstance().adapt(userData));
            //通知loginListener 和 MainActivity
            TTUserInfoResult resultData = new TTUserInfoResult();
            resultData.data = AccountInfoHolder.getInstance().getTTUserInfo();
            resultData.code = response.code;
            resultData.message = response.message;
            LoginStatusEvent event = new LoginStatusEvent(resultData,getType());
            EventBus.getDefault().post(event);
            finish();
        } else { //登录失败
            // 登录发生失败，0.全局清空用户信息 1.是否需要本地弹窗
            GameSdkConfig.setUniqueId("");
            // Along with the unique id, the held user is dropped and the custom headers are reset
            // to user id 0 and an empty platform name, so requests after a failure carry no
            // earlier identity.
            AccountInfoHolder.getInstance().setTTUserInfo(null);
            HeaderUtils.updateCustomHeaders(0L,"");
            // With no UI there is no page to show the error, so the result goes back to the caller
            // through an event. With UI a toast is shown unless LoginErrorUtils reports that the
            // code needs a local message.
            if (isWithoutUi()) {
                handleLoginResponse(response);
            } else if (!LoginErrorUtils.isNeedShowLocalMsg(response.code)) { //show error toast
                AuthLogger.showToast(SdkCoreData.getInstance().getAppContext(), response.message);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the authorize service can complete platform sign-ins that come back through
        // an activity result.
        AuthorizeServiceProvider.provideAuthorizeService().onActivityResult(requestCode, resultCode, data);
    }

    private void handleLoginResponse(UserInfoResponse response) {
        if (response == null) {
            return;
        }
        // Code -1007 with data starts an account switch, and if the switch fails, a new platform
        // login for the returned user type is tried. Every other code is posted as the final
        // result along with whatever user info is held, and then the activity finishes.
        if (response.code == -1007 && response.data != null) {
            new AccountSwitcher().switchAccount(response.data, new ICallback<TTUserInfoResult>() {
                @Override
                public void onSuccess(@Nullable TTUserInfoResult data) {
                    LoginStatusEvent event = new LoginStatusEvent(data,getType());
                    EventBus.getDefault().post(event);
                    finish();
                }

                @Override
                public void onFailed(@Nullable TTUserInfoResult data) {
                    if (response.data != null) {
                        PlatformType platformType = LoginPlatformUtils.getPlatformByUserType(response.data.userType);
                        loginWithPlatform(platformType);
                    }
                }
            });
        } else {
            TTUserInfoResult resultData = new TTUserInfoResult();
            resultData.data = AccountInfoHolder.getInstance().getTTUserInfo();
            resultData.code = response.code;
            resultData.message = response.message;
            LoginStatusEvent event = new LoginStatusEvent(resultData,getType());
            EventBus.getDefault().post(event);
            finish();
        }
    }


    /**
     * Start auto_login with the most recent history account.
     */
    private void startSecondaryLogin() {
        // Must be assigned before routeByLoginState, whose is_auto_login branch uses
        // secondaryLoginViewModel once the history loads.
        secondaryViewModelFactory = new SecondaryLoginViewModelFactory(new AutoLoginRepository());
        secondaryLoginViewModel = ViewModelProviders.of(this, secondaryViewModelFactory).get(SecondaryLoginViewModel.class);
        // The dialog stays up until navigateTo runs or handleLoginResult receives a result.
        showLoading();
        routeByLoginState("is_auto_login");
    }

    private void startSwitchAccount() {
        // Clearing the flag means a later launch routes by history instead of logging in again
        // with the previous account.
        SharedPrefsUtils.setSharedPreferences("is_auto_login", false
                , getApplicationContext());
        routeByLoginState("is_switch");
    }

    /**
     * On success the platform response is published, auto-login is turned on and guest entrance
     * off. On failure a response built from the error code and message is published and auto-login
     * is turned off. Both outcomes reach handleLoginResult.
     */
    private void loginWithPlatform(PlatformType platformType) {

        if (platformType == null) {
            return;
        }

        AuthorizeServiceProvider.provideAuthorizeService().authorize(this, platformType,
                new LoginPlatformButton.AuthCallback() {
                    @Override
                    public void onSuccess(UserInfoResponse data) {
                        ViewModelProviders.of(LoginActivity.this)
                                .get(LoginViewModel.class)
                                .getLoginLiveData().setValue(data);

                        //保存登录 进行自动登录
                        SharedPrefsUtils.setSharedPreferences("is_auto_login", true
                                , SdkCoreData.getInstance().getAppContext());

                        //保存是否游客登录
                        SharedPrefsUtils.setSharedPreferences("is_guest_entrance", false
                                , SdkCoreData.getInstance().getAppContext());
                    }

                    @Override
                    public void onFailed(int errCode, String msg) {
                        UserInfoResponse errorData = new UserInfoResponse();
                        errorData.code = errCode;
                        errorData.message = msg;

                        ViewModelProviders.of(LoginActivity.this)
                                .get(LoginViewModel.class)
                                .getLoginLiveData().setValue(errorData);

                        //保存登录 进行自动登录
                        SharedPrefsUtils.setSharedPreferences("is_auto_login", false
                                , SdkCoreData.getInstance().getAppContext());
                    }

                });
    }

    //Go to the destination Fragment which id equals to destinationId
    private void navigateTo(int destinationId) {
        // Resets the graph with a new start destination instead of navigating, so the back stack
        // holds only that page.
        navGraph.setStartDestination(destinationId);
        navController.setGraph(navGraph);
        dismissLoadingDialog();
    }


    /**
     * 请求当前历史登陆账号
     */
    private void routeByLoginState(String state) {
        // Observed once: the observer removes itself on its first value, so later database changes
        // do not reroute the activity.
        LiveData<List<UserInfoData>> historyLiveData = AccountDatabase.getInstance().getSdkDatabase()
                .loadUserInfoDao().getHistoryAccount();

        historyLiveData.observe(this, new Observer<List<UserInfoData>>() {
            @Override
            public void onChanged(@Nullable List<UserInfoData> accountData) {
                historyAccounts = accountData;
                historyLiveData.removeObserver(this);
                // A null or empty history always leads to the main page, whatever the state.
                if (historyAccounts != null && historyAccounts.size() > 0) {
                    switch (state) {
                        case "is_login":
                            //有缓存，导航到切换账号页面
                            if (accountData != null && !accountData.isEmpty()) {
                                // For is_login with stored accounts, the switch-account page opens
                                // first.
                                navGraph.setStartDestination(R.id.switch_account);
                                navController.setGraph(navGraph);
                            } else {
                                navGraph.setStartDestination(R.id.main);
                                navController.setGraph(navGraph);
                            }
                            break;
                        case "is_switch":
                            navigateTo(R.id.switch_account);
                            break;
                        case "is_auto_login":
                            // The first entry from getHistoryAccount is the account logged in
                            // again. The observer passes it together with each result to
                            // handleAutoLoginResult.
                            UserInfoData historyAccount = historyAccounts.get(0);
                            if (historyAccount != null) {
                                LoginLogger.sendLogin(historyAccount.userType, 1);
                                secondaryLoginViewModel.secondLoginResult().observe(LoginActivity.this,
                                        (res)->{forwardResult(historyAccount, res);}
                                );
                                secondaryLoginViewModel.startSecondLogin(historyAccount);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    //没有历史登陆记录
                    navigateTo(R.id.main);
                }
            }

            private void forwardResult(UserInfoData accountData, Resource res) {
                handleAutoLoginResult(accountData, res);
            }
        });
    }

    /**
     * Auto Login Result:
     */
    private void handleAutoLoginResult(@Nullable UserInfoData accountData, Resource<UserInfoResponse> data) {
        long login_start_time = System.currentTimeMillis();

        if (data != null) {
            // Every non-loading result is also published to the login LiveData, so
            // handleLoginResult runs for it too and ignores a null data.
            if (Resource.Status.LOADING != data.status) {
                ViewModelProviders.of(this)
                        .get(LoginViewModel.class)
                        .getLoginLiveData().setValue(data.data);
            }

            switch (data.status) {
                case SUCCESS:
                    dismissLoadingDialog();
                    UserInfoResponse response = data.data;
                    if ((response != null)) {
                        if (response.isSuccess()) {//登录成功
                            long login_end_time = System.currentTimeMillis();

                            if (historyAccounts.get(0) != null) {
                                // 快速切换登录实际返回的结果data 不含有一些字段，比如ttuserId
                                // 用户点击登录时候 需要请求接口，需要历史的ttUserID
                                // 获取数据库的ttUserID，保存用户信息
                                response.data.ttUserId = historyAccounts.get(0).ttUserId;
                            }

                            // 更新数据库历史账号数据
                            new LoginAccountRepository().saveLoginAccount(response.data);

                            //保存登录 进行自动登录
                            SharedPrefsUtils.setSharedPreferences("is_auto_login", true,
                                    getApplicationContext());

                            if (data != null && data.data.data != null) {
                                LoginMonitorReporter.autoLoginSuccessMonitor(data.data.data.userId,
                                        LoginPlatformUtils.getPlatformNameByUserType(data.data.data.userType),
                                        login_end_time - login_start_time);
                            }

                        } else { //登录失败
                            SharedPrefsUtils.setSharedPreferences("is_auto_login", false
                                    , getApplicationContext());

                            int code = response.code;
                            String msg = response.message;

                            // A token error deletes the account from the database on a background
                            // thread and from the list, then sends the user to the main page.
                            // Other errors with accounts still listed open the switch-account
                            // page. For example, with history [A] and a token error for A, the
                            // list becomes empty and the main page is shown.
                            if (LoginErrorUtils.isTokenError(code) && accountData != null) {
                                AsyncTask.THREAD_POOL_EXECUTOR.execute(
                                        () -> deleteHistoryAccount(accountData));
                                historyAccounts.remove(accountData);
                            }

                            //还有历史账号并且和历史账号token不密钥失败 跳转到历史帐号
                            if (historyAccounts.size() > 0 && !LoginErrorUtils.isTokenError(code)) {
                                navigateTo(R.id.switch_account);
                            } else {
                                navigateTo(R.id.main);
                            }

                            if (accountData != null) {
                                LoginMonitorReporter.autoLoginFailMonitor(response.code,
                                        response.message, accountData.userId,
                                        LoginPlatformUtils.getPlatformNameByUserType(accountData.userType),
                                        "bsdk_fail");
                            }else {
                                LoginMonitorReporter.autoLoginFailMonitor(response.code,
                                        response.message, -1L, "",
                                        "bsdk_fail");
                            }
                        }
                    }
                    break;
                case ERROR:
                    dismissLoadingDialog();
                    // A failed request keeps the account, opens the switch-account page and
                    // reports code -3000 with the Resource's message.
                    navigateTo(R.id.switch_account);
                    int code = -3000;
                    if (accountData != null) {
                        LoginMonitorReporter.autoLoginFailMonitor(code,
                                data.message, accountData.userId,
                                LoginPlatformUtils.getPlatformNameByUserType(accountData.userType),
                                "bsdk_fail");
                    }else {
                        LoginMonitorReporter.autoLoginFailMonitor(code,
                                data.message, -1L, "",
                                "bsdk_fail");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Static and touching only the database, so it can run on the executor thread without holding
     * the activity.
     */
    private static void deleteHistoryAccount(UserInfoData accountData) {
        AccountDatabase.getInstance().getSdkDatabase().loadUserInfoDao().deleteAccount(accountData);
    }

    /**
     * Success saves the account, sets the auto-login and guest-entrance flags and reports the
     * timing. A failed reply clears auto-login, while a request error shows a network toast and
     * finishes. Afterwards every non-loading result is also published to the login LiveData.
     */
    private void handleVisitorLoginResult(Resource<UserInfoResponse> data) {
        long login_start_time = System.currentTimeMillis();

        if (data != null) {
            switch (data.status) {
                case SUCCESS:
                    UserInfoResponse response = data.data;
                    if (response == null || !response.isSuccess()) {
                        SharedPrefsUtils.setSharedPreferences("is_auto_login",
                                false, this);
                        // 登录失败
                        if (response != null) {
                            LoginMonitorReporter.visitorLoginFailMonitor(response.code, response.message, "login_error");
                        }
                    } else {//登录成功
                        long login_end_time = System.currentTimeMillis();

                        UserInfoData accountData = response.data;
                        accountStore.saveLoginAccount(accountData);

                        SharedPrefsUtils.setSharedPreferences("is_auto_login",
                                true, this);

                        if (accountData != null) {
                            LoginLogger.sendLogin(accountData.userType);
                        }

                        SharedPrefsUtils.setSharedPreferences(
                                "is_guest_entrance", true, this);

                        if (accountData != null) {
                            LoginMonitorReporter.visitorLoginSuccessMonitor(accountData.userId, login_end_time - login_start_time);
                        }
                    }
                    break;
                case ERROR:
                    LoginErrorUtils.showNetworkErrorToast();
                    SharedPrefsUtils.setSharedPreferences("is_auto_login",
                            false, this);
                    // finish() only schedules the close, so the report and the publishing that
                    // follow still run.
                    finish();
                    LoginMonitorReporter.visitorLoginFailMonitor(-3000, data.message, "login_error");
                    break;
                default:
                    break;
            }

            if (Resource.Status.LOADING != data.status) {
                ViewModelProviders.of(this)
                        .get(LoginViewModel.class)
                        .getLoginLiveData().setValue(data.data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        KakaoAuthService authService = ServiceLocator.getService(KakaoAuthService.class);
        // Null when no Kakao service is registered, and only a present service is notified.
        if (authService != null) {
            authService.onDestroy();
        }
    }

    /**
     * The login type sent with every LoginStatusEvent. The no-UI check comes first, so a no-UI
     * quick switch reports 6, not 2, and a plain login reports 1.
     */
    private int getType() {
        if (isWithoutUi()) {
            return 6;
        }
        return isSwitchAccount() ? 2 : 1;
    }

    public String getSkinSuffix(){

        return customFlag?"cgame":"";
    }

    public boolean isCustome(){
        return customFlag;
    }
}
