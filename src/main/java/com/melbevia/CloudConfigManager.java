/*
 * Singleton that holds the server-side config record and answers UI questions from it, each answer
 * falling back to a default when the record is absent or a field is empty. The constructor
 * registers itself with AccountStateRegistry as a NetworkStateListener, builds a
 * CloudInfoViewModel over the database DAO, and observes its LiveData forever. Each emission
 * replaces cloudData when it carries data, and sets cloudRequestSucceeded on SUCCESS or ERROR.
 * loadCloudInfo starts a fetch, and isAvailable fetches again when the network comes back, at most
 * twice, while no success has been seen. The getters read cloudData directly, so they return
 * defaults until an emission has carried data.
 */
package com.melbevia;

import android.arch.lifecycle.Observer;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.network.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import game_sdk.packers.rocket_sdk.R;

public class CloudConfigManager implements
        NetworkStateNotifier.NetworkStateListener {
    /**
     * Platform codes matched against the entries of cloudData.hide_login_way by isLoginWayHidden;
     * code 3 is checked by the first hide method below and code 4 by the second.
     */
    public static final int TOUTIAO = 3;
    public static final int AWEME = 4;

    /**
     * Used by userProtocolUrl and privatePolicyUrl only when the app context is null; otherwise a
     * string resource supplies the default.
     */
    private static final String termsUrl = "http://static.example/site_new/open/files/terms.html";
    private static final String privacyUrl = "http://static.example/site_new/open/files/privacy.html";

    /**
     * Used only on the null-context path of the cn getters. With a context, the cn getters read
     * the same string resources as the other two, so these URLs make a difference only without a
     * context.
     */
    private static final String cnTermsUrl = "https://game-portal.example/ty/tuser.html";
    private static final String cnPrivacyUrl = "https://game-portal.example/ty/tys.html";

    /**
     * retryCount is static and is not reset anywhere shown, so the limit holds per process, not
     * per instance: after two network-available retries without success, no further retry happens.
     */
    private static final int maxRetryCount = 2;
    private static int retryCount = 0;

    private static volatile CloudConfigManager instance;

    private RequestCloudData cloudData;

    // cloud data 刷新方案
    private CloudInfoViewModel cloudInfoViewModel;
    /**
     * Written only by the observer, on SUCCESS or ERROR; other statuses such as LOADING leave the
     * last value in place.
     */
    private boolean cloudRequestSucceeded = false;
    private Observer<Resource<RequestCloudData>> cloudDataObserver = new
            Observer<Resource<RequestCloudData>>() {
                @Override
                public void onChanged(Resource<RequestCloudData> resource) {
                    if (resource == null) {
                        return;
                    }

                    // An emission with null data keeps the previous record, so an ERROR after an
                    // earlier success still leaves the old values readable while the flag turns
                    // false.
                    if (resource.data != null) {
                        cloudData = resource.data;
                    }

                    switch (resource.status) {
                        case SUCCESS:
                            // cloudData may come from an earlier emission, so a SUCCESS with null
                            // data still counts as success once any record has been seen.
                            if (cloudData != null) {
                                cloudRequestSucceeded = true;
                            } else {
                                cloudRequestSucceeded = false;
                            }
                            break;
                        case ERROR:
                            cloudRequestSucceeded = false;
                            break;
                    }
                }
            };

    private AccountStateRegistry stateRegistry = AccountStateRegistry
            .getInstance();

    /**
     * Runs once, from getInstance, and needs SdkCoreData's app context and AccountDatabase to be
     * ready. LiveData.observeForever must be called on the main thread, so the first getInstance
     * call has to happen there. The observer is never removed, so it lives as long as the
     * singleton.
     */
    private CloudConfigManager() {
        stateRegistry.register(SdkCoreData.getInstance().getAppContext(),
                this);

        RequestCloudDao requestCloudDao = AccountDatabase.getInstance()
                .getSdkDatabase().requestCloudDao();

        cloudInfoViewModel = new CloudInfoViewModel(new CloudRepositoryImpl(requestCloudDao));

        cloudInfoViewModel.getCloudData().observeForever(cloudDataObserver);
    }

    /**
     * Static flag shared through the instance setter and getter below; defaults to false.
     */
    public static boolean hasByteHistoryAccount = false;

    /**
     * Double-checked locking; volatile on instance makes the fully built object visible to other
     * threads.
     */
    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only triggers a fetch; the result arrives later through cloudDataObserver, not as a return
     * value.
     */
    public void loadCloudInfo() {
        if (cloudInfoViewModel != null) {
            cloudInfoViewModel.startCloud();
        }
    }

    /**
     * Resolution order: a non-empty cloud protocolUrl wins, else the string resource when a
     * context exists, else termsUrl. The resource is read even when the cloud value ends up being
     * returned.
     */
    public String userProtocolUrl() {
        String website = "";
        if (SdkCoreData.getInstance().getAppContext() != null) {
            website = SdkCoreData.getInstance().getAppContext()
                    .getResources().getString(R.string.gsdk_account_default_user_pro);
        } else {
            website = termsUrl;
        }
        // An empty cloud value such as "" is treated like a missing one and falls through to the
        // default.
        if (cloudData != null && !TextUtils.isEmpty(cloudData.protocolUrl)) {
            return cloudData.protocolUrl;
        }
        return website;
    }

    public String privatePolicyUrl() {
        String policeUrl = "";
        if (SdkCoreData.getInstance().getAppContext() != null) {
            policeUrl = SdkCoreData.getInstance().getAppContext()
                    .getResources().getString(R.string.gsdk_account_default_private_pro);
        } else {
            policeUrl = privacyUrl;
        }
        if (cloudData != null && !TextUtils.isEmpty(cloudData.policyUrl)) {
            return cloudData.policyUrl;
        }
        return policeUrl;
    }

    /**
     * Differs from userProtocolUrl only in its null-context fallback, cnTermsUrl.
     */
    public String cnUserProtocolUrl() {
        String website = "";
        if (SdkCoreData.getInstance().getAppContext() != null) {
            website = SdkCoreData.getInstance().getAppContext()
                    .getResources().getString(R.string.gsdk_account_default_user_pro);
        } else {
            website = cnTermsUrl;
        }
        if (cloudData != null && !TextUtils.isEmpty(cloudData.protocolUrl)) {
            return cloudData.protocolUrl;
        }
        return website;
    }

    public String cnPrivatePolicyUrl() {
        String policeUrl = "";
        if (SdkCoreData.getInstance().getAppContext() != null) {
            policeUrl = SdkCoreData.getInstance().getAppContext()
                    .getResources().getString(R.string.gsdk_account_default_private_pro);
        } else {
            policeUrl = cnPrivacyUrl;
        }
        if (cloudData != null && !TextUtils.isEmpty(cloudData.policyUrl)) {
            return cloudData.policyUrl;
        }
        return policeUrl;
    }

    /**
     * Returns false until a record has arrived.
     */
    public boolean protocolChecked() {
        if (cloudData != null) {
            return cloudData.protocolCheck;
        }
        return false;
    }

    /**
     * The empty string covers only a missing record; a record whose logoUrl is null returns null.
     */
    public String logoImageUrl() {
        if (cloudData != null) {
            return cloudData.logoUrl;
        }
        return "";
    }

    /**
     * 0 stands for "no record loaded"; any other value comes straight from the server.
     */
    public int getIdentifyType() {
        if (cloudData != null) {
            return cloudData.identityType;
        }
        return 0;
    }

    /**
     * Only the exact string "true" enables this; null, "TRUE" or "1" all give false.
     */
    public boolean showLittleHelper() {
        String little_helper;
        if (cloudData != null) {
            little_helper = cloudData.little_helper;
        } else {
            little_helper = "false";
        }

        return "true".equals(little_helper);
    }

    /**
     * The cleanApp config overrides everything. Without a record, visitor login is shown, which is
     * the opposite default from the hide checks below.
     */
    public boolean isShowVisitorLogin() {
        if (SdkCoreData.getInstance().getConfig() != null && SdkCoreData.getInstance().getConfig().cleanApp) {
            return false;
        }
        return cloudData == null || cloudData.display_visitor;
    }

    //是否隐藏头条的登录按钮
    public boolean isHideToutiaoLogin() {
        // cleanApp hides this button whatever the cloud data says.
        if (SdkCoreData.getInstance().getConfig() != null && SdkCoreData.getInstance().getConfig().cleanApp) {
            return true;
        }

        // Once any record is loaded, only hide_login_way decides; the channel fallback applies
        // only when no record exists.
        if (cloudData != null) {
            return isLoginWayHidden(TOUTIAO);
        }
        // 兜底策略  快手 拉新渠道隐藏头条登录按钮
        else return isKuaishouPangoChannel();
    }

    //是否隐藏抖音的登录按钮
    public boolean isHideDyLogin() {
        if (SdkCoreData.getInstance().getConfig() != null && SdkCoreData.getInstance().getConfig().cleanApp) {
            return true;
        }

        if (cloudData != null) {
            return isLoginWayHidden(AWEME);
        }
        // 兜底策略  快手 拉新渠道隐藏dy登录按钮
        else return isKuaishouPangoChannel();
    }

    /**
     * Linear scan for the code; a null or empty list means nothing is hidden. For example,
     * hide_login_way [4] gives true for 4 and false for 3.
     */
    private boolean isLoginWayHidden(int platform) {
        if (cloudData != null && cloudData.hide_login_way != null && cloudData.hide_login_way.size() > 0) {
            for (int i = 0; i < cloudData.hide_login_way.size(); i++) {
                if (cloudData.hide_login_way.get(i) == platform) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断是否是 快手  渠道
     */
    private boolean isKuaishouPangoChannel() {
        // Reads the link channel from the app log context and checks it for a fixed lowercase
        // substring; contains is case-sensitive, so uppercase variants do not match.
        String pangochannel = AppLogContext.getInstance().getPangoLinkChannel(SdkCoreData.getInstance().getAppContext());

        return !TextUtils.isEmpty(pangochannel) && pangochannel.contains("kuaishou");
    }

    /**
     * Instance method that writes the static field, so the value is shared process-wide.
     */
    public void setHasByteHistoryAccount(boolean hasByteHistoryAccount) {
        CloudConfigManager.hasByteHistoryAccount = hasByteHistoryAccount;
    }

    public boolean getHasByteHistoryAccount() {
        return hasByteHistoryAccount;
    }

    @Override
    public void isAvailable(boolean isAvailable) {
        if (isAvailable) {
            if (retryCount < maxRetryCount && !cloudRequestSucceeded) {
                retryCount++;
                loadCloudInfo();
            }
        }
    }

    public boolean isCloudRequestSuccess() {
        return cloudRequestSucceeded;
    }

}
