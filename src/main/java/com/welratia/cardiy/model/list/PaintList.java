/*
 * BaseResult reply carrying a list of Paint items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.Paint;
import java.util.List;

public class PaintList extends BaseResult {

    private List<Paint> results;

    public List<Paint> getResults() {
        return results;
    }

    public void setResults(List<Paint> results) {
        this.results = results;
    }
}
