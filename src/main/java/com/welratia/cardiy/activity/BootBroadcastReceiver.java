/*
 * Starts the order, message and notice services once the device finishes booting; any other
 * broadcast is only logged.
 */
package com.welratia.cardiy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i("marlow", "BootBroadcastReceiver");
      // Only ACTION_BOOT_COMPLETED starts services; each service gets its own explicit intent, and
      // they are started in the order order, message, notice.
      if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
        Log.i("marlow", "BootBroadcastReceiver ACTION_BOOT_COMPLETED");
        Intent orderService = new Intent(context, OrderService.class);
        orderService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(orderService);

        Intent messageService = new Intent(context, MessageService.class);
        messageService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(messageService);

        Intent noticeService = new Intent(context, NoticeService.class);
        noticeService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(noticeService);
      }
  }
}
