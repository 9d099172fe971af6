/* Stand-in for Umeng share SDK's UMShareAPI: no platform app or account can be reached here, so every
 * sign-in (doOauthVerify) and profile request (getPlatformInfo) ends as cancelled by the user, posted
 * to the listener on the main looper (not the real SDK). */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Results of platform activities; there are none to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(platform, ACTION_GET_PROFILE, listener);
    }

    private void cancel(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(platform, action);
                }
            }
        });
    }
}
