/*
 * Keeps only a weak reference to one activity, so holding it never keeps a finished screen in
 * memory; clearActivity finishes whatever is still alive and forgets it.
 */
package com.melbevia

import android.app.Activity
import java.lang.ref.WeakReference

/** The web page in front (ByteWebActivity sets it on resume); clearActivity closes it. */
class ActivityHolder private constructor() {
    private var activity: WeakReference<Activity>? = null

    fun setActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun clearActivity() {
        // If the activity was already collected, get returns null and nothing is finished.
        activity?.get()?.finish()
        activity = null
    }

    companion object {
        private val instance = ActivityHolder()

        @JvmStatic
        fun getInstance(): ActivityHolder = instance
    }
}
