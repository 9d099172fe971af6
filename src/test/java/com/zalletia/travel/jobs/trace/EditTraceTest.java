/*
 * Exercises the trace edit screen under Robolectric, reaching it as the owner does: from the home
 * page to the trace map, then through the map's popup menu. Tests rename a trace, add pictures,
 * tick and delete pictures, and upload, then check toasts, the tile grid, the recording screen and
 * the map's markers. Picking pictures is done by handing a RESULT_OK intent with a urls list back
 * to the edit screen with receiveResult. The travel.location system property is set before a trace
 * is created, so each test's trace is made at a coordinate of its own.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.AddNewTraceActivity;
import com.zalletia.travel.activity.ChooseAllPictures;
import com.zalletia.travel.activity.EditTraceActivity;
import com.zalletia.travel.activity.NewTraceActivity;
import com.zalletia.travel.activity.UserTraceActivity;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.bean.Trace;
import com.zalletia.travel.bean.VideoAndPicOnMap;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.personal_center.PersonalHomePage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

/** Edit a trace: rename it, add pictures to a place and delete ticked ones. */
@RunWith(AppTestRunner.class)
public class EditTraceTest {

    @After
    public void done() {
        Trips.done();
    }

    /** The owner's trace map reached from his own home page. */
    private static UserTraceActivity map(String title) {
        // The signed-in user's own tour id is used, so a user must be signed in before this is
        // called.
        PersonalHomePage home = Robolectric.buildActivity(PersonalHomePage.class,
                new Intent().putExtra("tourid", Accounts.tourId())).setup().get();
        ListView traces = (ListView) home.findViewById(R.id.lv_personal_home);
        // The wait lasts until a second row exists and carries the title, because row 1 is the one
        // clicked.
        assertTrue(until(() -> count(traces) > 1 && text(row(traces, 1)).contains(title)));
        traces.performItemClick(null, 1, 0);
        UserTraceActivity map = next(home, UserTraceActivity.class);
        // The map counts as loaded once its cover flow has an adapter.
        assertTrue(until(() -> ((AdapterView<?>) map.findViewById(R.id.fancyCoverFlow)).getAdapter() != null));
        return map;
    }

    /** The edit screen's intent, from the map's menu. */
    private static Intent toEdit(UserTraceActivity map) {
        // ll_reight opens a popup whose lin_1 entry starts the edit screen. The intent is returned
        // unbuilt, so a caller can either build the screen or just send a result back to the map.
        map.findViewById(R.id.ll_reight).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lin_1).performClick();
        return nextIntent(map, EditTraceActivity.class);
    }

    /** The owner's trace map reached from his own home page, and its edit screen from the map's menu. */
    private static EditTraceActivity edit(String title) {
        return Robolectric.buildActivity(EditTraceActivity.class, toEdit(map(title))).setup().get();
    }

    /** The edit screen of a new user's trace of one picture at this place, with a picture of this name picked for it. */
    private static EditTraceActivity withPictureAdded(String location, String user, String place, String picked) {
        // The property is set before the trace is created so the trace is made at this location.
        System.setProperty("travel.location", location);
        Accounts.signInNewUser(user);
        Trips.traceWithPictures(place, Trips.photo(place, Color.YELLOW));
        EditTraceActivity edit = edit(place);
        // Row 0 is the trace's one place. With a single picture in its grid, position 1 is the add
        // tile.
        GridView tiles = (GridView) row((ListView) edit.findViewById(R.id.listView), 0).findViewById(R.id.gridView);
        tiles.performItemClick(null, 1, 0);
        // Returning RESULT_OK with a urls list of one photo acts as picking that photo in the
        // album.
        shadowOf(edit).receiveResult(nextIntent(edit, ChooseAllPictures.class), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(Trips.photo(picked, Color.ORANGE)))));
        // Toasts from the preparation are cleared, so the caller's first toast check sees only its
        // own.
        ShadowToast.reset();
        return edit;
    }

    private static int markers(UserTraceActivity map) {
        // The corners (90, 180) and (-90, -180) span the whole globe, so every marker on the map
        // is counted.
        return ((MapView) map.findViewById(R.id.bmapView)).getMap()
                .getMarkersInBounds(new LatLngBounds(new LatLng(90, 180), new LatLng(-90, -180))).size();
    }

    @Test
    public void traceIsRenamedAndItsPicturesChanged() {
        System.setProperty("travel.location", "30.6697,104.0559");
        Accounts.signInNewUser("编辑者");
        String red = Trips.photo("edit-red", Color.RED);
        String blue = Trips.photo("edit-blue", Color.BLUE);
        String green = Trips.photo("edit-green", Color.GREEN);
        Trips.traceWithPictures("宽窄巷子", red);

        EditTraceActivity edit = edit("宽窄巷子");
        TextView name = (TextView) edit.findViewById(R.id.TitleName_view_id);
        assertTrue(until(() -> "宽窄巷子".equals(name.getText().toString())));
        edit.findViewById(R.id.editTitleName_id).performClick();
        EditText input = (EditText) edit.findViewById(R.id.TitleName_input_id);
        input.setText("宽窄巷子 慢生活");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(until(() -> "修改成功！".equals(Accounts.toast())));
        assertEquals("宽窄巷子 慢生活", name.getText().toString());

        ListView places = (ListView) edit.findViewById(R.id.listView);
        assertEquals(1, count(places));
        GridView tiles = (GridView) row(places, 0).findViewById(R.id.gridView);
        assertEquals(2, count(tiles)); // the picture and the "add" tile
        // Position 1 is the add tile, which opens the album.
        tiles.performItemClick(null, 1, 0);
        Intent toAlbum = nextIntent(edit, ChooseAllPictures.class);
        shadowOf(edit).receiveResult(toAlbum, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(blue))));
        // The grid is looked up again after each change, as the list may have made new row views.
        tiles = (GridView) row(places, 0).findViewById(R.id.gridView);
        tiles.performItemClick(null, 1, 0); // the picked picture ticked and unticked again is kept
        tiles.performItemClick(null, 1, 0);
        // The blue picture added above is uploaded.
        edit.findViewById(R.id.bt_upload).performClick();
        assertTrue(until(() -> Accounts.toast().contains("上传成功")));

        tiles = (GridView) row(places, 0).findViewById(R.id.gridView);
        tiles.performItemClick(null, 0, 0); // tick the first picture
        // With a picture ticked, ll_reight deletes it, and the submit toast confirms it.
        edit.findViewById(R.id.ll_reight).performClick();
        assertTrue(until(() -> "提交成功".equals(Accounts.toast())));

        tiles = (GridView) row(places, 0).findViewById(R.id.gridView);
        tiles.performItemClick(null, 1, 0); // a picture picked, ticked and deleted is not uploaded
        toAlbum = nextIntent(edit, ChooseAllPictures.class);
        shadowOf(edit).receiveResult(toAlbum, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList(green))));
        tiles = (GridView) row(places, 0).findViewById(R.id.gridView);
        tiles.performItemClick(null, 2, 0);
        edit.findViewById(R.id.ll_reight).performClick();
        edit.findViewById(R.id.bt_upload).performClick();
        // Nothing new is left to upload, so the upload is refused.
        assertEquals("请增加上传图片", Accounts.toast());

        // The recording screen must show the new name and one point with one picture and no video.
        // So neither the deleted picture nor the unsent one was counted.
        NewTraceActivity recording = Robolectric.buildActivity(NewTraceActivity.class).setup().get();
        recording.findViewById(R.id.iv_add_new).performClick();
        AddNewTraceActivity trace = next(recording, AddNewTraceActivity.class);
        assertEquals("宽窄巷子 慢生活", ((TextView) trace.findViewById(R.id.title_detail_tv)).getText().toString());
        ListView points = (ListView) trace.findViewById(R.id.lv_trace_points);
        assertTrue(until(() -> count(points) == 1));
        assertTrue(text(row(points, 0)), text(row(points, 0)).endsWith("图片 1  视频 0"));
    }

    @Test
    public void anUploadLeavesNoThreadBehind() {
        EditTraceActivity edit = withPictureAdded("30.6586,104.0647", "补图者", "天府广场", "square-more");
        edit.findViewById(R.id.bt_upload).performClick();
        assertTrue(until(() -> Accounts.toast().contains("上传成功")));
        // Any live thread with a stack frame whose class name starts with EditTraceActivity's
        // name, including its nested classes, fails the test.
        assertTrue("a thread of the edit screen is still alive", until(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(frames -> Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith(EditTraceActivity.class.getName())))));
    }

    @Test
    public void aPictureWhoseNameHoldsASpaceAndAnAmpersandIsUploaded() {
        EditTraceActivity edit = withPictureAdded("30.6512,104.0801", "起名者", "九眼桥", "river & bank");
        edit.findViewById(R.id.bt_upload).performClick();
        // The toast is the failure message, so a failed upload shows its actual text.
        assertTrue(Accounts.toast(), until(() -> Accounts.toast().contains("上传成功")));
    }

    @Test
    public void theMapShowsItsMarkersOnceAfterAnEdit() {
        System.setProperty("travel.location", "30.6627,104.0526");
        Accounts.signInNewUser("回看者");
        Trips.traceWithPictures("人民公园", Trips.photo("park", Color.GREEN));
        UserTraceActivity map = map("人民公园");
        // The pause lets the markers be placed before they are counted.
        Trips.settle(500);
        int shown = markers(map);
        assertTrue(shown > 0);
        shadowOf(map).receiveResult(toEdit(map), Activity.RESULT_CANCELED, null); // back from the edit screen
        Trips.settle(1000);
        // An equal count after coming back shows that the markers were not added a second time.
        assertEquals(shown, markers(map));
    }

    @Test
    public void emptyNameAndEmptyChangesAreRefused() {
        Accounts.signInNewUser("谨慎者");
        NewTraceItem item = Trips.createTrace("空白旅迹", false).getParcelableExtra("newTraceItem");
        // The edit screen is built directly from a start time and empty lists of places and
        // pictures, so there is nothing to tick or upload.
        EditTraceActivity edit = Robolectric.buildActivity(EditTraceActivity.class, new Intent()
                .putExtra("data", item.getTraceStartTime())
                .putParcelableArrayListExtra("Trace", new ArrayList<Trace>())
                .putParcelableArrayListExtra("deal_videos_pics", new ArrayList<VideoAndPicOnMap>())).setup().get();
        TextView name = (TextView) edit.findViewById(R.id.TitleName_view_id);
        assertTrue(until(() -> "空白旅迹".equals(name.getText().toString())));

        edit.findViewById(R.id.editTitleName_id).performClick();
        EditText input = (EditText) edit.findViewById(R.id.TitleName_input_id);
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An empty name is refused, as are the delete and upload that follow, each with its own
        // message.
        assertEquals("请输入旅迹名称！", Accounts.toast());
        edit.findViewById(R.id.ll_reight).performClick();
        assertEquals("请勾选要删除的图片！", Accounts.toast());
        edit.findViewById(R.id.bt_upload).performClick();
        assertEquals("请增加上传图片", Accounts.toast());

        // After a pause the title still shows the old name, so the empty rename was not applied
        // later.
        Trips.settle(300);
        assertEquals("空白旅迹", name.getText().toString());
    }
}
