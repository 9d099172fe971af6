package com.zalletia.travel.jobs.trace;

import static com.zalletia.travel.jobs.trace.Trips.count;
import static com.zalletia.travel.jobs.trace.Trips.nextIntent;
import static com.zalletia.travel.jobs.trace.Trips.row;
import static com.zalletia.travel.jobs.trace.Trips.text;
import static com.zalletia.travel.jobs.trace.Trips.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.CommentActivity;
import com.zalletia.travel.activity.EditCommentActivity;
import com.zalletia.travel.activity.TracePicsDetails;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.jobs.user.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;

/** Job 23: comments (written in the editor, listed under the picture post) and reports. */
@RunWith(AppTestRunner.class)
public class CommentsTest {

    private static TracePicsDetails open(TracePic post) {
        Bundle extras = new Bundle();
        extras.putParcelable("tracePic", post);
        return Robolectric.buildActivity(TracePicsDetails.class, new Intent().putExtras(extras)).setup().get();
    }

    /** Whether a row of the post's comment list shows all the texts. */
    private static boolean listed(TracePicsDetails details, String... texts) {
        ListView list = ((PullToRefreshListView) details.findViewById(R.id.datalistView)).getRefreshableView();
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
        return false;
    }

    @Test
    public void aCommentIsPostedAndListedForOthers() {
        Accounts.signInNewUser("竹林客");
        TracePic post = Trips.publishPictures("竹林小径", Trips.photo("bamboo", Color.GREEN));

        Accounts.signInNewUser("评论家");
        TracePicsDetails details = open(post);
        details.findViewById(R.id.llComment).performClick();
        Intent toEditor = nextIntent(details, EditCommentActivity.class);
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, toEditor).setup().get();
        Accounts.type(editor, R.id.et_comment, "好清幽 & 安静");
        editor.findViewById(R.id.video_tanmu_send).performClick();
        assertTrue(until(editor::isFinishing));
        assertEquals("评论成功", Accounts.toast());
        shadowOf(details).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(listed(details, "好清幽 & 安静"));

        Accounts.signInNewUser("旁观者");
        TracePicsDetails later = open(post);
        assertTrue(until(() -> listed(later, "评论家", "好清幽 & 安静")));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Accounts.signInNewUser("沉默者");
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class,
                new Intent().putExtra("url", "unused")).setup().get();
        editor.findViewById(R.id.video_tanmu_send).performClick();
        assertEquals("请输入评论内容！", Accounts.toast());
        assertFalse(editor.isFinishing());

        CommentActivity trace = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("type", "trace").putExtra("indexID", "x@2016-01-01-1")).setup().get();
        trace.findViewById(R.id.send).performClick();
        assertEquals("输入提示|请输入评论内容", Trips.toast());
    }

    @Test
    public void aPicturePostIsReported() {
        Accounts.signInNewUser("被举报者");
        TracePic post = Trips.publishPictures("广告图", Trips.photo("ad", Color.MAGENTA));

        Accounts.signInNewUser("举报人");
        TracePicsDetails details = open(post);
        details.findViewById(R.id.video_btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvJuBao).performClick();
        assertTrue(until(() -> "举报成功".equals(Accounts.toast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
