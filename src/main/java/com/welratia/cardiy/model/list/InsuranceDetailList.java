/*
 * BaseResult reply carrying InsuranceDetail items in results, typed as ArrayList rather than List,
 * so setResults needs an ArrayList.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.InsuranceDetail;
import java.util.ArrayList;

public class InsuranceDetailList extends BaseResult {

    private ArrayList<InsuranceDetail> results;

    public ArrayList<InsuranceDetail> getResults() {
        return results;
    }

    public void setResults(ArrayList<InsuranceDetail> results) {
        this.results = results;
    }
}
