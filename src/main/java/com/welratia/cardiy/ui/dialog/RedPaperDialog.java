/*
 * Centered dialog with two image buttons. Both are bound by ButterKnife before bindListener
 * attaches this dialog as their listener.
 */
package com.welratia.cardiy.ui.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.main.NewRedPaperActivity;

/**
 * 首次打开app时弹出的新人红包：点红包进入新人红包界面，点关闭只关掉弹窗。
 */
public class RedPaperDialog extends BaseDialog {

    @BindView(R.id.iv_red_paper)
    ImageView ivRedPaper;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;

    public static RedPaperDialog newInstance() {
        RedPaperDialog dialog = new RedPaperDialog();
        dialog.setAnimStyle(R.style.AnimationFade2);
        // Outside touches do not close it. setCanceledOnTouchOutside leaves the back key
        // cancelling as usual.
        dialog.setOutCancel(false);
        dialog.setShowBottom(false);
        dialog.setDimAmout(0.5f);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_paper;
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListener() {
        ivRedPaper.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_red_paper:
                // The activity is started from the host context before the dialog is dismissed.
                startActivity(new Intent(mContext, NewRedPaperActivity.class));
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
