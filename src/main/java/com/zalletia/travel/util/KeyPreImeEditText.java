/*
 * EditText that sees the back key before the input method does. When a listener is set, it keeps
 * the key from the IME and turns each completed press into one onBack call.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 在输入法处理之前拦截返回键的输入框：软键盘弹着时按返回键，不只是收起键盘，
 * 而是回调 BackClickListener.onBack()（调用方用来关闭输入页）。没有设置监听时按系统默认处理。
 */
public class KeyPreImeEditText extends EditText {

    public interface BackClickListener {
        void onBack();
    }

    private BackClickListener backClickListener;

    public KeyPreImeEditText(Context context) {
        super(context);
    }

    public KeyPreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyPreImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (backClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only a release that wasn't cancelled fires onBack, so one press gives one call. The
            // down event is still consumed, so the IME never reacts to it.
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                backClickListener.onBack();
            }
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
