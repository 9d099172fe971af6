package com.zalletia.travel.bean;

/**
 * One tile of EditTraceActivity's grid: a picture or video address ("add" for the add tile) and
 * whether the user ticked it for deletion. Tiles are compared by identity.
 */
public class EditTraceShow {
    private String url;
    private boolean checked;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
