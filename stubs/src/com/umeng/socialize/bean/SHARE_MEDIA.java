/* Stand-in for Umeng share SDK's SHARE_MEDIA: the share and sign-in platforms the app names (not the real SDK). */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA
}
