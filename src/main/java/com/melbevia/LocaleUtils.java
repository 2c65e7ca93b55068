/*
 * A shared instance checks whether a language code is right to left. The check ignores case but
 * matches bare codes only, so "AR" is true, "ar-EG" is false, and null is false.
 */
package com.melbevia;

import java.util.Arrays;
import java.util.List;

public class LocaleUtils {
    private static final LocaleUtils INSTANCE = new LocaleUtils();
    /** Languages written right to left (Java still reports Hebrew as "iw"). */
    private static final List<String> RTL_LANGUAGES = Arrays.asList("ar", "fa", "he", "iw", "ur");

    public static LocaleUtils getInstance() {
        return INSTANCE;
    }

    public boolean isRTLLanguage(String language) {
        return language != null && RTL_LANGUAGES.contains(language.toLowerCase());
    }
}
