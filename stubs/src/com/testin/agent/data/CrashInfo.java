/* Stand-in for the Testin crash SDK's CrashInfo: one crash or caught exception to report (not the real SDK). */
package com.testin.agent.data;

public class CrashInfo {

    /** An uncaught crash ("submit" report). */
    public static final String TYPE_CRASH = "10";
    /** A caught exception ("exception" report). */
    public static final String TYPE_EXCEPTION = "11";

    private final String type;
    private final int id;
    private final String info;
    private final String exception;
    private final long time;

    public CrashInfo(String type, int id, String info, String exception) {
        this.type = type;
        this.id = id;
        this.info = info;
        this.exception = exception;
        this.time = System.currentTimeMillis();
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /** The stack trace. */
    public String getInfo() {
        return info;
    }

    public String getException() {
        return exception;
    }

    public long getTime() {
        return time;
    }
}
