/*
 * Asks how many units of one item to buy, and shows its logo, its prices, its code and, where it
 * applies, a limit on the offer price. newInstance takes the starting count from the Goods object.
 * The minus and plus controls change only the local buyNum. On submit the count goes to
 * TagSelectListener, and the Goods object is never changed here.
 */
package com.welratia.cardiy.ui.dialog;

import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Goods;
import com.welratia.cardiy.utils.StringUtils;

public class SelectTireGoodsDialog extends BaseDialog implements View.OnClickListener {
    @BindView(R.id.iv_logo)
    SimpleDraweeView ivLogo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.tv_less)
    TextView tvLess;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_limit_hint)
    TextView tvLimitHint;

    private TagSelectListener listener;
    private Goods selectGoods;
    /**
     * Overwritten by selectGoods.getBuyNum() in newInstance. The default 1 applies only to
     * instances built some other way.
     */
    private int buyNum = 1;

    public static SelectTireGoodsDialog newInstance(Goods selectGoods,TagSelectListener listener) {
        SelectTireGoodsDialog dialog = new SelectTireGoodsDialog();
        dialog.setAnimStyle(R.style.AnimationFade2);
        dialog.setOutCancel(true);
        dialog.setShowBottom(true);
        dialog.setDimAmout(0.3f);
        dialog.selectGoods = selectGoods;
        dialog.buyNum = selectGoods.getBuyNum();
        dialog.listener = listener;
        return dialog;
    }

    public interface TagSelectListener {
        void onSelect(int buyNum);
    }

    @Override
    public void bindListener() {
        btSubmit.setOnClickListener(this);
        tvLess.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Any diff value other than 2 gets the discount display: a limit hint here, and a
        // struck-through old price below.
        if(selectGoods.getDiff()!=2){
            tvLimitHint.setVisibility(View.VISIBLE);
            // Takes the smaller of the per-person and overall remaining counts, for example 3 and
            // 5 gives 3.
            int num = selectGoods.getSurplusOneNum()<selectGoods.getSurplusAllNum()?selectGoods.getSurplusOneNum():selectGoods.getSurplusAllNum();
            tvLimitHint.setText("该商品最多可享受"+num+"件活动价，超出部分按原价计算");
        }
        // The OR keeps the paint's existing flags and adds the strike-through.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Loads a logo only when StringUtils.isEmpty reports the URL as non-empty. Otherwise the
        // view keeps whatever the layout gives it.
        if(!StringUtils.isEmpty(selectGoods.getLogo())){
            ivLogo.setImageURI(Uri.parse(selectGoods.getLogo()));
        }
        if(selectGoods.getDiff()!=2){
            tvPrice.setText(StringUtils.formatRMB2D(selectGoods.getDiscountPrice()));
            tvOldPrice.setText(StringUtils.formatRMB2D(selectGoods.getPrice()));
            tvOldPrice.setVisibility(View.VISIBLE);
        }else{
            tvPrice.setText(StringUtils.formatRMB2D(selectGoods.getPrice()));
            tvOldPrice.setVisibility(View.GONE);
        }
        tvCode.setText("商品编号"+selectGoods.getCode());
        tvNum.setText(""+buyNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                if (listener != null) {
                    // Only the count is reported. Applying it to the Goods object is left to the
                    // listener.
                    listener.onSelect(buyNum);
                }
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_less:
                // The decrement is skipped only when the count equals 1, so a count that starts at
                // 1 or more never drops below 1.
                if(buyNum == 1){
                    return;
                }
                buyNum--;
                tvNum.setText(""+buyNum);
                break;
            case R.id.tv_more:
                // No upper limit is applied here. The hint in initData only tells the user about
                // the offer-price cap.
                buyNum++;
                tvNum.setText(""+buyNum);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_tire;
    }
}
