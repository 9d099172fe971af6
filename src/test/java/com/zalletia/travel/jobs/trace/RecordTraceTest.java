/*
 * Records traces through AddNewTraceActivity and a SendLocationService built by hand from the
 * intent that screen starts. Between timed settles, the test moves the simulated position by
 * changing the travel.location system property. Recorded points and distances are read by
 * reopening the trace screen, and a trace's visibility is checked through another user's view of
 * the owner's home page. After each test, stopService destroys any service that was started and
 * resets the static isStopServer flag.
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

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.AddNewTraceActivity;
import com.zalletia.travel.activity.CreateNewTraceActivity;
import com.zalletia.travel.activity.NewTraceActivity;
import com.zalletia.travel.activity.SettingTraceActivity;
import com.zalletia.travel.jobs.user.Accounts;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.service.SendLocationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Start a trace and record it with the location service. */
@RunWith(AppTestRunner.class)
public class RecordTraceTest {

    /**
     * NORTH_222M is 0.002° of latitude north of TIANFU. At about 111.2 km per degree that is 0.222
     * km, which shows as 距离：0.22 km.
     */
    private static final String TIANFU = "30.6574,104.0658";
    private static final String NORTH_222M = "30.6594,104.0658";

    private ServiceController<SendLocationService> service;

    @After
    public void stopService() {
        if (service != null) {
            SendLocationService.isStopServer = true;
            service.destroy();
            SendLocationService.isStopServer = false;
        }
        Trips.done();
    }

    @Test
    public void newTraceIsRecordedWhileTheUserMoves() {
        System.setProperty("travel.location", TIANFU);
        Accounts.signInNewUser("行者");
        // The trace is created through the UI: the home screen's add button, then a title that
        // contains an inner space.
        NewTraceActivity home = Robolectric.buildActivity(NewTraceActivity.class).setup().get();
        home.findViewById(R.id.iv_add_new).performClick();
        CreateNewTraceActivity create = next(home, CreateNewTraceActivity.class);
        Accounts.type(create, R.id.et_tittle, "成都 漫步");
        create.findViewById(R.id.br_create).performClick();

        AddNewTraceActivity trace = next(create, AddNewTraceActivity.class);
        assertEquals("成都 漫步", ((TextView) trace.findViewById(R.id.title_detail_tv)).getText().toString());
        View recording = trace.findViewById(R.id.tv_trace_recording);
        // The recording indicator appears once the trace has started.
        assertTrue(until(() -> recording.getVisibility() == View.VISIBLE));
        Intent started = shadowOf(trace).getNextStartedService();
        assertEquals(SendLocationService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) also delivers onStartCommand with flags 0 and start id 1, whereas the
        // other tests only create the service.
        service = Robolectric.buildService(SendLocationService.class, started).create().startCommand(0, 1);

        Trips.settle(7000); // the first report (after 5 s) takes the start as its base
        System.setProperty("travel.location", NORTH_222M);
        Trips.settle(5500); // the next one (after 10 s) reports the move

        // A new home screen's add button now opens the trace being recorded, not the create
        // screen.
        home = Robolectric.buildActivity(NewTraceActivity.class).setup().get();
        home.findViewById(R.id.iv_add_new).performClick();
        AddNewTraceActivity again = next(home, AddNewTraceActivity.class);
        ListView points = (ListView) again.findViewById(R.id.lv_trace_points);
        assertTrue(until(() -> count(points) == 1));
        // The single point's text starts with its street address.
        assertTrue(text(row(points, 0)), text(row(points, 0)).startsWith("成都市青羊区人民南路一段"));
        TextView distance = (TextView) again.findViewById(R.id.tv_trace_distance);
        assertTrue(until(() -> distance.getText().toString().equals("距离：0.22 km")));
    }

    @Test
    public void aJumpOfAFixIsNotRecorded() {
        System.setProperty("travel.location", TIANFU);
        Accounts.signInNewUser("跳跃者");
        Intent toTrace = Trips.createTrace("跳点", false);
        AddNewTraceActivity trace = Robolectric.buildActivity(AddNewTraceActivity.class, toTrace).setup().get();
        assertTrue(until(() -> shadowOf(trace).peekNextStartedService() != null));
        service = Robolectric.buildService(SendLocationService.class, shadowOf(trace).getNextStartedService()).create();

        Trips.settle(7000);
        // 0.02° of latitude is about 2.22 km.
        System.setProperty("travel.location", "30.6774,104.0658"); // 2.2 km away within one report: a bad fix
        Trips.settle(5500);

        // The screen is rebuilt from the same intent to read what was stored.
        AddNewTraceActivity again = Robolectric.buildActivity(AddNewTraceActivity.class, toTrace).setup().get();
        TextView empty = (TextView) again.findViewById(R.id.tv_trace_empty);
        Trips.settle(500);
        // An empty list with the empty text visible means the jump was not recorded.
        assertEquals(0, count((ListView) again.findViewById(R.id.lv_trace_points)));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void aTraceGoesOnBeingRecordedAfterATurnTakesItFarFromTheLastPoint() {
        System.setProperty("travel.location", TIANFU);
        Accounts.signInNewUser("转弯者");
        Intent toTrace = Trips.createTrace("转弯", false);
        AddNewTraceActivity trace = Robolectric.buildActivity(AddNewTraceActivity.class, toTrace).setup().get();
        assertTrue(until(() -> shadowOf(trace).peekNextStartedService() != null));
        service = Robolectric.buildService(SendLocationService.class, shadowOf(trace).getNextStartedService()).create();

        Trips.settle(7000);
        // 200 m and 400 m north, then 800 m east (a turn, held back), then 800 m north again:
        // no step is a jump, but the last point is 1.13 km from the last one sent.
        for (String at : new String[]{"30.6592,104.0658", "30.6610,104.0658", "30.6610,104.0742", "30.6682,104.0742"}) {
            System.setProperty("travel.location", at);
            // Each position is held for 5 s, one report interval, so each report sees a single
            // step.
            Trips.settle(5000);
        }
        Trips.settle(500);

        AddNewTraceActivity again = Robolectric.buildActivity(AddNewTraceActivity.class, toTrace).setup().get();
        ListView points = (ListView) again.findViewById(R.id.lv_trace_points);
        // The three points are at 200 m, 400 m and the final position. The distance is 0.2 + 0.2 +
        // 1.13 km, taken straight from the 400 m point to the last one past the held-back turn,
        // which comes to 1.53 km.
        assertTrue(until(() -> count(points) == 3));
        TextView distance = (TextView) again.findViewById(R.id.tv_trace_distance);
        assertTrue(until(() -> distance.getText().toString().equals("距离：1.53 km")));
    }

    @Test
    public void privateTraceIsNotShownToOthers() {
        String owner = Accounts.signInNewUser("甲");
        // The owner's id is kept so that later users can open the owner's home page.
        String ownerId = Accounts.tourId();
        Intent shown = Trips.createTrace("甲的公开旅迹", false);
        Intent hidden = Trips.createTrace("甲的私密旅迹", true);

        // The second user sees only the public trace.
        Accounts.signInNewUser("乙");
        assertEquals(1, publicTraces(ownerId).size());
        assertTrue(publicTraces(ownerId).get(0).contains("甲的公开旅迹"));

        Accounts.signIn(owner, Accounts.PASSWORD); // the private one's settings show it private
        AddNewTraceActivity secret = Robolectric.buildActivity(AddNewTraceActivity.class, hidden).setup().get();
        secret.findViewById(R.id.ll_reight).performClick();
        SettingTraceActivity secretSettings = next(secret, SettingTraceActivity.class);
        // In the settings, a visible image_private and an invisible image_all mark the private
        // choice.
        assertEquals(View.VISIBLE, secretSettings.findViewById(R.id.image_private).getVisibility());
        assertEquals(View.INVISIBLE, secretSettings.findViewById(R.id.image_all).getVisibility());

        // then makes the public one private in its settings
        AddNewTraceActivity trace = Robolectric.buildActivity(AddNewTraceActivity.class, shown).setup().get();
        trace.findViewById(R.id.ll_reight).performClick();
        SettingTraceActivity settings = next(trace, SettingTraceActivity.class);
        // rl_private picks private and ll_reight saves the change; the screen then finishes and
        // shows a success toast.
        settings.findViewById(R.id.rl_private).performClick();
        settings.findViewById(R.id.ll_reight).performClick();
        assertTrue(until(settings::isFinishing));
        assertEquals("设置成功！", Accounts.toast());

        Accounts.signInNewUser("丙");
        // A third user now sees no public traces.
        assertEquals(0, publicTraces(ownerId).size());
    }

    /** The traces another user sees on the owner's home page. */
    private static List<String> publicTraces(String ownerId) {
        PersonalHomePage page = Robolectric.buildActivity(PersonalHomePage.class,
                new Intent().putExtra("tourid", ownerId)).setup().get();
        ListView traces = (ListView) page.findViewById(R.id.lv_personal_home);
        TextView empty = (TextView) row(traces, 0).findViewById(R.id.tv_empty); // in the page's head
        // The method waits for either a trace row beyond the head or the empty text, then allows
        // 300 ms more for late rows.
        assertTrue(until(() -> count(traces) > 1 || empty.getVisibility() == View.VISIBLE));
        Trips.settle(300);
        List<String> out = new ArrayList<>();
        // Row 0 is the page head, so traces are read from row 1 onwards.
        for (int i = 1; i < count(traces); i++) {
            out.add(text(row(traces, i)));
        }
        return out;
    }

    @Test
    public void blankTitleIsRefused() {
        Accounts.signInNewUser("丙");
        CreateNewTraceActivity create = Robolectric.buildActivity(CreateNewTraceActivity.class).setup().get();
        // A title made only of spaces counts as blank, so creating is refused with a toast and the
        // screen stays open.
        Accounts.type(create, R.id.et_tittle, "   ");
        create.findViewById(R.id.br_create).performClick();
        Trips.settle(300);
        assertEquals("请先输入标题！", Accounts.toast());
        assertFalse(create.isFinishing());
    }
}
