/*
 * Push dispatcher: handlePushMessage drops messages without a stored union id or on a capture
 * screen, parses the JSON into PushMessage, gives it a notification id from a static counter, then
 * switches on type. For each type the visibility state in ActivityLifecycleTracker, pushEnabled
 * and the top activity decide between a system notification (showNotification, which also sets up
 * the channel), a popup activity started with NEW_TASK, or an EventBus post plus a preference
 * flag. All state is static, so the counter and pushEnabled are shared by every call.
 */
package com.fenterel.totoro.event.manager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.ActivityLifecycleTracker;
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.activity.AppIntroActivity;
import com.fenterel.totoro.activity.ContentDetailFragmentActivity;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.SplashActivity;
import com.fenterel.totoro.activity.agent.CameraActivity_;
import com.fenterel.totoro.activity.agent.MediaVideoActivity_;
import com.fenterel.totoro.activity.agent.PushTaskRewardActivity_;
import com.fenterel.totoro.activity.agent.RecorderAudioActivity;
import com.fenterel.totoro.activity.agent.TaskPopActivity_;
import com.fenterel.totoro.activity.area.content.ContentWebViewActivity_;
import com.fenterel.totoro.activity.area.content.PushRewardActivity_;
import com.fenterel.totoro.data.net.model.PushMessage;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.reciver.NotificationClickReceiver;
import com.fenterel.totoro.utils.AppPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Turns a push JSON message into a notification, a popup activity or a bus event, chosen by
 * message.type.
 */
public class PushMessageHandler {

    /**
     * When false, types 5 and 6 fall back to a notification and type 7 shows nothing.
     */
    public static boolean pushEnabled = true;
    /**
     * Static and never reset, so ids keep rising for the life of the process; a new process starts
     * again at 0 but adds a different pid.
     */
    private static int notificationCounter = 0;

    /**
     * The order is gate, parse, number, dispatch, so a rejected message is never parsed and uses
     * no counter value; the context must be able to start activities and post notifications.
     */
    public static void handlePushMessage(Context context, String jsonContent) {

        // Logged before any gate, so dropped messages still show up in the log.
        LogUtils.d("PushManager", "个推消息：" + jsonContent);

        // Messages are dropped until a union id exists.
        if (!AppPrefs.hasUnionId()) return;

        // On an agent screen, messages are dropped unless visibilityState is 2. In the switch
        // below, that value selects the notification path over an in-app popup.
        if (isInAgentScreen() && ActivityLifecycleTracker.visibilityState != 2) return;

        // Parsed only after both gates pass, so dropped messages cost no parsing.
        PushMessage message = JSON.parseObject(jsonContent, PushMessage.class);

        // The counter is raised even for types the switch ignores.
        notificationCounter++;

        // The id is counter + pid + type. For example, pid 1234, type 3 and counter 5 give 1242.
        // Successive messages of one type get different ids, so they don't replace each other.
        int offset = android.os.Process.myPid() + message.type;
        int notificationId = notificationCounter + offset;

        // Built before the switch for the broadcast cases (4, 5, 6 and 8), even for types that
        // never use it.
        Intent clickReceiverIntent = new Intent(context, NotificationClickReceiver.class);
        // The type under the key "task_list" is the only data the receiver gets from a click.
        clickReceiverIntent.putExtra("task_list", message.type);

        // Types not listed here do nothing.
        switch (message.type) {
            // Type 1 shows a notification when visibilityState is 2, or a popup on the content
            // screens. In any other state it shows nothing.
            case 1:
                // The visibility state is tested first, so a notification wins even when a content
                // screen is on top.
                if (ActivityLifecycleTracker.visibilityState == 2) {
                    showSimpleNotification(context,
                            context.getString(R.string.share_news_read_push, message.amount),
                            notificationId);

                } else if ((ActivityLifecycleTracker.currentActivity instanceof ContentDetailFragmentActivity) ||
                        (ActivityLifecycleTracker.currentActivity instanceof ContentWebViewActivity_)) {
                    // NEW_TASK is required because the context need not be an activity; the amount
                    // is passed as text.
                    PushRewardActivity_.intentBuilder(context)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .title(message.title)
                            .amount(String.valueOf(message.amount))
                            .start();
                }
                break;

            case 2:
                // Plain notification with the app name as title whose click opens MainActivity,
                // both from the defaults of showSimpleNotification.
                showSimpleNotification(context, message.desc, notificationId);
                break;

            case 3:
                // If MainActivity is not on top, it is placed under the detail screen, so going
                // back leads to the main screen.
                PendingIntent taskPageIntent = PendingIntent.getActivities(context, notificationId,
                        isMainTaskOnTop(context) ?
                                new Intent[]{TaskDetailActivity_.intentBuilder(context)
                                        .taskId(message.task_id)
                                        .get()} :
                                new Intent[]{new Intent(context, MainActivity.class),
                                        TaskDetailActivity_.intentBuilder(context)
                                                .taskId(message.task_id)
                                                .get()},
                        PendingIntent.FLAG_ONE_SHOT);
                // Unlike types 4 to 8, the click opens the task detail directly rather than going
                // through the receiver.
                showNotification(context, message.title, message.desc, notificationId, taskPageIntent);

                break;

            case 4:
                // The click goes to NotificationClickReceiver with "task_list" set to the message
                // type.
                PendingIntent myTasksPageIntent = PendingIntent.getBroadcast(context, notificationId,
                        clickReceiverIntent,
                        PendingIntent.FLAG_ONE_SHOT);

                showNotification(context, message.title, message.desc, notificationId, myTasksPageIntent);

                break;

            case 5:

                // With visibilityState 2, push disabled, or the splash or intro screen showing, a
                // notification is used in place of the popup.
                if (ActivityLifecycleTracker.visibilityState == 2 ||
                        !pushEnabled ||
                        (ActivityLifecycleTracker.currentActivity instanceof SplashActivity) ||
                        (ActivityLifecycleTracker.currentActivity instanceof AppIntroActivity)) {

                    // Each PendingIntent uses the notification id as request code; extras are
                    // ignored when the system matches PendingIntents, so a shared request code
                    // would make these notifications reuse one intent.
                    PendingIntent withdrawPageIntent = PendingIntent.getBroadcast(context, notificationId, clickReceiverIntent, PendingIntent.FLAG_ONE_SHOT);
                    showNotification(context, message.title, message.desc, notificationId, withdrawPageIntent);
                } else {
                    // The popup gets only the task amount, not the title or text.
                    PushTaskRewardActivity_.createBuilder(context)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .taskAmount(message.task_amount)
                            .start();

                }
                break;

            case 6:
                // Same fallback test as type 5.
                if (ActivityLifecycleTracker.visibilityState == 2 ||
                        !pushEnabled ||
                        (ActivityLifecycleTracker.currentActivity instanceof SplashActivity) ||
                        (ActivityLifecycleTracker.currentActivity instanceof AppIntroActivity)) {
                    PendingIntent taskListPageIntent = PendingIntent.getBroadcast(context, notificationId, clickReceiverIntent, PendingIntent.FLAG_ONE_SHOT);
                    showNotification(context, message.title, message.desc, notificationId, taskListPageIntent);
                }else{
                    // Unlike type 5, the whole parsed message goes to the popup rather than a
                    // single field.
                    TaskPopActivity_.intent(context)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .pushMessage(message)
                            .start();
                }
                break;

            case 7:
                // Under these conditions type 7 is dropped entirely.
                if (ActivityLifecycleTracker.visibilityState == 2 ||
                        !pushEnabled ||
                        (ActivityLifecycleTracker.currentActivity instanceof SplashActivity) ||
                        (ActivityLifecycleTracker.currentActivity instanceof AppIntroActivity))
                    break;

                // Same activity as the type 1 popup; rewardFlag true is what tells the two apart.
                PushRewardActivity_.intentBuilder(context)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .rewardFlag(true)
                        .title(message.title)
                        .amount(String.valueOf(message.amount))
                        .start();

                break;

            case 8:
                // Same receiver-based click as type 4, built inline.
                showNotification(context, message.title, message.desc, notificationId, PendingIntent.getBroadcast(context, notificationId, clickReceiverIntent, PendingIntent.FLAG_ONE_SHOT));
                break;
            case 9:
                // Type 9 shows nothing. It only posts the square event and sets the preference
                // flag.
                EventBus.getDefault().post(BaseEvent.Square.PUSH_SQUARE_NEWS);
                // Written after post returns, so subscribers that run on the posting thread still
                // read the old flag value.
                AppPrefs.setShowPushSquareNews(true);
                break;


        }
    }

    /**
     * True when the tracked top activity is the agent detail or one of the capture screens; a null
     * currentActivity fails every instanceof and gives false.
     */
    private static boolean isInAgentScreen() {
        return (ActivityLifecycleTracker.currentActivity instanceof AgentDetailFragmentsActivity) ||
                (ActivityLifecycleTracker.currentActivity instanceof CameraActivity_) ||
                (ActivityLifecycleTracker.currentActivity instanceof MediaVideoActivity_) ||
                (ActivityLifecycleTracker.currentActivity instanceof RecorderAudioActivity);
    }

    /**
     * An empty title makes showNotification fall back to the app name, and the null intent to
     * MainActivity.
     */
    private static void showSimpleNotification(Context context, String desc, int notificationId) {
        showNotification(context, "", desc, notificationId, null);
    }

    /**
     * A null intent is replaced by one that opens MainActivity. Each intent uses the notification
     * id as request code, with FLAG_ONE_SHOT.
     */
    private static void showNotification(Context context, String title, String desc, int notificationId, PendingIntent contentIntent) {
        if (null == contentIntent) {
            contentIntent = PendingIntent.getActivity(context, notificationId,
                    new Intent(context, MainActivity.class), PendingIntent.FLAG_ONE_SHOT);
        }
        // Fetched on every call, and the channel below is built and registered again each time.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and later the channel id is set separately below.
        Notification.Builder builder = new Notification.Builder(context);

        // API 26 and later require a channel. Creating an existing channel id again does not
        // change settings the user has already adjusted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel id for every push type, so the user's settings for it apply to all of
            // them.
            String channelId = "app_download";
            String channelName = "下载试玩应用";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            // On API 26 and later these channel settings replace the builder's DEFAULT_VIBRATE, so
            // only older versions vibrate.
            channel.enableVibration(false);
            channel.enableLights(false);
            nm.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }

        // Only vibration is in the defaults, not sound or lights; PRIORITY_MAX matters only below
        // API 26, where no channel importance applies.
        int defaults = Notification.DEFAULT_VIBRATE;
        // The ticker repeats the text for accessibility services, and auto-cancel removes the
        // notification once it is tapped.
        builder.setContentTitle(TextUtils.isEmpty(title)?context.getString(R.string.app_name):title)
                .setContentText(desc)
                .setContentIntent(contentIntent)
                .setTicker(desc)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(false)
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setSmallIcon(context.getApplicationInfo().icon);
        // Posting with an id already on screen replaces that notification, which is why each
        // message gets a new id.
        nm.notify(notificationId, builder.build());
    }

    /**
     * True only when MainActivity itself is the top activity of the front task; any other screen,
     * including the app's own, gives false.
     */
    private static boolean isMainTaskOnTop(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just one task, the top one, and compares its top activity's package and class
        // name.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // A null or empty list gives false rather than an exception.
        ActivityManager.RunningTaskInfo rt = (tasks == null || tasks.isEmpty()) ? null : tasks.get(0);
        // Since API 21 getRunningTasks reports only the caller's own tasks, so this in practice
        // checks the app's own top screen.
        return rt == null ? false : TextUtils.equals(rt.topActivity.getPackageName(),
                "com.fenterel.totoro") &&
                TextUtils.equals(rt.topActivity.getClassName(),
                        MainActivity.class.getName());
    }
}
