/*
 * Lets the user edit how much cash balance to apply to the current payment and returns that amount
 * through InnerListener. The three amounts are passed in through newInstance as plain fields.
 * initData fills the hint and the starting value. A TextWatcher caps input at two decimals and at
 * maxCashMoney while typing, and onClick checks the cap once more on submit. Tapping the hint
 * fills in the maximum, and onResume opens the soft keyboard shortly after the dialog shows.
 * onCreateView finds the views itself, so they are set before initData and bindListener run.
 */
package com.welratia.cardiy.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

/**
 * 底部弹窗：修改本次支付使用的现金余额。输入不超过maxCashMoney（本次最多可用），
 * 确定后通过InnerListener.dismiss(0, 金额)交回，留空表示不使用余额。
 */
public class ChangeCashDialog extends BaseDialog {

    private TextView tvCancel;
    private TextView tvSubmit;
    private EditText etCash;
    private TextView tvHint;

    /**
     * Receives the chosen amount on submit. It may be null, in which case the dialog only closes.
     */
    private InnerListener<Double> innerListener;

    /**
     * 当前已用的余额、本次最多可用的余额、账户现金余额
     */
    private double cashMoney;
    private double maxCashMoney;
    private double accountCash;

    /**
     * A negative maxCashMoney, say -5, is floored to 0. After that, only an empty field or 0 can
     * be submitted.
     */
    public static ChangeCashDialog newInstance(double cashMoney, double maxCashMoney,
                                               double accountCash, InnerListener<Double> innerListener) {
        ChangeCashDialog dialog = new ChangeCashDialog();
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
        dialog.setDimAmout(0.3f);
        // cashMoney only seeds the input field; a value of 0 or less leaves the field empty.
        dialog.cashMoney = cashMoney;
        // 可用额度不会是负数
        dialog.maxCashMoney = Math.max(0, Utils.setDecimal(maxCashMoney, 2));
        dialog.accountCash = accountCash;
        dialog.innerListener = innerListener;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvSubmit = view.findViewById(R.id.tv_submit);
        etCash = view.findViewById(R.id.et_cash);
        tvHint = view.findViewById(R.id.tv_hint);
        initData();
        bindListener();
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_change_cash;
    }

    @Override
    public void initData() {
        tvHint.setText("现金余额¥ " + StringUtils.formatNumber(accountCash) + "，本次最多可使用¥ "
                + StringUtils.formatNumber(maxCashMoney) + "。");
        // Only a positive current amount is shown. The cursor moves to the end so typing continues
        // after the existing digits.
        if (cashMoney > 0) {
            etCash.setText(StringUtils.formatNumber(cashMoney));
            etCash.setSelection(etCash.getText().length());
        }
    }

    @Override
    public void bindListener() {
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvHint.setOnClickListener(this);
        etCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing s inside afterTextChanged calls this watcher again, so each change must
                // settle. Both the cut and the reset produce text that passes the check that
                // triggered them.
                String text = s.toString();
                // 最多两位小数
                int dot = text.indexOf('.');
                // Example: in 12.345 the dot is at index 2 with 3 digits after it, so everything
                // from index 5 is deleted, leaving 12.34. The nested call caused by the delete
                // then applies the cap, so this call returns.
                if (dot >= 0 && text.length() - dot - 1 > 2) {
                    s.delete(dot + 3, s.length());
                    return;
                }
                // 超过可用额度时改成可用额度
                if (StringUtils.notEmpty(text) && Utils.parseDouble(text) > maxCashMoney) {
                    etCash.setText(StringUtils.formatNumber(maxCashMoney));
                    etCash.setSelection(etCash.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                // Empty input becomes 0 and is accepted. Anything above the cap is refused with a
                // toast, and the dialog stays open.
                String text = etCash.getText().toString().trim();
                double money = StringUtils.isEmpty(text) ? 0 : Utils.parseDouble(text);
                if (money > maxCashMoney) {
                    showToast("金额超过本次最多可使用的余额");
                    return;
                }
                // The first argument is always 0. The amount goes through Utils.setDecimal with 2
                // before it is handed over.
                if (innerListener != null) {
                    innerListener.dismiss(0, Utils.setDecimal(money, 2));
                }
                dismiss();
                break;
            case R.id.tv_hint:
                // Tapping the hint fills in the full usable amount and moves the cursor to the
                // end.
                etCash.setText(StringUtils.formatNumber(maxCashMoney));
                etCash.setSelection(etCash.getText().length());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 窗口获得焦点后再弹出软键盘
        new Handler().postDelayed(() -> {
            if (etCash == null || getContext() == null) {
                return;
            }
            etCash.setFocusable(true);
            etCash.setFocusableInTouchMode(true);
            etCash.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) etCash.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(etCash, 0);
        }, 100);
    }
}
