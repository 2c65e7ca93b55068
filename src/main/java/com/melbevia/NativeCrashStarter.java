/*
 * Lazily creates one shared instance that keeps the Context given on first creation, and starts
 * native crash monitoring with it. When NativeCrashMonitor.bm() returns true, flog is enabled and
 * monitoring starts with the current process name, native crash directory, file name and minidump
 * setting; the method returns that same result.
 */
package com.melbevia;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bytedance.crash.nativecrash.NativeCrashMonitor;

public class NativeCrashStarter {
    @SuppressLint("StaticFieldLeak")
    private static volatile NativeCrashStarter instance;

    private Context mContext;

    private NativeCrashStarter(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking on a volatile field; a Context passed after the first creation is
     * ignored.
     */
    public static NativeCrashStarter getInstance(Context context) {
        if (instance == null) {
            synchronized (NativeCrashStarter.class) {
                if (instance == null) {
                    instance = new NativeCrashStarter(context);
                }
            }
        }
        return instance;
    }

    public boolean startMonitorNativeCrash() {
        // The minidump flag is read up front but only used when bm() returns true.
        boolean isMiniDump = ConfigHolder.getConfigManager().isNativeCrashMiniDump();
        boolean isLoadLibSuccess = NativeCrashMonitor.bm();
        if (isLoadLibSuccess) {
            NativeCrashMonitor.setFlogEnabled(true);
            NativeCrashMonitor.start(
                    mContext,
                    ProcessUtils.getCurProcessName(mContext),
                    CrashPaths.getNativeCrashPath(mContext).getAbsolutePath(),
                    NativeCrashFileName.getInstance(mContext).getFileName(),
                    isMiniDump);
        }

        return isLoadLibSuccess;
    }
}
