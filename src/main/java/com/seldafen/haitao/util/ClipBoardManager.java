/*
 * Copies a string to the system clipboard as a plain-text clip labelled "text".
 */
package com.seldafen.haitao.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardManager {

    /**
     * Puts text on the system clipboard as plain text.
     */
    public static void copy(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When the clipboard service is unavailable, the copy is silently skipped.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
