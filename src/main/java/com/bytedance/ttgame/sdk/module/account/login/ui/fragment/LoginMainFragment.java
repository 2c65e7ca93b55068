/*
 * Drives the main login screen: a consent checkbox with linked agreement text, a visitor ("fast
 * game") button, and a row of platform login buttons built from the configured sort order. A
 * visitor login runs through a fragment-scoped LoginViewModel. A successful result passes through
 * a bind-account tip dialog. Code -1007 is matched against history accounts loaded by a
 * SwitchAccountViewModel, leading to an account switch or a same-platform authorization. Direct
 * and authorization outcomes are published on the activity-scoped LoginViewModel's login LiveData,
 * and switch results go to AccountInfoHolder; the history list must be loaded before a -1007
 * result arrives for a switch to be chosen.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.TipsBindAccountDialog;
import com.bytedance.ttgame.sdk.module.account.login.viewmodel.LoginViewModel;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.account.switchaccount.viewmodel.SwitchAccountViewModel;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.melbevia.DipUtils;
import com.melbevia.SharedPrefsUtils;
import com.melbevia.LoginConfig;
import com.melbevia.AuthorizeServiceProvider;
import com.melbevia.AccountInfoHolder;
import com.melbevia.CloudConfigManager;
import com.melbevia.LoginPlatformButton;
import com.melbevia.ProtocolClickSpan;
import com.melbevia.ProtocolInfo;
import com.melbevia.LoginAccountRepository;
import com.melbevia.LoginTypeAdapter;
import com.melbevia.LoginErrorUtils;
import com.melbevia.LoginViewModelFactory;
import com.melbevia.SpManager;
import com.melbevia.SwitchAccountRepositoryImpl;
import com.melbevia.SwitchAccountViewModelFactory;
import com.melbevia.LoginLogger;
import com.melbevia.NetworkImageLoader;
import com.melbevia.LoginPlatformUtils;
import com.melbevia.LoginMonitorReporter;
import com.melbevia.AuthLogger;
import com.melbevia.FragmentSkinHelper;
import com.melbevia.LoadingDialogHost;
import com.melbevia.LocaleUtils;
import com.melbevia.PlatformType;

import game_sdk.packers.rocket_sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginMainFragment extends Fragment implements View.OnClickListener {

    private TextView protocolTextView;
    /**
     * Static, so every instance shares these three strings, and onCreate rewrites them each time.
     * userAgreementText and privacyPolicyText hold titles wrapped in double quotes, which is how
     * they are found inside fullContentText.
     */
    private static String privacyPolicyText;
    private static String fullContentText;
    private static String userAgreementText;
    private CheckBox agreeCheckBox;
    private Button fastGameButton;
    private RecyclerView loginRecyclerView;

    private ViewModelProvider.Factory loginViewModelFactory;
    private LoginViewModel loginViewModel;

    private ViewModelProvider.Factory switchAccountViewModelFactory;
    private SwitchAccountViewModel switchAccountViewModel;

    /**
     * Read from the fragment arguments and stays 0 when no arguments are given; a token error code
     * here makes onViewCreated show its message as a toast.
     */
    private int loginErrorCode;
    /**
     * Set when a visitor login starts and read by the result handler to report elapsed time, e.g.
     * a start at 1000 ms and a success at 1800 ms reports 800.
     */
    private long visitorLoginStartTime;

    private boolean needShowBack;
    private ImageView logoImage;
    private ImageView backImage;

    /**
     * Filled by updateHistoryAccounts from the history query. handleLoginAccountMatch scans it by
     * userId, so if it is still empty when a -1007 result arrives, the authorization path is taken
     * instead of an account switch.
     */
    private List<Object> historyAccounts = new ArrayList<>();

    private LoginAccountRepository accountRepository;

    /**
     * Both are set by handleLoginAccountMatch before a switch starts; the switch and second-login
     * handlers pass matchedAccount on and read currentUserInfo.userType.
     */
    private UserInfoData currentUserInfo;
    private UserInfoData matchedAccount;

    /**
     * Argument key for a boolean that makes the back arrow visible; it defaults to false.
     */
    public static String IS_NEED_SHOU_BACK = "is_need_shou_back";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            loginErrorCode = getArguments().getInt("login_error_code");
            needShowBack = getArguments().getBoolean(IS_NEED_SHOU_BACK, false);
        }

        // The quoted forms are needed so that indexOf in initProtocolText finds the titles as they
        // appear, in quotes, inside the full text.
        userAgreementText = getQuotedString(R.string.gsdk_account_user_agree);
        privacyPolicyText = getQuotedString(R.string.gsdk_account_privacy_policy);
        fullContentText = getString(R.string.gsdk_account_full_content);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_main, container, false);

        FragmentSkinHelper.changeFragmentSkin(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        protocolTextView = view.findViewById(R.id.tv_content_protocol);
        agreeCheckBox = view.findViewById(R.id.cb_agree_protocol);
        // Each toggle is saved as the string "true" or "false", which loadAgreeState reads back on
        // the next view creation. setChecked calls from observeAcceptPolicy that change the state
        // also pass through here and are saved.
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpManager.put("Login", "key_cb_agree_protocol", String.valueOf(isChecked));
        });
        fastGameButton = view.findViewById(R.id.btn_fast_game);

        backImage = view.findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        if (needShowBack){
            backImage.setVisibility(View.VISIBLE);
            // RTL 语种适配
            if(LocaleUtils.getInstance().isRTLLanguage(Locale.getDefault().getLanguage())){
                if (SdkCoreData.getInstance().getAppContext() != null && SdkCoreData.getInstance().getAppContext().getResources() != null){
                    // Swaps in the mirrored arrow for right-to-left languages, but only when the
                    // app context and its resources are available.
                    backImage.setImageDrawable(SdkCoreData.getInstance().getAppContext().getResources().getDrawable(R.drawable.icon_back_rtl));
                }
            }
        }else {
            backImage.setVisibility(View.GONE);
        }
        logoImage = view.findViewById(R.id.img_logo);
        if (!TextUtils.isEmpty(CloudConfigManager.getInstance().logoImageUrl())){
            NetworkImageLoader.setNetworkImage(getActivity(), logoImage, CloudConfigManager.getInstance().logoImageUrl(),
                    R.drawable.logo);
        }

        fastGameButton.setOnClickListener(this::onFastGameClick);

        // Posted so the checkbox is laid out before its hit rectangle is read; before layout the
        // rectangle would be empty.
        agreeCheckBox.post(() -> expandTouchArea(agreeCheckBox));

        // The layout manager gets the number of buttons getData returns, and the adapter below
        // gets a second list built by the same call.
        SplitLayoutManager manager = new SplitLayoutManager(RecyclerView.HORIZONTAL, getData().size());

        loginRecyclerView = view.findViewById(R.id.rv_login);
        loginRecyclerView.setHasFixedSize(true);
        loginRecyclerView.setAdapter(new LoginTypeAdapter(getData()));
        loginRecyclerView.setLayoutManager(manager);

        // When the cloud config hides visitor login, the fast game button is removed and the
        // button row is padded instead.
        updateVisitorLoginView(CloudConfigManager.getInstance().isShowVisitorLogin());

        initProtocolText();

        observeAcceptPolicy();

        // The fragment observes once: a view created again (back from another page) keeps these
        // observers, so no result is delivered twice or again.
        if (loginViewModel == null) {
            // visitor login result
            accountRepository = new LoginAccountRepository();
            loginViewModelFactory = new LoginViewModelFactory(accountRepository);
            loginViewModel = ViewModelProviders.of(this, loginViewModelFactory).get(LoginViewModel.class);
            loginViewModel.visitorLoginInfo().observe(this, this::handleVisitorLoginResult);
            // start observe history account data
            switchAccountViewModelFactory = new SwitchAccountViewModelFactory(new SwitchAccountRepositoryImpl());
            switchAccountViewModel = ViewModelProviders.of(this, switchAccountViewModelFactory).get(SwitchAccountViewModel.class);
            switchAccountViewModel.queryHistoryAccounts().observe(this, this::updateHistoryAccounts);
            switchAccountViewModel.startQueryHistoryData();
            // start observe account switch result
            switchAccountViewModel.switchAccountResult().observe(this, this::onSwitchAccountResult);
            // start observe second login result after account switch
            switchAccountViewModel.secondLoginResult().observe(this, this::onSecondLoginResult);
        }

        // Token errors passed in by the caller are shown as a toast; returning when there is no
        // context also skips the show log below.
        if (LoginErrorUtils.isTokenError(loginErrorCode)){
            Context context = getContext();
            if (context == null){
                return;
            }

            AuthLogger.showToast(context.getApplicationContext(), LoginErrorUtils.getErrMsgByCode(loginErrorCode));
        }

        LoginLogger.sendLoginShow(0);
    }

    /**
     * On SUCCESS with a successful response, shows the bind-account tip dialog. On SUCCESS with a
     * failed or null response, turns off auto login and hands the response to handleLoginResponse.
     * On ERROR, dismisses loading, shows a network toast, turns off auto login and reports code
     * -3000. Other statuses are ignored.
     */
    private void handleVisitorLoginResult(Resource<UserInfoResponse> resource) {
        // Copied here so the dialog callback reports the duration of this attempt, measured
        // against loginEndTime taken when the success arrived.
        long startTime = visitorLoginStartTime;

        Context context = getContext();
        if (context == null){
            return;
        }

        if (getActivity() == null){
            return;
        }

        if(resource == null){
            return;
        }

        switch (resource.status){
            case SUCCESS:
                UserInfoResponse userInfoResponse = resource.data;
                if (userInfoResponse != null && userInfoResponse.isSuccess()){
                    long loginEndTime = System.currentTimeMillis();

                    // Only onEnter completes the login; onBind just dismisses the host activity's
                    // loading dialog when the host is a LoadingDialogHost.
                    TipsBindAccountDialog dialog = TipsBindAccountDialog.create(getActivity(), new TipsBindAccountDialog.Callback() {
                        @Override
                        public void onBind() {
                            if (getActivity() != null) {
                                if (getActivity() instanceof LoadingDialogHost) {
                                    ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                                }
                            }
                        }

                        @Override
                        public void onEnter() {
                            if (getActivity() == null){
                                return;
                            }

                            // Publishes to the activity-scoped LoginViewModel, not the
                            // fragment-scoped one that ran the request, so observers scoped to the
                            // activity receive it.
                            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginLiveData().setValue(resource.data);

                            if (getContext() == null){
                                return;
                            }

                            // save login account and auto login flag
                            UserInfoData data = userInfoResponse.data;
                            accountRepository.saveLoginAccount(data);
                            SharedPrefsUtils.setSharedPreferences("is_auto_login",
                                    true, getContext().getApplicationContext());
                            if (data != null) {
                                LoginLogger.sendLogin(data.userType);
                            }

                            LoginLogger.sendLogin("guest");
                            // Reports the user id, or -1 when the response has no data, with
                            // loginEndTime minus startTime as the duration.
                            LoginMonitorReporter.visitorLoginSuccessMonitor(data != null ? data.userId : -1L, (loginEndTime - startTime));
                        }
                    });
                    dialog.showDialog();
                } else {
                    // set this device rule is not suitable for auto login
                    SharedPrefsUtils.setSharedPreferences("is_auto_login", false, getContext().getApplicationContext());
                    // A null response returns early inside handleLoginResponse, so in that case
                    // only the auto-login flag changes.
                    handleLoginResponse(resource.data);
                }
                break;
            case ERROR:
                if (getActivity() != null) {
                    if (getActivity() instanceof LoadingDialogHost){
                        ((LoadingDialogHost) getActivity()).dismissLoadingDialog();
                    }
                }
                LoginErrorUtils.showNetworkErrorToast();
                // set this device rule is not suitable for auto login
                SharedPrefsUtils.setSharedPreferences("is_auto_login", false, getContext().getApplicationContext());

                // -3000 is the fixed code reported for network errors, with the resource message
                // attached.
                LoginMonitorReporter.visitorLoginFailMonitor(-3000, resource.message, "login_error");
                break;
            default:
                break;
        }
    }

    private void observeAcceptPolicy() {

        if(getActivity() == null) {
            return;
        }

        // Restores the saved or cloud-default state before observing, so the box is set even if
        // the shared LiveData has no value yet.
        agreeCheckBox.setChecked(loadAgreeState());

        // Uses the view lifecycle, so each recreated view attaches a fresh observer and the old
        // one ends with the old view. Values pushed from elsewhere in the activity tick or untick
        // the box.
        ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getAcceptPolicyLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                agreeCheckBox.setChecked(aBoolean);
            }
        });
    }

    /**
     * Returns the saved checkbox state, or the cloud-configured default when nothing has been
     * saved.
     */
    private boolean loadAgreeState() {
        String defaultValue = "null";
        // "null" is a sentinel for a missing entry. Any stored value other than "true" (ignoring
        // case) reads as false through Boolean.valueOf.
        String isAgree = SpManager.get("Login", "key_cb_agree_protocol", defaultValue);
        if (defaultValue.equals(isAgree)) {
            // 如果没有缓存，则默认取云控
            return CloudConfigManager.getInstance().protocolChecked();
        } else {
            return Boolean.valueOf(isAgree);
        }
    }

    private void onFastGameClick(View view){
        // Visitor login requires consent. Without it, the tap opens the protocol page listing both
        // the user agreement and the privacy policy.
        if (agreeCheckBox.isChecked()){
            if(getActivity() != null) {
                if (getActivity() instanceof LoadingDialogHost){
                    ((LoadingDialogHost) getActivity()).showLoading();
                }
            }

            LoginLogger.sendLoginClick(1);
            LoginLogger.sendLogin(1, 0);
            // Recorded just before the request so that handleVisitorLoginResult can measure its
            // duration.
            visitorLoginStartTime = System.currentTimeMillis();
            loginViewModel.startVisitorLogin();
        } else {
            ProtocolInfo agreement = new ProtocolInfo();
            // The quotes added by getQuotedString are stripped for the page title.
            agreement.protocolTitle = userAgreementText.replace("\"","");
            agreement.protocolUrl = CloudConfigManager.getInstance().userProtocolUrl();

            ProtocolInfo policy = new ProtocolInfo();
            policy.protocolTitle = privacyPolicyText.replace("\"","");
            policy.protocolUrl = CloudConfigManager.getInstance().privatePolicyUrl();

            ArrayList<ProtocolInfo> protocolInfos = new ArrayList<>();
            protocolInfos.add(agreement);
            protocolInfos.add(policy);

            openProtocolPage(view, protocolInfos);
        }
    }

    /**
     * Grows the view's touch target through its parent's TouchDelegate. It replaces any delegate
     * the parent already had and does nothing when the parent is not a View.
     */
    private static void expandTouchArea(View v) {
        Rect bounds = new Rect();
        v.getHitRect(bounds);
        // The offset is in pixels, not dp: the target grows 50 px up and down and 100 px left and
        // right. A 40x40 box at (100,100) becomes a hit area from (0,50) to (240,190).
        int offset = 50;
        bounds.top -= offset;
        bounds.bottom += offset;
        bounds.left -= offset * 2;
        bounds.right += offset * 2;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, v);
        if (v.getParent() instanceof View) {
            ((View) v.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * Picks the main row's buttons from LoginConfig.config.sort. Up to four entries are shown as
     * they are; with more, the first three are shown followed by a More button, and
     * LoginMoreFragment shows the rest from index 3. Six entries give entries 0 to 2 plus More
     * here and entries 3 to 5 there.
     */
    private List<LoginPlatformButton> getData(){

        ArrayList<LoginPlatformButton> buttons = new ArrayList<>();

        if (LoginConfig.config.sort != null && LoginConfig.config.sort.size() > 0){
            List<String> sort = LoginConfig.config.sort;
            if (sort.size() <= 4){
                return LoginPlatformUtils.getLoginTypes(sort);
            } else {
                buttons = LoginPlatformUtils.getLoginTypes(sort.subList(0, 3));
                buttons.add(LoginPlatformButton.More);
            }
        } else {
            // A null or empty sort is passed straight to getLoginTypes, which decides what an
            // absent order yields.
            return LoginPlatformUtils.getLoginTypes(LoginConfig.config.sort);
        }

        return buttons;
    }

    private void initProtocolText() {
        // Builds one clickable span for each quoted title inside the full text. Both titles must
        // occur in fullContentText, because each span runs from the title's indexOf for the
        // title's length. A title "Terms" is searched as "\"Terms\"", 7 characters, so its span
        // covers the word and its quotes.
        Spannable span = Spannable.Factory.getInstance().newSpannable(fullContentText);
        // Init user agreement
        int userAgreementLength = userAgreementText.length();
        int privacyPolicyLength = privacyPolicyText.length();

        ProtocolInfo agreement = new ProtocolInfo();
        agreement.protocolTitle = userAgreementText.replace("\"","");
        agreement.protocolUrl = CloudConfigManager.getInstance().userProtocolUrl();
        ArrayList<ProtocolInfo> protocolInfos = new ArrayList<>();
        protocolInfos.add(agreement);

        // Each span gets its own one-item list, so tapping a link opens only that document; the
        // unchecked fast game tap opens both.
        span.setSpan(new ProtocolClickSpan(view -> onUserAgreementClick(protocolInfos, view), getResources().getColor(R.color.gsdk_account_color_user_agreement)),
                fullContentText.indexOf(userAgreementText), fullContentText.indexOf(userAgreementText) + userAgreementLength,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ProtocolInfo policy = new ProtocolInfo();
        policy.protocolTitle = privacyPolicyText.replace("\"","");
        policy.protocolUrl = CloudConfigManager.getInstance().privatePolicyUrl();

        ArrayList<ProtocolInfo> privacyInfos = new ArrayList<>();
        privacyInfos.add(policy);

        span.setSpan(new ProtocolClickSpan(view -> onPrivacyPolicyClick(privacyInfos, view), getResources().getColor(R.color.gsdk_account_color_user_agreement)),
                fullContentText.indexOf(privacyPolicyText), fullContentText.indexOf(privacyPolicyText) + privacyPolicyLength,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        protocolTextView.setText(span);
        // LinkMovementMethod routes taps on the text to the ProtocolClickSpan handlers.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onUserAgreementClick(ArrayList<ProtocolInfo> protocolInfos,View view){
        openProtocolPage(view, protocolInfos);
    }

    private void onPrivacyPolicyClick(ArrayList<ProtocolInfo> protocolInfos,View view){
        openProtocolPage(view, protocolInfos);
    }

    /**
     * Passes the list under "protocol_info" and navigates only when the current destination is
     * R.id.main, so a tap that arrives after the graph has left the main page does nothing. It
     * also does nothing while the activity is finishing.
     */
    private void openProtocolPage(View view, ArrayList<ProtocolInfo> protocolInfoList){
        Bundle bundle = new Bundle();
        bundle.putSerializable("protocol_info", protocolInfoList);

        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }

        NavController navController = Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment));

        if (navController == null){
            return;
        }

        NavDestination destination = navController.getCurrentDestination();

        if (destination == null){
            return;
        }
        if (destination.getId() == R.id.main){
            navController.navigate(R.id.action_login_main_to_protocol, bundle);
        }
    }

    /**
     * Handles an unsuccessful visitor response. Code -1007 goes to account matching, whose outcome
     * comes later from the switch or authorization flow; any other code is logged, reported and
     * published at once on the activity-scoped login LiveData.
     */
    private void handleLoginResponse(UserInfoResponse response){
        if (response == null){
            return;
        }

        if (response.code == -1007){
            if (response.data != null) {
                LoginLogger.sendLogin(response.data.userType);
            }
            // 匹配账号
            handleLoginAccountMatch(response);
        } else {
            if (getContext() == null || getContext().getApplicationContext() == null){
                // Returning here when there is no context also skips publishing the response
                // below.
                return;
            }
            LoginLogger.sendLogin("guest");
            if (response != null) {
                LoginMonitorReporter.visitorLoginFailMonitor(response.code, response.message, "login_error");
            }
        }

        // 第一只手就把数据通知会去
        if (response.code != -1007) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Skipped when the activity is gone or finishing.
            ViewModelProviders.of(getActivity()).get(LoginViewModel.class).getLoginLiveData().setValue(response);
        }
    }

    /**
     * 判断当前账号是否在缓存列表中
     */
    private void handleLoginAccountMatch(UserInfoResponse response){
        // Looks up the returned user in the history list by userId, and the first match wins. A
        // match starts a password-free switch with its ttUserId. No match, or an empty list,
        // starts authorization on the platform derived from the user's type.
        UserInfoData currentUserData = response.data;

        if (currentUserData == null){
            return;
        }

        // Kept for onSecondLoginResult, which reads its userType.
        this.currentUserInfo = currentUserData;

        if (historyAccounts != null && historyAccounts.size() > 0){
            for (Object object :
                    historyAccounts) {
                if (object instanceof UserInfoData){
                    UserInfoData data = (UserInfoData) object;
                    if (data.userId == currentUserData.userId){

                        // Stored before the switch starts, because the switch and second-login
                        // result handlers pass it on.
                        matchedAccount = data;

                        // 当前登陆的账号在history列表中，则需要自动切换账号免输入密码登陆
                        switchAccountViewModel.startSwitchAccount(data.ttUserId);
                        if (response != null) {
                            LoginMonitorReporter.visitorLoginFailMonitor(response.code, response.message, "switch_login");
                        }
                        return;
                    }
                }
            }

            authorizeAccount(currentUserData);
            if (response != null) {
                LoginMonitorReporter.visitorLoginFailMonitor(response.code, response.message, "auth_login");
            }
            // 当前登陆的账号不在手机本地缓存中，则需要走同平台授权登陆
        } else{
            // 当前登陆的账号不在手机本地缓存中，则需要走同平台授权登陆
            authorizeAccount(currentUserData);
            if (response != null) {
                LoginMonitorReporter.visitorLoginFailMonitor(response.code, response.message, "auth_login");
            }
        }
    }

    /**
     * 返回的是历史账号列表
     */
    private void updateHistoryAccounts(Resource<List<UserInfoData>> historyAccounts){

        if (historyAccounts == null){
            return;
        }

        // A null or empty result keeps the previous list rather than clearing it.
        if (historyAccounts.data != null && !historyAccounts.data.isEmpty()){
            this.historyAccounts.clear();
            this.historyAccounts.addAll(historyAccounts.data);
        }
    }

    private void onSwitchAccountResult(Resource<TTSwitchAccountResponse> result){
        // Hands the switch result to AccountInfoHolder along with the view model and the account
        // picked in handleLoginAccountMatch.
        AccountInfoHolder.getInstance().switchAccountResult(getActivity(), result, switchAccountViewModel, matchedAccount);
    }


    private void onSecondLoginResult(Resource<UserInfoResponse> response){
        // Reads currentUserInfo, which handleLoginAccountMatch sets before any switch starts, so
        // this handler depends on that method having run.
        AccountInfoHolder.getInstance().autoLoginResult(this, matchedAccount, response,
                this.historyAccounts, currentUserInfo.userType);
    }

    private void authorizeAccount(UserInfoData currentUserData) {

        // The platform comes from the returned userType, so the user authorizes on the platform of
        // the account the server reported.
        PlatformType platformType = LoginPlatformUtils.getPlatformByUserType(currentUserData.userType);

        LoginPlatformButton.AuthCallback authCallback = new LoginPlatformButton.AuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {

                if (getContext() == null){
                    return;
                }

                // The context is cast to LoginActivity, so the host must be a LoginActivity.
                // Success is published on its login LiveData and enables auto login.
                ViewModelProviders.of((LoginActivity)getContext()).get(LoginViewModel.class).getLoginLiveData().setValue(response);
                // set this device rule is suitable for auto login
                SharedPrefsUtils.setSharedPreferences("is_auto_login", true, getContext().getApplicationContext());
            }

            @Override
            public void onFailed(int code, String message) {
                if (getContext() == null){
                    return;
                }

                // Failures are wrapped in a UserInfoResponse carrying only code and message, so
                // login LiveData observers get one type for both outcomes.
                UserInfoResponse result = new UserInfoResponse();
                result.code = code;
                result.message = message;
                ViewModelProviders.of((LoginActivity)getContext()).get(LoginViewModel.class).getLoginLiveData().setValue(result);
                // set this device rule is not suitable for auto login
                SharedPrefsUtils.setSharedPreferences("is_auto_login", false, getContext().getApplicationContext());
            }
        };
        // The context is cast to Activity for the authorization service, which reports back
        // through authCallback.
        AuthorizeServiceProvider.provideAuthorizeService().authorize((Activity) getContext(), platformType, authCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                try {
                    // Wrapped so that a failure to find a NavController or navigate up only prints
                    // its stack trace.
                    Navigation.findNavController(v).navigateUp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    /**
     * Wraps the string resource in double quotes, e.g. a resource "Terms" becomes "\"Terms\"".
     */
    private  String getQuotedString(int resId){
        return new StringBuffer().append("\"").append(getString(resId)).append("\"").toString();
    }

    /**
     * Only hiding is handled. When false, the fast game button is removed and 29 dp of padding,
     * converted to pixels with the app context, is added above and below the button row; when
     * true, the layout is left as inflated.
     */
    private void updateVisitorLoginView(boolean isShow) {
        if (!isShow) {
            loginRecyclerView.setPadding(0, DipUtils.dip2px(SdkCoreData.getInstance().getAppContext(), 29), 0, DipUtils.dip2px(SdkCoreData.getInstance().getAppContext(), 29));
            fastGameButton.setVisibility(View.GONE);
        }
    }
}
