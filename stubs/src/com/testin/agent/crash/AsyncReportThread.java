/* Stand-in for the Testin crash SDK's AsyncReportThread: records a caught exception (type 11) in the
 * local report store (not the real SDK). */
package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.util.CrashSaver;

public class AsyncReportThread extends Thread {

    private final CrashHandler handler;
    private final CrashInfo info;

    public AsyncReportThread(CrashHandler handler, int id, String info, String exception) {
        this.handler = handler;
        this.info = new CrashInfo(CrashInfo.TYPE_EXCEPTION, id, info, exception);
    }

    @Override
    public void run() {
        CrashSaver.save(handler.context, info);
    }
}
