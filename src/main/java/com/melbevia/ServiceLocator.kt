/*
 * JvmName compiles these top-level functions into a Java class named ServiceLocator. init stores a
 * platform's service in InternalServiceManager under its runtime class, and both lookups read it
 * back by class.
 */
@file:JvmName("ServiceLocator")

package com.melbevia

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.bytedance.ttgame.framework.module.applog.InternalServiceManager
import kotlin.reflect.KClass

/**
 * Registers the sign-in service a platform provides, under the service's own class.
 */
fun init(context: Context, platform: AuthPlatform) {
    val service = platform.createService(context)
    InternalServiceManager.getInstance().setApiService(service.javaClass, service)
}

/**
 * The Class form and the KClass extension both go to the same registry lookup.
 */
fun <T : IService> getService(clazz: Class<T>): T? = InternalServiceManager.getInstance().getApiService(clazz)

/**
 * Lets Kotlin callers write SomeService::class.impl() instead of passing a Java Class.
 */
fun <T : IService> KClass<T>.impl(): T? = InternalServiceManager.getInstance().getApiService(this.java)
