/*
 * Runs jobs one at a time on one background thread, and the first queued task calls Looper.prepare
 * on that thread.
 */
package com.melbevia

import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object LooperExecutor {
  private val executor: ExecutorService = Executors.newSingleThreadExecutor()

  init {
    executor.execute {
      Looper.prepare()
    }
  }

  fun init(job: Runnable) {
    executor.execute(job)
  }
}
