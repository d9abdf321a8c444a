/*
 * Shows the vouchers of one type that a shop has on sale, lets the user pick one, and turns the
 * pick into a paid top-up order. After the activity is created, the shop's on-sale list is
 * fetched, filtered to items with insale 1 and bound to a horizontal list; each pick runs
 * setDaiJinQuanInfo, which builds the gift list, works out the discount and the amount to pay, and
 * stores the chosen voucher in mDaiJinQuanInfo. Tapping commit goes through Utils.startPay, a
 * balance check for types 3 and 4, and a confirm dialog, then createChongzhiOrder. With pay type 1
 * the order is confirmed at once by okPayOrder; with type 2 an Alipay task runs on a worker thread
 * and reports back through mHandler before okPayOrder runs.
 */
package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.DaiJinQuanInfo;
import com.welratia.cardiy.common.model.DaiJinQuanInfoList;
import com.welratia.cardiy.common.model.Hongbao;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.PayResult;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.BaseFragmentPagerAdapter;
import com.welratia.cardiy.common.view.HorizontalListView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class DaiJinQuanFragment extends Fragment implements
		BaseFragmentPagerAdapter.UpdateAble {
	
	/**
	 * The message code the Alipay worker thread posts to mHandler, and the only code handleMessage
	 * acts on.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final String KEY_TYPE = "type";
	private static final String KEY_VALUE = "value";


	private HorizontalListView daijinquanListView;
	private DaijinquanAdapter mDaijinquanAdapter;
	private List<DaiJinQuanInfo> mDaiJinQuanInfoList;
	/**
	 * Voucher type sent to the server when listing and ordering; values 3 and 4 also trigger the
	 * existing-balance check before paying.
	 */
	private int mType = -1;
	private String token;
	/**
	 * Read from preferences in onActivityCreated, where -1 is the fallback when no shop is stored.
	 */
	private int shopId; 
	private Activity context;
	/**
	 * 1 means pay at the till and 2 means Alipay. Both are handled in createChongzhiOrder, and
	 * SelectClickListener can also set 3.
	 */
	private int payType = 0;
	private ImageView mWeixinSelectIcon;
	private ImageView mZhifuboSelectIcon;
	private ImageView mShouyintaiSelectIcon;
	/**
	 * The icon currently drawn as selected. It starts at the till icon, which matches payType 1
	 * set in onActivityCreated.
	 */
	private ImageView mLastSelectIcon;
	/**
	 * Index into mDaiJinQuanInfoList of the picked voucher. The adapter compares each row position
	 * with it to decide which row to highlight.
	 */
	private int current = 0;
	private DaiJinQuanInfo mDaiJinQuanInfo;
	private TextView mDaijinquanYue, mDaijinquanZhikou, mDaijinquanZhikouInfo, mChongzhiText;
	/**
	 * Current balance passed in by the creator. It is shown truncated to an integer, and a
	 * non-zero value blocks a new top-up for types 3 and 4.
	 */
	private double mValue = 0;
	private TextView mOrderCash;
	/**
	 * Amount to pay, computed in setDaiJinQuanInfo and shown in the confirm dialog.
	 */
	private int cashValue = 0;
	private TextView mOrderWait;
	
	
	public DaiJinQuanFragment() {
		// Delegates with type -1 and balance 0, so getArguments() is never null in onCreate
		// whichever constructor built the fragment.
		this(-1, 0);
	}

	public DaiJinQuanFragment(int type, double value) {
		super();
		mType = type;
		mValue = value;
		// kept in the arguments too, which the framework gives back to a page it re-creates
		Bundle args = new Bundle();
		args.putInt(KEY_TYPE, type);
		args.putDouble(KEY_VALUE, value);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-reads both values from the arguments so a fragment rebuilt through the no-argument
		// constructor gets back the type and balance it was first given.
		mType = getArguments().getInt(KEY_TYPE);
		mValue = getArguments().getDouble(KEY_VALUE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_daijinquan, container,
				false);
		daijinquanListView = (HorizontalListView) view.findViewById(R.id.daijinquan_h);
		daijinquanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a row recomputes the totals, then notifyDataSetChanged repaints every
				// row so only the new index is red.
				current = position;
				setDaiJinQuanInfo();
				mDaijinquanAdapter.notifyDataSetChanged();
			}
		});
		mDaijinquanYue = (TextView) view.findViewById(R.id.daijinquan_yue);
		mDaijinquanYue.setText(""+(int)mValue);
		mChongzhiText = (TextView) view.findViewById(R.id.daijinquan_chongzhi);
		mDaijinquanZhikou = (TextView) view.findViewById(R.id.daijinquan_zhekou);
		mDaijinquanZhikouInfo = (TextView) view.findViewById(R.id.daijinquan_info);
		mWeixinSelectIcon = (ImageView) view.findViewById(R.id.cash_weixin_select);
		mWeixinSelectIcon.setOnClickListener(new SelectClickListener());
		mZhifuboSelectIcon = (ImageView) view.findViewById(R.id.cash_zhifubao_select);
		mZhifuboSelectIcon.setOnClickListener(new SelectClickListener());
		mShouyintaiSelectIcon = (ImageView) view.findViewById(R.id.cash_shouyingtai_select);
		mShouyintaiSelectIcon.setOnClickListener(new SelectClickListener());
		// Both calls come after setOnClickListener, which itself makes a view clickable. While
		// these icons stay disabled, payType keeps the value 1 set in onActivityCreated, so the
		// till path is the one taken.
		mWeixinSelectIcon.setClickable(false);
		mWeixinSelectIcon.setEnabled(false);
		mZhifuboSelectIcon.setClickable(false);
		mZhifuboSelectIcon.setEnabled(false);
		mShouyintaiSelectIcon.setClickable(false);
		mShouyintaiSelectIcon.setEnabled(false);
		
		mLastSelectIcon = mShouyintaiSelectIcon;
		mOrderCash = (TextView) view.findViewById(R.id.order_wait_cash);
		
		mOrderWait = (TextView) view.findViewById(R.id.order_wait_commit);
		mOrderWait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// no voucher on sale, or the list not loaded yet: nothing to pay for
				if (mDaiJinQuanInfo == null) {
					return;
				}
				// The callback reports whether an earlier order still waits for confirmation; if
				// so the user is told to handle it and no new order starts.
				Utils.startPay(mType, new Utils.OnStatusConfirmListener() {
					@Override
					public void onOrderPayStatus(boolean isNeedConfirm) {
						if (isNeedConfirm) {
							Utils.showDailog(getActivity(), "您有待确认的订单，请先处理");
						} else{
							if (mType == 3) {
								if(mValue != 0)
									Utils.showDailog(context, "您尚有余额,无需再次充值");
								else
									askPayDailog();
							} else if(mType == 4){
								if(mValue != 0)
									Utils.showDailog(context, "您尚有余额,无需再次充值");
								else
									askPayDailog();
							} else {
								askPayDailog();
							}
						}
					}
				});
			}
		});
		
		mOrderDetail = (TextView) view.findViewById(R.id.order_wait_detail);
		mOrderDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the currently chosen voucher, which is still null if nothing has been
				// picked or loaded.
				UIHelper.showUserDaiJinQuanZengSongActivity(context, mDaiJinQuanInfo);
			}
		});
		return view;
	}

	private TextView mOrderDetail;

	/**
	 * Fetches on the io scheduler and delivers on the main thread, so the adapter and views are
	 * touched only from the UI thread. A missing manager, meaning no network, shows a toast and
	 * skips the request.
	 */
	private void getDaiJinQuanInfoList() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(context, getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.getDaiJinQuanInsale(shopId, mType)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Action0() {
					@Override
					public void call() {
					}
				})
				.subscribe(new Action1<DaiJinQuanInfoList>() {
					@Override
					public void call(DaiJinQuanInfoList daiJinQuanInfoList) {
						if (daiJinQuanInfoList == null) {
							return;
						}
						// An empty server list leaves the old adapter and mDaiJinQuanInfo
						// untouched, so the commit button stays inactive.
						if (daiJinQuanInfoList.getDaiJinQuanInfoList().size() > 0) {
							mDaiJinQuanInfoList = daiJinQuanInfoList.getDaiJinQuanInfoListByValue();
							// keep only vouchers that are on sale
							Iterator<DaiJinQuanInfo> iterator = mDaiJinQuanInfoList.iterator();
							while (iterator.hasNext()) {
								DaiJinQuanInfo item = iterator.next();
								if(item.getInsale()!=1){
									iterator.remove();
								}
							}
							mDaijinquanAdapter = new DaijinquanAdapter(
									context, mDaiJinQuanInfoList);
							daijinquanListView.setAdapter(mDaijinquanAdapter);
							// Filtering can empty the list. The adapter is still set so the strip
							// shows nothing, but no voucher is selected.
							if (mDaiJinQuanInfoList.size() > 0) {
								setDaiJinQuanInfo();
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Toast.makeText(context, context.getString(R.string.load_fail),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		token = FacilitySharedPreferences.getInstance().getString(
				"token", "");
		shopId = FacilitySharedPreferences.getInstance().getInt(
				"shop_id", -1);
		// context must be set before the fetch, because the fetch's toasts and the adapter it
		// builds both use it.
		context = getActivity();
		payType = 1;
		getDaiJinQuanInfoList();
	}
	
	/**
	 * Reads the voucher at current, so the list must be non-empty and current in range. The
	 * voucher is changed in place: its value becomes face value plus gifts and its gift list is
	 * replaced.
	 */
	private void setDaiJinQuanInfo(){
		DaiJinQuanInfo daiJinQuanInfo = mDaiJinQuanInfoList.get(current);
		DecimalFormat decimalFormat = new DecimalFormat(".0");//保留一位小数
		// The rate is a fraction shown in tenths, e.g. 0.9 times 10 formats as "9.0", labelled
		// 9.0折.
		mDaijinquanZhikou.setText(decimalFormat.format(daiJinQuanInfo.getZhekoulv()*10)+"折");
		int value = 0;
		// the face value: once set below, the voucher's value holds its gifts too
		int faceValue = daiJinQuanInfo.getDaijinquanHongbaolist() == null ? (int)daiJinQuanInfo.getValue() : daiJinQuanInfo.getDaijinquanHongbaolist().get(0).getValue();
		List<Hongbao> pList = new ArrayList<Hongbao>();
		Hongbao daijinquanHongbao = new Hongbao();
		daijinquanHongbao.setFours_id(daiJinQuanInfo.getFoursId());
		daijinquanHongbao.setValue(faceValue);
		daijinquanHongbao.setType(daiJinQuanInfo.getType());
		SimpleDateFormat myFmt2=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		// The voucher's own entry is stamped with the current local time as its get time.
		String create_time = myFmt2.format(new Date());
		daijinquanHongbao.setGet_time(create_time);
		daijinquanHongbao.setDaijinquan(true);
		pList.add(daijinquanHongbao);
		if(daiJinQuanInfo.getZengsong()!=null&&daiJinQuanInfo.getZengsong().length()>0){
			JSONArray array = JSON.parseArray(daiJinQuanInfo.getZengsong());
			for (int i = 0; i < array.size(); i++) {
				JSONObject object = array.getJSONObject(i);
				Hongbao hongbao = new Hongbao();
				// Each gift object holds condition, days, type and value as strings. A non-numeric
				// one makes Integer.parseInt throw NumberFormatException out of this method.
				int temValue = Integer.parseInt(object.getString("condition"));
				hongbao.setCondition(temValue);
				temValue = Integer.parseInt(object.getString("days"));
				// The gift's valid time is derived from its day count by
				// StringUtils.getCurDateString.
				String valid_time = StringUtils.getCurDateString(temValue);
				hongbao.setValid_time(valid_time);
				hongbao.setDays(temValue);
				temValue = Integer.parseInt(object.getString("type"));
				hongbao.setType(temValue);
				temValue = Integer.parseInt(object.getString("value"));
				hongbao.setValue(temValue);
				
				value += temValue;
				pList.add(hongbao);
			}
		}
		daiJinQuanInfo.setDaijinquanHongbaolist(pList);
		
		value += faceValue;
		// Worked example: value 120 at rate 0.9 gives (int)(120 * 1.0) = 120, and dividing by 10
		// gives a saving of 12. Integer division drops any fraction of a yuan.
		int zhekouValue = (int)(value*(10-daiJinQuanInfo.getZhekoulv()*10));
		zhekouValue /=10;
		daiJinQuanInfo.setValue(value);
		mDaijinquanZhikouInfo.setText("节省"+zhekouValue+"元");
		mChongzhiText.setText(value+"元");
		// With the example above, 120 - 12 = 108 is shown as 108.00 and used in the confirm
		// dialog.
		cashValue = value - zhekouValue;
		mOrderCash.setText("实付金额：¥"+cashValue+".00");
		// Stored last, so the commit button only becomes active once a full computation has
		// finished.
		mDaiJinQuanInfo = daiJinQuanInfo;
	}
	
	private String payInfo;
	private int order_id;
	/**
	 * Sends the chosen voucher's rate, gift JSON, total value, type and payType with the token.
	 * The order_id from a response whose error field is "0" is kept for okPayOrder, which must run
	 * after it.
	 */
	private void createChongzhiOrder() {
		String fapiaoinfo = "";
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(context, getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.createChongzhiOrder(mDaiJinQuanInfo.getZhekoulv(), mDaiJinQuanInfo.getZengsong(), fapiaoinfo, mType, mDaiJinQuanInfo.getValue(), payType, token).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				try {
					if (response.body() != null) {
						// The body can be read only once, so it is turned into a string before
						// parsing.
						String body = response.body().string();
						JSONObject object = JSON.parseObject(body);
						String error = object.getString("error");
						if (error != null && error.equals("0")) {
							order_id = object.getInteger("order_id");
							if (payType == 1) {
								// The till path needs no payment step, so the order is confirmed
								// straight away.
								okPayOrder();
								context.finish();
							} else if (payType == 2) {
								payInfo = object.getString("pay_content");
								// payV2 blocks until the Alipay flow ends, so it runs on its own
								// thread and hands the result map to mHandler instead of touching
								// views itself.
								Runnable payRunnable = new Runnable() {
									
									@Override
									public void run() {
										// 构造PayTask 对象
										EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);//支付宝沙箱
										PayTask alipay = new PayTask(context);
										// 调用支付接口，获取支付结果
										if (payInfo != null) {
											Log.i("orderInfo", payInfo.toString());
											Map<String, String> result = alipay
													.payV2(payInfo, true);
											Log.i("msp", result.toString());

											Message msg = new Message();
											msg.what = SDK_PAY_FLAG;
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									}
								};

								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} else if (payType == 3) {
							}
						}

					} else {
						Utils.showDailog(context, "充值失败");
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
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					okPayOrder();
				} else {
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Confirms the order stored in order_id. On an error field of "0" it shows a toast and closes
	 * the hosting activity; any other reply, a null body or a failed call does nothing visible.
	 */
	private void okPayOrder() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(context, getString(R.string.no_network_connection),
					Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.okPayChongzhiOrder(token, order_id).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				try {
					if (response.body() != null) {
						String body = response.body().string();
						JSONObject object = JSON.parseObject(body);
						String error = object.getString("error");
						if (error != null && error.equals("0")) {
							Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
							context.finish();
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
	 * Shared by all three pay icons. It moves the selected drawable from the last icon to the
	 * tapped one and sets the matching payType.
	 */
	private class SelectClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mLastSelectIcon != null)
				mLastSelectIcon.setImageResource(R.drawable.btn_kongjian_n);
			mLastSelectIcon = (ImageView) v;
			mLastSelectIcon.setImageResource(R.drawable.btn_kongjian_s);
			
			if (mLastSelectIcon == mWeixinSelectIcon) {
				payType = 3;
			} else if (mLastSelectIcon == mZhifuboSelectIcon) {
				payType = 2;
			} else if (mLastSelectIcon == mShouyintaiSelectIcon) {
				payType = 1;
			}
		}
	}
	
	/**
	 * Shows the cashValue from the last setDaiJinQuanInfo run. Only the positive button goes on to
	 * create the order; cancel just closes the dialog.
	 */
	private void askPayDailog() {
		AlertDialog.Builder builder;
		final AlertDialog dialog;
		builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_text, null);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText("请至收银台支付￥"+cashValue);
		builder.setView(view);
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						createChongzhiOrder();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog = builder.create();
		dialog.setTitle("收银台支付");
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void update() {

	}

	/**
	 * Row adapter for the voucher strip. It reads the outer fragment's current field, so it must
	 * be refreshed after current changes.
	 */
	public class DaijinquanAdapter extends BaseAdapter {

		private Context mContext;
		private List<DaiJinQuanInfo> daijinquanList;

		public DaijinquanAdapter(Context context,
				List<DaiJinQuanInfo> daijinquanList) {
			mContext = context;
			this.daijinquanList = daijinquanList;
		}

		@Override
		public int getCount() {
			// Holds the same list instance as mDaiJinQuanInfoList, so values rewritten by
			// setDaiJinQuanInfo show up on the next redraw.
			return daijinquanList.size();
		}

		@Override
		public Object getItem(int position) {
			return daijinquanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			HolderView holderView;
			// New rows inflate the layout and cache their child views in a HolderView tag;
			// recycled rows reuse that tag and skip the lookups.
			if (view == null) {
				holderView = new HolderView();
				view = LayoutInflater.from(mContext).inflate(
						R.layout.list_item_daijinquan, parent, false);
				holderView.circle = view.findViewById(R.id.circle);
				holderView.cash = (TextView) view.findViewById(R.id.cash);
				holderView.line = view.findViewById(R.id.line);
				view.setTag(holderView);
			} else {
				holderView = (HolderView) view.getTag();
			}
			DaiJinQuanInfo item = daijinquanList.get(position);
			if (item != null) {
				// Shows the stored value as an integer. For a voucher already picked this is face
				// value plus gifts.
				holderView.cash.setText("" + (int)item.getValue());
				if (position == current) {
					holderView.circle.setBackgroundResource(R.drawable.common_circle_red);
					holderView.cash.setTextColor(getResources().getColor(R.color.text_color_red));
				} else {
					holderView.circle.setBackgroundResource(R.drawable.common_circle_gray);
					holderView.cash.setTextColor(getResources().getColor(R.color.text_color_gray));
				}
			}
			if(position == daijinquanList.size()-1)//最后一条数据，不显示间隔线
				holderView.line.setVisibility(View.GONE);
			else
				holderView.line.setVisibility(View.VISIBLE);
			return view;
		}

		/**
		 * Caches a row's child views so getView can rebind a recycled row without searching the
		 * layout again.
		 */
		class HolderView {
			TextView cash;
			View line;
			View circle;
		}
	}
}
