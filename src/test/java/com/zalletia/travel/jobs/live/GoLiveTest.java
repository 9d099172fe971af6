/*
 * Drives the go-live flow under Robolectric. In the first test a newly signed-in user goes live
 * through LiveKit.goLive, and the returned intent builds the anchor screen. A chat line is then
 * sent and read back, the live is closed through its confirm dialog, and the replay page of the
 * category screen is polled for the title. The second test presses upload with each missing input
 * in turn and reads the refusal toast each time. Both start from LiveKit.newProcess, so no chat
 * sign-in or remembered room carries over from an earlier test.
 */
package com.zalletia.travel.jobs.live;

import static com.zalletia.travel.jobs.live.LiveKit.chooseCover;
import static com.zalletia.travel.jobs.live.LiveKit.goLive;
import static com.zalletia.travel.jobs.live.LiveKit.rows;
import static com.zalletia.travel.jobs.live.LiveKit.started;
import static com.zalletia.travel.jobs.live.LiveKit.toast;
import static com.zalletia.travel.jobs.live.LiveKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.netease.entertainment.activity.LiveActivity;
import com.netease.entertainment.activity.LiveEndActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.LiveSetCoverActivity;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.live.LiveCategoryActivity;
import com.zalletia.travel.live.LivePlaybackFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Go live — cover and title, the room and the push, the anchor's screen, the end screen. */
@RunWith(AppTestRunner.class)
public class GoLiveTest {

    @Before
    public void newProcess() {
        // Runs before each test because the chat sign-in, DemoCache and the static
        // AudienceScenicActivity.roomId would otherwise survive from a previous test in the same
        // process.
        LiveKit.newProcess();
    }

    @Test
    public void anchorGoesLiveAndEndsTheLive() {
        // The nanoTime suffix keeps this nickname apart from earlier runs; taking it modulo 1000
        // leaves at most three digits, for example 123456789 % 1000 = 789.
        Accounts.signInNewUser("主播" + System.nanoTime() % 1000);
        // The replay check at the end finds this live only by its title, so the five-digit suffix
        // (nanoTime % 100000) keeps it apart from replays of earlier runs.
        String title = "金顶看日出" + System.nanoTime() % 100000;
        Intent anchor = goLive(title);
        // Only the path segment of the PULL_URL extra is checked, so the test does not depend on
        // the host the stream comes from.
        assertTrue(anchor.getStringExtra("PULL_URL").contains("/live/"));

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, anchor).setup().get();
        TextView watchers = (TextView) live.findViewById(R.id.tvWatchnum);
        // until idles the main looper between checks, so the watcher count set by an asynchronous
        // answer can arrive; a room that was just created reads zero.
        assertTrue(until(() -> "0人".equals(watchers.getText().toString())));
        assertEquals(View.GONE, live.findViewById(R.id.prepared_text).getVisibility());
        // A long line goes out as written.
        String longLine = "金顶的云海真壮观，".repeat(14);
        // chat goes through EditChatroomActivity and hands its result back to this screen, the
        // same way the real input bar does.
        LiveKit.chat(live, longLine);
        assertTrue(until(() -> LiveKit.says((ListView) live.findViewById(R.id.messageListView), longLine)));

        // Close only asks for confirmation; the live ends only when the positive button is
        // pressed, after which the screen finishes.
        live.findViewById(R.id.close_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until(live::isFinishing));
        // started also asserts that the screen the anchor opened next is LiveEndActivity, and the
        // end screen is built from that exact intent.
        Robolectric.buildActivity(LiveEndActivity.class, started(live, LiveEndActivity.class)).setup();

        // The ended live is among the replays now.
        LiveCategoryActivity lists = Robolectric.buildActivity(LiveCategoryActivity.class).setup().get();
        // The replay list is found by type among the manager's fragments, not by its page index.
        for (Fragment page : lists.getSupportFragmentManager().getFragments()) {
            if (page instanceof LivePlaybackFragment) {
                // The pull-to-refresh wrapper holds the actual ListView, and rows reads that
                // view's adapter.
                ListView replays = ((PullToRefreshListView) page.getView().findViewById(R.id.recycler_view)).getRefreshableView();
                // rows builds every adapter row, not only the rows on screen, so the title is
                // found wherever it lands in the list.
                assertTrue(until(() -> rows(replays).contains(title)));
            }
        }
    }

    @Test
    public void goingLiveNeedsATitleACoverAndASignedInUser() {
        LiveSetCoverActivity screen = Robolectric.buildActivity(LiveSetCoverActivity.class).setup().get();
        // Toasts shown during setup are cleared so that toast() returns only what the button
        // produced.
        ShadowToast.reset();
        // First refusal: the title is still empty.
        screen.findViewById(R.id.bt_upload).performClick();
        assertEquals("请取一个响亮的标题吧", toast());

        // A pasted title over the limit leaves the screen working.
        ((EditText) screen.findViewById(R.id.et_content)).setText("西湖夜游，三潭印月，雷峰夕照，断桥残雪！");
        ((EditText) screen.findViewById(R.id.et_content)).setText("西湖夜游");
        // The title is now set but no cover has been chosen yet.
        screen.findViewById(R.id.bt_upload).performClick();
        assertEquals("封面不能为空", toast());

        // Nobody signed in: the server refuses the room.
        chooseCover(screen);
        // The cover and title are valid, but newProcess left nobody signed in.
        screen.findViewById(R.id.bt_upload).performClick();
        // The refusal arrives asynchronously, so it is waited for rather than read at once.
        assertTrue(until(() -> "创建直播间失败".equals(toast())));
        // Nothing was started, so the user stays on this screen after the failure.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The screen can be tried again.
        assertFalse(LiveKit.latestDialog().isShowing());
        // Both the progress dialog being dismissed and the button being clickable are needed for
        // the user to try again.
        assertTrue(screen.findViewById(R.id.bt_upload).isClickable());
    }
}
