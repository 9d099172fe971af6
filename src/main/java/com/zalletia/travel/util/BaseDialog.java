package com.zalletia.travel.util;

import android.app.Dialog;
import android.content.Context;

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
}
