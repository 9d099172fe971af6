/*
 * Checks that what a user collects appears on the favourites screen. In each test, one new account
 * publishes content and a second account collects it from the detail screens. The favourites
 * screen is then opened and must list each item under the right tab. Screens are built with
 * Robolectric, and the tab helper finds a tab's fragment inside ActivityFavorite. In these
 * pull-to-refresh lists the entry sits at row 1, so a count of 2 means one entry and 1 means none,
 * as the uncollect test shows.
 */
package com.zalletia.travel.jobs.trace;

import static com.zalletia.travel.jobs.trace.Trips.count;
import static com.zalletia.travel.jobs.trace.Trips.row;
import static com.zalletia.travel.jobs.trace.Trips.text;
import static com.zalletia.travel.jobs.trace.Trips.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityFavorite;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.activity.TracePicsDetails;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.personal_center.FavoriteVideoFragment;
import com.zalletia.travel.personal_center.FavoritesListTrackFragment;
import com.zalletia.travel.util.NetUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What the user collects is listed in his favourites: traces, and picture posts with the videos. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {

    /**
     * JUnit runs this after each test, pass or fail, so Trips can end what the test left behind.
     */
    @After
    public void done() {
        Trips.done();
    }

    /**
     * Returns the first fragment of the wanted class that the activity's support fragment manager
     * holds, cast to that class. If none matches, the test fails with an AssertionError naming the
     * class instead of going on with null.
     */
    private static <T extends Fragment> T tab(ActivityFavorite favourites, Class<T> type) {
        for (Fragment f : favourites.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void collectedTraceAndPicturesAreInMyFavourites() {
        // The coordinates are set before the first account records its trace, as one
        // comma-separated string.
        System.setProperty("travel.location", "30.7330,104.1460");
        Accounts.signInNewUser("熊猫迷");
        // The trace and the picture post each get their own generated photo; the post is kept so
        // its details screen can be opened straight from it.
        Trips.traceWithPictures("熊猫基地半日", Trips.photo("panda", Color.BLACK));
        TracePic post = Trips.publishPictures("滚滚吃竹子", Trips.photo("bamboo2", Color.GREEN));

        // A brand-new second account has nothing collected yet, so its favourites later hold only
        // what this test collects.
        Accounts.signInNewUser("收藏家");
        ActivityTurismDetails details = Trips.discover("熊猫基地半日");
        Trips.settle(500); // the screen's is-collected answer lands before the tap's
        details.findViewById(R.id.img_more).performClick();
        // Tapping img_more shows a popup menu; Robolectric's application shadow returns the latest
        // popup window, whose content holds the collect row and its icon.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.lin_collent).performClick();
        ImageView traceMark = (ImageView) menu.findViewById(R.id.img_collent);
        // The icon is identified by the drawable resource it was created from: icon_collect_s once
        // collected and, as the uncollect test relies on, icon_collect_n when not.
        assertTrue(until(() -> shadowOf(traceMark.getDrawable()).getCreatedFromResId() == R.drawable.icon_collect_s));

        Bundle extras = new Bundle();
        extras.putParcelable("tracePic", post);
        // The picture post's details screen is built directly from the TracePic parcel under the
        // key tracePic, rather than reached through a list.
        TracePicsDetails pictures = Robolectric.buildActivity(TracePicsDetails.class, new Intent().putExtras(extras)).setup().get();
        Trips.settle(900); // the app ignores a second tap within 800 ms
        pictures.findViewById(R.id.ll_connection).performClick();
        ImageView postMark = (ImageView) pictures.findViewById(R.id.iv_connection);
        assertTrue(until(() -> shadowOf(postMark.getDrawable()).getCreatedFromResId() == R.drawable.icon_collection_already));

        // A fresh favourites screen is opened after both collects, so the trace must show in the
        // first tab and the picture post in the video tab.
        ActivityFavorite favourites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        View traces = tab(favourites, FavoritesListTrackFragment.class).getView();
        assertFalse(traces.findViewById(R.id.scenit_list_tittle).isShown()); // the screen's own title alone
        ListView traceList = ((PullToRefreshListView) traces.findViewById(R.id.listview_x)).getRefreshableView();
        // Exactly one trace entry, because the collector saved only one trace.
        assertTrue(until(() -> count(traceList) == 2));
        Trips.settle(300);
        assertTrue(text(row(traceList, 1)), text(row(traceList, 1)).contains("熊猫基地半日"));
        assertEquals(View.GONE, traces.findViewById(R.id.error_layout).getVisibility());

        // The picture post is not listed among traces; it appears on the video tab, reached by
        // tapping that tab's label.
        favourites.findViewById(R.id.text_favorite_video).performClick();
        Trips.settle(100);
        // The video fragment is looked up only after the tab switch has settled.
        View others = tab(favourites, FavoriteVideoFragment.class).getView();
        ListView otherList = ((PullToRefreshListView) others.findViewById(R.id.datalistView)).getRefreshableView();
        assertTrue(until(() -> count(otherList) == 2));
        assertTrue(text(row(otherList, 1)), text(row(otherList, 1)).contains("滚滚吃竹子"));
    }

    /** A collected video whose address the server holds in full, as a live recording's, plays inline from that address. */
    @Test
    public void aCollectedVideoWithAFullAddressPlaysInlineFromIt() throws Exception {
        // signInNewUser returns the account's tel, which the server requests below use as userID
        // and as tel.
        String tel = Accounts.signInNewUser("看回放的");
        // The address is a complete URL on the app's own base address, not a relative path.
        String address = NetUrl.BASEURL + "replay/sunrise.mp4";
        // The video is registered by a direct livideo request rather than through the app's
        // screens. The name and address are URL-encoded so the Chinese title, the colon and the
        // slashes arrive intact as single query values. The reply bytes are decoded as UTF-8.
        String published = new String(Trips.served("livideo?cmd=addLCVideo&userID=" + tel
                + "&videoName=" + URLEncoder.encode("金顶日出回放", "UTF-8") + "&videoType=2&videoPath="
                + URLEncoder.encode(address, "UTF-8")), StandardCharsets.UTF_8);
        // The reply is JSON whose result object carries the new video's id, which the collect
        // request needs.
        String id = JSON.parseObject(published).getJSONObject("result").getString("id");
        // Collecting by request for the same tel means the favourites screen opened next must list
        // this video.
        Trips.served("livideo?cmd=addVideoCollectLog&videoID=" + id + "&tel=" + tel);

        ActivityFavorite favourites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        favourites.findViewById(R.id.text_favorite_video).performClick();
        Trips.settle(100);
        FavoriteVideoFragment videos = tab(favourites, FavoriteVideoFragment.class);
        ListView list = ((PullToRefreshListView) videos.getView().findViewById(R.id.datalistView)).getRefreshableView();
        assertTrue(until(() -> count(list) == 2));
        assertTrue(text(row(list, 1)), text(row(list, 1)).contains("金顶日出回放"));
        // Tapping the cover is what makes the fragment choose the address it plays.
        row(list, 1).findViewById(R.id.iv_video_cover).performClick();
        // path is a private field of the fragment, so reflection with setAccessible reads it.
        // Equality with the registered address shows the full address was used unchanged.
        Field path = FavoriteVideoFragment.class.getDeclaredField("path");
        path.setAccessible(true);
        assertEquals(address, path.get(videos));
    }

    @Test
    public void anUncollectedTraceLeavesMyFavourites() {
        Accounts.signInNewUser("写游记的");
        Trips.createTrace("大雁塔夜景", false);

        Accounts.signInNewUser("善变者");
        ActivityTurismDetails details = Trips.discover("大雁塔夜景");
        details.findViewById(R.id.img_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lin_collent).performClick();
        // Settling after the collect tap lets the favourites screen opened next already list the
        // trace.
        Trips.settle(500);

        ActivityFavorite favourites = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        View traces = tab(favourites, FavoritesListTrackFragment.class).getView();
        ListView list = ((PullToRefreshListView) traces.findViewById(R.id.listview_x)).getRefreshableView();
        assertTrue(until(() -> count(list) == 2));
        // Position 1 is the trace's row; the click is made directly on the list with no view and
        // id 0.
        list.performItemClick(null, 1, 0);
        // The detail screen is only captured as an intent and built from it here, so the same
        // intent can later be handed back when delivering the result.
        Intent opened = Trips.nextIntent(favourites, ActivityTurismDetails.class);
        ActivityTurismDetails again = Robolectric.buildActivity(ActivityTurismDetails.class, opened).setup().get();
        again.findViewById(R.id.img_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ImageView mark = (ImageView) menu.findViewById(R.id.img_collent);
        // Waiting for the collected icon first makes the next tap an uncollect, which must turn
        // the icon to icon_collect_n.
        assertTrue(until(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.icon_collect_s));
        menu.findViewById(R.id.lin_collent).performClick();
        assertTrue(until(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.icon_collect_n));
        // Finishing the detail screen and passing its result code and intent to favourites through
        // receiveResult plays the return to the list. The count is checked at once, with no until,
        // so the list must shrink from the result itself.
        again.finish();
        shadowOf(favourites).receiveResult(opened, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(1, count(list));

        // A new favourites screen loads again from the server. The empty-state error layout with
        // nodata_favorite shows the uncollect was stored, not just removed from the old list.
        ActivityFavorite reopened = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        View none = tab(reopened, FavoritesListTrackFragment.class).getView().findViewById(R.id.error_layout);
        assertTrue(until(() -> none.getVisibility() == View.VISIBLE && text(none).contains(reopened.getString(R.string.nodata_favorite))));
    }
}
