/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface from which a Retrofit
 * instance builds an implementation. Each method maps one relative path, resolved against that
 * instance's base URL, to one request. Most calls are POSTs with form-encoded fields, six are
 * parameterless GETs, one is a multipart upload and three send a JSON body the caller builds.
 * Methods returning an rx Observable need an RxJava 1 call adapter and a body converter registered
 * on the Retrofit instance, while Call<ResponseBody> methods hand back the raw body for the caller
 * to parse. Several paths are shared by overloads or sibling methods that differ only in which
 * fields they send.
 */
package com.welratia.cardiy.common.http;

import com.welratia.cardiy.common.model.BaoXianGongSiList;
import com.welratia.cardiy.common.model.BrandList;
import com.welratia.cardiy.common.model.BrandStyleList;
import com.welratia.cardiy.common.model.BrandSubStyleList;
import com.welratia.cardiy.common.model.CarBuyCal;
import com.welratia.cardiy.common.model.CarBuyCheXiHisList;
import com.welratia.cardiy.common.model.CarBuyDetail;
import com.welratia.cardiy.common.model.CarBuyList;
import com.welratia.cardiy.common.model.CarBuyTaoCan;
import com.welratia.cardiy.common.model.CarCommentDetail;
import com.welratia.cardiy.common.model.CarCommentList;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.model.CarList;
import com.welratia.cardiy.common.model.CarShop;
import com.welratia.cardiy.common.model.CarShopList;
import com.welratia.cardiy.common.model.CarShopWaiter;
import com.welratia.cardiy.common.model.CarShopWaiterList;
import com.welratia.cardiy.common.model.CashList;
import com.welratia.cardiy.common.model.CheXiCommentList;
import com.welratia.cardiy.common.model.CityList;
import com.welratia.cardiy.common.model.CommentDetail;
import com.welratia.cardiy.common.model.CommentsList;
import com.welratia.cardiy.common.model.CustomersList;
import com.welratia.cardiy.common.model.DaiJinQuanFlowList;
import com.welratia.cardiy.common.model.DaiJinQuanInfoList;
import com.welratia.cardiy.common.model.DaiJinQuanList;
import com.welratia.cardiy.common.model.DaiJinQuanOrderList;
import com.welratia.cardiy.common.model.HeadList;
import com.welratia.cardiy.common.model.HongBaoList;
import com.welratia.cardiy.common.model.LeiJiZheList;
import com.welratia.cardiy.common.model.MaintainItemList;
import com.welratia.cardiy.common.model.MaintainList;
import com.welratia.cardiy.common.model.MeiDouList;
import com.welratia.cardiy.common.model.MessageContentList;
import com.welratia.cardiy.common.model.MinVersion;
import com.welratia.cardiy.common.model.NetImageList;
import com.welratia.cardiy.common.model.OrderAllList;
import com.welratia.cardiy.common.model.OrderInfo;
import com.welratia.cardiy.common.model.ProgressList;
import com.welratia.cardiy.common.model.QuestionList;
import com.welratia.cardiy.common.model.RenewalList;
import com.welratia.cardiy.common.model.ResultReturn;
import com.welratia.cardiy.common.model.ShopCommitsSumInfo;
import com.welratia.cardiy.common.model.ToutiaoList;
import com.welratia.cardiy.common.model.UserInfo;
import com.welratia.cardiy.common.model.WalletInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Holds no state, so every value a request needs, the token included, is passed in on each call; a
 * returned Call runs only once and is cloned to retry, while an Observable issues the request each
 * time it is subscribed.
 */
public interface CarNetworkService {
    /**
     * The Cache-Control header is only added to the outgoing request; whether a 60-second reuse
     * actually happens depends on the cache and interceptors configured on the OkHttp client.
     */
    @Headers("Cache-Control: public, max-age=60")
    @GET("admin/getminversion.jsp")
    Observable<MinVersion> getMinVersion();

    /**
     * Parameterless GET whose body the registered converter decodes into BrandList; it carries the
     * same request-side Cache-Control header as getMinVersion.
     */
    @Headers("Cache-Control: public, max-age=60")
    @GET("cars/get_carpinpailist.jsp")
    Observable<BrandList> getBrandList();

    @POST("cars/get_carstylelistbypipai.jsp")
    @FormUrlEncoded
    Observable<BrandStyleList> getBrandStyleList(@Field("pinpai") String pinpai);

    /**
     * Sends pinpai and style together; either String left null is dropped from the body, so the
     * server may receive only one of the two.
     */
    @POST("cars/get_carlistbystyle.jsp")
    @FormUrlEncoded
    Observable<BrandSubStyleList> getBrandSubStyleList(@Field("pinpai") String pinpai, @Field("style") String style);

    /**
     * Form variant of car creation with twenty fields ending in token. year and last_miles are
     * primitive ints and always go out, year 0 as "0", whereas each null String field is omitted.
     * The raw ResponseBody has to be read and closed by the caller.
     */
    @POST("cars/addCar.jsp")
    @FormUrlEncoded
    Call<ResponseBody> addCarInfo(@Field("pinpai") String pinpai, @Field("icon") String icon,
                                  @Field("year") int year, @Field("style") String style,
                                  @Field("sub_style") String sub_style, @Field("chepai") String chepai,
                                  @Field("owner_name") String owner_name, @Field("idcode") String idcode,
                                  @Field("enginecode") String enginecode, @Field("chejiahao") String chejiahao,
                                  @Field("register_time") String register_time, @Field("is_second") String is_second,
                                  @Field("nianjian") String nianjian, @Field("baoxiangongsi") String baoxiangongsi,
                                  @Field("jiaoqiang_time") String jiaoqiang_time, @Field("shangye_time") String shangye_time,
                                  @Field("baoxian_content") String baoxian_content, @Field("last_miles") int last_miles,
                                  @Field("last_baoyang") String last_baoyang, @Field("token") String token);

    /**
     * Posts to the same addCar.jsp path as addCarInfo, but the caller supplies the whole body; the
     * header declares it as UTF-8 JSON, and nothing here adds a token, so any token travels inside
     * that body.
     */
    @POST("cars/addCar.jsp")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<ResponseBody> addCarInfoJson(@Body RequestBody content);

    /**
     * Same twenty fields as addCarInfo plus id, the car being changed; the two form signatures are
     * declared separately, so a new car attribute has to be added to both.
     */
    @POST("cars/updateCar.jsp")
    @FormUrlEncoded
    Call<ResponseBody> updateCarInfo(@Field("pinpai") String pinpai, @Field("icon") String icon,
                                     @Field("year") int year, @Field("style") String style,
                                     @Field("sub_style") String sub_style, @Field("chepai") String chepai,
                                     @Field("owner_name") String owner_name, @Field("idcode") String idcode,
                                     @Field("enginecode") String enginecode, @Field("chejiahao") String chejiahao,
                                     @Field("register_time") String register_time, @Field("is_second") String is_second,
                                     @Field("nianjian") String nianjian, @Field("baoxiangongsi") String baoxiangongsi,
                                     @Field("jiaoqiang_time") String jiaoqiang_time, @Field("shangye_time") String shangye_time,
                                     @Field("baoxian_content") String baoxian_content, @Field("last_miles") int last_miles,
                                     @Field("last_baoyang") String last_baoyang, @Field("token") String token,
                                     @Field("id") int carId);

    /**
     * JSON counterpart of updateCarInfo on the same path; the caller's RequestBody replaces every
     * form field, id included.
     */
    @POST("cars/updateCar.jsp")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<ResponseBody> updateCarInfoJson(@Body RequestBody content);

    @Multipart
    @POST("file/upload_image.jsp")
    Observable<ResultReturn> uploadSimpleFile(@Part MultipartBody.Part file);

    /**
     * Sends only mobile and secode and no token, so it can be called before the app holds one.
     */
    @POST("users/normal_login.jsp")
    @FormUrlEncoded
    Call<ResponseBody> login(@Field("mobile") String mobile, @Field("secode") String secode);

    /**
     * Posts a single mobile field to users/send_secode.jsp; sendMobilesecode has the identical
     * signature but targets an admin path, so the method name alone selects the endpoint.
     */
    @POST("users/send_secode.jsp")
    @FormUrlEncoded
    Call<ResponseBody> requestVerificationCode(@Field("mobile") String mobile);

    /**
     * Same lone mobile field as requestVerificationCode, posted under admin/ instead of users/.
     */
    @POST("admin/send_mobilesecode.jsp")
    @FormUrlEncoded
    Call<ResponseBody> sendMobilesecode(@Field("mobile") String mobile);

    /**
     * sex is a primitive int and is always sent, while any null icon, realname or address is left
     * out of the form.
     */
    @POST("users/update_user.jsp")
    @FormUrlEncoded
    Call<ResponseBody> setUserinfo(@Field("icon") String icon, @Field("realname") String realname,
                                   @Field("address") String address, @Field("sex") int sex,
                                   @Field("token") String token);

    /**
     * Token-only form POST whose reply is decoded into CarList.
     */
    @POST("cars/getMyCars.jsp")
    @FormUrlEncoded
    Observable<CarList> getMyCarsList(@Field("token") String token);

    /**
     * Sends token and the car id; removeCar and setDefaultCar post the same (token, id) pair to
     * their own paths.
     */
    @POST("cars/getMyCarDetail.jsp")
    @FormUrlEncoded
    Observable<CarInfo> getCarInfo(@Field("token") String token, @Field("id") int carId);

    /**
     * Returns the raw body, so the caller parses whatever result the server reports for the
     * removal.
     */
    @POST("cars/removeCar.jsp")
    @FormUrlEncoded
    Call<ResponseBody> removeCar(@Field("token") String token, @Field("id") int carId);

    /**
     * Decodes into CarInfo like getCarInfo, but sends no id; the server picks the car from the
     * token alone.
     */
    @POST("cars/getDefaultCar.jsp")
    @FormUrlEncoded
    Observable<CarInfo> getDefaultCar(@Field("token") String token);

    /**
     * Same (token, id) fields as getCarInfo and removeCar, posted to setDefaultCar.jsp.
     */
    @POST("cars/setDefaultCar.jsp")
    @FormUrlEncoded
    Call<ResponseBody> setDefaultCar(@Field("token") String token, @Field("id") int carId);

    /**
     * fours_id is a primitive int, so 0 is sent as "0" rather than omitted; many shop-scoped calls
     * below send the same field name.
     */
    @POST("admin/getShopDetail.jsp")
    @FormUrlEncoded
    Observable<CarShop> getShopDetail(@Field("fours_id") int fours_id);

    /**
     * Sends city as a String; a null city leaves the form empty.
     */
    @POST("admin/get_shoplist.jsp")
    @FormUrlEncoded
    Observable<CarShopList> getShopList(@Field("city") String city);

    /**
     * Scoped by fours_id with no token.
     */
    @POST("admin/get_toutiaolist.jsp")
    @FormUrlEncoded
    Observable<ToutiaoList> getToutiaolist(@Field("fours_id") int fours_id);

    /**
     * Decodes into the same ToutiaoList type as getToutiaolist, but is scoped by token instead of
     * fours_id.
     */
    @POST("admin/getshoucanglist.jsp")
    @FormUrlEncoded
    Observable<ToutiaoList> getShoucangList(@Field("token") String token);

    /**
     * Shop-scoped by fours_id only, no token.
     */
    @POST("admin/getHuodongHeadpics.jsp")
    @FormUrlEncoded
    Observable<HeadList> getHuodongHeadpics(@Field("fours_id") int fours_id);

    /**
     * Parameterless GET with the same request-side Cache-Control header as the other GETs.
     */
    @Headers("Cache-Control: public, max-age=60")
    @GET("admin/get_citylist.jsp")
    Observable<CityList> getCityList();

    /**
     * Token-only POST decoded into QuestionList, unlike the three question-list GETs below, which
     * return raw bodies.
     */
    @POST("users/getSafeQuestions.jsp")
    @FormUrlEncoded
    Observable<QuestionList> getSafeQuestions(@Field("token") String token);

    /**
     * getQuestionList1, getQuestionList2 and getQuestionList3 differ only in path; each returns a
     * raw body the caller parses and closes, and each carries the 60-second Cache-Control header.
     */
    @Headers("Cache-Control: public, max-age=60")
    @GET("admin/getQuestionList1.jsp")
    Call<ResponseBody> getQuestionList1();

    @Headers("Cache-Control: public, max-age=60")
    @GET("admin/getQuestionList2.jsp")
    Call<ResponseBody> getQuestionList2();

    @Headers("Cache-Control: public, max-age=60")
    @GET("admin/getQuestionList3.jsp")
    Call<ResponseBody> getQuestionList3();

    /**
     * Posts mobile_old plus the same three question/answer field names that setSafeQuestionSetting
     * uses. The String arguments alternate question and answer, so swapping two of them still
     * compiles but sends each value under the wrong name.
     */
    @POST("users/checkSafeQuestionSettings.jsp")
    @FormUrlEncoded
    Call<ResponseBody> checkSafeQuestionSettings(@Field("token") String token, @Field("mobile_old") String mobile_old,
                                                 @Field("question1") String question1, @Field("answer1") String answer1,
                                                 @Field("question2") String question2, @Field("answer2") String answer2,
                                                 @Field("question3") String question3, @Field("answer3") String answer3);

    /**
     * Four String arguments in a row (token, mobile_old, mobile_new, secode_new) that the compiler
     * cannot tell apart; secode_new is a different field name from login's secode.
     */
    @POST("users/changeMobile.jsp")
    @FormUrlEncoded
    Call<ResponseBody> changeMobile(@Field("token") String token, @Field("mobile_old") String mobile_old,
                                    @Field("mobile_new") String mobile_new, @Field("secode_new") String secode_new);

    /**
     * Sends the three question/answer pairs with token first; the field names match
     * checkSafeQuestionSettings apart from its mobile_old.
     */
    @POST("users/setSafeQuestionSetting.jsp")
    @FormUrlEncoded
    Call<ResponseBody> setSafeQuestionSetting(@Field("token") String token, @Field("question1") String question1,
                                              @Field("answer1") String answer1, @Field("question2") String question2,
                                              @Field("answer2") String answer2, @Field("question3") String question3,
                                              @Field("answer3") String answer3);

    /**
     * Token-only POST decoded into UserInfo.
     */
    @POST("users/getMyInfo.jsp")
    @FormUrlEncoded
    Observable<UserInfo> getMyInfo(@Field("token") String token);

    /**
     * car_id, last_miles and cur_miles are ints and always sent, so last_miles 5000 and cur_miles
     * 12000 go out as "5000" and "12000"; time_last is omitted when null.
     */
    @POST("orders/getBaoyang_items.jsp?")
    @FormUrlEncoded
    Observable<MaintainList> getMaintainList(@Field("token") String token, @Field("car_id") int carId,
                                             @Field("last_miles") int last_miles, @Field("cur_miles") int cur_miles,
                                             @Field("time_last") String time_last);

    /**
     * Scoped by fours_id with no token, decoded into BaoXianGongSiList.
     */
    @POST("admin/getbaoxiangongsi_list.jsp")
    @FormUrlEncoded
    Observable<BaoXianGongSiList> getBaoxiangongsiList(@Field("fours_id") int fours_id);


    /**
     * Takes only a baoxiangongsi string and no token.
     */
    @POST("orders/getBaoxianList.jsp")
    @FormUrlEncoded
    Observable<RenewalList> getRenewalList(@Field("baoxiangongsi") String baoxiangongsi);

    /**
     * Sends a date string with fours_id and returns the raw body for the caller to parse.
     */
    @POST("orders/getBaoyang_freelist.jsp")
    @FormUrlEncoded
    Call<ResponseBody> getBaoyangFreeList(@Field("token") String token, @Field("date") String date,
                                          @Field("fours_id") int fours_id);

    /**
     * title and chejiahao are both Strings after the token, so their order matters and is not
     * checked by the compiler.
     */
    @POST("orders/getBaoyangsubitems.jsp")
    @FormUrlEncoded
    Observable<MaintainItemList> getBaoyangsubitems(@Field("token") String token, @Field("title") String title,
                                                    @Field("chejiahao") String chejiahao);

    /**
     * First of six form builders for orders/createOrder.jsp. Each sends a different field set plus
     * the caller's type int, and nothing in this interface ties a method to a particular type
     * value, so the caller supplies the matching one.
     */
    @POST("orders/createOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> createMaintianOrder(@Field("title") String title, @Field("waiter_id") int waiter_id,
                                           @Field("cur_miles") int cur_miles, @Field("last_miles") int last_miles,
                                           @Field("last_time") String last_time, @Field("car_desc") String car_desc,
                                           @Field("car_id") int car_id, @Field("chepai") String chepai,
                                           @Field("contact") String contact, @Field("mobile") String mobile,
                                           @Field("yuyuetime") String yuyuetime, @Field("special_req") String special_req,
                                           @Field("special_req_type") int special_req_type, @Field("baoyang_content") String baoyang_content,
                                           @Field("type") int type, @Field("token") String token);

    /**
     * Compared with createMaintianOrder, this sends guzhang_desc and leaves out last_miles,
     * last_time and baoyang_content.
     */
    @POST("orders/createOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> createRepairOrder(@Field("title") String title, @Field("waiter_id") int waiter_id,
                                         @Field("cur_miles") int cur_miles, @Field("car_desc") String car_desc,
                                         @Field("car_id") int car_id, @Field("chepai") String chepai,
                                         @Field("contact") String contact, @Field("mobile") String mobile,
                                         @Field("yuyuetime") String yuyuetime, @Field("guzhang_desc") String guzhang_desc,
                                         @Field("special_req") String special_req, @Field("special_req_type") int special_req_type,
                                         @Field("type") int type, @Field("token") String token);

    /**
     * Unlike the maintenance and repair builders, this sends no cur_miles and no special_req
     * fields; baodan_type is an int and is always present.
     */
    @POST("orders/createOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> createRenewalOrder(@Field("title") String title, @Field("waiter_id") int waiter_id,
                                          @Field("car_desc") String car_desc, @Field("car_id") int car_id,
                                          @Field("chepai") String chepai, @Field("contact") String contact,
                                          @Field("mobile") String mobile, @Field("yuyuetime") String yuyuetime,
                                          @Field("jiaoqiang") String jiaoqiang, @Field("shangye") String shangye,
                                          @Field("baodan_type") int baodan_type, @Field("baodan_address") String baodan_address,
                                          @Field("baoxiangongsi") String baoxiangongsi, @Field("baoxian_content") String baoxian_content,
                                          @Field("type") int type, @Field("token") String token);

    /**
     * Sends no car_id, chepai or car_desc; the order is described by address, gouwu_type and
     * goods_content instead.
     */
    @POST("orders/createOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> createShopOrder(@Field("title") String title, @Field("waiter_id") int waiter_id,
                                       @Field("address") String address, @Field("gouwu_type") int gouwu_type,
                                       @Field("contact") String contact, @Field("mobile") String mobile,
                                       @Field("yuyuetime") String yuyuetime, @Field("goods_content") String goods_content,
                                       @Field("special_req") String special_req, @Field("special_req_type") int special_req_type,
                                       @Field("type") int type, @Field("token") String token);

    /**
     * luochejia is a double and is formatted with Double.toString, so 125000.0 is sent as
     * "125000.0" but 12000000.0 goes out as "1.2E7". chexing_id and chexi_id are ints and are
     * always sent, 0 as "0".
     */
    @POST("orders/createOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> createCarBuyOrder(@Field("title") String title, @Field("waiter_id") int waiter_id,
                                         @Field("car_desc") String car_desc, @Field("contact") String contact,
                                         @Field("carcolor") String carcolor, @Field("mobile") String mobile,
                                         @Field("yuyuetime") String yuyuetime, @Field("carpinpai") String carpinpai,
                                         @Field("carstyle") String carstyle, @Field("buymethod") int buymethod,
                                         @Field("special_req") String special_req, @Field("special_req_type") int special_req_type,
                                         @Field("maiche_content") String maiche_content, @Field("chexing_id") int chexing_id,
                                         @Field("chexi_id") int chexi_id, @Field("luochejia") double luochejia,
                                         @Field("zhihuaninfo") String zhihuaninfo, @Field("type") int type, @Field("token") String token);

    /**
     * Adds a location string and omits cur_miles compared with createRepairOrder.
     */
    @POST("orders/createOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> createAccidentOrder(@Field("title") String title, @Field("waiter_id") int waiter_id,
                                           @Field("location") String location, @Field("car_desc") String car_desc,
                                           @Field("car_id") int car_id, @Field("chepai") String chepai,
                                           @Field("contact") String contact, @Field("mobile") String mobile,
                                           @Field("yuyuetime") String yuyuetime, @Field("special_req") String special_req,
                                           @Field("special_req_type") int special_req_type, @Field("type") int type,
                                           @Field("token") String token);

    /**
     * JSON alternative for the same createOrder.jsp path; no type or token field is added here, so
     * any such values travel inside the caller's body.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("orders/createOrder.jsp")
    Call<ResponseBody> createOrderJson(@Body RequestBody content);

    /**
     * Sends token and the order id, decoded into OrderInfo.
     */
    @POST("orders/getOrderDetailbyId.jsp")
    @FormUrlEncoded
    Observable<OrderInfo> getOrderDetailbyId(@Field("token") String token, @Field("id") int id);

    /**
     * Same (token, id) shape as getOrderDetailbyId, decoded into ProgressList.
     */
    @POST("orders/getOrderProgress.jsp")
    @FormUrlEncoded
    Observable<ProgressList> getOrderProgress(@Field("token") String token, @Field("id") int id);

    /**
     * pay_type is an int and always sent; dikou_info is a single String, so any structure inside
     * it is encoded by the caller.
     */
    @POST("orders/payOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> payOrder(@Field("token") String token, @Field("id") int id,
                                @Field("pay_type") int pay_type, @Field("dikou_info") String dikou_info);

    /**
     * Raw-body call with the same (token, id) fields as payOrder minus pay_type and dikou_info.
     */
    @POST("orders/getpayInfo.jsp")
    @FormUrlEncoded
    Call<ResponseBody> getPayInfo(@Field("token") String token, @Field("id") int id);

    /**
     * Same (token, id) shape, posted to okpayOrder.jsp; the caller parses the raw reply.
     */
    @POST("orders/okpayOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> okPayOrder(@Field("token") String token, @Field("id") int id);

    /**
     * Same (token, id) shape as the payment calls above, returning the raw body.
     */
    @POST("orders/getOrderDefaultDikou.jsp")
    @FormUrlEncoded
    Call<ResponseBody> getOrderDefaultDikou(@Field("token") String token, @Field("id") int id);

    /**
     * Token-only POST decoded into WalletInfo.
     */
    @POST("users/getwalletinfo.jsp")
    @FormUrlEncoded
    Observable<WalletInfo> getWalletInfo(@Field("token") String token);

    /**
     * Token-only POST decoded into CashList.
     */
    @POST("users/getcashlist.jsp")
    @FormUrlEncoded
    Observable<CashList> getCashList(@Field("token") String token);

    /**
     * Identifies the order with order_id and order_type rather than the id field used by payOrder.
     */
    @POST("orders/getcash.jsp")
    @FormUrlEncoded
    Call<ResponseBody> getCash(@Field("token") String token, @Field("order_id") int order_id,
                               @Field("order_type") int order_type);

    /**
     * Token-only POST under users/, decoded into DaiJinQuanList.
     */
    @POST("users/getdaijinquanlist.jsp")
    @FormUrlEncoded
    Observable<DaiJinQuanList> getDaiJinQuanList(@Field("token") String token);

    /**
     * Adds djq_id to the token; djq_id is an int, so 0 is sent rather than omitted.
     */
    @POST("users/getdaijinquanflow.jsp")
    @FormUrlEncoded
    Observable<DaiJinQuanFlowList> getdaijinquanflow(@Field("token") String token, @Field("djq_id") int djq_id);

    /**
     * Token-only POST decoded into MeiDouList.
     */
    @POST("users/getmeidoulist.jsp")
    @FormUrlEncoded
    Observable<MeiDouList> getMeiDouList(@Field("token") String token);

    /**
     * Decodes into the same DaiJinQuanList as getDaiJinQuanList, but posts to orders/ and adds
     * order_id and order_type.
     */
    @POST("orders/getdaijinquanlist.jsp")
    @FormUrlEncoded
    Observable<DaiJinQuanList> getOrderDaiJinQuanList(@Field("token") String token, @Field("order_id") int order_id,
                                                      @Field("order_type") int order_type);

    /**
     * Overloaded: this one-argument form posts to users/gethongbaolist.jsp, while the
     * five-argument form posts to orders/gethongbaolist.jsp, so choosing the overload chooses the
     * endpoint.
     */
    @POST("users/gethongbaolist.jsp")
    @FormUrlEncoded
    Observable<HongBaoList> getHongBaoList(@Field("token") String token);

    /**
     * order_price is a double, so 99.5 is sent as "99.5"; a null chejiahao is omitted while the
     * numeric fields always go out.
     */
    @POST("orders/gethongbaolist.jsp")
    @FormUrlEncoded
    Observable<HongBaoList> getHongBaoList(@Field("token") String token, @Field("order_id") int order_id,
                                           @Field("order_type") int order_type, @Field("chejiahao") String chejiahao,
                                           @Field("order_price") double order_price);

    /**
     * real_pay and cash_dikou are doubles formatted with Double.toString, so 0.0 goes out as "0.0"
     * rather than "0".
     */
    @POST("orders/getzengsonginfo.jsp")
    @FormUrlEncoded
    Call<ResponseBody> getZengSongInfo(@Field("token") String token, @Field("id") int id,
                                       @Field("real_pay") double real_pay, @Field("cash_dikou") double cash_dikou);

    /**
     * Token-only POST decoded into DaiJinQuanOrderList.
     */
    @POST("orders/getMyChongzhiOrders.jsp")
    @FormUrlEncoded
    Observable<DaiJinQuanOrderList> getMyChongzhiOrders(@Field("token") String token);

    /**
     * Token comes last here, unlike most token-first calls; zhekoulv and daijinquan_value are
     * doubles, so 0.95 is sent as "0.95".
     */
    @POST("orders/createchongzhiorder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> createChongzhiOrder(@Field("zhekoulv") double zhekoulv, @Field("zengsong") String zengsong,
                                           @Field("fapiaoinfo") String fapiaoinfo, @Field("daijinquan_type") int daijinquan_type,
                                           @Field("daijinquan_value") double daijinquan_value, @Field("pay_type") int pay_type,
                                           @Field("token") String token);

    /**
     * Same (token, id) shape as the order-payment calls, posted to okpayChongzhiOrder.jsp.
     */
    @POST("orders/okpayChongzhiOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> okPayChongzhiOrder(@Field("token") String token, @Field("id") int id);

    /**
     * Same (token, id) shape, posted to cancelchongzhiOrder.jsp and returning the raw body.
     */
    @POST("orders/cancelchongzhiOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> cancelChongzhiOrder(@Field("token") String token, @Field("id") int id);

    /**
     * Takes no token; fours_id and type are ints and always sent.
     */
    @POST("market/getdaijinquan_insale.jsp")
    @FormUrlEncoded
    Observable<DaiJinQuanInfoList> getDaiJinQuanInsale(@Field("fours_id") int fours_id,
                                                       @Field("type") int type);

    /**
     * Same (token, id) shape as the other order calls, returning the raw body.
     */
    @POST("orders/cancelOrder.jsp")
    @FormUrlEncoded
    Call<ResponseBody> cancelOrder(@Field("token") String token, @Field("id") int id);

    /**
     * Shares its path with getAllOrderList; the only difference is the type field, which
     * getAllOrderList leaves out entirely rather than sending a default.
     */
    @POST("orders/getMyOrders.jsp")
    @FormUrlEncoded
    Observable<OrderAllList> getAllOrderListByType(@Field("token") String token, @Field("type") int type);

    /**
     * Token-only form of getMyOrders.jsp with no type field at all.
     */
    @POST("orders/getMyOrders.jsp")
    @FormUrlEncoded
    Observable<OrderAllList> getAllOrderList(@Field("token") String token);

    /**
     * aftime and bftime are Strings and are each dropped when null, while type is an int and
     * always sent.
     */
    @POST("orders/getMyOrdersinOtherShop.jsp")
    @FormUrlEncoded
    Observable<OrderAllList> getMyOrdersinOtherShop(@Field("token") String token,
                                                    @Field("aftime") String aftime,
                                                    @Field("bftime") String bftime,
                                                    @Field("type") int type);

    /**
     * Token-only overload of the same path, sending none of aftime, bftime or type.
     */
    @POST("orders/getMyOrdersinOtherShop.jsp")
    @FormUrlEncoded
    Observable<OrderAllList> getMyOrdersinOtherShop(@Field("token") String token);

    /**
     * Filters by an updatetime string plus type; a null updatetime is left out of the form.
     */
    @POST("orders/getMyOrdersinothershopByUpdateTime.jsp")
    @FormUrlEncoded
    Observable<OrderAllList> getMyOrdersinothershopByUpdateTime(@Field("token") String token,
                                                                @Field("updatetime") String updatetime, @Field("type") int type);

    /**
     * Token-only POST decoded into CarBuyList.
     */
    @POST("orders/getcarstylesinsale.jsp")
    @FormUrlEncoded
    Observable<CarBuyList> getCarStylesInsale(@Field("token") String token);

    /**
     * Sends carstyle_id as an int next to the token.
     */
    @POST("orders/getcarstyledetail.jsp")
    @FormUrlEncoded
    Observable<CarBuyDetail> getCarStyleDetail(@Field("token") String token,
                                               @Field("carstyle_id") int carstyle_id);

    /**
     * Same (token, chexi_id) shape as maiCheJiSuan, but decoded into CarBuyTaoCan.
     */
    @POST("orders/getchexisaleinfo.jsp")
    @FormUrlEncoded
    Observable<CarBuyTaoCan> getCheXiSaleInfo(@Field("token") String token,
                                              @Field("chexi_id") int chexi_id);

    /**
     * Same fields as getCheXiSaleInfo, posted to maichejisuan.jsp and decoded into CarBuyCal.
     */
    @POST("orders/maichejisuan.jsp")
    @FormUrlEncoded
    Observable<CarBuyCal> maiCheJiSuan(@Field("token") String token,
                                       @Field("chexi_id") int chexi_id);

    /**
     * bmonth and emonth are both Strings in a row, so swapping them compiles; either is omitted
     * when null.
     */
    @POST("orders/getchexihisprice.jsp")
    @FormUrlEncoded
    Observable<CarBuyCheXiHisList> getCheXiHisPrice(@Field("token") String token,
                                                    @Field("chexi_id") int chexi_id,
                                                    @Field("bmonth") String bmonth,
                                                    @Field("emonth") String emonth);

    /**
     * Token-only POST decoded into LeiJiZheList.
     */
    @POST("users/getleijizhelist.jsp")
    @FormUrlEncoded
    Observable<LeiJiZheList> getLeiJiZheList(@Field("token") String token);

    /**
     * isShoucangToutiao, shoucangToutiao and cancelShoucangToutiao share the (token, item_id)
     * shape and return raw bodies for the caller to parse.
     */
    @POST("admin/isshoucangtoutiao.jsp")
    @FormUrlEncoded
    Call<ResponseBody> isShoucangToutiao(@Field("token") String token, @Field("item_id") int item_id);

    /**
     * Same (token, item_id) fields as isShoucangToutiao, posted to shoucangtoutiao.jsp.
     */
    @POST("admin/shoucangtoutiao.jsp")
    @FormUrlEncoded
    Call<ResponseBody> shoucangToutiao(@Field("token") String token, @Field("item_id") int item_id);

    /**
     * Same (token, item_id) fields, posted to cancelshoucangtoutiao.jsp.
     */
    @POST("admin/cancelshoucangtoutiao.jsp")
    @FormUrlEncoded
    Call<ResponseBody> cancelShoucangToutiao(@Field("token") String token, @Field("item_id") int item_id);

    /**
     * tuiDaijinquan, isDaijinquanCanTui and finishTuiDaijinquan all send (token, djq_id) and
     * return raw bodies.
     */
    @POST("orders/tuiDaijinquan.jsp")
    @FormUrlEncoded
    Call<ResponseBody> tuiDaijinquan(@Field("token") String token, @Field("djq_id") int djq_id);

    /**
     * Same (token, djq_id) fields as tuiDaijinquan, posted to isDaijinquanCanTui.jsp.
     */
    @POST("orders/isDaijinquanCanTui.jsp")
    @FormUrlEncoded
    Call<ResponseBody> isDaijinquanCanTui(@Field("token") String token, @Field("djq_id") int djq_id);

    /**
     * Same (token, djq_id) fields, posted to finishtuiDaijinquan.jsp.
     */
    @POST("orders/finishtuiDaijinquan.jsp")
    @FormUrlEncoded
    Call<ResponseBody> finishTuiDaijinquan(@Field("token") String token, @Field("djq_id") int djq_id);

    /**
     * This path has no folder prefix, so it resolves directly under the base URL rather than under
     * users/, orders/ or admin/.
     */
    @POST("get_guanzhuarticles.jsp")
    @FormUrlEncoded
    Observable<ToutiaoList> getGuanZhuArticles(@Field("token") String token);

    /**
     * Also rooted directly under the base URL; it sends a userid int and no token.
     */
    @POST("get_guanzhuarticlesbyuserid.jsp")
    @FormUrlEncoded
    Observable<ToutiaoList> getGuanZhuArticlesByUserid(@Field("userid") int userid);

    /**
     * All rating fields from level through liyi are Strings, so the caller formats each value;
     * pics is a single String, so any set of pictures travels as one string built by the caller.
     */
    @POST("comments/postComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> createOrderComment(@Field("content") String content, @Field("order_id") int order_id,
                                          @Field("level") String level, @Field("sheshi") String sheshi,
                                          @Field("liucheng") String liucheng, @Field("shixiao") String shixiao,
                                          @Field("jiage") String jiage, @Field("zhiliang") String zhiliang,
                                          @Field("taidu") String taidu, @Field("nengli") String nengli,
                                          @Field("liyi") String liyi, @Field("pics") String pics,
                                          @Field("token") String token);

    /**
     * Three Strings in a row (token, content, sendto); sendto is a String even though other user
     * ids here are ints.
     */
    @POST("messages/sendMessage.jsp")
    @FormUrlEncoded
    Call<ResponseBody> sendMessage(@Field("token") String token, @Field("content") String content, @Field("sendto") String sendto);

    /**
     * Token-only form of getMessages.jsp.
     */
    @POST("messages/getMessages.jsp")
    @FormUrlEncoded
    Observable<MessageContentList> getMessages(@Field("token") String token);

    /**
     * Same path as getMessages with an added from_id int, which is always sent.
     */
    @POST("messages/getMessages.jsp")
    @FormUrlEncoded
    Observable<MessageContentList> getMessagesByFromId(@Field("token") String token, @Field("from_id") int fromId);

    /**
     * ids is a single String, so several message ids must be combined into it by the caller.
     */
    @POST("messages/readMessages.jsp")
    @FormUrlEncoded
    Call<ResponseBody> readMessage(@Field("token") String token, @Field("ids") String ids);

    /**
     * Shares its path with the two-argument overload; this one sends no status field at all.
     */
    @POST("comments/getCommentsSales.jsp")
    @FormUrlEncoded
    Observable<CommentsList> getCommentsSales(@Field("waiter_id") int waiter_id);

    /**
     * Adds status as an int, so status 0 is sent as "0" rather than falling back to the
     * one-argument behaviour.
     */
    @POST("comments/getCommentsSales.jsp")
    @FormUrlEncoded
    Observable<CommentsList> getCommentsSales(@Field("waiter_id") int waiter_id, @Field("status") int status);

    /**
     * Shares its path with the overload below; this one sends fours_id only.
     */
    @POST("comments/getCommentsShop.jsp")
    @FormUrlEncoded
    Observable<CommentsList> getCommentsShop(@Field("fours_id") int fours_id);

    /**
     * Adds a status int to the getCommentsShop request.
     */
    @POST("comments/getCommentsShop.jsp")
    @FormUrlEncoded
    Observable<CommentsList> getCommentsShop(@Field("fours_id") int fours_id, @Field("status") int status);

    /**
     * Scoped by fours_id with no token, decoded into CommentsList.
     */
    @POST("comments/getShopCommentsForNormalUser.jsp")
    @FormUrlEncoded
    Observable<CommentsList> getShopCommentsForNormalUser(@Field("fours_id") int fours_id);

    /**
     * Scoped by fours_id, decoded into ShopCommitsSumInfo.
     */
    @POST("comments/getShopCommentsSumInfo.jsp")
    @FormUrlEncoded
    Observable<ShopCommitsSumInfo> getShopCommentsSumInfo(@Field("fours_id") int fours_id);

    /**
     * Token-only POST decoded into CarCommentList.
     */
    @POST("comments/getMyChexiComments.jsp")
    @FormUrlEncoded
    Observable<CarCommentList> getMyChexiComments(@Field("token") String token);

    /**
     * Sends only comment_id and no token.
     */
    @POST("comments/getCommentbyId.jsp")
    @FormUrlEncoded
    Observable<CommentDetail> getCommentById(@Field("comment_id") int id);

    /**
     * Sends only comment_id, without a token, and returns the raw body.
     */
    @POST("comments/readComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> readComment(@Field("comment_id") int id);

    /**
     * isZanComment, zanComment and cancelZanComment send (token, comment_id) and return raw
     * bodies.
     */
    @POST("comments/isZanComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> isZanComment(@Field("token") String token, @Field("comment_id") int id);

    /**
     * Same (token, comment_id) fields as isZanComment, posted to zanComment.jsp.
     */
    @POST("comments/zanComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> zanComment(@Field("token") String token, @Field("comment_id") int id);

    /**
     * Same (token, comment_id) fields, posted to cancelZanComment.jsp.
     */
    @POST("comments/cancelZanComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> cancelZanComment(@Field("token") String token, @Field("comment_id") int id);

    /**
     * fours_id, waiter_type and waiter_id are three ints in a row; passing them in the wrong order
     * compiles silently.
     */
    @POST("users/setdefaultwaiter.jsp")
    @FormUrlEncoded
    Call<ResponseBody> setDefaultWaiters(@Field("token") String token, @Field("fours_id") int fours_id,
                                         @Field("waiter_type") int waiter_type,
                                         @Field("waiter_id") int waiter_id);

    /**
     * Same scope as setDefaultWaiters without waiter_id, decoded into a single CarShopWaiter.
     */
    @POST("users/getdefaultwaiterbytype.jsp")
    @FormUrlEncoded
    Observable<CarShopWaiter> getDefaultWaiterByType(@Field("token") String token, @Field("fours_id") int fours_id,
                                                     @Field("waiter_type") int waiter_type);

    /**
     * Sends token and fours_id only, decoded into CarShopWaiterList.
     */
    @POST("users/getdefaultwaiters.jsp")
    @FormUrlEncoded
    Observable<CarShopWaiterList> getDefaultWaiters(@Field("token") String token, @Field("fours_id") int fours_id);

    /**
     * Adds waiter_type to the getDefaultWaiters fields and posts to getwaitersbytype.jsp.
     */
    @POST("users/getwaitersbytype.jsp")
    @FormUrlEncoded
    Observable<CarShopWaiterList> getWaitersByType(@Field("token") String token, @Field("fours_id") int fours_id,
                                                   @Field("waiter_type") int waiter_type);

    /**
     * Score arguments are doubles, each followed by its *_content text, and Double.toString turns
     * 4.5 into "4.5". Every argument except null Strings is sent in the order declared.
     */
    @POST("comments/postcommentchexi.jsp")
    @FormUrlEncoded
    Call<ResponseBody> postCommentCheXi(@Field("chexi_id") int chexi_id, @Field("chexi_name") String chexi_name,
                                        @Field("chexing_id") int chexing_id, @Field("chexing_name") String chexing_name,
                                        @Field("zhengti") String zhengti, @Field("zhengti_content") String zhengti_content,
                                        @Field("zuixihuan_content") String zuixihuan_content,
                                        @Field("zuibushuang_content") String zuibushuang_content,
                                        @Field("xuangouliyou_content") String xuangouliyou_content,
                                        @Field("waiguan") double waiguan, @Field("waiguan_content") String waiguan_content,
                                        @Field("neishi") double neishi, @Field("neishi_content") String neishi_content,
                                        @Field("kongjian") double kongjian, @Field("kongjian_content") String kongjian_content,
                                        @Field("dongli") double dongli, @Field("dongli_content") String dongli_content,
                                        @Field("caokong") double caokong, @Field("caokong_content") String caokong_content,
                                        @Field("neishi") double neishi2, @Field("youhao_content") String youhao_content,
                                        @Field("caokong") double caokong2, @Field("shushi_content") String shushi_content,
                                        @Field("anquan") double anquan, @Field("anquan_content") String anquan_content,
                                        @Field("pics") String pics, @Field("token") String token);

    /**
     * Sends only comment_id, decoded into CarCommentDetail.
     */
    @POST("comments/getChexiCommentbyId.jsp")
    @FormUrlEncoded
    Observable<CarCommentDetail> getChexiCommentbyId(@Field("comment_id") int comment_id);

    /**
     * Sends only comment_id, without a token, and returns the raw body.
     */
    @POST("comments/readChexiComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> readChexiComment(@Field("comment_id") int comment_id);

    /**
     * Shares its path with the overload below; this one omits chexi_id.
     */
    @POST("comments/getChexiComments.jsp")
    @FormUrlEncoded
    Observable<CheXiCommentList> getChexiComments(@Field("chexing_id") int chexing_id,
                                                  @Field("status") int status,
                                                  @Field("token") String token);

    /**
     * Adds chexi_id between chexing_id and status; all three are ints, so their order is not
     * checked by the compiler.
     */
    @POST("comments/getChexiComments.jsp")
    @FormUrlEncoded
    Observable<CheXiCommentList> getChexiComments(@Field("chexing_id") int chexing_id,
                                                  @Field("chexi_id") int chexi_id,
                                                  @Field("status") int status,
                                                  @Field("token") String token);

    /**
     * isZanChexiComment, zanChexiComment and cancelZanChexiComment send (token, comment_id), like
     * the shop-comment versions.
     */
    @POST("comments/isZanChexiComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> isZanChexiComment(@Field("token") String token, @Field("comment_id") int id);

    /**
     * Same (token, comment_id) fields, posted to zanChexiComment.jsp.
     */
    @POST("comments/zanChexiComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> zanChexiComment(@Field("token") String token, @Field("comment_id") int id);

    /**
     * Same (token, comment_id) fields, posted to cancelZanChexiComment.jsp.
     */
    @POST("comments/cancelZanChexiComment.jsp")
    @FormUrlEncoded
    Call<ResponseBody> cancelZanChexiComment(@Field("token") String token, @Field("comment_id") int id);

    /**
     * Shares its path with the overload below; this one sends no catlog field.
     */
    @POST("admin/get_fours_pics.jsp")
    @FormUrlEncoded
    Observable<NetImageList> getFoursPicsList(@Field("fours_id") int fours_id);

    /**
     * Adds catlog as an int, so catlog 0 is still sent.
     */
    @POST("admin/get_fours_pics.jsp")
    @FormUrlEncoded
    Observable<NetImageList> getFoursPicsList(@Field("fours_id") int fours_id, @Field("catlog") int catlog);

    /**
     * type is a String here, unlike the int type fields on the order calls.
     */
    @POST("admin/feedback.jsp")
    @FormUrlEncoded
    Call<ResponseBody> feedBack(@Field("token") String token, @Field("content") String content,
                                @Field("type") String type);

    /**
     * Shares get_shop_waiter.jsp with getAllCarShopWaiterList; this one adds waiter_type.
     */
    @POST("users/get_shop_waiter.jsp")
    @FormUrlEncoded
    Observable<CarShopWaiterList> getCarShopWaiterList(@Field("fours_id") int fours_id,
                                                       @Field("waiter_type") int type);

    /**
     * Sends token and fours_id to users/setFoursId.jsp.
     */
    @POST("users/setFoursId.jsp")
    @FormUrlEncoded
    Call<ResponseBody> setDefaultShop(@Field("token") String token, @Field("fours_id") int fours_id);

    /**
     * Same path as getCarShopWaiterList but without waiter_type.
     */
    @POST("users/get_shop_waiter.jsp")
    @FormUrlEncoded
    Observable<CarShopWaiterList> getAllCarShopWaiterList(@Field("fours_id") int fours_id);

    /**
     * Six Strings with no token; each null value is dropped from the form.
     */
    @POST("admin/doadd_apply.jsp")
    @FormUrlEncoded
    Call<ResponseBody> addShop(@Field("city") String city, @Field("pinpai") String pinpai, @Field("address") String address,
                               @Field("contact") String contact, @Field("mobile") String mobile, @Field("name") String name);

    /**
     * Token-only POST decoded into CustomersList.
     */
    @POST("users/getcustomersbydefaultwaiter.jsp")
    @FormUrlEncoded
    Observable<CustomersList> getCustomersByDefaultWaiter(@Field("token") String token);

    /**
     * Sends user_id without a token and decodes the reply into CarShopWaiter, the same type
     * getDefaultWaiterByType returns.
     */
    @POST("users/getUserInfo.jsp")
    @FormUrlEncoded
    Observable<CarShopWaiter> getUserInfo(@Field("user_id") int user_id);
}
