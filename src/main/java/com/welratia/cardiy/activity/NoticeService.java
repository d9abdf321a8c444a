/*
 * Runs in the background to check one stored car's dates once a day and post reminder
 * notifications. onCreate registers an inexact daily RTC alarm whose PendingIntent starts this
 * same service, so each firing arrives in onStartCommand, which starts a thread that calls
 * getBaoXianNotice. That method reads the token and car_id from FacilitySharedPreferences, fetches
 * the CarInfo through CarRetrofitManager on the io scheduler, and handles the result on the main
 * thread. There, three separate date checks may each call notification.
 */
package com.welratia.cardiy.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welratia.cardiy.R;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarInfo;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.StringUtils;
import com.welratia.cardiy.common.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NoticeService extends Service {

    /**
     * Both are set in onCreate; the alarm keeps firing at the daily interval while this
     * PendingIntent stays registered with AlarmManager.
     */
    AlarmManager mAlarmManager=null;
    PendingIntent mPendingIntent = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("zhangsan","MessageService");
        //获得开启服务的Intent
        Intent intent = new Intent(getApplicationContext(),NoticeService.class);
        //开启服务
        mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The Intent targets this class with request code 0, so repeated onCreate calls obtain a
        // matching PendingIntent, and setInexactRepeating then replaces the earlier alarm for it
        // rather than adding another. The first run is due now and later runs come about a day
        // apart.
        mPendingIntent = PendingIntent.getService(this, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // 开始时间
        long firstime = System.currentTimeMillis();
        // 每天重复一次
        mAlarmManager.setInexactRepeating(AlarmManager.RTC, firstime, AlarmManager.INTERVAL_DAY, mPendingIntent);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The work goes on a fresh thread for each start command; the network call inside is moved
        // to the io scheduler anyway.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getBaoXianNotice();
            }
        }).start();
        // START_STICKY asks the system to recreate the service after it is killed; the intent may
        // then be null, which is harmless because it is not read.
        return START_STICKY;
    }

    /**
     * Posts one auto-cancelling notification with a fixed title and the given text; tapping it
     * opens NoticeListActivity. Whether a new call replaces an earlier notification or adds one
     * depends on the id from Utils.setNoticeId.
     */
    private void notification(Context context, String content) {
        Notification.Builder mBuilder;
        mBuilder = new Notification.Builder(context);
        mBuilder = new Notification.Builder(this);
        String title = "车合历";
        Intent notificationIntent = new Intent(context, NoticeListActivity.class);// 点击该通知后要跳转的Activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and flags 0 make every call share one PendingIntent for this intent, so
        // all notifications open the same target.
        PendingIntent contentItent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        mBuilder.setContentIntent(contentItent);
        mBuilder.setSmallIcon(R.drawable.ic_launcher);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int noticeId = Utils.setNoticeId();
        manager.notify(noticeId, notification);
    }

    /**
     * Does nothing when the builder returns null. Missing preferences give an empty token and
     * car_id -1, which are sent as they are. The error action does nothing, so a failed fetch
     * posts no notification.
     */
    private void getBaoXianNotice() {
        CarRetrofitManager retrofitManager;
        retrofitManager = CarRetrofitManager.builder();
        if (retrofitManager != null) {
            String token = FacilitySharedPreferences.getInstance().getString("token", "");
            int car_id = FacilitySharedPreferences.getInstance().getInt("car_id", -1);
            retrofitManager.getCarInfo(token, car_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CarInfo>() {
                        @Override
                        public void call(CarInfo carInfo) {
                            String notice_content;
                            // 年检、续保的剩余天数
                            int day = -31;
                            int jiaoqiang_month = 0;
                            int jiaoqiang_day = 0;
                            // Only the current year is taken; each stored month and day is moved
                            // into this year before comparing with today.
                            Calendar calendar = Calendar.getInstance(Locale.CHINA);
                            int curYear = calendar.get(Calendar.YEAR);//获取年份
                            if (carInfo == null) {
                                return;
                            }
                            if (carInfo.getNianjian() != null && carInfo.getNianjian().length() > 0) {
                                Date date = StringUtils.toDateTime(carInfo.getNianjian());
                                jiaoqiang_month = date.getMonth();
                                jiaoqiang_day = date.getDate();
                                // getMonth is zero-based, hence the +1. For example, month index 2
                                // and day 10 in year Y become Y-03-10, and getDayCompareNowTime
                                // gives the days from now to that date.
                                String time = String.format("%02d-%02d-%02d", curYear, jiaoqiang_month + 1, jiaoqiang_day);
                                day = StringUtils.getDayCompareNowTime(time);
                                // Text is built for any value from 30 down to -7, but a
                                // notification goes out only on exactly 30, 15, 7 or -7 days. A
                                // run on any other day posts nothing for this date.
                                if (day <= 30 && day > -8) {
                                    notice_content = carInfo.getChepai() + "年检到期时间为"
                                            + StringUtils.getDate(carInfo.getNianjian())
                                            + ", 还有" + day
                                            + "到期~";
                                    if (day == 30 || day == 15 || day == 7 || day == -7) {
                                        notification(getApplicationContext(), notice_content);
                                    }
                                }
                            }
                            // jiaoqiang_month and jiaoqiang_day are overwritten here; when
                            // getJiaoqiangTime is null they keep the earlier values, but the block
                            // below is skipped as well.
                            if (carInfo.getJiaoqiangTime() != null) {
                                Date date = StringUtils.toDateTime(carInfo.getJiaoqiangTime());
                                jiaoqiang_month = date.getMonth();
                                jiaoqiang_day = date.getDate();
                            }
                            if (carInfo.getJiaoqiangTime() != null) {
                                String time = String.format("%02d-%02d-%02d", curYear, jiaoqiang_month + 1, jiaoqiang_day);
                                day = StringUtils.getDayCompareNowTime(time);
                                // The window runs from 45 down to 2 days, with notifications only
                                // at 45, 30, 15, 7 or 2.
                                if (day <= 45 && day > 1) {
                                    notice_content = carInfo.getChepai() +
                                            "续保到期时间为"
                                            + StringUtils.getDate(carInfo.getJiaoqiangTime())
                                            + ", 还有" + day + "到期~";
                                    if (day == 45 || day == 30 || day == 15 || day == 7 || day == 2) {
                                        notification(getApplicationContext(), notice_content);
                                    }
                                }
                            }
                            // Resets the count so the maintenance check does not reuse the
                            // previous result.
                            day = -31;
                            if (carInfo.getLastMile() > 0 && !carInfo.getLastBaoyang().isEmpty() && !carInfo.getRegisterTime().isEmpty()) {
                                // The gap from getDayCompareTime, times 5000, divided by
                                // getLastMile with integer division gives the interval in days.
                                // For example, 100 × 5000 = 500000, and over a lastMile of 2500
                                // that is 200, which the cap below cuts to 180.
                                int miles = StringUtils.getDayCompareTime(carInfo.getLastBaoyang(), carInfo.getRegisterTime()) * 5000;
                                day = miles / carInfo.getLastMile();
                            }
                            // Without mileage data, day stays -31.
                            if (day > 180) {
                                day = 180;
                            }
                            // limit is the date day days after the last maintenance date;
                            // baoyang_day is the number of days from now until it.
                            String limit = StringUtils.getDateTimeString(carInfo.getLastBaoyang(), day);
                            int baoyang_day = StringUtils.getDayCompareNowTime(limit);
                            // without a last maintenance date there is no due date to remind of
                            if (limit != null && baoyang_day <= 30 && baoyang_day > -31) {
                                notice_content = carInfo.getChepai() +
                                        "保养到期时间为"
                                        + StringUtils.getDate(limit)
                                        + ", 还有" + baoyang_day + "到期~";
                                // Reminders fire at 30, 15 and 0 days and continue at -15 and -30,
                                // up to a month past the due date.
                                if (baoyang_day == 30 || baoyang_day == 15 || baoyang_day == 0 || baoyang_day == -15 || baoyang_day == -30) {
                                    notification(getApplicationContext(), notice_content);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // get car info failure
                        }
                    });
        }
    }

    /**
     * Only delegates; the alarm set in onCreate stays registered after the service is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
    }

}
