/*
 * Fragment base that routes toasts, the progress dialog and network calls through the host
 * BaseActivity, tagging requests with the fragment so its own onDestroy can cancel them.
 */
package com.welratia.cardiy.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.ui.action.InitViews;
import com.welratia.cardiy.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Fragment的父类：布局只创建一次（再次调用onCreateView返回同一个View），
 * 绑定控件后依次调用initData、bindListener。宿主必须是BaseActivity。
 */
public abstract class BaseFragment extends Fragment implements InitViews, View.OnClickListener {
    protected BaseActivity mContext;
    View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a BaseActivity.
        mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData, bindListener and EventBus registration run only with the first inflation, so a
        // reused view is not rebound and the fragment never registers twice.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initData();
            bindListener();
            if (isEventBusOpen()) {
                EventBus.getDefault().register(this);
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // A reused view is detached from its old parent above, since Android rejects adding a view
        // that already has one.
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happened with the first view, so unregistering in onDestroy rather than
        // onDestroyView matches it.
        if (isEventBusOpen()) {
            EventBus.getDefault().unregister(this);
        }
        AppApplication.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * 需要接收EventBus事件的Fragment返回true
     */
    public boolean isEventBusOpen() {
        return false;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg, mContext);
    }

    public void showProgress() {
        // Uses the host's single dialog, so fragment and activity calls show and hide the same
        // one.
        mContext.showProgress();
    }

    public void hideProgress() {
        mContext.hideProgress();
    }

    public <T> void getDataFromServer(int method, String url, Class<T> clazz,
                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        getDataFromServer(method, url, null, clazz, listener, errorListener);
    }

    public <T> void getDataFromServer(int method, String url, Map<String, String> params, Class<T> clazz,
                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The fragment is the tag, while mContext supplies the Context used to open the login
        // screen.
        BaseActivity.sendRequest(this, mContext, method, url, params, clazz, listener, errorListener);
    }
}
