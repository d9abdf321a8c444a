/*
 * Holds a list of BeanRecord items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.BeanRecord;
import java.util.List;

public class BeanRecordList extends BaseResult {

    /**
     * Null until set; the setter stores the caller's list reference, so later changes to it show
     * here.
     */
    private List<BeanRecord> results;

    public List<BeanRecord> getResults() {
        return results;
    }

    public void setResults(List<BeanRecord> results) {
        this.results = results;
    }
}
