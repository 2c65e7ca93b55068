/*
 * Collects device, locale and network details and passes the Activity and its assets to native
 * code when init runs. Screen size and network details are filled lazily: each getter runs its
 * init routine only while the matching inited flag is false, and those routines write shared
 * static fields, with finally blocks that set defaults when detection fails. Both UDID methods
 * read and write one preference key, so whichever runs first fixes the stored value for later
 * calls. Methods that need the Activity return empty or zero values until init has stored one.
 */
package com.renmevia.gssdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class SdkHelper {
    private static Activity sActivity;
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;
    /**
     * Set to 1 or 2 before any details are read, then reset to 0 by initNetworkInfo's finally
     * block when no address was recorded.
     */
    private static int mNetworkType = 0; // 0: unknown; 1: wifi; 2: other
    private static String mIPAdress = "";
    private static String mMacAdress = "";
    /**
     * Once true, the getters stop re-running detection, so later network changes are not seen;
     * while false, every getter call retries detection.
     */
    private static boolean mNetworkInfoInited = false;
    private static boolean mSystemInfoInited = false;

    /**
     * One key shared by generateUDID and getUDID; getPreferences keeps it in the stored Activity's
     * private preference file.
     */
    private static final String KEY_ANDROID_UDID = "udid";

    // 初始化系统信息
    private static void initSystemInfo() {
        // Without an Activity nothing is measured and the flag stays false, so a later getter call
        // retries once init has run.
        if (null == sActivity) {
            return;
        }
        try {
            DisplayMetrics DM = new DisplayMetrics();
            sActivity.getWindowManager().getDefaultDisplay().getMetrics(DM);
            mScreenWidth = DM.widthPixels;
            mScreenHeight = DM.heightPixels;
            mSystemInfoInited = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The flag is set only after both sizes are stored, so any exception before that point
            // ends here with both sizes zeroed.
            if (!mSystemInfoInited) {
                mScreenWidth = 0;
                mScreenHeight = 0;
            }
        }
    }

    // 初始化网络信息
    private static void initNetworkInfo() {
        // This return comes before the try, so the finally defaults are not applied and the fields
        // keep their initial zero and empty values.
        if(null == sActivity) {
            return;
        }
        try{
            ConnectivityManager mgr =
                    (ConnectivityManager)sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns inside the try still pass through the finally, so a missing manager or a
            // disconnected network yields type 0 and the fallback address strings.
            if(null == mgr) {
                return;
            }
            NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
            if(null == networkInfo || !networkInfo.isConnected()) {
                return;
            }

            // Wifi
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // The type is set before details are read; if the Wi-Fi manager or its info is
                // missing, the flag stays false and the finally resets the type to 0.
                mNetworkType = 1;
                WifiManager wifiManager = (WifiManager) sActivity
                        .getApplicationContext().getSystemService(
                                Context.WIFI_SERVICE);
                if (null == wifiManager) {
                    return;
                }

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    int ip = wifiInfo.getIpAddress();
                    byte[] buffer = BigInteger
                            .valueOf(
                                    ByteOrder.nativeOrder().equals(
                                            ByteOrder.LITTLE_ENDIAN) ? Integer
                                            .reverseBytes(ip) : ip)
                            .toByteArray();
                    mIPAdress = InetAddress.getByAddress(buffer)
                            .getHostAddress();
                    // Stores the BSSID reported for the current connection; a null is replaced by
                    // the same fixed string the finally block uses.
                    mMacAdress = wifiInfo.getBSSID();
                    if (mMacAdress == null) {
                        mMacAdress = "02:00:00:00:00:00";
                    }
                    mNetworkInfoInited = true;
                }
            }
            else {
                mNetworkType = 2;
                // Walks every interface's addresses and takes a non-loopback one; toUpperCase only
                // changes the hex letters of an IPv6 form.
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {
                            mIPAdress = addr.getHostAddress().toUpperCase();
                            byte[] macBytes = intf.getHardwareAddress();
                            if (macBytes != null) {
                                StringBuilder mac = new StringBuilder();
                                for (byte b : macBytes) {
                                    // Each byte is masked to 0..255 and printed without zero
                                    // padding, so bytes 0x0A and 0x1B give "a:1b:" before the
                                    // trailing colon is removed.
                                    mac.append(Integer.toHexString(b & 0xFF) + ":");
                                }

                                // Drops the trailing colon; the length check covers a hardware
                                // address array with no bytes.
                                if (mac.length() > 0) {
                                    mac.deleteCharAt(mac.length() - 1);
                                }
                                mMacAdress = mac.toString();
                            }
                            // An interface with no hardware address still counts as success, and
                            // mMacAdress keeps whatever value it held before.
                            mNetworkInfoInited = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Any path inside the try that did not set the flag, including an exception, ends with
            // type 0 and the fixed fallback strings.
            if (!mNetworkInfoInited) {
                mNetworkType = 0;
                mIPAdress = "127.0.0.1";
                mMacAdress = "02:00:00:00:00:00";
            }
        }
    }

    /**
     * Must run before the Activity-based getters give real values; it also hands the Activity and
     * its AssetManager to the native side.
     */
    public static void init(Activity activity) {
        sActivity = activity;
        nativeInit(activity, activity.getAssets());
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * Creates a value only when none is stored: appkeyHash, appSrcTag and the current millisecond
     * time are joined, so 12345, "gp" and 987654 give "12345gp987654". A stored value, including
     * one made by getUDID, is returned unchanged and the arguments are ignored.
     */
    public static String generateUDID(int appkeyHash, String appSrcTag) {
        String retValue = "";
        try {
            if (sActivity != null) {
                SharedPreferences sp = sActivity.getPreferences(Context.MODE_PRIVATE);
                retValue = sp.getString(KEY_ANDROID_UDID, "");
                if(retValue.length() <= 0) {
                    long ts = System.currentTimeMillis();
                    retValue += String.valueOf(appkeyHash);
                    retValue += appSrcTag;
                    retValue += String.valueOf(ts);
                    SharedPreferences.Editor  edit = sp.edit();
                    edit.putString(KEY_ANDROID_UDID, retValue);
                    // apply writes to disk in the background, but the new value is already in the
                    // in-memory preferences for later reads in this process.
                    edit.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Returns the stored id, or stores a random UUID string under the same key when none exists;
     * returns an empty string before init or when reading fails.
     */
    public static String getUDID() {
        String retValue = "";
        try {
            if (sActivity != null) {
                SharedPreferences sp = sActivity.getPreferences(Context.MODE_PRIVATE);
                retValue = sp.getString(KEY_ANDROID_UDID, "");
                if(retValue.length() <= 0) {
                    retValue = UUID.randomUUID().toString();
                    SharedPreferences.Editor  edit = sp.edit();
                    edit.putString(KEY_ANDROID_UDID, retValue);
                    edit.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    public static String getCountryIso() {
        return Locale.getDefault().getCountry();
    }

    public static String getCountryName() {
        return Locale.getDefault().getDisplayCountry();
    }

    public static String getLanguageString() {
        return Locale.getDefault().toString();
    }

    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) sActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null == tm) {
            return "";
        } else {
            return tm.getNetworkOperatorName();
        }
    }


    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    /**
     * Converts the standard offset from milliseconds to whole hours without daylight saving;
     * integer division truncates, so +5:30 (19800000 ms) gives 5 and -3:30 gives -3.
     */
    public static int getTimezoneRawOffset() {
        return TimeZone.getDefault().getRawOffset() / 1000 / 3600;
    }

    public static String getOSVer() {
        return Build.VERSION.RELEASE;
    }

    public static boolean is64Bit() {
        boolean bRet = false;
        // SUPPORTED_64_BIT_ABIS exists only from API 21, so older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bRet = Build.SUPPORTED_64_BIT_ABIS.length > 0;
        }
        return bRet;
    }

    // 是否ROOT
    public static boolean isRoot() {
        // Returns true as soon as any listed su binary or Superuser package file exists; a failure
        // on one path is logged and the scan moves on.
        String binPath = "/system/bin/su";
        String xBinPath = "/system/xbin/su";
        String sbinPath = "/system/sbin/su";
        String binPath0 = "/sbin/su";
        String vendorPath = "/vendor/bin/su";
        String appPath = "/system/app/Superuser.apk";

        String[] paths = { binPath, xBinPath, sbinPath, binPath0, vendorPath, appPath };
        for (String path : paths) {
            try {
                File f = new File(path);
                if (f.exists()) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static int getScreenWidth() {
        // Measures on first call; if measuring failed, every call tries again.
        if(!mSystemInfoInited) {
            initSystemInfo();
        }
        return mScreenWidth;
    }

    public static int getScreenHeight() {
        if(!mSystemInfoInited) {
            initSystemInfo();
        }
        return mScreenHeight;
    }

    public static int getNetworkType() {
        // The three network getters share one detection pass, and the first successful pass caches
        // type, IP and MAC together.
        if(!mNetworkInfoInited) {
            initNetworkInfo();
        }
        return mNetworkType;
    }

    public static String getIpAddress() {
        if(!mNetworkInfoInited) {
            initNetworkInfo();
        }
        return mIPAdress;
    }

    public static String getMacAddress() {
        if(!mNetworkInfoInited) {
            initNetworkInfo();
        }
        return mMacAdress;
    }

    public static String getBundleID() {
        // Empty until init has stored an Activity.
        String bundleId = "";
        try {
            if (sActivity != null) {
                bundleId = sActivity.getPackageName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundleId;
    }
    /**
     * Implemented in native code; its library must be loaded before init runs, otherwise the call
     * throws UnsatisfiedLinkError.
     */
    private native static void nativeInit(Activity activity, AssetManager assetManager);
}
