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
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.melbevia.AccountDatabase;
import com.melbevia.AccountInfoHolder;
import com.melbevia.CloudConfigManager;
import com.melbevia.CreateOrderResult;
import com.melbevia.PipoPayRequest;
import com.melbevia.QueryGoodsResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import game_sdk.packers.rocket_sdk.R;

/** The game SDK's facade: init, the components, accounts, web pages and pay. */
public class Rocket {
    private static final String TAG = "Rocket";
    private static final Rocket INSTANCE = new Rocket();

    /** Receives purchases completed outside a pay() call; used by pay. */
    private IPayCallback<RocketPayResult> extraPayCallback;
    /** The game's callback of the login screen that is open. */
    private IAccountCallback<UserInfoResult> loginCallback;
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
        return ServiceManager.get().getService(component);
    }

    /** Reads the settings, opens the database and starts the modules; then answers the callback. */
    public void init(Application application, InitCallback callback) {
        try {
            SdkCoreData.getInstance().init(application);
        } catch (Exception e) {
            callback.onFailed("SDK settings not readable: " + e.getMessage());
            return;
        }
        AccountDatabase.getInstance().getSdkDatabase();
        getComponent(IAdjustService.class).init(application, SdkCoreData.getInstance().getConfig());
        getComponent(IBridgeService.class).init();
        CloudConfigManager.getInstance().loadCloudInfo();
        callback.onSuccess(new InitResult());
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        extraPayCallback = callback;
        if (SdkCoreData.getInstance().getConfig() != null) {
            pipoPay(); // from now on, purchases the store delivers outside pay reach the callback
        }
    }

    public IPayCallback<RocketPayResult> getExtraPayCallback() {
        return extraPayCallback;
    }

    /** Hands the link the app was opened with (null without one) to attribution. */
    public void appWillOpenUrl(Uri uri, Context context) {
        getComponent(IAdjustService.class).appWillOpenUrl(uri, context);
    }

    public String getDeviceID(Context context) {
        return AppLogContext.getInstance().getServerDeviceId();
    }

    /**
     * Sets the SDK's language: type indexes R.array.gsdk_language_tags, whose first entry follows
     * the system. Applies to the app's resources and to the language the SDK's requests report.
     */
    public void changeLanguage(Context context, int languageType) {
        String[] tags = context.getResources().getStringArray(R.array.gsdk_language_tags);
        if (languageType < 0 || languageType >= tags.length) {
            Log.w(TAG, "changeLanguage: unknown language type " + languageType);
            return;
        }
        Locale locale = tags[languageType].isEmpty()
                ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Locale.forLanguageTag(tags[languageType]);
        Locale.setDefault(locale);
        for (Context c : new Context[]{context, context.getApplicationContext()}) {
            Configuration configuration = new Configuration(c.getResources().getConfiguration());
            configuration.setLocale(locale);
            c.getResources().updateConfiguration(configuration, c.getResources().getDisplayMetrics());
        }
    }

    // ---- Account: joined by its own issues (5/6). ----
    // Until then each answers its callback's failure with a result that says so.

    private static UserInfoResult notJoined(String method) {
        return new UserInfoResult(-1, method + " is not joined yet", null);
    }

    /** Opens the login screen; its result (the LoginStatusEvent it posts) answers the callback. */
    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        loginCallback = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Subscribe
    public void onLoginStatus(LoginStatusEvent event) {
        IAccountCallback<UserInfoResult> callback = loginCallback;
        if (event.type != 1 || callback == null) {
            return;
        }
        loginCallback = null;
        UserInfoResult result = toUserInfoResult(event.result);
        if (result.code == 0 && result.data != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(result);
        }
    }

    /** The login screen's result as the game sees it. */
    private static UserInfoResult toUserInfoResult(TTUserInfoResult login) {
        TTUserInfo user = login.data;
        if (user == null) {
            return new UserInfoResult(login.code, login.message, null);
        }
        ExtraData extra = new ExtraData();
        extra.userType = user.userType;
        extra.guest = user.userType == 1;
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
        return new UserInfoResult(login.code, login.message, new UserInfo(user.token, extra));
    }

    /** Whether a user is logged in (the SDK holds one). */
    public boolean isLogin() {
        return AccountInfoHolder.getInstance().getTTUserInfo() != null;
    }

    public void switchLogin(Activity activity, ISwitchCallback<UserInfoResult> callback) {
        callback.onFailed(notJoined("switchLogin"));
    }

    public void bindUser(Activity activity, IAccountCallback<UserInfoResult> callback) {
        callback.onFailed(notJoined("bindUser"));
    }

    public void loginNoUI(Activity activity, int loginWay, IAccountCallback<UserInfoResult> callback) {
        callback.onFailed(notJoined("loginNoUI"));
    }

    public void switchAccountNoUI(long userId, ISwitchCallback<UserInfoResult> callback) {
        callback.onFailed(notJoined("switchAccountNoUI"));
    }

    public boolean isCanAutoLoginNoUI() {
        return false;
    }

    public void autoLoginNoUI(IAccountCallback<UserInfoResult> callback) {
        callback.onFailed(notJoined("autoLoginNoUI"));
    }

    public void authBindNoUI(Activity activity, int authType, IAccountCallback<UserInfoResult> callback) {
        callback.onFailed(notJoined("authBindNoUI"));
    }

    public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
        callback.onFailed(notJoined("logout"));
    }

    public void getHistoryAccount(IAccountCallback<List<ExtraData>> callback) {
        callback.onFailed(Collections.<ExtraData>emptyList());
    }

    public void deleteHistoryAccount(long userId, IAccountCallback<Boolean> callback) {
        callback.onFailed(false);
    }

    /**
     * Pays for a product on sale (query_goods): an order on the server (create_order), then the
     * store's purchase flow and the receipt check in the pay SDK. The callback gets the order id
     * with code 0, or the code and message of the step that failed.
     */
    public void pay(final Activity activity, final RocketPayInfo payInfo, final IPayCallback<RocketPayResult> callback) {
        final PipoPay pay = pipoPay();
        final String productId = payInfo.getProductId();
        AppExecutors.getInstance().networkIO().execute(() -> {
            int code = -1;
            String message;
            try {
                IRetrofit server = getComponent(IRetrofitService.class).createNewRetrofit("https://gsdk.example/");
                QueryGoodsResult goods = server.create(IProductsApi.class)
                        .fetchProducts(true, SdkCoreData.getInstance().getConfig().channel, "android").execute().body();
                CreateOrderResult order = null;
                if (goods == null || goods.code != 0) {
                    message = "query_goods failed: " + (goods == null ? "no answer" : goods.message);
                    code = goods == null ? code : goods.code;
                } else if (!onSale(goods, productId)) {
                    message = "product not on sale: " + productId;
                } else {
                    order = server.create(IOrderApi.class).createOrder(true, orderFields(payInfo)).execute().body();
                    message = "create_order failed: " + (order == null ? "no answer" : order.message);
                    code = order == null ? code : order.code;
                }
                if (order != null && order.code == 0) {
                    PipoPayRequest request = new PipoPayRequest(productId, order.data.orderId, payInfo.getSdkOpenId());
                    payCallbacks.put(request, callback);
                    AppExecutors.getInstance().mainThread().execute(() -> pay.newPay(activity, request));
                    return;
                }
            } catch (Exception e) {
                message = String.valueOf(e.getMessage());
            }
            RocketPayResult result = new RocketPayResult(productId, null, code, message);
            AppExecutors.getInstance().mainThread().execute(() -> callback.onFailed(result));
        });
    }

    private static boolean onSale(QueryGoodsResult goods, String productId) {
        if (goods.data != null && goods.data.goods != null) {
            for (QueryGoodsResult.Goods each : goods.data.goods) {
                if (each.productId != null && each.productId.equals(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, String> orderFields(RocketPayInfo payInfo) {
        String[] fields = {"product_id", payInfo.getProductId(), "currency", payInfo.getCurrency(),
                "extra_info", payInfo.getExtraInfo(), "role_id", payInfo.getRoleId(), "role_level", payInfo.getRoleLevel(),
                "role_vip_level", payInfo.getRoleVipLevel(), "role_name", payInfo.getRoleName(),
                "server_id", payInfo.getServerId(), "sdk_open_id", payInfo.getSdkOpenId()};
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                map.put(fields[i], fields[i + 1]);
            }
        }
        return map;
    }

    /** The pay SDK, built once with the iap key of the settings; it hears the store from then on. */
    private synchronized PipoPay pipoPay() {
        if (pipoPay == null) {
            pipoPay = PipoPay.newBuilder(SdkCoreData.getInstance().getAppContext())
                    .iapKey(SdkCoreData.getInstance().getConfig().iapKey)
                    .pipoObserver(this::onPayResult)
                    .build();
        }
        return pipoPay;
    }

    /** The end of a purchase: to the callback of its pay, else (delivered outside pay) to the extra-pay callback. */
    private void onPayResult(PipoPayRequest request, int code, String message) {
        IPayCallback<RocketPayResult> callback = payCallbacks.remove(request);
        if (callback == null) {
            callback = extraPayCallback;
        }
        if (callback != null) {
            RocketPayResult result = new RocketPayResult(request.getProductId(), request.getOrderId(), code, message);
            if (code == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(result);
            }
        }
    }
}
