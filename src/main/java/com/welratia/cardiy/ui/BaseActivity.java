/*
 * Base screen that also gives subclasses one progress dialog, keyboard hiding, tagged network
 * calls and a permission flow. Network calls go through sendRequest, which tags each request for
 * cancellation in onDestroy and logs out on an expired-login code before the caller's listener
 * runs. Permission helpers check a group, request all of it when any is missing, and on full grant
 * call one of three overridable hooks chosen by request code.
 */
package com.welratia.cardiy.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.net.http.ATTJsonRequest;
import com.welratia.cardiy.ui.action.InitViews;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 所有界面的父类：布局来自getLayoutId，ButterKnife绑定控件后依次调用initData、bindListener；
 * 界面加入AppApplication的activity栈，销毁时移除并取消自己发出的请求。
 */
public abstract class BaseActivity extends AppCompatActivity implements InitViews, View.OnClickListener {
    /**
     * These request codes route permission results to a hook in onPermissionGranted, so they must
     * stay distinct.
     */
    private static final int RC_PHOTO = 101;
    private static final int RC_STORAGE = 102;
    private static final int RC_LOCATION = 103;

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();
    protected BaseActivity mContext = this;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.getInstance().addActivity(this);
        // Content must be set before ButterKnife binds, and binding must come before initData so
        // views exist; bindListener follows initData, and EventBus registration comes last.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
        bindListener();
        if (isEventBusOpen()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
        if (isEventBusOpen()) {
            EventBus.getDefault().unregister(this);
        }
        // Requests were tagged with this activity in sendRequest, so this drops all still pending
        // for it and their listeners are not called.
        AppApplication.getInstance().getRequestQueue().cancelAll(this);
        AppApplication.getInstance().finishActivity(this);
    }

    /**
     * 需要接收EventBus事件的界面返回true
     */
    public boolean isEventBusOpen() {
        return false;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg, this);
    }

    public void showProgress() {
        showDialog("加载中...");
    }

    public void showSubmit() {
        showDialog("提交中...");
    }

    /**
     * 显示等待框，已显示时只更新文字
     */
    public void showDialog(String message) {
        // One dialog per activity, created on first use; touches outside it do not close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyWord(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 点在views以外的地方时隐藏软键盘，在dispatchTouchEvent中调用
     */
    public void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, View... views) {
        // Only a finger-down is checked, so moves and lifts never hide the keyboard.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        int[] location = new int[2];
        for (View view : views) {
            // Raw coordinates and getLocationOnScreen are both screen-based and edges count as
            // inside; a view at (100, 200) sized 300x50 keeps the keyboard for a touch at (250,
            // 240) but not at (250, 260).
            view.getLocationOnScreen(location);
            if (ev.getRawX() >= location[0] && ev.getRawX() <= location[0] + view.getWidth()
                    && ev.getRawY() >= location[1] && ev.getRawY() <= location[1] + view.getHeight()) {
                return;
            }
        }
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide, so nothing happens.
        if (focus != null) {
            hideKeyWord(focus);
        }
    }

    public <T> void getDataFromServer(int method, String url, Class<T> clazz,
                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        getDataFromServer(method, url, null, clazz, listener, errorListener);
    }

    /**
     * 表单方式提交参数的网络请求
     */
    public <T> void getDataFromServer(int method, String url, Map<String, String> params, Class<T> clazz,
                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The activity is both tag and context, so its onDestroy cancels the request.
        sendRequest(this, this, method, url, params, clazz, listener, errorListener);
    }

    /**
     * 发出请求并以tag标记；登录失效时清除登录信息并打开登录界面，回复仍交给listener
     */
    static <T> void sendRequest(Object tag, Context context, int method, String url, Map<String, String> params,
                                Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        ATTJsonRequest<T> request = new ATTJsonRequest<>(method, url, clazz, response -> {
            // The wrapper reads an error code before handing the response on: a BaseResult uses
            // getError, a JSONObject its error key, and a String keeps STATUS_OK.
            int error = ResponseStatus.STATUS_OK;
            if (response instanceof BaseResult) {
                error = ((BaseResult) response).getError();
            } else if (response instanceof JSONObject) {
                // optInt gives 0 when the error key is missing or not a number.
                error = ((JSONObject) response).optInt("error");
            }
            // Logout and the login screen happen only while AppApplication.isLogin() is true.
            if ((error == ResponseStatus.STATUS_NOT_REGIST || error == ResponseStatus.STATUS_OVERDUE)
                    && AppApplication.isLogin()) {
                AppApplication.logout();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
            // The caller's listener still runs after a forced logout, so it must cope with the
            // error reply itself.
            listener.onResponse(response);
        }, errorListener);
        // addParams skips null values, so optional fields left null are not sent.
        if (params != null) {
            request.addParams(params);
        }
        Log.i("http", url);
        Log.i("params", String.valueOf(params));
        // The tag ties the request to the calling activity or fragment, so that one's onDestroy
        // can cancel it.
        request.setTag(tag);
        AppApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 拍照、选图需要相机和存储权限，有权限后调用doPhotoOperate
     */
    public void requestPhotoPermission() {
        checkPermissions(RC_PHOTO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestStoragePermission() {
        checkPermissions(RC_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestLocationPermission() {
        checkPermissions(RC_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void checkPermissions(int requestCode, String... permissions) {
        for (String permission : permissions) {
            // One missing permission makes the request cover the whole group; with none missing,
            // the hook runs at once with no dialog.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, so neither toast nor hook follows.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // A single denial is enough to show the toast and skip the hook.
            if (result != PackageManager.PERMISSION_GRANTED) {
                showToast("请在设置中开启相关权限");
                return;
            }
        }
        onPermissionGranted(requestCode);
    }

    private void onPermissionGranted(int requestCode) {
        // Codes other than the three above do nothing.
        switch (requestCode) {
            case RC_PHOTO:
                doPhotoOperate();
                break;
            case RC_STORAGE:
                doHaveStoragePermission();
                break;
            case RC_LOCATION:
                doHaveLocationPermission();
                break;
        }
    }

    /**
     * Empty hooks; subclasses override the one matching the permission they request.
     */
    public void doPhotoOperate() {
    }

    public void doHaveStoragePermission() {
    }

    public void doHaveLocationPermission() {
    }
}
