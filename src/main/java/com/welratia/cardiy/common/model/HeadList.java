/*
 * Holds a list of Head notices and is Java-serializable with a fixed serialVersionUID; each Head
 * in the list is serialized with it.
 */
package com.welratia.cardiy.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of admin/getHuodongHeadpics.jsp: a shop's activity notices.
 */
public class HeadList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Head> list;

    public List<Head> getList() {
        return list;
    }

    public void setList(List<Head> list) {
        this.list = list;
    }
}
