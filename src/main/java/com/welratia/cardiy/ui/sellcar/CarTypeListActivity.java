/*
 * Lists the store's car types in a RecyclerView inside the shared base-list layout. initData sets
 * the title, the divider and the adapter. getlist, an override of BaseListActivity, posts the
 * store id and then either fills the adapter or shows the empty view. Load-more is switched off on
 * every fetch, and the page argument is not sent.
 */
package com.welratia.cardiy.ui.sellcar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.sellcar.CarTypeAdapter;
import com.welratia.cardiy.model.list.SellCarTypeList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.view.recycleview.DividerItemDecoration;

import java.util.HashMap;

public class CarTypeListActivity extends BaseListActivity {

  @BindView(R.id.listView)
  RecyclerView listView;
  @BindView(R.id.toolbar_left)
  ImageView toolbarLeft;
  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;
  @BindView(R.id.toolbar_right_text)
  TextView toolbarRightText;
  @BindView(R.id.toolbar_right_img)
  ImageView toolbarRightImg;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tv_empty)
  TextView tvEmpty;
  @BindView(R.id.ll_empty)
  LinearLayout llEmpty;

  private CarTypeAdapter adapter;

  @Override
  public int getLayoutId() {
    return R.layout.activity_base_list;
  }

  @Override
  public void bindListener() {
    toolbarLeft.setOnClickListener(this);
    toolbarRightText.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_left:
        finish();
        break;
    }
  }

  @Override
  public void initData() {
    toolbarTitle.setText("车型");
    final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    listView.setLayoutManager(manager);
    listView.addItemDecoration(new DividerItemDecoration(mContext, R.dimen.dp5), 0);
    adapter = new CarTypeAdapter();
    listView.setAdapter(adapter);
  }

  /**
   * 查询车型
   *
   * @throws Exception
   */
  @Override
  public void getlist(int page) throws Exception {
    // Load-more is turned off before the request, so the list is filled by refresh alone.
    refresh.setEnableLoadMore(false);
    HashMap<String, String> params = new HashMap<>();
    params.put("sId", AppApplication.getStoreId() + "");
    getDataFromServer(Request.Method.POST,
        "http://api.carshop.example/api2/store/cartype/getlist", params, SellCarTypeList.class, carTypeList -> {
          // A non-empty result hides the empty view and replaces the adapter's list. An empty
          // result shows the empty view with its text and leaves the adapter's previous items in
          // place.
          if (carTypeList.getResults().size() > 0) {
            llEmpty.setVisibility(View.GONE);
            adapter.setList(carTypeList.getResults());
          } else {
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("暂无车辆");
          }
          // Both the refresh and load-more indicators are stopped on success and on failure, so
          // neither keeps running after a reply.
          finishRefresh();
          finishRefreshLoadMore();
        }, error -> {
          // Any failure shows the same fixed network-error text rather than a message from the
          // server.
          showToast("网络错误");
          finishRefresh();
          finishRefreshLoadMore();
        });
  }
}
