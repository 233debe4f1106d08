/*
 * Schedules, checks and cancels reminder broadcasts keyed by an integer id, and turns each fired
 * broadcast into a notification. setAlarm puts the tips, the id and the sound level into the
 * broadcast intent and wraps it in a PendingIntent whose request code is the id. isAlarmSet and
 * cancelAlarm look that PendingIntent up again with the same bare intent. The receiver reads the
 * extras back and posts a notification under the same id.
 */
package com.fenterel.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fenterel.totoro.R;

/**
 * Reminder alarms through the AlarmManager. An alarm is a broadcast to AlarmHelper.AlarmReceiver
 * (which must be declared as a receiver in the manifest to fire), identified by its id; the
 * receiver shows the alarm's tips as a notification.
 */
public class AlarmHelper {

    /**
     * Extra keys that carry the alarm's data from setAlarm to AlarmReceiver.
     */
    private static final String EXTRA_TIPS = "alarm_tips";
    private static final String EXTRA_ID = "alarm_id";
    private static final String EXTRA_SOUND_OR_VIBRATE = "alarm_sound_or_vibrate";
    /**
     * The receiver creates this channel each time it runs on API 26 and later. Creating a channel
     * that already exists keeps the existing one, so repeating it is harmless.
     */
    private static final String CHANNEL_ID = "alarm_reminder";

    /**
     * @param flag           0 for a one-time alarm, 1 to repeat every interval
     * @param triggerAtMillis wall-clock time of the (first) alarm
     * @param id             alarm id, used again by isAlarmSet and cancelAlarm
     * @param intervalMillis repeat interval for flag 1
     * @param tips           notification text
     * @param soundOrVibrate 0 silent, 1 vibrate, 2 sound and vibrate
     */
    public static void setAlarm(Context context, int flag, long triggerAtMillis, int id, long intervalMillis,
                                String tips, int soundOrVibrate) {
        Intent intent = alarmIntent(context);
        intent.putExtra(EXTRA_TIPS, tips);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_SOUND_OR_VIBRATE, soundOrVibrate);
        // The id is the request code, so PendingIntents for different ids are distinct and several
        // alarms can coexist. A second setAlarm with the same id gets the same PendingIntent back:
        // FLAG_UPDATE_CURRENT swaps in the new extras, and AlarmManager replaces the earlier
        // schedule for it.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        // Example: flag 1 with interval 0 falls through to a one-time alarm, and any flag other
        // than 1 also gives a one-time alarm. From API 19, repeating deliveries are inexact.
        if (flag == 1 && intervalMillis > 0) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMillis, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        }
    }

    /**
     * FLAG_NO_CREATE only looks up an existing PendingIntent. Extras play no part in intent
     * matching, so the bare receiver intent finds the one setAlarm made for this id.
     */
    public static boolean isAlarmSet(Context context, int id) {
        return PendingIntent.getBroadcast(context, id, alarmIntent(context),
                PendingIntent.FLAG_NO_CREATE | immutableFlag()) != null;
    }

    public static void cancelAlarm(Context context, int id) {
        PendingIntent pi = PendingIntent.getBroadcast(context, id, alarmIntent(context),
                PendingIntent.FLAG_NO_CREATE | immutableFlag());
        // An id that was never set, or was already cancelled, leaves nothing to do.
        if (pi == null) {
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pi);
        }
        // Cancelling the PendingIntent too makes isAlarmSet report false from now on.
        pi.cancel();
    }

    private static Intent alarmIntent(Context context) {
        return new Intent(context, AlarmReceiver.class);
    }

    /**
     * FLAG_IMMUTABLE exists only from API 23; on older versions no extra flag is added.
     */
    private static int immutableFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    /**
     * Shows the tips of a fired alarm as a notification.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) {
                return;
            }
            // The levels add up. 1 gives vibrate only; 2 or more gives vibrate plus sound; 0 or
            // below gives neither. For example, 2 yields DEFAULT_VIBRATE | DEFAULT_SOUND.
            int soundOrVibrate = intent.getIntExtra(EXTRA_SOUND_OR_VIBRATE, 0);
            int defaults = 0;
            if (soundOrVibrate >= 1) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (soundOrVibrate >= 2) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            Notification.Builder builder;
            // From API 26 a notification must name a channel, so the channel is ensured before the
            // builder is made with it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // Tapping the notification opens the app's launcher activity. Request code 0 means
                // every alarm shares this one PendingIntent.
                builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag()));
            }
            builder.setSmallIcon(R.mipmap.icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(intent.getStringExtra(EXTRA_TIPS))
                    .setDefaults(defaults)
                    .setAutoCancel(true);
            // The alarm id is also the notification id. A repeating alarm therefore replaces its
            // previous notification instead of stacking, while different alarms show side by side.
            // A missing id gives 0.
            nm.notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
        }
    }
}
