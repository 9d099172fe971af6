/*
 * Covers the audience side of a live. Most tests sign in a new user, go live as that user through
 * LiveKit.goLive and build the anchor's LiveActivity. A viewer is then opened, either from the
 * live list in LiveVideoFragment (AudienceScenicActivity) or directly with ASActivity.start. The
 * tests then drive chat, member cards with report and mute, full screen, Back and the end of a
 * live. Chat on AudienceScenicActivity is written only after its static roomId matches the
 * anchor's ROOM_ID extra. The upcoming-live test opens an entry already in the list instead of
 * going live.
 */
package com.zalletia.travel.jobs.live;

import static com.zalletia.travel.jobs.live.LiveKit.chat;
import static com.zalletia.travel.jobs.live.LiveKit.goLive;
import static com.zalletia.travel.jobs.live.LiveKit.indexOf;
import static com.zalletia.travel.jobs.live.LiveKit.row;
import static com.zalletia.travel.jobs.live.LiveKit.says;
import static com.zalletia.travel.jobs.live.LiveKit.started;
import static com.zalletia.travel.jobs.live.LiveKit.toast;
import static com.zalletia.travel.jobs.live.LiveKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.entertainment.activity.ASActivity;
import com.netease.entertainment.activity.AudienceScenicActivity;
import com.netease.entertainment.activity.LiveActivity;
import com.netease.entertainment.activity.LiveAndienceEndActivity;
import com.netease.entertainment.activity.LiveEndActivity;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.home.LiveVideoFragment;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.live.LiveCategoryActivity;
import com.zalletia.travel.live.LiveForeshowFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Watch a live — open it from the live list, its chat room. */
@RunWith(AppTestRunner.class)
public class WatchLiveTest {

    @Before
    public void newProcess() {
        // AudienceScenicActivity.roomId is static and the chat sign-in survives between tests, so
        // both are reset before every test.
        LiveKit.newProcess();
    }

    /** The live list of the circles tab; clicking the live's picture opens the audience screen. */
    private static Intent openFromLiveList(String title) {
        // A bare FragmentActivity is enough to host the list fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveVideoFragment lives = new LiveVideoFragment();
        // commitNow attaches the fragment at once, so getView is usable on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lives).commitNow();
        ListView list = ((PullToRefreshListView) lives.getView().findViewById(R.id.datalistView)).getRefreshableView();
        // Waits until the live list has loaded a row showing this title.
        assertTrue(until(() -> indexOf(list, title) >= 0));
        // The click goes to the row's iv_video picture, not to the row as a whole.
        row(list, indexOf(list, title)).findViewById(R.id.iv_video).performClick();
        // started asserts that the audience screen was started, and returns its intent.
        return started(host, AudienceScenicActivity.class);
    }

    @Test
    public void viewerChatsInALiveAndTheRoomShowsTheMessage() {
        // The same signed-in user is both anchor and viewer in this test.
        Accounts.signInNewUser("看客" + System.nanoTime() % 1000);
        String title = "峨眉云海" + System.nanoTime() % 100000;
        LiveActivity anchor = Robolectric.buildActivity(LiveActivity.class, goLive(title)).setup().get();

        AudienceScenicActivity viewer = Robolectric.buildActivity(AudienceScenicActivity.class, openFromLiveList(title))
                .setup().get();
        // The viewer's title comes from the intent the list row built.
        assertEquals(title, ((TextView) viewer.findViewById(R.id.title_detail_tv)).getText().toString());
        TextView watchers = (TextView) viewer.findViewById(R.id.tvWatchnum);
        // The count is asked for again every 5 s; by then this viewer's entry is counted.
        assertTrue(until(() -> watchers.getText().toString().endsWith("人")));
        // Moving the looper clock on 5 s lets the repeated count request fire, and by then this
        // viewer is counted.
        LiveKit.later(5);
        // The current text is the failure message, so a wrong count is shown.
        assertTrue(watchers.getText().toString(), until(() -> "1人".equals(watchers.getText().toString())));
        // The chat panel follows the room once the server named it; a line written before would be lost.
        assertTrue(until(() -> anchor.getIntent().getStringExtra("ROOM_ID").equals(AudienceScenicActivity.roomId)));

        viewer.findViewById(R.id.tvPinglun).performClick();
        // Idles so whatever tvPinglun posted has run before chat opens the input bar.
        LiveKit.idle();
        chat(viewer, "日出真美");
        ListView viewerChat = (ListView) viewer.findViewById(R.id.messageListView);
        ListView anchorChat = (ListView) anchor.findViewById(R.id.messageListView);
        // Both lists must show the line: the viewer's own list and the anchor's, which gets it
        // from the room.
        assertTrue(until(() -> says(viewerChat, "日出真美")));
        assertTrue(until(() -> says(anchorChat, "日出真美")));

        // Full screen, then Back: portrait again, with the full-screen icon back.
        View full = viewer.findViewById(R.id.imgFull);
        // Full screen first, so that Back has a full-screen state to leave.
        full.performClick();
        // Back is consumed to return to portrait, so the screen does not finish.
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(viewer.isFinishing());
        // The background's resource id shows that the full-screen icon is back.
        assertEquals(R.drawable.live_btn_full, shadowOf(full.getBackground()).getCreatedFromResId());

        // The anchor ends the live: the viewer sees it ended, and its Close leaves the room.
        anchor.findViewById(R.id.close_btn).performClick();
        // Confirms ending the live on the anchor's dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(until(anchor::isFinishing));
        // Building the end screen from the started intent runs the anchor's end-of-live step
        // through.
        Robolectric.buildActivity(LiveEndActivity.class, started(anchor, LiveEndActivity.class)).setup();
        // The viewer's next poll after the server has the live ended shows it.
        assertTrue(until(() -> {
            // Each round moves the clock 1 s so the next poll can fire; until stops after about
            // ten seconds.
            LiveKit.later(1);
            return viewer.findViewById(R.id.live_finish_layout).getVisibility() == View.VISIBLE;
        }));
        // The end panel's close button finishes the viewer.
        viewer.findViewById(R.id.finish_close_btn).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anchorOpensAViewersCardFromTheChatToReportOrMuteThem() {
        String nick = "看客" + System.nanoTime() % 1000;
        Accounts.signInNewUser(nick);
        String title = "青城夜色" + System.nanoTime() % 100000;
        LiveActivity anchor = Robolectric.buildActivity(LiveActivity.class, goLive(title)).setup().get();
        AudienceScenicActivity viewer = Robolectric.buildActivity(AudienceScenicActivity.class, openFromLiveList(title))
                .setup().get();
        // roomId is checked for null first because it stays null until the server names the room.
        assertTrue(until(() -> AudienceScenicActivity.roomId != null
                && AudienceScenicActivity.roomId.equals(anchor.getIntent().getStringExtra("ROOM_ID"))));
        // Runs the same tvPinglun step as the previous test before writing the chat line.
        viewer.findViewById(R.id.tvPinglun).performClick();
        chat(viewer, "主播好");
        ListView anchorChat = (ListView) anchor.findViewById(R.id.messageListView);
        assertTrue(until(() -> says(anchorChat, "主播好")));

        // card opens the sender's card from the anchor's chat line, and the report action is
        // tapped on it.
        card(anchorChat, "主播好").findViewById(R.id.tvJubao).performClick();
        assertTrue(until(() -> "举报成功".equals(toast())));

        // A new card is opened from the same line for the mute action.
        card(anchorChat, "主播好").findViewById(R.id.tvForbidSpeak).performClick();
        assertTrue(until(() -> "禁言成功".equals(toast())));
        chat(viewer, "还能说话吗");
        // One second of clock time is given for the line to arrive, then its absence is checked
        // once rather than waited for.
        LiveKit.later(1);
        assertFalse(says(anchorChat, "还能说话吗"));

        // The viewer's Close leaves the live room.
        viewer.findViewById(R.id.close_btn).performClick();
        // Close on the viewer finishes its screen.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void chatOfTheOtherAudienceScreenReachesTheAnchor() {
        String nick = "看客" + System.nanoTime() % 1000;
        Accounts.signInNewUser(nick);
        // The title suffix is modulo 1000 here, which leaves at most three digits.
        Intent live = goLive("都江堰" + System.nanoTime() % 1000);
        LiveActivity anchor = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        // otherAudience returns only after the screen shows the anchor's nickname.
        ASActivity viewer = otherAudience(anchor, live, nick);

        chat(viewer, "山水真好");
        // The viewer's own list shows the line.
        assertTrue(until(() -> says((ListView) viewer.findViewById(R.id.messageListView), "山水真好")));
        // The anchor's list shows the same line, so it crossed the chat room.
        assertTrue(until(() -> says((ListView) anchor.findViewById(R.id.messageListView), "山水真好")));

        // While the stream plays, Back asks first; when it ends, the end-of-live screen shows.
        ShadowVideoView video = shadowOf((VideoView) viewer.findViewById(R.id.video_view));
        // The shadow keeps the listeners the screen registered; calling onPrepared by hand plays
        // the part of the stream starting.
        video.getOnPreparedListener().onPrepared(null);
        // While playing, Back shows a confirm dialog instead of finishing.
        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the viewer on the live.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(until(() -> !ask.isShowing()));
        // Completion marks the stream as ended, which shows the end-of-live panel.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.live_finish_layout).getVisibility());
    }

    @Test
    public void theAnchorsCardOnTheOtherAudienceScreenMutesInTheLivesRoom() {
        String nick = "看客" + System.nanoTime() % 1000;
        Accounts.signInNewUser(nick);
        Intent live = goLive("青城山" + System.nanoTime() % 1000);
        LiveActivity anchor = Robolectric.buildActivity(LiveActivity.class, live).setup().get();
        ASActivity viewer = otherAudience(anchor, live, nick);

        // The anchor's head on this screen opens the anchor's card.
        viewer.findViewById(R.id.master_head).performClick();
        LiveKit.latestDialog().findViewById(R.id.tvForbidSpeak).performClick();
        // The toast read at failure time becomes the assertion message.
        assertTrue(toast(), until(() -> "禁言成功".equals(toast())));
    }

    /** Opens the other audience screen on the anchor's live, and waits for it to name the anchor. */
    private static ASActivity otherAudience(LiveActivity anchor, Intent live, String nick) {
        // The intent is started from the anchor screen, so it is read back from the anchor's
        // shadow; the last three arguments are empty strings.
        ASActivity.start(anchor, live.getStringExtra("ROOM_ID"), live.getStringExtra("PULL_URL"), "", "", "");
        ASActivity viewer = Robolectric.buildActivity(ASActivity.class, started(anchor, ASActivity.class)).setup().get();
        TextView master = (TextView) viewer.findViewById(R.id.master_name);
        // The anchor is the signed-in user, so the name shown must equal the nickname used at
        // sign-in.
        assertTrue(until(() -> nick.equals(master.getText().toString())));
        return viewer;
    }

    /** Taps the sender's name on the chat line: the member's card opens with the member's nickname. */
    private static Dialog card(ListView chat, String line) {
        // Every row is rebuilt through the adapter, whether or not it is visible.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            View row = row(chat, i);
            // texts(row).toString() joins the row's texts into one string, so a line inside any
            // TextView of the row matches.
            if (LiveKit.texts(row).toString().contains(line)) {
                // The tap goes to the sender's name, not to the message text.
                row.findViewById(R.id.message_item_name).performClick();
                Dialog card = LiveKit.latestDialog();
                TextView name = (TextView) card.findViewById(R.id.tv_nickname);
                // Every nickname these tests sign in with starts with this prefix.
                assertTrue(until(() -> name.getText().toString().startsWith("看客")));
                return card;
            }
        }
        // No row holds the line, so the test fails, naming the missing text.
        throw new AssertionError("no line " + line);
    }

    @Test
    public void upcomingLiveCountsDownAndTakesAReminderPhone() {
        LiveCategoryActivity lists = Robolectric.buildActivity(LiveCategoryActivity.class).setup().get();
        LiveForeshowFragment upcoming = null;
        // If several fragments are LiveForeshowFragment, the last one found is used.
        for (android.support.v4.app.Fragment f : lists.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveForeshowFragment) {
                upcoming = (LiveForeshowFragment) f;
            }
        }
        ListView list = ((PullToRefreshListView) upcoming.getView().findViewById(R.id.recycler_view)).getRefreshableView();
        // This entry is not created by the test, so the upcoming list must already hold it.
        assertTrue(until(() -> indexOf(list, "九寨沟日出预告") >= 0));
        row(list, indexOf(list, "九寨沟日出预告")).findViewById(R.id.iv_video).performClick();
        AudienceScenicActivity screen = Robolectric.buildActivity(AudienceScenicActivity.class,
                started(lists, AudienceScenicActivity.class)).setup().get();

        // The countdown panel appearing shows that the screen treats the live as upcoming.
        assertTrue(until(() -> screen.findViewById(R.id.llTime).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvAlarm).getVisibility());

        screen.findViewById(R.id.tvAlarm).performClick();
        Dialog ask = LiveKit.latestDialog();
        ((EditText) ask.findViewById(R.id.et_comment)).setText("12345");
        // A five-digit number is refused with a toast.
        ask.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的手机号", toast());
        // After a refusal the dialog stays open for another try.
        assertTrue(ask.isShowing());

        ((EditText) ask.findViewById(R.id.et_comment)).setText(Accounts.newPhone());
        // A newly made phone number is accepted, and the answer arrives asynchronously.
        ask.findViewById(R.id.tv_confirm).performClick();
        assertTrue(until(() -> "提交成功".equals(toast())));
    }

    @Test
    public void audienceEndScreenRecommendsTheLivesOnNow() {
        String anchor = "主播" + System.nanoTime() % 1000;
        Accounts.signInNewUser(anchor);
        // goLive returns once the anchor screen is started, so the live exists on the server
        // although no LiveActivity is built here.
        goLive("乐山大佛" + System.nanoTime() % 1000);

        // Built without an intent; the screen loads its recommendations by itself.
        LiveAndienceEndActivity end = Robolectric.buildActivity(LiveAndienceEndActivity.class).setup().get();
        AdapterView<?> recommended = (AdapterView<?>) end.findViewById(R.id.lv_recommend);
        // Rows show the anchor's nickname, so this new live is found by the name it was signed in
        // with.
        assertTrue(until(() -> LiveKit.rows(recommended).contains(anchor)));
        end.findViewById(R.id.btn_close).performClick();
        // The close button finishes the end screen.
        assertTrue(end.isFinishing());
    }
}
