/*
 * Bundles one NewTraceItem, its list of TraceDetail entries and an integer traceID. Each setter
 * stores its argument as given. Until they are set, traceID reads 0 and the other two fields read
 * null.
 */
package com.zalletia.travel.bean;

import java.util.List;

public class InsertMytraceXTask {

    List<TraceDetail> turismDetailsBeans;
    NewTraceItem newTraceItem;
    int traceID;

    public List<TraceDetail> getTurismDetailsBeans() {
        return turismDetailsBeans;
    }

    public void setTurismDetailsBeans(List<TraceDetail> mturismDetailsBeans) {
        turismDetailsBeans = mturismDetailsBeans;
    }

    public int gettraceID() {
        return traceID;
    }

    public void settraceID(int mtraceID) {
        traceID = mtraceID;
    }

    /**
     * Despite its name, this pair of accessors reads and writes the NewTraceItem, not a HotBean.
     */
    public NewTraceItem gethotBean() {
        return newTraceItem;
    }

    public void setHotBean(NewTraceItem mhotBean) {
        newTraceItem = mhotBean;
    }
}
