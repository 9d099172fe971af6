/*
 * Base dialog that adds one helper, showAmin, which focuses an input view and then raises the soft
 * keyboard.
 */
package com.zalletia.travel.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 应用里自定义对话框的基类（选择头像、选择性别、注册账号等），主题由子类的调用方给出。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /** 对话框显示后，输入框获得焦点并弹出软键盘 */
    protected void showAmin(final View view) {
        view.requestFocus();
        // The keyboard is requested 200 ms later through the view's message queue, not right after
        // requestFocus.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }
}
