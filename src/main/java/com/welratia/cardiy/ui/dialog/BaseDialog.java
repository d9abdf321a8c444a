/*
 * Base class for the app's dialog fragments. onCreateView inflates getLayoutId, binds annotated
 * views with ButterKnife, and then calls initData and bindListener in that order, so subclasses
 * can use bound views in both. The window settings (outside-touch cancel, dim amount, full width
 * with wrapped height, optional bottom gravity and animation) are plain fields. They are set
 * through the setters before showing and applied every time onStart runs. The host activity is
 * kept as mContext, and toasts and network requests go through it.
 */
package com.welratia.cardiy.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.action.InitViews;
import com.welratia.cardiy.utils.ToastUtils;

import java.util.Map;

/**
 * 所有弹窗的父类：布局来自getLayoutId，ButterKnife绑定控件后依次调用initData、bindListener。
 * 窗口铺满宽度，setShowBottom(true)时贴在底部；宿主必须是BaseActivity。
 */
public abstract class BaseDialog extends DialogFragment implements InitViews, View.OnClickListener {
    /**
     * Set in onAttach by casting the host, so hosting this dialog in an activity that is not a
     * BaseActivity throws ClassCastException.
     */
    protected BaseActivity mContext;
    private int animStyle;
    private boolean outCancel = true;
    private boolean showBottom;
    /**
     * These are the defaults used when a setter is not called. They are not saved in arguments, so
     * a recreated dialog starts again from these values.
     */
    private float dimAmount = 0.5f;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme while removing the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initData();
        bindListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the settings are applied here, again on
        // every start.
        getDialog().setCanceledOnTouchOutside(outCancel);
        Window window = getDialog().getWindow();
        // A transparent window background means only the inflated layout draws a background, not
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        // An animStyle of 0 means none was set, and the window keeps its default animations.
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        window.setAttributes(params);
    }

    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    /**
     * 点击弹窗外部是否关闭
     */
    public void setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void setDimAmout(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public BaseDialog show(FragmentManager manager) {
        // The tag is the simple class name, so two dialogs of the same class shown on one manager
        // share a tag.
        show(manager, getClass().getSimpleName());
        return this;
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg, mContext);
    }

    /**
     * 表单方式提交参数的网络请求，由宿主界面发出
     */
    public <T> void getDataFromServer(int method, String url, Map<String, String> params, Class<T> clazz,
                                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Needs the dialog to be attached, since mContext is only assigned in onAttach.
        mContext.getDataFromServer(method, url, params, clazz, listener, errorListener);
    }
}
