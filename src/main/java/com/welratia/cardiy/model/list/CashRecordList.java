/*
 * Holds a list of CashRecord items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.CashRecord;
import java.util.List;

public class CashRecordList extends BaseResult {

    /**
     * Null until set; the setter stores the caller's list reference, so later changes to it show
     * here.
     */
    private List<CashRecord> results;

    public List<CashRecord> getResults() {
        return results;
    }

    public void setResults(List<CashRecord> results) {
        this.results = results;
    }
}
