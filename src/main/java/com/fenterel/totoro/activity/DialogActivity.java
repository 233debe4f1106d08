/*
 * Shows a ColorDialog in its own activity so it can be raised from any Context. show queues the
 * builder and starts the activity, and onCreate takes one builder from the queue, builds it
 * against this activity and shows it. The dialog ignores keys and outside touches, and back is not
 * passed on. The way out shown here is a CLOSE_DIALOG event on the bus, which dismisses the dialog
 * and finishes.
 */
package com.fenterel.totoro.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.LinkedList;
import java.util.Queue;

import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.ui.util.DialogUtils;
import com.squareup.otto.Subscribe;

public class DialogActivity extends BaseActivity {

    private ColorDialog dialog;

    /**
     * Shared by every instance and guarded by the class lock, which both the synchronized show and
     * the block in onCreate take.
     */
    private static final Queue<ColorDialog.Builder> pendingBuilders = new LinkedList<ColorDialog.Builder>();

    public static synchronized void show(Context context, final ColorDialog.Builder builder) {
        Intent intent = new Intent(context, DialogActivity.class);
        // Needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The builder is queued before the activity starts and is taken up by its onCreate,
        // however long the activity takes to come up.
        pendingBuilders.offer(builder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getBus().register(this);

        ColorDialog.Builder builder;
        synchronized (DialogActivity.class) {
            // Builders come out in the order they were queued, one per created instance. With
            // nothing queued, such as on a recreation, poll returns null and no dialog is shown.
            builder = pendingBuilders.poll();
        }
        if (builder != null)
            showDialog(builder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getBus().unregister(this);

        // Hides a dialog still on screen so it does not outlive its activity.
        if (dialog!=null && dialog.isShowing())
            dialog.hideDialog();
    }

    public void showDialog(ColorDialog.Builder builder) {
        if (builder != null) {
            // Must come before build so the dialog is tied to this activity.
            builder.setContext(this);
            this.dialog = builder.build();
            dialog.showDialog();

            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes every key, back included, so the dialog cannot be dismissed from
                    // the keyboard.
                    return true;
                }
            });
        }
    }

    @Subscribe
    public void closeDialog(BaseEvent.MainActivityEvent event) {
        // Other MainActivityEvent values are ignored, leaving the dialog open.
        if (event.equals(BaseEvent.MainActivityEvent.CLOSE_DIALOG)) {
            DialogUtils.dismiss(dialog);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is not passed to the superclass, so it does not close the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
