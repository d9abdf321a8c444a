/*
 * BaseResult reply carrying one Article object in results, filled by Gson from the key of that
 * name.
 */
package com.welratia.cardiy.model.result;

import com.welratia.cardiy.model.Article;
import com.welratia.cardiy.model.BaseResult;

public class ArticleResult extends BaseResult {

    private Article results;

    public Article getResults() {
        return results;
    }

    public void setResults(Article results) {
        this.results = results;
    }
}
