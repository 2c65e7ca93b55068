/*
 * Keeps one process-wide ALog setup. init must succeed before log writes anything or upload queues
 * anything, because both check the flag it sets. upload passes the configured log directory to
 * AlogUploader on a background worker, then deletes that directory's .hot files.
 */
package com.melbevia

import android.app.Application
import android.content.Context
import com.ss.android.agilelogger.ALog
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppLogger {

    var application: Application? = null
    var alogConfig: LoggerConfig? = null

    /**
     * Single thread, so queued uploads run one at a time in the order submitted.
     */
    val uploadWorker: ExecutorService = Executors.newSingleThreadExecutor()
    var initSucccess = false

    fun init(context: Context) {
        this.application = context.applicationContext as Application
        // A failed ALog.init leaves the flag false, so a later call rebuilds the config and
        // retries; 1024 * 1024 * 4 is 4194304.
        if (!initSucccess) {
            alogConfig = LoggerConfig.Builder(application!!)
                .setMaxDirSize(1024 * 1024 * 4)
                .build()
            this.initSucccess = ALog.init(alogConfig!!)
        }
    }

    /**
     * Returns 1 before a successful init, otherwise 0 after the line is written and flushed.
     */
    fun log(level: LogLevel, tag: String, content: String): Int {
        if (!initSucccess) {
            return 1 //not init
        }
        (when (level) {
            LogLevel.DEBUG -> ALog::d
            LogLevel.INFO -> ALog::i
            LogLevel.WARN -> ALog::w
            LogLevel.ERROR -> ALog::e
        })?.also {
            it(tag, content)
            ALog.flush()
            return 0 //ok
        }
        return 2 //wrong level
    }

    fun upload(): Boolean {
        // 是否初始化
        if (!initSucccess || alogConfig == null || LogUploadService.getInstance() == null) {
            return false
        }

        // Returns true once the job is queued, not when the upload ends; the time range runs from
        // 0 to the current epoch second plus 60.
        uploadWorker.execute {
            AlogUploader.tryUploadAlog(
                alogConfig!!.logDirPath,
                0,
                System.currentTimeMillis() / 1000 + 60,
                "gm_dev_log",
                object: AlogFlushCallback {
                    override fun flushAlogDataToFile() {
                        ALog.flush()
                        ALog.forceLogSharding(null)
                        try {
                            Thread.sleep(1000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            // 删除日志目录中的 .hot 文件
            val listFiles = File(alogConfig!!.logDirPath).listFiles()
            listFiles?.filter { it.name.endsWith(".hot") }?.forEach { it.delete() }
        }

        return true
    }
}
