package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.MainActivity;
import com.zalletia.travel.home.GoFragement1;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5: the scenery tab: rankings by tab, themes banner, ads. */
@RunWith(AppTestRunner.class)
public class SceneryTabTest {

    /** The scenic names of the ranking rows, in the order shown (row 0 is the banner header). */
    static List<String> ranked(ListView list) {
        List<String> names = new ArrayList<>();
        List<View> rows = Tabs.rows(list);
        for (int i = 1; i < rows.size(); i++) {
            names.add(((TextView) rows.get(i).findViewById(R.id.feature_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void sceneryTabRanksScenicSpotsByTabWithThemeBanner() {
        MainActivity main = Tabs.openMain();
        GoFragement1 go = Tabs.tap(main, R.id.accost_rl, GoFragement1.class);
        ListView list = ((PullToRefreshListView) go.getView().findViewById(R.id.lv)).getRefreshableView();
        assertTrue(until(() -> ranked(list).size() == 2));
        assertEquals(Arrays.asList("峨眉山", "乐山大佛"), ranked(list));

        View header = go.getView().findViewById(R.id.rank_one).getRootView();
        assertEquals("人气景区", Tabs.text(header, R.id.rank_one));
        assertEquals("自然风光", Tabs.text(header, R.id.rank_two));
        assertEquals(2, ((ViewPager) header.findViewById(R.id.viewPager)).getAdapter().getCount());

        header.findViewById(R.id.rank_two).performClick();
        assertTrue(until(() -> ranked(list).equals(Arrays.asList("九寨沟", "黄山"))));
    }
}
