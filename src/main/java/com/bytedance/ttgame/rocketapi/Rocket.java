package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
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
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.melbevia.AccountDatabase;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import game_sdk.packers.rocket_sdk.R;

/** The game SDK's facade: init, the components, accounts, web pages and pay. */
public class Rocket {
    private static final String TAG = "Rocket";
    private static final Rocket INSTANCE = new Rocket();

    /** Receives purchases completed outside a pay() call; used by pay. */
    private IPayCallback<RocketPayResult> extraPayCallback;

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
        callback.onSuccess(new InitResult());
    }

    public void registerExtraPayCallback(IPayCallback<RocketPayResult> callback) {
        extraPayCallback = callback;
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

    // ---- Account, web page and pay: joined by their own issues (5/6: account, 8: pay). ----
    // Until then each answers its callback's failure with a result that says so.

    private static UserInfoResult notJoined(String method) {
        return new UserInfoResult(-1, method + " is not joined yet", null);
    }

    public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
        callback.onFailed(notJoined("login"));
    }

    public boolean isLogin() {
        return false;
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

    public void pay(Activity activity, RocketPayInfo payInfo, IPayCallback<RocketPayResult> callback) {
        callback.onFailed(new RocketPayResult(payInfo.getProductId(), null, -1, "pay is not joined yet"));
    }
}
