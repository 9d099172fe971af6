package com.zalletia.travel.jobs.live;

import static com.zalletia.travel.jobs.live.LiveKit.chat;
import static com.zalletia.travel.jobs.live.LiveKit.goLive;
import static com.zalletia.travel.jobs.live.LiveKit.indexOf;
import static com.zalletia.travel.jobs.live.LiveKit.row;
import static com.zalletia.travel.jobs.live.LiveKit.rows;
import static com.zalletia.travel.jobs.live.LiveKit.started;
import static com.zalletia.travel.jobs.live.LiveKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.entertainment.activity.AudienceScenicActivity;
import com.netease.entertainment.activity.LiveActivity;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.home.LiveVideoFragment;
import com.zalletia.travel.jobs.user.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 35: watch a live — open it from the live list, its chat room. */
@RunWith(AppTestRunner.class)
public class WatchLiveTest {

    /** The live list of the circles tab; clicking the live's picture opens the audience screen. */
    private static Intent openFromLiveList(String title) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveVideoFragment lives = new LiveVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lives).commitNow();
        ListView list = ((PullToRefreshListView) lives.getView().findViewById(R.id.datalistView)).getRefreshableView();
        assertTrue(until(() -> indexOf(list, title) >= 0));
        row(list, indexOf(list, title)).findViewById(R.id.iv_video).performClick();
        return started(host, AudienceScenicActivity.class);
    }

    @Test
    public void viewerChatsInALiveAndTheRoomShowsTheMessage() {
        Accounts.signInNewUser("看客" + System.nanoTime() % 1000);
        String title = "峨眉云海" + System.nanoTime() % 100000;
        LiveActivity anchor = Robolectric.buildActivity(LiveActivity.class, goLive(title)).setup().get();

        AudienceScenicActivity viewer = Robolectric.buildActivity(AudienceScenicActivity.class, openFromLiveList(title))
                .setup().get();
        assertEquals(title, ((TextView) viewer.findViewById(R.id.title_detail_tv)).getText().toString());
        TextView watchers = (TextView) viewer.findViewById(R.id.tvWatchnum);
        assertTrue(until(() -> "1人".equals(watchers.getText().toString())));

        viewer.findViewById(R.id.tvPinglun).performClick();
        LiveKit.idle();
        chat(viewer, "日出真美");
        ListView viewerChat = (ListView) viewer.findViewById(R.id.messageListView);
        ListView anchorChat = (ListView) anchor.findViewById(R.id.messageListView);
        assertTrue(until(() -> rows(viewerChat).contains("日出真美")));
        assertTrue(until(() -> rows(anchorChat).contains("日出真美")));
    }
}
