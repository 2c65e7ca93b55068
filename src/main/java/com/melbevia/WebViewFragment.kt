/*
 * Hosts a web page in a fragment with back, forward, refresh and close buttons and a title that
 * the page or the JavaScript bridge can change. onViewCreated builds the WebView and gives it to
 * BridgeRegistry before initWebView hands it to AgentWeb. initWebView first appends device, app,
 * locale and account query parameters to the argument URL when the bridge service accepts its
 * domain. Every onResume registers the three bridge modules with that WebView and sends a
 * page-visible event, and onPause sends the invisible one. onDestroyView unregisters the modules,
 * and a KeyboardHelper hides both bars while the keyboard is up in landscape.
 */
package com.melbevia

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.ttgame.framework.module.applog.AppLogContext
import com.bytedance.ttgame.framework.module.spi.ServiceManager
import com.bytedance.ttgame.module.bridge.api.IBridgeService
import com.bytedance.ttgame.module.bridge.api.apppage.AppPageBridgeModule
import com.bytedance.ttgame.module.bridge.api.apppage.IPageController
import com.bytedance.ttgame.module.bridge.api.pagetop.AbsPageTopBridgeModule
import com.bytedance.ttgame.module.bridge.api.pagetop.IBridgePageTopCallback
import com.bytedance.ttgame.module.webview.ByteWebActivity
import com.bytedance.ttgame.module.webview.GChromeClient
import com.bytedance.ttgame.module.webview.WebViewService
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import com.just.agentweb.AgentWeb
import com.ss.android.deviceregister.DeviceRegisterManager

import game_sdk.packers.rocket_sdk.R

import org.json.JSONObject

import timber.log.Timber

import java.util.Locale

class WebViewFragment : Fragment(), View.OnClickListener, IPageController, WebChromeListener {
    /**
     * Set in onViewCreated, and it must be set before onActivityResult forwards file-picker
     * results through it.
     */
    private lateinit var chromeClient: GChromeClient
    /**
     * Back and forward start disabled and are enabled only after a page finishes loading and the
     * WebView history allows the move.
     */
    private var btnBack: ImageView? = null
    /**
     * Shown only when the arguments carry BYTE_OPEN_BRIDGE_INTERNAL, which openUrl sets. Clicking
     * it finishes the activity.
     */
    private var btnSecondBack: ImageView? = null
    private var btnForward: ImageView? = null
    /**
     * The modules are created on the first resume and kept afterwards, so each later resume
     * registers the same instances again.
     */
    private var webBridgeModule: WebBridgeModule? = null
    private var pageTopModule: AbsPageTopBridgeModule? = null
    private var appPageModule: AppPageBridgeModule? = null

    private var keyboardHelper: KeyboardHelper? = null

    private var mAgentWeb: AgentWeb? = null
    /**
     * Built in onViewCreated and shared by AgentWeb, BridgeRegistry and the visibility events.
     * While it is null, registerBridges and sendPageVisibility do nothing.
     */
    private var webView : WebView? = null
    private val webViewClient= PageStateWebViewClient()


    /**
     * After each finished load, sets back and forward from the WebView history. A null WebView
     * disables both buttons.
     */
    private inner class PageStateWebViewClient : WebViewClientBase() {
        override fun onPageFinished(v: WebView?, url: String?) {
            super.onPageFinished(v, url)
            btnBack?.isEnabled = v != null && v.canGoBack()
            btnForward?.isEnabled = v != null && v.canGoForward()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.gsdk_webview_byte_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The file chooser presenter is set before any page loads, so file inputs can open a
        // picker. This fragment receives title and progress callbacks as the chrome listener.
        chromeClient = GChromeClient()
        chromeClient.setChooseFilePresenter(FilePickerPresenter(activity))
        chromeClient.setChromeListener(this)

        btnBack = view.findViewById(R.id.btn_back)
        btnSecondBack = view.findViewById(R.id.btn_second_back)
        // The second back button is made visible only for pages opened through openUrl.
        val bundle: Bundle? = arguments
        if (bundle != null && bundle.getBoolean(WebViewService.BYTE_OPEN_BRIDGE_INTERNAL)) {
            btnSecondBack?.visibility = View.VISIBLE
        }
        btnForward = view.findViewById(R.id.btn_forward)
        var title : String? = bundle?.getString(WebViewService.BYTE_TITLE)
        view.findViewById<TextView>(R.id.tv_title)?.setText(title)
        view.findViewById<ImageView>(R.id.btn_back)?.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.btn_second_back)?.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.btn_back)?.setEnabled(false)
        view.findViewById<ImageView>(R.id.btn_forward)?.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.btn_forward)?.setEnabled(false)
        view.findViewById<ImageView>(R.id.btn_refresh)?.setOnClickListener(this)
        view.findViewById<TextView>(R.id.btn_close)?.setOnClickListener(this)

        // setCompoundDrawables draws nothing without bounds, so the icon is sized to a square of
        // gsdk_webview_icon_size first.
        val rollBackIcon = resources.getDrawable(R.drawable.gsdk_icon_web_rollback)
        val iconPadding = resources.getDimensionPixelSize(R.dimen.gsdk_webview_icon_padding)
        val iconSize = resources.getDimensionPixelSize(R.dimen.gsdk_webview_icon_size)
        rollBackIcon.setBounds(0, 0, iconSize, iconSize)
        view.findViewById<TextView>(R.id.btn_close)?.setCompoundDrawables(rollBackIcon, null, null, null)
        view.findViewById<TextView>(R.id.btn_close)?.setCompoundDrawablePadding(iconPadding)

        // The WebView is given to BridgeRegistry's JavaScript interface before initWebView starts
        // the first load through AgentWeb.
        webView = WebView(requireActivity())
        BridgeRegistry.delegateJavaScriptInterface(webView!!)
        initWebView(view)

        setupKeyboardListener()
    }

    /**
     * Passes the orientation at setup time, and later changes reach the helper through
     * onConfigurationChanged.
     */
    private fun setupKeyboardListener() {
        keyboardHelper = KeyboardHelper()
        keyboardHelper!!.addKeyBordListener(activity?.window?.decorView,
            activity?.resources?.configuration?.orientation,
            object : KeyboardListener {
                override fun onKeyBordUp() {
                    Timber.d("keyboard up")
                    val titleView: RelativeLayout? = view?.findViewById(R.id.web_title)
                    if (titleView != null) {
                        // In landscape, both bars are hidden while the keyboard is up so the page
                        // keeps the height. In portrait they stay visible.
                        titleView.visibility = if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
                    }
                    val bottomView: RelativeLayout? = view?.findViewById(R.id.web_bottom)
                    if (bottomView != null) {
                        bottomView.visibility = if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
                    }
                }

                override fun onKeyBordDown() {
                    Timber.d("keyboard down")
                    // Both bars are restored whatever the orientation.
                    view?.findViewById<RelativeLayout>(R.id.web_title)?.visibility = View.VISIBLE
                    view?.findViewById<RelativeLayout>(R.id.web_bottom)?.visibility = View.VISIBLE
                }
            })
    }

    override fun onDetach() {
        super.onDetach()
        // The keyboard listener is released when the fragment leaves its activity.
        keyboardHelper?.release()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        keyboardHelper?.onConfigurationChanged(newConfig?.orientation)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        // Bridges are registered again on every resume, before the page-visible event is sent.
        mAgentWeb?.webLifeCycle?.onResume()
        super.onResume()
        registerBridges()
        sendPageVisibility(true)
    }

    override fun onPause() {
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
        sendPageVisibility(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callback stops the page-top module from reaching this fragment's views
        // after it is destroyed.
        pageTopModule?.setBridgePageTopCallback(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to the chooser presenter that the chrome client uses
        // for file inputs.
        chromeClient.getChooseFilePresenter()?.dispatchActivityResult(requestCode, resultCode, data)
    }

    /**
     * Left empty because AgentWeb's default indicator shows loading progress.
     */
    override fun onProgressChanged(newProgress: Int) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(view: View) {
        val bundle = arguments
        var url = bundle?.getString(WebViewService.BYTE_URL)
        try {
            url = buildUrlWithParams(url)
            // The query carries the access token, so only the part before it is logged
            Timber.tag("gsdk_webview").d(url?.substringBefore('?'))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val frameLayout: FrameLayout = view.findViewById(R.id.web_container)!!
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // AgentWeb adopts the prebuilt WebView, fills web_container with it and starts loading the
        // URL at once.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(frameLayout, params)
            .useDefaultIndicator()
            .setWebView(webView)
            .setWebViewClient(webViewClient)
            .setAgentWebWebSettings(WebSettingsFactory.generateWebSettings())
            .setWebChromeClient(chromeClient)
            .closeWebViewClientHelper()
            .createAgentWeb()
            .ready()
            .go(url)

        // These calls run after AgentWeb applies its settings factory, so they win where the two
        // overlap. JavaScript must be enabled for the bridges to work.
        val webSettings = mAgentWeb?.getWebCreator()?.webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.useWideViewPort = true
        webSettings?.loadWithOverviewMode = true
        webSettings?.domStorageEnabled = true
        webSettings?.setAppCacheEnabled(true)
        if (webSettings != null) {
            // The app cache goes in a private app directory named webcache. The path is null when
            // the fragment has no activity.
            val cacheDir = activity?.getDir("webcache", Context.MODE_PRIVATE)?.path
            webSettings.setAppCachePath(cacheDir)
        }

        if (webSettings != null) {
            webSettings.useWideViewPort = true
        }
        if (webSettings != null) {
            webSettings.savePassword = false
        }

        enableWebContentsDebugging()

        enableMixedContent()
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun enableWebContentsDebugging() {
        val debugMode: Boolean = SdkCoreData.getInstance().getConfig().mIsDebug
        // Remote debugging is enabled only in SDK debug mode, and the static setting then covers
        // every WebView in the process.
        if (debugMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun enableMixedContent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources instead of
            // blocking all of them.
            mAgentWeb?.getWebCreator()?.webView?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }


    /**
     * Adds parameters only when isSafeDomain accepts the URL, and otherwise returns the URL
     * untouched. Any exception in the outer block also returns the original URL, while an
     * exception in the inner block keeps the parameters gathered so far.
     */
    private fun buildUrlWithParams(url: String?): String? {
        var url = url
        val iBridgeService: IBridgeService? = ServiceManager.get().getService(
            IBridgeService::class.java
        )
        if (!iBridgeService?.isSafeDomain(url)!!) {
            return url
        }
        val params: MutableMap<String?, String?> = HashMap()
        try {
            var fromSource: String? = arguments?.getString(WebViewService.BYTE_FROM_SOURCE)
            // A missing from_source becomes an empty value, so the key is still sent. The same
            // applies to the unique id.
            if (fromSource == null) {
                fromSource = ""
            }
            params["from_source"] = fromSource
            // req_id is the current time in milliseconds, so each load gets a different value.
            params["req_id"] = System.currentTimeMillis().toString()
            var uniqueId: String? = GameSdkConfig.getUniqueId()
            if (uniqueId == null) {
                uniqueId = ""
            }
            params["openudid"] = uniqueId
            var openId: String? = GameSdkConfig.getUniqueId()
            if (openId == null) {
                openId = ""
            }
            params["open_id"] = openId
            params["platform"] = "0"
            params["version_name"] = AppInfoUtil.getAppVersionName(SdkCoreData.getInstance().getAppContext())
            params["language"] = Locale.getDefault().language
            params["device_id"] = DeviceRegisterManager.getDeviceId()
            params["iid"] = DeviceRegisterManager.getInstallId()
            params["device_platform"] = "android"
            params["access_token"] = GameSdkConfig.getAccessToken()
            try {
                var osVersion = Build.VERSION.RELEASE
                // Release strings longer than 10 characters are cut to their first 10; for
                // example, a 12-character string loses its last 2.
                if (osVersion != null && osVersion.length > 10) {
                    osVersion = osVersion.substring(0, 10)
                }
                params["os_version"] = osVersion!!

                // Language and country are joined with a dash, for example en-US.
                params["sdk_language"] =
                    Locale.getDefault().language + "-" +
                            Locale.getDefault().country

                params["app_region"] = Locale.getDefault().country

                params["channel_op"] = SdkCoreData.getInstance().getConfig()?.channelOp
                var channel = ""
                // The AppLog link channel wins. If it is empty, the config channel is used, or
                // "bsdk" when there is no config.
                activity?.let {
                    channel = AppLogContext.getInstance().getPangoLinkChannel(it)
                }

                if (TextUtils.isEmpty(channel)) {
                    channel = if (SdkCoreData.getInstance().getConfig() == null) "bsdk" else SdkCoreData.getInstance().getConfig().channel
                }

                params["channel"] = channel
                params["device_type"] = Build.MODEL
            } catch (ignored: Exception) {
            }
            if (BuildFlavorUtil.isI18nFlavor()) {
                params["gsdk_version"] = "1.0.7.1"
            } else {
                params["gsdk_version"] = "1.0.7.1"
            }
            params["userid_b"] = WebViewService.bsdkUserInfo?.userId
            params["user_type"] = WebViewService.bsdkUserInfo?.userType
            params["aid"] = SdkCoreData.getInstance().getConfig()?.appId
            // A null URL throws here, and the outer catch then returns null unchanged.
            val sb = StringBuilder(url!!)
            val index = sb.toString().indexOf('?')
            sb.append(if (index < 0) "?" else "&")
            val args: MutableList<Pair<String?, String?>> = ArrayList()
            for ((key, value) in params) {
                // A missing value (no B-side user) leaves its key out, as getAppInfo does.
                if (value != null) {
                    args.add(Pair(key, value))
                }
            }
            // UrlParamsEncoder formats the collected pairs with UTF-8 and appends them after the
            // separator.
            sb.append(UrlParamsEncoder.format(args, "UTF-8"))
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    /**
     * Each button is matched by looking its id up again in the fragment view. Back and forward do
     * nothing when the history does not allow the move.
     */
    public override fun onClick(v: View) {
        if (v == view?.findViewById<ImageView>(R.id.btn_back)) {
            val web: WebView? = mAgentWeb?.getWebCreator()?.webView
            if (web == null || !web.canGoBack()) {
                return
            }
            mAgentWeb?.back()
        } else if (v == view?.findViewById<ImageView>(R.id.btn_forward)) {
            val web: WebView? = mAgentWeb?.getWebCreator()?.webView
            if (web == null || !web.canGoForward()) {
                return
            }
            web.goForward()
        } else if (v == view?.findViewById<ImageView>(R.id.btn_refresh)) {
            mAgentWeb?.getWebCreator()?.webView?.reload()
        } else if (v == view?.findViewById<TextView>(R.id.btn_close)) {
            // Close destroys the page and leaves the rest to ActivityHolder.clearActivity instead
            // of finishing the activity here.
            mAgentWeb?.destroy()
            ActivityHolder.getInstance().clearActivity()
        } else if (v == view?.findViewById<ImageView>(R.id.btn_second_back)) {
            // 点击后，直接退出Activity
            mAgentWeb?.destroy()
            activity?.finish()
        }
    }

    /**
     * Unregisters each created module from the WebView before AgentWeb's destroy call. The module
     * instances stay in their fields.
     */
    override fun onDestroyView() {
        webView?.let { web ->
            appPageModule?.let { module ->
                BridgeRegistry.unregisterJsBridgeWithWebView(
                    module,
                    web)
            }
            pageTopModule?.let { module ->
                BridgeRegistry.unregisterJsBridgeWithWebView(
                    module,
                    web)
            }
            webBridgeModule?.let { module ->
                BridgeRegistry.unregisterJsBridgeWithWebView(
                    module,
                    web)
            }
        }
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
    }

    /**
     * Creates each module on first use and registers all three with the current WebView on every
     * call. Nothing is registered while the WebView is null.
     */
    private fun registerBridges() {
        if (webBridgeModule == null) {
            webBridgeModule = WebBridgeModule()
        }
        webView?.let {
            BridgeRegistry.registerJsBridgeWithWebView(webBridgeModule!!, it)
        }
        if (pageTopModule == null) {
            pageTopModule = PageTopBridgeModule()
            // Titles sent by the page go to tv_title, and they are dropped when the fragment has
            // no view.
            pageTopModule?.setBridgePageTopCallback(object : IBridgePageTopCallback {
                override fun setTitle(title: String?) {
                    val titleView: TextView = this@WebViewFragment.view?.findViewById<TextView>(R.id.tv_title) ?: return
                    titleView.setText(title)
                }
            })
        }
        webView?.let {
            BridgeRegistry.registerJsBridgeWithWebView(pageTopModule!!, it)
        }
        if (appPageModule == null) {
            // The fragment itself is the page controller, so page calls arrive at doClose and
            // openUrl.
            appPageModule = AppPageBridgeModule(this)
        }
        webView?.let {
            BridgeRegistry.registerJsBridgeWithWebView(appPageModule!!, it)
        }
    }

    /**
     * Returns true only when this call started finishing the activity. It returns false when there
     * is no activity or the activity is already finishing.
     */
    override fun doClose(): Boolean {
        val activity = activity
        if (activity == null) {
            return false
        }
        val isFinishing = activity.isFinishing
        if (!isFinishing) {
            activity.finish()
        }
        return !isFinishing
    }

    /**
     * Opens a new ByteWebActivity with BYTE_OPEN_BRIDGE_INTERNAL set, the flag onViewCreated reads
     * to show the second back button.
     */
    override fun openUrl(url: String?, title: String?) {
        val intent = Intent(activity, ByteWebActivity::class.java)
        intent.putExtra(WebViewService.BYTE_URL, url)
        intent.putExtra(WebViewService.BYTE_TITLE, title)
        intent.putExtra(WebViewService.BYTE_OPEN_BRIDGE_INTERNAL, true)
        activity?.startActivity(intent)
    }

    /**
     * The WebView argument is not used, and the title is ignored once the view is gone.
     */
    override fun updateTitle(webView: WebView?, title: String?) {
        val titleView: TextView = view?.findViewById<TextView>(R.id.tv_title) ?: return
        titleView.setText(title)
    }

    /**
     * Sends view.onPageVisible or view.onPageInvisible with code "1". It does nothing without a
     * WebView, and any failure is swallowed.
     */
    protected fun sendPageVisibility(visible: Boolean) {
        val web = webView ?: return
        try {
            val eventData = JSONObject()
            eventData.put("code", "1")
            val eventName = if (visible) "view.onPageVisible" else "view.onPageInvisible"
            JsEventSender.sendEvent(eventName, eventData, web)
        } catch (ignored: Exception) {
        }
    }

    companion object {
        /**
         * The bundle supplies the URL, title, from_source and the bridge-internal flag, which
         * onViewCreated and initWebView read.
         */
        fun newInstance(bundle: Bundle?): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
