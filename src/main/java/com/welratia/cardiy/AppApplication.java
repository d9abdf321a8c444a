/*
 * Boots the process-wide libraries once in onCreate, then serves as a static hub for the rest of
 * the app. onCreate records itself as the singleton, captures the main thread and a Handler on its
 * Looper, builds the shared Volley queue and starts Fresco, Bugly, location, map and push
 * services. BaseActivity instances are kept in an ordered list, oldest first, which the finish
 * helpers trim or clear. Login, store binding, the user guid and the first-use flag live as
 * preference keys, with User and Store saved as Gson JSON. The push receiver calls isLogin to
 * decide whether an opened notification may start a screen.
 */
package com.welratia.cardiy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.User;
import com.welratia.cardiy.service.LocationService;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.discount.SeckillListActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;
import com.welratia.cardiy.utils.PreferenceUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.Bugly;

import java.util.LinkedList;
import java.util.List;

public class AppApplication extends MultiDexApplication {
    /**
     * Set in onCreate and read by getInstance and every static preference helper, so it is null
     * until the framework has called onCreate.
     */
    private static AppApplication instance;

    /**
     * Activities in the order addActivity received them: index 0 is the oldest, and the last
     * element is treated as the current activity.
     */
    private List<BaseActivity> mActivityStack = new LinkedList();
    private RequestQueue mRequestQueue = null;

    /**
     * Thread id from Process.myTid() in onCreate; it stays -1 until onCreate has run.
     */
    private static int mMainThreadId = -1;

    private static Thread mMainThread;
    /**
     * Bound to the main Looper, so background code can post work to the UI thread through
     * getMainThreadHandler.
     */
    private static Handler mMainThreadHandler;
    private static String TAG = "AppApplication";

    private LocationService locationService;

    static {
        //启用经典样式Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // These creators are registered in a static initializer, so they are in place when the
            // class loads, before any activity can build a SmartRefreshLayout that has no header
            // or footer of its own.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.noneColor, R.color.gray);
                return new ClassicsHeader(context);
            }
        });
        //全局设置默认Footer为经典样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context);
            }
        });

    }

    public LocationService getLocationService() {
        return locationService;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this); //解决方法数目超限制
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so that getInstance and the static helpers work for everything that runs
        // after this point.
        instance = this;
        // onCreate runs on the main thread, so these three lines capture that thread's id, its
        // Thread object and a Handler bound to its Looper.
        mMainThreadId = android.os.Process.myTid();
        mMainThread = Thread.currentThread();
        mMainThreadHandler = new Handler(getMainLooper());
        // Static text shared by all ClassicsFooter instances; it is replaced here, before any
        // footer is built, so every footer picks up the new value.
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";

        // A null HttpStack lets Volley pick its default stack; getRequestQueue rebuilds the queue
        // the same way if this field is null.
        this.mRequestQueue = Volley.newRequestQueue(this, null);

        Fresco.initialize(this);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        /***
         * 初始化定位sdk
         */
        locationService = new LocationService(getApplicationContext());
        SDKInitializer.initialize(this);
        //设置使用的坐标类型为GCJ02
        SDKInitializer.setCoordType(CoordType.GCJ02);

        MobSDK.init(this);

        // The push callbacks are registered once for the whole process and start screens from the
        // Application context.
        addMobPushReceiver();

    }

    /**
     * Builds one anonymous MobPushReceiver and adds it to MobPush; only the opened-notification
     * callback acts, and the others just log at warning level.
     */
    private void addMobPushReceiver(){
        MobPushReceiver receiver=new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
                Log.w(TAG, "onCustomMessageReceive:"+mobPushCustomMessage.toString());
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                Log.w(TAG, "MobPush onNotifyMessageReceive:"+mobPushNotifyMessage.toString());
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                Log.w(TAG, "MobPush onNotifyMessageOpenedReceive:"+mobPushNotifyMessage.toString());
                //Type: 1代订单通知，2秒杀活动通知
                String type=(String) mobPushNotifyMessage.getExtrasMap().get("type");
                // When StringUtils.notEmpty rejects type or no userinfo key exists, a tapped
                // notification does nothing beyond the log line.
                if (StringUtils.notEmpty(type)&&isLogin()){
                    Intent intent = new Intent();
                    // 从Application启动界面需要NEW_TASK
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Type "1" opens OrderDetailActivity with orderId and oType parsed by
                    // Utils.parseInt, "2" opens SeckillListActivity, and any other value opens
                    // TabbarActivity. For example, extras type=1, orderId=42, oType=3 pass orderId
                    // 42 and oType 3.
                    switch (type){
                        case "1":
                            intent.putExtra("orderId", Utils.parseInt((String) mobPushNotifyMessage.getExtrasMap().get("orderId")));
                            intent.setClass(AppApplication.this, OrderDetailActivity.class);
                            intent.putExtra("oType", Utils.parseInt((String) mobPushNotifyMessage.getExtrasMap().get("oType")));
                            break;
                        case "2":
                            intent.setClass(AppApplication.this, SeckillListActivity.class);
                            break;
                        default:
                            // With SINGLE_TOP, a TabbarActivity already at the top of its task
                            // receives the intent instead of a new copy being stacked on it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setClass(AppApplication.this, TabbarActivity.class);
                            break;
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onTagsCallback(Context context, String[] strings, int i, int i1) {
                Log.w(TAG, "onTagsCallback:"+i+"  "+i1);
            }

            @Override
            public void onAliasCallback(Context context, String s, int i, int i1) {
                Log.w(TAG, "onAliasCallback:"+s+"  "+i+"  "+i1);

            }
        };
        MobPush.addPushReceiver(receiver);
    }

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * Every request from BaseAdapter.executeRequest goes through this one queue; the null check
     * only rebuilds it when the field is unset.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(AppApplication.this, null);
        return mRequestQueue;
    }


    public void addActivity(BaseActivity activity) {
        // Appends, so the newest activity is last; the same instance added twice appears twice in
        // the list.
        mActivityStack.add(activity);
        Log.d("AppApplication", "在activity栈中添加(" + activity.getClass().getSimpleName() + ")");
    }

    /**
     * 从数组中移除activity
     */
    public void finishActivity(BaseActivity activity) {
        // Only drops the entry and does not call finish(); remove(Object) takes out just the first
        // occurrence if the activity was added twice.
        if (mActivityStack.contains(activity)) {
            mActivityStack.remove(activity);
            Log.d("AppApplication", "从activity栈中移除(" + activity.getClass().getSimpleName() + ")");
        }
    }

    /**
     * 移除指定的activity
     */
    public void finishActivity(Class clazz) {
        // Matches on simple class name, so same-named classes in different packages also match.
        // Only the first match, the oldest, is finished and removed, and the break right after the
        // remove keeps the for-each iterator from continuing over the changed list.
        for (BaseActivity mActivity : mActivityStack) {
            if (TextUtils.equals(mActivity.getClass().getSimpleName(), clazz.getSimpleName())) {
                mActivity.finish();
                mActivityStack.remove(mActivity);
                Log.d("AppApplication", "从activity栈中移除(" + mActivity.getClass().getSimpleName() + ")");
                break;
            }
        }
    }

    /**
     * 关闭程序
     */
    public void finishAllActivity() {
        StringBuilder builder = new StringBuilder("移除所有的activity:");
        // Finishes every non-null entry and collects their names into one log line; the list is
        // cleared only after the loop, so the iteration never sees it change.
        for (Activity activity : mActivityStack) {
            if (activity != null) {
                builder.append("==");
                builder.append(activity.getClass().getSimpleName());
                builder.append("==");
                activity.finish();
            }
        }
        Log.d(TAG, builder.toString());
        mActivityStack.clear();

    }

    public void toTopActivity() {
        // Finishes all but the oldest entry and keeps only that one: with [A, B, C], i=2 finishes
        // index 1 (B), i=3 finishes index 2 (C), and the list becomes [A].
        for (int i = 2; i <= mActivityStack.size(); i++) {
            if (mActivityStack.get(i - 1) != null) {
                mActivityStack.get(i - 1).finish();
            }
        }
        // An empty list is left as it is.
        if(mActivityStack.size() > 0){
            BaseActivity topAct = mActivityStack.get(0);
            mActivityStack.clear();
            mActivityStack.add(topAct);
        }
    }

    public void finishOtherActivity() {
        // Same idea as toTopActivity but keeps the newest entry: with [A, B, C], i=1 finishes A,
        // i=2 finishes B, and the list becomes [C]. A one-entry list finishes nothing.
        for (int i = 1; i < mActivityStack.size(); i++) {
            if (mActivityStack.get(i - 1) != null) {
                mActivityStack.get(i - 1).finish();
            }
        }
        if (mActivityStack.size() > 0) {
            BaseActivity lastAct = mActivityStack.get(mActivityStack.size() - 1);
            mActivityStack.clear();
            mActivityStack.add(lastAct);
        }
    }

    public void finishLastActivity() {
        // Finishes the entry just before the current one, e.g. B in [A, B, C], without removing it
        // from the list; lists shorter than two are left alone.
        if (mActivityStack.size() >= 2) {
            if (mActivityStack.get(mActivityStack.size() - 2) != null)
                mActivityStack.get(mActivityStack.size() - 2).finish();
        }
    }

    public BaseActivity getCurretActivity() {
        // The current activity is the last one added; on an empty list get throws
        // IndexOutOfBoundsException, and BaseAdapter's constructor relies on this call.
        return mActivityStack.get(mActivityStack.size() - 1);
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * Reads storeinfo without checking for it: when the key is absent, the "{}" default still
     * parses to a non-null Store, so getId runs on an object with no fields read from storage.
     */
    public static int getStoreId(){
        return new Gson().fromJson(
                PreferenceUtils.getPrefString(AppApplication.getInstance(), "storeinfo", "{}"),Store.class).getId();
    }

    /**
     * Unlike getStoreId, returns null when no store was saved; isBindStore tests the same key.
     */
    public static Store getStoreInfo() {
        if (PreferenceUtils.hasKey(AppApplication.getInstance(), "storeinfo")) {
            return new Gson().fromJson(
                    PreferenceUtils.getPrefString(AppApplication.getInstance(), "storeinfo", "{}"),Store.class);
        }else{
            return null;
        }
    }
    /**
     * Overwrites the stored Store as one Gson JSON string under storeinfo.
     */
    public static void setStoreInfo(Store store){
        PreferenceUtils.setPrefString(AppApplication.getInstance(),
                "storeinfo", new Gson().toJson(store));
    }
    public static void setUserInfo(User user){
        PreferenceUtils.setPrefString(AppApplication.getInstance(),
                "userinfo", new Gson().toJson(user));
    }
    /**
     * Returns null when no user was saved, so callers can tell a logged-out state apart.
     */
    public static User getUserInfo() {
        if (PreferenceUtils.hasKey(AppApplication.getInstance(), "userinfo")) {
            return new Gson().fromJson(
                    PreferenceUtils.getPrefString(AppApplication.getInstance(), "userinfo", "{}"),User.class);
        }else{
            return null;
        }
    }

    /**
     * Same unchecked read as getStoreId, using the userinfo key.
     */
    public static int getUserId(){
        return new Gson().fromJson(
                PreferenceUtils.getPrefString(AppApplication.getInstance(), "userinfo", "{}"),User.class).getUserid();
    }
    public static String getUserGuid() {
        return PreferenceUtils.getPrefString(AppApplication.getInstance(), "userguid", "");
    }

    public static void setUserGuid(String guid) {

        PreferenceUtils.setPrefString(AppApplication.getInstance(),
                "userguid", guid);
    }
    /**
     * Being logged in means only that the userinfo key exists; setUserInfo creates it and logout
     * removes it.
     */
    public static boolean isLogin() {
        return PreferenceUtils.hasKey(AppApplication.getInstance(), "userinfo");
    }
    public static boolean isBindStore() {
        return PreferenceUtils.hasKey(AppApplication.getInstance(), "storeinfo");
    }

    /**
     * Removes the user keys only; storeinfo and used stay, so isBindStore and isUsed are unchanged
     * after logout.
     */
    public static void logout(){
        PreferenceUtils.removePrefString(AppApplication.getInstance(),"userinfo");
        PreferenceUtils.removePrefString(AppApplication.getInstance(),"userguid");
    }

    public static void setUsed(){

        PreferenceUtils.setPrefBoolean(AppApplication.getInstance(),
                "used", true);
    }

    /**
     * Tests only that the key exists, not its stored boolean; nothing here removes it once setUsed
     * has run.
     */
    public static boolean isUsed() {
        return PreferenceUtils.hasKey(AppApplication.getInstance(), "used");
    }

}
