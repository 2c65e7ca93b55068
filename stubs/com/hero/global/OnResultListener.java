/* Stand-in for the Hero SDK's result listener. */
package com.hero.global;

import android.content.Intent;

public interface OnResultListener {
    void onResult(Intent intent);
}
