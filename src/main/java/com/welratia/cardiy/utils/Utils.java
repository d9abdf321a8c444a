/*
 * Collects stateless helpers used across screens: lenient number parsing and half-up rounding,
 * Volley error messages, and phone, plate and ID-number checks. It also covers Base64 encoding of
 * images and files, Uri and path conversion for camera and gallery, and display text and icons for
 * cars, employees and order types. The only shared state is the last accepted click time behind
 * isFastClick, which lasts for the whole process.
 */
package com.welratia.cardiy.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.UserCar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 常用工具：数字转换、输入校验、图片编码、订单类型等
 */
public class Utils {

    /** 两次点击间隔小于此值视为重复点击（毫秒） */
    private static final long FAST_CLICK_DELAY = 500;
    /**
     * Starting at minus the delay lets the very first click pass even when elapsedRealtime is
     * still below 500 ms.
     */
    private static long lastClickTime = -FAST_CLICK_DELAY;

    private static final int[] ID_CODE_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CODE_CHECKS = "10X98765432";

    /** 防止重复点击：距上次有效点击不到500毫秒时返回true */
    public static boolean isFastClick() {
        // All callers share one timestamp, and rejected clicks don't move it. Taps at 0, 300 and
        // 600 ms therefore pass, are blocked, then pass.
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < FAST_CLICK_DELAY) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 转为整数，空或非数字时为0 */
    public static int parseInt(String str) {
        try {
            // The broad catch covers null (from trim) and overflow as well as non-numeric text.
            // Surrounding spaces are trimmed, so " 12 " gives 12.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 转为小数，空或非数字时为0 */
    public static double parseDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 四舍五入保留scale位小数 */
    public static double setDecimal(double number, int scale) {
        // BigDecimal.valueOf goes through the double's decimal text, so 2.675 rounds to 2.68
        // rather than to the 2.67 its binary value would give.
        return BigDecimal.valueOf(number).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** 四舍五入保留scale位小数的文本，如 12.5 -> 12.50 */
    public static String setDecimalStr(double number, int scale) {
        // toPlainString keeps the zero padding and never uses exponent notation.
        return BigDecimal.valueOf(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** 四舍五入取整 */
    public static int setInt(double number) {
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.round(number);
    }

    /** 四舍五入取整的文本，如 66.7 -> 67 */
    public static String getIntStr(double number) {
        return String.valueOf(Math.round(number));
    }

    /** 网络请求失败的提示语 */
    public static String getErrorMessage(VolleyError error) {
        // Picks the message by the Volley error subtype; any other type gets the generic message.
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        } else if (error instanceof NoConnectionError) {
            return "网络连接失败，请检查网络";
        } else if (error instanceof ServerError) {
            return "服务器异常，请稍后重试";
        } else if (error instanceof ParseError) {
            return "数据解析错误";
        }
        return "网络异常，请稍后重试";
    }

    /** 11位手机号 */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /** 车牌号：省份简称 + 字母 + 5位（新能源6位）字母数字 */
    public static boolean isCarCode(String carCode) {
        return carCode != null && carCode.matches(
                "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$");
    }

    /** 18位身份证号，校验末位校验码 */
    public static boolean verifyIdCode(String idCode) {
        if (idCode == null || !idCode.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        int sum = 0;
        // Adds up the first 17 digits, each times its weight. sum % 11 then indexes
        // ID_CODE_CHECKS, so a remainder of 2 demands X (or x) as the last character.
        for (int i = 0; i < 17; i++) {
            sum += (idCode.charAt(i) - '0') * ID_CODE_WEIGHTS[i];
        }
        return ID_CODE_CHECKS.charAt(sum % 11) == Character.toUpperCase(idCode.charAt(17));
    }

    /** 打开拨号界面 */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // ACTION_DIAL only fills in the number, so no call permission is needed. NEW_TASK lets a
        // non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 图片JPEG压缩后的Base64文本 */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 80, then encodes to Base64 with NO_WRAP so the text has no
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    /** 文件内容的Base64文本，读取失败时为空串 */
    public static String fileToBase64(File file) {
        // Reads the whole file into memory; any IOException, including a missing file, gives an
        // empty string.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 给相机、裁剪使用的文件Uri，7.0起通过FileProvider */
    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider. It has to match the app's
            // registered FileProvider, or getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** 相册返回的Uri对应的文件路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Non-file Uris are resolved through the media DATA column. The result is null when the
        // query gives no cursor or no row, and the cursor is closed either way.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** 车牌号加车型，如 粤A12345 宝马3系 */
    public static String getCarInfo(UserCar userCar) {
        if (userCar.getCarType() == null) {
            return userCar.getCarCode();
        }
        return userCar.getCarCode() + " " + userCar.getCarType().getCarType();
    }

    /** 车型和年款，如 宝马3系 2016款 */
    public static String getSimpleCarInfo(UserCar userCar) {
        if (userCar.getCarType() == null) {
            return "";
        }
        return userCar.getCarType().getCarType() + " " + userCar.getCarType().getYear() + "款";
    }

    /** 员工负责的服务，如 保养顾问 */
    public static String getEmployeeDesc(Employee employee) {
        // Employee types share the order type codes, so an unknown code gives 订单顾问.
        return getOrderType(employee.getType()) + "顾问";
    }

    /** 订单类型名称 */
    public static String getOrderType(int oType) {
        switch (oType) {
            case 0:
                return "保养";
            case 1:
                return "维修";
            case 2:
                return "事故";
            case 3:
                return "续保";
            case 10:
                return "钣喷";
            case 11:
                return "轮胎";
            case 12:
                return "电瓶";
            case 13:
                return "救援";
            default:
                // Codes 4 to 9 and any other unlisted code fall back to the generic name.
                return "订单";
        }
    }

    /** 订单类型图标 */
    public static int getOTypeRes(int oType) {
        switch (oType) {
            case 10:
                return R.drawable.icon_order_banpen;
            case 11:
                return R.drawable.icon_order_tire;
            case 12:
                return R.drawable.icon_order_battery;
            case 13:
                return R.drawable.icon_order_sos;
            default:
                // Only types 10 to 13 have their own icon.
                return R.drawable.icon_order_default;
        }
    }
}
