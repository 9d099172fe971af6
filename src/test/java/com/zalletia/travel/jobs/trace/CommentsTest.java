/*
 * Drives the comment and report screens end to end under Robolectric. Each test signs in fresh
 * users through Accounts and creates posts or traces through Trips. It then builds activities with
 * intents carrying the extras those screens read, clicks their views, and asserts on toasts, list
 * rows and the intents they start. When one screen starts an editor, the test builds the editor
 * from that intent and hands the editor's result back with receiveResult, so the opening screen
 * reacts as it would in the app. Loading that happens later is awaited with until inside
 * assertTrue, so a test fails if the condition never comes to hold.
 */
package com.zalletia.travel.jobs.trace;

import static com.zalletia.travel.jobs.trace.Trips.count;
import static com.zalletia.travel.jobs.trace.Trips.next;
import static com.zalletia.travel.jobs.trace.Trips.nextIntent;
import static com.zalletia.travel.jobs.trace.Trips.row;
import static com.zalletia.travel.jobs.trace.Trips.text;
import static com.zalletia.travel.jobs.trace.Trips.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityComment;
import com.zalletia.travel.activity.CommentActivity;
import com.zalletia.travel.activity.EditCommentActivity;
import com.zalletia.travel.activity.EditLandscapeActivity;
import com.zalletia.travel.activity.NewComentActivity;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.TracePicsDetails;
import com.zalletia.travel.activity.UserTraceActivity;
import com.zalletia.travel.activity.VideoListActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.jobs.home.Tabs;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.NetUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Comments (written in the editor, listed under the picture post) and reports. */
@RunWith(AppTestRunner.class)
public class CommentsTest {

    /**
     * JUnit runs this after every test, including one whose assertion threw, so Trips.done is
     * called for each test.
     */
    @After
    public void done() {
        Trips.done();
    }

    /**
     * The post goes in as a parcelable under the key tracePic, and setup takes the activity
     * through create, start and resume before it is returned.
     */
    private static TracePicsDetails open(TracePic post) {
        Bundle extras = new Bundle();
        extras.putParcelable("tracePic", post);
        return Robolectric.buildActivity(TracePicsDetails.class, new Intent().putExtras(extras)).setup().get();
    }

    /** Whether a row of the post's comment list shows all the texts. */
    private static boolean listed(TracePicsDetails details, String... texts) {
        // The pull-to-refresh wrapper is unwrapped to its inner ListView, because rows are counted
        // and read from that.
        ListView list = ((PullToRefreshListView) details.findViewById(R.id.datalistView)).getRefreshableView();
        // A row matches only if it contains every text given. With no texts, all stays true and
        // the first row, if there is one, matches.
        for (int i = 0; i < count(list); i++) {
            String row = text(row(list, i));
            boolean all = true;
            for (String t : texts) {
                all &= row.contains(t);
            }
            if (all) {
                return true;
            }
        }
        // This is also the result for an empty list.
        return false;
    }

    @Test
    public void aCommentIsPostedAndListedForOthers() {
        // The post's author and the commenter are different users, so the comment is checked from
        // someone else's view.
        Accounts.signInNewUser("竹林客");
        TracePic post = Trips.publishPictures("竹林小径", Trips.photo("bamboo", Color.GREEN));

        // The returned value is kept to sign the critic in again at the end with signIn.
        String critic = Accounts.signInNewUser("评论家");
        TracePicsDetails details = open(post);
        details.findViewById(R.id.llComment).performClick();
        // The editor is built from the very intent the detail screen started, so it gets whatever
        // extras that screen put in.
        Intent toEditor = nextIntent(details, EditCommentActivity.class);
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, toEditor).setup().get();
        // A space and an ampersand both have meaning in a URL query, and the text must still be
        // listed back unchanged.
        Accounts.type(editor, R.id.et_comment, "好清幽 & 安静");
        editor.findViewById(R.id.video_tanmu_send).performClick();
        // The toast is checked only after the editor has finished itself.
        assertTrue(until(editor::isFinishing));
        assertEquals("评论成功", Accounts.toast());
        // The editor's result code and data are fed back to the detail screen, after which the new
        // comment must appear in its list.
        shadowOf(details).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(listed(details, "好清幽 & 安静"));

        // A third user opening the post afresh must see the comment with its author's name, so it
        // was stored and not only added to the first screen.
        Accounts.signInNewUser("旁观者");
        TracePicsDetails later = open(post);
        assertTrue(until(() -> listed(later, "评论家", "好清幽 & 安静")));

        ListView comments = ((PullToRefreshListView) later.findViewById(R.id.datalistView)).getRefreshableView();
        for (int i = 0; i < count(comments); i++) {
            if (text(row(comments, i)).contains("好清幽 & 安静")) {
                row(comments, i).findViewById(R.id.rl_item).performClick(); // a reply to it
            }
        }
        EditCommentActivity reply = next(later, EditCommentActivity.class);
        Accounts.type(reply, R.id.et_comment, "同感");
        reply.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(until(reply::isFinishing));

        Accounts.signIn(critic, Accounts.PASSWORD); // the reply is under the critic's new comments, as one on pictures
        NewComentActivity fresh = Robolectric.buildActivity(NewComentActivity.class).setup().get();
        ListView news = ((PullToRefreshListView) fresh.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // Two rows are awaited and position 1 is clicked, so the reply is expected in the second
        // row.
        assertTrue(until(() -> count(news) == 2));
        news.performItemClick(null, 1, 0);
        // The screen opened for the reply must be told the type picture.
        assertEquals("picture", nextIntent(fresh, ActivityComment.class).getStringExtra("type"));
    }

    @Test
    public void aTraceCommentIsPostedInTheCommentersName() {
        Accounts.signInNewUser("院主");
        // The owner's tour id is kept so the second user can open the owner's home page.
        String ownerId = Accounts.tourId();
        NewTraceItem trace = Trips.createTrace("文殊院", false).getParcelableExtra("newTraceItem");

        Accounts.signInNewUser("香客");
        PersonalHomePage page = Robolectric.buildActivity(PersonalHomePage.class,
                new Intent().putExtra("tourid", ownerId)).setup().get(); // looks at the owner's trace map first
        ListView traces = (ListView) page.findViewById(R.id.lv_personal_home);
        // Position 1 is clicked once two rows exist, so the trace is expected in the second row.
        assertTrue(until(() -> count(traces) == 2));
        traces.performItemClick(null, 1, 0);
        Robolectric.buildActivity(UserTraceActivity.class, nextIntent(page, UserTraceActivity.class)).setup();

        // The indexID joins the trace's user, start time and id with @ and a hyphen. For example,
        // user u, start 2016-01-01 and id 7 give u@2016-01-01-7.
        Intent toComments = new Intent().putExtra("type", "trace")
                .putExtra("indexID", trace.getTraUser() + "@" + trace.getTraceStartTime() + "-" + trace.getId());
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, toComments).setup().get();
        Accounts.type(comment, R.id.et_content, "香火很旺");
        comment.findViewById(R.id.send).performClick();
        // This screen's message is read through Trips.toast, not Accounts.toast, and only has to
        // contain the success text.
        assertTrue(until(() -> Trips.toast().contains("评论成功")));

        // A new screen on the same intent must load the comment back by itself.
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class, toComments).setup().get();
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.comment_listView)).getRefreshableView();
        assertTrue(until(() -> text(row(list, 1)).contains("香火很旺")));
        // The row must also show the visitor's name and not the owner's; the row text is the
        // failure message.
        assertTrue(text(row(list, 1)), text(row(list, 1)).contains("香客"));
    }

    @Test
    public void aPullUpThatFailsIsAskedForAgainByTheNextOne() throws Exception {
        // The returned value is used both as the tel parameter and as the start of the indexID.
        String tel = Accounts.signInNewUser("翻页");
        String indexID = tel + "@paging";
        // Writing 25 comments for this indexID gives the list a known size without going through
        // the UI.
        for (int i = 1; i <= 25; i++) { // one page of 20 and five more
            Trips.served(NetUrl.comment + "cmd=write&type=trace&tel=" + tel + "&indexID=" + indexID + "&comment=c" + i);
        }
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("type", "trace").putExtra("indexID", indexID)).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.comment_listView);
        ListView list = pull.getRefreshableView();
        assertTrue(until(() -> count(list) > 0));
        // The pause lets the first page finish loading, so first is the size of the full first
        // page.
        Trips.settle(300);
        int first = count(list);
        // With PULL_FROM_END set, setRefreshing acts as a pull-up for the next page.
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Read requests are unreachable only inside the try, so only the first pull-up fails.
        try (AutoCloseable off = Tabs.unreachable("cmd=read")) { // the pull-up fails
            pull.setRefreshing();
            assertTrue(until(() -> !pull.isRefreshing()));
        }
        // This pull-up must ask for the page that failed. If the failure had moved the page on,
        // the list would not grow by five.
        pull.setRefreshing();
        assertTrue(until(() -> !pull.isRefreshing()));
        // With 25 comments and a page of 20, the second page holds exactly 25 - 20 = 5.
        assertEquals(first + 5, count(list));
    }

    @Test
    public void aClosedCommentScreenLeavesNoRequestThreadsRunning() {
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("type", "trace").putExtra("indexID", "x@2016-01-01-1")).setup();
        ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.comment_listView)).getRefreshableView();
        assertTrue(until(() -> count(list) > 0));
        // The Volley queue and its dispatchers are read by reflection by field name, so renaming
        // those fields breaks this test.
        RequestQueue queue = ReflectionHelpers.getField(screen.get(), "mRequestQueue");
        // The network dispatchers and the cache dispatcher are Volley threads. Copying them to a
        // list keeps them reachable after the screen is destroyed.
        List<Thread> threads = new ArrayList<>(Arrays.asList((Thread[]) ReflectionHelpers.getField(queue, "mDispatchers")));
        threads.add(ReflectionHelpers.getField(queue, "mCacheDispatcher"));

        screen.get().findViewById(R.id.detail_back_ll).performClick();
        // The back button is pressed and the lifecycle is run down to destroy. Only after that
        // must every copied thread have ended.
        screen.pause().stop().destroy();
        assertTrue(until(() -> threads.stream().noneMatch(Thread::isAlive)));
    }

    /** 峨眉金顶云海, the official video of 峨眉山, opened from the spot's video list as a visitor does. */
    private static VideoPlayActivity cloudSeaVideo() {
        // The spot screen receives its position, title and id as string extras.
        ScenicDetailActivity spot = Robolectric.buildActivity(ScenicDetailActivity.class, new Intent()
                .putExtra("lat", "29.601").putExtra("lon", "103.484").putExtra("titlename", "峨眉山").putExtra("id", "501")).setup().get();
        spot.findViewById(R.id.tvVideo).performClick();
        VideoListActivity videos = next(spot, VideoListActivity.class);
        GridView grid = ((PullToRefreshGridView) videos.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // A one-element array holds the found position because a lambda can capture only
        // effectively final locals; -1 means not found yet.
        int[] at = {-1};
        assertTrue(until(() -> {
            // If the title is in several cells, the last one found is used.
            for (int i = 0; i < count(grid); i++) {
                if (text(row(grid, i)).contains("峨眉金顶云海")) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }));
        // The found cell is passed with its position, and the position also serves as the id.
        grid.performItemClick(row(grid, at[0]), at[0], at[0]);
        return next(videos, VideoPlayActivity.class);
    }

    @Test
    public void aCommentWrittenFromAVideosPanelIsListedThere() {
        Accounts.signInNewUser("看云人");
        VideoPlayActivity player = cloudSeaVideo();
        // img4 opens the comments panel as a dialog, taken as the latest dialog shown.
        player.findViewById(R.id.img4).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        View field = panel.findViewById(R.id.et_comment);
        // A down and an up touch at (1, 1) are dispatched to the field. The editor it starts is
        // then taken from the player.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        EditLandscapeActivity editor = next(player, EditLandscapeActivity.class);
        // The last three digits of nanoTime make the text differ between runs, so an earlier run's
        // comment cannot pass the check. A time ending 123456 gives 云海翻涌456.
        String words = "云海翻涌" + System.nanoTime() % 1000;
        Accounts.type(editor, R.id.et_comment, words);
        editor.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(until(editor::isFinishing));
        assertEquals("评论成功", Accounts.toast());

        // The video is opened again so the panel loads its comments anew.
        VideoPlayActivity again = cloudSeaVideo();
        again.findViewById(R.id.img4).performClick();
        ListView comments = ((PullToRefreshListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_comment)).getRefreshableView();
        assertTrue(until(() -> {
            for (int i = 0; i < count(comments); i++) {
                // The words and the author's name must be in the same row.
                if (text(row(comments, i)).contains(words) && text(row(comments, i)).contains("看云人")) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Accounts.signInNewUser("沉默者");
        // The url extra is never reached, because the empty comment is refused first.
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class,
                new Intent().putExtra("url", "unused")).setup().get();
        editor.findViewById(R.id.video_tanmu_send).performClick();
        assertEquals("请输入评论内容！", Accounts.toast());
        // After the refusal the editor stays open.
        assertFalse(editor.isFinishing());

        CommentActivity trace = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("type", "trace").putExtra("indexID", "x@2016-01-01-1")).setup().get();
        trace.findViewById(R.id.send).performClick();
        // This screen's message is compared in the form Trips.toast gives it, a title and a text
        // joined by a bar.
        assertEquals("输入提示|请输入评论内容", Trips.toast());
    }

    @Test
    public void theCommentButtonUnderAVideosCommentsOpensTheEditor() {
        Accounts.signInNewUser("接话人");
        ActivityComment comments = Robolectric.buildActivity(ActivityComment.class,
                new Intent().putExtra("id", "401").putExtra("titlename", "峨眉金顶云海")).setup().get();
        comments.findViewById(R.id.llComment).performClick();
        // The editor must get a write request whose indexID starts with video@ followed by the id
        // 401 passed in.
        String url = nextIntent(comments, EditCommentActivity.class).getStringExtra("url");
        assertTrue(url, url.contains("cmd=write") && url.contains("indexID=video@401@"));
    }

    @Test
    public void aTooLongCommentIsCutToTheLimit() {
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class,
                new Intent().putExtra("url", "unused")).setup().get();
        Accounts.type(editor, R.id.et_comment, "ha".repeat(125)); // pasted: 250 of 240 characters
        // The field keeps only 240 characters, so 250 - 240 = 10 are dropped.
        assertEquals(240, ((TextView) editor.findViewById(R.id.et_comment)).getText().length());
    }

    @Test
    public void aPicturePostIsReported() {
        Accounts.signInNewUser("被举报者");
        TracePic post = Trips.publishPictures("广告图", Trips.photo("ad", Color.MAGENTA));

        Accounts.signInNewUser("举报人");
        TracePicsDetails details = open(post);
        // The more button opens a dialog whose report entry sends the report.
        details.findViewById(R.id.video_btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvJuBao).performClick();
        assertTrue(until(() -> "举报成功".equals(Accounts.toast())));
        // Once the report succeeds, the dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
