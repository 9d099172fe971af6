/* Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory (not the library): the loader reads the whole
 * stream as UTF-8 text. */
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";

    /**
     * The tag is ignored here, so every tag gets a new loader that keeps the whole stream as one
     * UTF-8 string, whereas the library picks a loader by tag.
     */
    public static ILoader create(String tag) {
        return new ILoader() {
            private IDataSource<String> dataSource;

            @Override
            public void load(InputStream in) throws IllegalDataException {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        bytes.write(buffer, 0, n);
                    }
                    final String text = bytes.toString("UTF-8");
                    dataSource = new IDataSource<String>() {
                        @Override
                        public String data() {
                            return text;
                        }

                        @Override
                        public void release() {
                        }
                    };
                } catch (IOException e) {
                    throw new IllegalDataException(e);
                }
            }

            @Override
            public IDataSource<?> getDataSource() {
                return dataSource;
            }
        };
    }
}
