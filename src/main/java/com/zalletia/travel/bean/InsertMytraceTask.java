/*
 * Carries a list of MyTrace items through accessors named gethotBean and setHotBean.
 */
package com.zalletia.travel.bean;

import java.util.List;

public class InsertMytraceTask {

    List<MyTrace> hotBean;

    public List<MyTrace> gethotBean() {
        return hotBean;
    }

    public void setHotBean(List<MyTrace> mhotBean) {
        hotBean = mhotBean;
    }
}
