/*
 * Builds a member profile screen: it shows the user's avatar, name, default car and wallet
 * figures, and opens other screens from its tiles and order entries. onCreateView keeps the
 * inflated root, and initView (called from onActivityCreated) looks up every view in it and
 * attaches click handlers, so that order is required. Each onResume reads the token and login flag
 * from FacilitySharedPreferences, then starts RxJava requests that run on an IO thread and deliver
 * on the main thread, where they fill the fields and TextViews. Most handlers check the stored
 * "success" flag and open the login screen when it is false. A nested AsyncTask downloads the
 * avatar bitmap.
 */
package com.welratia.cardiy.common.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.model.WalletInfo;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.common.view.DataGridView;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class MemberFragment extends Fragment {

	/**
	 * Inflated layout saved by onCreateView; every findViewById in initView searches this view, so
	 * it must be set before initView runs.
	 */
	private View root;
	/**
	 * Host activity captured in onActivityCreated and passed to every UIHelper call, Toast and the
	 * grid adapter; it is null before that callback.
	 */
	private Activity context;
	/**
	 * Profile from the last non-null getMyInfo result or from getResult; the avatar, profile and
	 * settings handlers read it, and it may be null when they run.
	 */
	private UserInfo mUserInfo;
	/**
	 * Set only when a wallet request returns a non-null result; the wallet and discount screens
	 * receive it as it stands, which may be null if no request has succeeded yet.
	 */
	private WalletInfo mWalletInfo;
	private DataGridView mGridView;
	private RelativeLayout mUser4s;
	private ImageView imgFace;
	private TextView nameView;
	private TextView carView;
	private RelativeLayout mUserInfoView, mUserWallet;
	private RelativeLayout mUserOrder;
	private RelativeLayout mUserServerOrder;
	private RelativeLayout mUserCommentOrder;
	private RelativeLayout mUserWeiDaoDianOrder;
	private TextView cashView;
	private TextView leiJiZheView;
	private TextView daiJinQuanView;

	private RelativeLayout mUserCash;
	private RelativeLayout mUserDiscount;
	private RelativeLayout mUserVoucher;
	/**
	 * Read from preferences in initData; loadData, getWalletInfo and getDefaultCar send whatever
	 * value it holds at call time.
	 */
	private String token;

	/**
	 * Inflating with attachToRoot false leaves attaching the view to the fragment manager; the
	 * view is kept in root for initView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_member, container, false);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();

		// Clears any earlier profile, so the avatar handler ignores taps until loadData or
		// getResult supplies one.
		mUserInfo = null;
		initView();
	}

	void initView() {
		nameView = (TextView)root.findViewById(R.id.tv_title);
		carView = (TextView)root.findViewById(R.id.tv_car);

		imgFace = (ImageView) root.findViewById(R.id.user_icon);

		imgFace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap does nothing at all until a profile with an icon is known; only after that
				// does it choose between the preview and the login screen.
				if (mUserInfo != null && mUserInfo.getIcon() != null) {
					Boolean loginOK = FacilitySharedPreferences.getInstance()
							.getBoolean("success", false);
					if (loginOK && mUserInfo != null) {
						UIHelper.showUserFacePreview(context, mUserInfo);
					}else{
						UIHelper.showLogin(context);
					}
				}
			}
		});

		mUserInfoView = (RelativeLayout) root.findViewById(R.id.user_info);

		if (mUserInfoView != null) {

			mUserInfoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance()
							.getBoolean("success", false);
					if (loginOK && mUserInfo != null) {
						UIHelper.showUserInfo(context, mUserInfo);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}

		// Positions follow the order of the adapter's imgs and title arrays, so reordering either
		// array changes which screen a cell opens; a position with no case does nothing.
		mGridView = (DataGridView) root.findViewById(R.id.user_grid);
		mGridView.setAdapter(new UserGridAdapter(context));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					UIHelper.showCarListAcivity(context);
					break;
				case 8:
					UIHelper.showUserSettingActivity(context, mUserInfo);
					break;
				case 5:
					UIHelper.showNoticeListActivity(context);
					break;
				case 3:
					UIHelper.showShouchangActivity(context);
					break;
				case 6:
					UIHelper.showUserFeedBackActivity(context);
					break;
				case 7:
					Toutiao news7 = new Toutiao();
					news7.setAddress("http://www.carservice.example:8080/Car_files/my/qa/");
					news7.setTitle(getString(R.string.user_question));
					UIHelper.showHeadLineDetailActivity(context, news7, false);
					break;
				case 1:
					Toutiao news1 = new Toutiao();
					// With no stored shop the default -1 goes into the query string unchanged,
					// giving fours_id=-1&type=1.
					int shopid = FacilitySharedPreferences.getInstance().getInt("shop_id", -1);
					news1.setAddress("http://www.carservice.example:8080/Car/mobilepages/huiyuanlexiang/?fours_id=" + shopid + "&type=1");
					news1.setTitle("会员乐享");
					UIHelper.showHeadLineDetailActivity(context, news1, false);
					break;
				case 2:
					UIHelper.showUserCommentActivity(context);
					break;
				case 4:
					// The flag defaults to true, so the dialog appears when the setting was never
					// stored; when it is false a tap on this cell does nothing.
					boolean dis = FacilitySharedPreferences.getInstance().getBoolean("setting_disign", true);
					if (dis) {
						Utils.showDailog(context, "正在装修中，敬请期待");
					}
					break;
				}
			}
		});

		// The four order entries open the same order list and differ only in the integer they
		// pass: -1 here, then 1, 2 and 3 for the three entries below.
		mUserOrder = (RelativeLayout) root.findViewById(R.id.user_order);

		if (mUserOrder != null) {
			mUserOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance()
							.getBoolean("success", false);
					if (loginOK && mUserOrder != null) {
						UIHelper.showUserAllOrderActivity(context, -1);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}

		mUserWeiDaoDianOrder = (RelativeLayout)root.findViewById(R.id.weidaodian);
		if(mUserWeiDaoDianOrder!=null){
			mUserWeiDaoDianOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance().getBoolean("success", false);
					if(loginOK && mUserWeiDaoDianOrder!=null){
						UIHelper.showUserAllOrderActivity(context, 1);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}
		mUserServerOrder = (RelativeLayout)root.findViewById(R.id.fuwuzhong);
		if(mUserServerOrder!=null){
			mUserServerOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance().getBoolean("success", false);
					if(loginOK && mUserServerOrder!=null){
						UIHelper.showUserAllOrderActivity(context, 2);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}
		mUserCommentOrder = (RelativeLayout)root.findViewById(R.id.daidianping);
		if(mUserCommentOrder!=null){
			mUserCommentOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance().getBoolean("success", false);
					if(loginOK && mUserCommentOrder!=null){
						UIHelper.showUserAllOrderActivity(context, 3);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}

		mUserWallet = (RelativeLayout) root.findViewById(R.id.user_wallet);

		if (mUserWallet != null) {
			mUserWallet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance()
							.getBoolean("success", false);
					if (loginOK && mUserWallet != null) {
						// The user and wallet objects are passed even if their requests have not
						// returned yet, so the wallet screen may receive nulls.
						UIHelper.showUserWalletActivity(context, mUserInfo, mWalletInfo);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}

		mUser4s = (RelativeLayout) root.findViewById(R.id.user_4s);

		// Unlike the other entries, this one opens its screen without checking the login flag.
		if (mUser4s != null) {
			mUser4s.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UIHelper.showAddCarShopActivity(context);
				}
			});
		}

		// These three TextViews are filled only by getWalletInfo; until it succeeds they keep
		// their layout text.
		cashView = (TextView)root.findViewById(R.id.user_cash_value);
		leiJiZheView = (TextView)root.findViewById(R.id.user_discount_value);
		daiJinQuanView = (TextView)root.findViewById(R.id.user_voucher_value);

		mUserCash = (RelativeLayout)root.findViewById(R.id.user_cash_r);
		if(mUserCash!=null){
			mUserCash.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance().getBoolean("success", false);
					if(loginOK && mUserCash!=null){
						UIHelper.showUserXianJinActivity(context);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}
		mUserDiscount = (RelativeLayout)root.findViewById(R.id.user_discount_r);
		if(mUserDiscount!=null){
			mUserDiscount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance().getBoolean("success", false);
					if(loginOK && mUserDiscount!=null){
						UIHelper.showUserLeiJiZheActivity(context, mWalletInfo);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}
		mUserVoucher = (RelativeLayout)root.findViewById(R.id.user_voucher_r);
		if(mUserVoucher!=null){
			mUserVoucher.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Boolean loginOK = FacilitySharedPreferences.getInstance().getBoolean("success", false);
					if(loginOK && mUserVoucher!=null){
						UIHelper.showUserDaiJinQuanActivity(context);
					}else{
						UIHelper.showLogin(context);
					}
				}
			});
		}
	}

	/**
	 * Nothing is fetched unless the login flag is true and the stored token is non-empty;
	 * otherwise the views keep their current contents.
	 */
	private void initData(){
		token = FacilitySharedPreferences.getInstance().getString("token", "");
		Boolean loginOK = FacilitySharedPreferences.getInstance().getBoolean("success", false);
		if(loginOK && !token.isEmpty()){
			loadData();
			getDefaultCar();
			getWalletInfo();
		}
	}

	/**
	 * A null CarRetrofitManager from builder() is treated as having no network and only shows a
	 * toast. On success the id, real name and address are saved to preferences before the views
	 * are refreshed. A null result clears mUserInfo but leaves the views as they are, and errors
	 * are dropped silently.
	 */
	private void loadData() {
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null){
			Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		} else {
			carRetrofitManager.getMyInfo(token).subscribeOn(Schedulers.io()).
					observeOn(AndroidSchedulers.mainThread()).
					subscribe(new Action1<UserInfo>() {
						@Override
						public void call(UserInfo userInfo) {
							if(userInfo!=null){
								mUserInfo = userInfo;
								FacilitySharedPreferences.getInstance().putInt("id", mUserInfo.getId());
								FacilitySharedPreferences.getInstance().putString("name", mUserInfo.getRealname());
								FacilitySharedPreferences.getInstance().putString("address", mUserInfo.getAddress());
								setUserInfo();
							}else{
								mUserInfo = null;
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
						}
					});
		}
	}

	/**
	 * Uses the same null-manager toast and silent error handling as loadData; only a non-null
	 * result updates mWalletInfo and the three value views.
	 */
	private void getWalletInfo(){
		CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
		if (carRetrofitManager == null){
			Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
		} else {
			carRetrofitManager.getWalletInfo(token).subscribeOn(Schedulers.io()).
					observeOn(AndroidSchedulers.mainThread()).
					subscribe(new Action1<WalletInfo>() {
						@Override
						public void call(WalletInfo walletInfo) {
							if(walletInfo!=null) {
								mWalletInfo = walletInfo;
								// The (int) cast truncates rather than rounds, so a cash value of
								// 12.9 is shown as 12元; the voucher amount below is treated the
								// same way.
								cashView.setText(String.valueOf((int)walletInfo.getCash()) + "元");
								Log.e("TAAA", String.valueOf(walletInfo.getCash()));
								DecimalFormat df = new DecimalFormat("#0.0");
								// The rate is multiplied by 100 and formatted with one decimal
								// place: 0.857 is shown as "85.7%".
								leiJiZheView.setText(df.format(walletInfo.getLeiJiZhe() * 100.0) + "%");
								daiJinQuanView.setText(String.valueOf((int)walletInfo.getDaiJinQuan()) + "元");
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
						}
					});
		}
	}

	/**
	 * Lets the host hand back a profile returned by another screen under the extra key-userinfo. A
	 * null intent is ignored. An intent without that extra sets mUserInfo to null, so setUserInfo
	 * shows the default image and the login text.
	 */
	public void getResult(Intent data) {
		if (data != null) {
			mUserInfo = data.getParcelableExtra("key-userinfo");
			setUserInfo();
		}
	}

	/**
	 * Shows the icon and name for a known profile, or the default image and login prompt when
	 * mUserInfo is null; it reads imgFace and nameView, so initView must have run first.
	 */
	private void setUserInfo(){
		if (mUserInfo != null) {
			String imgUrl = mUserInfo.getIcon();
			if (imgUrl != null && !imgUrl.isEmpty()) {
				try {
					// Relative icon paths are resolved against the server host
					if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://"))
						imgUrl = "http://www.carservice.example:8080"
								+ mUserInfo.getIcon();
					// The icon is stored as the server returned it, not as the resolved full URL.
					FacilitySharedPreferences.getInstance().putString("icon", mUserInfo.getIcon());
					// The task is started from the main thread, and its result reaches imgFace in
					// onPostExecute; a failed download does not throw here.
					new DownloadUrlBitmap().execute(imgUrl);
				} catch (Exception iex) {
				}
			}
			// The name view is updated only when a mobile number is present, yet the text it shows
			// is the real name.
			if (mUserInfo.getMobile() != null) {
				nameView.setText(mUserInfo.getRealname());
			}
		} else {
			imgFace.setImageResource(R.drawable.default_image);
			nameView.setText(getString(R.string.user_login));
		}
	}

	/**
	 * Saves the car's id, sub-style and plate to preferences and shows them only when the car has
	 * a plate; for plate A1 and style S the text becomes A1（S）. A car without a plate leaves the
	 * view and preferences unchanged.
	 */
	private void getDefaultCar(){
		if(token!=null && token.length()>0) {
			CarRetrofitManager carRetrofitManager = CarRetrofitManager.builder();
			if (carRetrofitManager == null) {
				Toast.makeText(context, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
			} else {
				carRetrofitManager.getDefaultCar(token).subscribeOn(Schedulers.io()).
						observeOn(AndroidSchedulers.mainThread()).
						subscribe(new Action1<CarInfo>() {
							@Override
							public void call(CarInfo carInfo) {
								if (carInfo != null) {
									if(carInfo.getChepai()!=null) {
										FacilitySharedPreferences.getInstance().putInt("car_id", carInfo.getId());
										FacilitySharedPreferences.getInstance().putString("car_type", carInfo.getSubStyle());
										FacilitySharedPreferences.getInstance().putString("car_chepai", carInfo.getChepai());
										carView.setText(carInfo.getChepai() + "（" + carInfo.getSubStyle() + "）");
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
	}

	// Downloads the user's avatar in the background and shows it in imgFace
	private class DownloadUrlBitmap extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			// Any failure, such as a malformed URL or an I/O error, is printed and leaves bmp
			// null; decodeStream also returns null for data it cannot decode.
			Bitmap bmp = null;
			try {
				URL url = new URL(params[0]);
				InputStream in = url.openStream();
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					// The finally block closes the stream even when decoding throws.
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap from a failed download clears the image rather than keeping the
			// previous one.
			if (imgFace != null) {
				imgFace.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * getCount comes from the user_title string array, while icons come from the fixed nine-entry
	 * imgs, so getView needs that array to hold at most nine titles.
	 */
	private class UserGridAdapter extends BaseAdapter {

		private Context mContext;
		private String[] img_text;
		private int[] imgs = { R.drawable.me_ic_cheku,
								R.drawable.me_ic_vip,
								R.drawable.me_ic_dianping,
								R.drawable.me_ic_souchang,
								R.drawable.me_ic_meizhuang,
								R.drawable.me_ic_tongzhi,
								R.drawable.me_ic_yijian,
								R.drawable.me_ic_wenti,
								R.drawable.me_ic_set};

		public UserGridAdapter(Context context) {
			mContext = context;
			img_text = context.getResources().getStringArray(R.array.user_title);
		}

		@Override
		public int getCount() {
			return img_text.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// Recycled cells reuse the holder stored in their tag, so findViewById runs only when
			// a new cell is inflated.
			if (convertView == null) {
				holder = new HolderView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.grid_item_user, parent, false);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_item);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}

			// The icon is set as the background, so both arrays are indexed by the same position
			// and must stay in the same order.
			holder.iv.setBackgroundResource(imgs[position]);
			holder.tv.setText(img_text[position]);
			return convertView;
		}

		class HolderView {
			ImageView iv;
			TextView tv;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// initData reads the current token before the three calls that follow, so data is fetched
		// again each time the screen returns, for example after a login or a profile edit
		// elsewhere.
		initData();
		getWalletInfo();
		loadData();
		getDefaultCar();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
