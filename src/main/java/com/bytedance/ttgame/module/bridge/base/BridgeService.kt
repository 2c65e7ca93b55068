/*
 * Sets up the JS bridge and keeps DomainUtil.sWhiteList filled from a remote whitelist. init
 * applies the bridge config, registers the bridges, then starts an asynchronous whitelist fetch. A
 * successful response replaces DomainUtil.sWhiteList and persists the list under
 * bridge_white_list. Failures go to two monitors unless the fetch is quiet. The remaining methods
 * pass URL checks and message handling on to DomainUtil and BridgeRegistry.
 */
package com.bytedance.ttgame.module.bridge.base

import android.webkit.WebView
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.module.bridge.api.IBridgeApi
import com.bytedance.ttgame.module.bridge.api.IBridgeService
import com.bytedance.ttgame.module.bridge.api.utils.DomainUtil
import com.bytedance.ttgame.module.bridge.model.WhiteListInfo
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import com.melbevia.BridgeConfig
import com.melbevia.BridgeConfigurator
import com.melbevia.BridgeRegistrar
import com.melbevia.BridgeRegistry
import com.melbevia.BsdkUserInfo
import com.melbevia.EventMonitor
import com.melbevia.ReportObjects
import com.melbevia.SharedPrefsUtils
import org.json.JSONObject
import timber.log.Timber

class BridgeService : IBridgeService {
    override fun hasWhiteList(): Boolean {
        // True if a fetch already filled the in-memory list, or else if an earlier successful
        // fetch persisted one; the stored list is not copied into DomainUtil here.
        if (DomainUtil.sWhiteList != null) {
            return true
        }

        val storedList = SharedPrefsUtils.getSharedPreferenceList("bridge_white_list", SdkCoreData.getInstance().appContext)
        return storedList != null
    }

    override fun isSafeDomain(url : String?) : Boolean {
        return DomainUtil.isSafeDomain(url)
    }

    override fun init() {
        val config = BridgeConfig.BridgeConfigBuilder()
                .isDebug(false)
                .setIgnoreNameSpace(true)
                .build()
        BridgeConfigurator.config(config)
        // A registration failure is only printed, so the whitelist fetch below still runs.
        try {
            BridgeRegistrar
                    .inst()
                    .register()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Quiet, so failures of this startup fetch send no monitor events.
        this.getWhiteList(true)
    }

    companion object {
        var bsdkUserInfo: BsdkUserInfo? = null
    }

    override fun getWhiteList(quiet : Boolean) {
        val retrofit = ServiceManager.get().getService(IRetrofitService::class.java)
        val baseUrl = "https://gsdk.example/"
        val call = retrofit
                .createNewRetrofit(baseUrl)
                .create(IBridgeApi::class.java)
                .fetchBridgeWhiteList(true, "/gsdk/web/whitelist")
        Timber.tag("gsdk_webview").d("execute getWhitelist")
        // enqueue returns at once, and until a callback succeeds the previous whitelist stays in
        // effect.
        call.enqueue(object : Callback<WhiteListInfo> {
            override fun onResponse(call: Call<WhiteListInfo>, response: SsResponse<WhiteListInfo>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    // A successful response without a body or data changes nothing and reaches no
                    // monitor, even when not quiet.
                    if (data?.data != null) {
                        try {
                            // The in-memory list is set before persisting, so a throw while
                            // logging or saving still leaves it updated; entries are logged with
                            // no separator, e.g. a.com and b.com log as a.comb.com.
                            DomainUtil.sWhiteList = data.data.list
                            val sb = StringBuilder()
                            val whiteList = DomainUtil.sWhiteList
                            var i = 0
                            val size = whiteList.size
                            while (i < size) {
                                sb.append(whiteList[i])
                                ++i
                            }
                            Timber.tag("gsdk_webview").d("getWhitelist is${sb}")
                            SharedPrefsUtils.setSharedPreferenceList("bridge_white_list", data.data.list, SdkCoreData.getInstance().appContext)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    try {
                        // failures are only reported when not quiet
                        if (!quiet && response.body() != null) {
                            // The body code serves as both category and status; an error response
                            // without a body is not reported.
                            whiteBridgeMonitor(response.body().code, response.body().message, response.body().code, call.request()?.url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<WhiteListInfo>, t: Throwable) {
                if (!quiet) {
                    // Transport failures use 1 for both category and status, together with the
                    // throwable's message.
                    whiteBridgeMonitor(1, t.message, 1, call.request()?.url)
                }
            }
        })
    }

    /**
     * Sends one white_list_fail event to EventMonitor and then to SdkMonitorManager with the same
     * payload; org.json drops a key put with a null value, so a null msg or url is left out, and
     * an exception skips any report not yet sent.
     */
    private fun whiteBridgeMonitor(code : Int, msg : String?, status : Int, url : String?) {
        try {
            val extra = JSONObject()
            extra.put("msg", msg)
            extra.put("status", status)
            extra.put("url", url)
            EventMonitor.monitorEvent("white_list_fail",
                    ReportObjects.categoryObject(code),
                    ReportObjects.metricObject(),
                    ReportObjects.extraObject(extra))
            SdkMonitorManager
                    .monitorEvent("white_list_fail",
                            ReportObjects.categoryObject(code),
                            ReportObjects.metricObject(),
                            ReportObjects.extraObject(extra))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun canHandleUrl(url : String?) : Boolean {
        // A null URL returns false without asking BridgeRegistry.
        return url?.let { BridgeRegistry.canHandleUrl(it) } ?: false
    }

    override fun delegateMessage(webView: WebView, url: String): Boolean {
        return BridgeRegistry.delegateMessage(webView, url)

    }
}
