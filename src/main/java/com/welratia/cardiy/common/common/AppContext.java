package com.welratia.cardiy.common.common;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.model.CarBuyTaoCanItem;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.model.ImageItem;
import com.welratia.cardiy.common.model.Maintain;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.model.Renewal;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older screens' view of the one Application of the app: it is AppApplication (so the newer
 * screens and getLocationService work unchanged) plus the few members the older code calls on it.
 * Each position fix of the location service is kept (distance_latitude, distance_longitude) for
 * the store list's distances.
 */
public class AppContext extends AppApplication {

	private static AppContext instance;

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		getLocationService().registerListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				FacilitySharedPreferences.getInstance().putDouble("distance_latitude", location.getLatitude());
				FacilitySharedPreferences.getInstance().putDouble("distance_longitude", location.getLongitude());
			}
		});
	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * Whether order and message notifications may be shown: the switch of the settings screen,
	 * on unless the user turned it off.
	 */
	public boolean isNotiction() {
		return FacilitySharedPreferences.getInstance().getBoolean("setting_notiction", true);
	}

	/**
	 * True when the running platform is at least the given API level.
	 */
	public static boolean isMethodsCompat(int versionCode) {
		return Build.VERSION.SDK_INT >= versionCode;
	}

	/**
	 * Folder for the files the app writes itself (photos taken for a comment, compressed
	 * uploads): the app's external files folder when there is one, its internal one otherwise.
	 */
	public String getSavePath() {
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getFilesDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Empties what the settings screen counts as cache: the WebView databases and the contents
	 * of the files folder, the cache folder and the external cache folder.
	 */
	public void clearAppCache() {
		deleteDatabase("webview.db");
		deleteDatabase("webview.db-shm");
		deleteDatabase("webview.db-wal");
		deleteDatabase("webviewCache.db");
		deleteDatabase("webviewCache.db-shm");
		deleteDatabase("webviewCache.db-wal");
		clearFolder(getFilesDir());
		clearFolder(getCacheDir());
		if (isMethodsCompat(Build.VERSION_CODES.FROYO)) {
			clearFolder(getExternalCacheDir());
		}
	}

	private void clearFolder(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				clearFolder(child);
			}
			child.delete();
		}
	}

	/**
	 * Turns the reply of orders/getOrderDetailbyId into the OrderDetail that the order screens
	 * show: the flat fields as they are, and the JSON strings (maintenance items, fault
	 * description, photos, renewal items, car-purchase items) parsed into their models.
	 */
	public OrderDetail setOrderInfo(OrderInfo info) {
		OrderDetail order = new OrderDetail();
		order.setOrderId(info.getId());
		order.setBianhao(info.getBianhao());
		order.setType(info.getType());
		order.setStatus(info.getStatus());
		order.setTitle(info.getTitle());
		order.setCreateTime(info.getCreateTime());
		order.setYuyuetime(info.getYuyuetime());
		order.setStarttime(info.getStarttime());
		order.setLatesttime(info.getLatesttime());
		order.setContact(info.getContact());
		order.setMobile(info.getMobile());
		order.setCarDesc(info.getCarDesc());
		order.setCarId(info.getCarId());
		order.setCurMileage(info.getCurMiles());
		order.setLastMiles(info.getLastMiles());
		order.setLastTime(info.getLastTime());
		order.setSpecialReq(info.getSpecialReq());
		order.setSpecialReqType(info.getSpecialReqType());
		order.setWaiterId(info.getWaiterId());
		order.setCommentId(info.getCommentId());
		order.setPriceTotal(info.getPrice());
		order.setLocation(info.getLocation());
		order.setHelp(info.getHelp());

		// The car is carried by id and plate only; the screens that need the rest of it fetch it
		// by id when its brand is missing.
		CarInfo car = new CarInfo();
		car.setId(info.getCarId());
		car.setChepai(info.getChepai());
		order.setUserCar(car);

		switch (info.getType()) {
		case 1:
			order.setMaintainItem(parseMaintainItems(info.getBaoyangContent()));
			break;
		case 2:
			order.setGuzhangInfo(parseGuzhangInfo(info.getGuzhangDesc()));
			order.setImageItem(parseImages(info.getPics()));
			break;
		case 3:
			// An accident order's waiter is its accident adviser.
			order.setAccidentId(info.getWaiterId());
			order.setImageItem(parseImages(info.getPics()));
			break;
		case 4:
			// A renewal order's waiter is its insurance adviser.
			order.setBaoxianId(info.getWaiterId());
			order.setJiaoqiang(info.getJiaoqiang());
			order.setShangye(info.getShangye());
			order.setBaoxiangongsi(info.getBaoxiangongsi());
			order.setBaodanType(info.getBaodanType());
			order.setBaodanAddress(info.getBaodanAddress());
			List<Renewal> renewals = parseRenewalItems(info.getOrderItem());
			if (renewals != null) {
				order.setRenewalItem(renewals);
			}
			break;
		case 5:
			order.setCarColor(info.getCarColor());
			order.setCarBuyType(info.getBuyMethod());
			order.setCarBuyTaoCanInfo(parseCarBuyItems(info.getOrderItem(), info.getPrice()));
			break;
		default:
			break;
		}
		return order;
	}

	/**
	 * baoyang_content: the array the maintenance order was created with (item_id, title, sum,
	 * desc, level, price_ori, price_now, gongshi, bianhao, period_miles, period_time, quantity).
	 */
	private List<Maintain> parseMaintainItems(String content) {
		List<Maintain> items = new ArrayList<Maintain>();
		if (content == null || content.trim().isEmpty()) {
			return items;
		}
		JSONArray array = JSON.parseArray(content);
		for (int i = 0; i < array.size(); i++) {
			JSONObject object = array.getJSONObject(i);
			Maintain item = new Maintain();
			item.setId(object.getIntValue("item_id"));
			item.setTitle(object.getString("title"));
			item.setSum(object.getString("sum"));
			item.setDesc(object.getString("desc"));
			item.setLevel(object.getString("level"));
			item.setPriceOri(object.getDoubleValue("price_ori"));
			item.setPrice(object.getDoubleValue("price_now"));
			item.setGongshi(object.getDoubleValue("gongshi"));
			item.setBianhao(object.getString("bianhao"));
			item.setPeriodMiles(object.getIntValue("period_miles"));
			item.setPeriodTime(object.getIntValue("period_time"));
			item.setQuantity(object.getIntValue("quantity"));
			items.add(item);
		}
		return items;
	}

	/**
	 * guzhang_desc: an object with one array of details per fault key, plus the free text under
	 * "desc", as the repair order was created.
	 */
	private GuzhangInfo parseGuzhangInfo(String content) {
		GuzhangInfo info = new GuzhangInfo();
		List<DetailData> details = new ArrayList<DetailData>();
		if (content != null && !content.trim().isEmpty()) {
			JSONObject object = JSON.parseObject(content);
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				if ("desc".equals(entry.getKey())) {
					info.setDes(object.getString("desc"));
				} else if (entry.getValue() instanceof JSONArray) {
					JSONArray values = (JSONArray) entry.getValue();
					for (int i = 0; i < values.size(); i++) {
						DetailData data = new DetailData();
						data.setKey(entry.getKey());
						data.setKeyDetail(values.getString(i));
						details.add(data);
					}
				}
			}
		}
		info.setDetailDataList(details);
		return info;
	}

	/**
	 * pics: an array of objects with the "url" of each uploaded photo.
	 */
	private List<ImageItem> parseImages(String pics) {
		List<ImageItem> images = new ArrayList<ImageItem>();
		if (pics == null || pics.trim().isEmpty()) {
			return images;
		}
		JSONArray array = JSON.parseArray(pics);
		for (int i = 0; i < array.size(); i++) {
			ImageItem item = new ImageItem();
			item.setImagePath(array.getJSONObject(i).getString("url"));
			images.add(item);
		}
		return images;
	}

	/**
	 * order_item of a car purchase: the items outside the package (item_list, the car first) and
	 * the package (taocan: taocan_id, taocan_name, taocan_youhui and its taocan_item_list), as the
	 * order was placed, at the order's price.
	 */
	private CarBuyTaoCanInfo parseCarBuyItems(String content, double price) {
		CarBuyTaoCanInfo info = new CarBuyTaoCanInfo();
		List<CarBuyTaoCanItem> items = new ArrayList<CarBuyTaoCanItem>();
		JSONObject object = content == null || content.trim().isEmpty() ? new JSONObject() : JSON.parseObject(content);
		JSONObject taocan = object.getJSONObject("taocan");
		info.setId(taocan == null ? -1 : taocan.getIntValue("taocan_id"));
		info.setName(taocan == null ? "我要自选" : taocan.getString("taocan_name"));
		info.setYouHui(taocan == null ? 0 : taocan.getDoubleValue("taocan_youhui"));
		info.setYouhuiFlag(taocan != null);
		for (JSONArray array : new JSONArray[] { object.getJSONArray("item_list"), taocan == null ? null : taocan.getJSONArray("taocan_item_list") }) {
			for (int i = 0; array != null && i < array.size(); i++) {
				JSONObject x = array.getJSONObject(i);
				CarBuyTaoCanItem item = new CarBuyTaoCanItem();
				item.setId(x.getIntValue("item_id"));
				item.setName(x.getString("item_name"));
				item.setCatlog(x.getString("item_catlog"));
				item.setItemPrice(x.getDoubleValue("item_price"));
				item.setItemPriceOri(x.getDoubleValue("item_price_ori"));
				item.setSelected(true);
				items.add(item);
			}
		}
		info.setList(items);
		info.setTaocanPrice(price);
		return info;
	}

	/**
	 * order_item of a renewal order: item_id, title, desc and price_now of each insurance item;
	 * null when the order carries none yet.
	 */
	private List<Renewal> parseRenewalItems(String content) {
		if (content == null || content.trim().isEmpty()) {
			return null;
		}
		List<Renewal> items = new ArrayList<Renewal>();
		JSONArray array = JSON.parseArray(content);
		for (int i = 0; i < array.size(); i++) {
			JSONObject object = array.getJSONObject(i);
			Renewal item = new Renewal();
			item.setId(object.getIntValue("item_id"));
			item.setName(object.getString("title"));
			item.setValue(object.getString("desc"));
			item.setPrice(object.getDoubleValue("price_now"));
			items.add(item);
		}
		return items;
	}
}
