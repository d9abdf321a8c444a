/*
 * Holds a list of Banner items and extends BaseResult.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.Banner;
import com.welratia.cardiy.model.BaseResult;
import java.util.List;

public class BannerList extends BaseResult {

    /**
     * Null until set; setResults keeps the given list itself, not a copy.
     */
    private List<Banner> results;

    public List<Banner> getResults() {
        return results;
    }

    public void setResults(List<Banner> results) {
        this.results = results;
    }
}
