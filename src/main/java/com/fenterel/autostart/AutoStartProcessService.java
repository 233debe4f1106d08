package com.fenterel.autostart;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;

import com.fenterel.base.app.AppContext;
import com.fenterel.base.autostart.AutoStartEvent;
import com.fenterel.base.autostart.AutoStartManager;

public class AutoStartProcessService extends IntentService {

    public AutoStartProcessService() {
        super(AutoStartProcessService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing "intent_action" extra gives null, which getAutoStartEvent is expected not to
        // match, so nothing runs.
        String action = intent.getStringExtra("intent_action");
        if (AutoStartEvent.getAutoStartEvent(action) != null) {
            // Restores the global context when the process was started only for this service and
            // the application's setup has not filled it yet.
            if (AppContext.getAppContext() == null) {
                AppContext.setAppContext(getApplicationContext());
            }
            AutoStartManager.getInstance(getApplicationContext()).start(AutoStartEvent.getAutoStartEvent(action));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = new Notification();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Id 0 is passed with a bare notification; changing either changes how the platform treats
        // this foreground request.
        startForeground(0, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The intent is redelivered if the process is killed before onHandleIntent returns.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
