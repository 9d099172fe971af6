/*
 * Shares text built from a ShareModel through an ACTION_SEND intent. share joins the non-blank
 * title, trimmed content and url with newlines, then picks a target package from the platform. The
 * intent goes straight to that app when it is installed, and otherwise through the system chooser.
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalletia.travel.bean.ShareModel;

/**
 * 分享：把标题、内容和链接以系统分享（ACTION_SEND 文本）发给对应平台的应用（QQ、QQ空间、新浪微博）；
 * 平台应用未安装时让用户在系统分享列表里选择。
 */
public class ShareUtils {

    /** 微信开放平台的 AppID（注册微信接口时使用） */
    public static final String wetchat_id = "WECHAT_APP_ID_PLACEHOLDER";

    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_QZONE = "com.qzone";
    private static final String PACKAGE_SINA = "com.sina.weibo";

    /**
     * 分享到QQ、QQ空间前调用。系统分享不需要向QQ登记应用，这里没有要准备的东西。
     */
    public static void initQQ(Activity activity) {
    }

    public void share(Context context, SHARE_MEDIA platform, ShareModel shareModel) {
        // Example: title "A", content " B " and a blank url give "A\nB".
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(shareModel.title)) {
            text.append(shareModel.title);
        }
        if (!StringUtils.isEmpty(shareModel.content)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(shareModel.content.trim());
        }
        if (!StringUtils.isEmpty(shareModel.url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(shareModel.url);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject gets the raw title even when the body skipped it as blank.
        intent.putExtra(Intent.EXTRA_SUBJECT, shareModel.title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());

        String packageName = null;
        if (platform == SHARE_MEDIA.QQ) {
            packageName = PACKAGE_QQ;
        } else if (platform == SHARE_MEDIA.QZONE) {
            packageName = PACKAGE_QZONE;
        } else if (platform == SHARE_MEDIA.SINA) {
            packageName = PACKAGE_SINA;
        }
        // Any platform outside these three, or an app that is not installed, leads to the chooser.
        Intent start;
        if (packageName != null && isInstalled(context, packageName)) {
            intent.setPackage(packageName);
            start = intent;
        } else {
            start = Intent.createChooser(intent, shareModel.title);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs the new-task flag, or Android
            // rejects the call.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
