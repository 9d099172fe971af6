/*
 * Pairs one HotBean with a list of TurismDetailsBean entries. Both fields start null, and the
 * setters store the references they are given without copying them.
 */
package com.zalletia.travel.bean;

import java.util.List;

public class InsertTask {

    List<TurismDetailsBean> turismDetailsBeans;
    HotBean hotBean;

    public List<TurismDetailsBean> getTurismDetailsBeans() {
        return turismDetailsBeans;
    }

    public void setTurismDetailsBeans(List<TurismDetailsBean> mturismDetailsBeans) {
        turismDetailsBeans = mturismDetailsBeans;
    }

    public HotBean gethotBean() {
        return hotBean;
    }

    public void setHotBean(HotBean mhotBean) {
        hotBean = mhotBean;
    }
}
