package com.zalletia.travel.bean;

/**
 * A picture picked in EditTraceActivity for upload: its local file path and the coordinates of the
 * trace point it is added to (strings, as the map beans keep them).
 */
public class UploadFileBean {
    private String file_path;
    private String lat;
    private String lng;

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
