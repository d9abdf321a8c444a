/*
 * Builds the app's home tab. It shows the bound store's name, the user's default car, a banner
 * carousel, a flipping strip of article titles, optional daily-special and seckill rows and a
 * paged list of store comments, and it sends taps on these entries to other screens. Loading goes
 * through getlist: page 1 first refreshes the store info, and only on success chains to the
 * banner, comment and (when logged in) special and seckill requests, while later pages fetch only
 * more comments. Login, user and store state are read from AppApplication throughout, and a
 * StoreChangeEvent reloads everything from page 1.
 */
package com.welratia.cardiy.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.discount.HomeSpecialAdapter;
import com.welratia.cardiy.adapter.order.CommentAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Article;
import com.welratia.cardiy.model.Banner;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.event.StoreChangeEvent;
import com.welratia.cardiy.model.list.ArticleList;
import com.welratia.cardiy.model.list.BannerList;
import com.welratia.cardiy.model.list.DailySpecialList;
import com.welratia.cardiy.model.list.OrderCommentList;
import com.welratia.cardiy.model.list.UnbindList;
import com.welratia.cardiy.model.result.StoreResult;
import com.welratia.cardiy.model.result.UserResult;
import com.welratia.cardiy.ui.BaseListFragment;
import com.welratia.cardiy.ui.article.ArticleActivity;
import com.welratia.cardiy.ui.center.DiscountIntroduceActivity;
import com.welratia.cardiy.ui.center.cash.coupon.StoreCouponActivity;
import com.welratia.cardiy.ui.center.usercar.CarCertificationActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.city.CityActivity;
import com.welratia.cardiy.ui.dialog.RedPaperDialog;
import com.welratia.cardiy.ui.dialog.UnbindReasonDialog;
import com.welratia.cardiy.ui.discount.DailySpecialListActivity;
import com.welratia.cardiy.ui.discount.SeckillListActivity;
import com.welratia.cardiy.ui.notify.NotifyActivity;
import com.welratia.cardiy.ui.order.OrderCommentDetailActivity;
import com.welratia.cardiy.ui.order.banpen.BanPenGoodsActivity;
import com.welratia.cardiy.ui.order.baoyang.BaoYangFirstActivity;
import com.welratia.cardiy.ui.order.battery.BatteryGoodsActivity;
import com.welratia.cardiy.ui.order.shigu.ShiguFirstActivity;
import com.welratia.cardiy.ui.order.sos.SosFirstActivity;
import com.welratia.cardiy.ui.order.tire.TireGoodsActivity;
import com.welratia.cardiy.ui.order.weixiu.WeixiuFirstActivity;
import com.welratia.cardiy.ui.order.xubao.XubaoFirstActivity;
import com.welratia.cardiy.ui.sellcar.CarTypeListActivity;
import com.welratia.cardiy.ui.store.StoreActivityActivity;
import com.welratia.cardiy.ui.store.StoreDetailActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.ui.store.StorePicActivity;
import com.welratia.cardiy.ui.web.WebActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainFragment extends BaseListFragment {

	@BindView(R.id.scrollView)
	NestedScrollView scrollView;

	@BindView(R.id.iv_newcomer_red_envelope)
	ImageView ivNewcomerRedEnvelope;
	@BindView(R.id.bannerView)
	BGABanner bannerView;
	@BindView(R.id.list_view)
	ListViewForScrollView listView;

	@BindView(R.id.ll_store_name)
	LinearLayout llStoreName;
	@BindView(R.id.tv_storename)
	TextView tvStorename;
	@BindView(R.id.ll_fuwusheshi)
	LinearLayout llFuwusheshi;
	@BindView(R.id.ll_store_pic)
	LinearLayout llStorePic;
	@BindView(R.id.ll_notify)
	LinearLayout llNotify;

	@BindView(R.id.ll_huiyuanlexiang)
	LinearLayout llHuiyuanlexiang;
	@BindView(R.id.rl_car)
	RelativeLayout rlCar;
	@BindView(R.id.iv_car_logo)
	SimpleDraweeView ivCarLogo;
	@BindView(R.id.tv_my_car)
	TextView tvMyCar;
	@BindView(R.id.ll_baoyang)
	LinearLayout llBaoyang;
	@BindView(R.id.ll_weixiu)
	LinearLayout llWeixiu;
	@BindView(R.id.ll_shigu)
	LinearLayout llShigu;
	@BindView(R.id.ll_xubao)
	LinearLayout llXubao;
	@BindView(R.id.ll_maiche)
	LinearLayout llMaiche;
	@BindView(R.id.ll_banpen)
	LinearLayout llBanpen;
	@BindView(R.id.ll_tire)
	LinearLayout llTire;
	@BindView(R.id.ll_battery)
	LinearLayout llBattery;
	@BindView(R.id.ll_sos)
	LinearLayout llSos;
	@BindView(R.id.ll_location)
	LinearLayout llLocation;

	@BindView(R.id.news_ll)
	ViewFlipper newsLl;
	@BindView(R.id.iv_up)
	ImageView ivUp;
	@BindView(R.id.ll_charge)
	LinearLayout llCharge;
	@BindView(R.id.ll_buy_car)
	LinearLayout llBuyCar;
	@BindView(R.id.tv_seckill_time)
	TextView tvSeckillTime;
	@BindView(R.id.rl_seckill)
	RecyclerView rlSeckill;
	@BindView(R.id.cl_seckill)
	ConstraintLayout clSeckill;
	@BindView(R.id.rl_special)
	RecyclerView rlSpecial;
	@BindView(R.id.ll_activity)
	LinearLayout llActivity;
	@BindView(R.id.cl_special)
	ConstraintLayout clSpecial;
	@BindView(R.id.tv_special_time)
	TextView tvSpecialTime;


	/**
	 * Comment-list adapter created in initData. getcommentlist replaces or appends its rows and
	 * reads its last id as the paging cursor, and the list item click reads rows back from it by
	 * position.
	 */
	private CommentAdapter adapter;
	/**
	 * Articles from the latest successful article response, replaced wholesale rather than merged.
	 */
	private List<Article> list = new ArrayList<>();
	/**
	 * At most one live seckill timer: showCountDown cancels the previous one before creating a new
	 * one, and onPause cancels it.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Makes this fragment the click handler for every tappable entry, so onClick dispatches them
	 * all by view id.
	 */
	@Override
	public void bindListener() {
		llStoreName.setOnClickListener(this);
		llFuwusheshi.setOnClickListener(this);
		llStorePic.setOnClickListener(this);
		llNotify.setOnClickListener(this);
		llHuiyuanlexiang.setOnClickListener(this);
		rlCar.setOnClickListener(this);
		llBaoyang.setOnClickListener(this);
		llWeixiu.setOnClickListener(this);
		llShigu.setOnClickListener(this);
		llXubao.setOnClickListener(this);
		llMaiche.setOnClickListener(this);
		llBanpen.setOnClickListener(this);
		llTire.setOnClickListener(this);
		llBattery.setOnClickListener(this);
		llSos.setOnClickListener(this);
		llLocation.setOnClickListener(this);
		ivUp.setOnClickListener(this);
		llCharge.setOnClickListener(this);
		llBuyCar.setOnClickListener(this);
		clSeckill.setOnClickListener(this);
		clSpecial.setOnClickListener(this);
		ivNewcomerRedEnvelope.setOnClickListener(this);

		// The back-to-top arrow appears only after scrolling more than one screen height. For
		// example, on a 1920-pixel-tall screen it shows at scrollY 2000 and hides again at 1900.
		scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
			if (scrollY > getResources().getDisplayMetrics().heightPixels) {
				ivUp.setVisibility(View.VISIBLE);
			} else {
				ivUp.setVisibility(View.GONE);
			}

		});

		// The position indexes the comment adapter directly, and the comment's id is passed to the
		// detail screen under "cId".
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(mContext, OrderCommentDetailActivity.class);
			intent.putExtra("cId",((OrderComment) adapter.getItem(position)).getId());
			startActivity(intent);
		});

		// The RecyclerView takes the touches, so the surrounding container would not see a tap.
		// Every ACTION_UP is forwarded as a click on clSpecial, and returning false lets the
		// RecyclerView keep handling scrolling.
		rlSpecial.setOnTouchListener((v, event) -> {
			if(event.getAction() == MotionEvent.ACTION_UP){
				clSpecial.performClick();
			}
			return false;
		});
		// Same forwarding for the seckill row, so a release anywhere on its items fires the
		// clSeckill click.
		rlSeckill.setOnTouchListener((v, event) -> {
			if(event.getAction() == MotionEvent.ACTION_UP){
				clSeckill.performClick();
			}
			return false;
		});
	}


	/**
	 * Redraws the car header on every resume from the current login and default-car state in
	 * AppApplication.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// When logged out, a placeholder text and the default logo are shown. The red-envelope
		// icon then depends only on the store's isExist flag being 1, with no server call.
		if (!AppApplication.isLogin()) {
			tvMyCar.setText("未登录...");
			ivCarLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_car_default));
			if (AppApplication.getStoreInfo()!=null && AppApplication.getStoreInfo().getIsExist()==1) {
				ivNewcomerRedEnvelope.setVisibility(View.VISIBLE);
			}else {
				ivNewcomerRedEnvelope.setVisibility(View.GONE);
			}

		} else {
			// When logged in, both branches call getRedPapter, so the server's answer decides the
			// red-envelope icon.
			if (AppApplication.getUserInfo()!=null && AppApplication.getUserInfo().getDefaultCar()!=null) {
				UserCar carModel = AppApplication.getUserInfo().getDefaultCar();
				tvMyCar.setText(Utils.getCarInfo(carModel));
				// Each link of the chain is null-checked, and an empty logo string also falls back
				// to the default drawable.
				if (carModel.getCarType()!=null && carModel.getCarType().getCarBrand()!=null && StringUtils.notEmpty(carModel.getCarType().getCarBrand().getLogo())) {
					ivCarLogo.setImageURI(Uri.parse("" + carModel.getCarType().getCarBrand().getLogo()));
				} else {
					ivCarLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_car_default));
				}
				getRedPapter();

			}else {
				tvMyCar.setText("未认证车辆...");
				ivCarLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_car_default));
				getRedPapter();
			}

		}

		// Restarts the countdown only if the seckill row is already showing, because onPause
		// cancelled the previous timer.
		if(clSeckill.getVisibility()==View.VISIBLE){
			showCountDown();
		}
	}

	/**
	 * Shows the bound store's name, or a not-bound label when AppApplication holds no store info.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (AppApplication.getStoreInfo()==null){
			tvStorename.setText("未绑定门店");
		}else {
			tvStorename.setText(AppApplication.getStoreInfo().getName());
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_main;
	}

	/**
	 * Runs the one-time setup: the comment adapter, the banner item binder, the article strip
	 * request and the first-launch dialog.
	 */
	@Override
	public void initData() {
		tvEmpty.setText("暂无点评");
		adapter = new CommentAdapter(mContext);
		listView.setAdapter(adapter);
		// Banner binder. Type 1 and type 2 both open WebActivity with the link URL, passing type 0
		// and type 1 respectively. Type 3 opens the store activity screen, with linkUrl parsed as
		// an integer id. Any other type does nothing on tap.
		bannerView.setAdapter((BGABanner.Adapter<View, Banner>) (banner, view, model, i) -> {
			SimpleDraweeView img_main = (SimpleDraweeView) view.findViewById(R.id.sdv_item_fresco_content);
			img_main.setOnClickListener(v -> {
				if (model.getType()==1) {
					Intent actIntent = new Intent(mContext, WebActivity.class);
					actIntent.putExtra("type", 0);
					actIntent.putExtra("linkUrl", model.getLinkUrl());
					startActivity(actIntent);
				}
				if (model.getType()==2) {
					Intent actIntent = new Intent(mContext, WebActivity.class);
					actIntent.putExtra("type", 1);
					actIntent.putExtra("linkUrl", model.getLinkUrl());
					startActivity(actIntent);
				}

				if (model.getType()==3){
					Intent intent = new Intent(mContext, StoreActivityActivity.class);
					intent.putExtra("id", Utils.parseInt(model.getLinkUrl()));
					startActivity(intent);
				}
			});
			// An empty image URL falls back to the bundled default image.
			if (StringUtils.notEmpty(model.getUrl())) {
				img_main.setImageURI(Uri.parse("" + model.getUrl()));
			} else {
				img_main.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
			}
		});

		// Asks for 5 articles, and the page number is the inherited page counter at the time
		// initData runs.
		HashMap<String,String> params = new HashMap();
		params.put("pageSize", "5");
		params.put("pageNum", page+"");

		getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/article/getlist", params, ArticleList.class,
				new Response.Listener<ArticleList>() {

					@Override
					public void onResponse(ArticleList result) {
						// On a non-OK status only the server message is toasted, and the flipper
						// keeps whatever it showed before.
						if (result.getError() != ResponseStatus.STATUS_OK) {
							showToast(result.getMessage());
							return;
						}
						list = result.getResults();

						// Clearing first keeps a repeated load from duplicating titles. Each
						// article becomes one single-line TextView, cut with an ellipsis at the
						// end, that opens ArticleActivity with that article's id.
						newsLl.removeAllViews();
						for (final Article article:list) {

							TextView textView = new TextView(mContext);
							textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
							textView.setTextColor(mContext.getResources().getColor(R.color.black));
							textView.setTextSize(16);
							textView.setText(article.getTitle());
							textView.setLines(1);
							textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
							textView.setEllipsize(TextUtils.TruncateAt.END);
							textView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(mContext, ArticleActivity.class);
									intent.putExtra("id", article.getId());
									startActivity(intent);
								}
							});
							newsLl.addView(textView);
						}

					}

				}, error -> {
				});

		// The used flag is set before the dialog, so the dialog can appear at most once. It
		// appears only when store info exists with isExist equal to 1.
		if (!AppApplication.isUsed()) { // 第一次打开app
			AppApplication.setUsed();
			if(AppApplication.getStoreInfo()!=null && AppApplication.getStoreInfo().getIsExist()==1){
				RedPaperDialog.newInstance().show(mContext.getSupportFragmentManager());
			}
		}
	}

	/**
	 * Asks the server whether to show the newcomer red-envelope icon. This happens only when the
	 * store has isExist equal to 1; otherwise no request is sent and the icon keeps its current
	 * visibility.
	 */
	private void getRedPapter(){
		if (AppApplication.getStoreInfo()!=null && AppApplication.getStoreInfo().getIsExist()==1){
			HashMap<String, String> params = new HashMap();
			params.put("sId", AppApplication.getStoreId() + "");
			params.put("userid", AppApplication.getUserId() + "");
			params.put("userguid", AppApplication.getUserGuid());
			// carQRCode is sent only when the user has a default car. Otherwise the key is simply
			// absent.
			if(AppApplication.getUserInfo()!=null&&AppApplication.getUserInfo().getDefaultCar()!=null){
				params.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
			}

			getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/user/getRedPaper", params, JSONObject.class,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject result) {
							// A non-OK error toasts the message and leaves the icon as it was.
							if (result.optInt("error")!=ResponseStatus.STATUS_OK){
								showToast(result.optString("message"));
								return;
							}
							// A results value of 0 shows the icon, and any other number hides it.
							if (result.optInt("results")==0){
								ivNewcomerRedEnvelope.setVisibility(View.VISIBLE);
							}else {
								ivNewcomerRedEnvelope.setVisibility(View.GONE);
							}
						}

					}, error -> {});
		}
	}



	/**
	 * Called for both refresh (page 1) and load-more. It re-enables load-more first because
	 * getcommentlist turns it off after an empty page.
	 */
	@Override
	public void getlist(final int page) throws Exception {
		refresh.setEnableLoadMore(true);
		// With no store bound, nothing is requested. Only the matching refresh or load-more
		// indicator is ended.
		if(AppApplication.getStoreInfo()!=null){
			if (page == 1) {
				HashMap<String, String> params = new HashMap();
				params.put("store_id",""+AppApplication.getStoreId());
				getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/store/getinfo", params, StoreResult.class,
					new Response.Listener<StoreResult>() {

					@Override
					public void onResponse(StoreResult result) {

						// The fresh store info is saved into AppApplication before the follow-up
						// requests, because they read the store id from there. On the success
						// path, the refresh indicator is ended later by getcommentlist.
						if (result.getError() == ResponseStatus.STATUS_OK) {
							if(result.getResults()!=null){
								AppApplication.setStoreInfo(result.getResults());

								tvStorename.setText(AppApplication.getStoreInfo().getName());
								// Specials and seckill need a logged-in user, while banners and
								// comments are fetched for anyone.
								if(AppApplication.isLogin()){
									getDailySpecial();
									getSeckill();
								}

								getBannerList();
								getcommentlist(1);
							}else {
								finishRefresh();
							}

						}else {
							finishRefresh();
						}

						// This check runs whatever the branch above did. It opens the city picker
						// with "first" set to true and closes the tab activity, so the user must
						// choose another store.
						if(result.getError() == 10){  //该门店已下架，请重新选择门店
							showToast("该门店已下架，请重新选择门店");
							startActivity(new Intent(mContext, CityActivity.class).putExtra("first",true));
							AppApplication.getInstance().finishActivity(TabbarActivity.class);
						}

					}

				}, error -> finishRefresh());
			}else {
				// Later pages skip the store refresh and fetch only the next slice of comments.
				getcommentlist(page);
			}

		}else {
			if(page==1){
				finishRefresh();
			}else {
				finishRefreshLoadMore();
			}

		}
	}

	/**
	 * Needs a default car with a car type, because its QR code and type code are sent.
	 * "difference" 0 asks the shared dailyspecial endpoint for daily specials, while getSeckill
	 * sends 1 to the same endpoint.
	 */
	private void getDailySpecial(){
		if(AppApplication.getUserInfo()!=null && AppApplication.getUserInfo().getDefaultCar()!=null && AppApplication.getUserInfo().getDefaultCar().getCarType()!=null){
			HashMap<String, String> params = new HashMap();
			params.put("sId", AppApplication.getStoreId() + "");
			params.put("userid", "" + AppApplication.getUserId());
			params.put("userguid", AppApplication.getUserGuid());
			params.put("phone",AppApplication.getUserInfo().getPhone());
			params.put("carQRCode",AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
			params.put("ctCode",AppApplication.getUserInfo().getDefaultCar().getCarType().getCode());
			params.put("difference","0");

			getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/dailyspecial/getlist", params, DailySpecialList.class,
					list -> {
						// A non-empty result shows both the outer activity container and this
						// section, with a new horizontal adapter built on each load.
						if(list.getError()==ResponseStatus.STATUS_OK&&list.getResults()!=null && list.getResults().size()>0){
							llActivity.setVisibility(View.VISIBLE);
							clSpecial.setVisibility(View.VISIBLE);

							LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
							rlSpecial.setLayoutManager(manager);
							HomeSpecialAdapter adapter = new HomeSpecialAdapter();
							rlSpecial.setAdapter(adapter);
							adapter.setList(list.getResults());
						}else {
							// Hides this section, and the outer container copies the seckill
							// section's visibility. For example, if seckill is VISIBLE and
							// specials are empty, the container stays VISIBLE; if both are hidden,
							// it goes GONE.
							clSpecial.setVisibility(View.GONE);
							llActivity.setVisibility(clSeckill.getVisibility());
						}

					}, error -> {});
		}
	}

	/**
	 * Same request as getDailySpecial but with "difference" 1, filling the seckill row and
	 * starting its countdown.
	 */
	private void getSeckill(){
		if(AppApplication.getUserInfo()!=null && AppApplication.getUserInfo().getDefaultCar()!=null && AppApplication.getUserInfo().getDefaultCar().getCarType()!=null){
			HashMap<String, String> params = new HashMap();
			params.put("sId", AppApplication.getStoreId() + "");
			params.put("userid", "" + AppApplication.getUserId());
			params.put("userguid", AppApplication.getUserGuid());
			params.put("carQRCode",AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
			params.put("ctCode",AppApplication.getUserInfo().getDefaultCar().getCarType().getCode());
			params.put("phone",AppApplication.getUserInfo().getPhone());
			params.put("difference","1");

			getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/dailyspecial/getlist", params, DailySpecialList.class,
					list -> {

						if(list.getError()==ResponseStatus.STATUS_OK&&list.getResults()!=null && list.getResults().size()>0){
							llActivity.setVisibility(View.VISIBLE);
							clSeckill.setVisibility(View.VISIBLE);
							LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
							rlSeckill.setLayoutManager(manager);
							HomeSpecialAdapter adapter = new HomeSpecialAdapter();
							rlSeckill.setAdapter(adapter);
							adapter.setList(list.getResults());
							showCountDown();
						}else {
							// Mirrors the special-section rule: the outer container stays visible
							// only while the daily-special section is visible.
							clSeckill.setVisibility(View.GONE);
							llActivity.setVisibility(clSpecial.getVisibility());
						}

					}, error -> {});
		}
	}

	/**
	 * Counts down to the next full hour, as computed by TimeUtils, ticking once per second.
	 * onFinish calls this method again, so the countdown rolls over to the following hour without
	 * end until it is cancelled.
	 */
	private void showCountDown(){
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		countDownTimer =  new CountDownTimer(TimeUtils.duringMillis2NextHour(), 1000) {
			@Override
			public void onTick(long remainingTime) {
				tvSeckillTime.setText(TimeUtils.remainingTime(remainingTime));
			}

			@Override
			public void onFinish() {
				showCountDown();
			}
		}.start();
	}

	/**
	 * Fetches 10 comments for the current store. The adapter's last id is sent as a cursor only
	 * when the adapter already has rows and the page is not 1, so page 1 always starts from the
	 * newest comments.
	 */
	private void getcommentlist(final int page) {
		HashMap<String, String> params = new HashMap();
		params.put("pageSize", "10");
		if (adapter != null && adapter.getCount() != 0 && page != 1) {
			params.put("lastId", adapter.getLastId() + "");
		}
		params.put("sId", AppApplication.getStoreId() + "");
		getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/order/comment/getlist", params, OrderCommentList.class,
				new Response.Listener<OrderCommentList>() {

					@Override
					public void onResponse(OrderCommentList result) {


						// Page 1 replaces the rows and ends the refresh indicator. Any other page
						// appends its rows and ends the load-more indicator.
						if (page == 1) {
							adapter.setList(result.getResults());
							finishRefresh();
						} else {
							adapter.addList(result.getResults());
							finishRefreshLoadMore();
						}
						// A null or empty page turns load-more off until the next getlist call
						// turns it back on.
						if (result.getResults() == null  || result.getResults().size() == 0) {
							refresh.setEnableLoadMore(false);
						}

						// The empty view depends on the adapter's total row count, not on this
						// page alone. An empty later page therefore keeps the earlier rows
						// visible.
						if (adapter.getCount() == 0) {
							llEmpty.setVisibility(View.VISIBLE);
						} else {
							llEmpty.setVisibility(View.GONE);
						}

					}

				}, error -> {
					// Ends whichever indicator this page started and toasts the error text.
					if (page == 1) {
						finishRefresh();
					} else {
						finishRefreshLoadMore();
					}
					showToast(Utils.getErrorMessage(error));
				});
	}


	/**
	 * Requests banner type 0 for the current store and hands the results to the carousel with the
	 * item_banner layout. The binder set in initData then draws each item.
	 */
	private void getBannerList() {

		HashMap<String, String> params = new HashMap();
		params.put("bType", "0");
		params.put("sId", AppApplication.getStoreId() + "");
		getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/banner/getlist", params, BannerList.class,
				new Response.Listener<BannerList>() {

					@Override
					public void onResponse(BannerList result) {
						result.getError();
						bannerView.setData(R.layout.item_banner, result.getResults(), null);
					}

				}, error -> {

				});
	}

	/**
	 * Routes taps by view id. Entries that need a store toast when none is bound, and entries that
	 * need login send the user to the login screen.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// When logged in, the store name tap goes through getUserInfo, which decides between
			// the city picker and the unbind-reason dialog. When logged out, it opens the city
			// picker directly.
			case R.id.ll_store_name: {
				if (AppApplication.isLogin()){
					getUserInfo();
				}else {
					startActivity(new Intent(mContext, CityActivity.class));
				}
			}
			break;
			case R.id.ll_fuwusheshi: {
				if (AppApplication.getStoreInfo()==null){
					showToast("未绑定门店，请先绑定门店！");
					return;
				}
				startActivity(new Intent(mContext, StoreDetailActivity.class));
			}
			break;
			case R.id.ll_store_pic: {
				if(AppApplication.getStoreInfo()==null){
					showToast("未绑定门店，请先绑定门店！");
					return;
				}
				startActivity(new Intent(mContext, StorePicActivity.class));
			}
			break;
			case R.id.ll_notify: {
				// isFastClick drops repeated taps, so double taps do not open the screen twice.
				if(Utils.isFastClick()){
					return;
				}

				if (!AppApplication.isLogin()) {
					startActivity(new Intent(mContext, LoginActivity.class));
					return;
				}

				if(AppApplication.getStoreInfo()==null){
					showToast("未绑定门店，请先绑定门店！");
					return;
				}

				startActivity(new Intent(mContext, NotifyActivity.class));
			}
			break;
			case R.id.ll_huiyuanlexiang: {
				if(AppApplication.getStoreInfo()==null){
					showToast("未绑定门店，请先绑定门店！");
					return;
				}
				startActivity(new Intent(mContext, DiscountIntroduceActivity.class));
			}
			break;
			case R.id.rl_car: {
				if(Utils.isFastClick()){
					return;
				}

				if (!AppApplication.isLogin()) {
					startActivity(new Intent(mContext, LoginActivity.class));
					return;
				}

				if (AppApplication.getUserInfo()==null||AppApplication.getUserInfo().getDefaultCar()==null) {
					startActivity(new Intent(mContext, CarCertificationActivity.class));
				}else{
					startActivity(new Intent(mContext, UserCarListActivity.class));
				}
			}
			break;
			// Every service entry is gated by judgeBeforeClick, which has already redirected or
			// toasted when it returns false.
			case R.id.ll_baoyang: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, BaoYangFirstActivity.class));
				}

			}
			break;
			case R.id.ll_weixiu: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, WeixiuFirstActivity.class));
				}

			}
			break;
			case R.id.ll_shigu: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, ShiguFirstActivity.class));
				}
			}
			break;
			case R.id.ll_xubao: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, XubaoFirstActivity.class));
				}
			}
			break;
			case R.id.ll_banpen: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, BanPenGoodsActivity.class));
				}
			}
			break;
			case R.id.ll_tire: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, TireGoodsActivity.class));
				}
			}
			break;
			case R.id.ll_battery: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, BatteryGoodsActivity.class));
				}
			}
			break;
			case R.id.ll_sos: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, SosFirstActivity.class));
				}
			}
			break;
			case R.id.ll_location: {
				if(AppApplication.getStoreInfo()==null){
					showToast("未绑定门店，请先绑定门店！");
					return;
				}
				startActivity(new Intent(mContext, StoreLocationActivity.class));
			}
			break;
			case R.id.iv_up: {
				// The smooth scroll is posted to the main thread's queue and runs on a later pass
				// rather than inside the click callback.
				new Handler().post(() -> scrollView.smoothScrollTo(0, 0));
			}
			break;
			case R.id.ll_charge: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, StoreCouponActivity.class));
				}
			}
			break;
			case R.id.ll_buy_car: {
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, CarTypeListActivity.class));
				}
			}
			break;
			// Also reached through the touch forwarding from the seckill RecyclerView.
			case R.id.cl_seckill:
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, SeckillListActivity.class));
				}
				break;
			case R.id.cl_special:
				if(judgeBeforeClick()){
					startActivity(new Intent(mContext, DailySpecialListActivity.class));
				}
				break;
			case R.id.iv_newcomer_red_envelope: {
				if(Utils.isFastClick()){
					return;
				}

				startActivity(new Intent(mContext, NewRedPaperActivity.class));
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Stops the countdown while the fragment is not visible. onResume starts it again when the
	 * seckill row is shown.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
	}

	/**
	 * Checks, in this order: fast-click debounce, login, bound store and default car. The first
	 * check that fails returns false after its redirect or toast, and true comes back only when
	 * all four pass.
	 */
	private boolean judgeBeforeClick(){
		if(Utils.isFastClick()){
			return false;
		}

		if (!AppApplication.isLogin()) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		}

		if(AppApplication.getStoreInfo()==null){
			showToast("未绑定门店，请先绑定门店！");
			return false;
		}

		if (AppApplication.getUserInfo()==null||AppApplication.getUserInfo().getDefaultCar()==null) {
			startActivity(new Intent(mContext, CarCertificationActivity.class));
			return false;
		}

		return true;
	}

	@Override
	public boolean isEventBusOpen() {
		return true;
	}

	/**
	 * Runs on the main thread. It re-checks the red envelope for the new store and reloads from
	 * page 1, resetting the inherited page counter. An exception thrown by getlist is only
	 * printed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeStore(StoreChangeEvent event) {
		Log.i("MainFragment", "onChangeStore");
		getRedPapter();
		try {
			page = 1;
			getlist(page);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Fetches the user's details to pick the next step. A store id of -1 opens the city picker,
	 * and any other successful result, including null results, goes on to queryUnbindList. Every
	 * ending path calls hideProgress, either here or in queryUnbindList.
	 */
	private void getUserInfo() {

		HashMap<String, String> params = new HashMap();
		params.put("userid", "" + AppApplication.getUserId());
		params.put("userguid", AppApplication.getUserGuid());

		getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/user/getinfoDetail", params, UserResult.class,
				new Response.Listener<UserResult>() {

					@Override
					public void onResponse(UserResult result) {

						if (result.getError() != ResponseStatus.STATUS_OK) {
							hideProgress();
							return;
						}

						if (result.getResults() != null && result.getResults().getsId() == -1) {// 未绑定门店
							hideProgress();
							startActivity(new Intent(mContext, CityActivity.class));

						}else {
							queryUnbindList();
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
						showToast(Utils.getErrorMessage(error));

					}
				});
	}

	/**
	 * The store id is sent only when store info exists. A non-empty list opens the unbind-reason
	 * dialog with those entries, and hideProgress runs on both success and error.
	 */
	private void queryUnbindList() {
		HashMap<String, String> params = new HashMap();
		if (AppApplication.getStoreInfo() != null) {
			params.put("sId", AppApplication.getStoreId() + "");
		}

		getDataFromServer(Request.Method.POST, "http://api.app-server.example/api2/store/exchange/getlist", params, UnbindList.class,
				list -> {
					hideProgress();
					if (list.getError() == ResponseStatus.STATUS_OK &&list.getResults() != null && list.getResults().size() > 0) {
							UnbindReasonDialog.newInstance(list.getResults()).show(mContext.getSupportFragmentManager());
					}
				},
				error -> {
					hideProgress();
				});
	}
}
