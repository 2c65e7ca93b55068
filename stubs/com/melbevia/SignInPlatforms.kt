/*
 * Stand-in for the third-party sign-in SDKs behind AuthManager (Facebook, Google, Line, Twitter,
 * Kakao Talk, VK), which cannot be reached here. Each platform hands ServiceLocator its sign-in
 * service; authorize answers, after the call returns as a sign-in screen would, with the bundle
 * the platform gives: its name, the configured app id, and an open id and token derived from the
 * platform and the device.
 */
package com.melbevia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.bytedance.news.common.service.manager.IService

interface AuthCallback {
    fun onSuccess(data: Bundle)
    fun onError(error: AuthError)
}

class AuthError(@JvmField val platformErrorCode: String?, @JvmField val platformErrorMsg: String?)

interface AuthSession {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

interface AuthPlatform {
    fun createService(context: Context): IService
}

open class PlatformAuthService(private val context: Context, private val platform: String,
                               private val appId: String?) : IService {
    /**
     * This always answers onSuccess and never opens a screen or calls onError, while a real
     * platform sign-in shows its own UI and can fail or be cancelled.
     */
    fun authorize(activity: Activity, callback: AuthCallback): AuthSession {
        val device = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: context.packageName
        val openId = platform + "-" + Integer.toHexString((platform + device).hashCode())
        val data = Bundle()
        data.putString("platform", platform)
        data.putString("app_id", appId)
        data.putString("open_id", openId)
        data.putString("access_token", Integer.toHexString((openId + appId).hashCode()))
        Handler(Looper.getMainLooper()).post { callback.onSuccess(data) }
        return object : AuthSession {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
        }
    }
}

class FacebookLoginService(context: Context) : PlatformAuthService(context, "facebook", null) {
    fun loginWithReadPermissions(activity: Activity, permissions: List<String>, callback: AuthCallback): AuthSession =
        authorize(activity, callback)
}

class GoogleAuthService(context: Context, appId: String?) : PlatformAuthService(context, "google", appId)
class LineAuthService(context: Context, channelId: String?) : PlatformAuthService(context, "line", channelId)
class TwitterAuthService(context: Context, key: String?) : PlatformAuthService(context, "twitter", key)
class VkAuthService(context: Context) : PlatformAuthService(context, "vk", null)
class KakaoAuthService(context: Context) : PlatformAuthService(context, "kakaotalk", null) {
    fun onDestroy() {}
}

class FacebookPlatform : AuthPlatform {
    override fun createService(context: Context): IService = FacebookLoginService(context)
}

class GooglePlatform(private val appId: String?) : AuthPlatform {
    override fun createService(context: Context): IService = GoogleAuthService(context, appId)
}

class LinePlatform(private val channelId: String?) : AuthPlatform {
    override fun createService(context: Context): IService = LineAuthService(context, channelId)
}

class TwitterPlatform(private val key: String?, secret: String?) : AuthPlatform {
    override fun createService(context: Context): IService = TwitterAuthService(context, key)
}

class KakaoPlatform : AuthPlatform {
    override fun createService(context: Context): IService = KakaoAuthService(context)
}

class VkPlatform : AuthPlatform {
    override fun createService(context: Context): IService = VkAuthService(context)
}
