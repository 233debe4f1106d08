/*
 * Copies text to the system clipboard, then shows a confirmation toast. The ClipboardManager comes
 * from the first context passed in and is kept in a static field for later calls.
 */
package com.fenterel.base.utils;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制内容到剪切板
 */
public class ClipboardUtils {

    private static ClipboardManager clipboard;

    /**
     * 复制到剪切板
     *
     * @param ctx 上下文
     * @param text 复制到剪切板的内容
     */
    public static void copyText(Context ctx, String text){
        if(clipboard == null)
            clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        ToastUtils.show("复制成功");
    }
}
