/*
 * Declares an empty Activity subclass that adds no behaviour.
 */
package com.renmevia.gse;

import android.app.Activity;

public class DexProxyActivity extends Activity {
}
