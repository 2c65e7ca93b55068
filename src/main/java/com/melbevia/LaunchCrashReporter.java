/*
 * Handles every uncaught exception passed to it as a launch crash: it reports a start event,
 * assembles crash data in numbered steps through a callback that adds fields before each step and
 * writes that step's JSON into a fresh per-crash directory, then saves the result and reports an
 * end event. On the main thread the upload runs on another thread while the caller waits on a
 * latch for at most the timeout; on any other thread it runs directly. reportLaunchCrash is
 * synchronized, so concurrent crashes on one instance are handled one at a time.
 */
package com.melbevia;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchCrashReporter implements ExceptionDisposer {
    /**
     * Upper bound in milliseconds that the main thread blocks waiting for the upload task before
     * the crash handling returns.
     */
    private static final long LATCH_TIMEOUT_MS = 4500;
    private Context mContext;

    public LaunchCrashReporter(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public boolean needDisposeException(Throwable throwable) {
        // Accepts every throwable, so each crash handed to this disposer goes through the
        // launch-crash path.
        return true;
    }

    @Override
    public void disposeException(long crashTime, Thread crashThread, Throwable throwable) {
        reportLaunchCrash(crashTime, crashThread, throwable);
    }

    private synchronized void reportLaunchCrash(final long crashTime, final Thread crashThread, final Throwable throwable) {
        CrashEvent baseEvent = CrashEventFactory.createByCrash(CrashType.LAUNCH, EventConstants.EventType.LOG_START, crashTime, throwable);
        EventReporter.addEventNow(baseEvent);
        // A single clone is reused for all step events, its type being overwritten before each
        // report.
        final CrashEvent eventPerStep = baseEvent.clone();
        final CrashEvent exceptionEvent = baseEvent.clone().eventType(EventConstants.EventType.LOG_EXCEPTION);
        // The mkdirs result is not checked; if the directory is missing, the per-step writes fail
        // with IOException, which afterAssembly only prints.
        final File dir = new File(CrashPaths.getJavaCrashLogPath(mContext), CrashPaths.createLaunchCrashDir());
        dir.mkdirs();
        // Computed once and used to order memory collection: for an OOM, memory info is gathered
        // early in step 2; otherwise it is deferred to step 4, after the thread stacks.
        final boolean isOom = CrashUtils.isOutOfMemoryError(throwable);
        CrashJsonParams params = CrashAssemblerManager.getInstance().assemblyCrash(CrashType.LAUNCH, null, new CrashAssembler.AssemblyCallback() {
            long startTime;

            @Override
            public CrashJsonParams beforeAssembly(int step, CrashJsonParams params) {
                startTime = SystemClock.uptimeMillis();
                switch (step) {
                    case 0: {
                        params.put("stack", CrashUtils.getExceptionStack(throwable));
                        params.put("event_type", "start_crash");
                        params.put("isOOM", isOom);
                        params.put("crash_time", crashTime);
                        break;
                    }
                    case 1: {
                        params.put("timestamp", crashTime);
                        params.put("main_process", ProcessUtils.isMainProcess(mContext));
                        params.put("crash_type", CrashType.JAVA);
                        // The crash thread may be null, in which case an empty name is recorded.
                        String crashThreadName = crashThread != null ? crashThread.getName() : "";
                        params.put("crash_thread_name", crashThreadName);
                        params.put("tid", android.os.Process.myTid());
                        break;
                    }
                    case 2: {
                        if (isOom) {
                            ProcessUtils.getMemoryInfo(mContext, params.getJson());
                        }
                        params.put("launch_did", DeviceIdProvider.getDeviceId(mContext));
                        // The key embeds the current descriptor count, e.g. a count of 120 gives
                        // "fd:120".
                        params.addCustomLong("fd:" + FdCollector.fdCount(), FdCollector.collect());
                        FdCollector.saveMapsFile();
                        // 消息队列历史
                        JSONArray historyMessages = MessageDumper.dumpMsgAsJson();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        JSONObject currentMessage = MessageDumper.dumpDispatchingMessageAsJson(uptimeMillis);
                        // Uses the same uptime snapshot as the current message so both dumps refer
                        // to one instant; at most 100 pending messages are taken.
                        JSONArray pendingMessages = MessageDumper.dumpPendingMessagesAsJson(100, uptimeMillis);
                        params.put("history_message", historyMessages);
                        params.put("current_message", currentMessage);
                        params.put("pending_messages", pendingMessages);
                        break;
                    }
                    case 3: {
                        JSONObject allThreadStacks = CrashUtils.getAllStackTraces(Thread.currentThread().getName());
                        if (allThreadStacks != null) {
                            params.put("all_thread_stacks", allThreadStacks);
                        }
                        break;
                    }
                    case 4: {
                        if (!isOom) {
                            ProcessUtils.getMemoryInfo(mContext, params.getJson());
                        }
                        break;
                    }

                    default:
                }
                return params;
            }

            @Override
            public CrashJsonParams afterAssembly(int step, CrashJsonParams params, boolean succeed) {
                try {
                    // Each step gets its own file named after the directory plus the step, e.g.
                    // directory "X" at step 2 gives "X/X.2"; a write failure is printed and
                    // assembly continues.
                    CrashFileWriter.writeFile(new File(dir, dir.getName() + "." + step), params.getJson(), false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SimpleCrashCleaner.deleteSimpleCrash();
                eventPerStep.eventType(EventConstants.EventType.LOG_STEP + step);
                EventReporter.addEventNow(eventPerStep);
                return params;
            }

            @Override
            public void onException(Throwable throwable) {
                // Assembly errors are reported as an exception event with state 301 carrying the
                // throwable.
                EventReporter.addEventNow(exceptionEvent.state(301).errorInfo(throwable));
            }
        }, true);
        CrashFileWriter.writeCrashHistory(mContext, CrashType.LAUNCH.getName(), Thread.currentThread().getName());
        String logTypeV2 = LaunchCrashUploader.getInstance().saveLaunchCrash(params.getJson(), dir);
        CrashEvent eventFinish = baseEvent.clone().eventType(EventConstants.EventType.LOG_END);
        // The end event gets state 300 when saveLaunchCrash returns null and state 0 otherwise.
        if (logTypeV2 == null) {
            EventReporter.addEventNow(eventFinish.state(300));
        } else {
            EventReporter.addEventNow(eventFinish.state(0));
        }
        Looper mainLooper = Looper.getMainLooper();
        // Only the main thread takes the latch path; other threads upload synchronously in the
        // call below.
        if (mainLooper == Looper.myLooper()) {
            CountDownLatch latch = new CountDownLatch(1);
            try {
                //由API线程池执行
                TTExecutorHolder.getTTExecutor()
                        .executeApiTask(new LaunchCrashUploadTask(latch, dir, logTypeV2, params));
            } catch (Throwable t) {
                // Fallback if the executor throws: a thread of its own, since this main thread waits
                // below. The same latch is passed so the wait below still ends.
                new Thread(new LaunchCrashUploadTask(latch, dir, logTypeV2, params)).start();
            }
            // Returns either when the task counts down or when the timeout elapses; an interrupt
            // is only printed, so crash handling continues either way.
            try {
                // 等待上传完成，最多等待超时时间
                latch.await(LATCH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            LaunchCrashUploader.getInstance().uploadLaunchCrash(params, dir, logTypeV2, true);
        }
    }

    /**
     * Runnable that performs the upload off the caller's thread and always releases the latch when
     * done.
     */
    class LaunchCrashUploadTask extends UploadTaskBase {
        private CrashJsonParams crashInfo;

        private String savedPath;

        private File crashDir;

        private CountDownLatch latch;

        LaunchCrashUploadTask(CountDownLatch latch, File dir, String savedPath, CrashJsonParams crashInfo) {
            this.latch = latch;
            this.crashInfo = crashInfo;
            this.savedPath = savedPath;
            this.crashDir = dir;
        }

        @Override
        public void run() {
            try {
                upload(crashInfo);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The countDown sits in finally so a thrown upload still releases the waiting main
                // thread instead of leaving it to the full timeout.
                if (null != latch) {
                    latch.countDown();
                }
            }
        }

        void upload(CrashJsonParams params) {
            LaunchCrashUploader.getInstance().uploadLaunchCrash(params, crashDir, savedPath, false);
        }
    }
}
