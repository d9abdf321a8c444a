/*
 * Polls the server for the user's orders and posts a notification when a known order changes
 * status. onCreate schedules a repeating alarm that starts this same service again, and each
 * onStartCommand reloads the token and runs loadOrder on a new thread. loadOrder fetches the order
 * list and hands every order to saveToOrderDB, which compares it with the local database row under
 * a class-wide lock. New orders are only inserted, while orders with a changed status are updated
 * and passed to loadOrderDetail, which stores the detail through AppContext and notifies if
 * notifications are enabled.
 */
package com.welratia.cardiy.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.db.dao.OrderContentDao;
import com.welratia.cardiy.common.db.entity.OrderContent;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.Order;
import com.welratia.cardiy.common.model.OrderAllList;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderService extends Service {

	private AppContext ac;
	private String token;
	/**
	 * Holds the detail most recently stored by the loadOrderDetail callback; notification reads
	 * its type to choose the target activity.
	 */
	private OrderDetail mOrderInfo;

	private OrderContentDao mOrderDao;
	AlarmManager mAlarmManager = null;
	PendingIntent mPendingIntent = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("yanjun", "MessageService");
		Intent intent = new Intent(getApplicationContext(), OrderService.class);

		ac = (AppContext) getApplication();

		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this service with a fresh one
		// each time onCreate runs.
		mPendingIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		long firstime = System.currentTimeMillis();

		// The first trigger is now and the interval is 600 * 1000 ms, ten minutes. Because RTC
		// does not wake the device, a trigger due while it sleeps is delivered after it wakes.
		mAlarmManager.setInexactRepeating(AlarmManager.RTC, firstime,
				600 * 1000, mPendingIntent);

		mOrderDao = new OrderContentDao(getApplicationContext());

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		token = FacilitySharedPreferences.getInstance().getString(
				"token", "");

		// load the order list in the background
		new Thread(new Runnable() {

			@Override
			public void run() {
				loadOrder();
			}
		}).start();

		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	private void notification(Context context, OrderDetail content) {
		new Notification.Builder(context);
		Notification.Builder builder = new Notification.Builder(OrderService.this);
		String title = "车合历";
		// 2-服务中，3-已处理等待用户支付,4-用户正在支付，5-用户已支付，6-用户交易成功，7-已取消，8-已评论

		String str = "订单 " + content.getBianhao();
		// A status outside 2 to 8 leaves the text as just the order number prefix.
		switch (content.getStatus()) {
		case 2:
			str += "状态变为服务中";
			break;
		case 3:
			str += "已处理等待用户支付";
			break;
		case 4:
			str += "用户正在支付";
			break;
		case 5:
			str += "用户已支付";
			break;
		case 6:
			str += "用户已交易成功";
			break;
		case 7:
			str += "已取消";
			break;
		case 8:
			str += "已评论";
			break;
		}
		Intent intent = null;
		
		// Type 4 opens the renewal commit screen, and any other type opens the order commit
		// screen; both receive the detail under "key_order".
		if (mOrderInfo.getType() == 4) {
			intent = new Intent(context, CarRenewalOrderCommitActivity.class);
			intent.putExtra("key_order", content);
		} else {
			intent = new Intent(context, CarOrderCommitActivity.class);
			intent.putExtra("key_order", content);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		// The same id serves as both request code and notification id, so FLAG_UPDATE_CURRENT
		// merges extras only with a pending intent that has the same id.
		int noticeId = Utils.setNoticeId();
		PendingIntent pin = PendingIntent.getActivity(OrderService.this, noticeId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pin);

		// 设置通知图标、文本
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(title);
		builder.setContentText(str);

		// Tapping the notification dismisses it.
		builder.setAutoCancel(true);
		Notification noti = builder.build();

		// 显示通知
		NotificationManager manager = (NotificationManager) OrderService.this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(noticeId, noti);
	}

	private void loadOrderDetail(final Order data) {
		if (token == null || token.isEmpty())
			return;

		CarRetrofitManager mCarRetrofitManager = CarRetrofitManager.builder();
		if (mCarRetrofitManager == null) {
			// This can run on a saveToOrderDB worker thread, so the toast is posted to the main
			// looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(OrderService.this, getString(R.string.no_network_connection),
							Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}

		mCarRetrofitManager.getOrderDetailbyId(token, data.getId()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<OrderInfo>() {
					@Override
					public void call(OrderInfo orderInfo) {
						if (orderInfo != null) {
							// The stored result returned by AppContext is what gets shown and
							// later read for its type.
							mOrderInfo = ac.setOrderInfo(orderInfo);
							if (getApplicationContext() != null
									&& ((AppContext) getApplication())
											.isNotiction()) {
								notification(getApplicationContext(),
										mOrderInfo);
							}
						}
					}
				}, new Action1<Throwable>() {
					// Failures are dropped silently, so no notification follows for this change.
					@Override
					public void call(Throwable throwable) {
					}
				});
	}

	private void saveToOrderDB(final Order content) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// One worker thread starts per order, and this class-wide lock serialises their
				// read-then-write against the database.
				synchronized (OrderService.class) {
				List<OrderContent> list = mOrderDao.getOrderByOrderId(content
						.getId());
				// Only exactly one matching row counts as known; zero rows, or duplicate rows,
				// take the insert path.
				if (list != null && list.size() == 1) {
					OrderContent tmp = list.get(0);
					// For example, a stored status of 2 and a server status of 3 updates the row
					// to 3 and fetches the detail, while an equal status does nothing.
					if (content.getStatus() != tmp.getStatus()) {
						tmp.setStatus(content.getStatus());
						mOrderDao.update(tmp);

						// get the detail of order
						loadOrderDetail(content);
					}

				} else {
					OrderContent data = new OrderContent();
					data.setOrderId(content.getId());
					data.setStatus(content.getStatus());
					data.setToken(token);
					data.setChepai(content.getChepai());
					data.setType(content.getType());

					// The first time an order is seen it is only recorded, and no notification is
					// posted.
					mOrderDao.add(data);
				}
				}
			}
		}).start();
	}

	private void loadOrder() {
		if (token == null || token.isEmpty())
			return;

		CarRetrofitManager mCarRetrofitManager = CarRetrofitManager.builder();
		if (mCarRetrofitManager == null) {
			return;
		}

		mCarRetrofitManager.getAllOrderList(token, -1).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<OrderAllList>() {
					@Override
					public void call(OrderAllList orderList) {
						List<Order> list = orderList.getOrder();

						if (list != null && list.size() > 0) {
							// Each order is handed to saveToOrderDB, which starts its own thread
							// for it.
							for (int i = 0; i < list.size(); i++) {
								saveToOrderDB(list.get(i));
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				});
	}

	/**
	 * The repeating alarm set in onCreate is not cancelled here, so it goes on starting the
	 * service.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}
