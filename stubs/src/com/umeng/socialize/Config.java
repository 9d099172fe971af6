/* Stand-in for Umeng share SDK's Config: the progress dialog the SDK may show during sign-in; the stand-in never shows it (not the real SDK). */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static Dialog dialog;
}
