package com.zalletia.travel.bean;

/**
 * A video found on the device by ChooseAllVideoActivity's MediaStore scan: file path, duration
 * and size as MediaStore gives them (milliseconds and bytes, as strings) and the "MM 月, yyyy"
 * label of the month it was added, which groups the list.
 */
public class LocalVideoInfo {
    private String path;
    private String duration;
    private String size;
    private String create_time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
