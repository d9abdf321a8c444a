/*
 * List screen base that keeps the current page number and drives it from the SmartRefreshLayout
 * callbacks, passing each page to getlist.
 */
package com.welratia.cardiy.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 列表界面的父类：下拉刷新从第1页重新加载，上拉加载下一页，都交给getlist(page)；
 * isLoadPre为true时（默认）创建后自动加载第1页。
 */
public abstract class BaseListActivity extends BaseActivity {
    protected SmartRefreshLayout refresh;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    protected int page = 1;
    protected boolean isLoadPre = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refresh must be assigned during super.onCreate, for example in initData, or these calls
        // throw NullPointerException.
        if (!isLoadMore()) {
            refresh.setEnableLoadMore(false);
        }
        refresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            loadPage();
        });
        refresh.setOnLoadMoreListener(refreshLayout -> {
            // The page advances before loading, so from page 1 the first pull-up asks for page 2.
            page++;
            loadPage();
        });
        // isLoadPre is read after initData, so setLoadPre(false) there still stops the first load.
        if (isLoadPre) {
            loadPage();
        }
    }

    private void loadPage() {
        try {
            // Exceptions from getlist are printed here rather than passed on.
            getlist(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载第page页（从1开始）
     */
    public abstract void getlist(int page) throws Exception;

    /**
     * 是否可以上拉加载更多
     */
    public boolean isLoadMore() {
        return true;
    }

    public void setLoadPre(boolean loadPre) {
        isLoadPre = loadPre;
    }

    public void finishRefresh() {
        refresh.finishRefresh();
    }

    public void finishRefreshLoadMore() {
        refresh.finishLoadMore();
    }
}
