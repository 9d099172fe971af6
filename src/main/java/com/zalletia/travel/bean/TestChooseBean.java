/*
 * Holds two independent flags, choose and white, both false until set; nothing here parses or
 * reads them.
 */
package com.zalletia.travel.bean;

public class TestChooseBean {

    private boolean choose = false;
    private boolean white = false;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isWhite() {
        return white;
    }

    public void setWhite(boolean white) {
        this.white = white;
    }
}
