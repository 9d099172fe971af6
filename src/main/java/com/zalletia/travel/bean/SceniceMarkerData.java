/*
 * Groups a map marker's Baidu OverlayOptions with the ImageView and image URL used to render it,
 * so all three travel together. It does no parsing or loading itself; each field is only set and
 * read through its accessor.
 */
package com.zalletia.travel.bean;

import android.widget.ImageView;

import com.baidu.mapapi.map.OverlayOptions;

public class SceniceMarkerData {
    private ImageView imageView;
    private OverlayOptions overlayOptions;
    private String iage_url;//图片Url

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public OverlayOptions getOverlayOptions() {
        return overlayOptions;
    }

    public void setOverlayOptions(OverlayOptions overlayOptions) {
        this.overlayOptions = overlayOptions;
    }

    public String getIage_url() {
        return iage_url;
    }

    public void setIage_url(String iage_url) {
        this.iage_url = iage_url;
    }
}
