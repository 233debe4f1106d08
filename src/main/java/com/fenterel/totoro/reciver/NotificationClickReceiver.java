/*
 * Turns a tap on such a notification into a launch of MainActivity and passes the push type along,
 * so MainActivity can choose the page.
 */
package com.fenterel.totoro.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenterel.totoro.activity.MainActivity;

/**
 * Taps on push notifications that have no page of their own. The push type (extra "task_list")
 * is handed to MainActivity as its "type" extra, which MainActivity turns into the page to open.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent main = new Intent(context, MainActivity.class);
        // A receiver has no task of its own, so NEW_TASK is needed, and CLEAR_TOP reuses an
        // existing MainActivity instead of stacking another one.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A missing "task_list" extra gives type 0.
        main.putExtra("type", intent.getIntExtra("task_list", 0));
        context.startActivity(main);
    }
}
