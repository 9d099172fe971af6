/*
 * Drives the path from a video on the device to a published one. deviceVideo writes a file,
 * registers the duration and frames that ShadowMediaMetadataRetriever returns for it, and adds it
 * to Wait.Gallery. releaseScreen picks that file through the gallery and preview screens and
 * returns ReleaseVideoActivity. publish adds a title, sends it and returns the share intent that
 * My videos starts after the upload. The tests check the uploaded file and the listing, the cover
 * screen across a restart and on an unreadable file, a gallery entry with no length, the required
 * title and saving locally, and choosing a place. Tests that set the travel.location property
 * clear it in a finally block.
 */
package com.zalletia.travel.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ChooseAllVideoActivity;
import com.zalletia.travel.activity.ChooseVideoCoverActivity;
import com.zalletia.travel.activity.ChooseVideoAddress;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.zalletia.travel.activity.MyVideoList;
import com.zalletia.travel.activity.PreviewVideoActivity;
import com.zalletia.travel.activity.ReleaseVideoActivity;
import com.zalletia.travel.activity.ShareVideoActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.util.customview.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Choosing a video from the gallery, giving it a title and publishing it with its upload. */
@RunWith(AppTestRunner.class)
public class PublishVideoTest {

    /** A small video file on the device, known to its media store and readable by the frame retriever. */
    static String deviceVideo() throws IOException {
        // External storage is marked mounted so the file can be written under
        // getExternalStorageDirectory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The result of mkdirs is ignored, and the directory may already exist from an earlier
        // call.
        dir.mkdirs();
        // The nanoTime in the name gives each call its own file.
        File f = new File(dir, "trip" + System.nanoTime() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is 64 lines of plain text; a test later compares it byte for byte with
            // what the server returns.
            for (int i = 0; i < 64; i++) {
                out.write(("frame " + i + " of a small test video\n").getBytes());
            }
        }
        String path = f.getAbsolutePath();
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(path, 1, frame); // the frame getFrameAtTime() gives
        // Registers a duration of 5000 ms for the file, keyed by a DataSource made from its Uri.
        ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // Times are in microseconds: i * 500 * 1000 steps by 0.5 s, so i = 10 gives 5,000,000 µs,
        // which matches the 5000 ms duration. These are the ten cover frames.
        for (int i = 1; i <= 10; i++) {
            ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.parse(path), i * 500 * 1000L, frame);
        }
        // The gallery entry holds the path, the duration in ms, and the file size, each as a
        // string.
        Wait.Gallery.with(new Object[]{path, "5000", String.valueOf(f.length())});
        return path;
    }

    /** Chooses a new device video and opens its publish screen, as the gallery and preview lead there. */
    static ReleaseVideoActivity releaseScreen() throws IOException {
        // Location permissions are granted up front so the release screen does not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        deviceVideo();
        ChooseAllVideoActivity choose = Robolectric.buildActivity(ChooseAllVideoActivity.class).setup().get();
        ListView months = (ListView) choose.findViewById(R.id.id_listview);
        // The month list is expected to show one group, and that group's grid one video.
        assertTrue(Wait.until(() -> Wait.count(months) == 1));
        GridView videos = (GridView) Wait.row(months, 0).findViewById(R.id.id_gridView);
        assertEquals(1, Wait.count(videos));
        // The click goes on the thumbnail image inside the grid row, not on the row itself.
        Wait.row(videos, 0).findViewById(R.id.id_item_image).performClick();

        PreviewVideoActivity preview = Accounts.open(choose, PreviewVideoActivity.class);
        // ll_right moves on from the preview to the release screen.
        preview.findViewById(R.id.ll_right).performClick();
        ReleaseVideoActivity release = Accounts.open(preview, ReleaseVideoActivity.class);
        // The publish button becoming visible is what marks the release screen as ready.
        assertTrue(Wait.until(() -> release.findViewById(R.id.bt_releasd).getVisibility() == View.VISIBLE));
        return release;
    }

    /** Publishes a new device video under this title; returns the share screen My videos opens after the upload. */
    static Intent publish(String title) throws IOException {
        ReleaseVideoActivity release = releaseScreen();
        ((EditText) release.findViewById(R.id.et_content)).setText(title);
        release.findViewById(R.id.bt_releasd).performClick();
        // The release screen finishes once it has sent the upload, and then My videos is opened
        // from it.
        assertTrue(Wait.until(release::isFinishing));
        MyVideoList mine = Accounts.open(release, MyVideoList.class);
        // My videos starts the share screen only after the upload has succeeded, along with the
        // toast checked below.
        assertTrue(Wait.until(() -> shadowOf(mine).peekNextStartedActivity() != null));
        assertEquals("上传成功，分享一下吧！", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent share = shadowOf(mine).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    @Test
    public void aChosenVideoIsPublishedUploadedAndListedAsMine() throws Exception {
        Accounts.signInNewUser("发视频");
        String title = "山间小路" + System.nanoTime();
        Intent share = publish(title);

        // The server keeps the uploaded file and serves it back at the address it handed out.
        HotScenicVideo uploaded = share.getParcelableExtra("hotScenicVideo");
        assertEquals(title, uploaded.getVideoName());
        // Takes the path of the first gallery entry and compares that file's text with what the
        // server serves at the uploaded video's path.
        String path = Wait.Gallery.VIDEOS.get(0)[0].toString();
        assertEquals(new String(java.nio.file.Files.readAllBytes(new File(path).toPath())), Wait.get("/ssh2/" + uploaded.getVideoPath()));

        // Opened again, My videos lists the video from the server (and no longer as a local one).
        MyVideoList again = Robolectric.buildActivity(MyVideoList.class).setup().get();
        // A new My videos screen loads its list from the server.
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // A count of 2 is the pull header plus the one video.
        assertTrue(Wait.until(() -> Wait.count(list) == 2));
        assertTrue(Wait.rows(list).get(1), Wait.rows(list).get(1).contains(title));
    }

    @Test
    public void theCoverScreenStillOffersTenFramesAfterTheUserLeavesAndComesBack() throws Exception {
        String path = deviceVideo();
        ActivityController<ChooseVideoCoverActivity> cover = Robolectric.buildActivity(ChooseVideoCoverActivity.class,
                new Intent().putExtra("filepath", path)).setup();
        HorizontalListView frames = (HorizontalListView) cover.get().findViewById(R.id.hListView);
        // The cover strip is expected to show all ten registered frames.
        assertTrue(Wait.until(() -> Wait.count(frames) == 10));
        // Simulates leaving the screen and coming back, without destroying it.
        cover.pause().stop().restart().start().resume();
        Wait.settle();
        // After the restart the strip must still hold exactly ten frames.
        assertEquals(10, Wait.count(frames));
    }

    @Test
    public void theCoverScreenSaysSoWhenItCannotReadTheVideosFrames() throws Exception {
        File video = File.createTempFile("nolength", ".mp4"); // a file that tells no length
        java.nio.file.Files.write(video.toPath(), "not a video".getBytes());
        // No duration or frames are registered for this file, so the retriever has nothing to
        // give.
        Robolectric.buildActivity(ChooseVideoCoverActivity.class, new Intent().putExtra("filepath", video.getPath())).setup();
        // The loading dialog shown during setup must close once the read has failed.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(Wait.until(() -> !loading.isShowing()));
        assertEquals("视频读取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoWhoseLengthTheGalleryDoesNotKnowOpensItsPreview() throws Exception {
        String path = deviceVideo();
        // The same file is registered again, with a null duration.
        Wait.Gallery.with(new Object[]{path, null, String.valueOf(new File(path).length())});
        ChooseAllVideoActivity choose = Robolectric.buildActivity(ChooseAllVideoActivity.class).setup().get();
        ListView months = (ListView) choose.findViewById(R.id.id_listview);
        assertTrue(Wait.until(() -> Wait.count(months) == 1));
        Wait.row((GridView) Wait.row(months, 0).findViewById(R.id.id_gridView), 0).findViewById(R.id.id_item_image).performClick();
        // The test passes if the preview screen is the activity that opens.
        Accounts.open(choose, PreviewVideoActivity.class);
    }

    @Test
    public void aTitleIsRequiredAndAVideoSavedLocallyWaitsInMyVideos() throws Exception {
        Accounts.signInNewUser("存视频");
        ReleaseVideoActivity release = releaseScreen();
        // Publishing with no title must be refused with a toast, and the screen must stay open.
        release.findViewById(R.id.bt_releasd).performClick();
        assertEquals("请取一个响亮的标题吧", ShadowToast.getTextOfLatestToast());
        assertTrue(!release.isFinishing());

        String title = "留着再发" + System.nanoTime();
        ((EditText) release.findViewById(R.id.et_content)).setText(title);
        // bt_upload saves the video on the device instead of sending it.
        release.findViewById(R.id.bt_upload).performClick();
        assertTrue(Wait.until(release::isFinishing));
        MyVideoList mine = Accounts.open(release, MyVideoList.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // A count of 2 is the pull header plus the saved video.
        assertTrue(Wait.until(() -> Wait.count(list) == 2));
        assertTrue(Wait.rows(list).get(1), Wait.rows(list).get(1).contains(title));
        Wait.settle();
        // Nothing was sent: the server has no video of this user.
        assertEquals(null, shadowOf(mine).peekNextStartedActivity());
        // Searches the server by the URL-encoded title; the response must not contain it.
        String server = Wait.get("/ssh2/livideo?cmd=retrieval&word=" + java.net.URLEncoder.encode(title, "UTF-8"));
        assertTrue(server, !server.contains(title));

        // Edited later where the device knows its place, the saved video keeps its stored address.
        System.setProperty("travel.location", "30.25,120.15");
        // The finally block clears the property even if an assertion fails.
        try {
            // rl_right on the saved video's row opens it for editing.
            Wait.row(list, 1).findViewById(R.id.rl_right).performClick();
            ReleaseVideoActivity edit = Accounts.open(mine, ReleaseVideoActivity.class);
            Wait.settle();
            // The stored "未知地址" must stay even though a location is now set.
            assertEquals("未知地址", ((TextView) edit.findViewById(R.id.tv_choose_address)).getText().toString());
        } finally {
            System.clearProperty("travel.location");
        }
    }

    @Test
    public void aPlaceChosenForTheVideoIsPublishedWithIt() throws Exception {
        Accounts.signInNewUser("选地点");
        // The property is set before releaseScreen runs, so the screens see these coordinates.
        System.setProperty("travel.location", "30.25,120.15");
        try {
            ReleaseVideoActivity release = releaseScreen();
            release.findViewById(R.id.ll_choose_address).performClick();
            ChooseVideoAddress places = Accounts.open(release, ChooseVideoAddress.class);
            Wait.settle();
            EditText search = (EditText) places.findViewById(R.id.search_et);
            search.setText("灵隐寺");
            // onEditorAction with IME_ACTION_SEARCH runs the search the way a keyboard's search
            // key would.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView lv = ((PullToRefreshListView) places.findViewById(R.id.lv_address)).getRefreshableView();
            assertTrue(Wait.until(() -> Wait.rows(lv).toString().contains("灵隐寺")));
            // The Enter key of a keyboard searches once: each place is listed once.
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            Wait.settle();
            // The number of distinct row texts must equal the row count, so any repeated place
            // fails, and the rows are the message.
            assertEquals(Wait.rows(lv).toString(), new java.util.HashSet<>(Wait.rows(lv)).size(), Wait.count(lv));
            // Row 0 is the pull header, so the scan starts at 1.
            int row = 1;
            while (!Wait.rows(lv).get(row).contains("灵隐寺")) {
                row++;
            }
            lv.performItemClick(Wait.row(lv, row), row, row);
            // Picking a place finishes the place screen immediately; Accounts.answer then hands
            // its result to the release screen.
            assertTrue(places.isFinishing());
            Accounts.answer(release, places);
            // The label joins the city and the place with "·".
            assertEquals("杭州市·灵隐寺", ((TextView) release.findViewById(R.id.tv_choose_address)).getText().toString());

            String title = "古寺" + System.nanoTime();
            ((EditText) release.findViewById(R.id.et_content)).setText(title);
            release.findViewById(R.id.bt_releasd).performClick();
            assertTrue(Wait.until(release::isFinishing));
            MyVideoList mine = Accounts.open(release, MyVideoList.class);
            assertTrue(Wait.until(() -> shadowOf(mine).peekNextStartedActivity() != null));
            HotScenicVideo uploaded = shadowOf(mine).getNextStartedActivity().getParcelableExtra("hotScenicVideo");
            // The chosen label is carried into the uploaded video's address.
            assertEquals("杭州市·灵隐寺", uploaded.getVideoAdress());
            // Placed near 西湖, the server counts it among that spot's videos.
            assertEquals("西湖", uploaded.getSceName());
        } finally {
            // The property is cleared so it cannot reach later tests.
            System.clearProperty("travel.location");
        }
    }
}
