/* Stand-in for zxing's Android CaptureActivity: there is no camera scanner here, so the screen
 * returns RESULT_CANCELED at once (not the real zxing Android app). */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
