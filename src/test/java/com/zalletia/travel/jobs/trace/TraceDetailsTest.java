/*
 * These Robolectric tests drive a trace's details screen end to end through the app's own screens.
 * An author signs in and publishes a trace or picture post with the Trips helpers, then a second
 * account signs in and reaches it through the discover tab. Each check clicks views and polls with
 * until, because server answers arrive on later main-looper turns. The signed-in account and the
 * travel.location property are process-wide, so the author must publish before the visitor signs
 * in, and done resets the property after each test.
 */
package com.zalletia.travel.jobs.trace;

import static com.zalletia.travel.jobs.trace.Trips.next;
import static com.zalletia.travel.jobs.trace.Trips.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.activity.ShareActivity;
import com.zalletia.travel.activity.ShareTracePicActivity;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.activity.TurismPicturesActivity;
import com.zalletia.travel.jobs.user.Accounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;

/** A trace's details: its pictures, liking one, collecting and sharing the trace. */
@RunWith(AppTestRunner.class)
public class TraceDetailsTest {

    @After
    public void done() {
        // Clears travel.location and settles for 300 ms so late answers and picture loads land in
        // this test rather than the next.
        Trips.done();
    }

    /** The first picture of the first place, as the details list shows it now. */
    private static View firstPicture(ActivityTurismDetails details) {
        ExpandableListView list = (ExpandableListView) details.findViewById(R.id.expandablelistview2);
        ExpandableListAdapter places = list.getExpandableListAdapter();
        // A null convertView makes the adapter build a fresh row on every call. The lambdas below
        // therefore call firstPicture again each time to read current data instead of a stale
        // view. Callers first wait for places(...) == 1 so group 0, child 0 exists.
        return places.getChildView(0, 0, false, null, list);
    }

    private static int places(ActivityTurismDetails details) {
        return ((ExpandableListView) details.findViewById(R.id.expandablelistview2)).getExpandableListAdapter().getGroupCount();
    }

    private static View menu(ActivityTurismDetails details) {
        details.findViewById(R.id.img_more).performClick();
        // Each call clicks img_more again and returns the newest popup's content, so views from an
        // earlier popup are not reused.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aVisitorSeesLikesCollectsAndSharesATrace() {
        // traceWithPictures records the pictures at the user's position, so the location has to be
        // set before the trace is made.
        System.setProperty("travel.location", "30.6461,104.0478");
        Accounts.signInNewUser("青城客");
        Trips.traceWithPictures("武侯祠一游", Trips.photo("wuhou", Color.ORANGE));

        // A second account makes the viewer differ from the author, so the like and collect below
        // belong to the visitor.
        Accounts.signInNewUser("访客");
        ActivityTurismDetails details = Trips.discover("武侯祠一游");
        assertEquals("武侯祠一游", ((TextView) details.findViewById(R.id.txt_theme)).getText().toString());
        assertTrue(until(() -> places(details) == 1));

        firstPicture(details).findViewById(R.id.lin_like).performClick();
        // Waiting for the count to leave "0" and then settling for 300 ms means a late second
        // increment would still fail the exact "1" check.
        assertTrue(until(() -> !"0".equals(((TextView) firstPicture(details).findViewById(R.id.txt_like)).getText().toString())));
        Trips.settle(300);
        assertEquals("1", ((TextView) firstPicture(details).findViewById(R.id.txt_like)).getText().toString());

        firstPicture(details).findViewById(R.id.img_page).performClick();
        TurismPicturesActivity pictures = next(details, TurismPicturesActivity.class);
        assertEquals("1", ((TextView) pictures.findViewById(R.id.textViewCountNum)).getText().toString());
        assertEquals("1", ((TextView) pictures.findViewById(R.id.txt_like)).getText().toString());

        View menu = menu(details);
        menu.findViewById(R.id.lin_collent).performClick();
        ImageView collected = (ImageView) menu.findViewById(R.id.img_collent);
        // The collected state is read from the drawable's source resource id, icon_collect_s.
        assertTrue(until(() -> shadowOf(collected.getDrawable()).getCreatedFromResId() == R.drawable.icon_collect_s));

        // A fresh details screen holds none of the first screen's view state, so the like count
        // and collect icon must come back from the server.
        ActivityTurismDetails again = Trips.discover("武侯祠一游"); // reopened: liked and collected
        assertTrue(until(() -> places(again) == 1));
        assertEquals("1", ((TextView) firstPicture(again).findViewById(R.id.txt_like)).getText().toString());
        ImageView stillCollected = (ImageView) menu(again).findViewById(R.id.img_collent);
        assertTrue(until(() -> shadowOf(stillCollected.getDrawable()).getCreatedFromResId() == R.drawable.icon_collect_s));

        menu(again).findViewById(R.id.lin_share).performClick();
        ShareActivity share = next(again, ShareActivity.class);
        assertEquals("武侯祠一游", ((TextView) share.findViewById(R.id.tv_share_title)).getText().toString());
        Dialog platforms = ShadowDialog.getLatestDialog();
        platforms.findViewById(R.id.tvSinaweibo).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        // A chooser-style intent wraps the real send intent in EXTRA_INTENT. When that extra is
        // absent, the started intent itself carries the text.
        Intent text = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = (text == null ? sent : text).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("武侯祠一游") && shared.contains("&traceid="));
        // sharedPage fetches the text's last line as a URL and fails unless the server answers
        // 200.
        assertTrue(Trips.sharedPage(shared).contains("<title>武侯祠一游</title>"));
    }

    @Test
    public void aPictureLikedBeforeSwipingOnKeepsTheLike() {
        System.setProperty("travel.location", "30.6520,104.0500");
        Accounts.signInNewUser("文殊坊客");
        Trips.traceWithPictures("文殊坊漫步", Trips.photo("wenshu1", Color.RED), Trips.photo("wenshu2", Color.BLUE));

        Accounts.signInNewUser("夜游人");
        ActivityTurismDetails details = Trips.discover("文殊坊漫步");
        assertTrue(until(() -> places(details) == 1));
        firstPicture(details).findViewById(R.id.img_page).performClick();
        TurismPicturesActivity pictures = next(details, TurismPicturesActivity.class);
        // Two photos were uploaded, so the counter reads "2".
        assertEquals("2", ((TextView) pictures.findViewById(R.id.textViewCountNum)).getText().toString());
        pictures.findViewById(R.id.img_like).performClick();
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.vp_shop_product_detail_productImgs);
        pager.setCurrentItem(1); // on to the second picture before the answer
        Trips.settle(500);
        TextView likes = (TextView) pictures.findViewById(R.id.txt_like);
        assertEquals("0", likes.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void aPublishedPicturePostIsShared() {
        Accounts.signInNewUser("分享者");
        TracePic post = Trips.publishPictures("望江楼", Trips.photo("wangjiang", Color.GRAY));
        Bundle extras = new Bundle();
        // The post is the Parcelable that publishPictures took from the intent MyTracePictureList
        // started, handed over under the same "tracePic" key.
        extras.putParcelable("tracePic", post); // as MyTracePictureList opens it after the upload
        ShareTracePicActivity share = Robolectric.buildActivity(ShareTracePicActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // The platform button is on this screen itself, so no dialog lookup is needed, unlike the
        // trace share above.
        share.findViewById(R.id.ll_sina_weibo).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        Intent text = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = (text == null ? sent : text).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("望江楼"));
        assertTrue(Trips.sharedPage(shared).contains("<title>望江楼</title>"));
    }
}
