/*
 * Carries a list of HotBean items; the setter stores the given list reference as it is.
 */
package com.zalletia.travel.bean;

import java.util.List;

public class InsertHotBeanTask {

    List<HotBean> hotBean;

    public List<HotBean> gethotBean() {
        return hotBean;
    }

    public void setHotBean(List<HotBean> mhotBean) {
        hotBean = mhotBean;
    }
}
