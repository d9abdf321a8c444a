/*
 * Turns the extras of a tapped push notification into one activity launch chosen by the type
 * string. It does nothing for a null bundle, an empty type, or any type other than 1 and 2.
 */
package com.welratia.cardiy.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welratia.cardiy.ui.discount.SeckillListActivity;
import com.welratia.cardiy.ui.order.OrderDetailActivity;

/**
 * 点击推送通知打开应用时，按通知附带的字段跳转：
 * type 1 订单通知（orderId、oType），2 秒杀活动通知
 */
public class PlayloadDelegate {

    public void playload(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String type = bundle.getString("type");
        if (StringUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent();
        switch (type) {
            case "1":
                intent.setClass(context, OrderDetailActivity.class);
                // Utils.parseInt maps missing or non-numeric ids to 0, so the order screen still
                // opens.
                intent.putExtra("orderId", Utils.parseInt(bundle.getString("orderId")));
                intent.putExtra("oType", Utils.parseInt(bundle.getString("oType")));
                break;
            case "2":
                intent.setClass(context, SeckillListActivity.class);
                break;
            default:
                return;
        }
        context.startActivity(intent);
    }
}
