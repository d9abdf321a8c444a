/*
 * Builds Retrofit access to the car-service backend: builder() checks connectivity, the private
 * constructor makes sure one shared OkHttpClient exists and then creates a CarNetworkService proxy
 * over it, and each public method forwards its arguments to that proxy, a few choosing between two
 * service endpoints by a sentinel argument. The shared client is created once per process under a
 * class lock, with a 100 MiB disk cache, body logging, a 15-second connect timeout and, for an
 * https base, a TLS setup whose server checks defer to the platform trust store. One interceptor,
 * installed at both the application and the network level, forces cache-only reads while offline
 * and rewrites response Cache-Control headers, which decides what the disk cache keeps. Methods
 * returning Call leave execution to the caller; methods returning Observable send their request
 * when subscribed.
 */
package com.welratia.cardiy.common.http;

import android.os.Handler;
import android.os.Looper;

import com.welratia.cardiy.common.common.AppContext;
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
import com.welratia.cardiy.common.utils.Utils;
import com.welratia.cardiy.net.ServerUrl;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Each instance builds its own Retrofit and service proxy, but all instances share the static
 * mOkHttpClient, so the connection pool, disk cache and interceptors are common to every instance.
 */
public class CarRetrofitManager {
    /**
     * Proxy generated by Retrofit from CarNetworkService; it is final, assigned once in the
     * constructor, and is the target of every public API method below.
     */
    private final CarNetworkService mNetworkService;
    /**
     * Set only by the instance that actually builds the shared client, in either branch of
     * initOkHttpClient or in setWrapTLSClient; on instances created later it stays null, so code
     * must not rely on it to reconfigure the client.
     */
    private OkHttpClient.Builder okHttpBuilder;

    //缓存有效期为7天
    public static final int CACHE_STALE_LONG = 60 * 60 * 24 * 7;
    //缓存有效期为1分钟
    public static final int CACHE_STALE_SHORT = 60;
    //查询网络的Cache-Control设置，头部Cache-Control设为max-age=0时则不会使用缓存而请求服务器
    public static final String CACHE_CONTROL_NETWORK = "max-age=0";
    //查询缓存的Cache-Control设置，为only-if-cached时只查询缓存而不会请求服务器，max-stale可以配合设置缓存失效时间
    public static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_LONG;

    /**
     * Prefix shaped as a full header line ending in max-age=, so appending a number of seconds
     * completes it; for example appending CACHE_STALE_SHORT (60) gives a header asking for a
     * 60-second lifetime.
     */
    public static final String CACHE_CONTROL_AGE = "Cache-Control: public, max-age=";
    /**
     * Static, so one client serves every instance; it is written inside initOkHttpClient's class
     * lock or by setWrapTLSClient, and it stays null if the TLS setup throws.
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Retrofit base URL, passed through ServerUrl.resolve before use; relative paths in
     * CarNetworkService resolve against it, and Retrofit rejects a base whose path does not end in
     * a slash. Its https scheme is what sends initOkHttpClient into the TLS branch.
     */
    public static final String BASE_URL = "https://www.autoshop.example:8443/Car/";

    /**
     * Plain-http root on a different port from BASE_URL; it and the page constants below are not
     * passed through ServerUrl.resolve or used by any request method in this class.
     */
    public static final String SRC_URL = "http://www.autoshop.example:8080";

    /**
     * Fixed page addresses on the http host; none of these constants is read by the client setup
     * or the API methods here.
     */
    public static final String ABOUT_URL = "http://www.autoshop.example:8080/Car_files/my/about";
    public static final String BAOYANG_URL = "http://www.autoshop.example:8080/Car_files/baoyangzuoyexiangmu";
    public static final String BUY_URL = "http://www.autoshop.example:8080/Car_files/fuwu/maiche.html";
    /**
     * Constants ending in an id= query are prefixes: the caller appends the numeric id, so
     * appending 12 gives a query whose id parameter is 12.
     */
    public static final String CAR_PEIZHI_URL = "http://www.autoshop.example:8080/Car/website/files/chexingcanshuMobile/canshu.jsp?id=";
    public static final String CAR_SPEC_URL = "http://www.autoshop.example:8080/Car/website/files/chexingtedianMobile/tedian.jsp?id=";
    public static final String FUWU_JIANJIE_URL = "http://www.autoshop.example:8080/Car/website/mobile_jianjie.jsp?id=";
    public static final String FUWU_JISHU_URL = "http://www.autoshop.example:8080/Car/website/mobile_jishu.jsp?id=";
    public static final String FUWU_RONGYU_URL = "http://www.autoshop.example:8080/Car/website/mobile_rongyu.jsp?id=";
    public static final String FUWU_SHESHI_URL = "http://www.autoshop.example:8080/Car/website/mobile_sheshi.jsp?id=";
    /**
     * This prefix ends in a fours_id= query instead of id=, the same key the service methods below
     * use when they take a shop.
     */
    public static final String LEXIANG_URL = "http://www.autoshop.example:8080/Car/mobilepages/huiyuanlexiang/?fours_id=";
    public static final String MAINTAIN_URL = "http://www.autoshop.example:8080/Car_files/fuwu/baoyang.html";
    public static final String PROBLEM_URL = "http://www.autoshop.example:8080/Car_files/my/qa/";
    public static final String SHIGU_URL = "http://www.autoshop.example:8080/Car_files/fuwu/shigu.html";
    public static final String WEIXIU_URL = "http://www.autoshop.example:8080/Car_files/fuwu/weixiu.html";
    public static final String XIANZHONG_URL = "http://www.autoshop.example:8080/Car_files/xianzhongshuoming";
    public static final String XIBAO_URL = "http://www.autoshop.example:8080/Car_files/fuwu/xubao.html";
    public static final String XIEYI_URL = "http://www.autoshop.example:8080/Car_files/my/yonghuxieyi";
    public static final String YINSI_URL = "http://www.autoshop.example:8080/Car_files/my/yinsishenming";

    /**
     * Returns null instead of an instance when Utils.isNetWorkConnected() reports no network, so
     * every caller must null-check before calling an API method. Because of this, the forced
     * cache-only path in mRewriteCacheControlInterceptor is reached only when connectivity drops
     * after an instance was obtained.
     */
    public static CarRetrofitManager builder() {
        if (!Utils.isNetWorkConnected()) {  //网络不可用
            return null;
        } else {
            return new CarRetrofitManager();
        }
    }

    /**
     * initOkHttpClient must run first, because .client(mOkHttpClient) reads the static field right
     * after; field initializers, including mRewriteCacheControlInterceptor, have already run
     * before the constructor body, so the interceptor the client captures is non-null.
     */
    private CarRetrofitManager() {
        initOkHttpClient();
        // Gson parses response bodies into the model types declared by CarNetworkService; the
        // RxJava adapter lets service methods return Observable, while methods typed Call keep
        // Retrofit's built-in adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrl.resolve(BASE_URL))
                .client(mOkHttpClient)
                // Call callbacks on the main thread, as Retrofit delivers them on a device (it tells one by the VM's name)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // retrofit.create returns a dynamic proxy; each service method's annotations are parsed on
        // that method's first call, so a malformed declaration fails when the method is used
        // rather than here.
        mNetworkService = retrofit.create(CarNetworkService.class);
    }

    /**
     * Uses double-checked locking on the class object: the outer null check skips the lock once
     * the client exists, and the inner check stops two threads that both passed the outer check
     * from each building a client. Later calls only create a logging interceptor that no client
     * receives.
     */
    private void initOkHttpClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and bodies for every call made
        // through the shared client.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        if (mOkHttpClient == null) {
            synchronized (CarRetrofitManager.class) {
                if (mOkHttpClient == null) {
                    //设置Http缓存
                    Cache cache = new Cache(new File(AppContext.getInstance().getCacheDir(), "HttpCache"), 1024 * 1024 * 100);
                    // Tests the raw BASE_URL constant, not the value ServerUrl.resolve returns, so
                    // the branch follows the constant's scheme. The cache above holds up to 1024 *
                    // 1024 * 100 = 104,857,600 bytes in an HttpCache folder under the app cache
                    // directory.
                    if (!isHttps(BASE_URL)) {
                        // Plain-http client: same cache, interceptors, retry flag and 15-second
                        // connect timeout as the TLS branch, but with OkHttp's default socket
                        // factory and hostname verifier.
                        okHttpBuilder = new OkHttpClient.Builder();
                        mOkHttpClient = okHttpBuilder
                                .cache(cache)
                                .addInterceptor(mRewriteCacheControlInterceptor)
                                .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                                .addInterceptor(httpLoggingInterceptor)
                                .retryOnConnectionFailure(true)
                                .connectTimeout(15,  TimeUnit.SECONDS)
                                .build();
                    } else {
                        //https

                        setWrapTLSClient(cache, httpLoggingInterceptor);
                    }
                }
            }
        }
    }

    /**
     * Case-sensitive prefix test: a URL beginning with lower-case https returns true, one
     * beginning with upper-case HTTPS returns false, and a null url throws NullPointerException.
     */
    public static boolean isHttps(String url){
        if(url.startsWith("https")){
            return true;
        } else {
            return false;
        }
    }

    /**
     * TrustManagerFactory.init with a null KeyStore loads the platform's default CA store, and the
     * first X509TrustManager among the returned managers is used. Algorithm or keystore failures
     * are wrapped into CertificateException, and a platform exposing no X509 manager also ends in
     * CertificateException, so either way the caller sees a rejected chain.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }

    /**
     * Builds the shared client for an https base: an SSLContext with a single X509TrustManager
     * whose server check delegates to systemTrustManager, plus a hostname verifier delegating to
     * OkHttp's own. It writes the static mOkHttpClient and okHttpBuilder without taking the class
     * lock itself; initOkHttpClient calls it while holding that lock. On NoSuchAlgorithmException
     * or KeyManagementException it only prints the stack trace, leaving mOkHttpClient unassigned,
     * and the constructor then passes that null client to Retrofit.
     */
    public void setWrapTLSClient(Cache cache, HttpLoggingInterceptor httpLoggingInterceptor) {

        //Create a trust manager that validates server certificate chains with the system trust store
        final TrustManager[] trustManagers = new TrustManager[] {
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) {

                    }

                    // Looks up the system trust manager on every handshake instead of keeping one;
                    // a chain the platform store rejects, or a failure during the lookup, surfaces
                    // as CertificateException and aborts the TLS handshake.
                    @Override
                    public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
                        systemTrustManager().checkServerTrusted(chain, authType);
                    }

                    @Override
                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return new java.security.cert.X509Certificate[0];
                    }
                }
        };

        // OkHostnameVerifier matches the hostname against the certificate's subject alternative
        // names, DNS names or IP addresses; a false result makes OkHttp fail the connection.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        };

        try {
            // Install the validating trust manager
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key-manager array means no client certificate is presented; trustManagers
            // supplies the delegating server check and a fresh SecureRandom seeds the handshake.
            sslContext.init( null, trustManagers, new java.security.SecureRandom());

            // Create an ssl socket factory with our validating manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            okHttpBuilder = new OkHttpClient.Builder();

            // OkHttp takes the trust manager alongside the socket factory; passing
            // trustManagers[0], the same object installed into sslContext, keeps both halves of
            // the TLS setup consistent.
            mOkHttpClient = okHttpBuilder
                    .cache(cache)
                    .addInterceptor(mRewriteCacheControlInterceptor)
                    .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                    .addInterceptor(httpLoggingInterceptor)
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15,  TimeUnit.SECONDS)
                    .sslSocketFactory( sslSocketFactory, (X509TrustManager) trustManagers[0] )
                    .hostnameVerifier( hostnameVerifier )
                    .build();
        }catch (NoSuchAlgorithmException nsae){
            nsae.printStackTrace();
        }catch (KeyManagementException kme){
            kme.printStackTrace();
        }
    }


    /**
     * 拦截器，根据网络状况设置缓存策略
     */
    private Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        // Runs twice per call. As an application interceptor it sees the request before the cache,
        // so forcing cache there makes OkHttp answer from disk, or return a 504 when nothing is
        // cached. As a network interceptor it sees only responses that really came from the
        // server, and the headers it writes there are what the cache stores.
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            //无网络时使用缓存
            if (!Utils.isNetWorkConnected()) {
                // FORCE_CACHE combines only-if-cached with a very large max-stale, so any cached
                // entry is accepted no matter how old it is.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            // In the application pass this goes through the cache first; in the network pass this
            // is where the server is actually contacted.
            okhttp3.Response originalResponse = chain.proceed(request);
            okhttp3.Response response;
            // Connectivity is checked again instead of reusing the first result, so a network that
            // came back or dropped during the call decides which header is written.
            if (Utils.isNetWorkConnected()) {
                String cacheControl = request.cacheControl().toString();
                response = originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                response = originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_LONG)
                        .removeHeader("Pragma")
                        .build();
            }
            return response;
        }
    };

    /**
     * API接口 -- 验证码
     *
     * @param mobile 手机号
     */
    public Call<ResponseBody> requestVerificationCode(String mobile) {
        return mNetworkService.requestVerificationCode(mobile);
    }

    /**
     * Returns an unexecuted Call: nothing is sent until the caller runs execute() or enqueue().
     * Enqueue callbacks arrive on the main thread through the executor set in the constructor, and
     * a Call runs only once, so a retry needs clone().
     */
    public Call<ResponseBody> login(String mobile, String secode) {
        return mNetworkService.login(mobile, secode);
    }

    /**
     * The request is made when the Observable is subscribed, and each new subscription issues a
     * fresh request; responses still pass through the shared cache and its rewrite interceptor.
     */
    public Observable<CityList> getCityList() {
        return mNetworkService.getCityList();
    }

    public Observable<CarShopList> getShopList(String city) {
        return mNetworkService.getShopList(city);
    }

    public Observable<CarShop> getShopDetail(int fours_id) {
        return mNetworkService.getShopDetail(fours_id);
    }

    public Call<ResponseBody> addShop(String city, String pinpai, String address,
                                      String contact, String mobile, String name) {
        return mNetworkService.addShop(city, pinpai, address, contact, mobile, name);
    }

    public Observable<BrandList> getBrandList() {
        return mNetworkService.getBrandList();
    }

    public Observable<BrandStyleList> getBrandStyleList(String pinpai) {
        return mNetworkService.getBrandStyleList(pinpai);
    }

    public Observable<BrandSubStyleList> getBrandSubStyleList(String pinpai, String style) {

        return mNetworkService.getBrandSubStyleList(pinpai, style);
    }

    /**
     * type > 0 asks for waiters of that type; 0 or any negative value switches endpoints, so type
     * 2 calls getCarShopWaiterList(fours_id, 2) while type 0 calls
     * getAllCarShopWaiterList(fours_id).
     */
    public Observable<CarShopWaiterList> getCarShopWaiterList(int fours_id, int type) {
        if (type > 0) {
            return mNetworkService.getCarShopWaiterList(fours_id, type);
        } else {
            return mNetworkService.getAllCarShopWaiterList(fours_id);
        }
    }

    public Observable<CustomersList> getCustomersByDefaultWaiter(String token) {
        return mNetworkService.getCustomersByDefaultWaiter(token);
    }

    public Observable<CarList> getMyCarsList(String token) {
        return mNetworkService.getMyCarsList(token);
    }

    public Observable<CarInfo> getCarInfo(String token, int id) {
        return mNetworkService.getCarInfo(token, id);
    }

    /**
     * Forwards all twenty fields positionally; since most are Strings, swapping two of them here
     * or at a call site still compiles, so the order must match CarNetworkService.addCarInfo
     * exactly.
     */
    public Call<ResponseBody> addCarInfo(String pinpai, String icon, int year, String style, String sub_style,
                                         String chepai, String owner_name, String idcode, String enginecode,
                                         String chejiahao, String register_time, String is_second,
                                         String nianjian, String baoxiangongsi, String jiaoqiang_time,
                                         String shangye_time, String baoxian_content, int last_miles,
                                         String last_baoyang, String token) {
        return mNetworkService.addCarInfo(pinpai, icon, year, style, sub_style,
                chepai, owner_name, idcode, enginecode, chejiahao,
                register_time, is_second, nianjian, baoxiangongsi,
                jiaoqiang_time, shangye_time, baoxian_content, last_miles, last_baoyang, token);
    }

    /**
     * Same twenty fields in the same order as addCarInfo, with the car id appended last, after
     * token.
     */
    public Call<ResponseBody> updateCarInfo(String pinpai, String icon, int year, String style, String sub_style,
                                            String chepai, String owner_name, String idcode, String enginecode,
                                            String chejiahao, String register_time, String is_second,
                                            String nianjian, String baoxiangongsi, String jiaoqiang_time,
                                            String shangye_time, String baoxian_content, int last_miles,
                                            String last_baoyang, String token, int id) {
        return mNetworkService.updateCarInfo(pinpai, icon, year, style, sub_style,
                chepai, owner_name, idcode, enginecode, chejiahao,
                register_time, is_second, nianjian, baoxiangongsi,
                jiaoqiang_time, shangye_time, baoxian_content, last_miles, last_baoyang,
                token, id);
    }

    public Call<ResponseBody> removeCar(String token, int id) {
        return mNetworkService.removeCar(token, id);
    }

    public Call<ResponseBody> setDefaultCar(String token, int id) {
        return mNetworkService.setDefaultCar(token, id);
    }

    public Observable<CarInfo> getDefaultCar(String token) {
        return mNetworkService.getDefaultCar(token);
    }

    /**
     * The caller builds the whole RequestBody, content type included; nothing here validates or
     * re-encodes it.
     */
    public Call<ResponseBody> addCarInfoJson(RequestBody order) {
        return mNetworkService.addCarInfoJson(order);
    }

    public Call<ResponseBody> updateCarInfoJson(RequestBody order) {
        return mNetworkService.updateCarInfoJson(order);
    }

    public Observable<MaintainList> getMaintainList(String token, int car_id, int last_miles,
                                                    int cur_miles, String time_last) {
        return mNetworkService.getMaintainList(token, car_id, last_miles, cur_miles, time_last);
    }

    public Observable<MaintainItemList> getBaoyangsubitems(String token, String title, String chejiahao) {
        return mNetworkService.getBaoyangsubitems(token, title, chejiahao);
    }

    public Call<ResponseBody> createOrderJson(RequestBody order) {
        return mNetworkService.createOrderJson(order);
    }

    /**
     * Forwards sixteen arguments unchanged and in declared order; the ints (waiter_id, cur_miles,
     * last_miles, car_id, special_req_type, type) sit among String fields, so the compiler catches
     * only some misorderings.
     */
    public Call<ResponseBody> createMaintianOrder(String title, int waiter_id, int cur_miles,
                                                  int last_miles, String last_time, String car_desc,
                                                  int car_id, String chepai, String contact,
                                                  String mobile, String yuyuetime, String special_req,
                                                  int special_req_type, String baoyang_content,
                                                  int type, String token) {
        return mNetworkService.createMaintianOrder(title, waiter_id, cur_miles, last_miles,
                last_time, car_desc, car_id, chepai, contact, mobile, yuyuetime,
                special_req, special_req_type, baoyang_content, type, token);
    }

    public Call<ResponseBody> createRepairOrder(String title, int waiter_id, int cur_miles,
                                                String car_desc, int car_id, String chepai,
                                                String contact, String mobile, String yuyuetime,
                                                String guzhang_desc, String special_req,
                                                int special_req_type, int type, String token) {
        return mNetworkService.createRepairOrder(title, waiter_id, cur_miles, car_desc, car_id,
                chepai, contact, mobile, yuyuetime, guzhang_desc, special_req, special_req_type, type, token);
    }

    public Call<ResponseBody> createAccidentOrder(String title, int waiter_id, String location,
                                                  String car_desc, int car_id, String chepai,
                                                  String contact, String mobile, String yuyuetime,
                                                  String special_req, int special_req_type,
                                                  int type, String token) {
        return mNetworkService.createAccidentOrder(title, waiter_id, location, car_desc, car_id,
                chepai, contact, mobile, yuyuetime, special_req, special_req_type, type, token);
    }

    public Call<ResponseBody> createRenewalOrder(String title, int waiter_id, String car_desc, int car_id,
                                                 String chepai, String contact, String mobile,
                                                 String yuyuetime, String jiaoqiang, String shangye,
                                                 int baodan_type, String baodan_address,
                                                 String baoxiangongsi, String baoxian_content,
                                                 int type, String token) {
        return mNetworkService.createRenewalOrder(title, waiter_id, car_desc, car_id,
                chepai, contact, mobile, yuyuetime, jiaoqiang, shangye, baodan_type,
                baodan_address, baoxiangongsi, baoxian_content, type, token);
    }

    public Call<ResponseBody> createCarBuyOrder(String title, int waiter_id, String car_desc,
                                                String carcolor, String contact, String mobile,
                                                String yuyuetime, String carpinpai, String carstyle,
                                                int buymethod, String special_req, int special_req_type,
                                                String maiche_content, int chexing_id, int chexi_id,
                                                double luochejia, String zhihuaninfo,
                                                int type, String token) {
        return mNetworkService.createCarBuyOrder(title, waiter_id, car_desc, contact, carcolor, mobile,
                yuyuetime, carpinpai, carstyle, buymethod, special_req, special_req_type,
                maiche_content, chexing_id, chexi_id, luochejia, zhihuaninfo, type, token);
    }

    public Call<ResponseBody> createShopOrder(String title, int waiter_id, String address,
                                              int gouwu_type, String contact, String mobile,
                                              String yuyuetime, String goods_content, String special_req,
                                              int special_req_type, int type, String token) {
        return mNetworkService.createShopOrder(title, waiter_id, address, gouwu_type,
                contact, mobile, yuyuetime, goods_content, special_req, special_req_type, type, token);
    }

    public Call<ResponseBody> createChongzhiOrder(double zhekoulv, String zengsong, String fapiaoinfo,
                                                  int daijinquan_type, double daijinquan_value,
                                                  int type, String token) {
        return mNetworkService.createChongzhiOrder(zhekoulv, zengsong, fapiaoinfo,
                daijinquan_type, daijinquan_value, type, token);
    }

    public Observable<OrderInfo> getOrderDetailbyId(String token, int id) {
        return mNetworkService.getOrderDetailbyId(token, id);
    }

    public Call<ResponseBody> okPayOrder(String token, int id) {
        return mNetworkService.okPayOrder(token, id);
    }

    public Call<ResponseBody> okPayChongzhiOrder(String token, int id) {
        return mNetworkService.okPayChongzhiOrder(token, id);
    }

    /**
     * Unlike the waiter and message helpers, type 0 is a real filter here: type >= 0 selects
     * getAllOrderListByType, and only a negative type, such as -1, fetches every order through
     * getAllOrderList.
     */
    public Observable<OrderAllList> getAllOrderList(String token, int type) {
        if (type >= 0) {
            return mNetworkService.getAllOrderListByType(token, type);
        } else {
            return mNetworkService.getAllOrderList(token);
        }
    }

    public Call<ResponseBody> createOrderComment(String content, int order_id, String level, String sheshi,
                                                 String liucheng, String shixiao, String jiage,
                                                 String zhiliang, String taidu, String nengli,
                                                 String liyi, String pics, String token) {
        return mNetworkService.createOrderComment(content, order_id, level, sheshi,
                liucheng, shixiao, jiage, zhiliang, taidu, nengli, liyi, pics, token);
    }

    /**
     * Eight rating doubles, each followed by its text, come in the fixed order waiguan, neishi,
     * kongjian, dongli, caokong, youhao, shushi, anquan, and are forwarded in exactly that order.
     */
    public Call<ResponseBody> postCommentCheXi(int chexi_id, String chexi_name, int chexing_id, String chexing_name,
                                               String zhengti, String zhengti_content, String zuixihuan_content,
                                               String zuibushuang_content, String xuangouliyou_content,
                                               double waiguan, String waiguan_content,
                                               double neishi, String neishi_content,
                                               double kongjian, String kongjian_content,
                                               double dongli, String dongli_content,
                                               double caokong, String caokong_content,
                                               double youhao, String youhao_content,
                                               double shushi, String shushi_content,
                                               double anquan, String anquan_content,
                                               String pics, String token) {

        return mNetworkService.postCommentCheXi(chexi_id, chexi_name, chexing_id, chexing_name,
                zhengti, zhengti_content, zuixihuan_content,
                zuibushuang_content, xuangouliyou_content,
                waiguan, waiguan_content, neishi, neishi_content,
                kongjian, kongjian_content, dongli, dongli_content,
                caokong, caokong_content, youhao, youhao_content,
                shushi, shushi_content, anquan, anquan_content,
                pics, token);
    }

    /**
     * from_id > 0 adds the from_id filter through getMessagesByFromId; 0 or a negative value
     * returns the unfiltered getMessages result.
     */
    public Observable<MessageContentList> getMessages(String token, int from_id) {
        if (from_id > 0) {
            return mNetworkService.getMessagesByFromId(token, from_id);
        } else {
            return mNetworkService.getMessages(token);
        }
    }

    public Call<ResponseBody> sendMessage(String token, String content, String sendto) {
        return mNetworkService.sendMessage(token, content, sendto);
    }

    public Call<ResponseBody> readMessage(String token, String ids) {
        return mNetworkService.readMessage(token, ids);
    }

    /**
     * Parses the result as CarShopWaiter, not UserInfo; getMyInfo is the token-based call that
     * yields UserInfo.
     */
    public Observable<CarShopWaiter> getUserInfo(int user_id) {
        return mNetworkService.getUserInfo(user_id);
    }

    public Observable<UserInfo> getMyInfo(String token) {
        return mNetworkService.getMyInfo(token);
    }

    public Call<ResponseBody> payOrder(String token, int id, int type, String dikou_info) {
        return mNetworkService.payOrder(token, id, type, dikou_info);
    }

    public Observable<RenewalList> getRenewalList(String baoxiangongsi) {
        return mNetworkService.getRenewalList(baoxiangongsi);
    }

    public Observable<ProgressList> getOrderProgress(String token, int id) {
        return mNetworkService.getOrderProgress(token, id);
    }

    /**
     * Takes a ready MultipartBody.Part, so the caller chooses the part name, file name and media
     * type.
     */
    public Observable<ResultReturn> uploadSimpleFile(MultipartBody.Part file) {
        return mNetworkService.uploadSimpleFile(file);
    }

    /**
     * Forwards to setUserinfo, whose name on the service interface differs from this method only
     * in letter case.
     */
    public Call<ResponseBody> setUserInfo(String icon, String realname, String address, int sex, String token) {
        return mNetworkService.setUserinfo(icon, realname, address, sex, token);
    }

    public Observable<ToutiaoList> getGuanZhuArticles(String token) {
        return mNetworkService.getGuanZhuArticles(token);
    }

    public Observable<ToutiaoList> getGuanZhuArticlesByUserid(int userId) {
        return mNetworkService.getGuanZhuArticlesByUserid(userId);
    }

    public Observable<ToutiaoList> getToutiaolist(int fours_id) {
        return mNetworkService.getToutiaolist(fours_id);
    }

    /**
     * Returns a raw ResponseBody Call, so parsing is left to the caller, which must also close the
     * body.
     */
    public Call<ResponseBody> getBaoyangFreeList(String token, String date, int fours_id) {
        return mNetworkService.getBaoyangFreeList(token, date, fours_id);
    }

    public Call<ResponseBody> setDefaultShop(String token, int fours_id) {
        return mNetworkService.setDefaultShop(token, fours_id);
    }

    public Call<ResponseBody> cancelOrder(String token, int id) {
        return mNetworkService.cancelOrder(token, id);
    }

    /**
     * catlog > 0 calls the two-argument overload for that category; 0 or negative calls the
     * overload without a category.
     */
    public Observable<NetImageList> getFoursPicsList(int fours_id, int catlog) {
        if (catlog > 0) {
            return mNetworkService.getFoursPicsList(fours_id, catlog);
        } else {
            return mNetworkService.getFoursPicsList(fours_id);
        }
    }

    /**
     * Here the sentinel is negative: status < 0, such as -1, omits the status filter, while 0 and
     * above are passed to the filtered overload.
     */
    public Observable<CommentsList> getCommentsShop(int fours_id, int status) {
        if ((status) < 0) {
            return mNetworkService.getCommentsShop(fours_id);
        } else {
            return mNetworkService.getCommentsShop(fours_id, status);
        }
    }

    public Observable<CommentsList> getShopCommentsForNormalUser(int fours_id) {
        return mNetworkService.getShopCommentsForNormalUser(fours_id);
    }

    /**
     * Same sentinel rule as getCommentsShop, keyed by waiter_id instead of fours_id.
     */
    public Observable<CommentsList> getCommentsSales(int waiter_id, int status) {
        if ((status) < 0) {
            return mNetworkService.getCommentsSales(waiter_id);
        } else {
            return mNetworkService.getCommentsSales(waiter_id, status);
        }
    }

    public Observable<CommentDetail> getCommentById(int comment_id) {
        return mNetworkService.getCommentById(comment_id);
    }

    public Call<ResponseBody> readComment(int comment_id) {
        return mNetworkService.readComment(comment_id);
    }

    /**
     * zanComment, cancelZanComment and isZanComment act on one comment_id and each return a raw
     * ResponseBody Call, so the caller parses the result and must close the body.
     */
    public Call<ResponseBody> zanComment(String token, int comment_id) {
        return mNetworkService.zanComment(token, comment_id);
    }

    public Call<ResponseBody> cancelZanComment(String token, int comment_id) {
        return mNetworkService.cancelZanComment(token, comment_id);
    }

    public Call<ResponseBody> isZanComment(String token, int comment_id) {
        return mNetworkService.isZanComment(token, comment_id);
    }

    /**
     * chexi_id > 0 adds it through the four-argument overload; 0 or negative sends only
     * chexing_id, status and token.
     */
    public Observable<CheXiCommentList> getChexiComments(int chexing_id, int chexi_id, int status, String token) {
        if (chexi_id > 0) {
            return mNetworkService.getChexiComments(chexing_id, chexi_id, status, token);
        } else {
            return mNetworkService.getChexiComments(chexing_id, status, token);
        }
    }

    public Observable<CarCommentList> getMyChexiComments(String token) {
        return mNetworkService.getMyChexiComments(token);
    }

    public Observable<CarCommentDetail> getChexiCommentbyId(int comment_id) {
        return mNetworkService.getChexiCommentbyId(comment_id);
    }

    public Call<ResponseBody> readChexiComment(int comment_id) {
        return mNetworkService.readChexiComment(comment_id);
    }

    /**
     * Counterpart of zanComment for the comment ids returned by getChexiComments; the raw
     * ResponseBody must likewise be parsed and closed by the caller.
     */
    public Call<ResponseBody> zanChexiComment(String token, int comment_id) {
        return mNetworkService.zanChexiComment(token, comment_id);
    }

    public Call<ResponseBody> cancelZanChexiComment(String token, int comment_id) {
        return mNetworkService.cancelZanChexiComment(token, comment_id);
    }

    public Call<ResponseBody> isZanChexiComment(String token, int comment_id) {
        return mNetworkService.isZanChexiComment(token, comment_id);
    }

    public Observable<CarBuyList> getCarStylesInsale(String token) {
        return mNetworkService.getCarStylesInsale(token);
    }

    public Observable<CarBuyDetail> getCarStyleDetail(String token, int carstyle_id) {
        return mNetworkService.getCarStyleDetail(token, carstyle_id);
    }

    public Observable<CarBuyTaoCan> getCheXiSaleInfo(String token, int chexi_id) {
        return mNetworkService.getCheXiSaleInfo(token, chexi_id);
    }

    /**
     * bmonth and emonth are forwarded as given; no format or ordering check happens here, so an
     * emonth earlier than bmonth reaches the server unchanged.
     */
    public Observable<CarBuyCheXiHisList> getCheXiHisPrice(String token, int chexi_id, String bmonth,
                                                           String emonth) {
        return mNetworkService.getCheXiHisPrice(token, chexi_id, bmonth, emonth);
    }

    public Observable<CarBuyCal> maiCheJiSuan(String token, int chexi_id) {
        return mNetworkService.maiCheJiSuan(token, chexi_id);
    }

    public Observable<WalletInfo> getWalletInfo(String token) {
        return mNetworkService.getWalletInfo(token);
    }

    public Observable<CashList> getCashList(String token) {
        return mNetworkService.getCashList(token);
    }

    public Observable<LeiJiZheList> getLeiJiZheList(String token) {
        return mNetworkService.getLeiJiZheList(token);
    }

    public Observable<DaiJinQuanList> getDaiJinQuanList(String token) {
        return mNetworkService.getDaiJinQuanList(token);
    }

    public Observable<DaiJinQuanFlowList> getdaijinquanflow(String token, int djq_id) {
        return mNetworkService.getdaijinquanflow(token, djq_id);
    }

    public Observable<HongBaoList> getHongBaoList(String token) {
        return mNetworkService.getHongBaoList(token);
    }

    public Observable<MeiDouList> getMeiDouList(String token) {
        return mNetworkService.getMeiDouList(token);
    }

    public Observable<ShopCommitsSumInfo> getShopCommentsSumInfo(int fours_id) {
        return mNetworkService.getShopCommentsSumInfo(fours_id);
    }

    public Observable<DaiJinQuanInfoList> getDaiJinQuanInsale(int fours_id, int type) {
        return mNetworkService.getDaiJinQuanInsale(fours_id, type);
    }

    public Observable<DaiJinQuanOrderList> getMyChongzhiOrders(String token) {
        return mNetworkService.getMyChongzhiOrders(token);
    }

    /**
     * Calls the five-argument overload of getHongBaoList on the service; getHongBaoList above uses
     * the token-only overload, so the two share a name but hit different declared methods.
     */
    public Observable<HongBaoList> getOrderHongBaoList(String token, int id, int order_type,
                                                       String chejiahao, double order_price) {
        return mNetworkService.getHongBaoList(token, id, order_type, chejiahao, order_price);
    }

    public Call<ResponseBody> getOrderDefaultDikou(String token, int id) {
        return mNetworkService.getOrderDefaultDikou(token, id);
    }

    public Call<ResponseBody> getPayInfo(String token, int id) {
        return mNetworkService.getPayInfo(token, id);
    }

    public Call<ResponseBody> getZengSongInfo(String token, int id, double real_pay, double cash_dikou) {
        return mNetworkService.getZengSongInfo(token, id, real_pay, cash_dikou);
    }

    public Observable<OrderAllList> getMyOrdersinOtherShop(String token) {
        return mNetworkService.getMyOrdersinOtherShop(token);
    }

    public Observable<OrderAllList> getMyOrdersinothershopByUpdateTime(String token, String updatetime, int type) {
        return mNetworkService.getMyOrdersinothershopByUpdateTime(token, updatetime, type);
    }

    public Observable<HeadList> getHuodongHeadpics(int fours_id) {
        return mNetworkService.getHuodongHeadpics(fours_id);
    }

    /**
     * Returns a list of waiters filtered by type, while getDefaultWaiterByType below returns a
     * single CarShopWaiter for the same three arguments.
     */
    public Observable<CarShopWaiterList> getWaitersByType(String token, int fours_id, int type) {
        return mNetworkService.getWaitersByType(token, fours_id, type);
    }

    public Observable<CarShopWaiterList> getDefaultWaiters(String token, int fours_id) {
        return mNetworkService.getDefaultWaiters(token, fours_id);
    }

    public Call<ResponseBody> setDefaultWaiters(String token, int fours_id, int type, int waiter_id) {
        return mNetworkService.setDefaultWaiters(token, fours_id, type, waiter_id);
    }

    public Observable<CarShopWaiter> getDefaultWaiterByType(String token, int fours_id, int type) {
        return mNetworkService.getDefaultWaiterByType(token, fours_id, type);
    }

    public Call<ResponseBody> cancelChongzhiOrder(String token, int id) {
        return mNetworkService.cancelChongzhiOrder(token, id);
    }

    /**
     * isDaijinquanCanTui, tuiDaijinquan and finishTuiDaijinquan take the same token and id; this
     * class imposes no order between them, so any sequence the server needs must be kept by
     * callers.
     */
    public Call<ResponseBody> isDaijinquanCanTui(String token, int id) {
        return mNetworkService.isDaijinquanCanTui(token, id);
    }

    public Call<ResponseBody> tuiDaijinquan(String token, int id) {
        return mNetworkService.tuiDaijinquan(token, id);
    }

    public Call<ResponseBody> finishTuiDaijinquan(String token, int id) {
        return mNetworkService.finishTuiDaijinquan(token, id);
    }

    /**
     * The three getQuestionList calls take no token, unlike setSafeQuestionSetting and
     * getSafeQuestions.
     */
    public Call<ResponseBody> getQuestionList1() {
        return mNetworkService.getQuestionList1();
    }

    public Call<ResponseBody> getQuestionList2() {
        return mNetworkService.getQuestionList2();
    }

    public Call<ResponseBody> getQuestionList3() {
        return mNetworkService.getQuestionList3();
    }

    /**
     * Three question and answer pairs are forwarded in order; checkSafeQuestionSettings takes the
     * same pairs after mobile_old, so both calls must receive them in the same sequence.
     */
    public Call<ResponseBody> setSafeQuestionSetting(String token, String question1, String answer1,
                                                     String question2, String answer2,
                                                     String question3, String answer3) {
        return mNetworkService.setSafeQuestionSetting(token, question1, answer1, question2, answer2, question3, answer3);
    }

    public Observable<QuestionList> getSafeQuestions(String token) {
        return mNetworkService.getSafeQuestions(token);
    }

    public Call<ResponseBody> checkSafeQuestionSettings(String token, String mobile_old,
                                                        String question1, String answer1,
                                                        String question2, String answer2,
                                                        String question3, String answer3) {
        return mNetworkService.checkSafeQuestionSettings(token, mobile_old, question1, answer1,
                question2, answer2, question3, answer3);
    }

    public Call<ResponseBody> sendMobilesecode(String mobile) {
        return mNetworkService.sendMobilesecode(mobile);
    }

    public Call<ResponseBody> changeMobile(String token, String mobile_old, String mobile_new, String secode_new) {
        return mNetworkService.changeMobile(token, mobile_old, mobile_new, secode_new);
    }

    /**
     * shoucangToutiao, cancelShoucangToutiao and isShoucangToutiao act on one item_id, and
     * getShoucangList returns ToutiaoList entries for the same token.
     */
    public Call<ResponseBody> shoucangToutiao(String token, int item_id) {
        return mNetworkService.shoucangToutiao(token, item_id);
    }

    public Call<ResponseBody> cancelShoucangToutiao(String token, int item_id) {
        return mNetworkService.cancelShoucangToutiao(token, item_id);
    }

    public Call<ResponseBody> isShoucangToutiao(String token, int item_id) {
        return mNetworkService.isShoucangToutiao(token, item_id);
    }

    public Observable<ToutiaoList> getShoucangList(String token) {
        return mNetworkService.getShoucangList(token);
    }

    public Call<ResponseBody> feedBack(String token, String content, String type) {
        return mNetworkService.feedBack(token, content, type);
    }

    public Observable<BaoXianGongSiList> getBaoxiangongsiList(int fours_id) {
        return mNetworkService.getBaoxiangongsiList(fours_id);
    }

    public Call<ResponseBody> getCash(String token, int order_id, int order_type) {
        return mNetworkService.getCash(token, order_id, order_type);
    }

    /**
     * Takes no arguments; like the other Observable methods it passes through the cache
     * interceptor, so offline it can answer only from a previously cached response.
     */
    public Observable<MinVersion> getMinVersion() {
        return mNetworkService.getMinVersion();
    }
}
