/*
 * Shows the signed-in user's shipping addresses as a paged vertical list, loaded by POST from the
 * address list endpoint. BaseListActivity supplies the shared page counter, the empty-state views,
 * the refresh callbacks and the request helper. getlist asks for one page of 10, replaces the
 * adapter's data on page 1 or appends it on later pages, and then shows or hides the empty view.
 * Page 1 is reloaded on every onResume and whenever the adapter reports an item change, so
 * returning from EditAddressActivity shows the saved result. The toolbar's right text opens
 * EditAddressActivity in add mode.
 */
package com.welratia.cardiy.ui.center.address;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.AddressAdapter;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.list.AddressList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

public class AddressListActivity extends BaseListActivity {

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

    @Override
    public int getLayoutId() {
        // The shared base list layout must contain the listView id, which the binding class
        // requires.
        return R.layout.activity_base_list;
    }

    @BindView(R.id.listView)
    RecyclerView listView;

    /**
     * Created in initData, and both response callbacks in getlist call it, so it must be set
     * before any list response arrives.
     */
    private AddressAdapter adapter;

    /**
     * page is 1-based, and page 1 is treated as a full refresh.
     */
    @Override
    public void getlist(final int page) throws Exception {

        HashMap<String,String> map=new HashMap<>();
        // The page size is fixed at 10; every value goes into the POST body as a string.
        map.put("pageSize","10");
        map.put("pageNum",page+"");
        map.put("userid",AppApplication.getUserId()+"");
        map.put("userguid",AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/address/getlist", map, AddressList.class, new Response.Listener<AddressList>() {
            @Override
            public void onResponse(AddressList object) {

                // A first-page result replaces the list and ends the pull-to-refresh spinner; any
                // later page appends and ends the load-more spinner instead.
                if(page==1){
                    adapter.setList(object.getResults());
                    adapter.notifyDataSetChanged();
                    finishRefresh();
                }else{
                    adapter.addList(object.getResults());
                    adapter.notifyDataSetChanged();
                    finishRefreshLoadMore();
                }
                // This checks the merged count, not this page's results: if page 2 returns nothing
                // after page 1 returned 10, the count stays 10 and the empty view stays hidden.
                if(adapter.getItemCount()==0){
                    llEmpty.setVisibility(View.VISIBLE);
                }else{
                    llEmpty.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is left as it was, but the matching spinner is still stopped
                // so the list does not stay stuck in a loading state.
                if(page==1){
                    finishRefresh();
                }else{
                    finishRefreshLoadMore();
                }
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                // No "id" extra is passed, so EditAddressActivity opens in add mode.
                startActivity(new Intent(mContext, EditAddressActivity.class));
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvEmpty.setText("暂无地址");
        toolbarRightText.setText("新增");
        toolbarTitle.setText("收货地址");
        // The "type" extra, 0 when absent, is passed straight to the adapter.
        adapter = new AddressAdapter(getIntent().getIntExtra("type",0), this);
        adapter.setListener(new OnItemChangeListener() {
            @Override
            public void onItemChange() {
                try {
                    // Resetting to page 1 makes the reload replace the list instead of appending a
                    // duplicate page.
                    page=1;
                    getlist(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(llm);
        listView.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on the first show and on every return to this screen, for example after saving
            // in EditAddressActivity, and always restarts from page 1.
            page = 1;
            getlist(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
