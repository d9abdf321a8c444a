/*
 * BaseResult reply carrying one UserCar object in results, filled by Gson from the key of that
 * name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.UserCar;

public class UserCarResult extends BaseResult {

    private UserCar results;

    public UserCar getResults() {
        return results;
    }

    public void setResults(UserCar results) {
        this.results = results;
    }
}
