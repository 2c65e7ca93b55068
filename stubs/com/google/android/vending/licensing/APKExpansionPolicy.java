/* Stand-in for the store's expansion-file licence policy: it lists the files of a licensed answer, and the refusing licence server gives none. */
package com.google.android.vending.licensing;

import android.content.Context;

public class APKExpansionPolicy implements Policy {
    public APKExpansionPolicy(Context context, AESObfuscator obfuscator) {
    }

    public void resetPolicy() {
    }

    public int getExpansionURLCount() {
        return 0;
    }

    public String getExpansionURL(int index) {
        return null;
    }

    public String getExpansionFileName(int index) {
        return null;
    }

    public long getExpansionFileSize(int index) {
        return -1;
    }
}
