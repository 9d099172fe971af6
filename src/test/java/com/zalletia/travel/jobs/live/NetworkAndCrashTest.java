/*
 * Checks two pieces of app-wide behaviour. The first is network handling: the shadow
 * ConnectivityManager's active network is set and CONNECTIVITY_ACTION is broadcast, so the search
 * screen shows its error state while offline and reloads by itself once online. The second is
 * crash handling: the test checks that the default uncaught exception handler is the app's
 * CrashHandler. After a thread dies, that handler leaves a pending report, which is read back
 * through ReportStore. The handler persists across tests, so its private state is reset by
 * reflection first.
 */
package com.zalletia.travel.jobs.live;

import static com.zalletia.travel.jobs.live.LiveKit.rows;
import static com.zalletia.travel.jobs.live.LiveKit.toast;
import static com.zalletia.travel.jobs.live.LiveKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.testin.agent.crash.CrashHandler;
import com.testin.agent.data.ReportStore;
import com.testin.agent.model.ReportData;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.live.SearchLiveallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The network check (a screen reloads when the network comes back) and crash handling. */
@RunWith(AppTestRunner.class)
public class NetworkAndCrashTest {

    /** The device's network goes down or up, and the system tells the app. */
    private static void network(boolean up) {
        // The application context receives both the connectivity state and the broadcast, so every
        // receiver registered in the app sees the change.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; up builds a connected
        // Wi-Fi entry instead.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Setting the state alone notifies nobody, so the broadcast is what makes receivers react.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast on the main looper before the caller checks toasts or
        // views.
        LiveKit.idle();
    }

    @Test
    public void screenReloadsWhenTheNetworkComesBack() {
        SearchLiveallActivity screen = Robolectric.buildActivity(SearchLiveallActivity.class).setup().get();
        ListView found = ((PullToRefreshListView) screen.findViewById(R.id.lv_hot_video)).getRefreshableView();
        TextView state = (TextView) screen.findViewById(R.id.tv_error_layout);

        // Clears earlier toasts so the assertion below reads only the one caused by going offline.
        ShadowToast.reset();
        network(false);
        assertEquals("请检查您的网络", toast());
        EditText box = (EditText) screen.findViewById(R.id.search_et);
        box.setText("九寨");
        // IME_ACTION_SEND submits the search the way the keyboard's action key does, without any
        // button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // While offline the search puts the net_broken text into the error view and loads no rows.
        assertEquals(screen.getString(R.string.net_broken), state.getText().toString());
        assertTrue(rows(found).isEmpty());

        network(true);
        // No new search is issued here, so these rows can only come from the reload triggered by
        // the connectivity broadcast.
        assertTrue(until(() -> rows(found).contains("九寨沟五花海")));
    }

    /**
     * The app's crash handler is one per process, made with the first application; this test
     * process keeps it across tests, so it is read as it is: its context, and no crash reported yet.
     */
    private static Context freshHandler(CrashHandler handler) throws Exception {
        // reportDone is set back to false so the handler is in its no-crash-reported state,
        // whatever earlier tests did.
        Field done = CrashHandler.class.getDeclaredField("reportDone");
        done.setAccessible(true);
        done.setBoolean(handler, false);
        // The handler's own context is returned, so the ReportStore the test opens reads from the
        // place the handler wrote to.
        Field context = CrashHandler.class.getDeclaredField("context");
        context.setAccessible(true);
        return (Context) context.get(handler);
    }

    @Test
    public void anUncaughtCrashIsKeptAsALocalReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // assertSame proves that the instance getInstance returns is exactly the one installed as
        // the default handler.
        assertSame(CrashHandler.getInstance(app), handler);
        Context where = freshHandler((CrashHandler) handler);

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom at the scenic spot");
        });
        // The exception is left uncaught on purpose, so the default handler runs on this thread.
        crashing.start();
        // The handler runs before the thread ends, so join (at most 10 s) returns after the report
        // is written.
        crashing.join(10000);

        // getPending gives the stored report or null; the type and content checks tie it to this
        // particular crash message.
        ReportData report = new ReportStore(where).getPending();
        assertNotNull(report);
        assertEquals("submit", report.toJson().getString("type"));
        assertTrue(report.toJson().getString("content").contains("boom at the scenic spot"));
    }
}
