/*
 * newInstance configures the bottom dialog and stores the comment id and listener on the instance.
 * onCreateView inflates the layout, looks up the views, and then runs initData and bindListener.
 * Submit trims and checks the text, then posts the reply with the comment id and user credentials.
 * A submitting flag guards against repeated sends. On success it notifies the listener and closes.
 * onResume schedules a short delayed focus and keyboard request.
 */
package com.welratia.cardiy.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 底部弹窗：给一条点评写回复。发送成功后关闭，并通过InnerListener.dismiss()让宿主重新加载回复列表。
 */
public class AddCommentDialog extends BaseDialog {

    private EditText etContent;
    private TextView tvCancel;
    private TextView tvSubmit;

    /**
     * 被回复的点评id
     */
    private int cId;
    /**
     * Set only by newInstance and kept in fields rather than in the fragment arguments, so only an
     * instance made by newInstance has cId and the listener.
     */
    private InnerListener innerListener;
    /**
     * True from the moment a request is sent until either callback runs, so further taps on submit
     * do nothing meanwhile.
     */
    private boolean submitting;

    public static AddCommentDialog newInstance(int cId, InnerListener innerListener) {
        AddCommentDialog dialog = new AddCommentDialog();
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
        dialog.setDimAmout(0.3f);
        dialog.cId = cId;
        dialog.innerListener = innerListener;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        etContent = view.findViewById(R.id.et_content);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvSubmit = view.findViewById(R.id.tv_submit);
        // Runs after the lookups because initData writes the hint into etContent.
        initData();
        bindListener();
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_comment;
    }

    @Override
    public void initData() {
        etContent.setHint("写下你的回复");
    }

    @Override
    public void bindListener() {
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                if (submitting) {
                    return;
                }
                // Trimming makes whitespace-only input empty, so for example "  " triggers the
                // prompt and nothing is sent.
                String content = etContent.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    showToast("请输入回复内容");
                    return;
                }
                submit(content);
                break;
        }
    }

    private void submit(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cId", cId + "");
        params.put("content", content);
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        // Set just before the request. Both callbacks clear it, so a failed send can be retried.
        submitting = true;
        getDataFromServer(Request.Method.POST, "http://api.example/api2/order/comment/reply/add", params,
                JSONObject.class, response -> {
                    submitting = false;
                    if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                        showToast(response.optString("message"));
                        return;
                    }
                    showToast("回复成功");
                    // The listener is told before the dialog closes. With no listener, the dialog
                    // just closes.
                    if (innerListener != null) {
                        innerListener.dismiss();
                    }
                    // The reply can arrive after the host's state is saved.
                    // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss
                    // would throw then.
                    dismissAllowingStateLoss();
                }, error -> {
                    submitting = false;
                    showToast(Utils.getErrorMessage(error));
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 窗口获得焦点后再弹出软键盘
        new Handler().postDelayed(() -> {
            // By the time this runs 100 ms later, the dialog may already be detached, and in that
            // case nothing is done.
            if (etContent == null || getContext() == null) {
                return;
            }
            etContent.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) etContent.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etContent, 0);
        }, 100);
    }

    /**
     * 回复发送成功后调用
     */
    public interface InnerListener {
        void dismiss();
    }
}
