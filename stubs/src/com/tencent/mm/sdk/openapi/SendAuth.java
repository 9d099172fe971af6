/* Stand-in for the WeChat SDK's SendAuth: a request to sign in with WeChat and WeChat's answer (not the real SDK). */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }

    /** WeChat's answer to a sign-in request, read from the extras it sent back. */
    public static class Resp {

        private static final String KEY_TOKEN = "_wxapi_sendauth_resp_token";

        /** The authorisation code; null when there is none. */
        public String token;

        public Resp(Bundle bundle) {
            token = bundle == null ? null : bundle.getString(KEY_TOKEN);
        }
    }
}
