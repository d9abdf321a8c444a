/*
 * Shows one car series on a pager page: its photo, price ranges, sold count, a drop-down of its
 * models and a 13-point line chart. It also has buttons that open other screens through UIHelper
 * with the current detail. The detail arrives through the constructor, is kept in the fragment
 * arguments and is read back in onCreate. onResume fills every view and rebuilds the chart each
 * time the page comes back. The price button fetches package data from the network, merges it with
 * the detail in setTaoCanInfo and then opens the package screen; the merge reads the model index
 * that the drop-down writes into the detail.
 */
package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarBuyCheXi;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.model.CarBuyTaoCan;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.model.CarBuyTaoCanItem;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.photoview.PhotoViewAdapter;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.SpinerPopWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class CarStyleBrowserFragment extends Fragment implements
		BaseFragmentPagerAdapter.UpdateAble {
	/**
	 * Key under which the detail is stored in the fragment arguments.
	 */
	private static final String KEY_CAR_BUY_DETAIL = "car_buy_detail";
	/**
	 * Host activity, set in onActivityCreated, which runs before onResume, where the photo
	 * adapter, drop-down and click handlers that use it are set up.
	 */
	private Activity context;
	private LineChartView lineChart;
	/**
	 * Number of x positions on the chart; getAxisXLables sets it to 13 and initLineChart reads it
	 * to place the visible window, so the labels must be built first.
	 */
	private int sumPiont = 0;
	/**
	 * Y values plotted at x = 0..12 by getAxisPoints, one for each month label.
	 */
	int[] score = { 54, 64, 55, 79, 60, 74, 68, 74, 80, 90, 74, 92, 95 };
	private ViewPager pager;
	private TextView textCarPrice;
	private TextView textCarZhidaoPrice;
	private TextView textSelectZhidaoPrice;
	private TextView textSelectMinPrice;
	private TextView textSelectMaxPrice;
	private TextView textSelectCar;
	private TextView textDesc1;
	private TextView textDesc2;
	private ImageView imgSelectCar;
	private List<String> imgUrls;
	/**
	 * Chart points and x labels are only ever appended to, so onResume clears both before each
	 * rebuild.
	 */
	private List<PointValue> mPointValues = new ArrayList<PointValue>();
	private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
	private CarBuyDetail mCarBuyDetail;
	private TextView carBuyCal;
	private TextView carZhiHuan;
	private TextView carBaoJia;
	/**
	 * Formats an amount already divided by 10000 with two decimals; for example, 123456 / 10000 =
	 * 12.3456 is shown as 12.35 before the 万 suffix.
	 */
	private DecimalFormat df = new DecimalFormat("######0.00");// 使用一个样式
	private SpinerPopWindow<String> mSpinerPopWindow;
	/**
	 * Model names in the same order as mCarBuyDetail.getList(), so one drop-down position indexes
	 * both lists.
	 */
	private ArrayList<String> data_list;
	private String token;
	/**
	 * Last package reply from loadCarBuyTaoCan, filled in further by setTaoCanInfo.
	 */
	private CarBuyTaoCan mCarBuyTaoCan;

	public CarStyleBrowserFragment() {
		// Leaves a null detail in the arguments; initData then skips filling the views.
		this(null);
	}

	public CarStyleBrowserFragment(CarBuyDetail carBuyDetail) {
		mCarBuyDetail = carBuyDetail;
		// kept in the arguments too, which the framework gives back to a page it re-creates
		Bundle args = new Bundle();
		args.putParcelable(KEY_CAR_BUY_DETAIL, carBuyDetail);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From here on the arguments decide the detail, and the value the constructor set is
		// replaced.
		mCarBuyDetail = getArguments().getParcelable(KEY_CAR_BUY_DETAIL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.browser_car_content, container,
				false);
		pager = (ViewPager) view.findViewById(R.id.viewer);
		textCarPrice = (TextView) view.findViewById(R.id.car_price);
		textCarZhidaoPrice = (TextView) view.findViewById(R.id.car_price_zhidao);
		textSelectZhidaoPrice = (TextView) view.findViewById(R.id.select_zhidao_price);
		textSelectMinPrice = (TextView) view.findViewById(R.id.select_min_price);
		textSelectMaxPrice = (TextView) view.findViewById(R.id.select_max_price);
		textSelectCar = (TextView) view.findViewById(R.id.carstyle);
		imgSelectCar = (ImageView) view.findViewById(R.id.carstyle_select);
		lineChart = (LineChartView) view.findViewById(R.id.chart);
		carBuyCal = (TextView) view.findViewById(R.id.carbuy_cal);
		carBuyCal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both screens get the detail, including the model index last picked in the
				// drop-down.
				UIHelper.showCarBuyCalActivity(context, mCarBuyDetail);
			}
		});
		carZhiHuan = (TextView) view.findViewById(R.id.carbuy_zhihuan);
		carZhiHuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showCarZhiHuanActivity(context, mCarBuyDetail);
			}
		});
		carBaoJia = (TextView) view.findViewById(R.id.carbuy_look_baojia);
		carBaoJia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The package screen opens only after the network reply arrives, not on the click
				// itself.
				loadCarBuyTaoCan();
			}
		});
		textDesc1 = (TextView) view.findViewById(R.id.cardesc1);
		textDesc2 = (TextView) view.findViewById(R.id.cardesc2);
		return view;
	}

	private void loadCarBuyTaoCan() {
		// Without a saved login token the button does nothing and shows no message.
		token = FacilitySharedPreferences.getInstance().getString("token", "");
		if (token == null || token.isEmpty()) {
			return;
		}
		// A null manager is treated as no network: a toast is shown and no request is made.
		CarRetrofitManager retrofit = CarRetrofitManager.builder();
		if (retrofit == null) {
			Toast.makeText(context, getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The request runs on the IO scheduler and the result is delivered on the main thread,
		// where the toasts and the activity launch have to run.
		retrofit.getCheXiSaleInfo(token, mCarBuyDetail.getId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<CarBuyTaoCan>() {
					@Override
					public void call(CarBuyTaoCan taocan) {
						if (taocan != null) {
							mCarBuyTaoCan = taocan;
							setTaoCanInfo();
							UIHelper.showCarBuyTaoCaoActivity(context,
									mCarBuyTaoCan, true);
						} else {
							Toast.makeText(context, "error", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Any request failure shows the same generic toast as a null reply.
						Toast.makeText(context, "error", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Copies icon, sold count and style from the detail into the fetched packages, then parses two
	 * JSON strings: optional items from getTaocanItemList and packages from getTaocan. Each
	 * package lists a whole-car entry with id -2, priced at getLuoChePrice, followed by a copy of
	 * every optional item; an item is marked selected only if its id appears in taocan_items. A
	 * custom package with id -1 and no discount is appended last, and package 0 is made current.
	 */
	void setTaoCanInfo() {
		mCarBuyTaoCan.setIcon(mCarBuyDetail.getCarIcon());
		mCarBuyTaoCan.setCurrentTaocan(0);
		mCarBuyTaoCan.setSaledNum(mCarBuyDetail.getSaledNum());
		mCarBuyTaoCan.setCarstyle(mCarBuyDetail.getCarStyle());
		if (mCarBuyDetail.getList() != null) {
			// Uses the model index stored by itemClickListener, or 0 as set in initData, for the
			// model id and name.
			CarBuyCheXi carBuyCheXi = mCarBuyDetail.getList().get(mCarBuyDetail.getCurrentCheXi());
			if (carBuyCheXi != null) {
				mCarBuyTaoCan.setChexingId(carBuyCheXi.getId());
				mCarBuyTaoCan.setCarpinpai(carBuyCheXi.getName());
			}
		}
		List<CarBuyTaoCanItem> itemList = new ArrayList<CarBuyTaoCanItem>();
		List<CarBuyTaoCanInfo> infoList = new ArrayList<CarBuyTaoCanInfo>();
		String content = mCarBuyTaoCan.getTaocanItemList();
		if (content != null && content.length() > 0) {
			JSONArray array = JSON.parseArray(content);
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				CarBuyTaoCanItem taocanItem = new CarBuyTaoCanItem();
				taocanItem.setId(object.getInteger("item_id"));
				taocanItem.setName(object.getString("item_name"));
				taocanItem.setItemPrice(object.getDouble("item_price"));
				taocanItem.setItemPriceOri(object.getDouble("item_price_ori"));
				taocanItem.setCatlog(object.getString("item_catlog"));
				itemList.add(taocanItem);
			}
		}
		content = mCarBuyTaoCan.getTaocan();
		if (content != null && content.length() > 0) {
			JSONArray array = JSON.parseArray(content);
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				CarBuyTaoCanInfo taocanInfoItem = new CarBuyTaoCanInfo();
				taocanInfoItem.setId(object.getInteger("taocan_id"));
				taocanInfoItem.setName(object.getString("taocan_name"));
				taocanInfoItem.setComment(object.getString("comment"));
				taocanInfoItem.setYouHui(object.getDouble("taocan_youhui"));
				taocanInfoItem.setYouhuiFlag(true);
				// A package with no taocan_items gets no item list at all.
				JSONArray itemIds = object.getJSONArray("taocan_items");
				if (itemIds != null && itemIds.size() > 0) {
					List<CarBuyTaoCanItem> infoItemList = new ArrayList<CarBuyTaoCanItem>();
					CarBuyTaoCanItem carItem = new CarBuyTaoCanItem();
					carItem.setSelected(true);
					carItem.setYouhuiInclude(true);
					carItem.setCatlog("整车");
					carItem.setId(-2);
					carItem.setName(mCarBuyTaoCan.getCarpinpai());
					carItem.setItemPrice(mCarBuyTaoCan.getLuoChePrice());
					carItem.setItemPriceOri(mCarBuyTaoCan.getLuoChePrice());
					infoItemList.add(carItem);
					// Copies are made so each package keeps its own selection; for example, items
					// 5, 7 and 9 with taocan_items [7] give car, 5 unselected, 7 selected, 9
					// unselected.
					for (CarBuyTaoCanItem taocanItem : itemList) {
						CarBuyTaoCanItem infoItem = new CarBuyTaoCanItem();
						for (int j = 0; j < itemIds.size(); j++) {
							int value = itemIds.getIntValue(j);
							if (taocanItem.getId() == value) {
								infoItem.setSelected(true);
								infoItem.setYouhuiInclude(true);
								break;
							}
						}
						infoItem.setCatlog(taocanItem.getCatlog());
						infoItem.setId(taocanItem.getId());
						infoItem.setName(taocanItem.getName());
						infoItem.setItemPrice(taocanItem.getItemPrice());
						infoItem.setItemPriceOri(taocanItem.getItemPriceOri());
						infoItemList.add(infoItem);
					}
					taocanInfoItem.setList(infoItemList);
				}
				infoList.add(taocanInfoItem);
			}
		}
		// Custom-choice package: discount flag off and zero discount, whole car first.
		CarBuyTaoCanInfo taocanInfoItem = new CarBuyTaoCanInfo();
		taocanInfoItem.setId(-1);
		taocanInfoItem.setName("我要自选");
		taocanInfoItem.setYouHui(0);
		taocanInfoItem.setYouhuiFlag(false);
		CarBuyTaoCanItem carItem = new CarBuyTaoCanItem();
		carItem.setSelected(true);
		carItem.setYouhuiInclude(true);
		carItem.setCatlog("整车");
		carItem.setId(-2);
		carItem.setName(mCarBuyTaoCan.getCarpinpai());
		carItem.setItemPrice(mCarBuyTaoCan.getLuoChePrice());
		carItem.setItemPriceOri(mCarBuyTaoCan.getLuoChePrice());
		List<CarBuyTaoCanItem> infoItemList = new ArrayList<CarBuyTaoCanItem>();
		infoItemList.add(carItem);
		// Adds the parsed item objects themselves, not copies, with whatever selection state they
		// were created with.
		infoItemList.addAll(itemList);
		taocanInfoItem.setList(infoItemList);
		infoList.add(taocanInfoItem);
		mCarBuyTaoCan.setList(infoList);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
	}

	@Override
	public void update() {
	}

	public void initData() {
		if (mCarBuyDetail != null) {
			// Maximum discount is shown in units of 10000; for example, 25000 gives 2.50.
			textDesc1.setText("最高降￥"
					+ df.format(mCarBuyDetail.getMaxYouhui() / 10000.00) + "万");
			textDesc2.setText("有" + mCarBuyDetail.getSaledNum() + "人购买");
			imgUrls = new ArrayList<String>();
			if (mCarBuyDetail.getCarIcon() != null
					&& mCarBuyDetail.getCarIcon().length() > 0) {
				if (mCarBuyDetail.getCarIcon().startsWith("http://")) {
					imgUrls.add(mCarBuyDetail.getCarIcon());
				} else {
					imgUrls.add("http://www.carshop.example:8080"
							+ mCarBuyDetail.getCarIcon());
				}
				PhotoViewAdapter pagerAdapter = new PhotoViewAdapter(context,
						imgUrls);
				pager.setAdapter(pagerAdapter);
				pager.setCurrentItem(0);
			}
			textCarPrice.setText("￥"
					+ df.format(mCarBuyDetail.getMinPrice() / 10000.00) + "~"
					+ df.format(mCarBuyDetail.getMaxPrice() / 10000.00) + "万");
			textCarZhidaoPrice.setText("￥"
					+ df.format(mCarBuyDetail.getMinZhidaojia() / 10000.00)
					+ "~"
					+ df.format(mCarBuyDetail.getMaxZhidaojia() / 10000.00)
					+ "万");
			// The guide price range is drawn struck through, next to the actual price range above
			// it.
			textCarZhidaoPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// Selecting model 0 here also resets any earlier pick each time onResume runs.
			if (mCarBuyDetail.getList() != null && mCarBuyDetail.getList().size() != 0) {
				mCarBuyDetail.setCurrentCheXi(0);
				CarBuyCheXi carBuyCheXi = mCarBuyDetail.getList().get(0);
				textSelectCar.setText(carBuyCheXi.getName());
				textSelectCar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// mSpinerPopWindow exists by the time this can be clicked, because
						// initCarStyleData runs at the end of initData.
						mSpinerPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
						mSpinerPopWindow.showAsDropDown(textSelectCar);
					}
				});
				textSelectZhidaoPrice.setText("￥"
						+ df.format(carBuyCheXi.getZhidaoJia() / 10000.00)
						+ "万");
				// A model's range runs from its on-road price to its guide price, which is also
				// shown on its own.
				textSelectMinPrice
						.setText("￥"
								+ df.format(carBuyCheXi.getLuoCheJia() / 10000.00)
								+ "万");
				textSelectMaxPrice
						.setText("￥"
								+ df.format(carBuyCheXi.getZhidaoJia() / 10000.00)
								+ "万");
			}
			initCarStyleData();
		}
	}

	/**
	 * Applies a drop-down pick: updates the name and the three model prices, and stores the index
	 * for the package merge.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			imgSelectCar.setBackgroundResource(R.drawable.ic_shouqi);
			mSpinerPopWindow.dismiss();
			textSelectCar.setText(data_list.get(position));
			// position also indexes the detail list, because data_list was built from it in the
			// same order.
			CarBuyCheXi carBuyCheXi = mCarBuyDetail.getList().get(position);
			textSelectZhidaoPrice.setText("￥" + df.format(carBuyCheXi.getZhidaoJia() / 10000.00) + "万");
			textSelectMinPrice.setText("￥" + df.format(carBuyCheXi.getLuoCheJia() / 10000.00) + "万");
			textSelectMaxPrice.setText("￥" + df.format(carBuyCheXi.getZhidaoJia() / 10000.00) + "万");
			mCarBuyDetail.setCurrentCheXi(position);
		}
	};

	/**
	 * Rebuilt on every initData call, so each resume creates a new drop-down; the dismiss listener
	 * resets the arrow icon however the window closes.
	 */
	private void initCarStyleData() {
		data_list = new ArrayList<String>();
		if (mCarBuyDetail.getList() != null) {
			for (int i = 0; i < mCarBuyDetail.getList().size(); i++) {
				CarBuyCheXi carBuyCheXi = mCarBuyDetail.getList().get(i);
				data_list.add(carBuyCheXi.getName());
			}
		}
		mSpinerPopWindow = new SpinerPopWindow<String>(context, data_list,
				itemClickListener);
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imgSelectCar.setBackgroundResource(R.drawable.ic_zhankai);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
		// Without these clears, each resume would append a second set of 13 labels and points.
		mAxisXValues.clear();
		mPointValues.clear();
		getAxisXLables();// 获取x轴的标注
		getAxisPoints();// 获取坐标点
		// Must follow getAxisXLables, which sets sumPiont for the viewport.
		initLineChart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds one straight yellow line with circle points over the month labels, allows horizontal
	 * zoom only, and opens on the most recent months.
	 */
	private void initLineChart() {
		Line line = new Line(mPointValues).setColor(Color.parseColor("#FFCD41")); // 折线颜色
		List<Line> lines = new ArrayList<Line>();
		line.setShape(ValueShape.CIRCLE);// 折线图上每个数据点的形状 这里是圆形 （有三种 ：ValueShape.SQUARE
											// ValueShape.CIRCLE
											// ValueShape.DIAMOND）
		line.setCubic(false); // 曲线是否平滑
		line.setStrokeWidth(1); // 线条的粗细
		line.setFilled(false); // 是否填充曲线的面积
		line.setHasLabels(false); // 曲线的数据坐标是否加上备注
		line.setHasLines(true); // 是否用直线显示。如果为false 则没有曲线只有点显示
		line.setHasPoints(true); // 是否显示圆点
		lines.add(line);
		LineChartData data = new LineChartData();
		data.setLines(lines);

		Axis axisX = new Axis();
		axisX.setTextColor(Color.parseColor("#D6D6D9"));
		axisX.setTextSize(11);// 设置字体大小
		axisX.setMaxLabelChars(12); // 坐标标签最多字符数
		axisX.setHasLines(false); // x 轴分割线

		axisX.setValues(mAxisXValues);
		data.setAxisXBottom(axisX);

		lineChart.setInteractive(true);
		lineChart.setZoomType(ZoomType.HORIZONTAL);
		lineChart.setLineChartData(data);
		lineChart.setVisibility(View.VISIBLE);
		// With 13 points the first branch shows x 5 to 12, the last eight months; with 7 or fewer
		// points the window is fixed at x 0 to 7.
		Viewport v = new Viewport(lineChart.getMaximumViewport());
		if (sumPiont > 7) {
			v.left = sumPiont - 8;
			v.right = sumPiont - 1;
		} else {
			v.left = 0;
			v.right = 7;
		}
		lineChart.setCurrentViewport(v);
		lineChart.setOnValueTouchListener(new ValueTouchListener());

	}

	/**
	 * X 轴的显示
	 */
	private void getAxisXLables() {
		Calendar c = Calendar.getInstance();
		// Reads the month in GMT+8, so the labels don't follow the device's time zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;

		sumPiont = 13;
		// Labels start at the current month and run forward, and January is labelled with the
		// year. Starting in November gives 11月, 12月; month then becomes 13 and wraps to 1, so the
		// third label is the year plus 年1月, followed by 2月.
		for (int i = 0; i < sumPiont; i++) {
			if (month != 1) {
				mAxisXValues.add(new AxisValue(i).setLabel(String
						.valueOf(month) + "月"));
				month++;
				if (month > 12) {
					month = month - 12;
				}
			} else {
				mAxisXValues.add(new AxisValue(i).setLabel(String
						.valueOf(year) + "年1月"));
				month++;
			}
		}
	}

	/**
	 * 图表的每个点的显示
	 */
	private void getAxisPoints() {
		// Point i gets score[i], lining each value up with the i-th month label.
		for (int i = 0; i < score.length; i++) {
			mPointValues.add(new PointValue(i, score[i]));
		}
	}

	/**
	 * Both callbacks are empty, so touching a point has no effect beyond the chart's own
	 * highlighting.
	 */
	private class ValueTouchListener implements LineChartOnValueSelectListener {

		@Override
		public void onValueSelected(int lineIndex, int pointIndex,
				PointValue value) {
		}

		@Override
		public void onValueDeselected() {

		}

	}

}
