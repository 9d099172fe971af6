/*
 * Exercises the update check behind a settings row. Against the project's stub server the app says
 * it is current and shows no dialog. Against a second stub server seeded with a newer release, it
 * shows an offer, queues one download through DownloadManager and, once that server is stopped,
 * reports a failed check. The server address lives in the static NetUrl.ip, so the test points it
 * at the second server and restores it in finally for the tests that follow.
 */
package com.zalletia.travel.jobs.live;

import static com.zalletia.travel.jobs.live.LiveKit.toast;
import static com.zalletia.travel.jobs.live.LiveKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.personal_center.UserSetting;
import com.zalletia.travel.util.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.Server;

/** The upgrade check of the settings screen (the app is version 15). */
@RunWith(AppTestRunner.class)
public class UpgradeTest {

    /**
     * A new settings screen is built for every check.
     */
    private static UserSetting checkForUpdate() {
        UserSetting settings = Robolectric.buildActivity(UserSetting.class).setup().get();
        // Toasts are cleared before the click so the toast a check produces is not confused with
        // an earlier one.
        ShadowToast.reset();
        settings.findViewById(R.id.my_wallet_Rl).performClick();
        return settings;
    }

    @Test
    public void checkingForAnUpdateSaysThisIsTheNewestVersion() {
        checkForUpdate();
        // The answer arrives asynchronously, so the toast is waited for.
        assertTrue(until(() -> "当前已是最新版本".equals(toast())));
        // No alert dialog means no release was offered.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A server whose releases hold a newer one (its seed is the project's with release 16 added);
     * the app asks it while NetUrl points there.
     */
    private static Server serverWithRelease16() throws Exception {
        // The seed path is relative, so it resolves against the working directory of the test run.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8));
        JSONObject release = new JSONObject();
        release.put("type", "android");
        // Version code 16 is above the app's 15, which is what makes this release count as newer.
        release.put("versionCode", 16);
        release.put("versionName", "1.1.002");
        release.put("content", "新增直播回看");
        release.put("url", "apk/traveltesti-1.1.002.apk");
        seed.getJSONArray("versions").add(release);
        // The changed seed goes to a temporary file, deleted when the JVM exits, and Server
        // receives its path through the stubserver.seed property.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stubserver.seed", file.getPath());
        try {
            // Port 0 lets the system choose a free port.
            return Server.start(0);
        } finally {
            // The property is cleared in finally so it does not affect later Server starts.
            System.clearProperty("stubserver.seed");
        }
    }

    @Test
    public void aNewerReleaseIsOfferedAndDownloadedAndAFailedCheckIsTold() throws Exception {
        // The original address is saved so finally can restore it.
        String ours = NetUrl.ip;
        Server newer = serverWithRelease16();
        try {
            // url() carries the port the system chose.
            NetUrl.ip = newer.url();
            UserSetting settings = checkForUpdate();
            assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            // The title shows versionName and the message shows content, both taken from the added
            // release.
            assertEquals("发现新版本 1.1.002", shadowOf(offer).getTitle().toString());
            assertEquals("新增直播回看", shadowOf(offer).getMessage().toString());

            // The download is attempted with external storage reported as mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            LiveKit.idle();
            assertEquals("正在下载新版本", toast());
            DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one enqueued request proves that accepting queued a single download.
            assertEquals(1, shadowOf(downloads).getRequestCount());

            // No server answers: the user is told the check failed.
            newer.stop();
            // The server was stopped on the line above, so this check gets no answer and fails.
            checkForUpdate();
            assertTrue(until(() -> "检查更新失败，请检查您的网络".equals(toast())));
        } finally {
            NetUrl.ip = ours;
            // Also stops the server when an assertion failed before the earlier stop.
            newer.stop();
        }
    }
}
