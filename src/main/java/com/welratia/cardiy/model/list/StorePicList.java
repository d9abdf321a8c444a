/*
 * BaseResult reply carrying a list of StorePic items in results, which Gson fills from the key of
 * that name.
 */
package com.welratia.cardiy.model.list;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.StorePic;
import java.util.List;

public class StorePicList extends BaseResult {

    private List<StorePic> results;

    public List<StorePic> getResults() {
        return results;
    }

    public void setResults(List<StorePic> results) {
        this.results = results;
    }
}
