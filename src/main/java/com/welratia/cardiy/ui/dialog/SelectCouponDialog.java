/*
 * Shows a bottom sheet where the user types how much coupon money to apply, capped at
 * maxCashMoney, and passes the accepted amount to an InnerListener. newInstance stores the three
 * amounts and the listener on the instance. initData then writes the hint and the prefilled
 * amount, bindListener wires the buttons and a text watcher, and onResume focuses the input and
 * opens the keyboard. Submission checks the text for emptiness and against the cap before calling
 * back, then closes the dialog.
 */
package com.welratia.cardiy.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

public class SelectCouponDialog extends BaseDialog {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_cash)
    EditText etCash;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    private InnerListener innerListener;

    /**
     * cashMoney is the prefilled amount, maxCashMoney the cap for this use and accountCoupon the
     * total shown in the hint; each is set only in newInstance.
     */
    double cashMoney;
    double maxCashMoney;
    double accountCoupon;

    public static SelectCouponDialog newInstance(double cashMoney, double maxCashMoney,
                                                 double accountCoupon, InnerListener innerListener) {
        SelectCouponDialog dialog = new SelectCouponDialog();
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
        dialog.setDimAmout(0.3f);
        dialog.cashMoney = cashMoney;
        dialog.maxCashMoney = maxCashMoney;
        dialog.accountCoupon = accountCoupon;
        dialog.innerListener = innerListener;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_coupon;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_submit:
                // The text is trimmed before each check, so blank input counts as empty. Example
                // with maxCashMoney 50.8: "60" shows the over-limit toast, while "30.456" goes
                // through Utils.setDecimal with 2 and then to the listener, after which the dialog
                // closes.
                if (StringUtils.isEmpty(etCash.getText().toString().trim())) {
                    showToast("请先输入金额");
                } else if (Double.parseDouble(etCash.getText().toString().trim()) > maxCashMoney) {
                    showToast("金额超过最大可抵扣额度");
                } else {
                    innerListener.dismiss(Utils.setDecimal(
                            Double.parseDouble(etCash.getText().toString().trim()), 2));
                    dismiss();
                }
                break;
            // Tapping the hint fills in the cap cut to a whole number by the int cast, so 50.8
            // becomes "50".
            case R.id.tv_hint:
                etCash.setText("" + (int) maxCashMoney);
                break;
        }
    }

    @Override
    public void bindListener() {
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvHint.setOnClickListener(this);
        etCash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            // Typing past the cap replaces the text with the whole-number cap; that setText runs
            // this watcher again on the new text.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.notEmpty(s.toString()) &&
                        Utils.parseInt(s.toString()) > maxCashMoney) {
                    etCash.setText("" + (int) maxCashMoney);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Both amounts in the hint and the prefill are cut to whole numbers by the int cast, while
        // the total goes through StringUtils.formatNumber. The prefill is skipped when cashMoney
        // is zero or negative, leaving the field empty.
        tvHint.setText("代金券总额度¥ " + StringUtils.formatNumber(accountCoupon) + "，本次最多可使用额度¥ " +
                (int) maxCashMoney + "。");
        if (cashMoney > 0) {
            etCash.setText("" + (int) cashMoney);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The focus and keyboard request runs 100 ms later on the Handler of the calling thread,
        // not during onResume itself.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                etCash.setFocusable(true);
                etCash.setFocusableInTouchMode(true);
                etCash.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) etCash.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etCash, 0);
            }
        }, 100);
    }

    /**
     * Receives the amount after Utils.setDecimal, just before the dialog dismisses itself.
     */
    public interface InnerListener {
        void dismiss(double money);
    }
}
