/*
 * BaseResult reply carrying a list of RedPaper items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.RedPaper;
import java.util.List;

public class RedPaperList extends BaseResult {

    private List<RedPaper> results;

    public List<RedPaper> getResults() {
        return results;
    }

    public void setResults(List<RedPaper> results) {
        this.results = results;
    }
}
