/* Stand-in for DanmakuFlameMaster's BiliDanmukuParser (not the library): reads Bilibili danmaku XML,
 * one <d p="seconds,type,size,color,...">text</d> per item, into scrolling danmaku. */
package master.flame.danmaku.danmaku.parser.android;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof String)) {
            return result;
        }
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(new StringReader((String) mDataSource.data()));
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "d".equals(xml.getName())) {
                    String[] p = xml.getAttributeValue(null, "p").split(",");
                    // Field p[1], the type, is ignored here, so every item scrolls right to left,
                    // whereas the library's parser creates the type the attribute names, such as
                    // top or bottom.
                    BaseDanmaku item = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, 0);
                    item.time = (long) (Float.parseFloat(p[0]) * 1000);
                    item.textSize = Float.parseFloat(p[2]);
                    item.textColor = 0xFF000000 | Integer.parseInt(p[3]);
                    item.text = xml.nextText();
                    result.addItem(item);
                }
            }
        } catch (Exception e) {
            // Items read before the bad part are kept.
        }
        return result;
    }
}
