package com.welratia.cardiy.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.DaiJinQuanOrder;
import com.welratia.cardiy.common.model.DaiJinQuanOrderList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Helpers of the older screens: the network check of their requests, a message dialog, a bottom
 * wheel to pick one of a list, ids for activity results and notifications, file types of
 * uploads, the VIN check, and the check before paying for a voucher.
 */
public class Utils {

	/** Status of a top-up (voucher) order that waits for the shop's confirmation. */
	private static final int CHONGZHI_STATUS_TO_CONFIRM = 1;

	/** Request and result codes stay within the 16 bits that FragmentActivity allows. */
	private static final AtomicInteger CODE_ID = new AtomicInteger(0x100);
	private static final AtomicInteger NOTICE_ID = new AtomicInteger(1);

	/**
	 * Answer of a wheel: the index picked.
	 */
	public interface OnWheelViewClick {
		void onClick(View view, int postion);
	}

	/**
	 * Answer of startPay: whether a top-up order still waits for confirmation.
	 */
	public interface OnStatusConfirmListener {
		void onOrderPayStatus(boolean isNeedConfirm);
	}

	/**
	 * Whether the device has a connected network.
	 */
	public static boolean isNetWorkConnected() {
		Context context = AppContext.getInstance();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A message with one OK button.
	 */
	public static void showDailog(Context context, String message) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}

	/**
	 * A new code for startActivityForResult / setResult, different from every other one given.
	 */
	public static int setCodeId() {
		return CODE_ID.getAndIncrement();
	}

	/**
	 * A new notification id, so that each notification stands on its own.
	 */
	public static int setNoticeId() {
		return NOTICE_ID.getAndIncrement();
	}

	/**
	 * The file name at the end of a path.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int slash = path.lastIndexOf('/');
		return slash < 0 ? path : path.substring(slash + 1);
	}

	/**
	 * The MIME type of an image file extension; null for a type that is not uploaded.
	 */
	public static String getMimeType(String extension) {
		if (extension == null) {
			return null;
		}
		switch (extension.toLowerCase(Locale.US)) {
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		case "png":
			return "image/png";
		case "gif":
			return "image/gif";
		case "bmp":
			return "image/bmp";
		case "webp":
			return "image/webp";
		default:
			return null;
		}
	}

	/**
	 * A vehicle identification number: 17 letters and digits, without I, O and Q.
	 */
	public static boolean isVIN(String vin) {
		return vin != null && vin.toUpperCase(Locale.US).matches("[A-HJ-NPR-Z0-9]{17}");
	}

	/**
	 * A wheel of the items' texts at the bottom of the screen with 取消 and 确定; 确定 tells
	 * click the index on the wheel.
	 */
	public static void alertBottomWheelOption(Context context, ArrayList<?> list, final OnWheelViewClick click) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		int padding = dp(context, 12);
		TextView cancel = new TextView(context);
		cancel.setText("取消");
		cancel.setPadding(padding, padding, padding, padding);
		TextView space = new TextView(context);
		TextView submit = new TextView(context);
		submit.setText("确定");
		submit.setTextColor(0xFF3F9FE0);
		submit.setPadding(padding, padding, padding, padding);
		bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bar.addView(space, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar);

		final WheelView wheelView = new WheelView(context);
		List<String> items = new ArrayList<String>();
		for (Object item : list) {
			items.add(String.valueOf(item));
		}
		wheelView.setCyclic(false);
		wheelView.setAdapter(new ArrayWheelAdapter<String>(items));
		wheelView.setCurrentItem(0);
		root.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 200)));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (click != null) {
					click.onClick(v, wheelView.getCurrentItem());
				}
			}
		});

		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}

	/**
	 * Before a voucher is bought: asks the server for the user's top-up orders and tells listener
	 * whether one (of that voucher type, or of any type for a type below 1) still waits for the
	 * shop's confirmation. Without a network, or when the list can't be had, listener is not
	 * called and a message says so.
	 */
	public static void startPay(final int type, final OnStatusConfirmListener listener) {
		CarRetrofitManager manager = CarRetrofitManager.builder();
		if (manager == null) {
			Toast.makeText(AppContext.getInstance(), "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
		String token = FacilitySharedPreferences.getInstance().getString("token", "");
		manager.getMyChongzhiOrders(token)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<DaiJinQuanOrderList>() {
					@Override
					public void call(DaiJinQuanOrderList orderList) {
						boolean needConfirm = false;
						if (orderList != null && orderList.getDaiJinQuanOrderList() != null) {
							for (DaiJinQuanOrder order : orderList.getDaiJinQuanOrderList()) {
								if (order.getStatus() == CHONGZHI_STATUS_TO_CONFIRM
										&& (type < 1 || order.getDaijinquanType() == type)) {
									needConfirm = true;
									break;
								}
							}
						}
						listener.onOrderPayStatus(needConfirm);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Toast.makeText(AppContext.getInstance(), "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private static int dp(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
