package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.items;
import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.home.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the home feed (banners, subjects, today's videos) and its sub-feeds. */
@RunWith(AppTestRunner.class)
public class HomeFeedTest {

    private static List<String> videoNames(View root) {
        List<String> names = new ArrayList<>();
        for (Object o : items(root, R.id.recycler_view)) {
            names.add(((HotScenicVideo) o).getVideoName());
        }
        return names;
    }

    @Test
    public void homeTabShowsBannersSubjectsAndTodaysVideos() {
        MainActivity main = Tabs.openMain();
        HomePageFragment home = Tabs.tap(main, R.id.home_rl, HomePageFragment.class);
        View root = home.getView();
        assertTrue(until(() -> videoNames(root).contains("西湖泛舟")));
        assertTrue(videoNames(root).containsAll(java.util.Arrays.asList("峨眉金顶云海", "九寨沟五花海", "报国寺素斋", "西湖泛舟")));

        ViewPager banners = (ViewPager) root.getRootView().findViewById(R.id.viewPager);
        assertEquals(2, banners.getAdapter().getCount());
        assertTrue(Tabs.shown(root.getRootView(), R.id.iv_add1));
        assertTrue(Tabs.shown(root.getRootView(), R.id.iv_add3));
    }
}
