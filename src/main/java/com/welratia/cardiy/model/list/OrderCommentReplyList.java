/*
 * BaseResult reply whose results field holds a list of OrderCommentReply items; when parsed with
 * Gson, the results key fills it.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.OrderCommentReply;
import java.util.List;

public class OrderCommentReplyList extends BaseResult {

    private List<OrderCommentReply> results;

    public List<OrderCommentReply> getResults() {
        return results;
    }

    public void setResults(List<OrderCommentReply> results) {
        this.results = results;
    }
}
