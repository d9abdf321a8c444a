package com.welratia.cardiy.common.model;

import java.io.Serializable;

/**
 * A notice of the notice list: its subject (zhuti, "精彩活动" or "业务提醒") and summary.
 */
public class Head implements Serializable {

    private static final long serialVersionUID = 1L;

    private String zhuti;
    private String summary;

    public String getZhuTi() {
        return zhuti;
    }

    public void setZhuTi(String zhuti) {
        this.zhuti = zhuti;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
