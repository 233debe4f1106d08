package com.fenterel.totoro.activity.agent;

import com.fenterel.base.utils.DateUtils;

import org.androidannotations.api.UiThreadExecutor;

import java.util.TimerTask;

/**
 * 处理录音计时
 */
class RecorderAudioDelayedTask extends TimerTask {
    /**
     * This holds a strong reference to the activity until the timer is cancelled.
     */
    final RecorderAudioActivity activity;

    RecorderAudioDelayedTask(RecorderAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //录音计时
        activity.elapsed += 500;

        // 在主线程更新计时显示
        UiThreadExecutor.runTask("", RecorderAudioRunnable.create(this), 0L);
        // 通知handler检查是否达到录音最大时间
        activity.handler.sendEmptyMessage(0);
    }

    /**
     * Shows the elapsed recording time; posted to the main thread by run.
     */
    void showElapsed() {
        activity.timeView.setText(DateUtils.formatClock(activity.elapsed));
    }
}
