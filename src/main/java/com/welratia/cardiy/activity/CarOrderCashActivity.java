/*
 * onCreate fills the order number and total, then, when paying, starts three steps that do not
 * wait for one another: computePay with the balance and offer still at 0, the balance request and
 * the red packet request. Each reply, the checkbox and a packet picked on the packet screen call
 * computePay again, which keeps cashDikou and realPay current. A tap on pay runs payOrder, then
 * okPayOrder at once or payWithAlipay on a worker thread that posts back to the main thread, then
 * showZengSong and closeAll. In the view mode only loadPayInfo runs.
 */
package com.welratia.cardiy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.HongBaoList;
import com.welratia.cardiy.common.model.Hongbao;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.PayResult;
import com.welratia.cardiy.common.utils.Utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Settles an order (the OrderDetail under KEY_ORDER). With KEY_ORDER_FLAG false the user pays:
 * the cash balance, up to what the server offers for the order with the red packet
 * (orders/getOrderDefaultDikou.jsp: {"error":"0","cash":balance,"cash_dikou":amount}), a red packet of the order's
 * (orders/gethongbaolist.jsp, picked on CarOrderHongBaoActivity) and what is left at the shop's
 * cashier or with Alipay (orders/payOrder.jsp with dikou_info {"cash":..,"hongbao_id":..}; Alipay
 * gets its order string from the reply's pay_content). A paid order is confirmed
 * (orders/okpayOrder.jsp), the gifts of the payment shown (orders/getzengsonginfo.jsp:
 * {"error":"0","meidou":n}), and the screen closes with CLOSE_RETURNCODE so that the order screens
 * close too. With KEY_ORDER_FLAG true it shows how the order was paid (orders/getpayInfo.jsp:
 * price_total, hongbao_dikou, cash_dikou, real_pay, pay_type, pay_time).
 */
public class CarOrderCashActivity extends SwipeBackActivity {

	public static final String KEY_ORDER = "key_order";
	public static final String KEY_ORDER_FLAG = "key_order_flag";
	/**
	 * Both codes are set by Utils.setCodeId when the class loads, so callers must compare with
	 * these constants rather than with fixed numbers.
	 */
	public static final int CLOSE_REQUESTCODE = Utils.setCodeId();
	public static final int CLOSE_RETURNCODE = Utils.setCodeId();

	/** Pay at the shop's cashier. */
	public static final int PAY_SHOUYINTAI = 1;
	/** Pay with Alipay. */
	public static final int PAY_ZHIFUBAO = 2;

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textOrderNo;
	private TextView textTotal;
	private LinearLayout payLayout;
	private LinearLayout hongbaoSelect;
	private TextView textHongbao;
	private TextView textCashDikou;
	private CheckBox cbCashDikou;
	private ImageView imgShouyintai;
	private ImageView imgZhifubao;
	private TextView textPayInfo;
	private TextView textRealPay;
	private Button mBtnPay;

	private OrderDetail mOrder;
	private boolean flag;
	private String token;
	private HongBaoList mHongBaoList;
	private Hongbao mHongbao;
	/** The user's cash balance and the part of the order that it and a red packet may pay. */
	private double cashBalance;
	/**
	 * Stays 0 until loadDefaultDikou answers, so until then a checked box deducts nothing (0 less
	 * the packet is clamped to 0).
	 */
	private double cashOffer;
	/**
	 * Balance deducted as computePay last worked it out; sent in dikou_info and to
	 * getzengsonginfo.
	 */
	private double cashDikou;
	/**
	 * What is left after the packet and the balance; payOrder checks it for 0 to skip Alipay.
	 */
	private double realPay;
	private int payType = PAY_SHOUYINTAI;
	/**
	 * Main-looper handler through which the Alipay worker thread hands its result back, so views
	 * are only touched on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cash);

		mOrder = getIntent().getParcelableExtra(KEY_ORDER);
		flag = getIntent().getBooleanExtra(KEY_ORDER_FLAG, false);
		// Empty when no token is stored; it is sent as it is.
		token = FacilitySharedPreferences.getInstance().getString("token", "");
		initView();
		// Every later method reads mOrder without a null check, so without an order nothing else
		// is started and the screen stays empty.
		if (mOrder == null) {
			return;
		}
		if (flag) {
			loadPayInfo();
		} else {
			// Run first so the total shows as the amount to pay before any reply arrives.
			computePay();
			loadDefaultDikou();
			loadHongBaoList();
		}
	}

	private void initView() {
		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText(flag ? "支付信息" : "订单结算");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textOrderNo = (TextView) findViewById(R.id.cash_order_no);
		textTotal = (TextView) findViewById(R.id.cash_total);
		payLayout = (LinearLayout) findViewById(R.id.cash_pay_l);
		hongbaoSelect = (LinearLayout) findViewById(R.id.hongbao_select);
		textHongbao = (TextView) findViewById(R.id.hongbao_text);
		textCashDikou = (TextView) findViewById(R.id.cash_dikou_text);
		cbCashDikou = (CheckBox) findViewById(R.id.cash_dikou_cb);
		imgShouyintai = (ImageView) findViewById(R.id.pay_shouyintai_img);
		imgZhifubao = (ImageView) findViewById(R.id.pay_zhifubao_img);
		textPayInfo = (TextView) findViewById(R.id.pay_info_text);
		textRealPay = (TextView) findViewById(R.id.cash_real_pay);
		mBtnPay = (Button) findViewById(R.id.btn_pay);

		if (mOrder != null) {
			textOrderNo.setText(mOrder.getBianhao());
			textTotal.setText(money(mOrder.getPriceTotal()));
		}
		// The view mode hides the choice and the button and returns before any listener is set, so
		// no pay handler can run there.
		if (flag) {
			payLayout.setVisibility(View.GONE);
			mBtnPay.setVisibility(View.GONE);
			return;
		}
		textPayInfo.setVisibility(View.GONE);
		hongbaoSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is null until loadHongBaoList answers and stays null when it fails, so
				// an early tap only shows the toast.
				if (mHongBaoList == null || mHongBaoList.getHongBaolist() == null || mHongBaoList.getHongBaolist().isEmpty()) {
					Toast.makeText(CarOrderCashActivity.this, "暂无可用红包", Toast.LENGTH_SHORT).show();
					return;
				}
				// The picked packet comes back through onActivityResult with the USERHONGBAO
				// codes.
				UIHelper.showCarOrderHongBaoActivity(CarOrderCashActivity.this, mHongBaoList, mHongbao);
			}
		});
		cbCashDikou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Recomputes from the stored numbers each time, so unchecking sets cashDikou back
				// to 0.
				computePay();
			}
		});
		findViewById(R.id.pay_shouyintai_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPayType(PAY_SHOUYINTAI);
			}
		});
		findViewById(R.id.pay_zhifubao_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPayType(PAY_ZHIFUBAO);
			}
		});
		mBtnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payOrder();
			}
		});
	}

	/**
	 * Two decimals after the yuan sign, e.g. 12.5 gives ￥12.50; String.format here uses the
	 * default locale.
	 */
	private static String money(double value) {
		return "￥" + String.format("%.2f", value);
	}

	/**
	 * Only the mark and payType change; the amounts do not depend on how the rest is paid.
	 */
	private void setPayType(int type) {
		payType = type;
		imgShouyintai.setImageResource(type == PAY_SHOUYINTAI ? R.drawable.btn_kongjian_s : R.drawable.btn_kongjian_n);
		imgZhifubao.setImageResource(type == PAY_ZHIFUBAO ? R.drawable.btn_kongjian_s : R.drawable.btn_kongjian_n);
	}

	/**
	 * What is left to pay: the total, less the red packet when the order reaches its condition,
	 * less the cash balance used (at most what the server offers less the red packet, and what is left).
	 */
	private void computePay() {
		// Example: total 100, packet value 20 with condition 80, offer 30, balance 50, box
		// checked: hongbao 20, rest 80, cashDikou min(min(30 - 20, 50), 80) = 10, realPay 70. With
		// total 50 the condition fails, hongbao is 0 and the label says so.
		double total = mOrder.getPriceTotal();
		double hongbao = 0;
		if (mHongbao != null && total >= mHongbao.getCondition()) {
			// Capping at the total keeps rest at 0 or above when the packet is worth more than the
			// order.
			hongbao = Math.min(mHongbao.getValue(), total);
			textHongbao.setText("-" + money(hongbao));
		} else {
			textHongbao.setText(mHongbao != null ? "未满足使用条件" : "");
		}
		double rest = total - hongbao;
		// The outer max keeps the deduction at 0 when the packet alone is worth more than the
		// offer or the offer has not arrived yet.
		cashDikou = cbCashDikou.isChecked() ? Math.max(Math.min(Math.min(cashOffer - hongbao, cashBalance), rest), 0) : 0;
		textCashDikou.setText("余额" + money(cashBalance) + "，抵扣" + money(cashDikou));
		// Since cashDikou never exceeds rest, this can reach 0, which payOrder treats as nothing
		// to pay.
		realPay = rest - cashDikou;
		textRealPay.setText(money(realPay));
	}

	private void loadDefaultDikou() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		// A null manager is treated as no connection here and in the other requests.
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.getOrderDefaultDikou(token, mOrder.getOrderId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				JSONObject object = readReply(response);
				if (object != null) {
					cashBalance = object.getDoubleValue("cash");
					// When the reply has no cash_dikou the whole balance may be used; a failed
					// reply leaves both numbers at 0.
					cashOffer = object.containsKey("cash_dikou") ? object.getDoubleValue("cash_dikou") : cashBalance;
					computePay();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(CarOrderCashActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void loadHongBaoList() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			return;
		}
		// An order without a car sends an empty frame number.
		String chejiahao = mOrder.getUserCar() != null ? mOrder.getUserCar().getChejiahao() : "";
		// Fetched on an io thread and delivered on the main thread, where the views are set.
		carRetrofitManager.getOrderHongBaoList(token, mOrder.getOrderId(), mOrder.getType(), chejiahao, mOrder.getPriceTotal())
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<HongBaoList>() {
					@Override
					public void call(HongBaoList hongBaoList) {
						mHongBaoList = hongBaoList;
						// The reply is kept even when empty, so a tap on the packet row reads the
						// same list and shows the toast.
						if (hongBaoList == null || hongBaoList.getHongBaolist() == null || hongBaoList.getHongBaolist().isEmpty()) {
							textHongbao.setHint("暂无可用红包");
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						textHongbao.setHint("暂无可用红包");
					}
				});
	}

	private void payOrder() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject dikou = new JSONObject();
		dikou.put("cash", cashDikou);
		// Same condition as computePay, so the packet is sent only when it was counted in realPay;
		// otherwise id 0 is sent.
		dikou.put("hongbao_id", mHongbao != null && mOrder.getPriceTotal() >= mHongbao.getCondition() ? mHongbao.getId() : 0);
		// Every failure branch below enables the button again; on success it stays disabled until
		// the screen closes, which blocks a second payment.
		mBtnPay.setEnabled(false);
		carRetrofitManager.payOrder(token, mOrder.getOrderId(), payType, dikou.toJSONString()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				JSONObject object = readReply(response);
				if (object == null) {
					mBtnPay.setEnabled(true);
					Toast.makeText(CarOrderCashActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Nothing left to pay, or paid at the cashier: the payment is confirmed at once.
				if (realPay <= 0 || payType == PAY_SHOUYINTAI) {
					okPayOrder();
				} else {
					// pay_content may be missing or empty; payWithAlipay then re-enables the
					// button and reports a failure.
					payWithAlipay(object.getString("pay_content"));
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				mBtnPay.setEnabled(true);
				Toast.makeText(CarOrderCashActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void payWithAlipay(final String payInfo) {
		if (TextUtils.isEmpty(payInfo)) {
			mBtnPay.setEnabled(true);
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Alipay must not be called on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(CarOrderCashActivity.this);
				// payV2 blocks this worker thread until Alipay returns its result map, which
				// PayResult reads on the main thread.
				final Map<String, String> result = alipay.payV2(payInfo, true);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						PayResult payResult = new PayResult(result);
						// 9000: paid.
						if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
							okPayOrder();
						} else {
							// Any other status, including the user backing out, leaves the order
							// unconfirmed so the user can pay again.
							mBtnPay.setEnabled(true);
							Toast.makeText(CarOrderCashActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private void okPayOrder() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			mBtnPay.setEnabled(true);
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.okPayOrder(token, mOrder.getOrderId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// A reply other than error "0" re-enables the button; a new tap starts again from
				// payOrder, not from this confirmation.
				if (readReply(response) != null) {
					Toast.makeText(CarOrderCashActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					showZengSong();
				} else {
					mBtnPay.setEnabled(true);
					Toast.makeText(CarOrderCashActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				mBtnPay.setEnabled(true);
				Toast.makeText(CarOrderCashActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shows what the payment earned, then closes; without an answer it closes at once.
	 */
	private void showZengSong() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			closeAll();
			return;
		}
		// realPay and cashDikou are sent as they stood when the pay button was tapped.
		carRetrofitManager.getZengSongInfo(token, mOrder.getOrderId(), realPay, cashDikou).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				JSONObject object = readReply(response);
				int meidou = object != null ? object.getIntValue("meidou") : 0;
				// No gift or an unreadable reply closes at once; no dialog is shown on a screen
				// that is already closing.
				if (meidou <= 0 || isFinishing()) {
					closeAll();
					return;
				}
				// The dialog cannot be cancelled, so the screen closes only through its button and
				// closeAll.
				new AlertDialog.Builder(CarOrderCashActivity.this).setTitle("支付成功")
						.setMessage("本次消费获赠美豆" + meidou + "个")
						.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								closeAll();
							}
						}).setCancelable(false).show();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				closeAll();
			}
		});
	}

	private void closeAll() {
		Intent intent = new Intent();
		// The result intent carries no data; the caller learns only from the code that the order
		// was paid.
		setResult(CLOSE_RETURNCODE, intent);
		finish();
	}

	private void loadPayInfo() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null) {
			Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			return;
		}
		carRetrofitManager.getPayInfo(token, mOrder.getOrderId()).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				JSONObject object = readReply(response);
				if (object == null) {
					Toast.makeText(CarOrderCashActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
					return;
				}
				// The server's total replaces the order's only when the reply has one.
				if (object.containsKey("price_total")) {
					textTotal.setText(money(object.getDoubleValue("price_total")));
				}
				StringBuilder info = new StringBuilder();
				info.append("红包抵扣：").append(money(object.getDoubleValue("hongbao_dikou"))).append('\n');
				info.append("现金余额抵扣：").append(money(object.getDoubleValue("cash_dikou"))).append('\n');
				// Any pay_type other than Alipay is shown as paid at the shop.
				info.append("支付方式：").append(object.getIntValue("pay_type") == PAY_ZHIFUBAO ? "支付宝" : "到店付款");
				// The time line is added only when the reply has a pay_time.
				if (object.getString("pay_time") != null) {
					info.append('\n').append("支付时间：").append(object.getString("pay_time"));
				}
				textPayInfo.setText(info.toString());
				textRealPay.setText(money(object.getDoubleValue("real_pay")));
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Toast.makeText(CarOrderCashActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The reply as JSON when it reads {"error":"0", ...}; null otherwise.
	 */
	private static JSONObject readReply(Response<ResponseBody> response) {
		try {
			if (response.body() != null) {
				// The body can be read only once, so each reply is parsed here and nowhere else.
				JSONObject object = JSON.parseObject(response.body().string());
				if (object != null && "0".equals(object.getString("error"))) {
					return object;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CarOrderHongBaoActivity.USERHONGBAO_REQUESTCODE
				&& resultCode == CarOrderHongBaoActivity.USERHONGBAO_RETURNCODE && data != null) {
			mHongbao = data.getParcelableExtra(CarOrderHongBaoActivity.KEY_HONGBAO);
			computePay();
		}
	}
}
