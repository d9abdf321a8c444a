/*
 * BaseResult reply carrying one User object in results, filled by Gson from the key of that name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.User;

public class UserResult extends BaseResult {

    private User results;

    public User getResults() {
        return results;
    }

    public void setResults(User results) {
        this.results = results;
    }
}
