/*
 * Shows the StorePic items it is given in a two-column grid. setList and the first onCreateView
 * both call showList, which acts only once both the list and the adapter exist. Whichever of the
 * two happens last is the one that fills the grid.
 */
package com.welratia.cardiy.ui.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.store.StoreServiceAdapter;
import com.welratia.cardiy.model.StorePic;
import com.welratia.cardiy.ui.BaseFragment;

import java.util.List;

/**
 * 门店相册的一页（全部或某一类图片），两列显示StorePicActivity交给它的图片，点击全屏浏览。
 * 图片可能在布局创建之前或之后到达，两种情况都会显示。
 */
public class StorePicFragment extends BaseFragment {

    private RecyclerView listView;
    private TextView tvEmpty;
    private StoreServiceAdapter adapter;
    /**
     * Stored by reference when setList is called, possibly before any view exists.
     */
    private List<StorePic> list;

    public void setList(List<StorePic> list) {
        this.list = list;
        showList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_pic;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 布局只创建一次，控件在第一次拿到布局时查找
        if (listView == null) {
            listView = view.findViewById(R.id.listView);
            tvEmpty = view.findViewById(R.id.tv_empty);
            listView.setLayoutManager(new GridLayoutManager(mContext, 2));
            adapter = new StoreServiceAdapter();
            listView.setAdapter(adapter);
            showList();
        }
        return view;
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListener() {
    }

    private void showList() {
        // Returns quietly until both sides are present, so an early setList, or a view created
        // before any data, is handled later by the other caller.
        if (adapter == null || list == null) {
            return;
        }
        adapter.setList(list);
        // An empty list shows the empty label over the grid.
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
    }
}
