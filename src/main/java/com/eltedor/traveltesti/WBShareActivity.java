/*
 * Subclasses the library's share callback activity without adding any behaviour.
 */
package com.eltedor.traveltesti;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
