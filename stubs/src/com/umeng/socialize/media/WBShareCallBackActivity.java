/* Stand-in for Umeng share SDK's WBShareCallBackActivity: the screen Sina Weibo returns to after a share; with no Weibo here it just closes (not the real SDK). */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
