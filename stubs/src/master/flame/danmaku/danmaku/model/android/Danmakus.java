/* Stand-in for DanmakuFlameMaster's Danmakus: a list of danmaku ordered by time (not the library). */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {

    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    public void addItem(BaseDanmaku item) {
        items.add(item);
        Collections.sort(items, new Comparator<BaseDanmaku>() {
            @Override
            public int compare(BaseDanmaku a, BaseDanmaku b) {
                return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
            }
        });
    }

    public List<BaseDanmaku> getItems() {
        return new ArrayList<BaseDanmaku>(items);
    }
}
