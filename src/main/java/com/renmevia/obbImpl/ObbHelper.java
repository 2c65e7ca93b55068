/*
 * Finds which APK expansion (OBB) files are present by running a Play license check for the
 * expansion policy when the host activity is created, then recording the names of listed files
 * found on disk. onCreateActivity stores the activity and calls initObbFilelist; the license
 * callback fills mainObbFileList and sets mainObbFileListInitRet to success or fail. The list and
 * status are accessed only through tryLock on one ReentrantLock, so callers never wait: a busy
 * lock reads as still processing, as not found, or skips the update. The remaining lifecycle hooks
 * do nothing.
 */
package com.renmevia.obbImpl;

import android.app.Activity;
import android.util.Log;

import com.renmevia.DexDataExchangeInterface;
import com.renmevia.DexPluginHelperInterface;
import com.renmevia.gssdk.SdkHelper;
import com.renmevia.u1.R;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ObbHelper implements DexPluginHelperInterface {
    private static final String TAG = "ObbHelper";
    private DexDataExchangeInterface dataExchange = null;
    /**
     * Created eagerly; getInstance returns this one object to the plugin host.
     */
    private static ObbHelper s_inst = new ObbHelper();
    private static Activity mainActivity = null;
    /**
     * Names of expansion files confirmed on disk, filled by the license callback and read by
     * isObbExist(boolean, int); guarded by mainObbFileListLock.
     */
    private static List<String> mainObbFileList = new ArrayList<String>();
    private static Lock mainObbFileListLock = new ReentrantLock();
    /**
     * Holds one of the MAIN_OBB_FILE_LIST_INIT_* codes below, starting at 0, not processing.
     */
    private static int mainObbFileListInitRet = 0;

    static final int MAIN_OBB_FILE_LIST_INIT_NOT_PROCESSING = 0;
    static final int MAIN_OBB_FILE_LIST_INIT_PROCESSING = 1;
    static final int MAIN_OBB_FILE_LIST_INIT_SUCCESS = 2;
    static final int MAIN_OBB_FILE_LIST_INIT_FAIL = 3;

    public static DexPluginHelperInterface getInstance() {
        return s_inst;
    }

    /**
     * A lock held by another thread is reported as processing instead of waiting; a thread already
     * holding it reenters, since the lock is reentrant.
     */
    public static int getMainObbFileListInitRet() {
        if (!mainObbFileListLock.tryLock()) {
            return MAIN_OBB_FILE_LIST_INIT_PROCESSING;
        }
        else {
            int ret = mainObbFileListInitRet;
            mainObbFileListLock.unlock();
            return ret;
        }
    }

    /**
     * Checks the disk rather than the cached list: the helper looks for the file at its save path
     * with the given size and, with the last argument false, leaves a mismatched file in place.
     * Returns false until an activity is stored.
     */
    public static boolean isObbExist(boolean mainFile, int version, long size) {
        boolean bSuccess = false;
        if (mainActivity == null)
            return bSuccess;

        if (Helpers.doesFileExist(mainActivity, getObbFileName(mainFile, version), size, false))
            bSuccess = true;

        return bSuccess;
    }

    /**
     * Answers from the list built by the license callback, so it is false until that callback has
     * added the file; a busy lock also gives false.
     */
    public static boolean isObbExist(boolean mainFile, int version) {
        if (!mainObbFileListLock.tryLock()) {
            return false;
        }
        else {
            String name = getObbFileName(mainFile, version);
            Log.i(TAG, "isObbExist. " + name);
            boolean found = mainObbFileList.contains(name);
            mainObbFileListLock.unlock();
            return found;
        }
    }

    /**
     * Skips both the cached list and the size check and only asks whether a file exists at the
     * expected save path.
     */
    public static boolean isObbExistDebug(boolean mainFile, int version) {
        String name = getObbFileName(mainFile, version);
        Log.i(TAG, "isObbExistDebug. " + name);
        return new File(Helpers.generateSaveFileName(mainActivity, name)).exists();
    }

    public static String getObbPath(boolean mainFile, int version) {
        if (mainActivity != null)
            return Helpers.generateSaveFileName(mainActivity, getObbFileName(mainFile, version));
        else return "";
    }
    /**
     * The helper builds the standard expansion name from the main or patch flag, version and
     * package, so main file version 3 gives "main.3." followed by the package name and ".obb";
     * empty without an activity.
     */
    public static String getObbFileName(boolean mainFile, int version) {
        String name = "";
        if (mainActivity != null)
            name = Helpers.getExpansionAPKFileName(mainActivity, mainFile, version);
        return name;
    }

    public static void initObbFilelist() {
        // Construct the LicenseChecker with a Policy.
        String BASE64_PUBLIC_KEY  = mainActivity.getString(R.string.base64_encoded_public_key);
        byte[] SALT = new byte[20];

        SecureRandom ran = new SecureRandom();
        ran.nextBytes(SALT);

        APKExpansionPolicy aep = new APKExpansionPolicy(mainActivity,
                new AESObfuscator(SALT, mainActivity.getPackageName(), SdkHelper.getUDID()));
        aep.resetPolicy();

        // checkAccess reports its outcome through the callback, which may call checkAccess again
        // on a RETRY reply.
        LicenseChecker checker = new LicenseChecker(mainActivity, aep, BASE64_PUBLIC_KEY);
        LicenseCheckerCallback lcc = new MyLicenseCheckerCallback(aep, checker);
        // Check the LVL!
        checker.checkAccess(lcc);

        // Marks processing only if the lock is free; if the callback holds it right then, the
        // status is left as the callback sets it.
        if (mainObbFileListLock.tryLock()) {
            mainObbFileListInitRet = MAIN_OBB_FILE_LIST_INIT_PROCESSING;
            mainObbFileListLock.unlock();
        }
    }

    @Override
    public void init(DexDataExchangeInterface dataExchange) {
        this.dataExchange = dataExchange;
    }

    @Override
    public void onCreateActivity(Object activity) {
        // A null activity skips the license check, so the status keeps its previous value.
        mainActivity = (Activity)activity;

        if (mainActivity != null) {
            initObbFilelist();
        }
    }

    @Override
    public void onStartActivity(Object activity) {

    }

    @Override
    public void onRestartActivity(Object activity) {

    }

    @Override
    public void onResumeActivity(Object activity) {

    }

    @Override
    public void onStopActivity(Object activity) {

    }

    @Override
    public void onPauseActivity(Object activity) {

    }

    @Override
    public void onDestroyActivity(Object activity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions
            , int[] grantResults){

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Object intent) {

    }

    @Override
    public void onConfigurationChanged(Object config) {

    }

    @Override
    public void onCreateApplication(Object application) {

    }

    @Override
    public void onApplicationAttachBaseContext(Object base) {

    }

    /**
     * currRetryCount is static, so all callback instances share one count; allow, NOT_LICENSED and
     * other denial codes reset it, while exhausted retries and application errors leave it
     * unchanged.
     */
    static class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        APKExpansionPolicy aep = null;
        LicenseChecker checker = null;
        final int RETRY_COUNT_MAX = 10;
        static int  currRetryCount = 0;

        MyLicenseCheckerCallback(APKExpansionPolicy aep, LicenseChecker checker) {
            this.aep = aep;
            this.checker = checker;
        }

        @Override
        public void allow(int i) {
            Log.i(TAG, "check APKExpansionPolicy license allowed: " + i);
            try {
                // The license reply lists the expansion files with names and sizes; only files
                // present on disk with the expected size are added to the list.
                int fileCount = aep.getExpansionURLCount();
                Log.i(TAG, "getExpansionURLCount: " + fileCount);
                if(fileCount > 0) {
                    // With the lock busy, this returns without recording files, leaving the status
                    // as it was and skipping the retry-count reset below.
                    if(!mainObbFileListLock.tryLock()) {
                        return;
                    }
                    for(int k = 0; k < fileCount; k++) {
                        String name = aep.getExpansionFileName(k);
                        if(name != null) {
                            long size = aep.getExpansionFileSize(k);
                            if(Helpers.doesFileExist(mainActivity, name, size, false)) {
                                aep.getExpansionURL(k);
                                mainObbFileList.add(name);
                                Log.i(TAG, "add obb file list: " + name);
                            }
                            else {
                                Log.i(TAG, "obb file not exist: " + name);
                            }
                        }
                    }
                    // Success is set even when none of the files were found, so callers still need
                    // isObbExist for each file they use.
                    mainObbFileListInitRet = MAIN_OBB_FILE_LIST_INIT_SUCCESS;
                    mainObbFileListLock.unlock();
                }
                else {
                    // A license reply with no expansion files counts as failure.
                    if(mainObbFileListLock.tryLock()) {
                        mainObbFileListInitRet = MAIN_OBB_FILE_LIST_INIT_FAIL;
                        mainObbFileListLock.unlock();
                    }
                }
                currRetryCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void dontAllow(int i) {
            // Each branch below that gives up sets the failure code, but only when the lock is
            // free.
            if (i == Policy.NOT_LICENSED) {
                Log.i(TAG, "check APKExpansionPolicy license not allowed: Policy.NOT_LICENSED");
                if(mainObbFileListLock.tryLock()) {
                    mainObbFileListInitRet = MAIN_OBB_FILE_LIST_INIT_FAIL;
                    mainObbFileListLock.unlock();
                }
                currRetryCount = 0;
            }
            else if (i == Policy.RETRY) {
                Log.i(TAG, "check APKExpansionPolicy license not allowed: Policy.RETRY");
                // With RETRY_COUNT_MAX at 10, the first ten RETRY replies each start a new
                // checkAccess; the eleventh raises the count to 11 and sets failure without
                // another check.
                currRetryCount++;
                if(currRetryCount > RETRY_COUNT_MAX) {
                    if(mainObbFileListLock.tryLock()) {
                        mainObbFileListInitRet = MAIN_OBB_FILE_LIST_INIT_FAIL;
                        mainObbFileListLock.unlock();
                    }
                }
                else {
                    checker.checkAccess(this);
                }
            }
            else {
                Log.i(TAG, "check APKExpansionPolicy license not allowed: " + i);
                if(mainObbFileListLock.tryLock()) {
                    mainObbFileListInitRet = MAIN_OBB_FILE_LIST_INIT_FAIL;
                    mainObbFileListLock.unlock();
                }
                currRetryCount = 0;
            }
        }

        @Override
        public void applicationError(int i) {
            // Every application error code, ERROR_CHECK_IN_PROGRESS included, is logged and then
            // ends in failure with no retry.
            if (i == LicenseCheckerCallback.ERROR_INVALID_PACKAGE_NAME) {
                Log.e(TAG, "check APKExpansionPolicy license error: ERROR_INVALID_PACKAGE_NAME");
            }
            else if (i == LicenseCheckerCallback.ERROR_NON_MATCHING_UID) {
                Log.e(TAG, "check APKExpansionPolicy license error: ERROR_NON_MATCHING_UID");
            }
            else if(i == LicenseCheckerCallback.ERROR_NOT_MARKET_MANAGED) {
                Log.e(TAG, "check APKExpansionPolicy license error: ERROR_NOT_MARKET_MANAGED");
            }
            else if(i == LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS) {
                Log.e(TAG, "check APKExpansionPolicy license error: ERROR_CHECK_IN_PROGRESS");
            }
            else if(i == LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY) {
                Log.e(TAG, "check APKExpansionPolicy license error: ERROR_INVALID_PUBLIC_KEY");
            }
            else if(i == LicenseCheckerCallback.ERROR_MISSING_PERMISSION) {
                Log.e(TAG, "check APKExpansionPolicy license error: ERROR_MISSING_PERMISSION");
            }
            else {
                Log.e(TAG, "check APKExpansionPolicy license error: " + i);
            }
            if(mainObbFileListLock.tryLock()) {
                mainObbFileListInitRet = MAIN_OBB_FILE_LIST_INIT_FAIL;
                mainObbFileListLock.unlock();
            }
        }
    };
};
