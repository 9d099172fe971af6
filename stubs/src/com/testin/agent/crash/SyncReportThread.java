/* Stand-in for the Testin crash SDK's SyncReportThread: records an uncaught crash (type 10) in the
 * local report store and then marks the handler's report as done, which ends its wait (not the real SDK). */
package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.util.CrashSaver;

public class SyncReportThread extends Thread {

    private final CrashHandler handler;
    private final CrashInfo info;

    public SyncReportThread(CrashHandler handler, int id, String info, String exception) {
        this.handler = handler;
        this.info = new CrashInfo(CrashInfo.TYPE_CRASH, id, info, exception);
    }

    @Override
    public void run() {
        try {
            CrashSaver.save(handler.context, info);
        } finally {
            handler.reportDone = true;
        }
    }
}
