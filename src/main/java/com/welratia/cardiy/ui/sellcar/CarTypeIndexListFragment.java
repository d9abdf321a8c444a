/*
 * Shows the trims of one car type and model year in a RecyclerView, taking both values from the
 * fragment arguments "carType" and "year". initData wires up the adapter and sends a single
 * getListByYear request. The reply adds a section-header decoration and a divider, flattens each
 * section's trim array into one list and hands it to the adapter. No request is sent anywhere
 * else, so the list loads once per initData.
 */
package com.welratia.cardiy.ui.sellcar;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.cartype.decoration.DividerItem2Decoration;
import com.welratia.cardiy.adapter.sellcar.CarTypeIndexListAdapter;
import com.welratia.cardiy.adapter.sellcar.decoration.IndexCarTypeSectionItemDecoration;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.CarTypeIndex;
import com.welratia.cardiy.ui.BaseFragment;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTypeIndexListFragment extends BaseFragment {

  @BindView(R.id.list_view)
  RecyclerView listView;

  private CarTypeIndexListAdapter adapter;
  private LinearLayoutManager mLayoutManager;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_cartype_select;
  }

  @Override
  public void bindListener() {

  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public void initData() {
    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    listView.setLayoutManager(mLayoutManager);
    listView.setHasFixedSize(true);
    adapter = new CarTypeIndexListAdapter(mContext);
    // The adapter shares this layout manager. Unlike CarTypeIndexActivity, the fragment attaches
    // no InnerListener.
    adapter.setLayoutManager(mLayoutManager);
    listView.setAdapter(adapter);
    HashMap<String, String> params = new HashMap<>();
    params.put("sId", AppApplication.getStoreId() + "");
    params.put("userid", AppApplication.getUserId() + "");
    // getArguments() must be non-null and carry both keys. The year is sent exactly as given, with
    // nothing stripped here.
    params.put("cartype", getArguments().getString("carType"));
    params.put("year", getArguments().getString("year"));
    getDataFromServer(Request.Method.POST,
            "http://api.carshop.example/api2/store/cartype/getListByYear", params, JSONObject.class, jsonObject -> {
              if (jsonObject.optInt("error") == ResponseStatus.STATUS_OK) {
                JSONArray jsonArray = jsonObject.optJSONArray("results");
                // The header and divider go at indices 0 and 1 with nothing removed first, which
                // assumes a fresh list with no decorations yet.
                listView.addItemDecoration(new IndexCarTypeSectionItemDecoration(mContext, jsonArray), 0);
                listView.addItemDecoration(new DividerItem2Decoration(mContext), 1);
                List<CarTypeIndex> dataList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject object = jsonArray.optJSONObject(i);
                  Iterator iterator = object.keys();
                  // Takes the first key other than downPrice in each section object and parses its
                  // value as a CarTypeIndex array. The break skips any later keys, so each section
                  // contributes one array.
                  while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (!TextUtils.equals("downPrice", key)) {
                      dataList.addAll(JSON.parseArray(object.optString(key), CarTypeIndex.class));
                      break;
                    }
                  }
                }
                // The flattened list follows the section order of the array given to the header
                // decoration, which the headers need in order to line up.
                adapter.updateData(dataList);
              } else {
                showToast(jsonObject.optString("message"));
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                showToast(Utils.getErrorMessage(error));
              }
            });
  }
}
