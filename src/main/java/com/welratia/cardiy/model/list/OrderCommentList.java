/*
 * BaseResult reply carrying a list of OrderComment items in results, which Gson fills from the key
 * of the same name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.OrderComment;
import java.util.List;

public class OrderCommentList extends BaseResult {

    private List<OrderComment> results;

    public List<OrderComment> getResults() {
        return results;
    }

    public void setResults(List<OrderComment> results) {
        this.results = results;
    }
}
