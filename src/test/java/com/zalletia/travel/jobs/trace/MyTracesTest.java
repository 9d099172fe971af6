/*
 * Checks the signed-in user's own traces and picture posts. It covers the trace list and its edit
 * path, and the picture-post list with its details, picture pager and deletion. It also covers
 * deleting one draft while another uploads, and a scenic spot's pictures in the big viewer with
 * their comments. Content is made through Trips with generated photos. Screens a tap starts are
 * taken with next, or with nextIntent where only the intent is needed. In the pull-to-refresh
 * lists entries begin at row 1, so a count of 2 means one entry and 1 means none.
 */
package com.zalletia.travel.jobs.trace;

import static com.zalletia.travel.jobs.trace.Trips.count;
import static com.zalletia.travel.jobs.trace.Trips.next;
import static com.zalletia.travel.jobs.trace.Trips.nextIntent;
import static com.zalletia.travel.jobs.trace.Trips.row;
import static com.zalletia.travel.jobs.trace.Trips.text;
import static com.zalletia.travel.jobs.trace.Trips.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.activity.AddNewTraceActivity;
import com.zalletia.travel.activity.BigImgsActivity;
import com.zalletia.travel.activity.CommentActivity;
import com.zalletia.travel.activity.DateListOfTrack;
import com.zalletia.travel.activity.MyTracePictureList;
import com.zalletia.travel.activity.PicturesActivity;
import com.zalletia.travel.activity.ReleaseTracePictures;
import com.zalletia.travel.activity.ShareTracePicActivity;
import com.zalletia.travel.activity.TracePicsDetails;
import com.zalletia.travel.activity.TracePicturesActivity;
import com.zalletia.travel.bean.PictureInfo;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** My traces and my picture posts, with their details and pictures. */
@RunWith(AppTestRunner.class)
public class MyTracesTest {

    /**
     * JUnit runs this after each test, pass or fail, so Trips can end what the test left behind.
     */
    @After
    public void done() {
        Trips.done();
    }

    @Test
    public void myTraceIsListedAndOpensForEditing() {
        // The coordinates are set before the trace is made, as one comma-separated string.
        System.setProperty("travel.location", "30.6555,104.0810");
        Accounts.signInNewUser("春熙客");
        Trips.traceWithPictures("春熙路逛街", Trips.photo("chunxi", Color.PINK));

        DateListOfTrack mine = Robolectric.buildActivity(DateListOfTrack.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.listview_x)).getRefreshableView();
        assertTrue(until(() -> count(list) == 2));
        Trips.settle(300);
        assertTrue(text(row(list, 1)), text(row(list, 1)).contains("春熙路逛街"));
        assertEquals(View.GONE, mine.findViewById(R.id.error_layout).getVisibility()); // nothing covers the list

        // Position 1 is the trace row, clicked directly; the detail screen it opens must show the
        // trace's title.
        list.performItemClick(null, 1, 0);
        ActivityTurismDetails details = next(mine, ActivityTurismDetails.class);
        assertEquals("春熙路逛街", ((TextView) details.findViewById(R.id.txt_theme)).getText().toString());
        View write = details.findViewById(R.id.img_write);
        // The write button must be visible on the user's own trace, and it leads to the edit
        // screen.
        assertEquals(View.VISIBLE, write.getVisibility());
        write.performClick();
        AddNewTraceActivity edit = next(details, AddNewTraceActivity.class);
        // This is a plain ListView, so row 0 is the trace's single point. Its text ends with one
        // picture and no video, separated by two spaces, matching the one photo.
        ListView points = (ListView) edit.findViewById(R.id.lv_trace_points);
        assertTrue(until(() -> count(points) == 1));
        assertTrue(text(row(points, 0)), text(row(points, 0)).endsWith("图片 1  视频 0"));
    }

    @Test
    public void myPicturePostShowsItsPicturesAndCanBeDeleted() {
        Accounts.signInNewUser("相册主人");
        Trips.publishPictures("三张图", Trips.photo("p1", Color.RED), Trips.photo("p2", Color.GREEN), Trips.photo("p3", Color.BLUE));

        MyTracePictureList mine = Robolectric.buildActivity(MyTracePictureList.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        assertTrue(until(() -> count(list) == 2));
        // The row counts the post's pictures: 共3张 for three.
        assertTrue(text(row(list, 1)), text(row(list, 1)).contains("共3张"));
        row(list, 1).findViewById(R.id.iv_video).performClick();
        TracePicsDetails details = next(mine, TracePicsDetails.class);
        GridLayout grid = (GridLayout) details.findViewById(R.id.gl_pics);
        assertEquals(3, grid.getChildCount());

        // Tapping child 1, the second picture, opens the pager at page 1 of 3, so the tapped index
        // carries over.
        grid.getChildAt(1).performClick();
        PicturesActivity pictures = next(details, PicturesActivity.class);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.vp_shop_product_detail_productImgs);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The long-click listener is called directly for row 1, and the dialog's tv_confirm then
        // deletes the post.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(until(() -> "删除成功".equals(Accounts.toast())));
        assertEquals(1, count(list));

        // A new list screen loading again shows one row, so the post is gone on the server as
        // well.
        MyTracePictureList again = Robolectric.buildActivity(MyTracePictureList.class).setup().get();
        ListView reloaded = ((PullToRefreshListView) again.findViewById(R.id.gv_hot_video)).getRefreshableView();
        Trips.settle(500);
        assertEquals(1, count(reloaded));
    }

    @Test
    public void aDraftAboveTheOneUploadingCanBeDeleted() {
        Accounts.signInNewUser("整理者");
        // Keeps the list intent from the last save; both saves lead to the same list screen, so
        // one intent is enough.
        Intent toList = null;
        for (String title : new String[]{"old", "new"}) { // two saved drafts: the newer is listed first
            // Each draft gets one photo in the CHECKIMGS list and its title typed into et_content.
            ReleaseTracePictures release = Robolectric.buildActivity(ReleaseTracePictures.class, new Intent()
                    .putExtra("CHECKIMGS", new ArrayList<>(Arrays.asList(Trips.photo(title, Color.ORANGE))))).setup().get();
            Accounts.type(release, R.id.et_content, title);
            release.findViewById(R.id.bt_save).performClick();
            toList = nextIntent(release, MyTracePictureList.class);
        }
        MyTracePictureList mine = Robolectric.buildActivity(MyTracePictureList.class, toList).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.gv_hot_video)).getRefreshableView();
        row(list, 2).findViewById(R.id.rl_upload_progress).performClick(); // the older one is uploaded
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 0); // the newer one is deleted meanwhile
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // The current toast is put in the failure message, so a failed wait shows what appeared
        // instead.
        assertTrue("upload: " + Accounts.toast(), until(() -> "上传成功，分享一下吧！".equals(Accounts.toast())));
        // The share screen's intent carries the published post. The title old shows the upload
        // kept its own draft even though the row above it was deleted.
        TracePic published = nextIntent(mine, ShareTracePicActivity.class).getParcelableExtra("tracePic");
        assertEquals("old", published.getTitle());
        // Two rows means a single entry is left after the delete and the upload.
        assertEquals(2, count(list));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_edit).getVisibility()); // no draft is left
    }

    @Test
    public void aScenicSpotsPicturesOpenInTheBigViewer() {
        TracePicturesActivity pictures = Robolectric.buildActivity(TracePicturesActivity.class,
                new Intent().putExtra("lon", "103.484").putExtra("lat", "29.601")).setup().get(); // 峨眉山, as its page passes it
        RecyclerView grid = (RecyclerView) pictures.findViewById(R.id.id_recyclerView);
        // The test waits for at least one picture and for position 0 to have a laid-out view
        // holder, since findViewHolderForAdapterPosition returns null until then.
        assertTrue(until(() -> grid.getAdapter().getItemCount() >= 1 && grid.findViewHolderForAdapterPosition(0) != null));
        int shown = grid.getAdapter().getItemCount();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        BigImgsActivity big = next(pictures, BigImgsActivity.class);
        // The viewer's count is the grid's total, and its index is one-based: position 0 reads 1.
        assertEquals(String.valueOf(shown), ((TextView) big.findViewById(R.id.textViewCountNum)).getText().toString());
        assertEquals("1", ((TextView) big.findViewById(R.id.textViewIndexNum)).getText().toString());

        // Its comment button opens the comments of the picture's post, as the post's details list them.
        Accounts.signInNewUser("看图人");
        ((View) big.findViewById(R.id.txt_comment).getParent()).performClick();
        // The button tapped above is the parent view of txt_comment, and it opens the comment
        // screen.
        CommentActivity comments = next(big, CommentActivity.class);
        Accounts.type(comments, R.id.et_content, "金顶的云海");
        comments.findViewById(R.id.send).performClick();
        assertTrue(until(() -> Trips.toast().contains("评论成功")));
        // picurls holds the viewer's pictures as JSON; the first one gives the trace id of its
        // post.
        PictureInfo first = Json.StringToList(big.getIntent().getStringExtra("picurls"), PictureInfo.class).get(0);
        // The thread is read straight from the server with type picture, indexID video@ plus the
        // trace id plus @0, page 1 and 10 rows. A trace id of 42 gives video@42@0, and the new
        // comment must be in that thread.
        String thread = new String(Trips.served(NetUrl.comment + "cmd=read&type=picture&indexID=video@"
                + first.getTraceID() + "@0&page=1&row=10"), StandardCharsets.UTF_8);
        assertTrue(thread, thread.contains("金顶的云海"));
    }
}
