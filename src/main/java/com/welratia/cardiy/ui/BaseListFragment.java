/*
 * Both refresh gestures set the shared page field and then call loadPage, which hands page to the
 * subclass's getlist. The listeners and the optional first load are set up only on the first
 * onCreateView. Subclasses must end the spinners themselves through finishRefresh or
 * finishRefreshLoadMore when their request returns.
 */
package com.welratia.cardiy.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 列表Fragment的父类：下拉刷新从第1页重新加载，上拉加载下一页，都交给getlist(page)；
 * isLoadPre为true时（默认）第一次创建布局后自动加载第1页。
 */
public abstract class BaseListFragment extends BaseFragment {
    protected SmartRefreshLayout refresh;
    protected TextView tvEmpty;
    protected LinearLayout llEmpty;

    protected int page = 1;
    protected boolean isLoadPre = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the super call so that only a fragment with no earlier root view wires the
        // listeners and auto-loads. A later onCreateView, with rootView already set, skips both.
        boolean first = rootView == null;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (first) {
            refresh.setOnRefreshListener(refreshLayout -> {
                page = 1;
                loadPage();
            });
            refresh.setOnLoadMoreListener(refreshLayout -> {
                // page is raised before the request, so getlist receives the next number, for
                // example 2 after the first page.
                page++;
                loadPage();
            });
            if (isLoadPre) {
                loadPage();
            }
        }
        return view;
    }

    /**
     * Exceptions from getlist are caught and printed here, so a throwing subclass does not escape
     * the refresh listener.
     */
    private void loadPage() {
        try {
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
     * Only has an effect if called before the first onCreateView, because isLoadPre is read there
     * once.
     */
    public void setLoadPre(boolean loadPre) {
        isLoadPre = loadPre;
    }

    /**
     * refresh is set during view creation, so these two methods may only be used after
     * onCreateView.
     */
    public void finishRefresh() {
        refresh.finishRefresh();
    }

    public void finishRefreshLoadMore() {
        refresh.finishLoadMore();
    }
}
