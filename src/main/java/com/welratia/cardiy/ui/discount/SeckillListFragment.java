/*
 * Shows a single-page list of daily-special items for the time slot and type given in the fragment
 * arguments, and opens a goods detail screen when one is tapped. onResume requests the list only
 * while the adapter is empty. The response's "results" object is flattened into one list, and each
 * item is tagged with the key it came from. That tag later decides which activity
 * OnItemClickListener starts. The progress dialog appears only on the first request, tracked by
 * loadFirst.
 */
package com.welratia.cardiy.ui.discount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.city.decoration.DividerItemDecoration;
import com.welratia.cardiy.adapter.discount.DailySpecialAdapter;
import com.welratia.cardiy.adapter.discount.decoration.SpecialSectionItemDecoration;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.OnItemClickListener;
import com.welratia.cardiy.model.DailySpecial;
import com.welratia.cardiy.ui.BaseListFragment;
import com.welratia.cardiy.ui.order.banpen.BanPenGoodsActivity;
import com.welratia.cardiy.ui.order.baoyang.GoodsInfoActivity;
import com.welratia.cardiy.ui.order.tire.ItemGoodsInfoActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SeckillListFragment extends BaseListFragment implements OnItemClickListener {
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private DailySpecialAdapter adapter;
    /**
     * True until the first getlist call, so the progress dialog shows once; later refreshes rely
     * only on the refresh indicator.
     */
    private boolean loadFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLoadPre(false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
        // Load-more is off because getlist never sends the page number, so each request returns
        // the whole list.
        refresh.setEnableLoadMore(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new DailySpecialAdapter();
        // getArguments() must be non-null here. A missing "type" defaults to 0 and a missing
        // "time" to 0, which the adapter gets as the string "0", the same value getlist sends.
        adapter.setType(getArguments().getInt("type", 0));
        adapter.setTime(getArguments().getInt("time") + "");
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only when nothing is shown, so coming back from a detail screen keeps the
        // current list instead of reloading it.
        if (adapter.getItemCount() == 0) {
            try {
                getlist(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnItemClickListener(int position) {
        DailySpecial item = adapter.getItem(position);
        if (item != null) {
            // Items tagged "喷漆" or "钣喷" go to BanPenGoodsActivity with only their code. Only "钣喷"
            // also adds type 1, so a "喷漆" item starts it with no type extra.
            if (TextUtils.equals("喷漆", item.getLocalType()) || TextUtils.equals("钣喷", item.getLocalType())) {
                Intent intent = new Intent(mContext, BanPenGoodsActivity.class);
                intent.putExtra("code", item.getCode());
                if (TextUtils.equals("钣喷", item.getLocalType())){
                    intent.putExtra("type",1);
                }
                startActivity(intent);
                return;
            }
            Intent intent = new Intent();
            // Of the remaining tags, "保养" opens GoodsInfoActivity. Every other tag opens
            // ItemGoodsInfoActivity with oType 11 for "轮胎" and 12 for anything else.
            if (TextUtils.equals("保养", item.getLocalType())) {
                intent.setClass(mContext, GoodsInfoActivity.class);
            } else {
                intent.setClass(mContext, ItemGoodsInfoActivity.class);
                if (TextUtils.equals("轮胎", item.getLocalType())) {
                    intent.putExtra("oType", 11);
                } else {
                    intent.putExtra("oType", 12);
                }
            }
            // These extras are shared by both goods screens. This path reads the default car and
            // its car type without null checks, so both must be set.
            intent.putExtra("diff", 1);
            intent.putExtra("id", item.getgId());
            intent.putExtra("ctCode", AppApplication.getUserInfo().getDefaultCar().getCarType().getCode());
            intent.putExtra("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
            intent.putExtra("gType", item.getType());
            intent.putExtra("code", item.getCode());
            intent.putExtra("discountPrice", item.getNowPrice());
            intent.putExtra("surplusAllNum", item.getSurplusAllNum());
            intent.putExtra("surplusOneNum", item.getSurplusOneNum());
            intent.putExtra("isFromActivity", true);
            // isShow is true for any nonzero type argument, for example type 2.
            intent.putExtra("isShow", getArguments().getInt("type", 0) != 0);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_recycler_view;
    }

    @Override
    public void getlist(final int page) throws Exception {
        if (loadFirst){
            showProgress();
            loadFirst = false;
        }
        // The page number is not sent. ctCode is added only when the default car has a car type,
        // and "difference" is always "1".
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("sId", AppApplication.getStoreId() + "");
        dataMap.put("userid", AppApplication.getUserId() + "");
        dataMap.put("userguid", AppApplication.getUserGuid());
        dataMap.put("phone", AppApplication.getUserInfo().getPhone());
        dataMap.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        dataMap.put("difference", "1");
        dataMap.put("time", getArguments().getInt("time") + "");
        if (AppApplication.getUserInfo().getDefaultCar().getCarType() != null) {
            dataMap.put("ctCode", AppApplication.getUserInfo().getDefaultCar().getCarType().getCode());
        }
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/dailyspecial/getAll", dataMap, JSONObject.class,
                object -> {
                    hideProgress();
                    finishRefresh();
                    // Any error code other than STATUS_OK shows the server message and leaves the
                    // current list and the empty view untouched.
                    if (object.optInt("error") != ResponseStatus.STATUS_OK) {
                        showToast(object.optString("message"));
                        return;
                    }
                    JSONObject obj = object.optJSONObject("results");
                    List<DailySpecial> data = new ArrayList<>();
                    // Each key of "results" holds a JSON array of items, and the key becomes the
                    // local type of every item in it. Reading stops at the first "timeZones" key,
                    // so keys iterated after it are not read. For example, keys "保养", "轮胎",
                    // "timeZones" give all 保养 items followed by all 轮胎 items.
                    Iterator<String> iterator = obj.keys();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        if (TextUtils.equals("timeZones", next)){
                            break;
                        }
                        List<DailySpecial> list = JSON.parseObject(obj.optString(next), new TypeReference<List<DailySpecial>>() {
                        });
                        for (DailySpecial dailySpecial : list) {
                            dailySpecial.setLocalType(next);
                        }
                        data.addAll(list);
                    }
                    adapter.setList(data);
                    if (data.size() > 0) {
                        // Existing decorations are cleared first so repeated loads don't stack
                        // section headers and dividers. The section decoration gets the same list
                        // the adapter now holds and goes at index 0, with the divider at index 1.
                        // With an empty result, the previous decorations stay in place.
                        while (listView.getItemDecorationCount() > 0){
                            listView.removeItemDecorationAt(0);
                        }
                        SpecialSectionItemDecoration headerDecoration = new SpecialSectionItemDecoration(mContext, data);
                        listView.addItemDecoration(headerDecoration, 0);
                        listView.addItemDecoration(new DividerItemDecoration(mContext), 1);
                    }
                    finishRefresh();
                    // The empty view follows the adapter's count, so an error-free response with
                    // no items shows it.
                    if (adapter.getItemCount() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                }, error -> {
                    // On a network or parse error the list is unchanged; only the progress and
                    // refresh indicators end.
                    hideProgress();
                    finishRefresh();
                    showToast(Utils.getErrorMessage(error));
                });
    }
}
