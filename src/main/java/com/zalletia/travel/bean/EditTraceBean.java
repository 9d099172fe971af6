/*
 * Pairs a Trace with a VideoAndPicOnMap so both travel together. It only stores the two references
 * through plain getters and setters.
 */
package com.zalletia.travel.bean;

public class EditTraceBean {
    private Trace trace;
    private VideoAndPicOnMap videoAndPicOnMap;

    public Trace getTrace() {
        return trace;
    }

    public void setTrace(Trace trace) {
        this.trace = trace;
    }

    public VideoAndPicOnMap getVideoAndPicOnMap() {
        return videoAndPicOnMap;
    }

    public void setVideoAndPicOnMap(VideoAndPicOnMap videoAndPicOnMap) {
        this.videoAndPicOnMap = videoAndPicOnMap;
    }
}
