/*
 * Shows the daily-special goods as one vertical list split into sections, and opens the matching
 * goods screen when an item is tapped. Loading runs through getlist, which posts store, user and
 * default-car fields. It flattens each category array of the response into one list tagged with
 * its category key. That list goes both to the adapter and to the section header decoration, so
 * their positions line up. Taps come back from the adapter through OnItemClickListener, which uses
 * the stored category key to pick the target activity and its extras.
 */
package com.welratia.cardiy.ui.discount;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.order.banpen.BanPenGoodsActivity;
import com.welratia.cardiy.ui.order.baoyang.GoodsInfoActivity;
import com.welratia.cardiy.ui.order.tire.ItemGoodsInfoActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class DailySpecialListActivity extends BaseListActivity implements OnItemClickListener {

    private DailySpecialAdapter adapter;
    /**
     * Category-keyed results object from the latest successful response; each key names a category
     * and maps to an array of specials.
     */
    private JSONObject results;

    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    /**
     * Turns off load-more for this screen; each successful load replaces the adapter's whole list
     * through setList.
     */
    @Override
    public boolean isLoadMore() {
        return false;
    }

    /**
     * Only the back arrow is handled; it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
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
        // Only the empty-state text is set here; the empty view itself is shown or hidden after
        // each load.
        toolbarTitle.setText("天天特价");
        tvEmpty.setText("暂无特价商品");
        toolbarRightText.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(manager);
        adapter = new DailySpecialAdapter();
        // The activity is the adapter's click listener, so taps arrive in OnItemClickListener
        // below.
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void getlist(int page) throws Exception {
        // isLoadPre limits the progress dialog to the first load; both callbacks clear it, so
        // later loads only show the refresh indicator.
        if (isLoadPre)
            showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("sId", AppApplication.getStoreId() + "");
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        map.put("phone", AppApplication.getUserInfo().getPhone());
        // carQRCode is read from the user's default car, so this request needs a default car to be
        // set.
        map.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        map.put("difference", "0");
        map.put("time", "");
        // ctCode is sent only when the default car has a car type.
        if (AppApplication.getUserInfo().getDefaultCar().getCarType() != null)
            map.put("ctCode", AppApplication.getUserInfo().getDefaultCar().getCarType().getCode());

        getDataFromServer(Request.Method.POST, "http://api.example/api2/dailyspecial/getAll", map, JSONObject.class,
                response -> {
                    // Loading state is reset before the error check, so the progress and refresh
                    // indicators stop even when the server reports an error.
                    isLoadPre = false;
                    hideProgress();
                    finishRefresh();
                    // A non-OK error code shows the server message and leaves the current list and
                    // decorations untouched.
                    if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                        // 错误处理
                        showToast(response.optString("message"));
                        return;
                    }
                    results = response.optJSONObject("results");
                    List<DailySpecial> list = new ArrayList<>();
                    // Each key is a category name; its specials are appended as one run, so items
                    // of one category stay together in the flat list.
                    Iterator it = results.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        // The value is read back as a string and parsed with fastjson. For example
                        // {"保养": [a, b], "轮胎": [c]} becomes [a, b, c] with localType 保养, 保养, 轮胎,
                        // in key iteration order.
                        List<DailySpecial> tempList = JSON.parseObject(results.optString(key),
                                new TypeReference<List<DailySpecial>>() {
                                });
                        for (DailySpecial dailySpecial : tempList) {
                            // The key is stored on each item because OnItemClickListener routes by
                            // it.
                            dailySpecial.setLocalType(key);
                        }
                        list.addAll(tempList);
                    }

                    adapter.setList(list);
                    // Decorations are rebuilt only when there are items; an empty response keeps
                    // whatever decorations were already attached.
                    if (list.size() > 0) {
                        // All existing decorations are removed first so repeated loads do not
                        // stack extra headers and dividers.
                        while (listView.getItemDecorationCount() > 0) {
                            listView.removeItemDecorationAt(0);
                        }
                        // The section decoration gets the same list as the adapter, so it sees the
                        // category at each position; the divider goes after it at index 1.
                        listView.addItemDecoration(new SpecialSectionItemDecoration(mContext, list), 0);
                        listView.addItemDecoration(new DividerItemDecoration(mContext), 1);
                    }

                    finishRefresh();
                    // The empty view follows the adapter count after setList.
                    if (adapter.getItemCount() == 0) {
                        llEmpty.setVisibility(android.view.View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(android.view.View.GONE);
                    }
                }, error -> {
                    // Network failures reset loading state the same way and show a message built
                    // from the error.
                    isLoadPre = false;
                    hideProgress();
                    finishRefresh();
                    showToast(Utils.getErrorMessage(error));
                });

    }

    /**
     * Routes a tapped special by its localType. 喷漆 and 钣喷 open BanPenGoodsActivity with the code,
     * and 钣喷 also gets type 1. 保养 opens GoodsInfoActivity. Any other category opens
     * ItemGoodsInfoActivity with oType 11 for 轮胎 and 12 otherwise.
     */
    @Override
    public void OnItemClickListener(int position) {
        DailySpecial special = adapter.getItem(position);
        // Positions that have no item are ignored.
        if (special == null) return;
        if (TextUtils.equals("喷漆", special.getLocalType()) || TextUtils.equals("钣喷", special.getLocalType())) {
            Intent intent = new Intent(mContext, BanPenGoodsActivity.class);
            intent.putExtra("code", special.getCode());
            if (TextUtils.equals("钣喷", special.getLocalType()))
                intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            // Both goods screens get the same extras below; only the target class and oType
            // differ.
            Intent intent = new Intent();
            if (TextUtils.equals("保养", special.getLocalType()))
                intent.setClass(mContext, GoodsInfoActivity.class);
            else {
                intent.setClass(mContext, ItemGoodsInfoActivity.class);
                if (TextUtils.equals("轮胎", special.getLocalType()))
                    intent.putExtra("oType", 11);
                else
                    intent.putExtra("oType", 12);
            }
            intent.putExtra("id", special.getgId());
            intent.putExtra("diff", 0);
            // ctCode is attached only when the default car has a type, as in the list request.
            if (AppApplication.getUserInfo().getDefaultCar().getCarType() != null)
                intent.putExtra("ctCode", AppApplication.getUserInfo().getDefaultCar().getCarType().getCode());
            intent.putExtra("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
            intent.putExtra("gType", special.getType());
            intent.putExtra("code", special.getCode());
            // The special's current price is passed as discountPrice along with both remaining
            // quantities; isFromActivity is true and isShow false for every launch from here.
            intent.putExtra("discountPrice", special.getNowPrice());
            intent.putExtra("surplusAllNum", special.getSurplusAllNum());
            intent.putExtra("surplusOneNum", special.getSurplusOneNum());
            intent.putExtra("isFromActivity", true);
            intent.putExtra("isShow", false);
            startActivity(intent);
        }
    }
}
