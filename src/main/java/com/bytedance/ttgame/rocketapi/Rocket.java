/*
 * The game's single entry point to the SDK: the private constructor registers every component with
 * ServiceManager, and init loads the settings and starts attribution, the bridge and cloud config.
 * Login flows open LoginActivity and wait for the LoginStatusEvent it posts on EventBus, matched
 * to the waiting callback by flow type. Pay queries goods and creates an order on a network
 * thread, then hands a request to the pay SDK, whose observer routes each result to a callback.
 * init must run first, since pay and the account methods read SdkCoreData's settings and app
 * context.
 */
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.bytedance.android.pipopay.PipoPay;
import com.bytedance.ttgame.channel.pay.api.IOrderApi;
import com.bytedance.ttgame.channel.pay.api.IProductsApi;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.RetrofitService;
import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.module.adjust.AdjustService;
import com.bytedance.ttgame.module.abtest.ABTestService;
import com.bytedance.ttgame.module.abtest.api.IABTestService;
import com.bytedance.ttgame.module.adjust.api.IAdjustService;
import com.bytedance.ttgame.module.bridge.api.IBridgeService;
import com.bytedance.ttgame.module.bridge.base.BridgeService;
import com.bytedance.ttgame.module.crash.CrashService;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.gameinfo.GameInfoService;
import com.bytedance.ttgame.module.gallery.GalleryService;
import com.bytedance.ttgame.module.gallery.api.IGalleryService;
import com.bytedance.ttgame.module.gameinfo.api.IGameInfoService;
import com.bytedance.ttgame.module.secure.SecureService;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.module.upgrade.UpgradeService;
import com.bytedance.ttgame.module.upgrade.api.IUpgradeService;
import com.bytedance.ttgame.module.webview.WebViewService;
import com.bytedance.ttgame.module.webview.api.IWebViewService;
import com.bytedance.ttgame.rocketapi.account.ExtraData;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback;
import com.bytedance.ttgame.rocketapi.account.UserInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.account.TTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.melbevia.AccountDatabase;
import com.melbevia.AccountInfoHolder;
import com.melbevia.AccountSwitcher;
import com.melbevia.CloudConfigManager;
import com.melbevia.CreateOrderResult;
import com.melbevia.LastAccountLoginManager;
import com.melbevia.LoginConstants;
import com.melbevia.LoginLogger;
import com.melbevia.PipoPayRequest;
import com.melbevia.QueryGoodsResult;
import com.melbevia.SharedPrefsUtils;
import com.melbevia.UserInfoConverter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import game_sdk.packers.rocket_sdk.R;

/** The game SDK's facade: init, the components, accounts, web pages and pay. */
public class Rocket {
    private static final String TAG = "Rocket";
    /**
     * Built eagerly when the class loads, so every component is registered before any caller can
     * reach getComponent.
     */
    private static final Rocket INSTANCE = new Rocket();

    /** Receives purchases completed outside a pay() call; used by pay. */
    private IPayCallback<RocketPayResult> extraPayCallback;
    /**
     * Created lazily by pipoPay() under its lock and then kept for the life of the process.
     */
    private PipoPay pipoPay;
    /** The callback of each pay whose purchase has not ended yet. */
    private final Map<PipoPayRequest, IPayCallback<RocketPayResult>> payCallbacks = new ConcurrentHashMap<>();

    private Rocket() {
        // the SDK's components, found by interface through getComponent and ServiceManager
        ServiceManager services = ServiceManager.get();
        services.registerService(IRetrofitService.class, new RetrofitService());
        services.registerService(IRocketApi.class, new RocketApiImpl());
        services.registerService(IAdjustService.class, new AdjustService());
        services.registerService(ICrashService.class, new CrashService());
        services.registerService(IGameInfoService.class, new GameInfoService());
        services.registerService(IUpgradeService.class, new UpgradeService());
        services.registerService(ITTAccountService.class, new TTAccountService());
        services.registerService(IWebViewService.class, new WebViewService());
        services.registerService(IBridgeService.class, new BridgeService());
        services.registerService(IABTestService.class, new ABTestService());
        services.registerService(ISecureService.class, new SecureService());
        services.registerService(IGalleryService.class, new GalleryService());
    }

    public static Rocket getInstance() {
        return INSTANCE;
    }

    /** The component registered for the interface, or null. */
    public <T> T getComponent(Class<T> component) {
        // The methods below use the result straight away, relying on the constructor having
        // registered each interface they ask for.
        return ServiceManager.get().getService(component);
    }

    /** Reads the settings, opens the database and starts the modules; then answers the callback. */
    public void init(Application application, InitCallback callback) {
        try {
            // The settings must load first, because every later step, toExtraData and pay all read
            // SdkCoreData's config.
            SdkCoreData.getInstance().init(application);
        } catch (Exception e) {
            // On failure nothing else is started, and the callback only hears the exception
            // message.
            callback.onFailed("SDK settings not readable: " + e.getMessage());
            return;
        }
        // Called for its side effect of opening the account database before any account call needs
        // it.
        AccountDatabase.getInstance().getSdkDatabase();
        getComponent(IAdjustService.class).init(application, SdkCoreData.getInstance().getConfig());
        getComponent(IBridgeService.class).init();
        CloudConfigManager.getInstance().loadCloudInfo();
        // The callback is answered synchronously on the caller's thread, right after the calls
        // above return.
        callback.onSuccess(new InitResult());
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        extraPayCallback = callback;
        // Building the pay SDK needs the iap key from the settings, so before init only the
        // callback is stored and the first pay call builds the pay SDK.
        if (SdkCoreData.getInstance().getConfig() != null) {
            pipoPay(); // from now on, purchases the store delivers outside pay reach the callback
        }
    }

    /** Hands the link the app was opened with (null without one) to attribution. */
    public void appWillOpenUrl(Uri uri, Context context) {
        getComponent(IAdjustService.class).appWillOpenUrl(uri, context);
    }

    public String getDeviceID(Context context) {
        // The context argument is unused; the id comes only from AppLogContext.
        return AppLogContext.getInstance().getServerDeviceId();
    }

    /**
     * Sets the SDK's language: type indexes R.array.gsdk_language_tags, whose first entry follows
     * the system. Applies to the app's resources and to the language the SDK's requests report.
     */
    public void changeLanguage(Context context, int languageType) {
        String[] tags = context.getResources().getStringArray(R.array.gsdk_language_tags);
        // Example: with 5 tags, types 0 to 4 are accepted, while 5 or -1 is logged and changes
        // nothing.
        if (languageType < 0 || languageType >= tags.length) {
            Log.w(TAG, "changeLanguage: unknown language type " + languageType);
            return;
        }
        // An empty tag follows the system: Resources.getSystem() holds the device configuration,
        // unaffected by the app-level overrides applied below.
        Locale locale = tags[languageType].isEmpty()
                ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Locale.forLanguageTag(tags[languageType]);
        // Sets the process default, so later Locale.getDefault() calls see the choice as well as
        // the resources.
        Locale.setDefault(locale);
        // The locale is applied to both the given context and the application context, since their
        // Resources can differ; each gets a changed copy of its configuration rather than the live
        // one.
        for (Context c : new Context[]{context, context.getApplicationContext()}) {
            Configuration configuration = new Configuration(c.getResources().getConfiguration());
            configuration.setLocale(locale);
            c.getResources().updateConfiguration(configuration, c.getResources().getDisplayMetrics());
        }
    }

    // ---- Accounts: each flow's result comes back as the LoginStatusEvent its screen posts. ----

    /** The game's callbacks of the login flows that are open, by LoginStatusEvent type (1 screen, 2 switch, 6 no UI, 8 connect). */
    private final Map<Integer, IAccountCallback<UserInfoResult>> loginCallbacks = new ConcurrentHashMap<>();

    /** Opens the login screen; it logs a saved account in again by itself (auto_login). */
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // Type 1 must equal the type LoginActivity puts on its LoginStatusEvent, or this callback
        // is never answered.
        startLogin(activity, 1, callback, new Intent(activity, LoginActivity.class));
    }

    private void startLogin(Activity activity, int type, IAccountCallback<UserInfoResult> callback, Intent intent) {
        // Holds one callback per type, so a second flow of the same type started before the first
        // ends replaces the first callback, which then never hears back.
        loginCallbacks.put(type, callback);
        // Registers once on first use and is never unregistered here, so the singleton keeps
        // receiving login events for the rest of the process.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The callback is stored and the subscriber registered before the screen starts, so an
        // event posted quickly by LoginActivity cannot be missed.
        activity.startActivity(intent);
    }

    /**
     * With no thread mode, EventBus delivers on the posting thread, so the game's callback runs on
     * whatever thread LoginActivity posts from.
     */
    @Subscribe
    public void onLoginStatus(LoginStatusEvent event) {
        // Removing the callback makes each one fire at most once; events of a type nobody waits
        // for, and repeated events, are dropped.
        IAccountCallback<UserInfoResult> callback = loginCallbacks.remove(event.type);
        if (callback != null) {
            answer(callback, toUserInfoResult(event.result));
        }
    }

    private static void answer(IAccountCallback<UserInfoResult> callback, UserInfoResult result) {
        // Success needs both code 0 and a user, so a code 0 with no user data still goes to
        // onFailed.
        if (result.code == 0 && result.data != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    /** A login result as the game sees it. */
    private static UserInfoResult toUserInfoResult(TTUserInfoResult login) {
        // A null login.data gives a null extra and so a result with no user, which answer treats
        // as a failure.
        ExtraData extra = toExtraData(login.data);
        return new UserInfoResult(login.code, login.message, extra == null ? null : new UserInfo(extra.token, extra));
    }

    private static ExtraData toExtraData(TTUserInfo user) {
        if (user == null) {
            return null;
        }
        ExtraData extra = new ExtraData();
        extra.userType = user.userType;
        // Example: userType 1 gives guest true, and any other value, 0 included, gives false.
        extra.guest = user.userType == 1;
        // identityType is the cloud config's current value, the same for every account converted,
        // not a per-user field.
        extra.identityType = CloudConfigManager.getInstance().getIdentifyType();
        extra.channel = SdkCoreData.getInstance().getConfig().channel;
        extra.channelId = user.sdkOpenId;
        extra.userId = user.userId;
        extra.nickname = user.nickname;
        extra.avatarUrl = user.avatarUrl;
        extra.token = user.token;
        extra.bound = user.isBound;
        extra.loginTime = user.loginTime;
        extra.hasPwd = user.hasPwd;
        extra.mobile = user.mobile;
        extra.ttUserId = user.ttUserId;
        return extra;
    }

    /** Whether a user is logged in (the SDK holds one). */
    public boolean isLogin() {
        // Only reads the in-memory holder, which signOut clears; nothing is fetched.
        return AccountInfoHolder.getInstance().getTTUserInfo() != null;
    }

    /** Logs out, then opens the saved accounts of the device to pick one (or add a new one). */
    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        // signOut runs and onLogout is sent before the switch screen opens, so the game always
        // sees the logout before any switch result.
        signOut();
        callback.onLogout(new UserInfoResult(0, "logged out", null));
        // Wraps the switch callback to fit the type 2 slot; onLogout was already sent above and is
        // not repeated.
        startLogin(activity, 2, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                callback.onFailed(result);
            }
        }, new Intent(activity, LoginActivity.class).putExtra("is_switch", true));
    }

    /** Opens the bind page of the logged-in account; the result succeeds once the account is bound. */
    public void bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        // Without a user in memory the call fails at once with code -1, and no screen opens.
        TTUserInfo user = AccountInfoHolder.getInstance().getTTUserInfo();
        if (user == null) {
            callback.onFailed(new UserInfoResult(-1, "no user is logged in", null));
            return;
        }
        // The bind screen needs the current account's saved record, so the device's saved accounts
        // are fetched and searched by userId.
        getComponent(ITTAccountService.class).getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                UserInfoResponse current = new UserInfoResponse();
                // The loop does not stop at the first match, so with duplicate userIds the last
                // matching record is used.
                for (UserInfoData account : accounts) {
                    if (account.userId == user.userId) {
                        current.data = account;
                    }
                }
                if (current.data == null) {
                    // When the logged-in user has no saved record, this reuses the callback's own
                    // onFailed, which answers with code -16001.
                    onFailed(accounts);
                    return;
                }
                // Uses type 1, the same slot as login, so a login started while the bind screen is
                // open replaces this waiting callback.
                startLogin(activity, 1, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        // result.data is non-null here because answer calls onSuccess only when
                        // data is present. An account that is still unbound turns the success into
                        // code -1 "not bound", keeping the user data.
                        answer(callback, result.data.getExtraData().isBound() ? result : new UserInfoResult(-1, "not bound", result.data));
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        callback.onFailed(result);
                    }
                }, new Intent(activity, LoginActivity.class).putExtra("is_bind_guest", true)
                        .putExtra(LoginConstants.BIND_GUEST_CURRENT_ACCOUNT, current));
            }

            @Override
            public void onFailed(List<UserInfoData> accounts) {
                callback.onFailed(new UserInfoResult(-16001, "the account is not saved on this device", null));
            }
        });
    }

    /** Logs in without the login screen: loginWay 1 as a visitor, 5..10 with that platform. */
    public void loginNoUI(Activity activity, int loginWay, IAccountCallback<UserInfoResult> callback) {
        // Uses the type 6 slot; loginWay is passed to the screen as it is, without a range check
        // here.
        startLogin(activity, 6, callback, new Intent(activity, LoginActivity.class)
                .putExtra("is_without_ui", true).putExtra("without_ui_type", loginWay));
    }

    /** Logs out, then logs the saved account userId in again: passport switch, then auto_login. */
    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        // Follows switchLogin's logout-first order but opens no screen; AccountSwitcher gets a
        // record holding only the userId.
        signOut();
        callback.onLogout(new UserInfoResult(0, "logged out", null));
        UserInfoData account = new UserInfoData();
        account.userId = userId;
        new AccountSwitcher().switchAccount(account, new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                // The converted result goes to onSuccess as it is, without answer's code and data
                // check, so it may carry no user.
                callback.onSuccess(toUserInfoResult(result));
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                callback.onFailed(toUserInfoResult(result));
            }
        });
    }

    /** Whether the last login is kept for logging in again. */
    public boolean isCanAutoLoginNoUI() {
        // Reads the flag that signOut sets to false; false is also the default when the flag was
        // never written.
        return SharedPrefsUtils.getSharedPreferences("is_auto_login", SdkCoreData.getInstance().getAppContext(), false);
    }

    /** Logs the last saved account in again, or a visitor when none is saved. */
    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        // Goes through answer, so a reported success without code 0 and user data reaches
        // onFailed.
        LastAccountLoginManager.getInstance().lasterAccountLogin(new ICallback<TTUserInfoResult>() {
            @Override
            public void onSuccess(TTUserInfoResult result) {
                answer(callback, toUserInfoResult(result));
            }

            @Override
            public void onFailed(TTUserInfoResult result) {
                callback.onFailed(toUserInfoResult(result));
            }
        });
    }

    /** Connects a third-party platform (authType 5..10) to the last saved account. */
    public void authBindNoUI(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        // Uses the type 8 slot, with the platform passed to the screen as connect_auth_type.
        startLogin(activity, 8, callback, new Intent(activity, LoginActivity.class)
                .putExtra("is_connect_account", true).putExtra("connect_auth_type", authType));
    }

    /**
     * The activity is unused; logout always succeeds with code 0 and no user.
     */
    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        signOut();
        callback.onSuccess(new UserInfoResult(0, "logged out", null));
    }

    /**
     * Clears the user in memory, turns auto login off, passes null to updateHeaders and logs the
     * logout, in that order; shared by logout and both switch flows.
     */
    private static void signOut() {
        AccountInfoHolder.getInstance().setTTUserInfo(null);
        SharedPrefsUtils.setSharedPreferences("is_auto_login", false, SdkCoreData.getInstance().getAppContext());
        new UserInfoConverter().updateHeaders(null);
        LoginLogger.sendLoginOut();
    }

    /** The saved accounts of the device, newest first. */
    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        getComponent(ITTAccountService.class).getHistoryAccounts(new ICallback<List<UserInfoData>>() {
            @Override
            public void onSuccess(List<UserInfoData> accounts) {
                List<ExtraData> history = new ArrayList<>();
                for (UserInfoData account : accounts) {
                    // Each saved record is adapted to the SDK's user type first, so the same
                    // toExtraData mapping applies; the list keeps getHistoryAccounts' order.
                    history.add(toExtraData(AccountInfoHolder.getInstance().adapt(account)));
                }
                callback.onSuccess(history);
            }

            @Override
            public void onFailed(List<UserInfoData> accounts) {
                // The failure carries null, not the list the service passed.
                callback.onFailed(null);
            }
        });
    }

    /** Removes the saved account from the device; false when it was not saved. */
    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        UserInfoData account = new UserInfoData();
        account.userId = userId;
        // The database is touched on the disk thread, and the callback is answered on the main
        // thread.
        AppExecutors.getInstance().diskIO().execute(() -> {
            // Example: a count of 1 gives onSuccess(true); 0, when no row matched, gives
            // onFailed(false).
            boolean deleted = AccountDatabase.getInstance().getSdkDatabase().loadUserInfoDao().deleteAccount(account) > 0;
            AppExecutors.getInstance().mainThread().execute(() -> {
                if (deleted) {
                    callback.onSuccess(true);
                } else {
                    callback.onFailed(false);
                }
            });
        });
    }

    /**
     * Pays for a product on sale (query_goods): an order on the server (create_order), then the
     * store's purchase flow and the receipt check in the pay SDK. The callback gets the order id
     * with code 0, or the code and message of the step that failed.
     */
    public void pay(final Activity activity, final RocketPayInfo payInfo, final IPayCallback<RocketPayResult> callback) {
        // Built on the calling thread before any network work, so the observer exists before a
        // purchase can end; this needs init's settings.
        final PipoPay pay = pipoPay();
        final String productId = payInfo.getProductId();
        AppExecutors.getInstance().networkIO().execute(() -> {
            // Stays -1 when a step gives no answer, when the product is not on sale, and when an
            // exception is thrown before any code is read.
            int code = -1;
            String message;
            try {
                IRetrofit server = getComponent(IRetrofitService.class).createNewRetrofit("https://gsdk.example/");
                QueryGoodsResult goods = server.create(IProductsApi.class)
                        .fetchProducts(true, SdkCoreData.getInstance().getConfig().channel, "android").execute().body();
                CreateOrderResult order = null;
                if (goods == null || goods.code != 0) {
                    message = "query_goods failed: " + (goods == null ? "no answer" : goods.message);
                    // Example: a goods answer with code 3 reports code 3 and its message; a null
                    // body keeps -1 with "no answer".
                    code = goods == null ? code : goods.code;
                } else if (!onSale(goods, productId)) {
                    // The code stays -1 here.
                    message = "product not on sale: " + productId;
                } else {
                    order = server.create(IOrderApi.class).createOrder(true, orderFields(payInfo)).execute().body();
                    // The failure message is prepared before the order is checked and is only used
                    // if the order is missing or its code is not 0.
                    message = "create_order failed: " + (order == null ? "no answer" : order.message);
                    code = order == null ? code : order.code;
                }
                // order is set only in the create_order branch, so this is reached only after the
                // goods query and the on-sale check pass.
                if (order != null && order.code == 0) {
                    PipoPayRequest request = new PipoPayRequest(productId, order.data.orderId, payInfo.getSdkOpenId());
                    // Stored before newPay starts so onPayResult can find the callback;
                    // PipoPayRequest is the map key, so its equality decides the match.
                    payCallbacks.put(request, callback);
                    AppExecutors.getInstance().mainThread().execute(() -> pay.newPay(activity, request));
                    // Returning skips the failure report below; from here the outcome arrives only
                    // through onPayResult.
                    return;
                }
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null"; code keeps
                // its last value.
                message = String.valueOf(e.getMessage());
            }
            // Every failure before the pay SDK reports with no order id, on the main thread.
            RocketPayResult result = new RocketPayResult(productId, null, code, message);
            AppExecutors.getInstance().mainThread().execute(() -> callback.onFailed(result));
        });
    }

    private static boolean onSale(QueryGoodsResult goods, String productId) {
        // A missing data or goods list counts as not on sale.
        if (goods.data != null && goods.data.goods != null) {
            for (QueryGoodsResult.Goods each : goods.data.goods) {
                // Exact, case-sensitive match; a null productId in payInfo matches nothing.
                if (each.productId != null && each.productId.equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, String> orderFields(RocketPayInfo payInfo) {
        // Keys and values alternate, so each key sits at an even index and its value at the next
        // odd one.
        String[] fields = {"product_id", payInfo.getProductId(), "currency", payInfo.getCurrency(),
                "extra_info", payInfo.getExtraInfo(), "role_id", payInfo.getRoleId(), "role_level", payInfo.getRoleLevel(),
                "role_vip_level", payInfo.getRoleVipLevel(), "role_name", payInfo.getRoleName(),
                "server_id", payInfo.getServerId(), "sdk_open_id", payInfo.getSdkOpenId()};
        Map<String, String> map = new LinkedHashMap<>();
        // Example: with currency null, the pair at indexes 2 and 3 is skipped, and LinkedHashMap
        // keeps the other keys in array order.
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                map.put(fields[i], fields[i + 1]);
            }
        }
        return map;
    }

    /** The pay SDK, built once with the iap key of the settings; it hears the store from then on. */
    private synchronized PipoPay pipoPay() {
        // The lock makes concurrent first calls build a single instance.
        if (pipoPay == null) {
            // Reads the iap key from the settings, so init must have loaded them; the observer is
            // this instance's onPayResult, so every purchase end comes back through it.
            pipoPay = PipoPay.newBuilder(SdkCoreData.getInstance().getAppContext())
                    .iapKey(SdkCoreData.getInstance().getConfig().iapKey)
                    .pipoObserver(this::onPayResult)
                    .build();
        }
        return pipoPay;
    }

    /** The end of a purchase: to the callback of its pay, else (delivered outside pay) to the extra-pay callback. */
    private void onPayResult(PipoPayRequest request, int code, String message) {
        // Removing the callback makes it fire once; a request not in the map, such as a purchase
        // delivered without a pay call, falls back to the extra-pay callback.
        IPayCallback<RocketPayResult> callback = payCallbacks.remove(request);
        if (callback == null) {
            callback = extraPayCallback;
        }
        // With neither callback set, the result is dropped.
        if (callback != null) {
            RocketPayResult result = new RocketPayResult(request.getProductId(), request.getOrderId(), code, message);
            // Only code 0 counts as success; the product and order id come from the request.
            if (code == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(result);
            }
        }
    }
}
