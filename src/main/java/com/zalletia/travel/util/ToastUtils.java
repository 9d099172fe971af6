/*
 * Shows a message as a short toast through the given context.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示。
 */
public class ToastUtils {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
