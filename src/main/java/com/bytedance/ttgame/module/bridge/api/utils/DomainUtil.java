/*
 * Decides whether the host of a URL is on the bridge whitelist. The list comes from the static
 * sWhiteList when it is set, and otherwise from shared preferences under BRIDGE_WHITE_LIST. The
 * host is compared with each rule through isHostAllowed, and any failure along the way gives
 * false.
 */
package com.bytedance.ttgame.module.bridge.api.utils;

import android.net.Uri;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.melbevia.SharedPrefsUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

public class DomainUtil {
    public static final String BRIDGE_WHITE_LIST = "bridge_white_list";
    /**
     * When non-null, this list takes precedence over the stored list and is read again on every
     * call.
     */
    public static List<String> sWhiteList;

    public static boolean isSafeDomain(String url) {
        List<String> whitelist;
        try {
            if (sWhiteList != null) {
                // The rules are joined without separators, for the debug log only.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < sWhiteList.size(); i++) {
                    sb.append(sWhiteList.get(i));
                }
                Timber.tag("gsdk_webview").d("getWhitelist is" + sb.toString(), new Object[0]);
                whitelist = sWhiteList;
            } else {
                whitelist = SharedPrefsUtils.getSharedPreferenceList(BRIDGE_WHITE_LIST, SdkCoreData.getInstance().getAppContext());
            }
            if (whitelist == null) {
                return false;
            }
            // A URL without an authority, such as "about:blank", has a null host and is rejected.
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            boolean isSafeFlag = false;
            int j = 0;
            // Stops at the first rule that matches and skips null entries. For example, host
            // "pay.example.com" checked against ["other.org", "example.com"] fails the first rule
            // and matches the second by suffix.
            while (true) {
                if (j >= whitelist.size()) {
                    break;
                } else if (whitelist.get(j) != null && isHostAllowed(host, whitelist.get(j))) {
                    isSafeFlag = true;
                    break;
                } else {
                    j++;
                }
            }
            return isSafeFlag;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSafeChannel(String channel) {
        return true;
    }

    /**
     * Case-insensitive match on the exact host, any subdomain, or the rule as a full-string regex
     * in which a dot between two labels stands for a dot. Rule "example.com" allows
     * "a.example.com" but not "badexample.com" or "example-com". An empty rule never matches.
     */
    private static boolean isHostAllowed(String host, String rule) {
        String lowerHost = host.toLowerCase(Locale.ROOT);
        String lowerRule = rule.toLowerCase(Locale.ROOT);
        if (lowerRule.isEmpty()) {
            return false;
        }
        if (lowerHost.equals(lowerRule) || lowerHost.endsWith("." + lowerRule)) {
            return true;
        }
        // Only dots between word characters are escaped, so other regex syntax stays active: rule
        // "img-.*.example.com" becomes "img-.*.example\.com" and matches "img-1.example.com".
        return Pattern.compile(rule.replaceAll("(?<=\\w)\\.(?=\\w)", "\\\\."), Pattern.CASE_INSENSITIVE).matcher(host).matches();
    }
}
