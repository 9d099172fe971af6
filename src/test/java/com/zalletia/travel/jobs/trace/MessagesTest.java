/*
 * Checks the messages screen, ActivityMessages1, and the screens its notifications tab opens: new
 * comments, new likes, official notices with their web page or live room, and the empty
 * private-messages tab. Content is made by one account and reacted to by a second. The first
 * account then signs back in with Accounts.PASSWORD to see the resulting message. next takes the
 * screen a tap started and builds it, and the tab helper returns a tab fragment's view. online
 * switches the shadowed network state for the offline-loading case.
 */
package com.zalletia.travel.jobs.trace;

import static com.zalletia.travel.jobs.trace.Trips.count;
import static com.zalletia.travel.jobs.trace.Trips.next;
import static com.zalletia.travel.jobs.trace.Trips.row;
import static com.zalletia.travel.jobs.trace.Trips.text;
import static com.zalletia.travel.jobs.trace.Trips.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.entertainment.activity.ASActivity;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityMessages1;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.activity.CommentActivity;
import com.zalletia.travel.activity.NewComentActivity;
import com.zalletia.travel.activity.NewLikedActivity;
import com.zalletia.travel.activity.OfficalH5Activity;
import com.zalletia.travel.activity.OfficalNotifacationDetailsActivity;
import com.zalletia.travel.activity.TracePicsDetails;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.personal_center.FragmentNotifacations;
import com.zalletia.travel.personal_center.FragmentPrivateMessages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.Color;

/** The messages screen: official notices, new comments and new likes. */
@RunWith(AppTestRunner.class)
public class MessagesTest {

    /**
     * JUnit runs this after each test, pass or fail, so Trips can end what the test left behind.
     */
    @After
    public void done() {
        Trips.done();
    }

    /**
     * Returns the view of the first fragment of the given class that the activity holds; if none
     * matches, the test fails with an AssertionError naming the class.
     */
    private static View tab(ActivityMessages1 messages, Class<? extends Fragment> type) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The device's network goes down or up; back up, the screen in front is told as BaseActivity tells it. */
    private static void online(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        // Going down clears the active network to null; coming up sets a connected Wi-Fi network
        // through Robolectric's ConnectivityManager shadow.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Only coming up is broadcast: the receiver's action with STATUS_Open goes out on the
        // local broadcast manager, which is what an open screen reacts to. Going down changes
        // state without telling any screen.
        if (up) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(CheckNetServerReceiver.getActionBroadcast())
                    .putExtra(CheckNetServerReceiver.STATUS, CheckNetServerReceiver.STATUS_Open));
        }
    }

    @Test
    public void aCommentOnMyTraceShowsUnderNewComments() {
        // owner keeps the first account's tel so that account can sign back in after the second
        // one comments.
        String owner = Accounts.signInNewUser("旅人");
        Trips.createTrace("锦里夜游", false);

        Accounts.signInNewUser("路人");
        ActivityTurismDetails details = Trips.discover("锦里夜游");
        details.findViewById(R.id.img_more).performClick();
        // The comment entry sits in the detail screen's more menu, which is the latest popup
        // window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lin_comment).performClick();
        CommentActivity comment = next(details, CommentActivity.class);
        Accounts.type(comment, R.id.et_content, "灯笼真好看");
        comment.findViewById(R.id.send).performClick();
        // The success toast must appear before the owner signs back in, so the comment is stored
        // first.
        assertTrue(until(() -> Trips.toast().contains("评论成功")));

        Accounts.signIn(owner, Accounts.PASSWORD);
        ActivityMessages1 messages = Robolectric.buildActivity(ActivityMessages1.class,
                new Intent().putExtra("PublishMsg", "")).setup().get();
        // The comments row is tapped while still online. The network goes down only before next
        // builds the screen that tap started, so that screen's first load runs offline.
        tab(messages, FragmentNotifacations.class).findViewById(R.id.rl_comment).performClick();
        online(false); // opened without a network, the list loads once the network is back
        NewComentActivity fresh = next(messages, NewComentActivity.class);
        ListView list = ((PullToRefreshListView) fresh.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // The network comes back only after the list is found, so the load that fills it must come
        // from the broadcast that online(true) sends.
        online(true);
        assertTrue(until(() -> count(list) == 2));
        String shown = text(row(list, 1));
        // Row 1 must name the commenter, the comment and the trace; the trace follows 评论了： with a
        // full-width colon and a space.
        assertTrue(shown, shown.contains("路人") && shown.contains("灯笼真好看") && shown.contains("评论了： 锦里夜游"));
    }

    @Test
    public void clearedNewCommentsStayCleared() {
        String owner = Accounts.signInNewUser("清理者");
        Intent trace = Trips.createTrace("青羊宫", false);
        // createTrace returns an intent whose newTraceItem parcel holds the fields that identify
        // the trace.
        NewTraceItem item = trace.getParcelableExtra("newTraceItem");

        Accounts.signInNewUser("留言者");
        // The comment screen is opened directly with type trace and an indexID built as
        // user@startTime-id. For user u, start time s and id 7 that gives u@s-7.
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("type", "trace")
                .putExtra("indexID", item.getTraUser() + "@" + item.getTraceStartTime() + "-" + item.getId())).setup().get();
        Accounts.type(comment, R.id.et_content, "到此一游");
        comment.findViewById(R.id.send).performClick();
        assertTrue(until(() -> Trips.toast().contains("评论成功")));

        Accounts.signIn(owner, Accounts.PASSWORD);
        NewComentActivity fresh = Robolectric.buildActivity(NewComentActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) fresh.findViewById(R.id.gv_hot_video)).getRefreshableView();
        assertTrue(until(() -> count(list) == 2));
        // The clear-all entry is in a popup opened from the title bar's right icon, and the clear
        // must then be confirmed in a dialog with tv_save.
        fresh.findViewById(R.id.rl_tittle).findViewById(R.id.detail_right_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_clear_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        // One row left means the cleared list has no entries.
        assertTrue(until(() -> count(list) == 1));

        // A fresh screen loads again. The nodata_comment text and a single row show the clear was
        // stored, not only dropped from the open list.
        NewComentActivity later = Robolectric.buildActivity(NewComentActivity.class).setup().get();
        View none = later.findViewById(R.id.error_layout);
        assertTrue(until(() -> text(none).contains(later.getString(R.string.nodata_comment))));
        assertEquals(1, count(((PullToRefreshListView) later.findViewById(R.id.gv_hot_video)).getRefreshableView()));
    }

    @Test
    public void aLikeOnMyPicturesShowsUnderNewLikes() {
        String owner = Accounts.signInNewUser("晒图人");
        TracePic post = Trips.publishPictures("雪山日出", Trips.photo("snow", Color.WHITE));

        Accounts.signInNewUser("点赞人");
        Bundle extras = new Bundle();
        extras.putParcelable("tracePic", post);
        // The details screen is built from the post's parcel under tracePic.
        TracePicsDetails details = Robolectric.buildActivity(TracePicsDetails.class, new Intent().putExtras(extras)).setup().get();
        details.findViewById(R.id.ll_like).performClick();
        // The like counts as done only when the toast reads exactly 点赞成功！, the final mark
        // included.
        assertTrue(until(() -> "点赞成功！".equals(Trips.toast())));

        Accounts.signIn(owner, Accounts.PASSWORD);
        // No PublishMsg extra is passed here; the new-likes row is reached in the notifications
        // tab all the same.
        ActivityMessages1 messages = Robolectric.buildActivity(ActivityMessages1.class).setup().get();
        tab(messages, FragmentNotifacations.class).findViewById(R.id.rl_new_liked).performClick();
        NewLikedActivity likes = next(messages, NewLikedActivity.class);
        ListView list = ((PullToRefreshListView) likes.findViewById(R.id.listview_x)).getRefreshableView();
        assertTrue(until(() -> count(list) == 2));
        String shown = text(row(list, 1));
        // The like row names both the liker and the post's title.
        assertTrue(shown, shown.contains("点赞人") && shown.contains("雪山日出"));
    }

    @Test
    public void officialNoticesAreListedAndOpenTheirPage() {
        // With PublishMsg set to "2", the official notices row is expected to show its red mark.
        ActivityMessages1 messages = Robolectric.buildActivity(ActivityMessages1.class,
                new Intent().putExtra("PublishMsg", "2")).setup().get();
        View notices = tab(messages, FragmentNotifacations.class);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.tv_offical_red_msg).getVisibility());
        notices.findViewById(R.id.rl_offical_notifacations).performClick();
        OfficalNotifacationDetailsActivity official = next(messages, OfficalNotifacationDetailsActivity.class);
        ListView list = ((PullToRefreshListView) official.findViewById(R.id.listview_x)).getRefreshableView();
        // At least three rows, meaning two or more notices; the exact number is not fixed.
        assertTrue(until(() -> count(list) >= 3));
        // Pulling up at the end asks for the next page; there is none, so no notice is listed twice.
        int rows = count(list);
        // Selecting the last row puts the list at its end, where an upward drag asks for more.
        list.setSelection(rows - 1);
        Trips.settle(100);
        PullToRefreshListView pull = (PullToRefreshListView) official.findViewById(R.id.listview_x);
        // One gesture of three events sharing a down time: press at y 400, move to y 100 after 50
        // ms, and lift at 100 ms. That is an upward pull of 300 pixels at x 100.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // Refreshing right after the lift shows the gesture started a load; the next line waits
        // for that load to end.
        assertTrue(pull.isRefreshing());
        assertTrue(until(() -> !pull.isRefreshing()));
        // The same row count after the load means the empty next page added nothing.
        assertEquals(rows, count(list));
        View welcome = null;
        // The loop starts at 1 to skip row 0, and keeps the last row whose text holds the welcome
        // notice's title.
        for (int i = 1; i < count(list); i++) {
            if (text(row(list, i)).contains("欢迎使用吖眼")) {
                welcome = row(list, i);
            }
        }
        assertTrue(text(welcome), text(welcome).contains("记录你的每一段旅程。"));
        // Read all opens the notice's web page. Its url extra must end with the notice path and id
        // 951, and the web view must have loaded exactly that url.
        welcome.findViewById(R.id.tv_read_all).performClick();
        OfficalH5Activity page = next(official, OfficalH5Activity.class);
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.endsWith("/ssh2/page/notice?id=951"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Finishing the notice list and delivering its result to the messages screen, with code 0
        // and no data, is what must clear the red mark.
        official.finish();
        shadowOf(messages).receiveResult(new Intent(messages, OfficalNotifacationDetailsActivity.class), 0, null);
        assertEquals(View.GONE, notices.findViewById(R.id.tv_offical_red_msg).getVisibility());

        messages.findViewById(R.id.text_private_messages).performClick(); // the other tab: no private messages
        Trips.settle(100);
        // Tapping the private messages label moves the pager to page 1.
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.vPager)).getCurrentItem());
        View none = tab(messages, FragmentPrivateMessages.class);
        // An empty private list shows only txt_empty, holding nodata_nomsg, with the title and the
        // error layout hidden.
        assertFalse(none.findViewById(R.id.scenit_list_tittle).isShown());
        assertFalse(none.findViewById(R.id.error_layout).isShown());
        assertTrue(none.findViewById(R.id.txt_empty).isShown());
        assertEquals(messages.getString(R.string.nodata_nomsg), text(none.findViewById(R.id.txt_empty)));
    }

    @Test
    public void aLiveNoticeOpensTheViewersScreenInItsRoom() {
        ActivityMessages1 messages = Robolectric.buildActivity(ActivityMessages1.class,
                new Intent().putExtra("PublishMsg", "2")).setup().get();
        tab(messages, FragmentNotifacations.class).findViewById(R.id.rl_offical_notifacations).performClick();
        OfficalNotifacationDetailsActivity official = next(messages, OfficalNotifacationDetailsActivity.class);
        ListView list = ((PullToRefreshListView) official.findViewById(R.id.listview_x)).getRefreshableView();
        // The live notice must be the first notice, in row 1, among at least three.
        assertTrue(until(() -> count(list) >= 4 && text(row(list, 1)).contains("峨眉山金顶直播中")));
        row(list, 1).findViewById(R.id.tv_read_all).performClick();
        // Read all on a live notice opens ASActivity instead of a web page, and its intent must
        // carry ROOM_ID 8701.
        ASActivity live = next(official, ASActivity.class);
        assertEquals("8701", live.getIntent().getStringExtra("ROOM_ID"));
        TextView watchers = (TextView) live.findViewById(R.id.tvWatchnum);
        // The watcher count must come to end with 人 once the room screen has filled it in.
        assertTrue(until(() -> watchers.getText().toString().endsWith("人")));
    }
}
