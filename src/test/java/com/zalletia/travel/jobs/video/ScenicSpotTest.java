/*
 * Drives the scenic-spot screens against the data the server is seeded with, waiting with
 * Wait.until for each server result to show. emeiDetails() opens 峨眉山's details with the extras
 * that come from the search screen, and most tests tap from there into the spot list, guide map,
 * strategies, food, hotels and traces. at() builds an explicit intent for screens opened straight
 * from a coordinate pair, under the extra keys that screen reads. On the map, markerAt() finds a
 * marker by its coordinates and tap() sends a down and an up at a screen point. Follow and
 * view-count tests change server state and then read it back.
 */
package com.zalletia.travel.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.activity.FoodActivity;
import com.zalletia.travel.activity.HotelActivity;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.ScenicSpotActivity;
import com.zalletia.travel.activity.ScenicSpotList;
import com.zalletia.travel.activity.ScenicSpotStrategyActivity;
import com.zalletia.travel.activity.ScenicTraceActivity;
import com.zalletia.travel.activity.ScenicVideosActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.activity.VideoScenicActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.activity.PlayScenicVideoActivity;
import com.zalletia.travel.util.NetUrl;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import android.widget.GridView;
import com.zalletia.travel.jobs.user.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A scenic spot's details, its spots, guide map and strategy, food, hotels and traces. */
@RunWith(AppTestRunner.class)
public class ScenicSpotTest {

    /** How SearchByCityActivity opens the details of 峨眉山. */
    private static ScenicDetailActivity emeiDetails() {
        // Coordinates and id travel as strings; id 501 is the spot that later URLs carry, as in
        // the follow query and the spot page ending "id=501&n=1".
        Intent i = new Intent().putExtra("lat", "29.601").putExtra("lon", "103.484")
                .putExtra("titlename", "峨眉山").putExtra("picurl1", "seed/emei.jpg").putExtra("id", "501");
        // The package name and class make the intent explicit, as the screen that starts the
        // details sends it.
        return Robolectric.buildActivity(ScenicDetailActivity.class, i.setClassName("com.eltedor.traveltesti",
                ScenicDetailActivity.class.getName())).setup().get();
    }

    /**
     * Screens read their coordinates under different keys, "lat"/"lon" or "latitude"/"longitude",
     * so the caller names both keys and values.
     */
    private static Intent at(Class<?> screen, String latKey, String lat, String lonKey, String lon) {
        return new Intent().setClassName("com.eltedor.traveltesti", screen.getName()).putExtra(latKey, lat).putExtra(lonKey, lon);
    }

    @Test
    public void detailsShowTheSpotAndListItsSpots() {
        ScenicDetailActivity details = emeiDetails();
        // The fifth star gets a background only once the details have loaded, so the wait ends
        // when the rating is drawn.
        assertTrue(Wait.until(() -> details.findViewById(R.id.star5).getBackground() != null));
        assertEquals(View.VISIBLE, details.findViewById(R.id.llStar).getVisibility());

        details.findViewById(R.id.tv_scenic_spot).performClick();
        // The tap starts ScenicSpotList; the test goes on on that screen.
        ScenicSpotList spots = Accounts.open(details, ScenicSpotList.class);
        ListView lv = (ListView) spots.findViewById(R.id.lv_list);
        // Three rows arrive for 峨眉山, with 金顶 in the first row.
        assertTrue(Wait.until(() -> Wait.count(lv) == 3));
        assertEquals("[金顶]", Wait.texts(Wait.row(lv, 0)).toString());
        assertEquals(View.GONE, spots.findViewById(R.id.error_layout).getVisibility());

        // Row 1 is passed as view, position and id; the page URL then carries n=1 together with
        // the spot id 501.
        lv.performItemClick(Wait.row(lv, 1), 1, 1);
        Intent page = shadowOf(spots).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the URL is compared, so the server's base address does not matter.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/ssh2/page/spot?id=501&n=1"));
    }

    @Test
    public void aFollowedSpotIsUnfollowedFromItsNextVisit() {
        // A newly signed-in user starts with the spot unfollowed; the returned number identifies
        // them in the follow query.
        String tel = Accounts.signInNewUser("景区粉丝");
        emeiDetails().findViewById(R.id.tv_Like).performClick();
        assertTrue(Wait.until(() -> followed(tel)));

        // Opened again, the screen knows the spot is followed: the button's tap cancels the follow.
        ScenicDetailActivity again = emeiDetails();
        // Settling and pausing lets the second screen load the follow state before the tap, so the
        // tap cancels the follow and does not add it again.
        Wait.settle();
        Wait.pause();
        again.findViewById(R.id.tv_Like).performClick();
        assertTrue(Wait.until(() -> !followed(tel)));
    }

    private static boolean followed(String tel) {
        // Asks the server whether the user follows id 501; true when the reply holds "flag":"1".
        return Wait.get("/ssh2/livideo?cmd=getattentionVideoTrue&videoID=501&tel=" + tel).contains("\"flag\":\"1\"");
    }

    @Test
    public void guideMapMarksTheSpotsNamesOneOnTapAndListsTheStrategies() {
        ScenicDetailActivity details = emeiDetails();
        details.findViewById(R.id.tvDaolan).performClick();
        ScenicSpotActivity guide = Accounts.open(details, ScenicSpotActivity.class);
        MapView mapView = (MapView) guide.findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        // Bounds from (80, 179) to (-80, -179) cover nearly the whole globe, so getMarkersInBounds
        // returns every marker on the map.
        LatLngBounds world = new LatLngBounds(new LatLng(80, 179), new LatLng(-80, -179));
        LatLng jinding = new LatLng(29.521, 103.333);
        // The wait ends once a marker sits exactly at 金顶, that is once the spot markers have been
        // drawn.
        assertTrue(Wait.until(() -> markerAt(map.getMarkersInBounds(world), jinding) != null));

        // The map is centred on the spot; bring 金顶 into view and tap its marker.
        map.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(jinding));
        // After the map is centred on 金顶, the projection turns its latitude and longitude into a
        // screen pixel.
        Point p = map.getProjection().toScreenLocation(jinding);
        // The tap goes 5 px above that pixel; the marker's name then shows as text inside the map
        // view.
        tap(mapView, p.x, p.y - 5);
        // The map's texts form the failure message, so a missing name shows what was there
        // instead.
        assertTrue(Wait.texts(mapView).toString(), Wait.texts(mapView).contains("金顶"));

        guide.findViewById(R.id.iv_more).performClick();
        // The menu is read as the latest popup the application shows, the one the more button just
        // opened.
        PopupWindow menu = shadowOf(guide.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_strategy).performClick();
        ScenicSpotStrategyActivity strategy = Accounts.open(guide, ScenicSpotStrategyActivity.class);
        ListView lv = (ListView) strategy.findViewById(R.id.lv_list);
        // One strategy for 峨眉山: its first text is the route name and its second holds the duration
        // and the number of stops.
        assertTrue(Wait.until(() -> Wait.count(lv) == 1));
        List<String> row = Wait.texts(Wait.row(lv, 0));
        assertEquals("一日游线路", row.get(0));
        assertTrue(row.toString(), row.get(1).contains("时间：8小时") && row.get(1).contains("途经 3 处"));
    }

    @Test
    public void theGuideMapsVideoTabMarksVideosThatPlayWhenTapped() {
        // Opened directly with the latitude and longitude keys and the spot name, as this screen
        // reads them.
        ScenicSpotActivity guide = Robolectric.buildActivity(ScenicSpotActivity.class,
                at(ScenicSpotActivity.class, "latitude", "29.601", "longitude", "103.484").putExtra("secname", "峨眉山")).setup().get();
        MapView mapView = (MapView) guide.findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        LatLngBounds world = new LatLngBounds(new LatLng(80, 179), new LatLng(-80, -179));
        LatLng jinding = new LatLng(29.521, 103.333);
        assertTrue(Wait.until(() -> markerAt(map.getMarkersInBounds(world), jinding) != null));
        // Settling after the spot markers appear lets the map's loading finish before the video
        // tab is chosen.
        Wait.settle();

        guide.findViewById(R.id.lin_video).performClick();
        // 峨眉金顶云海 was filmed at 金顶: once the videos have come, its marker there plays it.
        map.setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(jinding));
        Point p = map.getProjection().toScreenLocation(jinding);
        // The tap repeats inside the wait because the video markers can come after the first tap;
        // peekNextStartedActivity leaves the intent in place, so the next line still gets it.
        assertTrue(Wait.until(() -> {
            tap(mapView, p.x, p.y - 5);
            return shadowOf(guide).peekNextStartedActivity() != null;
        }));
        Intent play = shadowOf(guide).getNextStartedActivity();
        assertEquals(PlayScenicVideoActivity.class.getName(), play.getComponent().getClassName());
        // The video URL is the image base URL plus the seeded path.
        assertEquals(NetUrl.BASEIMGURL + "seed/v401.mp4", play.getStringExtra("videourl"));
        PlayScenicVideoActivity video = Robolectric.buildActivity(PlayScenicVideoActivity.class, play).setup().get();
        // Full screen hides the status bar; back in portrait it shows again.
        video.findViewById(R.id.bt_click).performClick();
        // The flags are tested as a bit mask: the first tap sets FLAG_FULLSCREEN and the second
        // clears it again.
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        video.findViewById(R.id.bt_click).performClick();
        assertEquals(0, video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void theGuideCanBeTurnedOnBeforeTheFirstLocationFix() {
        // No travel.location here: the location client delivers no fix.
        org.robolectric.android.controller.ActivityController<ScenicSpotActivity> c = Robolectric.buildActivity(ScenicSpotActivity.class,
                at(ScenicSpotActivity.class, "latitude", "29.601", "longitude", "103.484").putExtra("secname", "峨眉山")).setup();
        // Turns the guide on while no location fix has come.
        c.get().findViewById(R.id.lin_daoyou).performClick();
        // The guide looks for nearby clips every 5 s.
        for (int i = 0; i < 6; i++) {
            // Six settles let the 5 s lookup run several times with no fix; the screen must still
            // be running afterwards.
            Wait.settle();
        }
        assertTrue(!c.get().isFinishing());
        // The controller also drives pause, stop and destroy, so tearing the screen down runs with
        // the guide on.
        c.pause().stop().destroy();
    }

    @Test
    public void aSpotWithoutStrategiesSaysSo() {
        // 乐山大佛 has no strategy.
        ScenicSpotStrategyActivity strategy = Robolectric.buildActivity(ScenicSpotStrategyActivity.class,
                at(ScenicSpotStrategyActivity.class, "latitude", "29.545", "longitude", "103.770")).setup().get();
        View error = strategy.findViewById(R.id.error_layout);
        // With no strategy for these coordinates, the error layout shows its message and the list
        // stays empty.
        assertTrue(Wait.until(() -> Wait.texts(error).contains("还没有攻略呢！")));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(0, Wait.count((ListView) strategy.findViewById(R.id.lv_list)));
    }

    @Test
    public void foodAndHotelsSearchAroundTheSpotAndNothingNearbyIsSaid() {
        ScenicDetailActivity details = emeiDetails();
        details.findViewById(R.id.tv_food).performClick();
        FoodActivity food = Accounts.open(details, FoodActivity.class);
        WebView web = (WebView) food.findViewById(R.id.webView);
        assertTrue(Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        // The query holds a percent-encoded search word, city id 2302 and the spot's own
        // coordinates from emeiDetails, 103.484 and 29.601.
        assertTrue(url, url.contains("a=nearby&wd=%E7%BE%8E%E9%A3%9F&cityID=2302&lon=103.484&lat=29.601"));

        details.findViewById(R.id.tvHotel).performClick();
        HotelActivity hotel = Accounts.open(details, HotelActivity.class);
        WebView hotelWeb = (WebView) hotel.findViewById(R.id.webView);
        assertTrue(Wait.until(() -> shadowOf(hotelWeb).getLastLoadedUrl() != null));
        // The hotel search sends a different encoded word with the same city id.
        assertTrue(shadowOf(hotelWeb).getLastLoadedUrl().contains("wd=%E9%85%92%E5%BA%97&cityID=2302"));

        // Far from every spot (the middle of the sea) there is nothing to search.
        FoodActivity nowhere = Robolectric.buildActivity(FoodActivity.class,
                at(FoodActivity.class, "lat", "10.0", "lon", "150.0")).setup().get();
        // For coordinates far from every spot the screen only shows a toast and loads no page, so
        // the last loaded URL stays null.
        assertTrue(Wait.until(() -> "附近暂无信息".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf((WebView) nowhere.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void tracesNearTheSpotAreListedAndOpenTheirDetails() {
        ScenicDetailActivity details = emeiDetails();
        details.findViewById(R.id.tvTrace).performClick();
        ScenicTraceActivity traces = Accounts.open(details, ScenicTraceActivity.class);
        // The pull-to-refresh widget wraps a ListView; rows are read from getRefreshableView.
        ListView lv = ((PullToRefreshListView) traces.findViewById(R.id.listView)).getRefreshableView();
        // Positions count a header row as 0, so two rows mean one trace, and row 1 holds it.
        assertTrue(Wait.until(() -> Wait.count(lv) == 2));
        assertTrue(Wait.texts(Wait.row(lv, 1)).contains("峨眉山两日游"));

        lv.performItemClick(Wait.row(lv, 1), 1, 1);
        Intent next = shadowOf(traces).getNextStartedActivity();
        assertEquals(ActivityTurismDetails.class.getName(), next.getComponent().getClassName());
        // The trace's bean goes to the next screen as a serializable extra; its id is 1.
        assertEquals(1, ((com.zalletia.travel.bean.HotBean) next.getSerializableExtra("HOTBEAN")).getId());

        // 黄山 has no trace: the screen says so.
        ScenicTraceActivity none = Robolectric.buildActivity(ScenicTraceActivity.class,
                at(ScenicTraceActivity.class, "lat", "30.133", "lon", "118.167")).setup().get();
        View error = none.findViewById(R.id.error_layout);
        // The expected text comes from the app's own string resource, so a changed wording does
        // not break the check.
        assertTrue(Wait.until(() -> Wait.texts(error).contains(none.getString(R.string.nodata_travel_track))));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void scenicVideosListAllThenASpotsOwnAndPlayOne() {
        ScenicVideosActivity a = Robolectric.buildActivity(ScenicVideosActivity.class).setup().get();
        ListView spots = ((PullToRefreshListView) a.findViewById(R.id.leftListView)).getRefreshableView();
        ListView videos = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // All scenic spots' own videos, newest first.
        assertTrue(Wait.until(() -> Wait.count(spots) == 6 && Wait.count(videos) == 5));
        assertTrue(Wait.texts(Wait.row(videos, 1)).contains("黄山日出"));
        assertTrue(Wait.texts(Wait.row(videos, 3)).contains("九寨沟五花海"));
        assertTrue(Wait.texts(Wait.row(videos, 4)).contains("峨眉金顶云海"));

        // 九寨沟 (third spot): only its own video.
        assertTrue(Wait.texts(Wait.row(spots, 3)).contains("九寨沟"));
        // Row 3 is passed as view, position and id; with the header at 0, it is the third spot.
        spots.performItemClick(Wait.row(spots, 3), 3, 3);
        // Two rows mean the header and 九寨沟's single video.
        assertTrue(Wait.until(() -> Wait.count(videos) == 2));
        assertTrue(Wait.texts(Wait.row(videos, 1)).contains("九寨沟五花海"));

        videos.performItemClick(Wait.row(videos, 1), 1, 1);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video's id as a string and its URL ending in the seeded file.
        assertEquals("402", play.getStringExtra("id"));
        assertTrue(play.getStringExtra("videourl"), play.getStringExtra("videourl").endsWith("seed/v402.mp4"));

        // 西湖 has no scenic video of its own: the list says so.
        spots.performItemClick(Wait.row(spots, 4), 4, 4);
        // 西湖 has no scenic video: a toast appears, only the header row is left, and the list's
        // empty view is visible.
        assertTrue(Wait.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, Wait.count(videos));
        assertEquals(View.VISIBLE, videos.getEmptyView().getVisibility());
    }

    @Test
    public void recommendedVideoGridCountsAView() {
        VideoScenicActivity a = Robolectric.buildActivity(VideoScenicActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.gv_hot_video)).getRefreshableView();
        // At least four cells must have arrived before the row is looked up.
        assertTrue(Wait.until(() -> Wait.count(grid) >= 4));
        // The row is found by its text, so the test does not depend on the grid's order.
        int row = rowWith(grid, "西湖--西湖泛舟");
        int before = watchTimes(grid, row);

        grid.performItemClick(Wait.row(grid, row), row, row);
        // The tap raises the cell's count on screen by one.
        assertTrue(Wait.until(() -> watchTimes(grid, row) == before + 1));

        // The server counted it: opened again, the grid shows the new count.
        VideoScenicActivity again = Robolectric.buildActivity(VideoScenicActivity.class).setup().get();
        GridView grid2 = ((PullToRefreshGridView) again.findViewById(R.id.gv_hot_video)).getRefreshableView();
        assertTrue(Wait.until(() -> Wait.count(grid2) >= 4));
        // A new screen reloads the grid from the server; the count there equals the old count plus
        // one, so the view was stored.
        assertEquals(String.valueOf(before + 1), String.valueOf(watchTimes(grid2, rowWith(grid2, "西湖--西湖泛舟"))));
    }

    private static int watchTimes(GridView grid, int row) {
        // Parses the cell's view-count text; text that is not a number makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(((android.widget.TextView) Wait.row(grid, row).findViewById(R.id.tv_watch_times)).getText().toString());
    }

    private static int rowWith(android.widget.AdapterView<?> list, String text) {
        // Scans from index 0 and returns the first row whose texts include the given text.
        for (int i = 0; i < Wait.count(list); i++) {
            if (Wait.texts(Wait.row(list, i)).contains(text)) {
                return i;
            }
        }
        // No match fails the test with the missing text in the message.
        throw new AssertionError("no row " + text);
    }

    private static Marker markerAt(List<Marker> markers, LatLng at) {
        for (Marker m : markers) {
            // Both coordinates must agree within 1e-6 degrees, so small differences in the stored
            // doubles still match.
            if (Math.abs(m.getPosition().latitude - at.latitude) < 1e-6 && Math.abs(m.getPosition().longitude - at.longitude) < 1e-6) {
                return m;
            }
        }
        // Returning null keeps Wait.until waiting until the marker appears.
        return null;
    }

    private static void tap(View v, int x, int y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart, well inside the long-press timeout, so the
        // view sees a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
