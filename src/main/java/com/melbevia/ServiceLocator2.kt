@file:JvmName("ServiceLocator2")

package com.melbevia

import com.bytedance.news.common.service.manager.IService
import kotlin.reflect.KClass

/**
 * The Class form and the KClass extension both go to the same ServiceRegistry lookup.
 */
fun <T : IService> getService(clazz: Class<T>): T? = ServiceRegistry.getService(clazz)

fun <T : IService> KClass<T>.impl(): T? = ServiceRegistry.getService(this.java)
