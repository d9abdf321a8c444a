/*
 * Runs a one-to-one chat between the logged-in user and the waiter from the intent, and fills the
 * list only from the local database. onCreate reads the token and the user's id, name and icon
 * from preferences, shows the stored messages and asks the server for new ones. Received messages
 * from this waiter are flattened, written to the database on a worker thread and reported read by
 * id. The list is then reloaded from the database, and a successful send takes the same route
 * through saveSent. Database work runs on plain threads, and every UI change is posted back
 * through mHandler.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.db.dao.MessageDao;
import com.welratia.cardiy.common.db.entity.Message;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.MessageContent;
import com.welratia.cardiy.common.model.MessageContentList;
import com.welratia.cardiy.common.model.MessageItem;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Private messages with one adviser (the CarShopWaiter under KEY_MESSAGE). The conversation is
 * the one kept in the local database (MessageDao); new messages from the adviser are fetched
 * (messages/getMessages.jsp with his id), stored, reported as read (messages/readMessages.jsp) and
 * shown. 发送 sends a message (messages/sendMessage.jsp) and stores it once the server has
 * answered error "0".
 */
public class MessageChatActivity extends SwipeBackActivity {

	public static final String KEY_MESSAGE = "key_message";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private ListView mListView;
	private EditText editMessage;
	private Button mBtnSend;
	private QuickAdapter<Message> mAdapter;
	private MessageDao mMessageDao;
	private CarShopWaiter mWaiter;
	/**
	 * Bound to the main looper so that the worker threads in loadLocalMessages, saveReceived and
	 * saveSent can hand results to the adapter and views.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private String token;
	private int userId;
	private String userName;
	private String userIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_chat);

		// A missing extra becomes an empty waiter, so later calls on mWaiter do not throw.
		mWaiter = getIntent().getParcelableExtra(KEY_MESSAGE);
		if (mWaiter == null) {
			mWaiter = new CarShopWaiter();
		}
		FacilitySharedPreferences sp = FacilitySharedPreferences.getInstance();
		token = sp.getString("token", "");
		userId = sp.getInt("id", -1);
		userName = sp.getString("name", "");
		userIcon = sp.getString("icon", "");
		mMessageDao = new MessageDao(this);
		initView();
		loadLocalMessages();
		loadNewMessages();
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(mWaiter.getRealName() != null ? mWaiter.getRealName() : getString(R.string.user_message));
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new QuickAdapter<Message>(this, R.layout.list_item_message) {
			@Override
			protected void convert(BaseAdapterHelper helper, Message item) {
				// A message counts as the user's own when its sender id equals the logged-in id;
				// those rows show the fixed self-label instead of the sender's name.
				boolean mine = item.getFromId() == userId;
				String name = mine ? "我" : item.getFromName();
				helper.setText(R.id.name, name != null ? name : "");
				String icon = item.getFromIcon();
				if (icon != null && !icon.isEmpty()) {
					helper.setImageUrl(R.id.logo, icon.startsWith("http://") ? icon : "http://www.appserver.example:8080" + icon);
				} else {
					helper.setImageResource(R.id.logo, R.drawable.default_image);
				}
				helper.setText(R.id.content, item.getContent());
				if (item.getSendTime() != null) {
					helper.setText(R.id.data, StringUtils.friendly_time(item.getSendTime()));
				}
			}
		};
		mListView.setAdapter(mAdapter);

		editMessage = (EditText) findViewById(R.id.message_text);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editMessage.getText().toString().trim();
				if (content.isEmpty()) {
					Toast.makeText(MessageChatActivity.this, getString(R.string.content_null), Toast.LENGTH_SHORT).show();
					return;
				}
				// Sending is refused when the waiter's id is the logged-in user's own id.
				if (userId == mWaiter.getId()) {
					Toast.makeText(MessageChatActivity.this, getString(R.string.message_own), Toast.LENGTH_SHORT).show();
					return;
				}
				sendMessage(content);
			}
		});
	}

	/**
	 * Shows the conversation as stored; the database is read off the main thread.
	 */
	private void loadLocalMessages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new thread is started on each call; the adapter is touched only inside the
				// posted runnable on the main thread.
				final List<Message> list = mMessageDao.getMessageByFrom(mWaiter.getId(), userId);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mAdapter.clear();
						if (list != null) {
							mAdapter.addAll(list);
						}
						if (mAdapter.getCount() > 0) {
							// Scrolls to the last row, the newest as stored.
							mListView.setSelection(mAdapter.getCount() - 1);
						}
					}
				});
			}
		}).start();
	}

	private void loadNewMessages() {
		// An empty token means no one is logged in, so no request is made.
		if (token.isEmpty()) {
			Toast.makeText(this, getString(R.string.unlogin), Toast.LENGTH_SHORT).show();
			return;
		}
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.getMessages(token, mWaiter.getId()).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MessageContentList>() {
			@Override
			public void call(MessageContentList messageList) {
				if (messageList == null || messageList.getMessage() == null) {
					return;
				}
				final List<MessageItem> items = new ArrayList<MessageItem>();
				for (MessageContent content : messageList.getMessage()) {
					// Only blocks sent by this waiter are kept. Each block groups items by date,
					// and the block's sender id, name and icon and its recipient id are copied
					// onto each item because the stored Message needs them.
					if (content.getFromId() != mWaiter.getId() || content.getMessageByDate() == null) {
						continue;
					}
					for (MessageItem item : content.getMessageByDate()) {
						item.setFromId(content.getFromId());
						item.setFromName(content.getName());
						item.setFromIcon(content.getIcon());
						item.setToId(content.getToId());
						items.add(item);
					}
				}
				// With nothing new, nothing is stored or reported read, and the list stays as
				// loaded from the database.
				if (!items.isEmpty()) {
					saveReceived(items);
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Toast.makeText(MessageChatActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Stores the messages not stored yet, reports them all as read, then shows the conversation
	 * again.
	 */
	private void saveReceived(final List<MessageItem> items) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONArray array = new JSONArray();
				for (MessageItem item : items) {
					JSONObject object = new JSONObject();
					// Every fetched id is reported read, even one already stored, but only unknown
					// ids are inserted, so a repeated fetch adds no duplicate rows. Example: if
					// items 7 and 8 arrive and 7 is already stored, the report is
					// [{"msg_id":7},{"msg_id":8}] with one insert.
					object.put("msg_id", item.getId());
					array.add(object);
					List<Message> stored = mMessageDao.getMessageById(item.getId());
					if (stored != null && !stored.isEmpty()) {
						continue;
					}
					Message message = new Message();
					message.setMessageId(item.getId());
					message.setFromId(item.getFromId());
					message.setFromName(item.getFromName());
					message.setFromIcon(item.getFromIcon());
					message.setToId(item.getToId());
					message.setToName(userName);
					message.setToIcon(userIcon);
					message.setContent(item.getContent());
					message.setSendTime(item.getSendtime());
					message.setUserId(userId);
					// Stored as read because it arrives while this conversation is open.
					message.setRead(true);
					mMessageDao.add(message);
				}
				final String ids = array.toString();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread after every insert has finished, so the reload
						// sees the new rows.
						readMessage(ids);
						loadLocalMessages();
					}
				});
			}
		}).start();
	}

	private void readMessage(String ids) {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			return;
		}
		// Only the response body is closed, and failures are ignored, so the read report is best
		// effort.
		carRetrofitManager.readMessage(token, ids).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.body() != null) {
					response.body().close();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}

	private void sendMessage(final String content) {
		if (token.isEmpty()) {
			Toast.makeText(this, getString(R.string.unlogin), Toast.LENGTH_SHORT).show();
			return;
		}
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		// The recipients, as the server takes them: [{"toid":<id>}].
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		object.put("toid", mWaiter.getId());
		array.add(object);
		// Re-enabled in both callbacks; until then the same text cannot be sent twice.
		mBtnSend.setEnabled(false);
		carRetrofitManager.sendMessage(token, content, array.toString()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				mBtnSend.setEnabled(true);
				try {
					if (response.body() != null) {
						JSONObject result = JSON.parseObject(response.body().string());
						// Success needs a parsed body whose error field is the string "0".
						// Anything else shows the send-error toast and keeps the typed text.
						if (result != null && "0".equals(result.getString("error"))) {
							editMessage.setText("");
							saveSent(content);
							return;
						}
					}
					Toast.makeText(MessageChatActivity.this, getString(R.string.send_error), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					// Reading the body with string() can throw while streaming it.
					e.printStackTrace();
					Toast.makeText(MessageChatActivity.this, getString(R.string.send_error), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				mBtnSend.setEnabled(true);
				Toast.makeText(MessageChatActivity.this, getString(R.string.send_error), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void saveSent(final String content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				// The server's id for the sent message is not read from the response, so 0 is
				// stored.
				message.setMessageId(0);
				message.setFromId(userId);
				message.setFromName(userName);
				message.setFromIcon(userIcon);
				message.setToId(mWaiter.getId());
				message.setToName(mWaiter.getRealName());
				message.setToIcon(mWaiter.getIcon());
				message.setContent(content);
				// The send time is the device clock at the moment of storing, not a time from the
				// server.
				message.setSendTime(StringUtils.toDateString(new Date()));
				message.setUserId(userId);
				message.setRead(true);
				mMessageDao.add(message);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						loadLocalMessages();
					}
				});
			}
		}).start();
	}
}
