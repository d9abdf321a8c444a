/*
 * Polls the server for new chat messages roughly every minute, stores each one and may raise a
 * notification for it. onCreate registers an inexact repeating RTC alarm whose PendingIntent
 * starts this same service, so each alarm lands in onStartCommand, which runs loadMessage on a new
 * thread. loadMessage fetches messages grouped by conversation, copies each group's sender and
 * recipient details onto its items, saves every item through saveToMessageDB and then sends the
 * group's ids to readMessage. Each save runs on its own thread and then calls setWaiterInfo, which
 * fetches the sender's profile and raises the notification when the app setting allows it. The
 * logged-in user id is kept in a field shared by these threads.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.db.dao.MessageDao;
import com.welratia.cardiy.common.db.entity.Message;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.MessageContent;
import com.welratia.cardiy.common.model.MessageContentList;
import com.welratia.cardiy.common.model.MessageItem;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageService extends Service {

    AlarmManager mAlarmManager = null;
    PendingIntent mPendingIntent = null;
	/**
	 * Logged-in user id, read from preferences in loadMessage and copied onto each saved Message
	 * by the save threads; -1 means no id is stored, and setUserId is then skipped.
	 */
	private int id = -1;

	private MessageDao mMessageDao;
	
	public MessageService() {
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null makes the service start-only; clients cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		Log.i("yanjun", "MessageService");
		// The alarm targets this service itself, so each firing re-enters onStartCommand on the
		// running instance.
		Intent alaramIntent = new Intent(getApplicationContext(),MessageService.class);
		mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the same intent, so a re-created
		// service registers the alarm with a fresh one.
		mPendingIntent = PendingIntent.getService(this, 0, alaramIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		long currentTime = System.currentTimeMillis();
		// RTC does not wake the device, and with inexact repeating the system may delay or batch
		// the 60000 ms deliveries; the first is due at the current time.
		mAlarmManager.setInexactRepeating(AlarmManager.RTC, currentTime, 60*1000, mPendingIntent);
		mMessageDao = new MessageDao(getApplicationContext());
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread, so the poll is moved to a new thread for each
		// start.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadMessage();
			}
		}).start();
		// START_STICKY asks the system to restart the service after it is killed, which runs
		// onCreate again and re-registers the alarm.
		return START_STICKY;
	}

	private void notification(Context context, MessageItem mContent, CarShopWaiter mWaiter){
		@SuppressWarnings("unused")
		Notification.Builder localBuilder = new Notification.Builder(context);
		Notification.Builder builder = new Notification.Builder(this);
		 String mContentTitle = "车合历";
		 String mContentText = mContent.getContent();
		 Intent intent = new Intent(context, MessageChatActivity.class);
		 intent.putExtra("key_message", mWaiter);
		 // NEW_TASK is required to start an activity from a service context; CLEAR_TOP reuses an
		 // existing chat screen by clearing the activities above it.
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				 | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 int noticeId = Utils.setNoticeId();
		 // The same id serves as the PendingIntent request code and the notification id; with
		 // FLAG_UPDATE_CURRENT, distinct ids keep each notification's waiter extra separate, while
		 // a repeated id replaces both the extra and the shown notification.
		 PendingIntent pending = PendingIntent.getActivity(this, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		 builder.setContentIntent(pending);
		 builder.setSmallIcon(R.drawable.ic_launcher);
		 builder.setContentTitle(mContentTitle);
		 builder.setContentText(mContentText);
		 builder.setAutoCancel(true);
		 Notification notification = builder.build();
		 NotificationManager localNotificationManager = (NotificationManager)getSystemService(context.NOTIFICATION_SERVICE);
		 localNotificationManager.notify(noticeId, notification);
   }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void saveToMessageDB(final MessageItem content){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message item = new Message();
				item.setMessageId(content.getId());
				item.setFromId(content.getFromId());
				item.setFromIcon(content.getFromIcon());
				item.setFromName(content.getFromName());
				item.setToId(content.getToId());
				item.setContent(content.getContent());
				if(id > -1){
					item.setUserId(id);
				}
				// Stored as read because the same ids are reported to the server through
				// readMessage.
				item.setRead(true);
				item.setSendTime(content.getSendtime());
				mMessageDao.add(item);
				//调接口获取user info
				setWaiterInfo(content, content.getFromId());
			}
		}).start();

	}
	
	private void loadMessage(){
		String token = FacilitySharedPreferences.getInstance().getString("token","");
		if(token == null || token.isEmpty()){
			return;
		}
		id = FacilitySharedPreferences.getInstance().getInt("id", -1);
		CarRetrofitManager retrofitManager = CarRetrofitManager.builder();
		if(retrofitManager != null){
		// Results are delivered on the main thread, so the loop below and readMessage run there;
		// the -1 argument is passed unchanged.
		retrofitManager.getMessages(token, -1).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MessageContentList>() {
			@Override
			public void call(MessageContentList messageList) {

				if (messageList == null || messageList.getMessage() == null || messageList
						.getMessage().size() <= 0) {
					return;
				}
				// Each MessageContent is one conversation group; its sender id, icon, name and
				// recipient id are copied onto every item so each stored Message is
				// self-contained.
				for (MessageContent item : messageList.getMessage()) {
					List<MessageItem> list = item.getMessageByDate();
					if (list != null && list.size() > 0) {
					    // make list ids json
                        JSONArray array = new JSONArray();
                        // Builds one {"msg_id": id} object per item; for items 5 and 7 the array
                        // becomes [{"msg_id":5},{"msg_id":7}].
                        for(int i = 0; i< list.size();i++){
                            JSONObject orderItemObject = new JSONObject();
                            orderItemObject.put("msg_id", list.get(i).getId());
                            array.add(orderItemObject);
							int fromid = item.getFromId();
							int toid = item.getToId();
							list.get(i).setFromId(fromid);
							list.get(i).setFromIcon(item.getIcon());
							list.get(i).setFromName(item.getName());
							list.get(i).setToId(toid);
                            // Each item is saved on its own thread, so inserts and notifications
                            // can finish in any order.
                            saveToMessageDB(list.get(i));
                        }
                        String sendto = array.toString();
						// The ids are sent once per group, after every save has been started, not
						// after the saves finish.
						readMessage(sendto);
					}
				}

			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
			}
		});
		}
	}

	private void readMessage(String ids){
		String token = FacilitySharedPreferences.getInstance().getString("token","");
		// Runs on the main thread through loadMessage's subscription, so a Toast can be shown
		// directly.
		if(token.isEmpty()){
			Toast.makeText(this, getString(R.string.unlogin), Toast.LENGTH_SHORT).show();
			return;
		}
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if(carRetrofitManager == null){
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		Call<ResponseBody> responseBodyCall = carRetrofitManager.readMessage(token, ids);
		responseBodyCall.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					// body().string() reads and consumes the body and can throw the IOException
					// caught below; only the parsed "error" field is inspected.
					if (response.body() != null) {
						//parse json
						String t = response.body().string();
						JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(t);
						String error = jsonObject.getString("error");
						if(error != null){
							if(error.equals("0")){
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {

			}
		});

	}


	/**
	 * Called on the worker thread of saveToMessageDB; the id parameter is the sender id and
	 * shadows the user-id field.
	 */
	private void setWaiterInfo(final MessageItem content, int id){
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if(carRetrofitManager == null){
			// A Toast needs a Looper thread, so it is posted to the main looper from this worker
			// thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MessageService.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		// The profile is fetched on io and handled on the main thread; when the fetch fails, the
		// empty error handler ends the chain and no notification is raised.
		carRetrofitManager.getUserInfo(id).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CarShopWaiter>() {
			@Override
			public void call(CarShopWaiter waiter) {
				if(getApplicationContext() != null){
					//判断是否可以显示通知
					if(((AppContext) getApplication()).isNotiction()){
						notification(getApplicationContext(), content, waiter);
					}
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
			}
		});
	}
}
