/*
 * Picks a title, a drawable and a numbered step list from the int extra "oType" once in initData,
 * then waits for a tap. bindListener routes taps on the back icon and on the picture to onClick,
 * which closes the screen for either one.
 */
package com.welratia.cardiy.ui.order.shigu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;

/**
 * 服务说明图：各业务首页底部的图片点开后全屏显示，"oType"说明是哪种业务
 * （0保养、1维修、2事故、3续保、11轮胎），图下附办理流程；点图片或返回关闭。
 */
public class ImgActivity extends BaseActivity {

    private ImageView toolbarLeft;
    private TextView toolbarTitle;
    private ImageView ivImg;
    private TextView tvDesc;

    @Override
    public int getLayoutId() {
        // The layout must contain toolbar_left, toolbar_title, iv_img and tv_desc, because
        // initData looks each one up by id and uses it straight away.
        return R.layout.activity_img;
    }

    @Override
    public void initData() {
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        ivImg = findViewById(R.id.iv_img);
        tvDesc = findViewById(R.id.tv_desc);

        // A missing extra reads as 0. Any value not listed, for example 5, falls to the default
        // branch, so it shows the maintenance page just as 0 does.
        switch (getIntent().getIntExtra("oType", 0)) {
            case 1://维修
                toolbarTitle.setText("维修服务说明");
                ivImg.setImageResource(R.drawable.icon_weixiu);
                tvDesc.setText("1. 选择车辆，填写当前里程\n"
                        + "2. 选择故障现象，补充描述或照片\n"
                        + "3. 选择服务顾问和到店时间，提交订单\n"
                        + "4. 到店检修，结算单出具后在线买单");
                break;
            case 2://事故
                toolbarTitle.setText("事故服务说明");
                ivImg.setImageResource(R.drawable.icon_shigu);
                tvDesc.setText("1. 选择车辆，设置事故地点\n"
                        + "2. 选择理赔顾问，提交事故报修\n"
                        + "3. 理赔顾问与您联系，协助处理事故和理赔\n"
                        + "4. 维修完成，结算单出具后在线买单\n"
                        + "需要紧急救援时，请拨打24小时救援电话");
                break;
            case 3://续保
                toolbarTitle.setText("续保服务说明");
                ivImg.setImageResource(R.drawable.icon_xubao);
                tvDesc.setText("1. 选择车辆、保险公司和保险到期日\n"
                        + "2. 自选险种\n"
                        + "3. 填写投保信息和保单寄送方式，提交询价\n"
                        + "4. 报价单出具后在线买单，保单随后送达");
                break;
            case 11://轮胎
                toolbarTitle.setText("轮胎服务说明");
                ivImg.setImageResource(R.drawable.icon_order_tire);
                tvDesc.setText("1. 选择车辆和轮胎规格\n"
                        + "2. 选择轮胎和附加服务\n"
                        + "3. 选择服务顾问和到店时间，提交订单\n"
                        + "4. 到店更换，完成后在线买单");
                break;
            // Case 0 has no body of its own and shares the default branch's title, image and text.
            case 0://保养
            default:
                toolbarTitle.setText("保养服务说明");
                ivImg.setImageResource(R.drawable.icon_baoyang);
                tvDesc.setText("1. 选择车辆，填写当前里程和上次保养时间\n"
                        + "2. 选择保养项目和商品\n"
                        + "3. 选择服务顾问和到店时间，提交订单\n"
                        + "4. 按时到店保养，完成后在线买单");
                break;
        }
    }

    @Override
    public void bindListener() {
        // The activity itself is the listener. Without these two registrations, onClick would
        // never see either id.
        toolbarLeft.setOnClickListener(this);
        ivImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two registered ids can reach here, and both finish the activity. Any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.toolbar_left:
            case R.id.iv_img:
                finish();
                break;
        }
    }
}
