/*
 * BaseResult reply with a results field holding a list of DailySpecial items, filled from the
 * results key when parsed with Gson.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.DailySpecial;
import java.util.List;

public class DailySpecialList extends BaseResult {

    private List<DailySpecial> results;

    public List<DailySpecial> getResults() {
        return results;
    }

    public void setResults(List<DailySpecial> results) {
        this.results = results;
    }
}
