/*
 * Drives the app's video screens under Robolectric: searching for a video and opening it, posting
 * comments and bullet comments, refreshing and paging comment lists, and how the players behave on
 * failure, on pause, on close and while hidden. The static helpers found and hotVideo build the
 * Intents that tests pass to Robolectric.buildActivity. The private helpers playing, bullets and
 * listed read private fields of the screens through ReflectionHelpers, and prepared does the same
 * for the device. Tests that post comments first sign in a new user through Accounts and add
 * System.nanoTime() to the text, so a later contains check can only match this run's comment.
 * Every test that builds VideoPlayerActivity or TestVideoPlay first sets a ShadowMediaPlayer media
 * info provider, which tells the shadow device what each stream holds.
 */
package com.zalletia.travel.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.EditCommentActivity;
import com.zalletia.travel.activity.EditLandscapeActivity;
import com.zalletia.travel.activity.TestVideoPlay;
import com.zalletia.travel.activity.VideoPlayerActivity;
import com.zalletia.travel.util.NetUrl;
import android.media.MediaPlayer;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.VideoListActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import android.app.Dialog;
import android.widget.GridView;
import org.robolectric.shadows.ShadowDialog;
import com.zalletia.travel.activity.SearchVideoActivity;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.player.DemoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Playing videos, with their comments and bullet comments. */
@RunWith(AppTestRunner.class)
public class PlayVideoTest {

    /** Finds a video with the video search and opens it as the search screen does. */
    static Intent found(String word, String name) {
        // A new search screen is set up on each call, so the result rows come only from this
        // query.
        SearchVideoActivity search = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText(word);
        search.findViewById(R.id.ll_search).performClick();
        // The results sit in a PullToRefreshListView, and getRefreshableView gives the inner
        // ListView whose rows are read and clicked.
        ListView lv = ((PullToRefreshListView) search.findViewById(R.id.gv_video)).getRefreshableView();
        assertTrue(Wait.until(() -> Wait.rows(lv).toString().contains(name)));
        // The scan starts at 1 because row 0 of these pull lists is the pull header. The assertion
        // above has checked that the name appears in the rows, so the scan is expected to stop
        // before it runs past the list.
        int row = 1;
        while (!Wait.rows(lv).get(row).contains(name)) {
            row++;
        }
        // The position is passed as both the position and the id of the click.
        lv.performItemClick(Wait.row(lv, row), row, row);
        // Runs main-looper work queued by the click, including work delayed by up to 600 ms,
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The intent is returned and not started, so each caller picks the activity class to build
        // from it: UserVideoPlayActivity in one test, VideoPlayActivity in others.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void aCommentPostedOnAVideoIsListedWithIt() {
        // The name given here is the author that the reopened screen must show beside the comment.
        Accounts.signInNewUser("评论者");
        Intent open = found("西湖", "西湖泛舟");
        UserVideoPlayActivity player = Robolectric.buildActivity(UserVideoPlayActivity.class, open).setup().get();
        TextView number = (TextView) player.findViewById(R.id.tv_comment_number);
        // The count has to have loaded before it is read as the baseline; parseInt throws if the
        // text is not a number.
        Wait.settle(); // the comment count has come
        int before = Integer.parseInt(number.getText().toString());

        player.findViewById(R.id.llComment).performClick();
        // The comment screen is the activity started by the click on llComment.
        EditCommentActivity edit = Accounts.open(player, EditCommentActivity.class);
        String text = "湖上好风光" + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_comment)).setText(text);
        edit.findViewById(R.id.video_tanmu_send).performClick();
        // The edit screen finishes once it has sent the comment. Accounts.answer is then called
        // with both screens, so the player can take what the edit screen returned.
        assertTrue(Wait.until(edit::isFinishing));
        Accounts.answer(player, edit);
        ListView comments = ((PullToRefreshListView) player.findViewById(R.id.datalistView)).getRefreshableView();
        // The new comment is expected at index 2 of the inner list, and that row's text is the
        // failure message.
        assertTrue(Wait.rows(comments).get(2), Wait.rows(comments).get(2).contains(text));
        // The count rises by exactly one; for example, a baseline of 4 must now read "5".
        assertEquals(String.valueOf(before + 1), number.getText().toString());

        // Opened again, the video lists the comment from the server, with its author.
        UserVideoPlayActivity again = Robolectric.buildActivity(UserVideoPlayActivity.class, open).setup().get();
        // A second screen built from the same intent loads the comments again from the server, so
        // this checks what was stored, not the first screen's local copy.
        ListView listed = ((PullToRefreshListView) again.findViewById(R.id.datalistView)).getRefreshableView();
        assertTrue(Wait.until(() -> Wait.rows(listed).toString().contains(text)));
        assertTrue(Wait.rows(listed).get(2), Wait.rows(listed).get(2).contains("评论者"));
        TextView againNumber = (TextView) again.findViewById(R.id.tv_comment_number);
        // The reopened screen loads its count later, so the test waits for it to reach the first
        // screen's baseline plus one.
        assertTrue(againNumber.getText().toString(), Wait.until(() -> String.valueOf(before + 1).equals(againNumber.getText().toString())));
    }

    @Test
    public void aSpotsVideosOpenInTheirPlayersWithTheirComments() {
        // These extras are what the scenic detail screen reads: coordinates, title and spot id.
        Intent i = new Intent().setClassName("com.eltedor.traveltesti", ScenicDetailActivity.class.getName())
                .putExtra("lat", "29.601").putExtra("lon", "103.484").putExtra("titlename", "峨眉山").putExtra("id", "501");
        ScenicDetailActivity details = Robolectric.buildActivity(ScenicDetailActivity.class, i).setup().get();
        details.findViewById(R.id.tvVideo).performClick();
        VideoListActivity videos = Accounts.open(details, VideoListActivity.class);
        GridView grid = ((PullToRefreshGridView) videos.findViewById(R.id.gv_hot_video)).getRefreshableView();
        assertTrue(Wait.until(() -> Wait.rows(grid).toString().contains("峨眉金顶云海")));
        // Grid positions are scanned from 0, since a grid has no pull header. Only the official
        // title is waited for, so the user video is expected on the same page.
        int official = 0;
        while (!Wait.rows(grid).get(official).contains("峨眉金顶云海")) {
            official++;
        }
        int user = 0;
        while (!Wait.rows(grid).get(user).contains("报国寺素斋")) {
            user++;
        }

        // A user's video opens the user video player.
        grid.performItemClick(Wait.row(grid, user), user, user);
        // getNextStartedActivity consumes the intent, so the next activity opened from this list
        // is read afresh.
        Intent userPlay = shadowOf(videos).getNextStartedActivity();
        assertEquals(UserVideoPlayActivity.class.getName(), userPlay.getComponent().getClassName());
        // The user video's id "403" is passed on to the user player as the "id" extra.
        assertEquals("403", userPlay.getStringExtra("id"));

        // An official scenic video opens the scenic player, whose comment panel lists its comments.
        grid.performItemClick(Wait.row(grid, official), official, official);
        // img4 opens the comment panel as a Dialog, which ShadowDialog.getLatestDialog returns.
        VideoPlayActivity player = Accounts.open(videos, VideoPlayActivity.class);
        player.findViewById(R.id.img4).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        ListView comments = ((PullToRefreshListView) panel.findViewById(R.id.list_comment)).getRefreshableView();
        assertTrue(Wait.until(() -> Wait.rows(comments).toString().contains("太美了！")));

        // A comment sent from the panel joins it with its text and author, and is stored under the video.
        Accounts.signInNewUser("看山人");
        String text = "云海翻涌" + System.nanoTime();
        ((EditText) panel.findViewById(R.id.et_comment)).setText(text);
        panel.findViewById(R.id.btn_send).performClick();
        // Row 0 is the list's pull header.
        assertTrue(Wait.until(() -> Wait.rows(comments).get(1).contains(text)));
        // The newest comment goes to the top, at index 1, just below the header.
        assertTrue(Wait.rows(comments).get(1), Wait.rows(comments).get(1).contains("看山人"));
        // Reopening the panel builds a new dialog that loads its comments again, which shows the
        // comment was stored under the video.
        player.findViewById(R.id.img4).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ListView listed = ((PullToRefreshListView) again.findViewById(R.id.list_comment)).getRefreshableView();
        assertTrue(Wait.until(() -> Wait.rows(listed).toString().contains(text)));

        // Tapped, the panel's input opens the comment screen; what that sends joins the panel with its author.
        again.findViewById(R.id.et_comment).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The comment screen is started by the player, not by the dialog, so it is looked up from
        // the player.
        EditLandscapeActivity edit = Accounts.open(player, EditLandscapeActivity.class);
        ((EditText) edit.findViewById(R.id.et_comment)).setText("金顶" + text);
        edit.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(Wait.until(edit::isFinishing));
        Accounts.answer(player, edit);
        // listed belongs to the second panel, which must take the new comment in place after
        // Accounts.answer returns the result.
        assertTrue(Wait.rows(listed).get(1), Wait.rows(listed).get(1).contains("金顶" + text));
        assertTrue(Wait.rows(listed).get(1), Wait.rows(listed).get(1).contains("看山人"));
    }

    @Test
    public void aPulledDownSpotVideoListOffersNoOldRowUntilItsNewPageComes() {
        // The list screen is opened directly, with only the spot's coordinates.
        Intent i = new Intent().setClassName("com.eltedor.traveltesti", VideoListActivity.class.getName())
                .putExtra("lat", "29.601").putExtra("lon", "103.484");
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, i).setup().get();
        PullToRefreshGridView pull = (PullToRefreshGridView) videos.findViewById(R.id.gv_hot_video);
        GridView grid = pull.getRefreshableView();
        assertTrue(Wait.until(() -> Wait.rows(grid).toString().contains("峨眉金顶云海")));

        // setRefreshing starts a refresh as if the grid had been pulled down.
        pull.setRefreshing();
        // Until the new page comes, the grid shows no row that a tap could read.
        assertEquals(0, grid.getCount());
        // The grid must fill again with the same spot's videos once the new page arrives.
        assertTrue(Wait.until(() -> grid.getCount() > 0 && Wait.rows(grid).toString().contains("峨眉金顶云海")));
    }

    @Test
    public void aPulledDownCommentPanelOffersNoOldRowUntilItsNewPageComes() {
        Intent open = found("金顶", "峨眉金顶云海");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        player.findViewById(R.id.img4).performClick();
        PullToRefreshListView pull = (PullToRefreshListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_comment);
        ListView comments = pull.getRefreshableView();
        assertTrue(Wait.until(() -> Wait.rows(comments).toString().contains("太美了！")));

        // Starts a refresh as a pull-down would.
        pull.setRefreshing();
        // Until the new page comes, the list offers only its pull header.
        assertEquals(1, comments.getCount());
        // The comments come back once the new page has arrived.
        assertTrue(Wait.until(() -> Wait.rows(comments).toString().contains("太美了！")));
    }

    @Test
    public void aVideoChosenInTheScenicPlayersListReplacesThePlayingOne() {
        Intent open = found("金顶", "峨眉金顶云海");
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, open).setup().get();
        // The search result's own file plays first.
        assertTrue(playing(player).endsWith("seed/v401.mp4"));

        // img2 opens the dialog that lists other videos.
        player.findViewById(R.id.img2).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.list_video)).getRefreshableView();
        assertTrue(Wait.until(() -> Wait.rows(lv).toString().contains("乐山大佛全景")));
        // Row 0 of this list is its pull header, so the scan starts at 1.
        int row = 1;
        while (!Wait.rows(lv).get(row).contains("乐山大佛全景")) {
            row++;
        }
        lv.performItemClick(Wait.row(lv, row), row, row);
        // Choosing a row has to swap the player's stream to that video's file.
        assertTrue(Wait.until(() -> playing(player).endsWith("seed/v405.mp4")));
    }

    /** The address the scenic player's current player plays. */
    private static String playing(VideoPlayActivity player) {
        // Reads the private DemoPlayer and its renderer builder to get the address being played.
        // String.valueOf turns a null Uri into "null", so endsWith fails the assertion instead of
        // throwing.
        DemoPlayer p = ReflectionHelpers.getField(player, "mediaPlayer");
        DemoPlayer.RendererBuilder b = ReflectionHelpers.getField(p, "rendererBuilder");
        return String.valueOf(b.getUri());
    }

    /** As the home page's hot video list opens a video: its file, comment thread and title. */
    static Intent hotVideo(String id, String commentID, String title) {
        // For example, hotVideo("401", "video@401@0", "峨眉山") gives a videourl of NetUrl.BASEURL +
        // "seed/v401.mp4". The commentID names the comment thread the player loads.
        return new Intent().setClassName("com.eltedor.traveltesti", VideoPlayerActivity.class.getName())
                .putExtra("videourl", NetUrl.BASEURL + "seed/v" + id + ".mp4").putExtra("commentID", commentID)
                .putExtra("type", "video").putExtra("titlename", title);
    }

    /** Waits for the player's device, and has it report the video prepared. */
    static MediaPlayer prepared(VideoPlayerActivity player) {
        // The screen sets its mediaPlayer field after setup returns, so the test waits until the
        // field is non-null before reading it.
        assertTrue(Wait.until(() -> ReflectionHelpers.getField(player, "mediaPlayer") != null));
        MediaPlayer device = ReflectionHelpers.getField(player, "mediaPlayer");
        // Fires the prepared listener the screen registered on the device, as if the device had
        // finished preparing the stream.
        shadowOf(device).invokePreparedListener();
        return device;
    }

    @Test
    public void aHotVideoShowsItsCommentsAsBulletsAndAPostedOneJoinsThem() {
        Accounts.signInNewUser("弹幕者");
        // The device plays any stream; the player reports it prepared once the screen listens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // As the home page's hot video list opens 峨眉金顶云海.
        Intent i = hotVideo("401", "video@401@0", "峨眉山");
        // Building the player from this intent mirrors a tap on the video in the home page's hot
        // list.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
        MediaPlayer device = prepared(player);

        // Here the comment list is a plain ListView, with no pull wrapper.
        ListView comments = (ListView) player.findViewById(R.id.datalistView);
        assertTrue(Wait.until(() -> Wait.rows(comments).toString().contains("太美了！")));
        // The comments come round as bullets.
        for (int n = 0; n < 3 && !bullets(player).contains("太美了！"); n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Wait.until(() -> bullets(player).contains("太美了！"));
        }
        assertTrue(bullets(player).toString(), bullets(player).contains("太美了！"));

        String text = "云海翻腾" + System.nanoTime();
        ((EditText) player.findViewById(R.id.video_tanmu_content)).setText(text);
        player.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(Wait.until(() -> Wait.rows(comments).toString().contains(text)));
        // The new bullet is checked straight after the list shows the comment, with no extra wait.
        assertTrue(bullets(player).contains(text));
    }

    @Test
    public void aPausedHotVideoLeftWithBackLetsGoOfItsPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent i = hotVideo("401", "video@401@0", "峨眉山");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
        MediaPlayer device = prepared(player);

        player.findViewById(R.id.vedio_btn_state).performClick(); // paused
        // onKeyDown is called directly with a back key-down event.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        // ShadowMediaPlayer's END state means release() was called on the device.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(device).getState());
    }

    @Test
    public void aHotVideosCommentsAreFetchedPageAfterPageWithMore() {
        // The returned tel is used as the author of the seeded comments.
        String tel = Accounts.signInNewUser("翻页者");
        // A unique thread id means the thread holds only the twelve comments written below.
        String index = "video@401@" + System.nanoTime();
        for (int n = 1; n <= 12; n++) { // two pages of five and two more
            // Each comment is written straight to the server with a GET to the comment endpoint,
            // bypassing the screens.
            Wait.get("/ssh2/" + NetUrl.comment + "cmd=write&type=video&tel=" + tel + "&indexID=" + index + "&comment=page" + n);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent i = hotVideo("401", index, "峨眉山");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
        MediaPlayer device = prepared(player);

        ListView comments = (ListView) player.findViewById(R.id.datalistView);
        // The list's private footer is the "more" control the test clicks.
        View more = ReflectionHelpers.getField(comments, "footer");
        // The counts go 5, 10, then 12: two full pages of five, then a last page of two.
        assertTrue(Wait.until(() -> listed(comments) == 5));
        more.performClick();
        assertTrue(Wait.until(() -> listed(comments) == 10));
        more.performClick();
        assertTrue(Wait.until(() -> listed(comments) == 12));
    }

    /** How many of the list's rows show a comment. */
    private static int listed(ListView comments) {
        // Counts only rows that contain "page", since each seeded comment is "page1" through
        // "page12" and the other rows are expected not to contain it.
        int n = 0;
        for (String row : Wait.rows(comments)) {
            if (row.contains("page")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aClosedHotVideoLeavesNoRequestThreadsRunning() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent i = hotVideo("402", "video@402@0", "九寨沟");
        // The controller is kept so the test can drive pause, stop and destroy itself.
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup();
        // The screen's Volley RequestQueue holds its network dispatchers and its cache dispatcher,
        // and each of these is a Thread.
        RequestQueue queue = ReflectionHelpers.getField(screen.get(), "mRequestQueue");
        // The threads are collected before the screen closes, so they can still be checked after
        // the queue is gone.
        List<Thread> threads = new ArrayList<>(Arrays.asList((Thread[]) ReflectionHelpers.getField(queue, "mDispatchers")));
        threads.add(ReflectionHelpers.getField(queue, "mCacheDispatcher"));

        // btn_fanhui is tapped first, and the rest of the lifecycle runs after it.
        screen.get().findViewById(R.id.btn_fanhui).performClick();
        screen.pause().stop().destroy();
        // Passes only if every dispatcher thread has ended.
        assertTrue(Wait.until(() -> threads.stream().noneMatch(Thread::isAlive)));
    }

    @Test
    public void anEmptyBulletIsRefused() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent i = hotVideo("402", "video@402@0", "九寨沟");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
        // The bullet input is left empty, as set up.
        player.findViewById(R.id.video_tanmu_send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // A refused bullet must not reach the bullet view at all.
        assertTrue(bullets(player).isEmpty());
    }

    @Test
    public void aVideoTheDeviceCannotOpenSaysItFailedToPlay() {
        // The stream answers only after the screen is drawn, and the device cannot play it.
        java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        // The provider blocks until slow is counted down after the screen has settled, then
        // returns null, so the shadow device has no media info for the stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                // An interrupt is rethrown as an AssertionError so it fails the test instead of
                // being silently ignored.
                throw new AssertionError(e);
            }
            return null;
        });
        Intent i = hotVideo("401", "video@401@0", "峨眉山");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
        TextView state = (TextView) player.findViewById(R.id.loadprecend);
        // The screen settles before the latch is released, so the failure arrives only after the
        // screen has been drawn.
        Wait.settle();
        slow.countDown();
        // loadprecend is the label that must end up showing "播放失败".
        assertTrue(Wait.until(() -> "播放失败".equals(state.getText().toString())));
    }

    @Test
    public void thePauseButtonsOfAVideoThatFailedToPlayDoNothing() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the device cannot play it
        Intent i = hotVideo("401", "video@401@0", "峨眉山");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
        TextView state = (TextView) player.findViewById(R.id.loadprecend);
        assertTrue(Wait.until(() -> "播放失败".equals(state.getText().toString())));

        // Both pause controls are tapped after the failure.
        player.findViewById(R.id.vedio_btn_state).performClick();
        player.findViewById(R.id.llPause).performClick();
        // The label must still read "播放失败", and the screen must stay open.
        assertEquals("播放失败", state.getText().toString());
        assertTrue(!player.isFinishing());
    }

    @Test
    public void aPlayerWhoseScreenIsHiddenStopsAndGoesOnFromThereWhenShownAgain() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Unlike hotVideo, this address carries a "?type=video" query and no other extras.
        TestVideoPlay screen = Robolectric.buildActivity(TestVideoPlay.class,
                new Intent().putExtra("videourl", NetUrl.BASEURL + "seed/v401.mp4?type=video")).setup().get();
        SurfaceView view = (SurfaceView) screen.findViewById(R.id.surface_view);
        SurfaceHolder surface = view.getHolder();
        // The device is read straight after setup, and the callbacks below act on it.
        MediaPlayer device = ReflectionHelpers.getField(screen, "mediaPlayer");
        // The device gives the screen its surface, and takes it back while the screen is hidden.
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface);
            // Five seconds of main-looper time let playback move forward before the position is
            // recorded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(device.isPlaying());
            int at = device.getCurrentPosition();
            c.surfaceDestroyed(surface);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(!device.isPlaying());
            c.surfaceCreated(surface);
            // idle() runs only work that is already due, with no extra time passing.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(device.isPlaying());
            // The resumed position must be no earlier than where it stopped; the failure message
            // shows both values.
            assertTrue(device.getCurrentPosition() + " from " + at, device.getCurrentPosition() >= at);
        }
    }

    /** The texts the screen has handed to its bullet-comment view. */
    private static List<String> bullets(VideoPlayerActivity player) {
        List<String> out = new ArrayList<>();
        // items is a private list inside the bullet view.
        List<BaseDanmaku> items = ReflectionHelpers.getField(player.findViewById(R.id.video_player_view), "items");
        // The copy runs while holding the list's lock, so a writer that also locks on it cannot
        // change the list mid-loop.
        synchronized (items) {
            for (BaseDanmaku d : items) {
                // String.valueOf records a null text as "null" instead of throwing.
                out.add(String.valueOf(d.text));
            }
        }
        return out;
    }
}
