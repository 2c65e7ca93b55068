/*
 * Copies plain text to the system clipboard, replacing the current clip; the label describes the
 * clip and is not the pasted text.
 */
package com.melbevia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    /** Puts the text on the clipboard. */
    public static void setText(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
