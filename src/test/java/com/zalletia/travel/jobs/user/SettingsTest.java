/*
 * Opens the settings screen with Robolectric, signed in or not, and checks sign-out, feedback, the
 * about page with its user agreement, and cache clearing. Sign-out is judged by the preferences
 * and result code it leaves and by which rows a newly built settings screen hides or redirects to
 * the sign-in screen. The cache test writes files of known size into the app cache and into the
 * user picture folder under NetUrl.base_path, then compares the total the screen shows before and
 * after each choice in the clear dialog.
 */
package com.zalletia.travel.jobs.user;

import static com.zalletia.travel.jobs.user.Accounts.open;
import static com.zalletia.travel.jobs.user.Accounts.toast;
import static com.zalletia.travel.jobs.user.Accounts.type;
import static com.zalletia.travel.jobs.user.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.FeedBackActivity;
import com.zalletia.travel.activity.UserXieyiActivity;
import com.zalletia.travel.personal_center.AboutUs;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.personal_center.UserSetting;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The settings screen: sign out, feedback, about and user agreement, clearing the cache. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * The application context, used for preferences, strings and the cache folder.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new UserSetting through its full start-up, so it reflects the preferences
     * at that moment.
     */
    private static UserSetting settings() {
        return Robolectric.buildActivity(UserSetting.class).setup().get();
    }

    @Test
    public void signOutForgetsTheUserAndSettingsThenAskForSignIn() {
        Accounts.signInNewUser("Max");
        UserSetting settings = settings();
        // A signed-in user sees the sign-out row.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.quitUser).getVisibility());

        settings.findViewById(R.id.quitUser).performClick();
        // Sign-out finishes the screen with result code 2211, sets JSESSIONID to not_login, and
        // clears tel and the tour id.
        assertTrue(settings.isFinishing());
        assertEquals(2211, shadowOf(settings).getResultCode());
        assertEquals("not_login", PreferenceUtils.getPrefString(app, "JSESSIONID", ""));
        assertEquals("", PreferenceUtils.getPrefString(app, "tel", ""));
        assertEquals("", Accounts.tourId());

        UserSetting again = settings();
        // Once signed out, a new settings screen hides sign-out and add-phone, and the feedback
        // and change-password rows start the sign-in screen instead.
        assertEquals(View.GONE, again.findViewById(R.id.quitUser).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rl_addPhone).getVisibility());
        again.findViewById(R.id.rl_feedback).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.rl_change_pwd).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        Accounts.signInNewUser("Ned");
        UserSetting settings = settings();
        settings.findViewById(R.id.rl_feedback).performClick();
        Activity feedback = open(settings, FeedBackActivity.class);

        // Toasts are cleared so the empty-feedback toast below is the one this click raised.
        ShadowToast.reset();
        feedback.findViewById(R.id.ll_reight).performClick();
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.et_content, "地图上的轨迹点太小了");
        feedback.findViewById(R.id.ll_reight).performClick();
        assertTrue(toast(), waitFor(feedback::isFinishing));
        // Sent feedback closes the screen and shows the thank-you toast.
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void aboutShowsNameAndVersionAndOpensTheUserAgreement() {
        UserSetting settings = settings();
        settings.findViewById(R.id.rl_aboutUs).performClick();
        Activity about = open(settings, AboutUs.class);
        assertEquals(app.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        // The version text is compared with a fixed string, so it has to change with each release.
        assertEquals("V1.1.001", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.rl_xieyi).performClick();
        Activity xieyi = open(about, UserXieyiActivity.class);
        assertEquals("来吆用户协议", ((TextView) xieyi.findViewById(R.id.title_detail_tv)).getText().toString());
        WebView web = (WebView) xieyi.findViewById(R.id.webView);
        // The agreement page loads TraceService.html from the server named by the travel.server
        // system property.
        assertEquals(System.getProperty("travel.server") + "/ssh2/TraceService.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void clearingCacheDeletesSystemCacheAndOnlyOnRequestUserData() throws IOException {
        empty(new File(NetUrl.base_path)); // other tests of this run leave their pictures there
        // 3 KiB in the app cache plus 5 KiB of user pictures is 8192 bytes, shown as 8.00K, so the
        // total counts both places in KiB with two decimals.
        File sys = write(new File(app.getCacheDir(), "cached.bin"), 3 * 1024);
        File user = write(new File(NetUrl.base_path, "trace_pic_path/p.jpg"), 5 * 1024);
        UserSetting settings = settings();
        TextView total = (TextView) settings.findViewById(R.id.tv_all_cache);
        assertEquals("8.00K", total.getText().toString());

        // The dialog opens with system cache ticked and user pictures unticked, so confirming at
        // once deletes only cached.bin and the total drops from 8.00K to 5.00K.
        settings.findViewById(R.id.rl_clear_cash).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkBox_sys_cache)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkBox_user_pro)).isChecked());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(sys.exists());
        assertTrue(user.exists());
        assertEquals("5.00K", total.getText().toString());

        settings.findViewById(R.id.rl_clear_cash).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBox_user_pro)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(user.exists());
        // With nothing left the total reads 0K, with no decimals, and confirming closes the
        // dialog.
        assertEquals("0K", total.getText().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Deletes everything under dir depth first, emptying each entry before deleting it because a
     * folder has to be empty to be deleted; dir itself is kept. listFiles returns null for a plain
     * file or a missing folder, which ends the recursion there.
     */
    private static void empty(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            empty(files[i]);
            files[i].delete();
        }
    }

    /**
     * Creates the parent folders, writes the given number of zero bytes over any existing file,
     * and returns the file for the later exists checks.
     */
    private static File write(File f, int bytes) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }
}
