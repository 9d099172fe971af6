/*
 * Holds a trace point in flat form: integer ids, the same coordinate, time and position text as
 * TraceDetail, and the picture and video counts. In place of the media lists it keeps one string
 * each, plus the trace start time and user. It only stores and returns values, with no parsing or
 * parcel code.
 */
package com.zalletia.travel.bean;

public class TraceDetailLocal {
    public TraceDetailLocal() {
    }

    /**
     * id is a Java int, so an unset id reads as 0 rather than null.
     */
    private int id;
    /**
     * Detailid and traceID are set to 0 explicitly; this class never ties them to any TraceDetail
     * instance.
     */
    private int Detailid=0;
    private int traceID=0;


    private String lng = "";
    private String lat = "";
    private String time = "";
    private String position = "";
    /**
     * coordinateDec starts empty here, while TraceDetail starts the same field at "0".
     */
    private String coordinateDec = "";
    private String subAdress = "";
    private int PicNum;
    private int VideoNum;

    /**
     * The picture and video media are each kept as a single string; this class neither builds nor
     * reads their contents.
     */
    private String TracePicEntityLocalPic = "";
    private String TracePicEntityLocalVideo = "";

    private String traceStartTime = "";
    private String traUser = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDetailid() {
        return Detailid;
    }

    public void setDetailid(int Detailid) {
        this.Detailid = Detailid;
    }
    public int gettraceID() {
        return traceID;
    }

    public void settraceID(int traceID) {
        this.traceID = traceID;
    }
   /**
    * Accessor names keep their declared spelling, such as geVideoNum, getlng and
    * seTracePicEntityLocalVideo, so callers must use them exactly as written.
    */
   public int geVideoNum() {
        return VideoNum;
    }

    public void setVideoNum(int VideoNum) {
        this.VideoNum = VideoNum;
    }
    public int getPicNum() {
        return PicNum;
    }

    public void setPicNum(int PicNum) {
        this.PicNum = PicNum;
    }

    public String getlng() {
        return lng;
    }

    public void setlng(String lng) {
        this.lng = lng;
    }

    public String getlat() {
        return lat;
    }

    public void setlat(String lat) {
        this.lat = lat;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public String getposition() {
        return position;
    }

    public void setposition(String position) {
        this.position = position;
    }

    public String getcoordinateDec() {
        return coordinateDec;
    }

    public void setcoordinateDec(String coordinateDec) {
        this.coordinateDec = coordinateDec;
    }



    public String getsubAdress() {
        return subAdress;
    }

    public void setsubAdress(String subAdress) {
        this.subAdress = subAdress;
    }

 public String getTracePicEntityLocalPic() {
        return TracePicEntityLocalPic;
    }

    public void setTracePicEntityLocalPic(String TracePicEntityLocalPic) {
        this.TracePicEntityLocalPic = TracePicEntityLocalPic;
    }
     public String getTracePicEntityLocalVideo() {
        return TracePicEntityLocalVideo;
    }

    public void seTracePicEntityLocalVideo(String TracePicEntityLocalVideo) {
        this.TracePicEntityLocalVideo = TracePicEntityLocalVideo;
    }


    public String getTraceStartTime() {
        return traceStartTime;
    }

    public void setTraceStartTime(String traceStartTime) {
        this.traceStartTime = traceStartTime;
    }
      public String getTraUser() {
        return traUser;
    }

    public void setTraUser(String traUser) {
        this.traUser = traUser;
    }

}
