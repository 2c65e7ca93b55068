/*
 * Collects manifest data for the host app and for plugin archives into maps keyed by name, which
 * the getters then serve. init records the host's activities. loadManifestFromApk parses an
 * archive without installing it, records its package, activities, receivers and services, and
 * registers its receivers with the given context. The maps are shared across calls, so a later
 * archive that uses an existing package or component name replaces the earlier entry.
 */
package com.renmevia.gse;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DexInfoReader {
    //启动app主Activity信息
    private PackageInfo mPackageInfoMain = null;
    private Map<String, ActivityInfo> mActivityInfoMain = new HashMap<String, ActivityInfo>();

    //插件App包信息（支持多个包）
    private Map<String, PackageInfo> mPackageInfoMap = new HashMap<String, PackageInfo>();
    //插件App的Activity信息映射
    private Map<String, ActivityInfo> mActivityInfoMap = new HashMap<String, ActivityInfo>();
    //插件中的BroadcastReceiver信息映射
    private Map<String, ActivityInfo> mReceiverInfoMap = new HashMap<String, ActivityInfo>();
    //插件中的Service信息映射
    private Map<String, ServiceInfo> mServiceInfoMap = new HashMap<String, ServiceInfo>();

    DexInfoReader() {

    }

    /**
     * Must run before getActivityInfoFromMain is useful; if the host package is not found, the
     * error is logged and the host map stays empty.
     */
    public void init(Application application) {
        //获取主App信息
        try {
            mPackageInfoMain = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            for (ActivityInfo activityInfo : mPackageInfoMain.activities) {
                mActivityInfoMain.put(activityInfo.name, activityInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called once per archive; the results of all calls accumulate in the same maps.
     */
    public void loadManifestFromApk(Context context, String path) {
        PackageManager packageManager = context.getPackageManager();

        // 从包中拿到插件APK的相关信息
        final int FLAGS = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS
                | PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES;
        // Reads the manifest straight from the archive without installing it. The flags decide
        // which arrays are filled, and activities, receivers or services may be null, hence the
        // checks below. An archive that cannot be parsed gives null and is skipped.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, FLAGS);
        if (packageInfo == null) return;

        //保存加载的packageInfo
        mPackageInfoMap.put(packageInfo.packageName, packageInfo);

        //遍历ActivityInfo
        if (packageInfo.activities != null) {
            for (ActivityInfo activityInfo : packageInfo.activities) {
                //保存信息到 Map 备用
                mActivityInfoMap.put(activityInfo.name, activityInfo);
            }
        }

        //遍历广播 & 注册到系统
        if (packageInfo.receivers != null) {
            for (ActivityInfo activityInfo : packageInfo.receivers) {
                mReceiverInfoMap.put(activityInfo.name, activityInfo);
            }

            // Receivers are registered as soon as the archive is read, not lazily when a broadcast
            // arrives.
            registerReceivers(context, packageInfo.receivers);
        }

        //遍历服务
        if (packageInfo.services != null) {
            for (ServiceInfo serviceInfo : packageInfo.services) {
                mServiceInfoMap.put(serviceInfo.name, serviceInfo);
            }
        }
    }

    /**
     * The order of the returned array follows the HashMap and is not the order in which archives
     * were loaded.
     */
    public PackageInfo[] getPackageInfoList() {
        PackageInfo[] packageInfoList = new PackageInfo[mPackageInfoMap.size()];
        return mPackageInfoMap.values().toArray(packageInfoList);
    }

    /**
     * Each lookup takes a fully qualified class name and returns null for a name that was never
     * recorded.
     */
    public ActivityInfo getActivityInfoFromMain(String name) {
        return mActivityInfoMain.get(name);
    }

    public ActivityInfo getActivityInfoFromDex(String name) {
        return mActivityInfoMap.get(name);
    }

    public ServiceInfo getServiceInfoFromDex(String name) {
        return mServiceInfoMap.get(name);
    }

    //注册接收器
    private void registerReceivers(Context context, ActivityInfo[] receivers) {
        try {
            // The filter list is read through a field declared on a hidden framework class; a
            // failure on any receiver is logged and ends registration for the rest, while the maps
            // stay filled.
            Field field = Class.forName("android.content.pm.PackageParser$Component").getDeclaredField("intents");
            for (ActivityInfo receiver : receivers) {
                List<IntentFilter> intents = (List<IntentFilter>) field.get(receiver);
                if (intents != null) {
                    for (IntentFilter intentFilter : intents) {
                        // A new receiver instance is created for each filter, so a receiver with
                        // two filters is registered as two separate objects.
                        context.registerReceiver(
                                (BroadcastReceiver) DexUtil.createInstance(receiver.name), intentFilter);
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
