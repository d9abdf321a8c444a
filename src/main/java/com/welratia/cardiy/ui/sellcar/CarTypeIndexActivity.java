/*
 * Shows one car series and its trims. The SellCarType passed under "data" fills the header texts,
 * and then three POST requests run: getYear builds the model-year tabs, getFirstPageCartype fills
 * the largest price cut and the reservation gift, and getCarList loads one year's trims into the
 * RecyclerView. The first year's list is requested as soon as the tabs are built, and tapping a
 * tab requests that year again. Each list load replaces the section decoration and the adapter
 * data. A non-empty load also sets cId, which the comment and price-quote buttons pass on.
 */
package com.welratia.cardiy.ui.sellcar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.cartype.decoration.DividerItem2Decoration;
import com.welratia.cardiy.adapter.sellcar.CarTypeIndexListAdapter;
import com.welratia.cardiy.adapter.sellcar.decoration.IndexCarTypeSectionItemDecoration;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.CarTypeIndex;
import com.welratia.cardiy.model.SellCarType;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.widget.ColorIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements InnerListener so that the adapter can report row taps through dismiss.
 */
public class CarTypeIndexActivity extends BaseActivity implements InnerListener<CarTypeIndex> {

  @BindView(R.id.toolbar_left)
  ImageView toolbarLeft;
  @BindView(R.id.sdv_car_photo)
  SimpleDraweeView sdvCarPhoto;
  @BindView(R.id.ll_dots)
  LinearLayout llDots;
  @BindView(R.id.dot_indicator)
  ColorIndicator dotIndicator;
  @BindView(R.id.tv_photo)
  TextView tvPhoto;
  @BindView(R.id.tv_cartype)
  TextView tvCartype;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.tv_now_price)
  TextView tvNowPrice;
  @BindView(R.id.ll_config)
  LinearLayout llConfig;
  @BindView(R.id.tv_down_money)
  TextView tvDownMoney;
  @BindView(R.id.tv_buy_num)
  TextView tvBuyNum;
  @BindView(R.id.tv_gift)
  TextView tvGift;
  @BindView(R.id.list_view)
  LinearLayout listView;
  @BindView(R.id.tab_strip)
  ColorIndicator tabStrip;
  @BindView(R.id.rl_car)
  RecyclerView rl_car;
  @BindView(R.id.tv_car_comment)
  TextView tvCarComment;
  @BindView(R.id.tv_compare)
  TextView tvCompare;
  @BindView(R.id.tv_show_price)
  TextView tvShowPrice;

  /**
   * Read from the intent in initData. getYear, getFirstPageCartype and getCarList all send its
   * getCarType() value, so none of them runs unless it is non-null.
   */
  private SellCarType carType;
  /**
   * 车型id，即各车款的ctId
   */
  private int cId;
  private CarTypeIndexListAdapter adapter;
  /**
   * Handed to the adapter through setLayoutManager, so the adapter and the RecyclerView work with
   * the same manager.
   */
  private LinearLayoutManager mLayoutManager;

  @Override
  public int getLayoutId() {
    return R.layout.activity_cartype_index;
  }

  @Override
  public void bindListener() {
    // The activity itself is the click listener, and onClick dispatches on the view id.
    toolbarLeft.setOnClickListener(this);
    tvCarComment.setOnClickListener(this);
    tvCompare.setOnClickListener(this);
    tvShowPrice.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_left:
        finish();
        break;
      case R.id.tv_car_comment:
        // A true result from Utils.isFastClick skips the launch, so a quick double tap does not
        // open the screen twice.
        if (Utils.isFastClick())
          break;
        startActivity(new Intent(mContext, CarCommentActivity.class).putExtra("cId", cId));
        break;
      case R.id.tv_compare:
        if (Utils.isFastClick())
          break;
        // Opens the compare screen with no extras, unlike the other two buttons, which pass cId.
        startActivity(new Intent(mContext, CarTypeCompareActivity.class));
        break;
      case R.id.tv_show_price:
        // Uses the same fast-click guard in inverted form: the screen is launched only when the
        // tap is not too fast.
        if (!Utils.isFastClick())
          startActivity(new Intent(mContext, PriceQuotesActivity.class).putExtra("cId", cId));
        break;
    }


  }

  /**
   * 点击车款：打开其车型详情（cId为车款的ctId）
   */
  @Override
  public void dismiss(int position, CarTypeIndex item) {
    // Unlike the header buttons, which send the field cId, this sends the tapped row's own ctId.
    startActivity(new Intent(mContext, CarTypeDetailActivity.class).putExtra("cId", item.getCtId()));
  }

  /**
   * Required by InnerListener; this screen does nothing for it.
   */
  @Override
  public void locate() {
  }

  @Override
  public void initData() {
    // The RecyclerView and adapter are set up before the intent is read, so an empty list stays
    // attached when no "data" extra arrives.
    mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    rl_car.setLayoutManager(mLayoutManager);
    rl_car.setHasFixedSize(true);
    adapter = new CarTypeIndexListAdapter(mContext);
    adapter.setLayoutManager(mLayoutManager);
    adapter.setInnerListener(this);
    rl_car.setAdapter(adapter);
    carType = getIntent().getParcelableExtra("data");
    if (carType == null) {
      // Without a car type, no header text is filled and no request is sent, because every request
      // needs carType.
      return;
    }
    tvCartype.setText(carType.getCarType());
    // %1s is a string conversion with a minimum width of 1, so the prices print unpadded: a
    // minimum of "10.98" and a maximum of "15.98" give 指导价：10.98~15.98.
    tvPrice.setText(String.format(Locale.CHINA, "指导价：%1s~%2s", carType.getMinPrice(), carType.getMaxPrice()));
    tvNowPrice.setText(String.format(Locale.CHINA, "%1s~%2s", carType.getStoreMinPrice(), carType.getStoreMaxPrice()));
    // %d requires getCount to return an integer type; otherwise String.format throws.
    tvBuyNum.setText(String.format(Locale.CHINA, "有%d人购买", carType.getCount()));
    // The factory ignores group and index and inflates 15 dots into llDots, tinting them from the
    // eight chart colours in turn, so dot i = 8 wraps back to colour 0.
    dotIndicator.setTabViewFactory((group, index) -> {
      for (int i = 0; i < 15; i++) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_dot, dotIndicator, false);
        ImageView im = view.findViewById(R.id.iv_dot);
        // mutate() gives this dot its own drawable state, so setColor does not also recolour the
        // drawable that other dots inflated from the same resource share.
        GradientDrawable gradientDrawable = (GradientDrawable) im.getDrawable().mutate();
        gradientDrawable.setColor(getChartColor().get(i % 8));
        llDots.addView(view);
      }
    });
    // A tapped dot colours the photo background by the same position % 8 rule that was used to
    // tint the dots.
    dotIndicator.setOnClickTabListener((group, position) -> sdvCarPhoto.setBackgroundColor(getChartColor().get(position % 8)));
    getYear();
    getFirstPageCartype();
  }

  /**
   * Builds a new eight-entry list on every call; callers index it with % 8 to stay in range.
   */
  public static ArrayList<Integer> getChartColor() {
    ArrayList<Integer> chartColor = new ArrayList<>();
    chartColor.add(Color.parseColor("#F94E58"));
    chartColor.add(Color.parseColor("#FF6158"));
    chartColor.add(Color.parseColor("#FFBC4B"));
    chartColor.add(Color.parseColor("#ACD846"));
    chartColor.add(Color.parseColor("#4CD4A1"));
    chartColor.add(Color.parseColor("#86A2FF"));
    chartColor.add(Color.parseColor("#AB5FF4"));
    chartColor.add(Color.parseColor("#CD3DAA"));
    return chartColor;
  }

  private void getYear() {
    HashMap<String, String> params = new HashMap<>();
    params.put("cartype", carType.getCarType());
    // The results are year labels. Each tab shows a label as it is, and the request sends it with
    // 款 removed, so "2020款" is sent as "2020".
    getDataFromServer(Request.Method.POST,
        "http://api.carshop.example/api2/store/cartype/getYear", params, JSONObject.class, jsonObject -> {
          if (jsonObject.optInt("error") == ResponseStatus.STATUS_OK) {
            final JSONArray jsonArray = jsonObject.optJSONArray("results");
            // A missing or empty array leaves the tabs unbuilt and loads no list.
            if (jsonArray != null && jsonArray.length() > 0) {
              // Each call of this factory adds one tag view per year to listView and tags each
              // TextView with its index.
              tabStrip.setTabViewFactory((group, index) -> {
                for (int i = 0; i < jsonArray.length(); i++) {
                  String name = jsonArray.optString(i);
                  LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_tag_dot, tabStrip, false);
                  TextView textView = view.findViewById(R.id.tv_tag);
                  textView.setText(name);
                  textView.setTag(i);
                  listView.addView(view);
                }
              });
              // The tab position is used as the index into the same year array, so the tab order
              // must match the array order.
              tabStrip.setOnClickTabListener((group, position) -> {
                String year = jsonArray.optString(position).replace("款", "");
                getCarList(year);
              });
              // Loads the first year right away, so the list has content before any tab is tapped.
              String year = jsonArray.optString(0).replace("款", "");
              getCarList(year);
            }
          } else {
            // A non-OK status shows the server's own message and builds no tabs.
            showToast(jsonObject.optString("message"));
          }
        }, error -> {
          // A network or parse failure is turned into a readable toast by Utils.getErrorMessage.
          showToast(Utils.getErrorMessage(error));
        });
  }

  /**
   * 获取最高降价和预定礼
   */
  private void getFirstPageCartype() {
    HashMap<String, String> params = new HashMap<>();
    params.put("cartype", carType.getCarType());
    // Store and user ids come from AppApplication; appending "" turns them into strings for the
    // form parameters.
    params.put("sId", AppApplication.getStoreId() + "");
    params.put("userid", AppApplication.getUserId() + "");
    getDataFromServer(Request.Method.POST,
        "http://api.carshop.example/api2/store/cartype/getFirstPageCartype", params, JSONObject.class, jsonObject -> {
          if (jsonObject.optInt("error") == ResponseStatus.STATUS_OK) {
            JSONObject result = jsonObject.optJSONObject("results");
            if (result != null) {
              // optDouble returns NaN when the key is absent, and the value is then passed to
              // StringUtils.formatNumber before being placed in the text.
              tvDownMoney.setText(String.format(Locale.CHINA, "最高降%s万", StringUtils.formatNumber(result.optDouble("downPrice"))));
              tvGift.setText(String.format(Locale.CHINA, "享%s元预定礼", StringUtils.formatNumber(result.optDouble("reserve"))));
            }
          } else {
            showToast(jsonObject.optString("message"));
          }
        }, error -> {
        });
  }

  /**
   * Runs for the first year after getYear and again on every tab tap; each reply rebuilds the list
   * for that year.
   */
  private void getCarList(String year) {
    HashMap<String, String> params = new HashMap<>();
    params.put("sId", AppApplication.getStoreId() + "");
    params.put("userid", AppApplication.getUserId() + "");
    params.put("cartype", carType.getCarType());
    params.put("year", year);
    getDataFromServer(Request.Method.POST,
        "http://api.carshop.example/api2/store/cartype/getListByYear", params, JSONObject.class, jsonObject -> {
          if (jsonObject.optInt("error") == ResponseStatus.STATUS_OK) {
            JSONArray jsonArray = jsonObject.optJSONArray("results");
            // Slot 0 holds the section-header decoration built from the previous reply. Removing
            // it first keeps a single header decoration, because each call adds a new one at index
            // 0.
            if (rl_car.getItemDecorationCount() > 0) {
              rl_car.removeItemDecorationAt(0);
            }
            rl_car.addItemDecoration(new IndexCarTypeSectionItemDecoration(mContext, jsonArray), 0);
            // The divider is added only when the header is the sole decoration, which is the first
            // load. Later loads keep that divider at index 1.
            if (rl_car.getItemDecorationCount() == 1) {
              rl_car.addItemDecoration(new DividerItem2Decoration(mContext), 1);
            }
            List<CarTypeIndex> dataList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject object = jsonArray.optJSONObject(i);
              // Takes the first key other than downPrice in each section object and parses its
              // value with fastjson as a CarTypeIndex array. The break skips any further keys in
              // that object.
              Iterator iterator = object.keys();
              while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (!TextUtils.equals("downPrice", key)) {
                  dataList.addAll(JSON.parseArray(object.optString(key), CarTypeIndex.class));
                  break;
                }
              }
            }
            if (dataList.size() > 0) {
              // The first trim of this year becomes the target of the comment and price-quote
              // buttons.
              cId = dataList.get(0).getCtId();
            }
            // The flattened list keeps the same section order as the array given to the header
            // decoration.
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
