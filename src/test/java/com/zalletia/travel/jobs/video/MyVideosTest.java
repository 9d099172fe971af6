package com.zalletia.travel.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.MyVideoList;
import com.zalletia.travel.activity.ReleaseVideoActivity;
import com.zalletia.travel.activity.ShareVideoActivity;
import com.zalletia.travel.activity.UserInfoActivity;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.home.UserFragement;
import com.zalletia.travel.jobs.home.Tabs;
import com.zalletia.travel.jobs.user.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

/** My videos, and sharing one. */
@RunWith(AppTestRunner.class)
public class MyVideosTest {

    private static ListView list(MyVideoList a) {
        return ((PullToRefreshListView) a.findViewById(R.id.gv_hot_video)).getRefreshableView();
    }

    /** Saves a new device video under each title in turn; My videos lists the last one saved first. */
    private static void save(String... titles) throws Exception {
        for (String title : titles) {
            ReleaseVideoActivity release = PublishVideoTest.releaseScreen();
            ((EditText) release.findViewById(R.id.et_content)).setText(title);
            release.findViewById(R.id.bt_upload).performClick();
            assertTrue(Wait.until(release::isFinishing));
            while (shadowOf(release).getNextStartedActivity() != null) {
                // drops the My videos screen that the save opened
            }
            Wait.pause(); // saved videos are told apart by the second they were saved in
        }
    }

    /** What the server finds for this word among all videos. */
    private static String found(String word) throws Exception {
        return Wait.get("/ssh2/livideo?cmd=retrieval&word=" + java.net.URLEncoder.encode(word, "UTF-8"));
    }

    /** My videos, opened once both titles are saved and listing them, the first saved last. */
    private static MyVideoList mineWith(String first, String second) throws Exception {
        save(first, second);
        MyVideoList mine = Robolectric.buildActivity(MyVideoList.class).setup().get();
        assertTrue(Wait.until(() -> Wait.count(list(mine)) == 3 && Wait.rows(list(mine)).get(2).contains(first)));
        return mine;
    }

    /** The editor of the saved video on this row, ready to publish. */
    private static ReleaseVideoActivity editor(MyVideoList mine, int row) {
        Wait.row(list(mine), row).findViewById(R.id.rl_right).performClick();
        ReleaseVideoActivity edit = Accounts.open(mine, ReleaseVideoActivity.class);
        assertTrue(Wait.until(() -> edit.findViewById(R.id.bt_releasd).getVisibility() == View.VISIBLE));
        return edit;
    }

    /** The video that an upload from My videos hands to the share screen, once that screen is started. */
    private static HotScenicVideo uploaded(MyVideoList mine) {
        assertTrue(Wait.until(() -> shadowOf(mine).peekNextStartedActivity() != null));
        return shadowOf(mine).getNextStartedActivity().getParcelableExtra("hotScenicVideo");
    }

    /** The editor, once its publish button has closed it. */
    private static ReleaseVideoActivity published(ReleaseVideoActivity edit) {
        edit.findViewById(R.id.bt_releasd).performClick();
        assertTrue(Wait.until(edit::isFinishing));
        return edit;
    }

    @Test
    public void aPublishedVideoIsSharedPlayedFromMyVideosAndDeleted() throws Exception {
        Accounts.signInNewUser("我的视频");
        String title = "溪水" + System.nanoTime();
        Intent shareIntent = PublishVideoTest.publish(title);

        // Sharing: the screen names the video and offers the share panel; closing the panel closes it.
        ShareVideoActivity share = Robolectric.buildActivity(ShareVideoActivity.class, shareIntent).setup().get();
        assertEquals(title, ((TextView) share.findViewById(R.id.tv_share_title)).getText().toString());
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.dismiss();
        Wait.settle();
        assertTrue(share.isFinishing());

        MyVideoList mine = Robolectric.buildActivity(MyVideoList.class).setup().get();
        ListView lv = list(mine);
        assertTrue(Wait.until(() -> Wait.count(lv) == 2 && Wait.rows(lv).get(1).contains(title)));
        Wait.row(lv, 1).findViewById(R.id.rl_right).performClick();
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(UserVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(title, play.getStringExtra("titlename"));

        // A long press offers to delete it; confirmed, the server drops it.
        lv.getOnItemLongClickListener().onItemLongClick(lv, Wait.row(lv, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(Wait.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, Wait.count(lv));
        MyVideoList again = Robolectric.buildActivity(MyVideoList.class).setup().get();
        Wait.settle();
        assertEquals(1, Wait.count(list(again)));
    }

    @Test
    public void aSavedVideoPublishedFromItsEditorIsTheOneUploadedWhenTheListCannotLoad() throws Exception {
        Accounts.signInNewUser("改后发布");
        String first = "先存" + System.nanoTime(), second = "后存" + System.nanoTime();
        MyVideoList mine = mineWith(first, second);

        // The first saved video, second in the list, is published from its editor; My videos' own
        // list then fails to load.
        ReleaseVideoActivity edit = published(editor(mine, 2));
        try (AutoCloseable off = Tabs.unreachable("queryOneselfVideo")) {
            Accounts.answer(mine, edit);
            assertTrue(Wait.until(() -> shadowOf(mine).peekNextStartedActivity() != null));
        }
        HotScenicVideo uploaded = uploaded(mine);
        assertEquals(first, uploaded.getVideoName());
        Wait.settle();
        // It was sent once, and the other video stays on the device only.
        String server = found(first);
        assertEquals(server, 1, com.alibaba.fastjson.JSON.parseObject(server).getJSONArray("result").size());
        server = found(second);
        assertTrue(server, !server.contains(second));
    }

    @Test
    public void anotherVideoIsNotPublishedWhileTheOneStartedWhenTheListCannotLoadWaitsItsTurn() throws Exception {
        Accounts.signInNewUser("排队上传");
        String first = "先存" + System.nanoTime(), second = "后存" + System.nanoTime();
        MyVideoList mine = mineWith(first, second);
        ReleaseVideoActivity edit = published(editor(mine, 2));
        try (ServerSocket held = new ServerSocket(0); AutoCloseable off = Tabs.unreachable("queryOneselfVideo")) {
            // Another upload, held unanswered, keeps the first video's upload waiting its turn.
            File busy = File.createTempFile("busy", ".jpg");
            UploadRequest other = new UploadRequest(mine, "busy", "http://127.0.0.1:" + held.getLocalPort() + "/");
            other.addFileToUpload(busy.getPath(), "file", busy.getName(), "image/jpeg");
            UploadService.startUpload(other);
            Wait.settle();
            Accounts.answer(mine, edit);
            Wait.settle();
            editor(mine, 1).findViewById(R.id.bt_releasd).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("请稍等，另一个视频正在上传"));
        }
    }

    @Test
    public void deletingASavedVideoAboveTheOneUploadingLeavesTheUploadOnItsOwnRow() throws Exception {
        Accounts.signInNewUser("删上面的");
        String first = "下面" + System.nanoTime(), second = "上面" + System.nanoTime();
        MyVideoList mine = mineWith(first, second);
        ListView lv = list(mine);

        // The first saved video, second in the list, is uploaded; before it answers, the video
        // above it is deleted.
        Wait.row(lv, 2).findViewById(R.id.rl_upload_progress).performClick();
        lv.getOnItemLongClickListener().onItemLongClick(lv, Wait.row(lv, 1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        HotScenicVideo uploaded = uploaded(mine);
        assertEquals(first, uploaded.getVideoName());

        // Opened again, My videos lists only the uploaded video, from the server.
        MyVideoList again = Robolectric.buildActivity(MyVideoList.class).setup().get();
        assertTrue(Wait.until(() -> Wait.count(list(again)) == 2 && Wait.rows(list(again)).get(1).contains(first)));
        Wait.settle();
        assertEquals(2, Wait.count(list(again)));
    }

    @Test
    public void aSecondUploadTappedBeforeTheFirstAnswersWaitsForIt() throws Exception {
        Accounts.signInNewUser("连点上传");
        String first = "先存" + System.nanoTime(), second = "后存" + System.nanoTime();
        MyVideoList mine = mineWith(first, second);
        ListView lv = list(mine);

        // Both saved videos are tapped for upload at once: the second tap is told to wait.
        Wait.row(lv, 1).findViewById(R.id.rl_upload_progress).performClick();
        Wait.row(lv, 2).findViewById(R.id.rl_upload_progress).performClick();
        assertEquals("请稍等，另一个视频正在上传", ShadowToast.getTextOfLatestToast());
        HotScenicVideo uploaded = uploaded(mine);
        assertEquals(second, uploaded.getVideoName());
        Wait.settle();
        // The other video was not sent and still waits on the device.
        assertTrue(!found(first).contains(first));
        assertTrue(Wait.rows(lv).get(2), Wait.rows(lv).get(2).contains(first));
    }

    @Test
    public void aVideoTheServerRefusesShowsItsUploadFailedAndCanBeEditedAgain() throws Exception {
        // Nobody is signed in, so the server refuses the upload.
        String title = "被拒" + System.nanoTime();
        save(title);
        MyVideoList mine = Robolectric.buildActivity(MyVideoList.class).setup().get();
        ListView lv = list(mine);
        assertTrue(Wait.until(() -> Wait.count(lv) == 2 && Wait.rows(lv).get(1).contains(title)));
        Wait.row(lv, 1).findViewById(R.id.rl_upload_progress).performClick();
        assertTrue(Wait.rows(lv).get(1), Wait.until(() -> Wait.rows(lv).get(1).contains("上传失败")));
        Wait.row(lv, 1).findViewById(R.id.rl_right).performClick();
        assertEquals(ReleaseVideoActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUploadThatEndsWhileAnotherScreenIsInFrontIsTakenIn() throws Exception {
        Accounts.signInNewUser("切走上传");
        String title = "切走" + System.nanoTime();
        save(title);
        ActivityController<MyVideoList> screen = Robolectric.buildActivity(MyVideoList.class).setup();
        MyVideoList mine = screen.get();
        ListView lv = list(mine);
        assertTrue(Wait.until(() -> Wait.count(lv) == 2 && Wait.rows(lv).get(1).contains(title)));

        // The saved video is uploaded while another screen is in front, and that screen goes
        // once the server has the video.
        Wait.row(lv, 1).findViewById(R.id.rl_upload_progress).performClick();
        screen.pause().stop();
        assertTrue(Wait.until(() -> found(title).contains(title)));
        Wait.settle();
        screen.restart().start().resume();
        Intent share = shadowOf(mine).getNextStartedActivity();
        assertTrue("nothing was started", share != null);
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());

        // Opened again, My videos lists it once, from the server, not also as a saved video.
        MyVideoList again = Robolectric.buildActivity(MyVideoList.class).setup().get();
        assertTrue(Wait.until(() -> Wait.count(list(again)) == 2 && Wait.rows(list(again)).get(1).contains(title)));
        Wait.settle();
        assertEquals(2, Wait.count(list(again)));
    }

    @Test
    public void aHeadPictureChangedWhileMyVideosIsOpenBehindLeavesIt() throws Exception {
        Accounts.signInNewUser("换头像");
        ActivityController<MyVideoList> screen = Robolectric.buildActivity(MyVideoList.class).setup();
        Wait.settle();
        screen.pause().stop();

        // With My videos behind it, the profile screen uploads a new head picture.
        UserFragement me = Accounts.meTab();
        me.getView().findViewById(R.id.head_img).performClick();
        UserInfoActivity info = Accounts.open(me.getActivity(), UserInfoActivity.class);
        info.findViewById(R.id.rl_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        File photo = new File(info.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Wait.until(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast())));
        screen.restart().start().resume();
        Wait.settle();
        assertEquals(1, Wait.count(list(screen.get())));
    }
}
