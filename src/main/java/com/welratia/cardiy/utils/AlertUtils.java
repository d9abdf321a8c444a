/*
 * Builds the app's standard dialogs: confirm and notice boxes shown on the activity that
 * AppApplication reports as current, date pickers that return a Date at local midnight, and
 * province-city-district wheels. Each call creates and shows a new dialog, and callers get the
 * result only through the listener or callback they pass in.
 */
package com.welratia.cardiy.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lljjcoder.city_20170724.CityPickerView;
import com.welratia.cardiy.AppApplication;

import java.util.Calendar;
import java.util.Date;

/**
 * 确认框、提示框、日期选择和省市区选择
 */
public class AlertUtils {

    /** 日期选择回调 */
    public interface MyOptionCallback {
        /**
         * Receives the chosen day with its time fields cleared, plus the picker view that raised
         * it.
         */
        void onOptionClick(Date date, View v);
    }

    /** 在当前界面弹出“提示”确认框，点确定时回调 */
    public static void showConfirmAlert(String msg, View.OnClickListener listener) {
        showConfirmAlert("提示", msg, listener);
    }

    public static void showConfirmAlert(String title, String msg, final View.OnClickListener listener) {
        // Both buttons are created with no listener, so 取消 just dismisses; the positive button is
        // rewired after show so that the caller's listener receives the button view.
        final AlertDialog dialog = new AlertDialog.Builder(AppApplication.getInstance().getCurretActivity())
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        // getButton only returns the button once the dialog has been shown, so this step must come
        // after show(). The handler dismisses first and then calls the listener, which may be
        // null.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /** 只有确定按钮的提示框，不能取消 */
    public static void showPositiveAlert(String title, String msg, DialogInterface.OnClickListener listener) {
        // The dialog is not cancelable, so back and outside taps do nothing and 确定 is the only way
        // out; a null listener just dismisses.
        new AlertDialog.Builder(AppApplication.getInstance().getCurretActivity())
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .show();
    }

    /** 选择日期，默认今天 */
    public static void showTimeSelectAlert(Context context, MyOptionCallback callback) {
        showDateAlert(context, callback, false);
    }

    /** 选择今天及以前的日期 */
    public static void showTimeNowSelectAlert(Context context, MyOptionCallback callback) {
        showDateAlert(context, callback, true);
    }

    private static void showDateAlert(Context context, final MyOptionCallback callback, boolean untilNow) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar date = Calendar.getInstance();
            // clear() wipes the current time of day, so picking 5 May yields 00:00:00.000 on that
            // day. The month is the picker's zero-based value, passed straight to Calendar.
            date.clear();
            date.set(year, month, dayOfMonth);
            callback.onOptionClick(date.getTime(), view);
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (untilNow) {
            // now is also the default selection, so the latest day that can be picked is today.
            dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        }
        // The dialog is its own click handler, so the relabelled 确定 still delivers the date to the
        // callback and 取消 cancels.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", dialog);
        dialog.show();
    }

    /** 省市区选择 */
    public static void showChooseCityAlert(Context context, CityPickerView.OnCityItemClickListener listener) {
        CityPickerView cityPicker = new CityPickerView(context);
        cityPicker.setOnCityItemClickListener(listener);
        cityPicker.show();
    }

    /** 省市区选择，打开时定位到已选的省市区 */
    public static void showChooseCityAlert(Context context, CityPickerView.OnCityItemClickListener listener,
                                           String province, String city, String district) {
        CityPickerView cityPicker = new CityPickerView(context);
        cityPicker.setDefault(province, city, district);
        cityPicker.setOnCityItemClickListener(listener);
        cityPicker.show();
    }
}
