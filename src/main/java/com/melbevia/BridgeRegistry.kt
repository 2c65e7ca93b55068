/*
 * Keeps two sets of bridge modules under the object's lock. A message from either entry point goes
 * to dispatch; handle then parses it, resolves the name with find, checks privilege, builds the
 * arguments from the parameter annotations and invokes the method by reflection. Every answer and
 * every failure leaves through a WebBridgeContext, which tags it with the call's callback_id and
 * posts it with sendToPage.
 */
package com.melbevia

import android.app.Activity
import android.content.ContextWrapper
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bytedance.ttgame.module.bridge.api.utils.JSBridgePlatformHandler
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.WeakHashMap

/**
 * The JS bridge. Modules are registered for all pages or for one WebView; a call runs the module
 * method whose @BridgeMethod (looked up on the module's class hierarchy) has the called name, on
 * the main thread, and its BridgeResult goes back to the page.
 *
 * Protocol: the page sends {"func": name, "params": {...}, "callback_id": id} either through the
 * JS interface, `GSDKBridge.postMessage(json)`, or by loading `gsdkbridge://dispatch?message=<json,
 * URL-encoded>`. The native side answers by calling the page's `window.gsdkBridgeReceive(message)`
 * with {"callback_id": id, "code", "msg", "data"}, and sends events to it as {"event", "params"}.
 * Codes: 1 success, 0 error, -1 no privilege, -2 method not found, -3 params error. A method that is
 * not "public" answers -1 to a page outside the whitelist.
 */
object BridgeRegistry {
    const val JS_INTERFACE = "GSDKBridge"
    const val URL_SCHEME = "gsdkbridge"
    const val RECEIVER = "gsdkBridgeReceive"

    /**
     * Guarded by the object's monitor, like webViewModules; find copies both under the lock before
     * it searches.
     */
    private val globalModules = mutableListOf<Any>()
    /**
     * Weak keys let the entry for a WebView that is no longer referenced elsewhere be dropped
     * without an unregister call.
     */
    private val webViewModules = WeakHashMap<WebView, MutableList<Any>>()

    /** One module per class: registering again (a second SDK init) replaces the earlier one. */
    @Synchronized
    fun registerJsGlobalBridge(module: Any) {
        // Compared by exact class, so a subclass and its parent can both be registered.
        globalModules.removeAll { it.javaClass == module.javaClass }
        globalModules.add(module)
    }

    @Synchronized
    fun registerJsBridgeWithWebView(module: Any, webView: WebView) {
        // === compares identity, so the same object is added once per WebView, while an equal but
        // distinct object is still added.
        val modules = webViewModules.getOrPut(webView) { mutableListOf() }
        if (modules.none { it === module }) {
            modules.add(module)
        }
    }

    @Synchronized
    fun unregisterJsBridgeWithWebView(module: Any, webView: WebView) {
        val modules = webViewModules[webView] ?: return
        modules.removeAll { it === module }
        // An emptied list is removed so that the map keeps no entry for that WebView.
        if (modules.isEmpty()) {
            webViewModules.remove(webView)
        }
    }

    fun delegateJavaScriptInterface(webView: WebView) {
        // JavascriptInterface methods run on a WebView background thread, which is why dispatch
        // moves the call to the main thread.
        webView.addJavascriptInterface(JsInterface(webView), JS_INTERFACE)
    }

    fun canHandleUrl(url: String): Boolean = Uri.parse(url).scheme == URL_SCHEME

    /** Runs the call a bridge URL carries; false for any other URL. */
    fun delegateMessage(webView: WebView, url: String): Boolean {
        if (!canHandleUrl(url)) {
            return false
        }
        // getQueryParameter decodes the URL-encoded value. A missing message arrives as null and
        // is answered with a params error.
        dispatch(webView, Uri.parse(url).getQueryParameter("message"))
        return true
    }

    /** Calls the page's receiver with the message, on the main thread. */
    fun sendToPage(webView: WebView, message: JSONObject) {
        // The JSON text is placed into the script as an object literal, and the guard skips the
        // call when the page defines no receiver.
        onMainThread { webView.evaluateJavascript("window.$RECEIVER && window.$RECEIVER($message)", null) }
    }

    class JsInterface(private val webView: WebView) {
        @JavascriptInterface
        fun postMessage(message: String?) {
            dispatch(webView, message)
        }
    }

    private fun dispatch(webView: WebView, message: String?) {
        onMainThread { handle(webView, message) }
    }

    private fun onMainThread(block: () -> Unit) {
        // On the main thread the block runs at once, keeping order with the caller; on any other
        // thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    private fun handle(webView: WebView, message: String?) {
        if (BridgeConfigurator.getConfig().isDebug) {
            Timber.tag("gsdk_bridge").d(message)
        }
        val request = try {
            // A null message is parsed as an empty string, which fails. The params error then has
            // no callback_id, because that context was made with null.
            JSONObject(message ?: "")
        } catch (e: JSONException) {
            return WebBridgeContext(webView, null).callback(paramsError("message is not a JSON object"))
        }
        // The null fallback is used when callback_id is missing. JSONObject.put with null removes
        // the key, so the reply then carries no callback_id.
        val context = WebBridgeContext(webView, request.optString("callback_id", null))
        var name = request.optString("func")
        if (BridgeConfigurator.getConfig().isIgnoreNameSpace) {
            // For example, "app.user.getInfo" becomes "getInfo", and a name with no dot is kept as
            // it is.
            name = name.substringAfterLast('.')
        }
        val rawParams = request.opt("params")
        // Missing or JSON null params become an empty object; any other non-object, such as an
        // array or a number, is rejected.
        if (rawParams != null && rawParams != JSONObject.NULL && rawParams !is JSONObject) {
            return context.callback(paramsError("params is not a JSON object"))
        }
        val params = rawParams as? JSONObject ?: JSONObject()
        // find returns the first match, so a WebView's own module shadows a global module with the
        // same method name.
        val (module, method) = find(webView, name)
            ?: return context.callback(BridgeResult.createMethodNotFoundResult("method not found: $name", JSONObject()))
        // Never null, because find only returns methods that carry this annotation.
        val annotation = method.getAnnotation(BridgeMethod::class.java)!!
        // A method without "public" privilege needs the page check, which runs before any argument
        // is built or the method runs.
        if (annotation.privilege != BridgeMethod.PUBLIC && !JSBridgePlatformHandler.isSafeIdentification(context)) {
            return context.callback(BridgeResult.createNoPrivilegeResult())
        }
        // A parameter with neither annotation stays null.
        val args = arrayOfNulls<Any>(method.parameterTypes.size)
        for ((i, annotations) in method.parameterAnnotations.withIndex()) {
            for (a in annotations) {
                if (a is BridgeContextParam) {
                    args[i] = context
                } else if (a is BridgeParam) {
                    // ALL_PARAMS gives the whole object, while a named field that is missing or
                    // JSON null gives null.
                    val value = if (a.value == BridgeConstants.ALL_PARAMS) params else params.opt(a.value).takeIf { it != JSONObject.NULL }
                    // The value is checked against the parameter's declared class. For example,
                    // params {"count": 3} sent to a String parameter bound to "count" answers
                    // "count must be a String".
                    if (value != null && !method.parameterTypes[i].isInstance(value)) {
                        return context.callback(paramsError("${a.value} must be a ${method.parameterTypes[i].simpleName}"))
                    }
                    args[i] = value
                }
            }
        }
        val result = try {
            // An exception thrown by the method itself is answered as an error whose message is
            // that exception's toString.
            method.invoke(module, *args)
        } catch (e: InvocationTargetException) {
            return context.callback(BridgeResult.createErrorResult(e.targetException.toString(), JSONObject()))
        }
        // For ASYNC methods the return value is ignored, and the method must call
        // BridgeContext.callback itself. A SYNC method that returns null or a non-BridgeResult
        // gets a generic error.
        if (annotation.sync == BridgeMethod.SYNC) {
            context.callback(result as? BridgeResult ?: BridgeResult.createErrorResult(BridgeConstants.MESSAGE_ERROR, JSONObject()))
        }
    }

    private fun paramsError(msg: String) = BridgeResult.createParamsErrorResult(msg, JSONObject())

    /** The WebView's own modules first, then the global ones; each class up to Object. */
    private fun find(webView: WebView, name: String): Pair<Any, Method>? {
        // The combined list is built under the lock, so registrations during the search do not
        // affect it and the reflection runs unlocked.
        val modules = synchronized(this) { webViewModules[webView].orEmpty() + globalModules }
        for (module in modules) {
            // Walks up the hierarchy because method annotations are not inherited: GalleryBridge's
            // gallery is found through BaseGalleryBridge's annotated declaration, and invoking
            // that method still runs the override.
            var cls: Class<*>? = module.javaClass
            while (cls != null) {
                for (method in cls.declaredMethods) {
                    val annotation = method.getAnnotation(BridgeMethod::class.java) ?: continue
                    if (annotation.value == name) {
                        return module to method
                    }
                }
                cls = cls.superclass
            }
        }
        return null
    }

    /**
     * Serves both as the call's BridgeContext and, through WebViewTarget, as the object handed to
     * the page check.
     */
    private class WebBridgeContext(override val webView: WebView, private val callbackId: String?) : BridgeContext, WebViewTarget {
        override fun getActivity(): Activity? {
            // Unwraps ContextWrapper layers until an Activity is found; a WebView built on the
            // application context gives null.
            var context = webView.context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

        override fun callback(result: BridgeResult) {
            // Every answer goes through sendToPage, so it reaches the page on the main thread from
            // whatever thread the module calls.
            sendToPage(webView, result.toJSONObject().put("callback_id", callbackId))
        }
    }
}
