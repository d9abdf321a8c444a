/*
 * Collects static helpers that start the app's screens and show short toasts. Each show method
 * builds an explicit Intent for one target activity, puts the caller's model objects and flags
 * under string keys, and starts it either plainly or for a result with a request code that the
 * caller later matches in onActivityResult. No state is kept between calls apart from constants.
 * Every extra key here has to match the key the target screen reads back, so renaming a key on
 * only one side leaves the other side with a missing extra. clearAppCache is the one method that
 * uses a worker thread, and it hands its outcome to a Handler that shows a toast.
 */
package com.welratia.cardiy.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.welratia.cardiy.activity.AlbumActivity;
import com.welratia.cardiy.activity.CarBrandListActivity;
import com.welratia.cardiy.activity.CarBrandSubStyleActivity;
import com.welratia.cardiy.activity.CarBuyActivity;
import com.welratia.cardiy.activity.CarBuyCalActivity;
import com.welratia.cardiy.activity.CarBuyOrderActivity;
import com.welratia.cardiy.activity.CarBuyOrderDetailActivity;
import com.welratia.cardiy.activity.CarBuyStyleActivity;
import com.welratia.cardiy.activity.CarBuyTaoCaoActivity;
import com.welratia.cardiy.activity.CarCheXinActivity;
import com.welratia.cardiy.activity.CarEditActivity;
import com.welratia.cardiy.activity.CarEditMaintainActivity;
import com.welratia.cardiy.activity.CarEditRenewalActivity;
import com.welratia.cardiy.activity.CarListActivity;
import com.welratia.cardiy.activity.CarMaintainItemDetailActivity;
import com.welratia.cardiy.activity.CarMaintainProgramActivity;
import com.welratia.cardiy.activity.CarOrderActivity;
import com.welratia.cardiy.activity.CarOrderCashActivity;
import com.welratia.cardiy.activity.CarOrderCommitActivity;
import com.welratia.cardiy.activity.CarOrderDetailActivity;
import com.welratia.cardiy.activity.CarOrderHongBaoActivity;
import com.welratia.cardiy.activity.CarPersonelActivity;
import com.welratia.cardiy.activity.CarRenewalActivity;
import com.welratia.cardiy.activity.CarRenewalDetailActivity;
import com.welratia.cardiy.activity.CarRenewalOrderActivity;
import com.welratia.cardiy.activity.CarRenewalOrderCommitActivity;
import com.welratia.cardiy.activity.CarRenewalOrderConfirmActivity;
import com.welratia.cardiy.activity.CarRenewalProgramActivity;
import com.welratia.cardiy.activity.CarRepairActivity;
import com.welratia.cardiy.activity.CarRepairDesActivity;
import com.welratia.cardiy.activity.CarShopActivity;
import com.welratia.cardiy.activity.CarShopServiceActivity;
import com.welratia.cardiy.activity.CarSpecialActivity;
import com.welratia.cardiy.activity.CarZhiHuanActivity;
import com.welratia.cardiy.activity.CommentActivity;
import com.welratia.cardiy.activity.CommentDetailActivity;
import com.welratia.cardiy.activity.ContentDetailActivity;
import com.welratia.cardiy.activity.DaiJinQuanOrderActivity;
import com.welratia.cardiy.activity.DetailDataActivity;
import com.welratia.cardiy.activity.HeadLineDetailActivity;
import com.welratia.cardiy.activity.HuoDongListActivity;
import com.welratia.cardiy.activity.ImageBrowserActivity;
import com.welratia.cardiy.activity.LexiangActivity;
import com.welratia.cardiy.activity.MessageChatActivity;
import com.welratia.cardiy.activity.NoticeListActivity;
import com.welratia.cardiy.activity.OrderDaiJinQuandetailActivity;
import com.welratia.cardiy.activity.OrderPosMapActivity;
import com.welratia.cardiy.activity.OrderProgressActivity;
import com.welratia.cardiy.activity.ShopCommentActivity;
import com.welratia.cardiy.activity.UserAllOrderActivity;
import com.welratia.cardiy.activity.UserChangeMobileActivity;
import com.welratia.cardiy.activity.UserCommentActivity;
import com.welratia.cardiy.activity.UserDaiJinQuanActivity;
import com.welratia.cardiy.activity.UserDaiJinQuanFlowActivity;
import com.welratia.cardiy.activity.UserDaiJinQuanZengSongActivity;
import com.welratia.cardiy.activity.UserDetailActivity;
import com.welratia.cardiy.activity.UserFacePreview;
import com.welratia.cardiy.activity.UserLeiJiZheActivity;
import com.welratia.cardiy.activity.UserMeiDouActivity;
import com.welratia.cardiy.activity.UserMessageActivity;
import com.welratia.cardiy.activity.UserSafeActivity;
import com.welratia.cardiy.activity.UserSafeQuestion1Activity;
import com.welratia.cardiy.activity.UserSafeQuestion2Activity;
import com.welratia.cardiy.activity.UserSafeQuestion3Activity;
import com.welratia.cardiy.activity.UserSecondLoginActivity;
import com.welratia.cardiy.activity.UserSettingActivity;
import com.welratia.cardiy.activity.UserWalletActivity;
import com.welratia.cardiy.activity.UserXianJinActivity;
import com.welratia.cardiy.activity.YewuListActivity;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.model.BrandStyle;
import com.welratia.cardiy.common.model.Car;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.model.CarBuyTaoCan;
import com.welratia.cardiy.common.model.CarBuyTaoCanInfo;
import com.welratia.cardiy.common.model.CarBuyZhiHuan;
import com.welratia.cardiy.common.model.CarComment;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.CarList;
import com.welratia.cardiy.common.model.CarShop;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.DaiJinQuan;
import com.welratia.cardiy.common.model.DaiJinQuanInfo;
import com.welratia.cardiy.common.model.DaiJinQuanOrder;
import com.welratia.cardiy.common.model.DaijinQuanValue;
import com.welratia.cardiy.common.model.DetailData;
import com.welratia.cardiy.common.model.GuzhangInfo;
import com.welratia.cardiy.common.model.Head;
import com.welratia.cardiy.common.model.HongBaoList;
import com.welratia.cardiy.common.model.Hongbao;
import com.welratia.cardiy.common.model.Maintain;
import com.welratia.cardiy.common.model.OrderDetail;
import com.welratia.cardiy.common.model.QuestionList;
import com.welratia.cardiy.common.model.Toutiao;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.model.WalletInfo;
import com.welratia.cardiy.ui.center.AboudActivity;
import com.welratia.cardiy.ui.center.CollectionActivity;
import com.welratia.cardiy.ui.center.UserInfoActivity;
import com.welratia.cardiy.ui.center.YijianActivity;
import com.welratia.cardiy.ui.center.cash.RedPaperActivity;
import com.welratia.cardiy.ui.city.CityActivity;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.ui.order.baoyang.BaoYangFirstActivity;
import com.welratia.cardiy.ui.order.shigu.LocationActivity;
import com.welratia.cardiy.ui.order.shigu.ShiguFirstActivity;
import com.welratia.cardiy.ui.sellcar.AddCarCommentActivity;
import com.welratia.cardiy.ui.sellcar.CarCommentDetailActivity;
import com.welratia.cardiy.ui.store.StoreApplyActivity;
import com.welratia.cardiy.ui.store.StoreLocationActivity;
import com.welratia.cardiy.ui.store.StorePicActivity;

import java.io.Serializable;
import java.util.List;

public class UIHelper {

	public static final String TAG = "UIHelper";

	/**
	 * Holds the value 0. Android's own Activity.RESULT_OK is -1 and Activity.RESULT_CANCELED is 0,
	 * so this constant cannot be swapped for the framework's constant.
	 */
	public final static int RESULT_OK = 0; // 返回OK

	/**
	 * A generic request code of 1. The launchers below take their request codes from constants on
	 * the target classes or from literals instead.
	 */
	public final static int REQUEST_CODE = 1;



	/**
	 * Shows msg as a short toast. A null context or a null message returns quietly instead of
	 * throwing, so callers need no null check of their own.
	 */
	public static void ToastMessage(Context cont, String msg) {
		if (cont == null || msg == null)
			return;
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Takes a string resource id, which Toast resolves from cont's resources. Ids of zero or below
	 * are skipped. A positive value that names no string resource makes Toast throw
	 * Resources.NotFoundException. A number meant as text also lands in this overload and is
	 * treated as an id, so convert it with String.valueOf first.
	 */
	public static void ToastMessage(Context cont, int msg) {
		if (cont == null || msg <= 0)
			return;
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Works like the String overload, but time is passed straight to Toast as the duration.
	 * Toast.LENGTH_SHORT and Toast.LENGTH_LONG are the values it takes.
	 */
	public static void ToastMessage(Context cont, String msg, int time) {
		if (cont == null || msg == null)
			return;
		Toast.makeText(cont, msg, time).show();
	}

	/**
	 * 显示首页
	 *
	 * @param context
	 */
	public static void showHome(Activity context) {
		// No intent flags are set, so unless the manifest says otherwise this pushes a new
		// TabbarActivity on top of the back stack rather than returning to an existing one.
		Intent intent = new Intent(context, TabbarActivity.class);
		context.startActivity(intent);
	}
	/***
	 * 显示登录页面
	 * @param context
	 */
	public static void showLogin(Activity context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Nothing here checks that car belongs to carList. Both go out as independent extras, and a
	 * null argument is stored as a null extra rather than rejected.
	 */
	public static void showCarEditActivity(Activity context, CarList carList,Car car) {
		Intent intent = new Intent(context, CarEditActivity.class);
		// putExtra picks its overload from the static type of the model, Serializable or
		// Parcelable, so each model class passed in this file must implement one of them for the
		// call to compile.
		intent.putExtra("key_car_list", carList);
		intent.putExtra("key_car", car);
		context.startActivity(intent);
	}

	public static void showUserInfo(Activity context,UserInfo userInfo){
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("key-userinfo", userInfo);
		// The literal request code 2000 is used here instead of a constant of the target class.
		// The caller's onActivityResult has to compare against 2000 itself.
		context.startActivityForResult(intent, 2000);
	}

	/**
	 * Uses the same hyphenated key "key-userinfo" as showUserInfo, so both screens read the
	 * UserInfo the same way.
	 */
	public static void showUserFacePreview(Activity context,UserInfo userInfo){
		Intent intent = new Intent(context, UserFacePreview.class);
		intent.putExtra("key-userinfo", userInfo);
		context.startActivity(intent);
	}

	public static void showCarMaintainProgramActivity(Activity context,OrderDetail order) {
		Intent intent = new Intent(context, CarMaintainProgramActivity.class);
		// The key "key_order" is shared by many launchers in this class, with different value
		// types: OrderDetail here, and CarBuyTaoCanInfo, CarBuyTaoCan, DaiJinQuanOrder and an int
		// elsewhere. Each receiving screen must read it with the getter that matches the type its
		// own launcher sends.
		intent.putExtra("key_order", order);
		// The request code must match what the caller checks in onActivityResult.
		context.startActivityForResult(intent,CarMaintainProgramActivity.CLOSE_REQUESTCODE);

	}

	public static void showCarOrderDetailActivity(Activity context,OrderDetail order) {
		Intent intent = new Intent(context, CarOrderDetailActivity.class);
		intent.putExtra("key_order", order);
		context.startActivity(intent);
	}

	/**
	 * Unlike the OrderDetail screens around it, this one receives a CarBuyTaoCanInfo under
	 * "key_order".
	 */
	public static void showCarBuyOrderDetailActivity(Activity context,CarBuyTaoCanInfo order) {
		Intent intent = new Intent(context, CarBuyOrderDetailActivity.class);
		intent.putExtra("key_order", order);
		context.startActivity(intent);
	}

	public static void showOrderProgressActivity(Activity context,OrderDetail order) {
		Intent intent = new Intent(context, OrderProgressActivity.class);
		intent.putExtra("key_order", order);
		context.startActivity(intent);
	}


	public static void showCarOrderActivity(Activity context,OrderDetail order){
		Intent intent=new Intent(context, CarOrderActivity.class);
		intent.putExtra("key_order",order);
		// CLOSE_REQUESTCODE is declared separately on several target classes. If two of those
		// constants hold the same value, a caller that launches both screens cannot tell their
		// results apart by the request code alone.
		context.startActivityForResult(intent,CarOrderActivity.CLOSE_REQUESTCODE);
	}

	/**
	 * pose and flag travel with the item under separate keys. The result for ITEMDETAIL_REQUESTCODE
	 * comes back to the calling activity.
	 */
	public static void showMaintainItemDetail(Activity context,Maintain maintain,int pose,boolean flag){
		// pose is stored as an int and flag as a boolean. The receiver must read them with
		// getIntExtra and getBooleanExtra. Reading an extra with the wrong type returns the
		// default value and logs a warning instead of throwing.
		Intent intent=new Intent(context, CarMaintainItemDetailActivity.class);
		intent.putExtra("key_itemdetail",maintain);
		intent.putExtra("key_itempose",pose);
		intent.putExtra("key_itemselect",flag);
		context.startActivityForResult(intent,CarMaintainItemDetailActivity.ITEMDETAIL_REQUESTCODE);
	}
	public  static void showCarBuyOrderActivity(Activity context,CarBuyTaoCan taocan,int id){
		Intent intent=new Intent(context, CarBuyOrderActivity.class);
		intent.putExtra("key_order",taocan);
		// id travels as an int under "key_current", next to the package under "key_order". Passing
		// an Integer object still unboxes to the same int extra.
		intent.putExtra("key_current",id);
		context.startActivityForResult(intent,CarBuyOrderActivity.CLOSE_REQUESTCODE);
	}

	public static void showCarOrderCommitActivity(Activity context,OrderDetail order){
		Intent intent=new Intent(context, CarOrderCommitActivity.class);
		intent.putExtra("key_order",order);
		context.startActivity(intent);
	}
	public static void showCarOrderCashActivity(Activity context,OrderDetail order,boolean flag){
		Intent intent=new Intent(context, CarOrderCashActivity.class);
		intent.putExtra("key_order",order);
		// The boolean goes under its own key, "key_order_flag", so it does not collide with the
		// order object stored under "key_order".
		intent.putExtra("key_order_flag",flag);
		context.startActivityForResult(intent,CarOrderCashActivity.CLOSE_REQUESTCODE);
	}

	public static void showCarSpecialActivity(Activity context,DetailData detailData,boolean flag){
		Intent intent=new Intent(context, CarSpecialActivity.class);
		intent.putExtra("key_special",detailData);
		intent.putExtra("key_specialflag",flag);
		// The request code identifies this launch in the caller's onActivityResult.
		context.startActivityForResult(intent,CarSpecialActivity.SPECIAL_REQUESTCODE);
	}



	public static void showCarRepairDesActivity(Activity context,GuzhangInfo guzhangInfo,boolean flag){
		Intent intent=new Intent(context, CarRepairDesActivity.class);
		// GuzhangInfo goes under "key_repair". The flag goes separately under "key_repair_flag",
		// and the result returns with REPAIR_REQUESTCODE.
		intent.putExtra("key_repair",guzhangInfo);
		intent.putExtra("key_repair_flag",flag);
		context.startActivityForResult(intent,CarRepairDesActivity.REPAIR_REQUESTCODE);
	}

	/**
	 * The result goes to the fragment's onActivityResult, not the activity's. context is only used
	 * to build the intent. Both overloads use SERVER_REQUESTCODE, so the receiver looks the same
	 * either way.
	 */
	public static void showCarPersonelActivity(Fragment fragment,Activity context,int type,boolean flag){
		// The Intent needs a Context to name its component, which is why context is passed
		// alongside the fragment. The fragment must be attached to an activity when this runs, or
		// its startActivityForResult throws IllegalStateException.
		Intent intent=new Intent(context, CarPersonelActivity.class);
		intent.putExtra("personel_type",type);
		intent.putExtra("personel_slectback",flag);
		// The support library routes a fragment's result through its host activity. A host that
		// overrides onActivityResult must therefore call super, or the fragment never sees the
		// result. The support FragmentActivity also rejects request codes that do not fit in the
		// lower 16 bits.
		fragment.startActivityForResult(intent,CarPersonelActivity.SERVER_REQUESTCODE);
	}

	/**
	 * Puts the same extras under the same keys as the fragment overload, but the result returns to
	 * the activity itself.
	 */
	public static void showCarPersonelActivity(Activity context,int type,boolean flag){
		Intent intent=new Intent(context, CarPersonelActivity.class);
		intent.putExtra("personel_type",type);
		intent.putExtra("personel_slectback",flag);
		context.startActivityForResult(intent,CarPersonelActivity.SERVER_REQUESTCODE);
	}

	public static void showCarShopActivity(Activity context,String name){
		Intent intent=new Intent(context, CarShopActivity.class);
		// Only the name string is sent, under "shop_name". No CarShop object travels with it.
		intent.putExtra("shop_name",name);
		context.startActivity(intent);
	}

	public static void showCarMaintainActivity(Activity context,CarInfo carinfo){
		Intent intent=new Intent(context, BaoYangFirstActivity.class);
		context.startActivity(intent);
	}

	public static void showCarRepairActivity(Activity context,CarInfo carinfo){
		Intent intent=new Intent(context, CarRepairActivity.class);
		// The car info travels under "key_carinfo", the same key used by the renewal, edit-renewal
		// and edit-maintain launchers.
		intent.putExtra("key_carinfo",carinfo);
		context.startActivity(intent);
	}

	public static void showCarAccidentActivity(Activity context,CarInfo carinfo){
		Intent intent=new Intent(context, ShiguFirstActivity.class);
		context.startActivity(intent);
	}

	public static void showCarRenewalActivity(Activity context,CarInfo carinfo){
		Intent intent=new Intent(context, CarRenewalActivity.class);
		intent.putExtra("key_carinfo",carinfo);
		context.startActivity(intent);
	}

	public static void showCarRenewalProgramActivity(Activity context, OrderDetail orderDetail){
		Intent intent=new Intent(context, CarRenewalProgramActivity.class);
		intent.putExtra("key_order",orderDetail);
		// The order is sent under "key_order", and the result comes back with this target's own
		// CLOSE_REQUESTCODE.
		context.startActivityForResult(intent,CarRenewalProgramActivity.CLOSE_REQUESTCODE);
	}

	public static void showCarRenewalOrderCommitActivity(Activity context,OrderDetail orderDetail){
		Intent intent=new Intent(context, CarRenewalOrderCommitActivity.class);
		intent.putExtra("key_order",orderDetail);
		context.startActivity(intent);
	}

	public static void showCommentDetailActivity(Activity context,int commentId,boolean flag){
		Intent intent=new Intent(context, CommentDetailActivity.class);
		// The comment id is an int and the flag a boolean, each under its own key, so the receiver
		// reads them with the matching typed getters.
		intent.putExtra("key_commentdetail",commentId);
		intent.putExtra("key_commentdetail_flag",flag);
		context.startActivity(intent);
	}

	public static void showCarCommentDetailActivity(Activity context,int commentId,boolean flag){
		Intent intent=new Intent(context, CarCommentDetailActivity.class);
		// Only the int id goes out, under "cId", the same key showCarCommentActivity uses.
		intent.putExtra("cId",commentId);
		context.startActivity(intent);
	}

	public static void showCarRenewalOrderActivity(Activity context,OrderDetail order){
		Intent intent=new Intent(context, CarRenewalOrderActivity.class);
		intent.putExtra("key_order",order);
		// The confirm screen below also gets the same OrderDetail under "key_order". Each screen
		// still returns with its own CLOSE_REQUESTCODE.
		context.startActivityForResult(intent,CarRenewalOrderActivity.CLOSE_REQUESTCODE);
	}

	public static void showCarRenewalOrderConfirmActivity(Activity context,OrderDetail order){
		Intent intent=new Intent(context, CarRenewalOrderConfirmActivity.class);
		intent.putExtra("key_order",order);
		context.startActivityForResult(intent,CarRenewalOrderConfirmActivity.CLOSE_REQUESTCODE);
	}

	public static void showCarBuyActivity(Activity context){
		Intent intent=new Intent(context,CarBuyActivity.class);
		context.startActivity(intent);
	}
	public static void showCarBuyCalActivity(Activity context, CarBuyDetail carBuyDetail){
		Intent intent=new Intent(context,CarBuyCalActivity.class);
		// The detail travels under "key_carbuydetail". The style, trade-in and CheXin launchers
		// use other keys for the same CarBuyDetail type.
		intent.putExtra("key_carbuydetail",carBuyDetail);
		context.startActivity(intent);
	}


	public static void showHeadLineDetailActivity(Activity context,Toutiao news,boolean flag){
		Intent intent=new Intent(context, HeadLineDetailActivity.class);
		// The news item and its flag are separate extras, "key_news" and "key_news_flag".
		intent.putExtra("key_news",news);
		intent.putExtra("key_news_flag",flag);
		context.startActivity(intent);
	}

	public static void showShouchangActivity(Activity context){
		Intent intent=new Intent(context, CollectionActivity.class);
		context.startActivity(intent);
	}

	public static void showNoticeListActivity(Activity context){
		Intent intent=new Intent(context, NoticeListActivity.class);
		context.startActivity(intent);
	}

	public static void showHuodongListActivity(Activity context){
		Intent intent=new Intent(context, HuoDongListActivity.class);
		context.startActivity(intent);
	}

	public static void showYewuListActivity(Activity context, List<Head> list){
		Intent intent=new Intent(context, YewuListActivity.class);
		// The cast is needed because putExtra has no List overload. It compiles for any List, but
		// throws ClassCastException at run time if the list's class does not implement
		// Serializable, as with an ArrayList subList view. Each Head element must also be
		// serializable, or writing the intent fails when it is marshalled.
		intent.putExtra("key-list", (Serializable)list);
		context.startActivity(intent);
	}

	public static void showCityListActivity(Activity context){
		Intent intent=new Intent(context, CityActivity.class);
		// The city screen goes on to the store list of the city chosen.
		context.startActivity(intent);
	}

	public static void showOrderPosMapActivity(Activity context,String location) {
		Intent intent = new Intent(context, OrderPosMapActivity.class);
		// The location is sent as a plain String under "key_location". Nothing here parses or
		// checks its format.
		intent.putExtra("key_location", location);
		context.startActivity(intent);
	}

	public static void showLexiangActivity(Activity context,UserInfo userInfo){
		Intent intent = new Intent(context, LexiangActivity.class);
		intent.putExtra("key-userinfo", userInfo);
		context.startActivity(intent);
	}

	public static void showCommentActivity(Activity context,int orderId){
		Intent intent=new Intent(context, CommentActivity.class);
		// Here "key_order" carries an int order id, not an object, so CommentActivity must read it
		// with getIntExtra.
		intent.putExtra("key_order", orderId);
		context.startActivity(intent);
	}
	public static void showCarCommentActivity(Activity context,CarComment carComment){
		Intent intent=new Intent(context, AddCarCommentActivity.class);
		// carComment must not be null, because getChexiId is called on it here. Only that id
		// travels to the next screen, not the whole comment.
		intent.putExtra("cId",carComment.getChexiId());
		context.startActivity(intent);
	}


	public static void showContentDetailActivity(Activity context,String url) {
		Intent intent = new Intent(context, ContentDetailActivity.class);
		// The url string goes under "key_content". No check is made that it is non-null or well
		// formed.
		intent.putExtra("key_content", url);
		context.startActivity(intent);
	}

	public static void showCarListAcivity(Activity context){
		Intent intent=new Intent(context, CarListActivity.class);
		// The result comes back with CARLIST_REQUESTCODE, which the caller matches to pick up the
		// car chosen in the list.
		context.startActivityForResult(intent,CarListActivity.CARLIST_REQUESTCODE);
	}

	public static void showCarAccidentAddressActivity(Activity context){
		Intent intent=new Intent(context, LocationActivity.class);
		// Uses the literal request code 1012 instead of a named constant, so callers must match
		// 1012 itself in onActivityResult.
		context.startActivityForResult(intent,1012);
	}

	public static void showUserMessageActivity(Activity context){
		Intent intent=new Intent(context, UserMessageActivity.class);
		context.startActivity(intent);
	}

	public static void showCarRenewalDetailActivity(Activity context,OrderDetail order){
		Intent intent=new Intent(context, CarRenewalDetailActivity.class);
		intent.putExtra("key_order",order);
		context.startActivity(intent);
	}

	public static void showCarOrderHongBaoActivity(Activity context,HongBaoList hongBaoList,Hongbao hongbao){
		Intent intent=new Intent(context, CarOrderHongBaoActivity.class);
		intent.putExtra("key_hongbaolist",hongBaoList);
		intent.putExtra("key_hongbao",hongbao);
		// Sends both the full list and one Hongbao under separate keys, and asks for a result with
		// USERHONGBAO_REQUESTCODE.
		context.startActivityForResult(intent,CarOrderHongBaoActivity.USERHONGBAO_REQUESTCODE);
	}

	public static void showAddCarShopActivity(Activity context){
		Intent intent=new Intent(context, StoreApplyActivity.class);
		context.startActivity(intent);
	}

	public static void showUserAllOrderActivity(Activity context,int status){
		Intent intent=new Intent(context, UserAllOrderActivity.class);
		// status travels as an int under "order_status". Values are passed through without any
		// range check here.
		intent.putExtra("order_status",status);
		context.startActivity(intent);
	}


	public static void showUserXianJinActivity(Activity context){
		Intent intent=new Intent(context, UserXianJinActivity.class);
		context.startActivity(intent);
	}

	public static void showUserLeiJiZheActivity(Activity context, WalletInfo walletInfo){
		Intent intent=new Intent(context, UserLeiJiZheActivity.class);
		// The WalletInfo goes under "key_walletinfo". showUserWalletActivity uses the hyphenated
		// "key-wallet" for the same type.
		intent.putExtra("key_walletinfo",walletInfo);
		context.startActivity(intent);
	}

	public static void showUserDaiJinQuanFlowActivity(Activity context, DaiJinQuan daiJinQuan){
		Intent intent=new Intent(context, UserDaiJinQuanFlowActivity.class);
		// The key "key_daijinquanInfo" carries a DaiJinQuan here, but a DaiJinQuanInfo in
		// showUserDaiJinQuanZengSongActivity. Each target must cast to its own type.
		intent.putExtra("key_daijinquanInfo",daiJinQuan);
		context.startActivity(intent);
	}

	public static void showUserDaiJinQuanZengSongActivity(Activity context, DaiJinQuanInfo daiJinQuanInfo){
		Intent intent=new Intent(context, UserDaiJinQuanZengSongActivity.class);
		intent.putExtra("key_daijinquanInfo",daiJinQuanInfo);
		context.startActivity(intent);
	}

	public static void showUserDaiJinQuanActivity(Activity context){
		Intent intent=new Intent(context, UserDaiJinQuanActivity.class);
		context.startActivity(intent);
	}

	public static void showUserHongBaoActivity(Activity context){
		Intent intent=new Intent(context, RedPaperActivity.class);
		context.startActivity(intent);
	}

	public static void showUserMeiDouActivity(Activity context){
		Intent intent=new Intent(context, UserMeiDouActivity.class);
		context.startActivity(intent);
	}

	public static void showUserWalletActivity(Activity context, UserInfo userInfo, WalletInfo walletInfo){
		Intent intent=new Intent(context, UserWalletActivity.class);
		// The user and the wallet travel under the hyphenated keys "key-userinfo" and
		// "key-wallet".
		intent.putExtra("key-userinfo", userInfo);
		intent.putExtra("key-wallet", walletInfo);
		context.startActivity(intent);
	}

	public static void showUserSettingActivity(Activity context,UserInfo userInfo){
		Intent intent=new Intent(context, UserSettingActivity.class);
		intent.putExtra("key-userinfo", userInfo);
		context.startActivity(intent);
	}

	public static void showUserSafeActivity(Activity context,QuestionList questionList){
		Intent intent=new Intent(context, UserSafeActivity.class);
		// The question list goes under "key-userquestion", the key shared by the three question
		// screens below.
		intent.putExtra("key-userquestion", questionList);
		// Only this screen of the safety-question flow is started for a result.
		// The three question screens below are started without one.
		context.startActivityForResult(intent,UserSafeActivity.USERSAFE_REQUESTCODE);
	}

	public static void showUserSafeQuestion1Activity(Activity context,QuestionList questionList){
		Intent intent=new Intent(context, UserSafeQuestion1Activity.class);
		// Each question screen receives the whole QuestionList, not a single question, under the
		// same key as UserSafeActivity.
		intent.putExtra("key-userquestion", questionList);
		context.startActivity(intent);
	}

	public static void showUserSafeQuestion2Activity(Activity context,QuestionList questionList){
		Intent intent=new Intent(context, UserSafeQuestion2Activity.class);
		intent.putExtra("key-userquestion", questionList);
		context.startActivity(intent);
	}

	public static void showUserSafeQuestion3Activity(Activity context,QuestionList questionList){
		Intent intent=new Intent(context, UserSafeQuestion3Activity.class);
		intent.putExtra("key-userquestion", questionList);
		context.startActivity(intent);
	}

	public static void showUserChangeMobileActivity(Activity context){
		Intent intent=new Intent(context, UserChangeMobileActivity.class);
		context.startActivity(intent);
	}

	public static void showUserSecondLoginActivity(Activity context){
		Intent intent=new Intent(context, UserSecondLoginActivity.class);
		context.startActivity(intent);
	}

	public static  void showUserFeedBackActivity(Activity context){
		Intent intent=new Intent(context, YijianActivity.class);
		context.startActivity(intent);
	}

	public static void showBdmapActivity(Activity context,CarShop carShop){
		Intent intent=new Intent(context, StoreLocationActivity.class);
		context.startActivity(intent);
	}

	public static void showImageBrowserActivity(Activity context,int pos){
		Intent intent=new Intent(context, ImageBrowserActivity.class);
		// Only the int position is sent, under "key-pos".
		intent.putExtra("key-pos",pos);
		context.startActivity(intent);
	}

	public static void showCarShopServiceActivity(Activity context, CarShop carShop){
		Intent intent=new Intent(context, CarShopServiceActivity.class);
		context.startActivity(intent);
	}

	public static  void showMessageChatActivity(Activity context, CarShopWaiter waiter){
		Intent intent=new Intent(context, MessageChatActivity.class);
		// A CarShopWaiter travels under "key_message".
		intent.putExtra("key_message",waiter);
		context.startActivity(intent);
	}

	public static void showUserDetailActivity(Activity context,CarShopWaiter waiter,boolean falg, boolean infoFalg){
		Intent intent=new Intent(context, UserDetailActivity.class);
		// The underscore key "key_userinfo" carries a CarShopWaiter. This is a different key from
		// the hyphenated "key-userinfo" that carries UserInfo elsewhere, and the two differ by one
		// character.
		intent.putExtra("key_userinfo", waiter);
		intent.putExtra("key_userinfoflag", falg);
		intent.putExtra("key_infoflag", infoFalg);
		context.startActivity(intent);
	}

	public static void showCarBrandListActivity(Activity context){
		Intent intent=new Intent(context, CarBrandListActivity.class);
		// BRAND_REQUESTCODE is matched by the caller. The sub-style screen that may follow uses
		// SUBSTYLE_REQUESTCODE.
		context.startActivityForResult(intent,CarBrandListActivity.BRAND_REQUESTCODE);

	}

	public static void showCarEditRenewalActivity(Activity context,CarInfo carinfo){
		Intent intent=new Intent(context, CarEditRenewalActivity.class);
		intent.putExtra("key_carinfo",carinfo);
		// The result returns with EDITRENEWAL_REQUESTCODE, declared on the target class.
		context.startActivityForResult(intent,CarEditRenewalActivity.EDITRENEWAL_REQUESTCODE);
	}

	public static void showCarEditMaintainActivity(Activity context,CarInfo carinfo){
		Intent intent=new Intent(context, CarEditMaintainActivity.class);
		intent.putExtra("key_carinfo",carinfo);
		// The same code, 1012, is also used by showCarAccidentAddressActivity. A caller that launches
		// both sees the same code in onActivityResult and has to tell them apart some other way.
		context.startActivityForResult(intent,CarEditMaintainActivity.MAINTAIN_REQUESTCODE);
	}

	public static void showCarBrandSubStyleActivity(Activity context, BrandStyle brand){
		Intent intent=new Intent(context, CarBrandSubStyleActivity.class);
		// brand is the BrandStyle whose sub-styles are listed, sent under "key_brand".
		intent.putExtra("key_brand",brand);
		context.startActivityForResult(intent,CarBrandSubStyleActivity.SUBSTYLE_REQUESTCODE);
	}

	public static void showDetailDataActivity(Activity context,GuzhangInfo keyInfo,GuzhangInfo guzhangInfo,int pos,boolean falg){
		Intent intent=new Intent(context, DetailDataActivity.class);
		// keyInfo and guzhangInfo are both GuzhangInfo. Swapping the two arguments still compiles,
		// and each one is then sent under the other's key.
		intent.putExtra("key_detailkey",keyInfo);
		intent.putExtra("key_detaildata",guzhangInfo);
		intent.putExtra("key_detailpos",pos);
		intent.putExtra("key_detailflag",falg);
		context.startActivityForResult(intent,DetailDataActivity.DETAIL_REQUESTCODE);
	}

	public static void showImageAlbumsActivity(Activity context) {
		Intent intent = new Intent(context, StorePicActivity.class);
		context.startActivity(intent);
	}

	public static void showAlbumActivity(Activity context) {
		Intent intent = new Intent(context, AlbumActivity.class);
		context.startActivity(intent);
	}

	public static void showShopCommentActivity(Activity context) {
		Intent intent = new Intent(context, ShopCommentActivity.class);
		context.startActivity(intent);
	}

	public static void showUserCommentActivity(Activity context) {
		Intent intent = new Intent(context, UserCommentActivity.class);
		context.startActivity(intent);
	}

	public static void showCarBuyStyleActivity(Activity context, CarBuyDetail carBuyDetail) {
		Intent intent = new Intent(context, CarBuyStyleActivity.class);
		// "key_carbuy_order" is also the key showCarCheXinActivity uses for a CarBuyDetail. This
		// launcher asks for a result and that one does not.
		intent.putExtra("key_carbuy_order", carBuyDetail);
		context.startActivityForResult(intent,CarBuyStyleActivity.CLOSE_REQUESTCODE);
	}

	/**
	 * Both overloads open CarZhiHuanActivity, but with different keys, and only this one asks for
	 * a result. The compiler picks the overload by static argument type, so a bare null argument
	 * is ambiguous and does not compile.
	 */
	public static void showCarZhiHuanActivity(Activity context, CarBuyDetail carBuyDetail){
		Intent intent=new Intent(context,CarZhiHuanActivity.class);
		intent.putExtra("key_carbuy_detail",carBuyDetail);
		context.startActivityForResult(intent,CarZhiHuanActivity.CLOSE_REQUESTCODE);
	}

	/**
	 * The CarBuyZhiHuan goes under "key_carbuy_zhihuan", and the screen starts without a result.
	 */
	public static void showCarZhiHuanActivity(Activity context, CarBuyZhiHuan carBuyZhiHuan){
		Intent intent=new Intent(context, CarZhiHuanActivity.class);
		intent.putExtra("key_carbuy_zhihuan",carBuyZhiHuan);
		context.startActivity(intent);
	}

	public static void showCarCheXinActivity(Activity context, CarBuyDetail carBuyDetail){
		Intent intent=new Intent(context,CarCheXinActivity.class);
		intent.putExtra("key_carbuy_order",carBuyDetail);
		context.startActivity(intent);
	}

	public static void showCarBuyTaoCaoActivity(Activity context,CarBuyTaoCan carBuyTaoCan,boolean falg){
		Intent intent=new Intent(context,CarBuyTaoCaoActivity.class);
		intent.putExtra("key_carbuy_taocan",carBuyTaoCan);
		// The boolean goes under "key_carbuy_flag", separate from the package under
		// "key_carbuy_taocan".
		intent.putExtra("key_carbuy_flag",falg);
		context.startActivityForResult(intent,CarBuyTaoCaoActivity.CLOSE_REQUESTCODE);
	}

	public static void showDaiJinQuanOrderActivity(Activity context,int pos,DaijinQuanValue daijinQuanValue){
		Intent intent=new Intent(context,DaiJinQuanOrderActivity.class);
		// Reuses the key name "key_itempose" that showMaintainItemDetail uses for its int
		// position.
		intent.putExtra("key_itempose",pos);
		intent.putExtra("key_item",daijinQuanValue);
		context.startActivity(intent);
	}

	public static void showOrderDaiJinQuandetailActivity(Activity context, DaiJinQuanOrder daiJinQuanOrder){
		Intent intent=new Intent(context,OrderDaiJinQuandetailActivity.class);
		// A DaiJinQuanOrder is sent under the shared "key_order" key.
		intent.putExtra("key_order",daiJinQuanOrder);
		context.startActivity(intent);

	}

	/**
	 * Accepts any Context, but adds no FLAG_ACTIVITY_NEW_TASK. Android requires that flag when
	 * starting an activity from a non-Activity context such as the application, so callers should
	 * pass an Activity.
	 */
	public static void showAbout(Context context) {
		Intent intent = new Intent(context, AboudActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Must be called on a thread with a Looper, normally the main thread. The no-argument Handler
	 * below binds to the current thread's looper when it is created and throws RuntimeException if
	 * there is none.
	 */
	public static void clearAppCache(Activity activity) {
		// activity.getApplication() must be an AppContext, or this cast throws ClassCastException
		// before any work starts.
		final AppContext ac = (AppContext) activity.getApplication();

		// The toasts use the application context ac rather than the activity, so the message can
		// still be shown after the activity has closed.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Only what == 1 counts as success. Any other value, including the -1 set on
				// failure, shows the failure toast.
				if (msg.what == 1) {
					ToastMessage(ac, "缓存清除成功");
				} else {
					ToastMessage(ac, "缓存清除失败");
				}
			}
		};
		// The cache is cleared on a new thread so the work stays off the caller's thread. The
		// thread is not joined, so clearAppCache returns before the clearing has finished.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// If clearAppCache throws, msg.what is never set to 1, and the catch block
					// marks the failure instead.
					ac.clearAppCache();
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				// Reached on both paths, so exactly one message is sent per call. sendMessage
				// delivers it on the handler's thread, so the toast is never shown from this
				// worker thread.
				handler.sendMessage(msg);
			}
		}.start();
	}

}
