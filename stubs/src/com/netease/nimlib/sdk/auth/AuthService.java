/*
 * Stand-in for NetEase NIM SDK's AuthService (not the real SDK). There is no IM server: any
 * non-empty account is accepted (the token is not checked) and becomes the account of this
 * process; an empty one fails with LocalNim.CODE_BAD_ACCOUNT.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.local.LocalFuture;
import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().length() == 0) {
            return LocalFuture.failed(LocalNim.CODE_BAD_ACCOUNT);
        }
        LocalNim.get().login(info.getAccount());
        return LocalFuture.success(info);
    }

    /**
     * Signs out and leaves every chat room the account is in.
     */
    public void logout() {
        LocalNim.get().logout();
    }
}
