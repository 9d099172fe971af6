package com.zalletia.travel.bean;

/**
 * What one share carries: title, text, picture address and the link opened by the receiver. The
 * share dialogs fill the fields directly.
 */
public class ShareModel {
    public String title;
    public String content;
    public String pic;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
