/*
 * Base listener whose callbacks all do nothing, so subclasses override only the lifecycle stages
 * they need.
 */
package com.melbevia

abstract class LifecycleListener {
    open fun onRegistered() {}

    open fun onUnRegistered() {}

    /**
     * 生命周期任意阶段
     */
    open fun onAny() {}

    open fun onStart() {}

    open fun onResume() {}

    open fun onStop() {}

    open fun onPause() {}

    open fun onDestroy() {}

    open fun onActive() {}

    open fun onUnActive() {}
}
