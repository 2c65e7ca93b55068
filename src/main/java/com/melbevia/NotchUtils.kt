/*
 * Finds screen notch rectangles for the current window. Above Android P it reads the decor view's
 * display cutout directly. Older versions pick a vendor path by Build.MANUFACTURER, ask that
 * vendor whether there is a notch, read its size as an int pair, and turn the pair into a
 * rectangle centred on the window height for the current rotation. Vendor lookups use reflection
 * or system properties and fall back to false, 0 or empty values.
 */
@file:JvmName("NotchUtils")

package com.melbevia

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.WindowManager
import timber.log.Timber

/**
 * 获取刘海区尺寸:
 * 获取不到或者手机无刘海则为空(0)
 * @param context 上下文
 * @return 刘海区域
 */
fun getNotchRectList(context: Context, windowManager: WindowManager): List<Rect> {
    val windowSize = getWindowSize(context, windowManager)
    val list: MutableList<Rect> = ArrayList()
    val rotation = getScreenRotation(windowManager)
    // On these versions the context must be an Activity, or the cast throws; a view without root
    // insets or without a cutout yields an empty list.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        val window = (context as Activity).window
        val decorView = window.decorView
        val displayCutout = decorView.rootWindowInsets?.displayCutout ?: return ArrayList()
        return displayCutout.boundingRects ?: ArrayList()
    }
    // Other manufacturers, and vendors that report no notch, return the empty list.
    if (isManufacturer("huawei")) {
        if (huaweiHasNotch(context)) {
            addNotchRect(rotation, windowSize, huaweiNotchSize(context), list)
        }
    } else if (isManufacturer("xiaomi")) {
        if (xiaomiHasNotch()) {
            addNotchRect(rotation, windowSize, xiaomiNotchSize(context), list)
        }
    } else if (isManufacturer("oppo")) {
        if (oppoHasNotch(context)) {
            val notchSize = oppoNotchSize()
            Timber.tag("sizetest").d(notchSize.toString())
            addNotchRect(rotation, windowSize, notchSize, list)
        }
    }
    return list
}

/**
 * Only rotation 1 or 3 adds a rect, so rotations 0 and 2 leave the list unchanged. sizes[0] is
 * centred on the window height and sizes[1] is the depth from the edge: a 2340x1080 window with
 * sizes [300, 80] gives Rect(0, 390, 80, 690) for rotation 1 and Rect(2260, 390, 2340, 690) for
 * rotation 3.
 */
private fun addNotchRect(rotation: Int, point: Point, sizes: IntArray, list: MutableList<Rect>) {
    if (1 == rotation) {
        // 横屏向左
        list.add(
            Rect(
                0, point.y / 2 - sizes[0] / 2, sizes[1],
                point.y / 2 + sizes[0] / 2
            )
        )
    } else if (3 == rotation) {
        // 横屏向右
        list.add(
            Rect(
                point.x - sizes[1], point.y / 2 - sizes[0] / 2, point.x,
                point.y / 2 + sizes[0] / 2
            )
        )
    }
}

/**
 * Uses the decor view's laid-out size when both sides are non-zero; otherwise, or for a
 * non-Activity context, it takes the default display size, and it stays (0, 0) if there is no
 * display.
 */
fun getWindowSize(context: Context, windowManager: WindowManager): Point {
    val point = Point()
    if (context is Activity) {
        val decorView = context.window.decorView
        if (decorView.width == 0 || decorView.height == 0) {
            windowManager.defaultDisplay?.getSize(point)
        } else {
            point[decorView.width] = decorView.height
        }
    } else {
        windowManager.defaultDisplay?.getSize(point)
    }
    return point
}

/**
 * 根据surface_rotation返回值进行判断屏幕发生了旋转多少度：
 * Surface.ROTATION_0     是一个surface常量，值0，代表正常竖屏
 * Surface.ROTATION_90    是一个surface常量，值1，代表顺时针旋转90度，即左转屏幕
 * Surface.ROTATION_180   是一个surface常量，值2，代表顺时针旋转180度
 * Surface.ROTATION_270   是一个surface常量，值3，代表顺时针旋转270度，即右转屏幕
 * @param windowManager
 * @return screenRotation
 */
fun getScreenRotation(windowManager: WindowManager): Int {
    // getRotation 获取的是屏幕旋转方向
    return windowManager.getDefaultDisplay().getRotation()
}

/**
 * 显示huawei刘海区：
 * 调用 HwNotchSizeUtil.hasNotchInScreen() 判断是否有刘海
 * 调用 HwNotchSizeUtil.getNotchSize() 方法，获取刘海尺寸，int[] ret=new int[]{width，height}；
 * @param context
 */
fun huaweiHasNotch(context: Context): Boolean {
    // Any failure, such as the class being absent on the device, leaves the result false.
    var ret = false
    try {
        val cl = context.classLoader
        val lHwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val get =
            lHwNotchSizeUtil.getMethod("hasNotchInScreen") //bool    hasNotchInScreen()  判断是否刘海屏。
        ret = get.invoke(lHwNotchSizeUtil) as Boolean
    } catch (e: Exception) {
    }
    return ret
}

fun huaweiNotchSize(context: Context): IntArray {
    // Stays an empty array if the class or method can't be reached, and the catch takes any
    // Throwable.
    var ret = IntArray(0)
    try {
        val cl = context.classLoader
        val lHwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val get =
            lHwNotchSizeUtil.getMethod("getNotchSize") //int[] getNotchSize() 获取刘海尺寸：width、height。
        ret = get.invoke(lHwNotchSizeUtil) as IntArray
    } catch (e: Throwable) {
    }
    return ret
}

/**
 * 显示xiaomi刘海区：
 * 是否有刘海：ro.miui.notch=1
 * 刘海宽高：系统 dimen 资源 notch_width、notch_height
 */
fun xiaomiHasNotch(): Boolean {
    val ret = systemPropertiesInt(
        "ro.miui.notch"
    )
    // Only a value of exactly 1 counts; a missing property reads as 0.
    return ret == 1
}

fun xiaomiNotchSize(context: Context): IntArray {
    val ret =
        intArrayOf(0, 0) // 格式：width、height
    // getIdentifier returns 0 when a dimen is absent, so that entry stays 0; height fills index 1
    // and width index 0.
    var resourceId = context.resources.getIdentifier(
        "notch_height", "dimen", "android"
    )
    if (resourceId > 0) {
        ret[1] = context.resources.getDimensionPixelSize(resourceId)
    }
    resourceId = context.resources.getIdentifier(
        "notch_width", "dimen", "android"
    )
    if (resourceId > 0) {
        ret[0] = context.resources.getDimensionPixelSize(resourceId)
    }
    return ret
}

/**
 * 显示oppo刘海区（刘海屏）：
 * 通过系统特性 com.oppo.feature.screen.heteromorphism 判断是否有刘海
 * 通过系统属性 ro.oppo.screen.heteromorphism 获取刘海尺寸：int[0]为刘海宽度、int[1]为刘海高度；
 * @param context
 */
fun oppoHasNotch(context: Context): Boolean {
    return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
}

fun oppoNotchSize(): IntArray {
    val ret = systemPropertiesString(
        "ro.oppo.screen.heteromorphism"
    )
    // Expects two comma-separated points joined by a colon and returns their x and y differences:
    // "324,0:756,80" gives [432, 80].
    val split = ret.split(":")
    val startPoint = split[0].split(",")
    val endPoint = split[1].split(",")
    return intArrayOf(
        endPoint[0].toInt() - startPoint[0].toInt(),
        endPoint[1].toInt() - startPoint[1].toInt()
    )
}

/**
 * 获取属性：
 *
 * @return 0  代表获取失败
 */
fun systemPropertiesInt(key: String): Int {
    // Calls the hidden SystemProperties.getInt(key, 0) by reflection, so an unset key and any
    // reflection failure both give 0.
    var ret: Int
    try {
        val SystemProperties = Class.forName("android.os.SystemProperties")
        //参数类型
        val paramTypes = arrayOfNulls<Class<*>>(2)
        paramTypes[0] = String::class.java
        paramTypes[1] = Int::class.javaPrimitiveType
        val getInt = SystemProperties.getMethod("getInt", *paramTypes)
        //参数
        val params = arrayOfNulls<Any>(2)
        params[0] = key
        params[1] = 0
        ret = getInt.invoke(SystemProperties, *params) as Int
    } catch (e: Exception) {
        e.printStackTrace()
        ret = 0
    }
    return ret
}

/**
 * Same reflective lookup through SystemProperties.get with the same default as the catch, so an
 * unset key and a failure can't be told apart.
 */
fun systemPropertiesString(key: String): String {
    var ret: String
    try {
        val SystemProperties = Class.forName("android.os.SystemProperties")
        //参数类型
        val paramTypes = arrayOfNulls<Class<*>>(2)
        paramTypes[0] = String::class.java
        paramTypes[1] = String::class.java
        val get = SystemProperties.getMethod("get", *paramTypes)
        //参数
        val params = arrayOfNulls<Any>(2)
        params[0] = key
        params[1] = ""
        ret = get.invoke(SystemProperties, *params) as String
    } catch (e: Exception) {
        e.printStackTrace()
        ret = ""
    }
    return ret
}

fun isManufacturer(name: String): Boolean {
    // Matches the whole manufacturer string, ignoring case, not a prefix.
    return name.equals(Build.MANUFACTURER, ignoreCase = true)
}
