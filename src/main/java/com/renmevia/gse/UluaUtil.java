/*
 * Declares a native method that passes the Context and AssetManager to native code.
 */
package com.renmevia.gse;

import android.content.Context;
import android.content.res.AssetManager;

public class UluaUtil {
	public native static void nativeSetContext(Context context, AssetManager assets);
}
