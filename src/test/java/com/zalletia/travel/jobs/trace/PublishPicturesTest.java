/*
 * Drives the picture-publishing screens end to end under Robolectric. Photos made by Trips.photo
 * are ticked in the album chooser, carried as a path list in the "CHECKIMGS" extra into the
 * release or trace-picture screens, titled, and then either published or saved as drafts that the
 * My picture posts list uploads later. Each test moves between screens the same way: it takes the
 * intent a screen started, builds the target activity from it, and hands the result back with
 * receiveResult. Uploads are checked through the toast text, the list rows and the files the
 * server serves back. Two tests point the shared NetUrl.ip at a local ServerSocket so that one
 * request is held or dropped, and done tears down the location service only when a test started
 * it.
 */
package com.zalletia.travel.jobs.trace;

import static com.zalletia.travel.jobs.trace.Trips.count;
import static com.zalletia.travel.jobs.trace.Trips.next;
import static com.zalletia.travel.jobs.trace.Trips.nextIntent;
import static com.zalletia.travel.jobs.trace.Trips.row;
import static com.zalletia.travel.jobs.trace.Trips.text;
import static com.zalletia.travel.jobs.trace.Trips.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.AddNewTraceActivity;
import com.zalletia.travel.activity.ChooseAllPicDetialShow;
import com.zalletia.travel.activity.ChooseAllPictures;
import com.zalletia.travel.activity.ChooseTracePictures;
import com.zalletia.travel.activity.ChooseVideoAddress;
import com.zalletia.travel.activity.DeletePicturesActivity;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.activity.MyTracePictureList;
import com.zalletia.travel.activity.ReleaseTracePictures;
import com.zalletia.travel.activity.ShareTracePicActivity;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.service.SendLocationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Choose pictures from the album, give them a title and publish them (upload). */
@RunWith(AppTestRunner.class)
public class PublishPicturesTest {

    /**
     * Only the trace-recording test sets this field, so done leaves it alone otherwise.
     */
    private ServiceController<SendLocationService> service;

    @After
    public void done() {
        if (service != null) {
            // The static isStopServer flag is raised only around destroy and then reset, so a
            // later test's service does not start with it set.
            SendLocationService.isStopServer = true;
            service.destroy();
            SendLocationService.isStopServer = false;
        }
        // Trips.done runs after every test, whether or not a service was started.
        Trips.done();
    }

    @Test
    public void chosenPicturesArePublishedAndUploaded() throws IOException {
        // A signed-in user is needed here; the refusal test relies on an upload with nobody signed
        // in being refused by the server.
        Accounts.signInNewUser("摄影师");
        // The two photos get distinct colours so that the thumbnails checked at the end can be
        // told apart by their strongest channel.
        String red = Trips.photo("red", Color.RED);
        String blue = Trips.photo("blue", Color.BLUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_circles).performClick();
        // The circles tab is given time to settle before its add button is tapped.
        Trips.settle(200);
        main.findViewById(R.id.add_video).performClick();
        // The add button opens a popup, and the trace-picture entry is found in the application's
        // latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.iv_trace).performClick();

        Intent toChooser = nextIntent(main, ChooseAllPictures.class);
        ChooseAllPictures chooser = Robolectric.buildActivity(ChooseAllPictures.class, toChooser).setup().get();
        check(chooser, red, blue);
        chooser.findViewById(R.id.btn_choose_finish).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result is handed back to main by hand, and main then starts the release
        // screen.
        shadowOf(main).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        ReleaseTracePictures release = next(main, ReleaseTracePictures.class);
        assertEquals(3, count((GridView) release.findViewById(R.id.gv_pics))); // two pictures and the add tile
        Accounts.type(release, R.id.et_content, "红与蓝");
        release.findViewById(R.id.bt_releasd).performClick();

        MyTracePictureList mine = next(release, MyTracePictureList.class);
        // The last toast goes into the failure message, so a timed-out wait shows what the app
        // said instead.
        assertTrue("upload: " + Accounts.toast(), until(() -> "上传成功，分享一下吧！".equals(Accounts.toast())));
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        View uploaded = row(list, 1);
        // The row text starts with the title followed by "|", and it counts the pictures as 共2张.
        assertTrue(text(uploaded), text(uploaded).startsWith("红与蓝|"));
        assertTrue(text(uploaded), text(uploaded).contains("共2张"));
        // tv_edit is hidden once the post is uploaded, whereas a saved draft shows it, as the
        // draft test checks.
        assertEquals(View.GONE, uploaded.findViewById(R.id.tv_edit).getVisibility());

        // After a successful upload the list starts the share screen with the published TracePic
        // in the "tracePic" extra.
        Intent share = nextIntent(mine, ShareTracePicActivity.class);
        TracePic published = share.getParcelableExtra("tracePic");
        assertEquals("红与蓝", published.getTitle());
        assertEquals(2, published.getPicList().size());
        byte[] stored = Trips.served(published.getPicList().get(0).getPicURL());
        // The bytes FF D8 are the JPEG start-of-image marker, which shows that the server stored
        // an encoded JPEG rather than raw data.
        assertEquals((byte) 0xFF, stored[0]); // a JPEG file
        assertEquals((byte) 0xD8, stored[1]);
        for (int i = 0; i < 2; i++) { // each picture has its own thumbnail: red, then blue
            // getShrotPicURL gives the thumbnail, and the colour of its top-left pixel shows which
            // photo it came from, so a swapped or shared thumbnail fails the check.
            Color thumb = new Color(ImageIO.read(new ByteArrayInputStream(Trips.served(published.getPicList().get(i).getShrotPicURL()))).getRGB(0, 0));
            assertTrue(thumb.toString(), i == 0 ? thumb.getRed() > thumb.getBlue() : thumb.getBlue() > thumb.getRed());
        }
    }

    @Test
    public void thePictureButtonOpensThePictureChooser() {
        Accounts.signInNewUser("发图者");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_circles).performClick();
        Trips.settle(200);
        main.findViewById(R.id.add_video).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_picture).performClick();
        // The test checks only that the picture entry reaches ChooseAllPictures.
        nextIntent(main, ChooseAllPictures.class);
    }

    @Test
    public void picturesAreAddedToTheTraceBeingRecorded() throws IOException {
        // This simulated position is what the location service reads while the trace records.
        System.setProperty("travel.location", "30.6574,104.0658");
        Accounts.signInNewUser("记录者");
        String red = Trips.photo("trace-red(1)", Color.RED); // a copy's name, as the gallery gives it
        String blue = Trips.photo("trace-blue", Color.BLUE);
        AddNewTraceActivity trace = Robolectric.buildActivity(AddNewTraceActivity.class,
                Trips.createTrace("春熙路", false)).setup().get();
        // The trace screen starts SendLocationService itself. The test waits for that start and
        // builds the service from the same intent, so the test controls the service's lifecycle
        // and done destroys it.
        assertTrue(until(() -> shadowOf(trace).peekNextStartedService() != null));
        service = Robolectric.buildService(SendLocationService.class, shadowOf(trace).getNextStartedService()).create();
        Trips.settle(200);

        trace.findViewById(R.id.bt_add_pictures).performClick();
        Intent toPictures = nextIntent(trace, ChooseTracePictures.class);
        ChooseTracePictures pictures = Robolectric.buildActivity(ChooseTracePictures.class, toPictures).setup().get();
        pictures.findViewById(R.id.button1).performClick();
        // Submitting with nothing chosen is refused with a toast asking for at least one photo.
        assertEquals("请选择至少一张照片！", Accounts.toast());

        // ll_reight on the trace picture screen opens the album.
        pictures.findViewById(R.id.ll_reight).performClick();
        Intent toAlbum = nextIntent(pictures, ChooseAllPictures.class);
        ChooseAllPictures album = Robolectric.buildActivity(ChooseAllPictures.class, toAlbum).setup().get();
        check(album, red, blue);
        album.findViewById(R.id.btn_choose_finish).performClick();
        shadowOf(pictures).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        GridView grid = (GridView) pictures.findViewById(R.id.gridview);
        assertEquals(3, count(grid)); // two pictures and the camera tile
        // The original's bytes are read before the upload, so afterwards the test can show that
        // the scaled copy did not overwrite the album file.
        byte[] photo = Files.readAllBytes(Paths.get(red));

        pictures.findViewById(R.id.button1).performClick();
        assertTrue("upload: " + Accounts.toast(), until(() -> "上传成功".equals(Accounts.toast()))); // the answer's plain text
        // After the upload only the camera tile is left in the grid.
        assertEquals(1, count(grid));
        assertArrayEquals(photo, Files.readAllBytes(Paths.get(red))); // the scaled copy went beside it
        pictures.finish();
        // Even a cancelled result with no data must leave the trace showing one point, and that
        // point's text ends with 2 pictures and 0 videos.
        shadowOf(trace).receiveResult(toPictures, Activity.RESULT_CANCELED, null);
        ListView points = (ListView) trace.findViewById(R.id.lv_trace_points);
        assertTrue(until(() -> count(points) == 1));
        assertTrue(text(row(points, 0)), text(row(points, 0)).endsWith("图片 2  视频 0"));
    }

    @Test
    public void aChosenPictureCanBeViewedAndDropped() {
        Accounts.signInNewUser("挑图者");
        String red = Trips.photo("drop-red", Color.RED);
        String blue = Trips.photo("drop-blue", Color.BLUE);
        // The screen is built without an intent, so its pictures come only from the album below.
        ChooseTracePictures pictures = Robolectric.buildActivity(ChooseTracePictures.class).setup().get();
        pictures.findViewById(R.id.ll_reight).performClick();
        Intent toAlbum = nextIntent(pictures, ChooseAllPictures.class);
        ChooseAllPictures album = Robolectric.buildActivity(ChooseAllPictures.class, toAlbum).setup().get();
        check(album, red, blue);
        album.findViewById(R.id.btn_choose_finish).performClick();
        shadowOf(pictures).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        GridView grid = (GridView) pictures.findViewById(R.id.gridview);

        // The first tile is red, which was ticked first, and tapping it opens the viewer.
        row(grid, 0).findViewById(R.id.image).performClick();
        Intent toViewer = nextIntent(pictures, DeletePicturesActivity.class);
        DeletePicturesActivity viewer = Robolectric.buildActivity(DeletePicturesActivity.class, toViewer).setup().get();
        // ll_reight in the viewer drops the picture on show, and the viewer's result carries the
        // remaining list back.
        viewer.findViewById(R.id.ll_reight).performClick();
        viewer.finish();
        shadowOf(pictures).receiveResult(toViewer, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // The grid is looked up again so that the assertions see the view as it is after the
        // result.
        grid = (GridView) pictures.findViewById(R.id.gridview);
        assertEquals(2, count(grid)); // one picture and the camera tile
        // Red was dropped, so blue moves to adapter position 0.
        assertEquals(blue, grid.getAdapter().getItem(0));
    }

    @Test
    public void theViewerStaysWhereAPictureWasDropped() {
        ArrayList<String> four = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The red level is 60 × i (0, 60, 120, 180), so each of the four files differs.
            four.add(Trips.photo("view" + i, new Color(60 * i, 100, 100)));
        }
        // The viewer opens at index 0 with four paths and is then paged to the third picture
        // before that picture is dropped.
        DeletePicturesActivity viewer = Robolectric.buildActivity(DeletePicturesActivity.class,
                new Intent().putExtra("CHECKIMGS", four).putExtra("index", 0)).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_shop_product_detail_productImgs);
        pager.setCurrentItem(2);
        Trips.settle(100);
        viewer.findViewById(R.id.ll_reight).performClick();
        // Dropping item 2 of 4 leaves 3, and the pager stays at index 2, which now holds the old
        // fourth picture.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem()); // the picture after the dropped one
    }

    @Test
    public void aNinthPictureCanBeAddedToAPost() {
        ArrayList<String> eight = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight distinct photos make the post one short of the nine a post takes, so the add
            // tile is still offered at index 8.
            eight.add(Trips.photo("eight" + i, new Color(20 * i, 150, 100)));
        }
        ReleaseTracePictures release = Robolectric.buildActivity(ReleaseTracePictures.class,
                new Intent().putExtra("CHECKIMGS", new ArrayList<>(eight))).setup().get();
        GridView grid = (GridView) release.findViewById(R.id.gv_pics);
        row(grid, 8).findViewById(R.id.image).performClick(); // the add tile
        Intent toAlbum = nextIntent(release, ChooseAllPictures.class);
        // The album must receive exactly the eight current paths, in the same order.
        assertEquals(eight, toAlbum.getStringArrayListExtra("CHECKIMGS"));
        shadowOf(release).receiveResult(toAlbum, Activity.RESULT_CANCELED, null); // back without choosing
        assertEquals(9, count(grid)); // the eight pictures and the add tile
    }

    @Test
    public void postNeedsATitleAndASavedDraftIsUploadedLater() {
        Accounts.signInNewUser("草稿者");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(Trips.photo("draft-green", Color.GREEN));
        ReleaseTracePictures release = Robolectric.buildActivity(ReleaseTracePictures.class,
                new Intent().putExtra("CHECKIMGS", chosen)).setup().get();
        // Publishing with an empty title is refused with a toast, and the screen stays open.
        release.findViewById(R.id.bt_releasd).performClick();
        assertEquals("你还没有构思好你的标题呢", Accounts.toast());
        assertFalse(release.isFinishing());

        Accounts.type(release, R.id.et_content, "先存着");
        // bt_save stores the post as a draft instead of uploading it and opens My picture posts.
        release.findViewById(R.id.bt_save).performClick();
        MyTracePictureList mine = next(release, MyTracePictureList.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        View draft = row(list, 1);
        assertTrue(text(draft), text(draft).startsWith("先存着|"));
        assertEquals(View.VISIBLE, draft.findViewById(R.id.tv_edit).getVisibility());
        // A half-second pause shows that the draft is not uploaded by itself, because tv_edit is
        // still visible afterwards.
        Trips.settle(500);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_edit).getVisibility()); // not uploaded by itself

        // Tapping the row's upload-progress area starts the draft's upload.
        row(list, 1).findViewById(R.id.rl_upload_progress).performClick();
        assertTrue("upload: " + Accounts.toast(), until(() -> "上传成功，分享一下吧！".equals(Accounts.toast())));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_edit).getVisibility());
        assertEquals(2, count(list)); // the draft became the uploaded post
    }

    /** Saves a draft of one picture under a title; My picture posts opens with it in row 1. */
    private static MyTracePictureList savedDraft(String photo, String title) {
        // This helper works with or without a signed-in user, and the refusal test uses it with
        // nobody signed in.
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo);
        ReleaseTracePictures release = Robolectric.buildActivity(ReleaseTracePictures.class,
                new Intent().putExtra("CHECKIMGS", chosen)).setup().get();
        Accounts.type(release, R.id.et_content, title);
        release.findViewById(R.id.bt_save).performClick();
        return next(release, MyTracePictureList.class);
    }

    /** My picture posts listing two drafts saved one after the other, the first one lower. */
    private static MyTracePictureList twoDrafts(String first, String second) {
        // Each draft's title is the same as its photo name; the first draft is yellow and the
        // second blue.
        MyTracePictureList before = savedDraft(Trips.photo(first, Color.YELLOW), first);
        // The next screen comes in front, so this one stops listening, as its onPause does.
        ((AbstractUploadServiceReceiver) ReflectionHelpers.getField(before, "uploadReceiver")).unregister(before);
        // From here on only the second list screen receives upload broadcasts.
        MyTracePictureList mine = savedDraft(Trips.photo(second, Color.BLUE), second);
        // The newer draft sits at row 1 and the older one at row 2, so the wait ends when the list
        // has three rows.
        assertTrue(until(() -> count(((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView()) == 3));
        return mine;
    }

    @Test
    public void aDraftTheServerRefusesShowsItsUploadFailedAndCanBeEditedAgain() {
        // Nobody is signed in, so the server refuses the upload.
        MyTracePictureList mine = savedDraft(Trips.photo("refused", Color.MAGENTA), "被拒绝");
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // The refused upload stays on its row, and the row text shows 上传失败.
        row(list, 1).findViewById(R.id.rl_upload_progress).performClick();
        assertTrue(text(row(list, 1)), until(() -> text(row(list, 1)).contains("上传失败")));
        // rl_right still opens the draft in the editor after a failure.
        row(list, 1).findViewById(R.id.rl_right).performClick();
        nextIntent(mine, ReleaseTracePictures.class); // the draft opens in the editor
    }

    @Test
    public void aDraftWhosePictureIsGoneShowsItsUploadFailedAndCanBeEditedAgain() throws IOException {
        Accounts.signInNewUser("丢图者");
        String photo = Trips.photo("gone", Color.PINK);
        MyTracePictureList mine = savedDraft(photo, "图没了");
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        Files.delete(Paths.get(photo)); // removed from the album after the draft was saved
        ShadowBitmapFactory.setAllowInvalidImageData(false); // so it cannot be decoded, as on a device
        row(list, 1).findViewById(R.id.rl_upload_progress).performClick();
        assertTrue(text(row(list, 1)), until(() -> text(row(list, 1)).contains("上传失败")));
        row(list, 1).findViewById(R.id.rl_right).performClick();
        nextIntent(mine, ReleaseTracePictures.class); // the draft opens in the editor
    }

    @Test
    public void aSecondDraftTappedBeforeTheFirstAnswersWaitsForIt() {
        Accounts.signInNewUser("连点发图");
        MyTracePictureList mine = twoDrafts("先发", "后发");
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // The second tap comes before the first upload answers, so it is refused with a toast
        // saying that another upload is in progress.
        row(list, 1).findViewById(R.id.rl_upload_progress).performClick();
        row(list, 2).findViewById(R.id.rl_upload_progress).performClick();
        assertEquals("请稍等，另一个视频正在上传", Accounts.toast());
        assertTrue("upload: " + Accounts.toast(), until(() -> "上传成功，分享一下吧！".equals(Accounts.toast())));
        Trips.settle(500);
        // Row 2 is the older draft, 先发, whose tap was refused, and it keeps its draft title after
        // the other upload finishes.
        assertTrue(text(row(list, 2)), text(row(list, 2)).startsWith("先发|")); // still a draft on the device
    }

    @Test
    public void aDraftPublishedFromItsEditorWhileAnotherUploadsLeavesThatUploadOnItsOwnRow() throws IOException {
        Accounts.signInNewUser("边传边改");
        MyTracePictureList mine = twoDrafts("在传", "改过");
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // NetUrl.ip is a shared static server address, so it is saved here and restored afterwards
        // so that other requests and later tests reach the normal server.
        String ours = NetUrl.ip;
        Socket upload;
        // Port 0 lets the system pick a free port. The 20 s timeout keeps accept from blocking
        // forever if the upload never connects.
        try (ServerSocket held = new ServerSocket(0)) { // the older draft's upload is held unanswered
            held.setSoTimeout(20000);
            NetUrl.ip = "http://127.0.0.1:" + held.getLocalPort();
            try {
                // Only the older draft's upload is sent to the held socket. accept returns once
                // that upload connects, and the address is restored immediately afterwards, so the
                // editor's publish goes to the normal server.
                row(list, 2).findViewById(R.id.rl_upload_progress).performClick();
                upload = held.accept();
            } finally {
                NetUrl.ip = ours;
            }
            // Meanwhile the newer draft is published from its editor.
            row(list, 1).findViewById(R.id.rl_right).performClick();
            Intent toEdit = nextIntent(mine, ReleaseTracePictures.class);
            ReleaseTracePictures edit = Robolectric.buildActivity(ReleaseTracePictures.class, toEdit).setup().get();
            // Publishing the newer draft from its editor while row 2's upload is still open must
            // end with the wait toast.
            edit.findViewById(R.id.bt_releasd).performClick();
            assertTrue(until(edit::isFinishing));
            shadowOf(mine).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            assertTrue(until(() -> "请稍等，另一个视频正在上传".equals(Accounts.toast())));
        }
        upload.close(); // the held upload fails
        // Only row 2 shows the failure; the failure must not be written onto the row that was
        // published from the editor.
        assertTrue(text(row(list, 2)), until(() -> text(row(list, 2)).contains("上传失败")));
        assertFalse(text(row(list, 1)), text(row(list, 1)).contains("上传失败"));
    }

    @Test
    public void anEditedDraftIsUploadedOnceWhenTheListFailsToLoad() throws IOException {
        Accounts.signInNewUser("断线者");
        MyTracePictureList mine = savedDraft(Trips.photo("once", Color.ORANGE), "只传一次");
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        row(list, 1).findViewById(R.id.rl_right).performClick(); // the draft opens in the editor
        Intent toEdit = nextIntent(mine, ReleaseTracePictures.class);
        ReleaseTracePictures edit = Robolectric.buildActivity(ReleaseTracePictures.class, toEdit).setup().get();
        edit.findViewById(R.id.bt_releasd).performClick();
        assertTrue(until(edit::isFinishing));
        String ours = NetUrl.ip;
        // While the result is handled, NetUrl.ip points at a socket that never accepts and is
        // closed by the try block, so a list reload made during onActivityResult fails.
        try (ServerSocket dropped = new ServerSocket(0)) { // the list's reload is dropped unanswered
            NetUrl.ip = "http://127.0.0.1:" + dropped.getLocalPort();
            shadowOf(mine).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        } finally {
            NetUrl.ip = ours;
        }
        assertTrue("upload: " + Accounts.toast(), until(() -> "上传成功，分享一下吧！".equals(Accounts.toast())));
        // The 1500 ms pause leaves time for a second, duplicate upload, should the failed reload
        // set one off.
        Trips.settle(1500);

        // A fresh list screen is built so that the count reflects what the server and the device
        // now hold. The extra 500 ms afterwards catches a late extra row.
        MyTracePictureList again = Robolectric.buildActivity(MyTracePictureList.class).setup().get();
        ListView posts = ((PullToRefreshListView) again.findViewById(R.id.gv_hot_video)).getRefreshableView();
        assertTrue(until(() -> count(posts) == 2));
        Trips.settle(500);
        assertEquals(2, count(posts)); // one post, and no draft left
    }

    @Test
    public void aPostIsPublishedWithThePlacePicked() {
        // The simulated position decides which nearby places ChooseVideoAddress lists, and 武侯祠 is
        // expected among them.
        System.setProperty("travel.location", "30.6461,104.0478");
        Accounts.signInNewUser("标注者");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(Trips.photo("place", Color.CYAN));
        ReleaseTracePictures release = Robolectric.buildActivity(ReleaseTracePictures.class,
                new Intent().putExtra("CHECKIMGS", chosen)).setup().get();
        release.findViewById(R.id.ll_choose_address).performClick();
        Intent toPlaces = nextIntent(release, ChooseVideoAddress.class);
        ChooseVideoAddress places = Robolectric.buildActivity(ChooseVideoAddress.class, toPlaces).setup().get();
        ListView list = ((PullToRefreshListView) places.findViewById(R.id.lv_address)).getRefreshableView();
        assertTrue(until(() -> count(list) > 1 && text(row(list, 1)).contains("武侯祠")));
        // Row 1 is picked with a null view and id 0, and the result carries the picked place back
        // to the release screen.
        list.performItemClick(null, 1, 0);
        shadowOf(release).receiveResult(toPlaces, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        String place = ((TextView) release.findViewById(R.id.tv_choose_address)).getText().toString();
        // The shown address ends with the picked place after "·". The whole text is later compared
        // with the published address and the list row.
        assertTrue(place, place.endsWith("·武侯祠"));

        Accounts.type(release, R.id.et_content, "祠堂");
        release.findViewById(R.id.bt_releasd).performClick();
        MyTracePictureList mine = next(release, MyTracePictureList.class);
        assertTrue("upload: " + Accounts.toast(), until(() -> "上传成功，分享一下吧！".equals(Accounts.toast())));
        TracePic published = nextIntent(mine, ShareTracePicActivity.class).getParcelableExtra("tracePic");
        assertEquals(place, published.getAdress());
        ListView posts = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        assertTrue(text(row(posts, 1)), text(row(posts, 1)).contains(place));
    }

    @Test
    public void aPostTakesAtMostNinePictures() {
        Accounts.signInNewUser("贪心者");
        ArrayList<String> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            nine.add(Trips.photo("nine" + i, new Color(20 * i, 100, 100)));
        }
        String tenth = Trips.photo("tenth", Color.YELLOW);
        // The nine preset paths and is_from_release_tracepic put the album at the nine-picture
        // limit from the start, which shows as 完成(9).
        ChooseAllPictures album = Robolectric.buildActivity(ChooseAllPictures.class, new Intent()
                .putExtra("CHECKIMGS", nine).putExtra("is_from_release_tracepic", true)).setup().get();
        Button finish = (Button) album.findViewById(R.id.btn_choose_finish);
        assertEquals("完成(9)", finish.getText().toString());
        // A tenth tick is refused with a toast, and the count stays at 9.
        check(album, tenth);
        assertEquals("一次最多上传9张图", Accounts.toast());
        assertEquals("完成(9)", finish.getText().toString());

        GridView grid = (GridView) album.findViewById(R.id.gv_all_pictures);
        // The first preset photo's tile is found by matching its path, not by assuming a position
        // in the grid.
        for (int i = 0; i < count(grid); i++) {
            if (nine.get(0).equals(grid.getAdapter().getItem(i))) {
                row(grid, i).findViewById(R.id.iv_picture).performClick(); // the big view, where it is unticked
            }
        }
        Intent toBig = nextIntent(album, ChooseAllPicDetialShow.class);
        ChooseAllPicDetialShow big = Robolectric.buildActivity(ChooseAllPicDetialShow.class, toBig).setup().get();
        // img_choose unticks the picture in the big view, and btn_finish returns the new
        // selection.
        big.findViewById(R.id.img_choose).performClick();
        big.findViewById(R.id.btn_finish).performClick();
        shadowOf(album).receiveResult(toBig, shadowOf(big).getResultCode(), shadowOf(big).getResultIntent());
        // With 8 ticked, the tenth photo is accepted and the count is back at 9.
        assertEquals("完成(8)", finish.getText().toString());
        check(album, tenth);
        assertEquals("完成(9)", finish.getText().toString());
    }

    /** Ticks the given pictures in the album once it has read them. */
    private static void check(ChooseAllPictures album, String... paths) {
        // The method waits until the album shows at least as many tiles as paths, then ticks every
        // tile whose item equals a path. A path that is not in the grid is skipped without
        // failing, and a path that appears twice is clicked twice.
        GridView grid = (GridView) album.findViewById(R.id.gv_all_pictures);
        assertTrue(until(() -> count(grid) >= paths.length));
        for (String path : paths) {
            for (int i = 0; i < count(grid); i++) {
                if (path.equals(grid.getAdapter().getItem(i))) {
                    row(grid, i).findViewById(R.id.iv_check).performClick();
                }
            }
        }
    }
}
